/*
 * Shows the downloaded lectures as one tab per course, each page a list fragment built for that
 * course's prefix, with a title-bar button that switches the current page in and out of edit mode.
 * The pager, tabs, adapter, selected index and course list all come from the base class;
 * onDataLoaded builds the pages, and onDownloadEnd keeps the button's label and enabled state in
 * step with the current page.
 */
package com.vallenix.truman.activity;

import android.support.v4.view.ViewPager;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseDownloadActivity;
import com.vallenix.truman.data.LectureCourse;
import com.live.puzzle.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import unnamed.ReusingFragmentPagerAdapter;
import unnamed.UmengStatistics;

@Route("/download/lecture")
public class DownloadLectureListActivity extends BaseDownloadActivity {

    @Override
    public void onResume() {
        super.onResume();
        UmengStatistics.getInstance().onEvent(getActivity(), "download");
    }

    @Override
    public void onDataLoaded() {
        titleBar.setTitle("课程缓存");
        titleBar.setRightText(getString(R.string.edit));
        titleBar.setListener(new TitleBar.DefaultTitleBarListener(){
            @Override
            public void onRightClick() {
                // Reads selectedIndex at click time, so the toggle always hits the page now shown;
                // onDownloadEnd then relabels the button to match.
                DownloadLectureListFragment fragment = (DownloadLectureListFragment) downloadManager.getItem(selectedIndex);
                fragment.toggleEditMode();
                onDownloadEnd();
            }
        });
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        for (LectureCourse course : lectureCourses) {
            // Each tab uses the course's short name as title and passes the course prefix to its
            // fragment.
            creator.add(course.getShortName(), DownloadLectureListFragment.class, DownloadLectureListFragment.createArguments(course.getPrefix()));
        }
        downloadManager = new ReusingFragmentPagerAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(downloadManager);
        courseTabs.setViewPager(viewPager);
        courseTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the old selectedIndex before updating it, so applyThemeIfEnabled(false)
                // reaches the page being left, not the new one.
                DownloadLectureListFragment fragment = (DownloadLectureListFragment) downloadManager.getItem(selectedIndex);
                fragment.applyThemeIfEnabled(false);
                selectedIndex = position;
                // Updates the button for the newly shown page.
                onDownloadEnd();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDownloadEnd() {
        DownloadLectureListFragment fragment = currentFragment();
        // With no adapter yet or an empty page, the button reads Edit and is disabled, so edit
        // mode cannot be entered on an empty list.
        if (fragment == null || fragment.getItemCount() == 0) {
            titleBar.setRightText(getString(R.string.edit));
            titleBar.setRightEnabled(false);
        } else {
            titleBar.setRightEnabled(true);
            // The label shows the action a click will take: Cancel while editing, Edit otherwise.
            if (fragment.isEditing()) {
                titleBar.setRightText(getString(R.string.cancel));
            } else {
                titleBar.setRightText(getString(R.string.edit));
            }
        }
    }

    private DownloadLectureListFragment currentFragment() {
        // Null until onDataLoaded has built the adapter, which lets onDownloadEnd run safely
        // before the pages exist.
        return downloadManager == null ? null : (DownloadLectureListFragment) downloadManager.getItem(selectedIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_download_list;
    }
}
