/*
 * Keeps one shared chat-service session that is started on demand and shut down after 30 minutes
 * without chat activity. init starts the helper, registers a listener for new and offline
 * messages, and registers a local receiver for the chat screen's resume and destroy broadcasts.
 * These events set the isChatOnResume and isChatOnDestroy flags and start or cancel one countdown
 * timer. When the timer runs out, shutDownEasemob drops the message listener and calls logout,
 * which broadcasts action.logout and clears the started flag. The host app supplies logging,
 * statistics, course and navigation delegates through setters, and the listeners and the timer
 * write to the log delegate, so it must be set first.
 */
package com.easemob.helpdeskdemo.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.helpdeskdemo.DemoHelper;
import com.easemob.helpdeskdemo.statistics.MobclickAgent;
import com.easemob.helpdeskdemo.utils.CourseSetAgent;

/**
 * 环信业务逻辑类
 */
public class EasemobLogic {

    private static final String TAG = "EasemobLogic";

    /**
     * Lazily created by getInstance; every caller shares this one object and its flags.
     */
    private static EasemobLogic instance;
    private EMEventListener emEventListener = null;
    private BroadcastReceiver receiver;
    private Context startEasemobContext;
    /**
     * Created once in the constructor and reused: startAutoStopEasemob restarts it and the
     * chat-screen resume broadcast cancels it.
     */
    private CountDownTimer timer;
    /**
     * Given in seconds and multiplied by 1000 for the timer: 30 * 60 = 1800 s, so 1,800,000 ms.
     */
    private static final int EASEMOB_AUTO_STOP_TIME_LIMIT = 30 * 60;//环信消息通道开启超时时间, 单位: 秒
    private String currUserAvatar;
    /**
     * True while the countdown is running, so a restart or a chat-screen resume knows it must
     * cancel first.
     */
    private boolean isAutoStopStart = false;
    private boolean isChatOnResume = false;
    private boolean isChatOnDestroy = false;
    /**
     * Set by init and cleared only by logout; shutDownEasemob returns early while it is false, so
     * a second shutdown does nothing.
     */
    private boolean isEasemobStarted = false;

    private BuglyLogDelegate buglyLogDelegate;
    private MobclickAgent mobclickAgent;
    private CourseSetAgent courseSetAgent;
    private ActivitySwitchDelegate activitySwitchDelegate;

    private EasemobLogic() {
        // Ticks every second, but onTick is empty, so only the final onFinish has an effect.
        timer = new CountDownTimer(EASEMOB_AUTO_STOP_TIME_LIMIT * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                buglyLogDelegate.w(TAG, "timer onFinish : shutDownEasemob()");
                shutDownEasemob();
            }
        };
    }

    public static EasemobLogic getInstance() {
        if (instance == null) {
            synchronized (EasemobLogic.class) {
                if (instance == null) {
                    instance = new EasemobLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 客服系统main函数
     */
    public void init(Context context) {
        // ChatActivity reads this flag to decide whether init must run again.
        isEasemobStarted = true;
        DemoHelper.getInstance().init(context);
        setEasemobListeners(context);
        // register must follow setEasemobListeners, because it builds its LocalBroadcastManager
        // from startEasemobContext, which that method assigns.
        register();
    }

    /**
     * 设置监听事件
     */
    private void setEasemobListeners(Context context) {
        // Kept for the later broadcasts sent from the listener, register and logout; ChatActivity
        // passes its application context here.
        startEasemobContext = context;
        emEventListener = new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent emNotifierEvent) {
                // Every new or offline message is rebroadcast locally, whether or not the chat
                // screen is showing.
                Intent intent = new Intent("action.newChatMsg");
                LocalBroadcastManager.getInstance(startEasemobContext).sendBroadcast(intent);
                // While the chat screen is not visible, each incoming message restarts the
                // countdown, so the session closes 30 minutes after the last message.
                if (!EasemobLogic.this.isChatting()) {
                    buglyLogDelegate.w(TAG, "setEasemobListeners() : startAutoStopEasemob");
                    startAutoStopEasemob();
                }
            }
        };
        EMChatManager.getInstance().registerEventListener(emEventListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage});

    }

    /**
     * 注册广播监听聊天页面onResume, onDestroy生命周期状态
     */
    private void register() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // These action strings must match exactly the ones ChatActivity sends in onResume
                // and onDestroy.
                if (intent.getAction().equals("ChatAcyivity.onResume")) {
                    // Resuming the chat screen stops any pending shutdown and clears the destroyed
                    // flag, so isChatting becomes true.
                    isChatOnResume = true;
                    if (isAutoStopStart) {
                        timer.cancel();
                        isAutoStopStart = false;
                    }
                    if (isChatOnDestroy) {
                        isChatOnDestroy = false;
                    }
                } else if (intent.getAction().equals("ChatActivity.onDestroy")) {
                    // Leaving the chat screen starts the countdown at once, even if no message has
                    // arrived.
                    isChatOnDestroy = true;
                    buglyLogDelegate.w(TAG, "register() : startAutoStopEasemob");
                    startAutoStopEasemob();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("ChatAcyivity.onResume");
        filter.addAction("ChatActivity.onDestroy");
        LocalBroadcastManager.getInstance(startEasemobContext).registerReceiver(receiver, filter);
    }

    /**
     * 开始设置环信消息通道自动停止计时器
     */
    public void startAutoStopEasemob() {
        // Any running countdown is cancelled first, so each call starts a fresh full 30 minutes
        // instead of keeping an earlier deadline.
        if (isAutoStopStart) {
            timer.cancel();
            isAutoStopStart = false;
        }
        timer.start();
        isAutoStopStart = true;
    }

    /**
     * 退出登录
     */
    public void logout() {
        buglyLogDelegate.w(TAG, "logout");
        // The helper logout runs only when a session was started and the SDK reports a logged-in
        // user; the broadcast and the flag reset below happen in every case.
        if (isEasemobStarted() && EMChat.getInstance().isLoggedIn()) {
            DemoHelper.getInstance().logout(true, null);
            buglyLogDelegate.w(TAG, "DemoHelper.getInstance().logout(true, null)");
        }
        Intent intent = new Intent("action.logout");
        // ChatActivity listens for this action and finishes itself.
        LocalBroadcastManager.getInstance(startEasemobContext).sendBroadcast(intent);
        isEasemobStarted = false;
    }

    /**
     * 关闭环信消息通道，注销广播，注销登录用户
     */
    public void shutDownEasemob() {

        buglyLogDelegate.w(TAG, "shutDownEasemob");

        // 已经停止
        if (!isEasemobStarted()) {
            buglyLogDelegate.w(TAG, "shutDownEasemob() : !isEasemobStarted()");
            return;
        }

        // emEventListener stays null until setEasemobListeners has run.
        if (emEventListener != null) {
            EMChatManager.getInstance().unregisterEventListener(emEventListener);
        }
        logout();
    }

    /**
     * 当前是否在聊天界面
     */
    public boolean isChatting() {
        // True only between a chat-screen resume and the next destroy; it is false before the
        // first resume.
        return isChatOnResume && !isChatOnDestroy;
    }

    public String getCurrUserAvatar() {
        return currUserAvatar;
    }

    public void setCurrUserAvatar(String currUserAvatar) {
        this.currUserAvatar = currUserAvatar;
    }

    public boolean isEasemobStarted() {
        return isEasemobStarted;
    }

    public void setMobclickAgent(MobclickAgent mobclickAgent) {
        this.mobclickAgent = mobclickAgent;
    }

    public MobclickAgent getMobclickAgent() {
        return mobclickAgent;
    }

    public void setCourseSetAgent(CourseSetAgent agent) {
        courseSetAgent = agent;
    }

    public CourseSetAgent getCourseSetAgent() {
        return courseSetAgent;
    }

    public ActivitySwitchDelegate getActivitySwitchDelegate() {
        return activitySwitchDelegate;
    }

    public void setActivitySwitchDelegate(ActivitySwitchDelegate delegate) {
        activitySwitchDelegate = delegate;
    }

    public BuglyLogDelegate getBuglyLogDelegate() {
        return buglyLogDelegate;
    }

    public void setBuglyLogDelegate(BuglyLogDelegate buglyLogDelegate) {
        this.buglyLogDelegate = buglyLogDelegate;
    }

    /**
     * Log sink supplied by the host app; delegate(easemobLogic) installs this instance through
     * setBuglyLogDelegate.
     */
    public static abstract class BuglyLogDelegate {
        public abstract void w(String tag, String messages);

        public abstract void e(String tag, String messages);

        public abstract void d(String tag, String messages);

        public abstract void i(String tag, String messages);

        public abstract void v(String tag, String messages);

        public void delegate(EasemobLogic easemobLogic) {
            easemobLogic.setBuglyLogDelegate(this);
        }
    }

    /**
     * Navigation hook supplied by the host app, installed the same way through delegate.
     */
    public static abstract class ActivitySwitchDelegate {
        public abstract void toLectureDetail(Context context, String courseId);

        public void delegate(EasemobLogic easemobLogic) {
            easemobLogic.setActivitySwitchDelegate(this);
        }
    }
}
