/*
 * Hosts a two-tab pager of exam papers, reached by the "/essay/paper/group" route, and passes the
 * filter request parameter on to each tab's fragment. The first tab lists recommended papers and
 * uses a different fragment class when the filter is "review". The second tab, titled all papers,
 * uses the labels fragment. onCreate wires the back arrow, the pager and the tabs, then logs a
 * statistics event for the first tab shown and for each later tab selection.
 */
package com.vallenix.android.essay.feature.smartcheck;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.essay.feature.smartcheck.labels.LabelsFragment;
import com.vallenix.android.essay.feature.smartcheck.paperlist.HistoryPapersFragment;
import com.vallenix.android.essay.feature.smartcheck.paperlist.PapersFragment;
import com.vallenix.android.essay.fragment.BaseFragment;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.Statistics2;
import unnamed.R;

@Route({"/essay/paper/group"})
public class PaperGroupActivity extends BaseActivity {
    @RequestParam
    String filter;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    // Creates each page fragment once and keeps it in a field, so repeated getItem calls for a
    // position return the same instance with the same arguments.
    static class PaperGroupPagerAdapter extends FragmentPagerAdapter {
        private final String filter;
        private LabelsFragment labelsFragment;
        private BaseFragment papersFragment;

        public PaperGroupPagerAdapter(FragmentManager fm, String filter) {
            super(fm);
            this.filter = filter;
        }

        public Fragment getItem(int position) {
            // Position 0 is the recommended tab; every other position, which is only 1 because
            // getCount is 2, gets the labels fragment.
            if (position == 0) {
                if (this.papersFragment == null) {
                    if (TextUtils.equals(this.filter, "review")) {
                        this.papersFragment = new PapersFragment();
                    } else {
                        this.papersFragment = new HistoryPapersFragment();
                    }
                    // The papers fragment receives a Label with id -1 and the recommended-papers
                    // name, stored under the Label class name key, plus the filter.
                    Label label = new Label();
                    label.setId(-1L);
                    label.setName("推荐试卷");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(Label.class.getName(), label);
                    bundle.putString("filter", this.filter);
                    this.papersFragment.setArguments(bundle);
                }
                return this.papersFragment;
            }
            if (this.labelsFragment == null) {
                this.labelsFragment = new LabelsFragment();
                Bundle args = new Bundle();
                args.putString("filter", this.filter);
                this.labelsFragment.setArguments(args);
            }
            return this.labelsFragment;
        }

        public int getCount() {
            return 2;
        }

        @Nullable
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "推荐试卷";
            }
            return "全部试卷";
        }
    }

    protected int getLayoutId() {
        return R.layout.essay_paper_group_activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PaperGroupActivity.this.finish();
            }
        });
        this.viewPager.setAdapter(new PaperGroupPagerAdapter(getSupportFragmentManager(), this.filter));
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The tab listener is added only after setupWithViewPager, so the tab shown first is
        // logged here by hand with the same title the adapter gives position 0.
        Statistics2.onEventWithId(10020100L, new Object[]{"试卷类别", "推荐试卷"});
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                Statistics2.onEventWithId(10020100L, new Object[]{"试卷类别", tab.getText()});
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
