/*
 * Shows the user's essay exercise history in three tabs, reached by the "/essay/exercise/history"
 * route: single questions, smart check and mini jam. setupViews runs from onCreate. It sets the
 * pager adapter, links the tab layout to the pager and makes the back view act like the system
 * back key.
 */
package com.vallenix.android.essay.feature.smartcheck.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.feature.smartcheck.ui.EssayMiniJamHistoryFragment;
import com.vallenix.android.essay.feature.smartcheck.ui.EssaySingleHistoryFragment;
import com.vallenix.android.essay.feature.smartcheck.ui.EssaySmartCheckHistoryFragment;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.R;

@Route({"/essay/exercise/history"})
public class EssayExerciseHistoryActivity extends BaseActivity {
    // Pages are ordered single, smart check, mini jam. getItem and titleAt both send every
    // position from 2 up to the mini jam case, so the two switches must change together.
    class HistoryPagerAdapter extends FragmentPagerAdapter {
        public HistoryPagerAdapter() {
            super(EssayExerciseHistoryActivity.this.getSupportFragmentManager());
        }

        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // A fresh fragment is made on each call; FragmentPagerAdapter calls getItem
                    // only when its fragment manager has no fragment attached for that position.
                    return new EssaySingleHistoryFragment();
                case 1:
                    return new EssaySmartCheckHistoryFragment();
                default:
                    return new EssayMiniJamHistoryFragment();
            }
        }

        public int getCount() {
            return 3;
        }

        @Nullable
        public CharSequence getPageTitle(int position) {
            return titleAt(position);
        }

        @Nullable
        public String titleAt(int position) {
            switch (position) {
                case 0:
                    return EssayExerciseHistoryActivity.this.getResources().getString(R.string.single_question_history);
                case 1:
                    return EssayExerciseHistoryActivity.this.getResources().getString(R.string.smart_check_history);
                default:
                    return EssayExerciseHistoryActivity.this.getResources().getString(R.string.mini_jam);
            }
        }
    }

    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    protected int getLayoutId() {
        return R.layout.essay_exercise_history_activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // With three pages, a limit of 2 keeps the other two pages alive from any tab, so
        // switching tabs does not destroy their views.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(new HistoryPagerAdapter());
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.backView.setOnClickListener(view -> onBackPressed());
    }
}
