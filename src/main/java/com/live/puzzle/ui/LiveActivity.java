/*
 * Runs the live quiz screen: it plays the video stream, shows a scrolling comment list with an
 * input bar, and times question, answer, winner and end events from the message socket against the
 * video position. Socket events arrive through EventBus and are queued as RunModel entries, each
 * run by whichever comes first: a 13 s handler fallback or the player's progress callback reaching
 * the event's showTime. Answer events also drive a server revive request, whose stored result
 * picks the dialog shown when the answer card closes. Handler loopers started in onResume and
 * removed in onPause keep the comment list scrolling, the online count refreshing and the stream
 * checked for stalls.
 */
package com.live.puzzle.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.live.puzzle.R;
import com.live.puzzle.adapter.CommentAdapter;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.dialog.LateDialog;
import com.live.puzzle.dialog.OutShareDialog;
import com.live.puzzle.dialog.RecordDialog;
import com.live.puzzle.dialog.ReviveDialog;
import com.live.puzzle.dialog.TYPE_LIVE_DIALOG;
import com.live.puzzle.dialog.WelcomeBackDialog;
import com.live.puzzle.dialog.WinDialog;
import com.live.puzzle.dialog.quiz.QuizFragment;
import com.live.puzzle.dialog.quiz.WinnerFragment;
import com.live.puzzle.http.BaseManager;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.manager.LiveStateManager;
import com.live.puzzle.model.Answer;
import com.live.puzzle.model.Comment;
import com.live.puzzle.model.CommonEvent;
import com.live.puzzle.model.Live;
import com.live.puzzle.model.LiveStatus;
import com.live.puzzle.model.Question;
import com.live.puzzle.model.RunModel;
import com.live.puzzle.model.ShareBean;
import com.live.puzzle.model.User;
import com.live.puzzle.model.Winner;
import com.live.puzzle.model.WinnerData;
import com.live.puzzle.socket.BarrageManager;
import com.live.puzzle.socket.MessageManager;
import com.live.puzzle.sound.MediaSoundManager;
import com.live.puzzle.sound.TYPE_SOUND;
import com.live.puzzle.toast.ToastManager;
import com.live.puzzle.utils.ShareUtil;
import com.live.puzzle.widget.CustomAnimation;
import com.live.puzzle.widget.ScollLinearLayoutManager;
import com.live.quiz.player.LQPlayer;
import com.mylhyl.circledialog.params.TextParams;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CircleDialog;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogCollector;
import unnamed.BaseItemAdapter;
import unnamed.JsonObject;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextConfigCallback;
import unnamed.WindowUiUtils;

public class LiveActivity extends BaseActivity {
    @BindView(R.id.tvRevive)
    TextView tvRevive;
    @BindView(R.id.tvOnline)
    TextView tvOnline;
    @BindView(R.id.danmu_container)
    FrameLayout danmu_container;
    @BindView(R.id.layoutTop)
    FrameLayout layoutTop;
    @BindView(R.id.layoutQuiz)
    FrameLayout layoutQuiz;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.lqplayer)
    LQPlayer mLQPlayer;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    RecyclerView mRecyclerView;
    ImageButton btnSend, btnShowEdit;
    EditText editText;

    public static final String TOPIC = "puzzle";

    String mLivePrize;
    /**
     * Live id from the launching intent; it stays 0 when no "liveInfo" extra is present and is
     * sent as-is to the status request.
     */
    private int mliveId = 0;
    /**
     * Number of questions in this live. Checks for the last question compare it with displayOrder
     * + 1, so displayOrder counts from zero.
     */
    int questionCount;

    /**
     * Pending timed socket events in arrival order. Only the head is checked against video
     * progress, so entries are expected to arrive in showTime order.
     */
    private LinkedList<RunModel> mRunModelLinkedList = new LinkedList<>();
    /**
     * Single worker thread created on the first barrage refresh, so incoming comment batches are
     * fed to the list one after another.
     */
    ExecutorService msgExecutor;
    private ArrayList<String> mStreamUrls;
    /**
     * Index into mStreamUrls of the stream being played. It only moves forward and stops at the
     * last URL.
     */
    private int mCurrentStreamUrl;

    /**
     * Default delay handed to the player; checkStream replaces it with the configured live delay.
     */
    private long videoDelayTime = 500L;
    private LQPlayer.LQListener mLQListener;

    LateDialog mLateDialog;
    OutShareDialog mOutShareDialog;
    QuizFragment mQuizFragment;
    RecordDialog mRecordDialog;
    ReviveDialog mReviveDialog;
    WelcomeBackDialog mWelcomeBackDialog;
    WinDialog mWinDialog;
    private WinnerFragment mWinnnersFragment;
    /**
     * Revive outcome for the last wrong answer: the answer, then whether the recover request
     * succeeded and whether the server granted the revive. It is null when no revive was
     * requested.
     */
    private Pair<Answer, Pair<Boolean, Boolean>> answerReviveResult;
    /**
     * Set when the last question is answered correctly or a revive lands on the last question.
     * showWinner uses it when the server's data carries no personal win.
     */
    private boolean isWinner;

    /**
     * showTime of the latest socket event. updateTime compares it with the video position to stop
     * a player that is too far behind.
     */
    private long mAdjustVideoMills = 0;
    /**
     * Latest video position reported by the player. The stall check samples it, and
     * checkMybeAnswer compares queued showTimes with it.
     */
    private long mLastestVideoCallBackMills = 0;
    private long mLastestRecordVideoCallBackMills = 0;
    /**
     * Rolling window of stall-check results, at most 11 entries after each tick.
     */
    private LinkedList<Boolean> mRecordDelayTimes = new LinkedList<>();
    /**
     * True only while the player was stopped on purpose by this screen. Player event 4 and the 2 s
     * retry in changeVideoBPS restart play only if it is still set, and onPause clears it so a
     * paused screen is not restarted.
     */
    private boolean mIsAdjustVideoStop;

    private CommentAdapter mAdapter;
    private List<View> viewPagerDatas;
    static final int SIZE = 0;

    private BroadcastReceiver networkReceiver;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * The listener must exist before onCreate calls initLQPlayer, so it is built in the
     * constructor.
     */
    public LiveActivity() {
        initLQListener();
    }

    /**
     * Feeds a batch of incoming comments into the list with a pause between items so they appear
     * one by one. The user's own comments are skipped because addMyComment already inserted them
     * locally. Each insertion runs on the UI thread and bumps scrollNum so checkRecyclerRunnable
     * scrolls to it later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BarrageManager.BarrageEvent event) {
        if (event != null) {
            switch (event.action) {
                case "refresh":
                    if (event.refreshList != null) {
                        // -1 is used when no valid user is loaded, so no incoming comment is
                        // skipped.
                        int userId = -1;
                        if (UserManager.getIns().isUserDataValid()) {
                            userId = UserManager.getIns().getUser().getUserId();
                        }
                        // The size is read once on the main thread. The worker loop uses this
                        // count even if the list changes later.
                        final int comingSize = event.refreshList.size();
                        if (msgExecutor == null) {
                            msgExecutor = Executors.newSingleThreadExecutor();
                        }
                        final int myId = userId;
                        msgExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < comingSize; i++) {
                                    final Comment comment = event.refreshList.get(i);
                                    if (myId != comment.getUserId()) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mAdapter.getData().add(comment);
                                                mAdapter.notifyItemInserted(mAdapter.getData().size() - 1);
                                                scrollNum.incrementAndGet();//记录有集合多少条下数据未显示,便于下轮循环快速显示
                                            }
                                        });
                                        try {
                                            // Pause in ms: (12 - batch size) * 10 + 40. A batch of
                                            // 1 waits 150 ms, a batch of 5 waits 110 ms and a
                                            // batch of 12 waits 40 ms, so larger batches go
                                            // faster. A negative value is replaced by 40.
                                            int t = 12 - comingSize;
                                            //根据队列多少条数据修正时间，而达到流稳畅的效果
                                            t = t * 10 + 40;
                                            Thread.sleep(t < 0 ? 40 : t);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Turns socket messages into timed UI actions. Question, answer, winner and end events become
     * RunModel entries. Each is posted to the handler with a 13 s fallback and also queued so
     * checkMybeAnswer can fire it earlier when the video reaches its showTime. The hasRun flag
     * makes whichever path comes first the only one that acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MessageManager.MessageEvent event) {
        if (mRunModelLinkedList == null) {
            mRunModelLinkedList = new LinkedList<>();
        }
        if (event != null) {
            switch (event.action) {
                case "showQuestion":
                    if (event.question != null) {
                        mAdjustVideoMills = event.question.getShowTime();
                        final RunModel runModel = new RunModel();
                        runModel.runTime = event.question.getShowTime();
                        runModel.runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!runModel.hasRun) {
                                    showQuizDialog(event.question);
                                    runModel.hasRun = true;
                                    mRunModelLinkedList.remove(runModel);
                                }
                            }
                        };
                        mHandler.postDelayed(runModel.runnable, runDelay);
                        mRunModelLinkedList.addLast(runModel);
                    }
                    break;
                case "showAnswer":
                    if (event.answer != null) {
                        mAdjustVideoMills = event.answer.getShowTime();
                        final RunModel runModel = new RunModel();
                        runModel.runTime = event.answer.getShowTime();

                        runModel.runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (runModel != null && !runModel.hasRun) {
                                    showQuizDialog(event.answer);
                                    runModel.hasRun = true;
                                    mRunModelLinkedList.remove(runModel);
                                }
                            }
                        };
                        mHandler.postDelayed(runModel.runnable, runDelay);
                        mRunModelLinkedList.addLast(runModel);
                        // The stored choice for this question is copied onto the answer before
                        // requestRevive, which compares it with the correct option.
                        event.answer.setUserSelected(LiveStateManager.getInstance().getCheckOption(event.answer.getQuestionId()));
                        requestRevive(event.answer);
                    }
                    break;
                case "showWinner":
                    if (event.winnerData != null) {
                        mAdjustVideoMills = event.winnerData.getShowTime();
                        final RunModel runModel = new RunModel();
                        runModel.runTime = event.winnerData.getShowTime();

                        runModel.runnable = new Runnable() {
                            @Override
                            public void run() {
                                // A personal win from the server is shown directly. Otherwise, if
                                // this device decided it won, the first winner entry is given the
                                // local user and shown instead.
                                if (!runModel.hasRun) {
                                    showWinner(event.winnerData);
                                    Winner myWin = event.winnerData.getMyWin();
                                    if (myWin != null) {
                                        showWinDialog(myWin);
                                    } else if (isWinner) {
                                        if (event.winnerData.getWins() != null && event.winnerData.getWins().size() > 0) {
                                            Winner winner = event.winnerData.getWins().get(0);
                                            winner.setUser(UserManager.getIns().getUser());
                                            showWinDialog(winner);
                                        }
                                    }
                                    runModel.hasRun = true;
                                    mRunModelLinkedList.remove(runModel);
                                }
                            }
                        };
                        mHandler.postDelayed(runModel.runnable, runDelay);
                        mRunModelLinkedList.addLast(runModel);
                    }
                    break;
                case "totalLive":
                    mAdjustVideoMills = event.showTime;
                    tvOnline.setText(String.valueOf(event.count));
                    break;
                case "liveEnd":
                    if (event.liveEnd != null) {
                        mAdjustVideoMills = event.liveEnd.getShowTime();
                        final RunModel runModel = new RunModel();
                        runModel.runTime = event.liveEnd.getShowTime();
                        runModel.runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!runModel.hasRun) {
                                    runModel.hasRun = true;
                                    mRunModelLinkedList.remove(runModel);
                                    finish();
                                }
                            }
                        };
                        mHandler.postDelayed(runModel.runnable, runDelay);
                        mRunModelLinkedList.addLast(runModel);
                    }
                    break;
                // After a socket error or reconnect, the server status is fetched again 9 s later
                // so the alive flag and revive label match the server.
                case "error":
                case "reconnect":
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestMyLiveStatus();
                        }
                    }, 9000);
                    break;
                case "fail":
                    // A failed socket session marks the player as out; the server's message is
                    // shown as a toast.
                    LiveStateManager.getInstance().setAlive(false);
                    ToastUtils.showShort(event.msg);
                    break;
            }
        }
    }

    /**
     * 检测视频是否发生延迟
     */
    private Runnable mCheckVideoIsNormalRunnable = new Runnable() {
        // Reposts itself first so the check keeps running every 3 s even if changeVideoBPS below
        // restarts it. Each tick compares the player's latest position with the one saved on the
        // previous tick.
        @Override
        public void run() {
            // 每3s检测一次视频播放进度，最近的检测中卡顿超过5次就启动切换策略
            mHandler.postDelayed(mCheckVideoIsNormalRunnable, 3000);
            long videoCallBackCha = mLastestVideoCallBackMills - mLastestRecordVideoCallBackMills;
            // Dropping the oldest entry before adding keeps the window at 11 results once full.
            // The evaluation below only runs when all 11 are present.
            if (mRecordDelayTimes.size() > 10) {
                mRecordDelayTimes.removeFirst();
            }
            // 3s内播放进度不超过2s记录卡顿一次
            if (videoCallBackCha > 2000) {
                // A position gain above 2000 ms since the last tick records false; anything else,
                // including no progress, records true.
                mRecordDelayTimes.addLast(false);
            } else {
                mRecordDelayTimes.addLast(true);
            }
            // 如果大于10次检测有超过5次发生卡顿就切换备用流
            if (mRecordDelayTimes.size() > 10) {
                // Counts the true entries in the 11-entry window. More than 5 of them, for example
                // 6 of 11, switch to the next stream.
                int yCount = 0;
                for (Boolean b : mRecordDelayTimes) {
                    yCount += b ? 1 : 0;
                }
                if (yCount > 5) {
                    changeVideoBPS();
                }
            }

            // Saves this tick's position as the baseline for the next tick's difference.
            mLastestRecordVideoCallBackMills = mLastestVideoCallBackMills;
        }
    };

    /**
     * 开启视频状态检测,如果发生视频卡顿就切换备用线路
     */
    private void reStartCheckVideoIsNormalLooper() {
        // Clears any pending tick and the window so that results from the previous stream or pause
        // are not counted. The first new tick runs after 5 s instead of 3 s.
        mHandler.removeCallbacks(mCheckVideoIsNormalRunnable);
        mLastestVideoCallBackMills = 0;
        mLastestRecordVideoCallBackMills = 0;
        mRecordDelayTimes.clear();
        mHandler.postDelayed(mCheckVideoIsNormalRunnable, 5000);
    }

    private void terminateCheckVideoConnectFailLooper() {
        mHandler.removeCallbacks(mCheckVideoIsNormalRunnable);
    }

    /**
     * Moves playback to the next stream URL and restarts the stall window. With 3 URLs, index 0
     * becomes 1 and index 2 stays 2, so the player is re-initialised only when the index actually
     * changed.
     */
    private void changeVideoBPS() {
        // 重置检测
        reStartCheckVideoIsNormalLooper();
        int temp = mCurrentStreamUrl;
        mCurrentStreamUrl = mCurrentStreamUrl == mStreamUrls.size() - 1 ? mCurrentStreamUrl : mCurrentStreamUrl + 1;
        if (temp != mCurrentStreamUrl) {
            mLQPlayer.init(mStreamUrls.get(mCurrentStreamUrl), videoDelayTime, mLQListener);
        }
        // 播放视频
        if (mLQPlayer != null && mLQPlayer.getPlayerStatus() == 5) {
            mIsAdjustVideoStop = true;
            mLQPlayer.stop();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIsAdjustVideoStop && mLQPlayer != null) {
                        mIsAdjustVideoStop = false;
                        mLQPlayer.play();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Fallback delay for every timed socket event. The same value is the lag limit in updateTime
     * beyond which the player is stopped.
     */
    private static final long runDelay = 13000L;

    /**
     * Pager adapter over a fixed list of already inflated views. Each page object is its view, so
     * isViewFromObject compares by identity, and pages are added to and removed from the container
     * as they are.
     */
    class ViewAdapter extends PagerAdapter {
        private List<View> datas;

        public ViewAdapter(List<View> datas) {
            super();
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = datas.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = datas.get(position);
            container.removeView(view);
        }
    }

    /**
     * Comment count above which checkRecyclerRunnable trims the list instead of scrolling.
     */
    final int MAX_COMMENT = 500;

    /**
     * Loads the stream URLs and live delay. It returns false when no stream is configured, and
     * onCreate then finishes the screen before any player or socket is set up.
     */
    boolean checkStream() {
        mStreamUrls = BaseManager.getStreamUrls();
        if (mStreamUrls == null || mStreamUrls.size() == 0) {
            return false;
        }
        videoDelayTime = BaseManager.getLiveDelay();
        return true;
    }

    /**
     * Pre-Lollipop path that sets the translucent status bar and keep-screen-on flags on the
     * window attributes.
     */
    void initFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    /**
     * Watches window layout to detect the soft keyboard. When the visible frame's bottom is more
     * than a quarter of the screen height above the screen bottom, for example 1100 on a 1920 px
     * screen (820 > 480), the comment container is moved so its bottom sits on the keyboard edge.
     */
    void initWindow() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                if (getWindow().getDecorView() != null) {
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                    int heightDiff = ScreenUtils.getScreenHeight() - r.bottom;
                    if (heightDiff > ScreenUtils.getScreenHeight() / 4) {
                        // keyboard is opened
                        danmu_container.layout(danmu_container.getLeft(), r.bottom - danmu_container.getMeasuredHeight(), danmu_container.getRight(), r.bottom);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUser passes mliveId and questionCount to LiveStateManager, so initIntent must fill
        // them first.
        initIntent();
        initUser();
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // With no stream, none of the sockets, player, power manager or receiver below are set up.
        // onStart then finishes the screen again.
        if (!checkStream()) {
            finish();
        } else {
            initSound();
            initSocketManager();
            initLQPlayer();
            requestMyLiveStatus();
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The network receiver only logs connectivity changes; onDestroy unregisters it.
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogCollector.getInstance().log("puzzle", null, "network change available:" + NetworkUtils.isConnected());
                }
            };
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void initIntent() {
        if (getIntent() != null) {
            Live live = (Live) getIntent().getSerializableExtra("liveInfo");
            if (live != null) {
                mLivePrize = "" + live.getPrize();
                mliveId = live.getLiveId();
                questionCount = live.getQuestionCount();
            }
        }
    }

    private void initSound() {
        MediaSoundManager.getInstance().init(mActivity);
    }

    private void initUser() {
        LiveStateManager.getInstance().doInitLive(mliveId, questionCount);
    }

    private void initSocketManager() {
        MessageManager.getInstance().init(BaseManager.getMessageSocketUrl());
        // The barrage socket gets the API token as a query parameter; the message socket URL is
        // used as configured.
        String path = "?sessionToken=" + BaseManager.getApiToken();
        BarrageManager.getInstance().init(BaseManager.getBarrageSocketUrl() + path);
    }

    private void initLQPlayer() {
        // 初始化播放器参数
        mLQPlayer.init(mStreamUrls.get(mCurrentStreamUrl), videoDelayTime, mLQListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Sets up the window, the pager pages, the comment list, the edit bar and keyboard tracking,
     * then the revive-card label. initViewPager must run first because the other setup steps use
     * the views it finds in the comment page.
     */
    @Override
    public void initViews(Bundle bundle) {
        //利用 FLAG_TRANSLUCENT_STATUS 设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            YuanLive.getInstance().initWindow(getWindow());
        } else {
            initFullscreen();
        }

        initViewPager();
        initDanmaku();
        initEditbar();
        initWindow();
        if (tvRevive != null) {
            // The label shows the card count, 0 when no user is loaded. The active background is
            // used only with cards left while the player is alive and not yet revived.
            int lifePoints = 0;
            if (UserManager.getIns().isUserDataValid()) {
                lifePoints = UserManager.getIns().getUser().getLifePoints();
            }
            tvRevive.setText(String.format("复活卡 %d", lifePoints));
            if (lifePoints > 0 && LiveStateManager.getInstance().isAlive() && !LiveStateManager.getInstance().isRecovered()) {
                tvRevive.setBackgroundResource(R.drawable.live_reborn);
            } else {
                tvRevive.setBackgroundResource(R.drawable.live_reborn_off);
            }
        }

        if (layoutTop != null) {
            // Tapping the upper area while the edit bar is open closes it and consumes the touch;
            // otherwise the touch passes through.
            layoutTop.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isEditbarShown()) {
                        closeEditbar();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Builds the two pager pages, a tip page and the comment page, and keeps the comment page's
     * views in fields. The pager starts on the comment page at index 1. The button clicks are
     * routed to onViewClicked by hand because these views are inflated here, outside the bound
     * layout.
     */
    private void initViewPager() {
        View pagerTip = LayoutInflater.from(mContext).inflate(
                R.layout.view_swipe_tip, null);
        View pagerDanmaku = LayoutInflater.from(mContext).inflate(
                R.layout.view_danmaku_edit, null);

        mRecyclerView = pagerDanmaku.findViewById(R.id.mRecyclerView);
        btnShowEdit = pagerDanmaku.findViewById(R.id.btnShowEdit);
        layoutEditbar = pagerDanmaku.findViewById(R.id.layoutEditbar);
        btnSend = pagerDanmaku.findViewById(R.id.btnSend);
        editText = pagerDanmaku.findViewById(R.id.editText);

        btnShowEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });

        if (viewPagerDatas == null) {
            viewPagerDatas = new ArrayList<>();
        }

        viewPagerDatas.add(pagerTip);
        viewPagerDatas.add(pagerDanmaku);
        ViewAdapter adapter = new ViewAdapter(viewPagerDatas);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
    }

    /**
     * Shows a winner-count or no-winner toast and puts the winner list fragment into the top area.
     * A WINNER_REMOVE_FRAGMENT event later removes it.
     */
    void showWinner(WinnerData winners) {
        if (winners.getWins() != null && winners.getWins().size() > 0) {
            ToastManager.show(getApplicationContext(), ToastManager.TYPE_TOAST.X_WINNER, winners.getWinCount());
        } else {
            ToastManager.show(getApplicationContext(), ToastManager.TYPE_TOAST.NO_WINNER);
        }
        mWinnnersFragment = WinnerFragment.getInstance();
        mWinnnersFragment.setWins(winners.getWins());
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.layoutTop, mWinnnersFragment).commitAllowingStateLoss();
    }

    /**
     * Creates the comment adapter and list, with a custom layout manager whose scroll speed
     * checkRecyclerRunnable adjusts. Touch and scroll listeners pause or resume auto-scrolling.
     */
    private void initDanmaku() {
        mAdapter = new CommentAdapter(0);
        mAdapter.openLoadAnimation(new CustomAnimation());
        mAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int position) {
            }
        });
        ScollLinearLayoutManager mLayoutManager = new ScollLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger down marks the list as touched and cancels the pending auto-scroll so
                // it does not fight the user. Auto-scroll resumes from the scroll listener once
                // the list is idle at the bottom.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouch = true;
                    mHandler.removeCallbacks(checkRecyclerRunnable);
                    if (isEditbarShown()) {
                        closeEditbar();
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isTouch = false;
                }
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState有3个参数，分别是SCROLL_STATE_IDLE（静止没有滚动）、SCROLL_STATE_DRAGGING（正在被外部拖拽，一般为用户正在用手指滚动）和SCROLL_STATE_SETTLING（自动滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs the auto-scroll check at once, instead of waiting for the next 1200 ms
                    // tick, when the user has left the list at the last item.
                    if (isBottomVis(mRecyclerView)) {
                        mHandler.removeCallbacks(checkRecyclerRunnable);
                        mHandler.post(checkRecyclerRunnable);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action triggers a send only for IME_NULL. Every editor action is
                // consumed.
                if (actionId == EditorInfo.IME_NULL) {
                    btnSend.performClick();
                }
                return true;
            }
        });

        // Two blank entries are added before any real comment, so the list is never empty and the
        // first real comment lands at position 2.
        Comment comment0 = new Comment();
        comment0.setUsername(" ");
        comment0.setTime(System.currentTimeMillis());
        comment0.setAvatarUrl("null");
        comment0.setData(new Comment.DataBean(" "));
        mAdapter.addData(comment0);

        Comment comment1 = new Comment();
        comment1.setUsername(" ");
        comment1.setTime(System.currentTimeMillis());
        comment1.setAvatarUrl("null");
        comment1.setData(new Comment.DataBean(" "));
        mAdapter.addData(comment1);
    }

    /**
     * True when the last item is on screen. It assumes a LinearLayoutManager and returns false for
     * a null list.
     */
    public static boolean isBottomVis(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        return llm.findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1;
    }

    /**
     * True when visible extent plus scroll offset reaches the total scroll range, meaning the
     * content is scrolled to its end.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null)
            return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    RelativeLayout layoutEditbar;
    /**
     * The send button's selected state marks whether the text is sendable: non-empty and not only
     * whitespace. onViewClicked sends only when it is selected.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = editText.length();
            final boolean sendable = length > 0 && !StringUtils.isTrimEmpty(editText.getText().toString());
            btnSend.setSelected(sendable);
        }
    };

    /**
     * Installs the text watcher and a state drawable for the send button. Both states use the same
     * image, and the button starts unselected, so nothing can be sent until text is typed.
     */
    private void initEditbar() {
        editText.addTextChangedListener(mTextWatcher);
        StateListDrawable b = new StateListDrawable();
        b.addState(new int[]{android.R.attr.state_selected},
                mContext.getResources().getDrawable(R.drawable.btn_send_right));
        b.addState(new int[]{-android.R.attr.state_selected},
                mContext.getResources().getDrawable(R.drawable.btn_send_right));
        btnSend.setImageDrawable(b);
        btnSend.setSelected(false);
    }

    @Override
    public void initTitleBar() {
        setTitle(TAG);
    }

    /**
     * Handles quiz UI events. An answer card closing shows the revive outcome. A chosen option is
     * sent to the server and reported back at once as success. Removal events schedule the quiz or
     * winner fragment to be taken down after the given delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CommonEvent event) {
        switch (event.action) {
            case "QUIZ_ANSWER_CLOSE":
                if (event.answer != null) {
                    showReviveResultIfNeed(event.answer);
                }
                break;
            case "QUIZ_ANSWER_DO_ACTION":
                if (event.question != null) {
                    MessageManager.getInstance().doAnswer(event.question.getQuestionId(), event.question.getUserSelected());//通知服务器我的回复
                    // 就当做回复成功了
                    CommonEvent eventx = new CommonEvent();
                    eventx.action = "QUIZ_ANSWER_DO_SUCCESS";
                    eventx.question = event.question;
                    EventBus.getDefault().post(eventx);
                }
                break;
            case "QUIZ_QUESTION_CLOSE":
                break;
            case "QUIZ_REMOVE_FRAGMENT":
                mHandler.postDelayed(removeQuieRunnable, event.delay);
                break;
            case "WINNER_REMOVE_FRAGMENT":
                mHandler.postDelayed(removeWinnerRunnable, event.delay);
                break;
            case "LIVE_QUIT_CONFIRM":
                showExitConfirm();
                break;
        }
    }

    /**
     * Decides winner status and, for a wrong answer while alive, asks the server to revive. The
     * player is marked out before the request, and only a true response marks them alive again. A
     * request that succeeds with either answer sets the recovered flag, so the card is not offered
     * twice. Example: with 12 questions, a correct answer at displayOrder 11 sets isWinner.
     */
    private void requestRevive(final Answer answer) {
        boolean correct = answer.getUserSelected() == answer.getCorrectOption();
        if (questionCount == answer.getDisplayOrder() + 1 && correct) {//如果是最后一题了，且答对了，才是胜利者
            isWinner = true;
        }
        if (!correct && LiveStateManager.getInstance().isAlive()) {
            LiveStateManager.getInstance().setAlive(false);
            Map<String, Object> params = new HashMap<>();
            params.put("questionId", answer.getQuestionId());
            JsonObject jsonBody = new JsonObject(params);
            PostRequest post = EasyHttp.post("/android/live/recover");
            post.baseUrl(BaseManager.getApiHost())
                    .connectTimeout(5000)
                    .headers("X-Live-Session-Token", BaseManager.getApiToken())
                    .upJson(jsonBody.toString())
                    .execute(new CallBackProxy<ApiResult<Boolean>, Boolean>(new SimpleCallBack<Boolean>() {
                        @Override
                        public void onError(ApiException e) {
                            // On a request error the stored result is (false, false).
                            // showReviveResultIfNeed then treats it as a loss and leaves the
                            // recovered flag unset.
                            answerReviveResult = new Pair<>(answer, new Pair<>(false, false));
                        }

                        @Override
                        public void onSuccess(Boolean response) {
                            answerReviveResult = new Pair<>(answer, new Pair<>(true, response));
                            if (response) {
                                LiveStateManager.getInstance().setAlive(true);
                            }
                            LiveStateManager.getInstance().setRecovered(true);
                        }
                    }) {
                    });
        } else {
            // Right answers, or wrong answers given while already out, clear the stored result so
            // no revive outcome is shown for this question.
            answerReviveResult = null;
        }
    }

    /**
     * Runs when an answer card closes and acts only if the stored revive result is for the same
     * question. If the recover request has not answered yet, the stored value is null or belongs
     * to an earlier question, and nothing is shown. A granted revive shows the revive dialog and
     * one card fewer, never below 0. A loss shows the record dialog if this question beats the
     * stored best, or the out-share dialog otherwise.
     */
    private void showReviveResultIfNeed(Answer tmp) {
        if (answerReviveResult != null && tmp.getQuestionId() == answerReviveResult.first.getQuestionId()) {
            if (answerReviveResult.second.second) {
                if (questionCount == tmp.getDisplayOrder() + 1) {//最后一题了，一定是胜利者了
                    isWinner = true;
                }
                LiveStateManager.getInstance().setAlive(true);
                showReviveDialog();
                if (UserManager.getIns().isUserDataValid()) {
                    int lifePoints = UserManager.getIns().getUser().getLifePoints();
                    tvRevive.setText(String.format("复活卡 %d", Math.max(0, lifePoints - 1)));
                }
            } else {
                // The stored best reached question defaults to 0. Example: with a stored 5, losing
                // at displayOrder 5 shows the out-share dialog, and losing at 6 shows the record
                // dialog, which stores 6.
                if (SPUtils.getInstance().getInt(KEY_QUIZ_RECORD, 0) >= tmp.getDisplayOrder()) {
                    showOutShareDialog();
                } else {
                    showRecordDialog(tmp.getDisplayOrder());
                }
            }
            if (answerReviveResult.second.first) {
                LiveStateManager.getInstance().setRecovered(true);
            }
            tvRevive.setBackgroundResource(R.drawable.live_reborn_off);
        }
    }

    /**
     * SharedPreferences key holding the furthest reached question; the record dialog and win
     * dialog write it.
     */
    final String KEY_QUIZ_RECORD = "quiz_record";

    /**
     * Syncs the alive flag with the server for this live. If the device thought it was alive but
     * the server says it is not, the late dialog is shown when no question was answered yet, and
     * the welcome-back dialog otherwise. Errors are ignored, so the local state stays as it was.
     */
    void requestMyLiveStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", String.valueOf(mliveId));
        JsonObject jsonBody = new JsonObject(params);
        PostRequest post = EasyHttp.post("/android/live/status");
        post.baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken())
                .upJson(jsonBody.toString())
                .execute(new CallBackProxy<ApiResult<LiveStatus>, LiveStatus>(new SimpleCallBack<LiveStatus>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(LiveStatus response) {
                        if (response != null) {
                            if (LiveStateManager.getInstance().isAlive() && !response.isAlive()) {
                                if (LiveStateManager.getInstance().getLastAnsweredQuestionId() <= 0) {
                                    showLateDialog();
                                } else {
                                    showWelcomeBackDialog();
                                }
                            }
                            // The revive label is set from the server's alive value before that
                            // value is stored locally.
                            if (UserManager.getIns().getUser().getLifePoints() > 0 && response.isAlive() && !LiveStateManager.getInstance().isRecovered()) {
                                tvRevive.setBackgroundResource(R.drawable.live_reborn);
                            } else {
                                tvRevive.setBackgroundResource(R.drawable.live_reborn_off);
                            }
                            LiveStateManager.getInstance().setAlive(response.isAlive());
                        }
                    }
                }) {
                });
    }

    /**
     * Shows the quiz fragment in question mode (data mode 1). Any pending removal is cancelled
     * first, so a removal timer left from the previous card cannot take down this one.
     */
    void showQuizDialog(Question question) {
        mHandler.removeCallbacks(removeQuieRunnable);
        mQuizFragment = QuizFragment.getInstance();
        mQuizFragment.setData(1, question, null);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(R.anim.fragment_enter_anim, R.anim.fragment_exit_anim);
        tx.replace(R.id.layoutQuiz, mQuizFragment);
        tx.commitAllowingStateLoss();
        MediaSoundManager.getInstance().play(TYPE_SOUND.QUESTION);
    }

    /**
     * Same as the question overload but in answer mode (data mode 2) with the result sound.
     */
    void showQuizDialog(Answer answer) {
        mHandler.removeCallbacks(removeQuieRunnable);
        mQuizFragment = QuizFragment.getInstance();
        mQuizFragment.setData(2, null, answer);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.setCustomAnimations(R.anim.fragment_enter_anim, R.anim.fragment_exit_anim);
        tx.replace(R.id.layoutQuiz, mQuizFragment);
        tx.commitAllowingStateLoss();
        MediaSoundManager.getInstance().play(TYPE_SOUND.RESULT);
    }

    /**
     * Removes the current quiz fragment if it is attached. It is scheduled by QUIZ_REMOVE_FRAGMENT
     * and cancelled whenever a new card is shown.
     */
    Runnable removeQuieRunnable = new Runnable() {
        @Override
        public void run() {
            if (mQuizFragment != null && mQuizFragment.isAdded()) {
                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                tx.setCustomAnimations(R.anim.fragment_enter_anim, R.anim.fragment_exit_anim);
                tx.remove(mQuizFragment);
                tx.commitAllowingStateLoss();
            }
        }
    };

    /**
     * Removes the winner fragment and drops the reference, so a repeated run does nothing.
     */
    Runnable removeWinnerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWinnnersFragment != null && mWinnnersFragment.isAdded()) {
                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                tx.remove(mWinnnersFragment);
                tx.commitAllowingStateLoss();
                mWinnnersFragment = null;
            }
        }
    };

    /**
     * Confirmation dialog shown for the back key and LIVE_QUIT_CONFIRM. Only the positive button
     * finishes the screen.
     */
    void showExitConfirm() {
        new CircleDialog.CircleDialogBuilder(LiveActivity.this)
                .setWidth(0.75f)
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setText("\n你确定要离开直播页面吗？\n")
                .configText(new TextConfigCallback() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.textColor = getResources().getColor(R.color.black);//设置字体颜色
                    }
                })
                .setNegative("取消", null)
                .setPositive("是的", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).show();
    }

    /**
     * 出局分享
     */
    void showOutShareDialog() {
        // Each dialog method follows the same pattern: LiveStateManager decides whether this
        // dialog type may be shown and is told when it is. The dialog is created once and reused,
        // and listeners that capture arguments are set again on every show.
        if (LiveStateManager.getInstance().checkDlgShowEnable(TYPE_LIVE_DIALOG.OUT_SHARE)) {
            if (mOutShareDialog == null) {
                mOutShareDialog = OutShareDialog.getInstance();
                mOutShareDialog.setDownListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOutShareDialog.dismissAllowingStateLoss();
                    }
                });
            }
            mOutShareDialog.setUpListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YuanLive.getInstance().statistics("scholarship-failclick");
                    toOutShare();
                }
            });
            mOutShareDialog.show(getSupportFragmentManager(), "mOutShareDialog");
            MediaSoundManager.getInstance().play(TYPE_SOUND.OUT);
            YuanLive.getInstance().statistics("scholarship-failpage");
            LiveStateManager.getInstance().doWhenDlgShow(TYPE_LIVE_DIALOG.OUT_SHARE);
        }
    }

    /**
     * 欢迎回来通知
     */
    void showWelcomeBackDialog() {
        if (LiveStateManager.getInstance().checkDlgShowEnable(TYPE_LIVE_DIALOG.WELCOME_BACK)) {
            if (mWelcomeBackDialog == null) {
                mWelcomeBackDialog = WelcomeBackDialog.getInstance();
                mWelcomeBackDialog.setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mWelcomeBackDialog.dismissAllowingStateLoss();
                    }
                });
            }
            mWelcomeBackDialog.show(getSupportFragmentManager(), "mWelcomeBackDialog");
            LiveStateManager.getInstance().doWhenDlgShow(TYPE_LIVE_DIALOG.WELCOME_BACK);
        }
    }

    /**
     * 迟到通知
     */
    void showLateDialog() {
        if (LiveStateManager.getInstance().checkDlgShowEnable(TYPE_LIVE_DIALOG.LATE)) {
            if (mLateDialog == null) {
                mLateDialog = LateDialog.getInstance();
                mLateDialog.setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mLateDialog.dismissAllowingStateLoss();
                    }
                });
                mLateDialog.setUpListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toOutShare();
                    }
                });
            }
            mLateDialog.show(getSupportFragmentManager(), "mLateDialog");
            LiveStateManager.getInstance().doWhenDlgShow(TYPE_LIVE_DIALOG.LATE);
        }
    }

    /**
     * 回血
     */
    void showReviveDialog() {
        if (LiveStateManager.getInstance().checkDlgShowEnable(TYPE_LIVE_DIALOG.REVIVE)) {
            if (mReviveDialog == null) {
                mReviveDialog = ReviveDialog.getInstance();
                mReviveDialog.setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mReviveDialog.dismissAllowingStateLoss();
                    }
                });
            }
            mReviveDialog.show(getSupportFragmentManager(), "mReviveDialog");
            MediaSoundManager.getInstance().play(TYPE_SOUND.REVIVE);
            LiveStateManager.getInstance().doWhenDlgShow(TYPE_LIVE_DIALOG.REVIVE);
        }
    }

    /**
     * 新纪录
     */
    void showRecordDialog(final int displayOrder) {
        // The message uses the reached question and the questions left, questionCount -
        // displayOrder. Showing the dialog also saves displayOrder as the new best record.
        if (LiveStateManager.getInstance().checkDlgShowEnable(TYPE_LIVE_DIALOG.RECORD)) {
            if (mRecordDialog == null) {
                mRecordDialog = RecordDialog.getInstance();
                mRecordDialog.setDownListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRecordDialog.dismissAllowingStateLoss();
                    }
                });
            }
            mRecordDialog.setMessage(RecordDialog.getShowText(displayOrder, LiveStateManager.getInstance().getQuestionCount() - displayOrder));
            mRecordDialog.setUpListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YuanLive.getInstance().statistics("scholarship-failpage");
                    toRecordShare(displayOrder);
                }
            });
            mRecordDialog.show(getSupportFragmentManager(), "mRecordDialog");
            YuanLive.getInstance().statistics("scholarship-failclick");
            LiveStateManager.getInstance().doWhenDlgShow(TYPE_LIVE_DIALOG.RECORD);
            SPUtils.getInstance().put(KEY_QUIZ_RECORD, displayOrder);
        }
    }

    /**
     * 赢了
     */
    void showWinDialog(final Winner me) {
        // The share button is rebound on each show so it uses this winner's prize. A win saves the
        // full question count as the record.
        if (LiveStateManager.getInstance().checkDlgShowEnable(TYPE_LIVE_DIALOG.WIN)) {
            if (mWinDialog == null) {
                mWinDialog = WinDialog.getInstance();
                mWinDialog.setDownListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mWinDialog.dismissAllowingStateLoss();
                    }
                });
            }
            mWinDialog.setUpListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YuanLive.getInstance().statistics("scholarship-successclick");
                    toWinnerShare(me.getMoneyStr(me.getPrize()));
                }
            });
            mWinDialog.setWinner(me);
            mWinDialog.show(getSupportFragmentManager(), "mWinDialog");
            YuanLive.getInstance().statistics("scholarship-success");
            LiveStateManager.getInstance().doWhenDlgShow(TYPE_LIVE_DIALOG.WIN);
            SPUtils.getInstance().put(KEY_QUIZ_RECORD, LiveStateManager.getInstance().getQuestionCount());
        }
    }

    /**
     * Handles the send, show-edit and back buttons. Send posts only sendable text: it clears the
     * field, inserts the comment locally and sends it to the barrage socket. With no sendable
     * text, the same button closes the edit bar.
     */
    @OnClick
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btnSend) {
            if (btnSend.isSelected()) {
                String msg = editText.getText().toString().trim();
                editText.setText("");
                addMyComment(msg);

                BarrageManager.getInstance().postMsg(msg);
            } else if (isEditbarShown()) {
                closeEditbar();
            }
        } else if (id == R.id.btnShowEdit) {
            toggleShowEditbar();
        } else if (id == R.id.btnBack) {
            onBackPressed();
        }
    }

    /**
     * Inserts the user's own comment without waiting for the socket echo, which the barrage
     * handler skips. If the list is idle it is appended and scrolled to. If the list is moving it
     * goes just after the last visible row, for example at 31 when row 30 is last visible, and is
     * left for checkRecyclerRunnable to reach.
     */
    void addMyComment(final String msg) {
        if (UserManager.getIns().isUserDataValid()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User user = UserManager.getIns().getUser();
                    Comment comment = new Comment();
                    comment.setUserId(user.getUserId());
                    comment.setUsername(user.getUsername());
                    comment.setAvatarUrl(user.getAvatarUrl());
                    comment.setType(1);
                    comment.setData(new Comment.DataBean(msg));
                    comment.setTime(System.currentTimeMillis());

                    LinearLayoutManager lastIndex = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int index = mAdapter.getData().size();
                    if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        mAdapter.getData().add(index, comment);
                        mAdapter.notifyItemRangeInserted(index, 1);
                        mRecyclerView.scrollToPosition(index);
                    } else {
                        index = lastIndex.findLastVisibleItemPosition();
                        mAdapter.getData().add(index + 1, comment);
                        mAdapter.notifyItemRangeInserted(index + 1, 1);
                        scrollNum.incrementAndGet();//记录有集合多少条下数据未显示,便于下轮循环快速显示
                    }
                }
            });
        }
    }

    private void toggleShowEditbar() {
        if (isEditbarShown()) {
            closeEditbar();
        } else {
            openEditbar();
        }
    }

    /**
     * The edit bar view comes from initViewPager, so this must not be called before initViews.
     */
    boolean isEditbarShown() {
        return layoutEditbar.getVisibility() == View.VISIBLE;
    }

    void closeEditbar() {
        KeyboardUtils.hideSoftInput(mActivity);
        mRecyclerView.setPadding(0, 0, 0, 0);
        layoutEditbar.setVisibility(View.GONE);
        btnShowEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Adds 58 dp of bottom padding so the last comments stay above the edit bar, jumps to the
     * newest comment, then focuses the field and opens the keyboard. closeEditbar removes the
     * padding again.
     */
    void openEditbar() {
        mRecyclerView.setPadding(0, 0, 0, ConvertUtils.dp2px(58));
        if (mAdapter.getData().size() > 0) {
            mRecyclerView.scrollToPosition(mAdapter.getData().size() - 1);
        }
        btnShowEdit.setVisibility(View.GONE);
        layoutEditbar.setVisibility(View.VISIBLE);
        editText.requestFocus();
        KeyboardUtils.showSoftInput(editText);
    }

    /**
     * The three share helpers build the same ShareBean from the user's share code, avatar and QR
     * url. The record share adds the reached question, and the winner share adds the prize text.
     */
    private void toOutShare() {
        User user = UserManager.getIns().getUser();
        ShareBean sb = new ShareBean(0, "gamepop");
        sb.shareCode = user.getShareCode();
        ShareBean.ImageInfo ii = new ShareBean.ImageInfo();
        sb.imageInfo = ii;
        ii.avatarPath = user.getAvatarUrl();
        ii.zxingUrl = BaseManager.getQrcodeUrl();
        ii.resultType = 0;
        ShareUtil.showShareShortDailog(this, sb, 40010804L);
    }

    private void toRecordShare(int scoreNum) {
        User user = UserManager.getIns().getUser();
        ShareBean sb = new ShareBean(0, "gamepop");
        sb.shareCode = user.getShareCode();
        ShareBean.ImageInfo ii = new ShareBean.ImageInfo();
        sb.imageInfo = ii;
        ii.avatarPath = user.getAvatarUrl();
        ii.zxingUrl = BaseManager.getQrcodeUrl();
        ii.resultType = 0;
        ii.scoreNum = scoreNum;
        ShareUtil.showShareShortDailog(this, sb, 0L);
    }

    private void toWinnerShare(String money) {
        User user = UserManager.getIns().getUser();
        ShareBean sb = new ShareBean(0, "gamepop");
        sb.shareCode = user.getShareCode();
        ShareBean.ImageInfo ii = new ShareBean.ImageInfo();
        sb.imageInfo = ii;
        ii.avatarPath = user.getAvatarUrl();
        ii.zxingUrl = BaseManager.getQrcodeUrl();
        ii.resultType = 0;
        ii.myBonus = money;
        ShareUtil.showShareShortDailog(this, sb, 0L);
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A screen with no stream finishes here as well, since onCreate skipped all setup.
        if (mStreamUrls == null || mStreamUrls.size() == 0) {
            finish();
            return;
        }
        MediaSoundManager.getInstance().loud();
        ToastManager.resumeToast();
    }

    @Override
    protected void onStop() {
        MediaSoundManager.getInstance().mute();
        ToastManager.stopToast();
        super.onStop();
    }

    public static final int TIME_REFRESH_ONLINE = 5000;
    /**
     * Number of inserted comments not yet scrolled to. Inserts increment it, each auto-scroll step
     * takes one, and a trim resets it to 0.
     */
    final AtomicInteger scrollNum = new AtomicInteger();
    long TIME_REFRESH_SPAN = 1200;
    boolean isTouch = false;
    /**
     * Auto-scroll loop started in onResume, running every 1200 ms. While comments are pending and
     * the list is not touched, it either trims the list or smooth-scrolls one step toward the end,
     * with a speed chosen by list size. It always reposts itself, so only removeCallbacks stops
     * it.
     */
    Runnable checkRecyclerRunnable = new Runnable() {
        @Override
        public void run() {
            //条数越多滚动越快：超过333条2倍速，超过166条5倍速，其余10倍速
            if (scrollNum.get() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTouch) {
                            if (mAdapter.getData().size() > MAX_COMMENT) {
                                mRecyclerView.stopScroll();
                                // Above 500 comments the oldest four fifths are dropped: 501
                                // comments remove 400 and leave 101. The view then jumps to the
                                // end and all pending scrolls are cleared.
                                int removeCount = mAdapter.getData().size() * 4 / 5;
                                for (int i = 0; i < removeCount; i++) {
                                    mAdapter.getData().remove(0);
                                }
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.scrollToPosition(mAdapter.getData().size() - 1);
                                scrollNum.getAndSet(0);
                            } else {
                                float s = 10;
                                if (mAdapter.getData().size() > 333) {
                                    s = 2;
                                } else if (mAdapter.getData().size() > 166) {
                                    s = 5;
                                }
                                ((ScollLinearLayoutManager) mRecyclerView.getLayoutManager()).setSpeedSlow(s);
                                mRecyclerView.smoothScrollToPosition(mAdapter.getData().size());
                                scrollNum.getAndDecrement();
                            }
                        }
                    }
                });
            }
            mHandler.postDelayed(checkRecyclerRunnable, TIME_REFRESH_SPAN);
        }
    };

    /**
     * Asks the message socket for a status refresh every 5 s while resumed; the online count comes
     * back as a totalLive event.
     */
    Runnable refershOnline = new Runnable() {
        @Override
        public void run() {
            MessageManager.getInstance().refreshStatus();
            mHandler.postDelayed(refershOnline, TIME_REFRESH_ONLINE);
        }
    };
    /**
     * Runs 1200 ms after resume. A player in status 6 is resumed and played, and the stall check
     * restarts with a fresh window in every case.
     */
    Runnable refreshPlayerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLQPlayer != null && mLQPlayer.getPlayerStatus() == 6) {
                mLQPlayer.doOnResume();
                mLQPlayer.play();
            }
            reStartCheckVideoIsNormalLooper();
        }
    };

    /**
     * Starts the three loopers and takes a screen-dim wake lock. Each resume acquires a new lock,
     * and onPause releases it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHandler.postDelayed(refreshPlayerRunnable, TIME_REFRESH_SPAN);
        mHandler.postDelayed(checkRecyclerRunnable, TIME_REFRESH_SPAN);
        mHandler.postDelayed(refershOnline, TIME_REFRESH_ONLINE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        // Everything started in onResume is stopped here. The adjust flag is cleared before
        // stopping the player, so event 4 or the 2 s retry will not restart playback while paused.
        KeyboardUtils.hideSoftInput(mActivity);
        mHandler.removeCallbacks(refreshPlayerRunnable);
        terminateCheckVideoConnectFailLooper();
        if (mLQPlayer != null) {
            mIsAdjustVideoStop = false;
            mLQPlayer.stop();
            mLQPlayer.doOnPause();
        }
        mHandler.removeCallbacks(checkRecyclerRunnable);
        mHandler.removeCallbacks(refershOnline);
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException; it
        // is caught so shutdown continues.
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageManager.getInstance().release();
        BarrageManager.getInstance().release();
        MediaSoundManager.getInstance().release();

        // Queued events are marked as run so any callback still pending cannot show dialogs or
        // finish a screen that is going away.
        if (mRunModelLinkedList != null) {
            for (RunModel tmp: mRunModelLinkedList) {
                tmp.hasRun = true;
            }
        }

        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), 0);
    }

    private void initLQListener() {
        // Player callbacks. updateTime stores the position, stops the player when the latest
        // socket event's showTime is more than 13 s ahead of the video, and fires due queued
        // events. onEvent shows or hides the loading bar and restarts play after a deliberate
        // stop.
        mLQListener = new LQPlayer.LQListener() {
            @Override
            public void updateTime(long mills, long duration) {
                mLastestVideoCallBackMills = mills;
                if (mAdjustVideoMills != 0 && mLQPlayer.getPlayerStatus() == 5) {
                    // Example: an event with showTime 40000 and a video position of 25000 gives
                    // 15000 > 13000, so playback stops. mAdjustVideoMills is reset so the stop
                    // happens once per event.
                    long videoCallBackCha = mAdjustVideoMills - mills;
                    if (videoCallBackCha > runDelay) { // 如果差距大于13s，就得把视频播放停掉
                        mAdjustVideoMills = 0;
                        mIsAdjustVideoStop = true;
                        mLQPlayer.stop();
                    }
                }
                checkMybeAnswer();
            }

            @Override
            public void onEvent(int eventId) {
                LogUtils.d("liveLoading", "onEvent eventId:" + eventId);
                switch (eventId) {
                    case 0:
                        if (pbLoading != null) {
                            LogUtils.d("liveLoading", "liveLoading VISIBLE eventId:" + eventId);
                            pbLoading.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                    case 3:
                        // Unlike event 0, these cases do not check pbLoading for null.
                        pbLoading.setVisibility(View.GONE);
                        break;
                    case 4:
                        if (mIsAdjustVideoStop && mLQPlayer != null) {
                            mIsAdjustVideoStop = false;
                            mLQPlayer.play();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Runs at most one queued event per progress callback: the head, once the video position has
     * reached its showTime. Its handler fallback later finds hasRun set and does nothing. Example:
     * a head with runTime 60000 fires on the first callback reporting 60000 ms or more.
     */
    private void checkMybeAnswer() {
        if (mRunModelLinkedList != null && mRunModelLinkedList.size() > 0) {
            RunModel runModel = mRunModelLinkedList.getFirst();
            if (runModel.runTime <= mLastestVideoCallBackMills) {
                if (!runModel.hasRun) {
                    runModel.runnable.run();
                    mRunModelLinkedList.remove(runModel);
                }
            }
        }
    }

}
