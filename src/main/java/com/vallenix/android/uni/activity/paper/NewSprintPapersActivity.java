/*
 * Shows the papers for one sprint menu entry inside a one-page ViewPager. onCreate parses the
 * entry from the intent's "sprint" JSON extra and finishes the activity if parsing throws, so
 * initViews and the pager adapter only run with a parsed entry. The adapter's single page is a
 * SprintPapersFragment built from the entry's type and id.
 */
package com.vallenix.android.uni.activity.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.protal.SprintMenuItem;
import com.live.puzzle.R;

import unnamed.ApiIoException;
import unnamed.GsonUtils;
import unnamed.AppLogger;

public class NewSprintPapersActivity extends BaseCourseActivity {

    @ViewId(R.id.title_bar)
    private TitleBar titleBar;
    @ViewId(R.id.view_pager)
    private ViewPager viewPager;

    private SprintMenuItem sprintMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            sprintMenuItem = GsonUtils.parseJson(getIntent().getStringExtra("sprint"), SprintMenuItem.class);
        } catch (ApiIoException e) {
            AppLogger.error(this, e);
            finish();
            // Returning right after finish keeps initViews from reading a null sprintMenuItem.
            return;
        }
        initViews();
    }

    private void initViews() {
        titleBar.setTitle(sprintMenuItem.getName());

        viewPager.setAdapter(new SprintPapersPagerAdapter());
    }

    @Override
    protected int getLayoutId() {
        return 2130969230;
    }

    class SprintPapersPagerAdapter extends FragmentPagerAdapter {

        public SprintPapersPagerAdapter() {
            // Uses the activity's support fragment manager, which is why this adapter is an inner,
            // non-static class.
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment yet for the
            // position, so a fresh fragment is built just then.
            SprintPapersFragment fragment = new SprintPapersFragment();
            fragment.setArguments(SprintPapersFragment.createArguments(sprintMenuItem.getType(), sprintMenuItem.getId()));
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at one page, so getItem is only asked for position 0.
            return 1;
        }
    }
}
