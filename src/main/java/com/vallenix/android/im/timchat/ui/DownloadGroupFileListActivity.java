/*
 * Shows cached group files in one tab per course, with each tab holding a
 * DownloadGroupFileListFragment for that course's prefix. The base class supplies the title bar,
 * course list, pager, tab strip, adapter and current tab index, and calls onDataLoaded once data
 * is ready. The title bar's right button switches the current page's edit mode. After a tab change
 * or an edit toggle, onDownloadEnd sets that button's label and state from the current page.
 */
package com.vallenix.android.im.timchat.ui;

import android.support.v4.view.ViewPager;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.truman.data.LectureCourse;
import com.vallenix.android.router.annotation.Route;

import unnamed.R;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import unnamed.ReusingFragmentPagerAdapter;

@Route("/download/group/file")
public class DownloadGroupFileListActivity extends BaseDownloadActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_group_file_list;
    }

    @Override
    protected void onDataLoaded() {
        titleBar.setTitle("群文件缓存");
        titleBar.setRightText(getString(R.string.edit));
        titleBar.setBackable(true);

        // Back is handled here and reported as consumed. The right button toggles the current
        // page's edit mode, and onDownloadEnd then updates the button label.
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public boolean onBackClick() {
                onBackPressed();
                return true;
            }

            @Override
            public void onRightClick() {
                ((DownloadGroupFileListFragment)downloadPresenter.getPage(tabIndex)).toggleEditMode();
                onDownloadEnd();
            }
        });

        // One tab per course, titled with the course's short name and given its prefix as the
        // fragment argument.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        for (LectureCourse course : courses) {
            creator.add(course.getShortName(), DownloadGroupFileListFragment.class, DownloadGroupFileListFragment.newArguments(course.getPrefix()));
        }
        downloadPresenter = new ReusingFragmentPagerAdapter(getSupportFragmentManager(), creator.create());
        viewPager.setAdapter(downloadPresenter);
        courseTabs.setViewPager(viewPager);
        courseTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs before tabIndex is updated, so the page being left gets
                // applyThemeIfEnabled(false). The title bar is then refreshed for the new page.
                DownloadGroupFileListFragment fragment =  (DownloadGroupFileListFragment)downloadPresenter.getPage(tabIndex);
                fragment.applyThemeIfEnabled(false);
                tabIndex = position;
                onDownloadEnd();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDownloadEnd() {
        // The right button is enabled only while the current page has items. It reads Cancel in
        // edit mode and Edit otherwise; for example, a page with 0 items shows a disabled Edit
        // button.
        DownloadGroupFileListFragment currentFragment = registerDownloadEndReceiver();
        if (currentFragment != null && currentFragment.getItemCount() != 0) {
            titleBar.setRightEnabled(true);
            if (currentFragment.isEditMode()) {
                titleBar.setRightText(getString(R.string.cancel));
            } else {
                titleBar.setRightText(getString(R.string.edit));
            }
        } else {
            titleBar.setRightText(getString(R.string.edit));
            titleBar.setRightEnabled(false);
        }
    }

    /**
     * Returns the adapter page at tabIndex; onDownloadEnd treats a null result as an empty page.
     */
    private DownloadGroupFileListFragment registerDownloadEndReceiver() {
        return (DownloadGroupFileListFragment) downloadPresenter.getPage(tabIndex);
    }

}
