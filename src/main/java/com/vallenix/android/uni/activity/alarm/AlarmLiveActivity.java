/*
 * Shows a full-screen alarm page that can appear over the lock screen and turn the screen on, with
 * the clock redrawn every second while the page is visible. The alarm id comes from the launching
 * intent and is replaced by onNewIntent; whichever way the page closes, onDestroy stops the alarm
 * UI and deletes that alarm from AlarmScheduler.
 */
package com.vallenix.android.uni.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.base.activity.NoBackActivity;
import com.vallenix.android.uni.data.alarm.AlarmInfo;

import java.util.Random;

import unnamed.Router;
import unnamed.AlarmScheduler;
import unnamed.BaseActivityHolder;
import unnamed.BaseActivityPresenter;

public class AlarmLiveActivity extends NoBackActivity {

    @BindView(R.id.time)
    TextView timeView;

    @BindView(R.id.snooze_btn)
    TextView snoozeBtn;

    @BindView(R.id.action_btn)
    TextView actionBtn;

    @BindView(R.id.soup)
    TextView soupView;

    private int alarmId;

    /**
     * A random what value tags this activity's refresh messages, so the handler ignores others and
     * stopRefresh removes only these.
     */
    private int messageToken = new Random().nextInt();
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == messageToken) {
                refreshTime();
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readAlarmId(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readAlarmId(getIntent());
        // These flags let the page show over the keyguard and wake the display when the alarm
        // fires.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        listenKeyboard();
    }

    private void readAlarmId(Intent intent) {
        // 0 is used when the intent carries no alarm_id extra.
        alarmId = intent.getIntExtra("alarm_id", 0);
    }

    private void listenKeyboard() {
        soupView.setText(R.string.dawn_default_word);

        snoozeBtn.setText(R.string.btn_know);
        actionBtn.setText(R.string.daily_rap);

        snoozeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The action button opens the profile tab and stops the alarm UI before closing; the other
        // button only closes, leaving cleanup to onDestroy.
        actionBtn.setOnClickListener(v -> {
            Router.getInstance().navigate(getActivity(), "/home?tab=profile");
            AlarmScheduler.getInstance().stopAlarmUi();
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the one-second redraw loop, which onPause stops.
        refreshTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlarmScheduler.getInstance().stopAlarmUi();
        AlarmScheduler.getInstance().delete(alarmId);
    }

    @Override
    protected BaseActivityPresenter onCreateActivityDelegate() {
        return new BaseActivityHolder(this);
    }

    /**
     * Reschedules itself one second after each redraw. The first two values are zero-padded, so
     * {7, 5} shows 07:05.
     */
    private void refreshTime() {
        int[] time = AlarmInfo.getCurrTime();
        timeView.setText(String.format("%02d:%02d", time[0], time[1]));
        refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(messageToken), 1000);
    }

    private void stopRefresh() {
        refreshHandler.removeMessages(messageToken);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_live;
    }
}
