/*
 * Shows one handout list page for each lecture course in a tabbed ViewPager, and keeps the title
 * bar's right button in step with the current page. onDataLoaded builds the pages from
 * lectureCourses, and the right button turns edit mode on or off for the page at selectedIndex.
 * Changing tabs first takes the old page out of edit mode, then moves selectedIndex and refreshes
 * the button. onDownloadEnd disables the button when there is no page or the page is empty, and
 * otherwise shows cancel while editing and edit when not.
 */
package com.vallenix.truman.activity;

import android.support.v4.view.ViewPager;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseDownloadActivity;
import com.vallenix.truman.data.LectureCourse;
import com.live.puzzle.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Iterator;

import unnamed.ReusingFragmentPagerAdapter;

@Route({"/download/material"})
public class DownloadMaterialListActivity extends BaseDownloadActivity {
    @Override
    protected int getLayoutId() {
        return 2130968628;
    }

    @Override
    public void onDataLoaded() {
        this.titleBar.setTitleRes(2131428400);
        this.titleBar.setRightText(getString(R.string.edit));
        this.titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // downloadManager is the pager adapter here, so getItem gives the page fragment at
                // the selected tab.
                DownloadMaterialListFragment fragment = (DownloadMaterialListFragment) DownloadMaterialListActivity.this.downloadManager.getItem(DownloadMaterialListActivity.this.selectedIndex);
                fragment.toggleEditMode();
                DownloadMaterialListActivity.this.onDownloadEnd();
            }
        });
        FragmentPagerItems.Creator creatorWith = FragmentPagerItems.with(this);
        Iterator<LectureCourse> it2 = this.lectureCourses.iterator();
        while (it2.hasNext()) {
            LectureCourse lectureCourse = it2.next();
            // Each tab is titled with the course's short name, and its page gets the course prefix
            // as its course set argument.
            creatorWith.add(lectureCourse.getShortName(), DownloadMaterialListFragment.class, DownloadMaterialListFragment.createArguments(lectureCourse.getPrefix()));
        }
        this.downloadManager = new ReusingFragmentPagerAdapter(getSupportFragmentManager(), creatorWith.create());
        this.viewPager.setAdapter(this.downloadManager);
        this.courseTabs.setViewPager(this.viewPager);
        this.courseTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((DownloadMaterialListFragment) DownloadMaterialListActivity.this.downloadManager.getItem(DownloadMaterialListActivity.this.selectedIndex)).applyThemeIfEnabled(false);
                DownloadMaterialListActivity.this.selectedIndex = position;
                DownloadMaterialListActivity.this.onDownloadEnd();
            }
        });
    }

    @Override
    public void onDownloadEnd() {
        DownloadMaterialListFragment fragmentRegisterDownloadReceiver = registerDownloadReceiver();
        if (fragmentRegisterDownloadReceiver == null || fragmentRegisterDownloadReceiver.getItemCount() == 0) {
            this.titleBar.setRightText(getString(R.string.edit));
            this.titleBar.setRightEnabled(false);
        } else {
            this.titleBar.setRightEnabled(true);
            if (fragmentRegisterDownloadReceiver.isEditing()) {
                this.titleBar.setRightText(getString(R.string.cancel));
            } else {
                this.titleBar.setRightText(getString(R.string.edit));
            }
        }
    }

    private DownloadMaterialListFragment registerDownloadReceiver() {
        // Returns null until onDataLoaded has created the pager adapter, and onDownloadEnd treats
        // null as an empty page.
        return this.downloadManager == null ? null : (DownloadMaterialListFragment) this.downloadManager.getItem(this.selectedIndex);
    }
}
