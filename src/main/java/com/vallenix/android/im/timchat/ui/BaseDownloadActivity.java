/*
 * Base for download screens that have a title bar, course tabs and a pager. On creation it loads
 * the user's courses in the background with GetMyCoursesRequest while a loading dialog is shown.
 * If the list is non-empty it calls the subclass's onDataLoaded; otherwise it shows a toast and
 * finishes. Between onResume and onPause it listens for the local "action.download.load.end"
 * broadcast and calls onDownloadEnd, so ends that happen while paused are not delivered.
 */
package com.vallenix.android.im.timchat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.truman.data.LectureCourse;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.R;
import unnamed.CancelException;
import unnamed.ReusingFragmentPagerAdapter;
import unnamed.GetMyCoursesRequest;
import unnamed.UiUtils;

public abstract class BaseDownloadActivity extends com.vallenix.android.base.activity.BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.course_tabs)
    SmartTabLayout courseTabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Written on the background thread and read by subclasses after onDataLoaded.
     */
    protected List<LectureCourse> courses;
    protected AsyncTask<Void, Void, Boolean> loadTask;
    protected int tabIndex;

    protected ReusingFragmentPagerAdapter downloadPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    protected abstract void onDataLoaded();
    protected abstract void onDownloadEnd();

    @Override
    protected void onResume() {
        super.onResume();
        registerDownloadEndReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is registered only while the
        // screen is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadEndReceiver);
    }

    private void registerDownloadEndReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.download.load.end");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadEndReceiver, intentFilter);
    }

    private BroadcastReceiver downloadEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.download.load.end")) {
                onDownloadEnd();
            }
        }
    };

    protected void loadData() {
        // A load that is still running is cancelled so only the newest one reports. A cancelled
        // AsyncTask does not run onPostExecute, so it neither dismisses the dialog nor finishes
        // the screen.
        if (loadTask != null)
            loadTask.cancel(true);
        mContextDelegate.showDialog(LoadingDataDialog.class);
        loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // API and cancel errors are only printed. courses then keeps its earlier
                    // value, which is null on the first load.
                    courses = new GetMyCoursesRequest().syncCall(getActivity());
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }
                // An empty list counts as failure, the same as null.
                return courses != null && courses.size() > 0;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
                // The result is never null because doInBackground always returns a boolean
                // expression.
                if (success)
                    onDataLoaded();
                else {
                    UiUtils.showToast(BaseDownloadActivity.this.getString(R.string.tip_load_failed_server_error));
                    BaseDownloadActivity.this.finish();
                }
            }
        }.execute();
    }
}
