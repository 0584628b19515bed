/*
 * Runs a timed network check for a live audio session and shows the outcome in one of three view
 * areas. Pressing the test button checks the record-audio permission, then starts a
 * NetworkTestThread whose NetworkTestSession fetches a ticket, enters a room on a Live engine and
 * sums the values the engine reports through statistics callbacks for 30 seconds. The session
 * posts bad, fair or good message codes to the activity's handler, and showResult turns the first
 * of them into the success or failure screen, saving a normal or abnormal status in
 * HostPreferences. The testing flag and retryCount are shared by the connectivity receiver,
 * broadcast handling and showResult, so any connectivity loss during a run turns a good result
 * into a failure.
 */
package com.vallenix.android.uni.feature.networktest;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.engine.CoreDispatcher;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.profile.AudioTestActivity;
import com.vallenix.android.uni.activity.profile.InClassEnvironmentTestActivity;

import okhttp3.Cookie;

import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.DeviceInfo;
import unnamed.DialogButtonClickIntent;
import unnamed.EngineTestTicketRequest;
import unnamed.HostPreferences;
import unnamed.KeCourseSetManager;
import unnamed.PersistentCookieStore;
import unnamed.UmengStatistics;

public class NetworkTestActivity extends BaseActivity {

    /**
     * Message codes handled by the Handler built in initHandler; bad and fair both end on the
     * failure screen, and only the good code can reach the success screen.
     */
    private static final int MSG_START_TEST = 1;
    private static final int MSG_BAD_NETWORK = 4;
    private static final int MSG_FAIR_NETWORK = 5;
    private static final int MSG_GOOD_NETWORK = 6;
    private static final int MSG_ANIMATION = 100;


    @ViewId(R.id.title_bar)
    TitleBar titleBar;
    @ViewId(R.id.status_iv)
    ImageView statusImageView;
    @ViewId(R.id.status_tv)
    TextView statusTextView;
    @ViewId(R.id.test_area)
    View testArea;
    @ViewId(R.id.test_btn)
    View testBtn;
    @ViewId(R.id.available_area)
    View availableArea;
    @ViewId(R.id.available_ok_btn)
    View availableOkBtn;
    @ViewId(R.id.unavailable_area)
    View unavailableArea;
    @ViewId(R.id.retest_btn)
    View unavailableRetestView;
    @ViewId(R.id.close_btn)
    View unavailableCloseView;

    /**
     * True from startTest until showResult runs; showResult returns at once when it is false, so
     * only the first result posted during a run takes effect.
     */
    boolean testing;
    private String token = KeCourseSetManager.getInstance().getPrefix();
    Handler handler;
    AnimationDrawable statusAnimation;
    BroadcastReceiver connectivityReceiver;
    /**
     * Thread of the most recent run; cancelTest and onDestroy stop it, which releases its session.
     */
    NetworkTestThread testThread;
    // number of connectivity losses seen while a test is running
    int retryCount;

    @Override
    protected int getLayoutId() {
        return 2130969202;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        initViews();
        showInitialState();
        registerConnectivityReceiver();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver("audio_record_failed", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action.equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogIntent = new DialogButtonClickIntent(intent);
            // Answering the permission dialog that startTest shows ends a run that is still marked
            // testing as a failure, since no test thread was started for it.
            if (dialogIntent.isShownBy(this, AudioTestActivity.RecordNotPermitDialog.class)) {
                if(testing) {
                    showResult(false);
                }
            }
        } else if(action.equals("audio_record_failed")){
            // Shown when recording fails; answering it then ends the run through the branch above.
            mContextDelegate.showDialog(AudioTestActivity.RecordNotPermitDialog.class);
        }
        super.onBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(testThread != null) {
            testThread.stopTest();
        }
        // Pairs with the registration done in onCreate through registerConnectivityReceiver.
        unregisterReceiver(connectivityReceiver);
    }

    private void registerConnectivityReceiver() {
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Counts each connectivity broadcast that finds the device offline while a run is
                // active; a single drop makes retryCount 1, which showResult then treats as
                // failure even for a good report.
                if(testing && !DeviceInfo.getInstance().isNetworkConnected()) {
                    retryCount ++;
                }
            }
        };
        IntentFilter connectivityIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectivityIntentFilter);
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = true;
                // Runs on the thread that called initHandler in onCreate, so session threads can
                // post result codes here and the views are updated from this handler.
                switch (msg.what) {
                    case MSG_START_TEST: {
                        showTestingState();
                        break;
                    }
                    case MSG_BAD_NETWORK: {
                        showResult(false);
                        break;
                    }
                    // A fair mean is shown the same way as a bad one.
                    case MSG_FAIR_NETWORK: {
                        showResult(false);
                        break;
                    }
                    case MSG_GOOD_NETWORK: {
                        showResult(true);
                        break;
                    }
                    case MSG_ANIMATION: {
                        startStatusAnimation();
                    }
                    // falls through: reported as not handled
                    default: {
                        handled = false;
                        break;
                    }
                }
                return handled;
            }
        });
    }


    private void initViews() {
        titleBar.setTitleRes(2131428549);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });
    }

    private void startTest() {
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_network_test_start");
        // Stops any earlier run first, which releases its session, so two sessions do not report
        // into the same handler.
        cancelTest();
        testing = true;
        // Reset before the run so drops from an earlier run do not affect this one.
        retryCount = 0;
        // Without the permission, testing stays true and no thread starts; the run then ends
        // through onBroadcast once the dialog is answered.
        if(!AppRuntime.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
            mContextDelegate.showDialog(AudioTestActivity.RecordNotPermitDialog.class);
        } else {
            handler.sendEmptyMessage(MSG_START_TEST);
            testThread = new NetworkTestThread();
            testThread.start();
        }

    }

    private void cancelTest() {
        if(testThread !=null) {
            testThread.stopTest();
        }
    }

    private void showResult(boolean good) {
        if (!testing) {
            return;
        }
        stopStatusAnimation();
        testing = false;
        // A good report only counts while retryCount is 0; for example, good true with one
        // connectivity loss gives false and the failure screen.
        good = good && retryCount == 0;
        if (good) {
            showSuccessState();
            // Only the success branch stores statusNormal; every failure stores statusAbnormal.
            HostPreferences.getInstance().setNetworkTestSetting(InClassEnvironmentTestActivity.statusNormal);
        } else {
            showFailedState();
            HostPreferences.getInstance().setNetworkTestSetting(InClassEnvironmentTestActivity.statusAbnormal);
        }
    }


    private void startStatusAnimation() {
        statusImageView.setImageResource(2130839005);
        // The image just set must yield an AnimationDrawable, or this cast throws
        // ClassCastException.
        statusAnimation = (AnimationDrawable)statusImageView.getDrawable();
        statusAnimation.start();
    }

    private void stopStatusAnimation() {
        // If a result arrives inside the 500 ms delay set by showTestingState, removing the
        // pending message keeps the animation from starting after the result screen is shown.
        handler.removeMessages(MSG_ANIMATION);
        if (statusAnimation != null) {
            statusAnimation.stop();
            statusAnimation = null;
        }
    }

    private void showInitialState() {
        statusImageView.setImageResource(2130839006);
        statusTextView.setText(2131428544);
        testArea.setVisibility(View.VISIBLE);
        availableArea.setVisibility(View.GONE);
        unavailableArea.setVisibility(View.GONE);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });
    }

    private void showTestingState() {
        statusImageView.setImageResource(2130839000);
        // The animation starts through MSG_ANIMATION 500 ms later rather than at once;
        // stopStatusAnimation cancels it if the run ends first.
        handler.sendEmptyMessageDelayed(MSG_ANIMATION, 500);
        statusTextView.setText(2131428545);
        testArea.setVisibility(View.GONE);
        availableArea.setVisibility(View.GONE);
        unavailableArea.setVisibility(View.GONE);
    }

    private void showFailedState() {
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_network_test_fail_pageshow");
        statusImageView.setImageResource(2130839007);
        statusTextView.setText(2131428548);
        testArea.setVisibility(View.GONE);
        availableArea.setVisibility(View.GONE);
        unavailableArea.setVisibility(View.VISIBLE);
        // Close leaves the screen through back handling, while retest starts a new run from the
        // failure screen.
        unavailableCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        unavailableRetestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });
    }

    private void showSuccessState() {
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_network_test_succ_pageshow");
        statusImageView.setImageResource(2130839004);
        statusTextView.setText(2131428543);
        testArea.setVisibility(View.GONE);
        availableArea.setVisibility(View.VISIBLE);
        unavailableArea.setVisibility(View.GONE);
        // The OK button leaves the screen the same way as the close button on the failure screen.
        availableOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    class NetworkTestThread extends Thread {
        boolean stopped = false;
        NetworkTestSession session;
        public NetworkTestThread() {
            super("NetworkTestThread");
        }

        @Override
        public void run() {
            // run only sets the session up; results arrive later through the ticket request and
            // the engine callbacks, not from inside this method.
            super.run();
            runSession();
        }

        /**
         * Called from the activity's thread through cancelTest and onDestroy; releasing the
         * session cancels its timer and ticket request and disposes the engine.
         */
        public void stopTest() {
            stopped = true;
            if(session != null) {
                session.release();
            }
        }

        private void runSession() {
            // Releases a session this thread already holds before replacing it, so only one engine
            // per thread stays alive.
            if (session != null) {
                session.release();
            }
            session = new NetworkTestSession();
            session.reset();
        }
    }

    class NetworkTestSession {

        private Live liveEngine = null;
        private com.vallenix.android.module.video.engine.Callback callback;
        private CoreDispatcher dispatcher;
        private CountDownTimer timer;
        private EngineTestTicketRequest ticketRequest;
        /**
         * Running sum and count of the values from CALLBACK_ON_STATISTICS; onFinish divides them
         * to get the mean that picks the result.
         */
        private float totalVolume;
        private int sampleCount;

        /**
         * Setting liveEngine to null also makes the callback handler in createCallback drop any
         * engine message that arrives afterwards.
         */
        public void release() {
            if(timer != null) {
                timer.cancel();
            }
            if (ticketRequest != null) {
                ticketRequest.cancel();
            }
            if (liveEngine != null) {
                liveEngine.dispose();
                liveEngine = null;
            }
        }

        public void reset() {
            // Totals are cleared before the engine starts, so a session's mean only covers its own
            // samples.
            sampleCount = 0;
            totalVolume = 0.0f;
            startEngineTest();
        }

        private void sendBadResult() {
            handler.sendEmptyMessage(MSG_BAD_NETWORK);
        }

        private void sendFairResult() {
            handler.sendEmptyMessage(MSG_FAIR_NETWORK);
        }

        private void sendGoodResult() {
            handler.sendEmptyMessage(MSG_GOOD_NETWORK);
        }

        private void startTimer() {
            if(timer!=null) {
                timer.cancel();
            }
            // Tick interval and total length are both 30 s, so the timer works as a single 30 s
            // delay before onFinish.
            timer = new CountDownTimer(30* 1000, 30*1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // the mean of the reported values over the test window decides the result
                    if(sampleCount==0) {
                        // No samples in the window counts as a bad network.
                        sendBadResult();
                    } else {
                        // For example, a total of 0.5 over 10 samples gives 0.05, which is above
                        // 0.03 but not above the upper threshold, so the fair code is sent; 0.2
                        // over 10 gives 0.02 and the good code.
                        float volumeMean = totalVolume/sampleCount;
                        if(volumeMean > 0.29999998f) {
                            sendBadResult();
                        } else if(volumeMean > 0.03f) {
                            sendFairResult();
                        } else {
                            sendGoodResult();
                        }
                    }
                    // The engine is disposed right after reporting, so no further samples arrive
                    // for this session.
                    release();
                }
            };
            timer.start();
        }

        private void startEngineTest() {
            // The callback must exist before the dispatcher and the engine use it; the ticket is
            // only requested once the engine is initialised and the callback registered.
            createCallback();
            dispatcher = new CoreDispatcher(callback);
            liveEngine = new Live(NetworkTestActivity.this.getBaseContext());
            liveEngine.init(dispatcher);
            liveEngine.registerCallback(callback);
            // The ticket request is built with the token field; on success the session enters the
            // room, and on failure it reports a bad network at once.
            ticketRequest = new EngineTestTicketRequest(token) {
                @Override
                protected void onSuccess(EngineTestTicket engineTestTicket) {
                    super.onSuccess(engineTestTicket);
                    enterRoomWithSession(engineTestTicket.getTicket());
                }

                @Override
                protected void onFailed(ApiCallException e) {
                    super.onFailed(e);
                    sendBadResult();
                }
            };
            ticketRequest.call(NetworkTestActivity.this.getActivity());
        }

        private void enterRoomWithSession(Ticket ticket) {
            // Uses the value of the first stored cookie named "sess"; when none exists the ticket
            // is given null.
            final Iterable<Cookie> cookies = PersistentCookieStore.getInstance().getCookies();
            String sessionValue = null;
            for (Cookie cookie : cookies) {
                if (cookie.name().equals("sess")) {
                    sessionValue = cookie.value();
                    break;
                }
            }
            ticket.setCookie(sessionValue);
            int result = liveEngine.enterRoom(ticket);
            // A negative return from enterRoom ends the run as bad without waiting for the timer.
            if (result<0) {
                sendBadResult();
            }
        }

        private void createCallback() {
            // The engine callback posts to the main looper, so the counters and timer here are
            // touched on that thread only.
            callback = new com.vallenix.android.module.video.engine.Callback(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Drops engine messages once release has cleared liveEngine.
                    if (liveEngine == null) {
                        return;
                    }
                    switch (msg.what) {
                        case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_RUN_ASYNC: {
                            // Hands the Long in msg.obj back to the engine to run its queued async
                            // work.
                            liveEngine.invokeAsync((Long) msg.obj);
                            break;
                        }
                        case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_ROOM_INFO: {
                            // The mic is requested and the 30 s window opens only after room info
                            // arrives, so statistics sent before this are still added to the
                            // totals.
                            liveEngine.applyMic();
                            startTimer();
                            break;
                        }
                        case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_STATISTICS: {
                            // msg.obj is cast to Float and added to the totals the timer later
                            // averages.
                            totalVolume += (Float) msg.obj;
                            sampleCount+=1;
                            break;
                        }
                        case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_ERROR: {
                            // Message 999 ends the run as bad right away; a later report from the
                            // timer, if started, is ignored by showResult.
                            sendBadResult();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            });
        }
    }
}
