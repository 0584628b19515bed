/*
 * A base activity that loads the course lectures off the main thread as soon as it is created,
 * showing a loading dialog until the load ends. Subclasses supply loadLectures and react through
 * the hooks: init runs first, then onDataLoaded or hideContent once the result is known. The load
 * task is cancelled when the activity is destroyed.
 */
package com.vallenix.truman.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.truman.data.LectureCourse;
import com.live.puzzle.R;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.ReusingFragmentPagerAdapter;

public abstract class BaseLectureActivity extends BaseActivity {
    @BindView(R.id.root_container)
    protected ViewGroup rootContainer;

    @BindView(R.id.content_container)
    protected ViewGroup contentContainer;

    @BindView(R.id.titleBar)
    protected TitleBar titleBar;

    @BindView(R.id.course_lecture_container)
    protected ViewPager courseLectureContainer;

    /**
     * Written on the background thread and read on the main thread in onDataLoaded; it stays null
     * if the first load throws.
     */
    protected List<LectureCourse> lectures;
    protected ReusingFragmentPagerAdapter pagerAdapter;
    /**
     * Kept so onDestroy can cancel the load.
     */
    private AsyncTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        // Must run after init so that subclass setup is done before the dialog appears and the
        // load starts.
        isPullEnabled();
    }

    private void isPullEnabled() {
        mContextDelegate.showDialog(LoadingDataDialog.class);
        loadTask = new AsyncTask<Void, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Both checked exceptions are only logged, so a failed load falls through to the
                // empty check and counts as a failure.
                try {
                    lectures = loadLectures();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }

                // Null or empty counts as failure, so a course list with no entries hides the
                // content just as an error does.
                return !CollectionUtil.isEmpty(lectures);
            }

            @Override
            protected void onPostExecute(final Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                // The dialog is dismissed whatever the outcome, before either branch.
                mContextDelegate.dismissDialog(LoadingDataDialog.class);

                if (!isSuccess) {
                    hideContent();
                    return;
                }
                onDataLoaded();
            }
        }.execute();
    }

    protected void init() {
    }

    /**
     * Called on the worker thread, so implementations must not touch views.
     */
    protected abstract List<LectureCourse> loadLectures() throws ApiCallException, CancelException;

    protected void onDataLoaded() {
    }

    protected void hideContent() {
        contentContainer.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_lecture;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Passing true interrupts a running load; a cancelled AsyncTask goes to onCancelled
            // and skips onPostExecute, so no dialog or view work happens after destroy.
            loadTask.cancel(true);
        }
    }
}
