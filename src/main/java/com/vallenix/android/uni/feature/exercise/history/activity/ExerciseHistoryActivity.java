/*
 * Hosts two history lists in a ViewPager with a TabBar for switching between them. Page 0 is a
 * PractiseHistoryFragment (type 2) and page 1 is an ExamHistoryFragment (type 1). Both fragments
 * are created once and handed to a FragmentPagerAdapter, and the tab bar is bound to the pager
 * after the adapter is set.
 */
package com.vallenix.android.uni.feature.exercise.history.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.vallenix.android.app.ui.titlebar.TabBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

public class ExerciseHistoryActivity extends BaseActivity {
    @ViewId(R.id.title_bar)
    private TabBar titleBar;
    @ViewId(R.id.tab_view_pager)
    private ViewPager viewPager;

    /**
     * These instances are what getItem returns. FragmentPagerAdapter asks for a fragment only when
     * it has none for that page yet.
     */
    private PractiseHistoryFragment practiseFragment;
    private ExamHistoryFragment examFragment;

    @Override
    protected int getLayoutId() {
        return 2130968977;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewPager();
    }

    private void initViewPager() {
        practiseFragment = new PractiseHistoryFragment();
        examFragment = new ExamHistoryFragment();

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return practiseFragment;
                } else if (position == 1) {
                    return examFragment;
                }

                // getCount of 2 keeps positions at 0 and 1, so this null branch is not reached by
                // the pager.
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Page 0 gets the first title; every other position gets the second.
                return position == 0 ? "练习" : "试卷";
            }
        });

        titleBar.setViewPager(viewPager);
    }
}
