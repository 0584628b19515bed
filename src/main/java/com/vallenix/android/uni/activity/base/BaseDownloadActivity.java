/*
 * Base screen for download pages. On creation it fetches the lecture course list on a background
 * AsyncTask behind a loading dialog. It then hands control to subclasses through onDataLoaded, or
 * it shows a server-error toast and closes if the call failed or the list is empty. While resumed,
 * it listens on the local broadcast manager for the download-end action and forwards it to
 * onDownloadEnd. lectureCourses is written on the background thread and read by subclasses once
 * onDataLoaded runs on the main thread.
 */
package com.vallenix.android.uni.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.truman.data.LectureCourse;
import com.live.puzzle.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.ReusingFragmentPagerAdapter;
import unnamed.LectureCourseListApi;
import unnamed.UiUtils;

public abstract class BaseDownloadActivity extends BaseActivity {
    @ViewId(R.id.title_bar)
    protected TitleBar titleBar;
    @ViewId(R.id.download_viewpager)
    protected ViewPager viewPager;
    @ViewId(R.id.top_nav_tabs)
    protected SmartTabLayout courseTabs;
    protected ReusingFragmentPagerAdapter downloadManager;
    protected int selectedIndex;
    protected List<LectureCourse> lectureCourses;
    protected AsyncTask<Void, Void, Boolean> loadTask;
    /**
     * Registered in onResume and unregistered in onPause, so download-end broadcasts sent while
     * the activity is paused are not delivered to it.
     */
    private BroadcastReceiver downloadEndReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.download.load.end")) {
                onDownloadEnd();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadEndReceiver);
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.download.load.end");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadEndReceiver,
                intentFilter);
    }

    protected void loadData() {
        // Cancels any earlier load so only the newest task reports back; a cancelled AsyncTask
        // gets onCancelled instead of onPostExecute, so its result is dropped.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        mContextDelegate.showDialog(LoadingDataDialog.class);

        loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                loadCourseList();
                // Success needs a non-empty list. An exception in the API call leaves
                // lectureCourses null, or at its value from an earlier load, and an empty list
                // also counts as failure.
                return lectureCourses != null && lectureCourses.size() > 0;
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                onLoadFinished(isSuccess);
            }

            protected void loadCourseList() {
                try {
                    LectureCourseListApi getLectureCourseListApi = new LectureCourseListApi();
                    lectureCourses = getLectureCourseListApi.syncCall(getActivity());
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }

            }

            // Runs on the main thread after the background work; the loading dialog is dismissed
            // in both branches before either handing over to the subclass or finishing.
            protected void onLoadFinished(Boolean isSuccess) {
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
                if (isSuccess) {
                    onDataLoaded();
                } else {
                    UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
                    finish();
                }
            }

        }.execute();
    }

    public abstract void onDataLoaded();

    public abstract void onDownloadEnd();
}
