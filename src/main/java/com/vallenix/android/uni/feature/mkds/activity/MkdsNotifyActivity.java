/*
 * Shows a lock-screen reminder for the jam passed in the intent, with an enter button and a wait
 * button. Pressing enter looks up that jam by id in the running-jam cache on a background thread.
 * A status of 13 or 20 opens the question screen and closes this one. A status above 20 switches
 * the screen to a late notice. A failed lookup shows a toast and closes. Destroying the screen
 * cancels the lookup and stops the alarm UI.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.live.puzzle.R;

import unnamed.AlarmScheduler;
import unnamed.MkdsNavigator;
import unnamed.MkdsRunningJamsCache;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

public class MkdsNotifyActivity extends BaseActivity {
    @ViewId(R.id.mkds_notify_subject)
    TextView titleView;
    @ViewId(R.id.mkds_notify_late)
    TextView lateView;
    @ViewId(R.id.mkds_notify_enter_btn)
    Button btn;
    @ViewId(R.id.mkds_notify_wait)
    View waitBtn;
    AsyncTask loadTask;

    private RunningJams runningJams;
    private RunningJam runningJam;
    private Jam jam;
    private String from;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mkds_notify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show over the lock screen and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
            // bindJam reads jam without a null check, so the launching intent must carry the
            // "mkds.jam" extra.
            jam = getIntent().getParcelableExtra("mkds.jam");
        }
        initWaitButton();
        bindJam();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Stops the alarm whichever path closed the screen: wait, enter, late or load failure.
        AlarmScheduler.getInstance().stopAlarmUi();
    }

    private void initWaitButton() {
        // Both views start hidden; bindJam shows the title, and only showLateState shows the late
        // notice.
        titleView.setVisibility(View.GONE);
        lateView.setVisibility(View.GONE);
        waitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_mkds_second_remind_show_normal_neglect");
                MkdsNotifyActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Sets the subject and makes the main button start the lookup.
     */
    private void bindJam() {
        titleView.setText(jam.getSubject());
        titleView.setVisibility(View.VISIBLE);

        btn.setText("进入考场");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterExam();
            }
        });
    }

    /**
     * Reuses the main button as a dismiss button and hides the wait option.
     */
    private void showLateState() {
        waitBtn.setVisibility(View.GONE);

        lateView.setVisibility(View.VISIBLE);

        btn.setText("我知道了");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MkdsNotifyActivity.this.onBackPressed();
            }
        });
    }

    private void enterExam() {
        // Cancelling first keeps repeated taps from running two lookups that both act on the
        // result.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        mContextDelegate.showDialog(ProgressDialogFragment.class);
        loadTask = new AsyncTask<Object, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());
                    // A missing or unmatched jam yields false; any exception, including a null
                    // running list, is caught and also yields false.
                    if (runningJams != null && runningJams.getRunning().size() != 0) {
                        for (RunningJam runningJam : runningJams.getRunning()) {
                            if (runningJam.getId() == jam.getId()) {
                                // The match is stored in a field because onResult reads its status
                                // on the UI thread.
                                MkdsNotifyActivity.this.runningJam = runningJam;
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onResult(result);
            }

            protected void onResult(Boolean result) {
                super.onPostExecute(result);
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);
                if (result) {
                    // Statuses up to 12, other than 13, fall through both branches: the dialog
                    // closes and the screen stays as it was.
                    if (runningJam.getStatus() == 13 || runningJam.getStatus() == 20) {
                        UmengStatistics.getInstance().onEvent(getActivity(), "fb_mkds_second_remind_show_normal_enter");

                        mContextDelegate.sendBroadcast("mkds.notify.exam");
                        MkdsNavigator.openQuestionWithJam(getActivity(), jam);
                        finish();
                        
                    } else if (runningJam.getStatus() > 20) {
                        showLateState();
                    }

                } else {
                    showLoadFailed();
                }
            }
        };
        loadTask.execute();
    }

    /**
     * A failed lookup closes the reminder as well as showing the message.
     */
    private void showLoadFailed() {
        UiUtils.showToast(getActivity(), R.string.load_data_fail);
        finish();
    }
}
