/*
 * Runs a microphone check: when the user taps start, a Live engine is built and entered into a
 * room with a ticket, its mic test starts, and a handler polls the speech input level every 100 ms
 * to swap the level image. The user then reports whether the mic worked, which stops the test,
 * disposes the engine, sets the activity result and shows a passed or failed screen. isTesting,
 * live and handler are shared by the UI callbacks, the broadcasts and back handling, and live must
 * be non-null while isTesting is true because the stop paths call live.stopTestMic. A
 * record-failure broadcast opens a permission notice, and pressing back during a test asks for
 * confirmation first.
 */
package com.vallenix.android.uni.activity.profile;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.engine.CoreDispatcher;
import com.vallenix.android.module.video.engine.Live;

import java.util.HashMap;

import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.UserManager2;

/**
 * Features:
 * 1. test if user's mic is useable
 * 2. show a dialog reminding the user of the Mic permission when audio recording fails
 */
public class AudioTestActivity extends BaseActivity {

    // mic level -> resource id
    private static HashMap<Integer, Integer> micLevelImages = new HashMap<Integer, Integer>();

    static {
        // Keys 0 to 10 are the only levels updateMicView looks up; a missing key would return null
        // and fail when it is unboxed for setImageResource.
        micLevelImages.put(0, R.drawable.video_m_ic_volume_0);
        micLevelImages.put(1, R.drawable.video_m_ic_volume_1);
        micLevelImages.put(2, R.drawable.video_m_ic_volume_2);
        micLevelImages.put(3, R.drawable.video_m_ic_volume_3);
        micLevelImages.put(4, R.drawable.video_m_ic_volume_4);
        micLevelImages.put(5, R.drawable.video_m_ic_volume_5);
        micLevelImages.put(6, R.drawable.video_m_ic_volume_6);
        micLevelImages.put(7, R.drawable.video_m_ic_volume_7);
        micLevelImages.put(8, R.drawable.video_m_ic_volume_8);
        micLevelImages.put(9, R.drawable.video_m_ic_volume_9);
        micLevelImages.put(10, R.drawable.video_m_ic_volume_10);
    }

    /**
     * Created in onCreate without an explicit Looper, so it runs on the main thread; it carries
     * the level-polling messages, which use what 0.
     */
    private Handler handler;

    /**
     * True only between a successful startTest and the user's verdict, a confirmed quit or a
     * permission-dialog click; it gates polling and decides whether teardown is needed.
     */
    private boolean isTesting = false;

    // views
    @ViewId(R.id.speech_input_level_view)
    private ImageView micView;
    @ViewId(R.id.test_status_content)
    private TextView testingTip;
    @ViewId(R.id.test_status_title)
    private TextView testingTitle;
    @ViewId(R.id.text_not_start_title)
    private TextView testNotStartTitle;
    @ViewId(R.id.test_status_title_tips)
    private TextView testTip;
    @ViewId(R.id.btn_success_false)
    private ViewGroup testFailBtn;
    @ViewId(R.id.btn_group_fail)
    private ViewGroup testFailBtnGroup;
    @ViewId(R.id.btn_success_true)
    private ViewGroup testSuccessBtn;
    @ViewId(R.id.btn_group)
    private ViewGroup testResultBtnGroup;
    @ViewId(R.id.text_ready_test)
    private TextView testStartBtn;
    @ViewId(R.id.text_retest)
    private TextView retestBtn;
    @ViewId(R.id.text_confirm)
    private TextView confirmBtn;

    // 直播引擎相关
    private CoreDispatcher dispatcher;
    /**
     * Wraps a main-looper handler built in initCallback and is handed to both the dispatcher and
     * the engine.
     */
    private com.vallenix.android.module.video.engine.Callback callback;
    /**
     * A fresh engine is created for each start attempt in initLive and nulled by releaseLive; the
     * callback handler drops messages once it is null.
     */
    private Live live = null;
    /**
     * Set from the enterRoom result on every initLive call, so each start attempt evaluates it
     * again.
     */
    private boolean isInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handler to update mic level view periodically
        initHandler();
        // show initial screen
        showInitialState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown is needed only while a test is still running; after a verdict the engine has
        // already been released.
        if(isTesting){
            stopMicTest();
            releaseLive();
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // msg.obj holds the level sampled when the message was queued; the loop
                        // re-arms itself only while testing, so clearing isTesting or removing
                        // what-0 messages ends it.
                        if (isTesting) {
                            updateMicView(msg);
                            scheduleLevelUpdate();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * show content and text buttons of initial state(waiting for test start)
     */
    private void showInitialState() {
        // Also used for retest and after the permission dialog, so it resets every view group and
        // binds the start button to startTest again.
        micView.setImageResource(R.drawable.video_m_ic_volume_default);
        testingTip.setVisibility(View.GONE);
        testingTitle.setVisibility(View.GONE);
        testNotStartTitle.setVisibility(View.VISIBLE);
        testNotStartTitle.setText(getString(R.string.video_test_before));
        testTip.setVisibility(View.VISIBLE);
        testTip.setText(getString(R.string.video_test_mic_warn));
        testResultBtnGroup.setVisibility(View.GONE);
        testFailBtnGroup.setVisibility(View.GONE);
        testStartBtn.setVisibility(View.VISIBLE);
        testStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });
    }

    /**
     * update mic view according to the message
     *
     * @param msg handler message
     */
    private void updateMicView(Message msg) {
        // Clamps the level to an image: a negative level shows image 0, and 9 or more shows image
        // 10. For example, 12 shows 10, 5 shows 5 and -1 shows 0.
        int level = (Integer) msg.obj;
        if (level < 0) {
            micView.setImageResource(micLevelImages.get(0));
        } else if (level >= 9) {
            micView.setImageResource(micLevelImages.get(10));
        } else {
            micView.setImageResource(micLevelImages.get(level));
        }
    }

    /**
     * start mic test
     */
    private void startTest() {
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_voice_test_start");
        // initLive builds a new engine and sets isInitialized from enterRoom; if that fails, the
        // half-built engine is disposed right away.
        initLive();

        if (isInitialized) {
            // start test
            live.startTestMic();
            // isTesting must be true before scheduleLevelUpdate runs, because otherwise it posts
            // nothing and polling never starts.
            isTesting = true;
            // post message to update mic level view
            scheduleLevelUpdate();
            // test status view
            showTestingState();
        } else {
            UiUtils.showToast("初始化失败");
            releaseLive();
        }
    }

    /**
     * show content and text buttons of mic testing start
     */
    private void showTestingState() {
        testingTip.setVisibility(View.VISIBLE);
        testingTip.setText(getString(R.string.video_test_desc));
        testNotStartTitle.setVisibility(View.GONE);
        testingTitle.setVisibility(View.VISIBLE);
        testingTitle.setText(getString(R.string.video_test_mic));
        testTip.setVisibility(View.VISIBLE);
        testTip.setText(getText(R.string.video_test_speak_slow));
        testStartBtn.setVisibility(View.GONE);
        testResultBtnGroup.setVisibility(View.VISIBLE);
        // success button click
        testSuccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_voice_test_ok");
                // isTesting is cleared first so that a pending level message no longer
                // reschedules; the guard also keeps a second tap from stopping a released engine.
                if(isTesting){
                    isTesting = false;
                    stopMicTest();
                    releaseLive();
                }
                // The caller receives result code 2 for a passed test; the fail button below sets
                // 1.
                setResult(2);
                showTestPassedState();
            }
        });
        // fail button click
        testFailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_voice_test_not_ok");
                if(isTesting){
                    isTesting = false;
                    stopMicTest();
                    releaseLive();
                }
                setResult(1);
                showTestFailedState();
            }
        });
    }

    /**
     * test passed, show buttons and text
     */
    private void showTestPassedState() {
        testingTip.setVisibility(View.GONE);
        testingTitle.setVisibility(View.GONE);
        testNotStartTitle.setVisibility(View.VISIBLE);
        testNotStartTitle.setText(getString(R.string.video_mic_test_done));
        testTip.setVisibility(View.INVISIBLE);
        testResultBtnGroup.setVisibility(View.GONE);
        testFailBtnGroup.setVisibility(View.GONE);
        micView.setImageResource(R.drawable.video_m_ic_volume_10);
        // The start button is reused here, and its listener now finishes the activity instead of
        // starting a test.
        testStartBtn.setVisibility(View.VISIBLE);
        testStartBtn.setText(getString(R.string.video_mic_test_do_next));
        testStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * mic test failed, show information and retest button
     */
    private void showTestFailedState() {
        testingTip.setVisibility(View.GONE);
        testingTitle.setVisibility(View.GONE);
        testNotStartTitle.setVisibility(View.VISIBLE);
        testNotStartTitle.setText(getString(R.string.video_test_someting_wrong));
        // testTip keeps the visibility it had before; coming from the testing state, it is
        // visible.
        testTip.setText(getString(R.string.video_test_jump_mic));
        testResultBtnGroup.setVisibility(View.GONE);
        testFailBtnGroup.setVisibility(View.VISIBLE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Retest resets the screen and then starts at once; if initialization fails, the user
        // stays on the initial screen after the toast.
        retestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_voice_retest");
                showInitialState();
                startTest();
            }
        });
        micView.setImageResource(2130837644);
    }

    /**
     * stop test
     */
    private void stopMicTest() {
        // Needs a non-null live, and callers reach it only while isTesting is true. Removing
        // what-0 messages drops any level update that is already queued.
        live.stopTestMic();
        handler.removeMessages(0);
    }

    /**
     * release live session
     */
    private void releaseLive() {
        // The null check lets every teardown path call this again with no effect once the engine
        // is gone.
        if (live != null) {
            live.dispose();
            live = null;
        }
    }

    /**
     * 以100毫秒间隔发送handler消息
     */
    private void scheduleLevelUpdate() {
        if (isTesting) {
            // The level is read now and delivered 100 ms later, so each image shows the sample
            // taken one tick earlier.
            Message msg = handler.obtainMessage(0, live.getSpeechInputLevel());
            handler.sendMessageDelayed(msg, 100);
        }
    }


    //----------------------直播引擎相关代码----------------------------------

    /**
     * 初始化直播引擎
     */
    private void initLive() {
        // The callback must exist before the dispatcher and the engine are built, because both
        // take it.
        initCallback();

        dispatcher = new CoreDispatcher(callback);
        live = new Live(getBaseContext());
        live.init(dispatcher);
        live.registerCallback(callback);
        // The ticket carries the current user's id and fixed connection fields; enterTestRoom
        // passes it to the engine and records the outcome in isInitialized.
        Ticket ticket = new Ticket("1.0.0");
        ticket.setId(UserManager2.getInstance().getUser().getId());
        ticket.setType(1);
        ticket.setUserType(2);
        ticket.setHost("127.0.0.1");
        ticket.setTcpPort(1024);
        ticket.setRtpPort(1025);
        ticket.setRtcpPort(1026);
        ticket.setSignature("test");
        ticket.setCookie("test");
        enterTestRoom(ticket);
    }


    /**
     * 初始化回调
     */
    private void initCallback() {
        callback = new com.vallenix.android.module.video.engine.Callback(new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Messages can still arrive after releaseLive has nulled the engine, so they are
                // dropped here.
                if (live == null) {
                    return;
                }

                switch (msg.what) {
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_RUN_ASYNC:
                        // Hands the Long in msg.obj back to the engine on the main thread.
                        live.invokeAsync(((Long) msg.obj));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 与测试服务器连接
     *
     * @param ticket ticket
     */
    private void enterTestRoom(Ticket ticket) {
        int resultEnter = live.enterRoom(ticket);
        // Any negative return from enterRoom counts as failure; zero or a positive value counts as
        // success.
        if (resultEnter < 0) {
            isInitialized = false;
        } else {
            isInitialized = true;
        }
    }


    //---------------------- 权限申请相关--------------------------------------------

    private static final String ACTION_RECORD_FAILED = "audio_record_failed";
    /**
     * Shown when an ACTION_RECORD_FAILED broadcast arrives; onBroadcast matches its button clicks
     * to stop the test and return to the start screen.
     */
    public static class RecordNotPermitDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getDefaultNegativeLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getKnowButtonText();
        }

        @Override
        protected String getTitle() {
            String appName;
            final PackageManager pm = getActivity().getPackageManager();
            ApplicationInfo info;
            // The title uses the label of a fixed installed package; if that package is not found,
            // the exception is logged and the plain notice text is used.
            try {
                info = pm.getApplicationInfo("com.vallenix.android.jiakao", 0);
                appName = (String) pm.getApplicationLabel(info);
                return String.format(getString(R.string.video_permit_notice_with_app_name_format), appName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return getString(R.string.video_permit_notice);
        }

        protected String getDefaultNegativeLabel() {
            return null;
        }

        protected String getKnowButtonText() {
            return getString(R.string.btn_know);
        }
    }

    /**
     * Offered by onBackPressed while a test runs; onBroadcast matches its click to stop the test
     * and finish.
     */
    public static class ConfirmQuitTestDialog extends FbAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.video_sure_to_quit_test);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_test_layout;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds receivers for dialog clicks and record failures on top of the base configuration,
        // so both actions reach onBroadcast.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver(ACTION_RECORD_FAILED, this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        boolean handled = false;
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogIntent = new DialogButtonClickIntent(intent);
            if (dialogIntent.isShownBy(this, ConfirmQuitTestDialog.class)) {
                if(isTesting){
                    stopMicTest();
                    releaseLive();
                    isTesting = false;
                }
                finish();
                // Only the quit path marks the broadcast as handled; the permission-dialog and
                // record-failed paths also reach super.onBroadcast.
                handled = true;
            } else if(dialogIntent.isShownBy(this, RecordNotPermitDialog.class)){
                if(isTesting){
                    stopMicTest();
                    releaseLive();
                    isTesting = false;
                }
                // After the permission notice, the screen returns to the start state so the user
                // can try again.
                showInitialState();
            }

        } else if(intent.getAction().equals(ACTION_RECORD_FAILED)){
            mContextDelegate.showDialog(RecordNotPermitDialog.class);
        }
        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // During a test, back asks for confirmation instead of leaving, so the engine is torn down
        // in onBroadcast before finish.
        if(isTesting){
            mContextDelegate.showDialog(ConfirmQuitTestDialog.class);
        }else {
            super.onBackPressed();
        }
    }
}
