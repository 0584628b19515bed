/*
 * Plays a classroom episode on screen and is made complete by subclasses. Loading runs as a chain
 * of steps. The episode and its ticket are fetched, then an engine callback is built whose
 * main-thread handler turns room, keynote, stroke, chat, mic-queue, video and question events into
 * view updates. The activity's own handler uses integer message codes to order those steps. The
 * same codes drive keynote download progress, timed hiding of the bars, re-enabling of the
 * orientation listener and expiry of the top message. The inner controllers share the activity's
 * fields, mainly roomInfo, brightnessLevel and the video bitmap queues. Gestures on the keynote
 * area are routed to volume, brightness or horizontal-scroll handling.
 */
package com.vallenix.android.module.video.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothA2dp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.api.GetEpisodeApi;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.question.data.OptionType;
import com.vallenix.android.business.question.view.OptionItemButton;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.video.api.GetTicketApi;
import com.vallenix.android.module.video.data.EpisodeExtractInfo;
import com.vallenix.android.module.video.data.KeynoteInfo;
import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.data.UserInfo;
import com.vallenix.android.module.video.data.VideoQuestion;
import com.vallenix.android.module.video.data.VideoQuestionAnswer;
import com.vallenix.android.module.video.data.VideoQuestionSummary;
import com.vallenix.android.module.video.engine.CoreDispatcher;
import com.vallenix.android.module.video.fragment.ChatFragment;
import com.vallenix.android.module.video.fragment.ChatFragmentLand;
import com.vallenix.android.module.video.fragment.MicFragment;
import com.vallenix.android.module.video.fragment.StrokeFragment;
import com.vallenix.android.module.video.view.KeynoteContainer;
import com.vallenix.android.module.video.view.VideoView;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ApiCallback;
import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.DefaultApplication;
import unnamed.DeleteFavoriteEpisodeRequest;
import unnamed.DeleteFavoriteLectureEpisodeRequest;
import unnamed.DialogButtonClickIntent;
import unnamed.ReusingFragmentPagerAdapter;
import unnamed.EmptyCallback;
import unnamed.EpisodeExtractInfoRequest;
import unnamed.EpisodeFetcher;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import unnamed.HttpDownloader;
import unnamed.AppLogger;
import unnamed.LogUploadRequest;
import unnamed.MicQueueAdapter;
import unnamed.MicQueueLandAdapter;
import unnamed.NoSdcardException;
import unnamed.PathBuilder;
import unnamed.PdfDocuments;
import unnamed.R;
import unnamed.ScreenBrightnessUtils;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UserManager2;
import unnamed.WindowUiUtils;

/**
 * Subclasses supply room entry, ticket fetching, playback start, call-end handling and the current
 * user id. Implementing Handler.Callback lets the activity act as the callback of the handler it
 * creates in onCreate.
 */
public abstract class VideoActivity
        extends BaseActivity
        implements Handler.Callback {
    /**
     * Called by requestRoom with the current network type code, client type 2 and the app version
     * name.
     */
    protected abstract void enterRoom(int netType, int clientType, String appVersion);
    /**
     * Called by loadEpisode once the episode has arrived. The result must carry a non-null ticket
     * for loading to go on; a null ticket or a failure posts message 12, which shows the init-fail
     * dialog.
     */
    protected abstract void fetchTicket(ApiCallback<GetTicketApi.ApiResult> callback);
    /**
     * Runs from initPlayback right after createEngineCallback, so engineCallback and
     * coreDispatcher already exist when it runs.
     */
    protected abstract void onPlayStart();
    /**
     * Invoked by phoneStateReceiver when the phone state returns to idle.
     */
    protected abstract void onCallEnded();
    /**
     * Used by appendChatMessage to position the portrait chat list before a message is added.
     */
    protected abstract int getCurrentUserId();

    /**
     * Filled from the route. episodeId must be positive, or onCreate stops early; lectureId is
     * only used when marking the episode as a favorite.
     */
    @PathVariable
    protected long lectureId;
    @PathVariable
    protected long episodeId;
    /**
     * Passed to the episode, favorite and download requests and to the keynote file path, so every
     * request for this episode uses the same prefix.
     */
    @PathVariable
    protected String kePrefix;
    /**
     * Forwarded to the favorite, extract-info and keynote download requests.
     */
    @RequestParam
    protected int bizType;
    /**
     * When false, both favorite switches are hidden and the favorite state is never fetched.
     */
    @RequestParam
    boolean favoriteEnable = true;

    /**
     * Created in initViews; null before that. onRoomReady and the question callbacks dereference
     * it.
     */
    protected QuestionController questionController;
    /**
     * Stays null until initViews, which is why refreshMicQueue checks it before refreshing.
     */
    protected MicQueuePanel micQueuePanel = null;
    /**
     * Set first in onDestroy. handleMessage, the engine callback handler and MicQueuePanel.refresh
     * check it so that late messages are dropped.
     */
    protected boolean isDestroyed = false;
    /**
     * Set when the engine reports error 409. After that, engine errors only dismiss the init
     * dialog and no second alert is shown.
     */
    protected boolean isKicked = false;
    /**
     * True only once the episode id has passed validation. onDestroy skips all teardown when it is
     * false, because the handler and receivers were never created.
     */
    protected boolean isInitialized = false;
    protected static final String logTag = VideoActivity.class.getName();

    //Video
    private ConcurrentHashMap<Integer, LinkedBlockingQueue<RotationBitmap>> videoBitmapQueues =
            new ConcurrentHashMap<Integer, LinkedBlockingQueue<RotationBitmap>>();


    /**
     * Both are set by the loadEpisode callbacks. Once both are non-null, a later loadEpisode posts
     * the loaded message without any network call.
     */
    protected Episode episode;
    protected Ticket ticket;

    /**
     * Main-thread handler whose callback is this activity. Its integer codes sequence
     * initialization, keynote download results, bar auto-hide, orientation re-enabling and
     * top-message expiry.
     */
    protected Handler handler;
    /**
     * Neither view is bound in this class, yet initViews and showKeynotePage use them, so they
     * must be non-null before those run.
     */
    protected View fullscreenButton;
    protected TextView keynotePageText;

    /**
     * Makes restoreBrightness do its work only once per activity instance, even though both
     * onResume and initControls call it.
     */
    private boolean brightnessRestored = false;
    /**
     * A value of -1 means the system brightness has not been read yet. onWindowFocusChanged
     * compares it with the current system value to notice changes made while the window had no
     * focus.
     */
    private int lastSystemBrightness = -1;
    /**
     * The level last applied through setBrightness, 0 to 255 when it comes from the seek bar or
     * the gesture clamp. It is saved under brightnessKey across instance state.
     */
    private int brightnessLevel = -1;
    //Controllers
    protected VideoController videoController;
    /**
     * The three controllers are created in onCreate before initViews, because touch listeners set
     * up there reach them through the gesture callbacks.
     */
    protected BrightnessController brightnessController;
    protected VolumeController volumeController;
    protected GestureHandler gestureHandler;

    /**
     * The fields annotated with BindView are injected by ButterKnife from the view ids of the
     * activity_play layout returned by getLayoutId.
     */
    @BindView(R.id.chat_input)
    protected EditText chatInputView;
    @BindView(R.id.bottom_bar)
    protected ViewGroup bottomBar;
    @BindView(R.id.chat_area)
    protected ViewGroup chatArea;
    @BindView(R.id.chat_input_area)
    protected ViewGroup chatInputArea;
    /**
     * Holds the chat page at index 0 and the mic page at index 1, in that order from
     * setupChatAdapter. getChatFragment and getMicFragment depend on it.
     */
    @BindView(R.id.chat_port_main_container)
    protected ViewPager chatPortContainer;
    @BindView(R.id.chat_port_tabs)
    protected SmartTabLayout chatPortTabs;
    /**
     * The cover, the keynote and the reload prompt are shown alternately by showCoverOnly,
     * showKeynoteOnly and showRefreshKeynote; each of these makes one visible and hides the other
     * two.
     */
    @BindView(R.id.cover_page)
    protected ViewGroup coverContainer;
    @BindView(R.id.keynote_inner_container)
    protected ViewGroup keynoteContainer;
    @BindView(R.id.refresh_keynote_container)
    protected ViewGroup refreshKeynoteContainer;
    @BindView(R.id.keynote_view)
    protected ImageView keynoteView;
    /**
     * Receives the page's unscaled width and height in showKeynotePage, before the width limit is
     * applied.
     */
    @BindView(R.id.keynote_wrapper)
    KeynoteContainer keynoteWrapperView;


    /**
     * The wrapper's size changes with orientation: it matches the parent in landscape and is
     * keynoteHeight tall in portrait.
     */
    @BindView(R.id.play_area)
    protected ViewGroup playArea;
    @BindView(R.id.play_area_wrapper)
    protected ViewGroup playAreaWrapper;
    @BindView(R.id.back_port)
    protected View backPortView;

    //封面相关
    @BindView(R.id.cover_teacher_name)
    protected TextView coverTeacherNameView;
    @BindView(R.id.cover_episode_time)
    protected TextView coverEpisodeTimeView;
    @BindView(R.id.cover_episode_title)
    protected TextView coverEpisodeTitleView;
    @BindView(R.id.cover_load_progress)
    protected ProgressBar coverLoadProgressView;
    @BindView(R.id.keynote_reload)
    protected View keynoteReloadView;

    //Bars
    @BindView(R.id.title_bar)
    protected View titleBarContainer;
    @BindView(R.id.video_bar_mask)
    protected View barMaskView;
    /**
     * The portrait and landscape title bars swap inside titleBarContainer. Toggling the bars
     * changes the container's visibility, not these two.
     */
    @BindView(R.id.title_bar_port)
    protected RelativeLayout titleBarPort;
    @BindView(R.id.title_bar_land)
    protected RelativeLayout titleBarLand;
    @BindView(R.id.video_top_tip)
    protected View topTipContainer;



    //横屏
    @BindView(R.id.right_container_land)
    protected ViewGroup landRightContainer;
    @BindView(R.id.land_bar_back)
    protected View landBarBackView;
    @BindView(R.id.land_bar_more)
    protected View landBarMoreView;
    /**
     * Set to the episode title in showEpisodeInfo.
     */
    @BindView(R.id.land_bar_title)
    protected TextView landBarTitle;
    /**
     * Shows the most recent engine message in landscape; refreshTopMessage hides it again after a
     * minute.
     */
    @BindView(R.id.chat_top_message_land)
    protected TextView topMessageLandView;

    @BindView(R.id.port_favorite_switch)
    protected ImageView portFavoriteSwitch;
    @BindView(R.id.play_chat_switch)
    protected ImageView chatSwitchView;
    @BindView(R.id.land_lock_switch)
    protected ImageView landLockSwitch;
    @BindView(R.id.land_favorite_switch)
    protected ImageView landFavoriteSwitch;
    /**
     * Both guide overlays disappear on their first touch and return false, so that touch still
     * reaches the views beneath.
     */
    @BindView(R.id.land_play_guide)
    protected View landGuideView;
    @BindView(R.id.port_play_guide)
    protected View portGuideView;

    //拖动音量或者亮度
    @BindView(R.id.controller_container)
    ViewGroup controllerContainer;
    /**
     * Shared by the brightness and volume controllers. Whichever controller shows the container
     * first sets the label, icon and progress maximum.
     */
    @BindView(R.id.controller_tip)
    protected TextView controllerTipTextView;
    @BindView(R.id.controller_img)
    protected ImageView controllerImageView;
    @BindView(R.id.controller_seekbar)
    protected ProgressBar controllerProgressBar;

    //视频
    @BindView(R.id.keynote_container)
    protected ViewGroup videoContainer;
    /**
     * Forwards every touch to playArea. A press cancels the pending bar hide and the release
     * schedules a new one.
     */
    @BindView(R.id.play_area_mask)
    View playAreaMask;
    /**
     * Small teacher video. isTeacherSmallVisible allows it only in landscape with the chat panel
     * open and someone else in the big view.
     */
    @BindView(R.id.video_teacher)
    VideoView videoTeacherView;
    /**
     * The big video shows the user whose id is roomInfo.videoBigUid, fed from the bitmap queue
     * picked in bindVideoView.
     */
    @BindView(R.id.video_big_view)
    protected VideoView videoBigView;
    @BindView(R.id.mic_teacher_video_little_switch)
    ImageView videoTeacherStatusView;
    @BindView(R.id.video_big_switch_port)
    ImageView videoBigSwitchPortView;
    @BindView(R.id.live_mic_video_port)
    protected ImageView videoCaptureSwitchPortView;
    @BindView(R.id.video_big_switch_land)
    ImageView videoBigSwitchLandView;
    @BindView(R.id.live_mic_video_land)
    protected ImageView videoCaptureSwitchLandView;
    @BindView(R.id.mic_teacher_area_land)
    ViewGroup teacherStatusLandArea;

    @BindView(R.id.mic_teacher_name_land)
    protected TextView teacherNameViewLand;
    @BindView(R.id.mic_teacher_name_online_land)
    protected TextView teacherOnlineViewLand;
    @BindView(R.id.mic_student_area_land)
    protected ViewGroup studentMicAreaLand;
    @BindView(R.id.mic_student_name_land)
    protected TextView studentNameViewLand;
    /**
     * Expands or collapses the landscape mic list; MicQueuePanel also resets its icon whenever the
     * list is refilled.
     */
    @BindView(R.id.mic_queue_switch_land)
    protected ImageView micQueueSwitchViewLand;
    @BindView(R.id.mic_queue_land_divider)
    protected View micQueueDividerLand;
    @BindView(R.id.mic_queue_land)
    protected ListView micQueueListLand;

    @BindView(R.id.more_menu)
    protected ViewGroup moreMenu;

    /**
     * Ranges 0 to 255 once initControls sets its maximum, matching the values given to
     * setBrightness.
     */
    @BindView(R.id.more_menu_brightness_bar)
    SeekBar brightnessBar;

    //题目
    @BindView(R.id.video_question_summary_wrapper)
    protected ViewGroup questionSummaryWrapper;
    /**
     * The option bar is shown while a question is open. The summary container replaces it once the
     * user has answered or the question has ended.
     */
    @BindView(R.id.video_question_bar)
    protected ViewGroup questionBar;
    @BindView(R.id.video_question_options)
    protected LinearLayout questionOptionsContainer;
    @BindView(R.id.video_question_summary_container)
    protected ViewGroup questionSummaryContainer;
    @BindView(R.id.video_question_users_container)
    protected ViewGroup questionUsersContainer;
    @BindView(R.id.video_question_answers)
    protected LinearLayout questionAnswerContainer;
    @BindView(R.id.video_question_answering)
    protected TextView questionAnsweringView;
    @BindView(R.id.video_question_summary_users)
    protected TextView questionUsersView;
    @BindView(R.id.video_question_summary_rate)
    protected TextView questionRateView;
    @BindView(R.id.video_question_submit)
    protected View questionSubmitView;

    /**
     * Both are created together in createEngineCallback, with the dispatcher wrapping the
     * callback. They remain null until initPlayback runs.
     */
    protected com.vallenix.android.module.video.engine.Callback engineCallback;
    protected CoreDispatcher coreDispatcher;
    /**
     * Null until the first room-info callback arrives. Most engine handlers and controllers
     * dereference it, so they rely on room info coming first.
     */
    protected RoomInfo roomInfo;
    /**
     * Kept so that a running episode request can be cancelled by a new loadEpisode or by
     * onDestroy.
     */
    private GetEpisodeApi episodeApi;
    /**
     * Built in setupChatAdapter and shared by the portrait ViewPager and its tab strip.
     */
    protected ReusingFragmentPagerAdapter chatPagerAdapter = null;            //聊天和连麦切换实例
    /**
     * Added in initViews into the landscape chat container; it receives the same room info and
     * messages as the portrait chat page.
     */
    protected ChatFragmentLand landChatFragment = null;

    /**
     * Cached Configuration orientation. It is refreshed by initViews and onOrientationChanged, and
     * isPortrait and isLandscape read it.
     */
    protected int screenOrientation;
    /**
     * Pixel sizes computed once in initViews and reused by the orientation layouts.
     */
    private int screenWidth, keynoteHeight, normalPadding, landChatWidth, screenHeight;
    /**
     * A value of -1 means no baseline angle has been taken yet; the next sensor reading becomes
     * the reference.
     */
    private int lastOrientationAngle;
    /**
     * Upper bound for the rendered keynote width. It is smaller on low-memory devices, see
     * computeMaxKeynoteWidth.
     */
    private int maxKeynoteWidth;
    /**
     * Open document of the downloaded keynote. It is opened by prepareKeynote and closed when a
     * keynote with another id arrives or in onDestroy.
     */
    private PdfDocuments.PdfSource keynoteReader;
    /**
     * Keynote id, page count and current page index, taken from the engine or built by
     * prepareKeynote with page 0.
     */
    protected KeynoteInfo keynoteInfo;
    /**
     * Allocated once, from the size of the first page rendered, and reused for every later page.
     */
    private Bitmap keynoteBitmap = null;
    /**
     * Non-null once a download task has been started, and not cleared when it finishes. A later
     * loadKeynote therefore does nothing; reloadKeynote cancels and clears it first.
     */
    private KeynoteLoadTask loadKeynoteTask = null;
    protected GestureDetector gestureDetector;
    protected OrientationEventListener orientationListener;
    /**
     * When true, the orientation listener does not rotate the screen, and the lock switch has
     * pinned the current rotation.
     */
    private boolean orientationLocked = false;
    /**
     * Updated by the favorite fetch and by toggleFavorite. If it is false at onDestroy, a
     * "disfavor" broadcast carrying the episode id is sent.
     */
    private boolean isFavorite = false;
    /**
     * Latest engine message, kept while in portrait so applyLandscapeLayout can show it later;
     * cleared by message 60.
     */
    private Message topMessage;

    /**
     * Also set as the activity's volume-control stream, so the hardware keys and the left-side
     * drag adjust the same stream.
     */
    int volumeStream = AudioManager.STREAM_MUSIC;
    protected AudioManager audioManager;
    /**
     * Bundle key under which brightnessLevel survives recreation.
     */
    private final String brightnessKey = "brightness";

    /**
     * Order matters in onCreate. The handler must exist before changeOrientation and initViews
     * post to it, and the controllers must exist before touches can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(logTag, "onCreate");
        // An episode id of zero or below stops here, leaving isInitialized false so onDestroy
        // releases nothing.
        if (!isEpisodeValid()) {
            illegalCall();
            return;
        }

        isInitialized = true;
        handler = new Handler(this);
        // Computed before any page is rendered, because showKeynotePage scales pages against it.
        computeMaxKeynoteWidth();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeController = new VolumeController();
        setVolumeControlStream(volumeStream);
        brightnessController = new BrightnessController();
        gestureHandler = new GestureHandler();
        gestureDetector = new GestureDetector(this, gestureHandler);

        // Paired with unregisterReceivers in onDestroy, which runs only when initialization got
        // this far.
        registerReceivers();

        // Requests portrait at start. This also queues message 56, which re-enables the
        // orientation listener a second later, after initViews has created it.
        changeOrientation(Configuration.ORIENTATION_PORTRAIT);
        initViews();
        // Posting message 1 instead of loading directly lets onCreate return first; the init
        // dialog and loadEpisode run on a later loop pass.
        sendInitMessage();
    }

    /**
     * Lays the window out full screen under a transparent status bar.
     */
    @Override
    protected void setStatusBar() {
        WindowUiUtils.setFullscreenLayout(getWindow());
        //状态栏透明
        WindowUiUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }

    /**
     * The screen is kept on while the activity is started; onStop clears the flag again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        keepScreenOn();
    }

    /**
     * The brightness helper is given -1 when focus is lost. When focus returns, the stored level
     * is reapplied, or a system level the user changed meanwhile is adopted.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BaseActivity activity = getActivity();
        if (!hasFocus) {
            // 恢复系统亮度
            ScreenBrightnessUtils.setScreenBrightness(activity, -1);
        } else {
            // 未调节系统亮度
            if (lastSystemBrightness == ScreenBrightnessUtils.getScreenBrightness(activity)) {
                // The system value still matches the last reading, so the activity's own level is
                // reapplied.
                setBrightness(this.brightnessLevel, true);
            }
            // 已调节系统亮度
            else {
                // The system brightness changed while the window was unfocused. The new value
                // becomes both the baseline and the applied level.
                lastSystemBrightness = ScreenBrightnessUtils.getScreenBrightness(activity);
                setBrightness(lastSystemBrightness, true);
            }
        }
    }

    /**
     * Rotation is handled here without recreating the activity; onOrientationChanged switches
     * between the two layouts.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.debug(logTag, "onConfigurationChanged");
        onOrientationChanged();
    }

    /**
     * The brightness is saved before calling super so it travels with the rest of the instance
     * state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(brightnessKey, brightnessLevel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is missing, so a bundle without it restores
        // brightness 0.
        this.brightnessLevel = savedInstanceState.getInt(brightnessKey);
    }

    /**
     * In landscape, Back only returns to portrait; in portrait it runs the onExit hook and then
     * leaves.
     */
    @Override
    public void onBackPressed() {
        if (isLandscape()) {
            unlockOrientation();
        } else {
            onExit();
            super.onBackPressed();
        }
    }

    /**
     * Hook for subclasses that runs just before a portrait Back closes the activity.
     */
    protected void onExit() {
    }

    /**
     * Message 1 starts the loading chain in handleMessage.
     */
    protected void sendInitMessage() {
        handler.sendEmptyMessage(1);
    }

    /**
     * restoreBrightness has effect only on its first call, so later resumes leave the level as it
     * is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreBrightness();
    }

    /**
     * Lets the screen turn off again while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        allowScreenOff();
    }

    /**
     * Teardown runs only after a successful onCreate. It cancels the pending network and download
     * work, closes the keynote document and stops both video renderers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.debug(logTag, "onDestroy");
        if (!isInitialized) {
            return;
        }
        // Set before anything else, so that handler messages or engine callbacks arriving during
        // teardown are ignored.
        isDestroyed = true;
        handler.removeCallbacksAndMessages(this);
        if (episodeApi != null) {
            episodeApi.cancel();
        }
        if (this.loadKeynoteTask != null) {
            this.loadKeynoteTask.cancel(true);
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (keynoteReader != null) {
            keynoteReader.close();
            keynoteReader = null;
        }
        unregisterReceivers();
        // The bitmap is recycled only after the reader that renders into it has been closed.
        if (keynoteBitmap != null && !keynoteBitmap.isRecycled()) {
            keynoteBitmap.recycle();
        }
        // If the episode is not a favorite when the screen closes, other listeners are told with a
        // "disfavor" broadcast that carries the episode id.
        if (!isFavorite) {
            Intent disfavorIntent = new Intent("disfavor");
            disfavorIntent.putExtra("episode_id", episodeId);
            AppRuntime.getInstance().broadcast(disfavorIntent);
        }

        if (videoBigView != null) {
          videoBigView.stopRendering();
        }
        if (videoTeacherView != null) {
          videoTeacherView.stopRendering();
        }
    }

    /**
     * Adds the exam-notice and network-change actions to the receivers registered by the base
     * activity.
     */
    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("mkds.notify.exam", this)
                .addReceiver("network.status.change", this);
    }

    /**
     * A button click on one of the five dialogs listed below, an exam notice, or a network change
     * reaches this method; each leads to finishing or re-entering the room.
     */
    @Override
    public void onBroadcast(Intent intent) {
        boolean handled = false;

        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent ibc = new DialogButtonClickIntent(intent);
            // A button press in any of these dialogs closes the activity; clicks on other dialogs
            // go to the base class.
            Class[] dialogClasses = {InitFailDialog.class, AuthErrorAlertDialog.class, NetworkErrorAlertDialog.class,
                    KickedErrorAlertDialog.class, ServerErrorAlertDialog.class};
            for (Class dialogClass : dialogClasses) {
                if (ibc.isShownBy(this, dialogClass)) {
                    handled = true;
                }
            }
            if (handled) {
                finish();
            }
        } else if (intent.getAction().equals("mkds.notify.exam")) {
            // An exam notice closes the screen.
            finish();
        } else if ("network.status.change".equals(intent.getAction())) {
            // On a network change, the user is warned when on mobile data and the room is entered
            // again.
            showMobileDataRemind();
            requestRoom();
        }
        // handled is set only by the dialog branch, so exam and network intents are also passed to
        // the base class.
        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    /**
     * Handles the activity's own message codes and returns false for codes it does not match. Once
     * destroyed, it ignores every message.
     */
    @Override
    public boolean handleMessage(android.os.Message msg) {
        if (isDestroyed) {
            return false;
        }
        boolean handled = false;
        AppLogger.debug(logTag, "handleMessage: " + msg.what);
        switch (msg.what) {
            // Start of the chain: shows the init dialog and fetches the episode.
            case 1:
                handled = true;
                AppLogger.debug(logTag, "MSG_INITIALIZED");
                mContextDelegate.showDialog(InitDialog.class);
                loadEpisode();
                break;

            // Posted when both the episode and the ticket are present. It fills in the cover and
            // builds the engine callback.
            case 11:
                handled = true;
                AppLogger.debug(logTag, "MSG_EPISODE_LOADED");
                showEpisodeInfo();
                initPlayback();
                break;

            // Codes 2 and 12 are posted by notifyInitFailed and the loadEpisode failure paths.
            // This case, together with 37, swaps the init dialog for the init-fail dialog.
            case 2:
            case 12:
            case 37:
                handled = true;
                mContextDelegate.dismissDialog(InitDialog.class);
                mContextDelegate.showDialog(InitFailDialog.class);
                break;

            // Posted on the first room-info callback. It ends the init dialog and schedules
            // message 59 to fire one minute later.
            case 5:
                handled = true;
                mContextDelegate.dismissDialog(InitDialog.class);
                handler.sendEmptyMessageDelayed(59, 60 * 1000);
                break;

            // Makes the cover's download progress bar visible when a keynote download starts.
            case 21:
                handled = true;
                coverLoadProgressView.setVisibility(View.VISIBLE);
                break;

            // Posted after a successful download; prepareKeynote opens the document and renders
            // the current page.
            case 22:
                handled = true;
                prepareKeynote();
                break;

            // Posted when the download or opening fails; it shows the reload prompt instead of the
            // cover.
            case 23:
                handled = true;
                showRefreshKeynote();
                break;

            // The percentage computed by DownloadProgressListener.
            case 25:
                handled = true;
                Bundle b = msg.getData();
                int progress = b.getInt("keynote.download.progress");
                coverLoadProgressView.setProgress(progress);
                break;

            case 26:
                handled = true;
                coverLoadProgressView.setProgress(100);
                break;

            // Fires five seconds after scheduleBarsHide unless cancelBarsHide removed it first.
            case 51:
                handled = true;
                setBarsVisible(false);
                break;

            // Posted by scheduleOrientationReset one second after an orientation change or unlock,
            // so the listener does not react while the screen is still turning.
            case 56:
                handled = true;
                orientationListener.enable();
                break;

            case 59:
                handled = true;
                AppRuntime.getInstance().sendAction("video.count");
                break;

            // Fires 60 seconds after refreshTopMessage, clearing the landscape message.
            case 60:
                handled = true;
                topMessageLandView.setVisibility(View.GONE);
                topMessage = null;
                break;
        }

        return handled;
    }

    /**
     * The message is always stored, but it is only shown right away in landscape; in portrait it
     * waits for applyLandscapeLayout.
     */
    public void handleEngineMessage(Message message) {
        topMessage = message;
        if (isLandscapeOrientation(screenOrientation)) {
            refreshTopMessage();
        }
    }

    /**
     * Listens for phone-state changes, wired headset plugging and Bluetooth A2DP connection
     * changes; the two receivers are declared at the end of the class.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(TelephonyManager.EXTRA_STATE_IDLE);
        registerReceiver(phoneStateReceiver, intentFilter);
        IntentFilter headSetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headSetFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetReceiver, headSetFilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(headsetReceiver);
    }

    /**
     * Zero or negative ids are rejected before anything else is set up.
     */
    protected boolean isEpisodeValid() {
        return episodeId > 0;
    }

    /**
     * Reads the layout dimensions, wires every click and touch listener, adds the stroke and
     * landscape chat fragments and creates the inner controllers.
     */
    protected void initViews() {
        screenOrientation = getResources().getConfiguration().orientation;
        normalPadding = getResources().getDimensionPixelOffset(R.dimen.padding_normal);
        // Width of the open landscape chat panel minus half a button size. It is used as the chat
        // switch's right margin while the panel is open.
        landChatWidth = getResources().getDimensionPixelOffset(R.dimen.play_right_container_w) -
                getResources().getDimensionPixelOffset(R.dimen.image_btn_size) / 2;
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
        // Needs screenWidth and screenHeight, which are read just above.
        computeKeynoteHeight();

        // Shows the cover with the bars visible, then schedules them to hide after five seconds.
        showCoverOnly();
        setBarsVisible(true);
        scheduleBarsHide();

        resetTopTipWidth();

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Statistics2.getInstance().onEvent(getActivity(), "video_fullscreen");
                changeOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }
        });

        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBars();
            }
        });

        backPortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        landBarBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockOrientation();
            }
        });

        // The stroke fragment is added under a fixed tag, and getStrokeFragment finds it by that
        // same tag. commitAllowingStateLoss lets the commit proceed even after state has been
        // saved.
        FragmentManager fragmentManager = getSupportFragmentManager();
        StrokeFragment strokes = StrokeFragment.newInstance(episodeId, -1, -1, -1);
        fragmentManager.beginTransaction().add(R.id.stroke_container, strokes, "com.vallenix.android.uni.Replay.stroke").commitAllowingStateLoss();


        // The adapter must exist before the ViewPager and tab strip are connected below.
        setupChatAdapter();

        chatPortContainer.setAdapter(chatPagerAdapter);
        chatPortTabs.setViewPager(chatPortContainer);


        // After a one-second pause following each programmatic orientation change, the next
        // reading becomes the baseline. A turn of more than 30 degrees from it, with auto-rotate
        // on and no lock, hands rotation to the sensor.
        orientationListener = new OrientationEventListener(getBaseContext()) {
            @Override
            public void onOrientationChanged(int angle) {
                if (-1 == lastOrientationAngle) {
                    lastOrientationAngle = angle;
                }
                if (!orientationLocked && isAutoRotateEnabled()) {
                    // The difference wraps around 360. For a baseline of 350 and a reading of 20,
                    // abs gives 330, which becomes 30 and is not over the threshold. For 0 and 90,
                    // the delta is 90 and rotation is released.
                    int delta = Math.abs(lastOrientationAngle - angle);
                    delta = delta > 180 ? 360 - delta : delta;
                    if (delta > 30) {
                        // The listener turns itself off and scheduleOrientationReset re-enables it
                        // a second later with a fresh baseline, so a single turn triggers one
                        // change.
                        disable();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        scheduleOrientationReset();
                    }
                }
            }
        };

        // Wires the landscape mic-queue toggle; the list itself fills only once room info exists.
        micQueuePanel = new MicQueuePanel();
        micQueuePanel.bindListeners();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        landChatFragment = new ChatFragmentLand();
        ft.add(R.id.chat_container_land, landChatFragment);
        ft.commitAllowingStateLoss();

        // Opens or closes the landscape chat panel. It moves the chat switch to stay beside the
        // panel and shows or hides the small teacher video to match.
        chatSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (landRightContainer.getVisibility() == View.VISIBLE) {
                    landRightContainer.setVisibility(View.GONE);
                    chatSwitchView.setImageResource(R.drawable.video_chat_expand);
                    setChatSwitchMargin(normalPadding);
                    videoController.hideVideoView(videoTeacherView);
                    Statistics2.getInstance().onEvent(getActivity(), "fb_video_chat_land_collapse");
                } else {
                    landRightContainer.setVisibility(View.VISIBLE);
                    landChatFragment.scrollToBottom();
                    chatSwitchView.setImageResource(R.drawable.video_chat_collapse);
                    setChatSwitchMargin(landChatWidth);
                    videoController.showTeacherVideo();
                    Statistics2.getInstance().onEvent(getActivity(), "fb_video_chat_land_expand");
                }
            }
        });

        // Touches on the keynote go to the gesture detector. ACTION_UP is also passed to
        // onTouchUp, which ends the volume or brightness feedback after a drag. Returning true
        // keeps the rest of the gesture coming here.
        keynoteContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                gestureDetector.onTouchEvent(motionEvent);

                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    gestureHandler.onTouchUp(motionEvent);
                }
                return true;
            }
        });

        keynoteReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadKeynote();
            }
        });
        // Returning false after hiding the guide lets the same touch continue to the views
        // underneath.
        landGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                landGuideView.setVisibility(View.GONE);
                return false;
            }
        });
        portGuideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                portGuideView.setVisibility(View.GONE);
                return false;
            }
        });

        // The mask swallows the touch but replays it into playArea, holding the bars open while a
        // finger is down.
        playAreaMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancelBarsHide();

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scheduleBarsHide();
                }
                playArea.dispatchTouchEvent(event);
                return true;
            }
        });

        // 0: speaker video, 20: teacher video
        videoBitmapQueues.put(0, new LinkedBlockingQueue<RotationBitmap>(48));
        // Both queues hold up to 48 frames and are shared with the engine callback through
        // setVideoBmpMap. bindVideoView picks a queue by the same keys.
        videoBitmapQueues.put(20, new LinkedBlockingQueue<RotationBitmap>(48));
        this.videoController = new VideoController();
        videoController.bindControls();

        // bindSubmit hides both question panels, so no question is visible until the room reports
        // one.
        this.questionController = new QuestionController();
        questionController.bindSubmit();


        // This relies on videoController and questionController being created above, because
        // onOrientationChanged calls videoController.setVideoBigLayout.
        onOrientationChanged();
        // Runs last, once every view listener above is set, so the favorite, lock, menu and
        // brightness controls are wired on top.
        initControls();
    }

    /**
     * Page order matters: getChatFragment reads page 0 and getMicFragment reads page 1.
     */
    protected void setupChatAdapter() {
        chatPagerAdapter = new ReusingFragmentPagerAdapter(getActivity().getSupportFragmentManager(),
                FragmentPagerItems.with(getActivity())
                        .add(R.string.play_tab_chat, ChatFragment.class)
                        .add(R.string.play_tab_mic, MicFragment.class)
                        .create());
    }

    /**
     * Clears the rotation lock and its icon, then forces portrait.
     */
    protected void unlockOrientation() {
        orientationLocked = false;
        landLockSwitch.setImageResource(R.drawable.video_rotate_unlock);
        changeOrientation(Configuration.ORIENTATION_PORTRAIT);
    }


    /**
     * The keynote area is 4:3, limited to half the screen height. A 1080-pixel width gives 810. A
     * 1200 by 1600 screen gives 900, which is capped to 800.
     */
    private void computeKeynoteHeight() {
        // 4:3 keynote area
        keynoteHeight = (int) (screenWidth / (4 / 3.0f));
        if (keynoteHeight > screenHeight / 2) {
            keynoteHeight = screenHeight / 2;
        }
        applyKeynoteHeight();
    }

    /**
     * Changes only the right margin of the existing layout params; the others are kept.
     */
    protected void setChatSwitchMargin(int right) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) chatSwitchView.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, right, params.bottomMargin);
    }

    /**
     * Any value other than landscape requests portrait. In both cases the orientation listener is
     * paused for a second.
     */
    protected void changeOrientation(int orientation) {
        if (isLandscapeOrientation(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        scheduleOrientationReset();
    }


    /**
     * Clearing the angle makes the next sensor reading the new baseline. Removing a pending
     * message 56 first leaves only one re-enable queued.
     */
    private void scheduleOrientationReset() {
        lastOrientationAngle = -1;
        handler.removeMessages(56);
        handler.sendEmptyMessageDelayed(56, 1000);
    }

    /**
     * Reads the system auto-rotate setting; a missing setting counts as disabled.
     */
    protected boolean isAutoRotateEnabled() {
        boolean enabled = false;
        try {
            enabled = 1 == android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        }
        catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Values that are neither portrait nor landscape change nothing. Each branch also resets the
     * big-video switches through VideoController.
     */
    protected void onOrientationChanged() {
        screenOrientation = getResources().getConfiguration().orientation;
        if (isLandscapeOrientation(screenOrientation)) {
            applyLandscapeLayout();
            videoController.setVideoBigLayout(false);
        } else if (isPortraitOrientation(screenOrientation)) {
            applyPortraitLayout();
            videoController.setVideoBigLayout(true);
        }
    }

    /**
     * Landscape makes the play area fill the screen, hides the portrait chat, collapses the side
     * panel and shows the stored top message.
     */
    protected void applyLandscapeLayout() {
        Statistics2.getInstance().onEvent(getActivity(), "fb_video_cross");
        enterFullscreen();
        chatArea.setVisibility(View.GONE);
        setPlayAreaSize(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setViewSize(topTipContainer, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        showLandscapeBars();
        chatSwitchView.setImageResource(R.drawable.video_chat_expand);
        chatSwitchView.setVisibility(View.VISIBLE);
        setChatSwitchMargin(normalPadding);
        topMessageLandView.setVisibility(View.VISIBLE);
        //refresh top info
        refreshTopMessage();
    }

    /**
     * Limits the top tip to the portrait screen width; landscape widens it back to match_parent.
     */
    private void resetTopTipWidth() {
        setViewSize(topTipContainer, screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Portrait restores the keynote height and the portrait chat area, and hides the
     * landscape-only panel, top message and small teacher video.
     */
    protected void applyPortraitLayout() {
        Statistics2.getInstance().onEvent(getActivity(), "fb_video_vertical");
        exitFullscreen();
        applyKeynoteHeight();
        resetTopTipWidth();
        chatArea.setVisibility(View.VISIBLE);
        showPortraitBars();
        chatSwitchView.setVisibility(View.GONE);
        landRightContainer.setVisibility(View.GONE);
        topMessageLandView.setVisibility(View.GONE);
        videoController.hideVideoView(videoTeacherView);
    }

    /**
     * True only in landscape while the side chat panel is open; the small teacher video depends on
     * it.
     */
    protected boolean isLandscapeChatVisible() {
        return isLandscape() && landRightContainer.getVisibility() == View.VISIBLE;
    }

    private void applyKeynoteHeight() {
        setPlayAreaSize(RelativeLayout.LayoutParams.MATCH_PARENT, keynoteHeight);
    }
    /**
     * Builds a one-line marquee from the role label, the sender's name and the content. It
     * restarts a 60-second timer that hides it; messages with no content just hide the view.
     */
    private void refreshTopMessage() {
        if (topMessage == null || topMessage.getContent() == null || topMessage.getContent().length() == 0) {
            topMessageLandView.setVisibility(View.GONE);
            return;
        }
        // Only the room's teacher id gets the teacher label; every other sender is labelled as an
        // assistant.
        boolean isTeacher = topMessage.getUserId() == roomInfo.getTeacherId() ? true : false;
        String userType = isTeacher ? getString(R.string.user_role_teacher) : getString(R.string.user_role_assistant);
        String chatRole = String.format(getString(R.string.chat_role), userType);
        String name = isTeacher ? roomInfo.getTeacherName() : topMessage.getNickname();
        if (StringUtils2.isEmpty(name)) {
            // When no name is available, the numeric user id is shown instead.
            name = "" + topMessage.getUserId();
        }
        topMessageLandView.setText(chatRole + name + getString(R.string.colon_zh) + topMessage.getContent());
        topMessageLandView.setSelected(true);
        topMessageLandView.setVisibility(View.VISIBLE);
        // Removing the pending expiry first restarts the full minute for each new message.
        handler.removeMessages(60);
        handler.sendEmptyMessageDelayed(60, 60000);
    }
    /**
     * Landscape uses the landscape title bar and a tinted bottom bar, has no fullscreen button and
     * closes the more menu.
     */
    protected void showLandscapeBars() {
        titleBarLand.setVisibility(View.VISIBLE);
        titleBarPort.setVisibility(View.GONE);
        bottomBar.setBackgroundResource(R.color.video_bar_bg);
        fullscreenButton.setVisibility(View.GONE);
        setMoreMenuVisible(false);
    }

    protected void showPortraitBars() {
        titleBarLand.setVisibility(View.GONE);
        titleBarPort.setVisibility(View.VISIBLE);
        bottomBar.setBackgroundResource(android.R.color.transparent);
        fullscreenButton.setVisibility(View.VISIBLE);
        setMoreMenuVisible(false);
    }

    /**
     * Writes into the existing layout params; the new size takes effect on the next layout pass.
     */
    private void setViewSize(View view, int width, int height) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
    }

    private void setPlayAreaSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = playAreaWrapper.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
    }

    /**
     * Called on every room-info callback. It refreshes the mic queue and chat, points the stroke
     * fragment at the room, rebinds the videos and restores any open question.
     */
    protected void onRoomReady(RoomInfo roomInfo) {
        refreshMicQueue();
        refreshChatInfo();

        StrokeFragment fragment = getStrokeFragment();
        if (fragment != null) {
            fragment.setRoomId(roomInfo.getRoomId());
        }
        videoController.refreshVideo();
        questionController.onQuestionStateChanged();
    }

    /**
     * The first tab's label shows the online count; both chat fragments receive the new room info.
     */
    protected void refreshChatInfo() {
        ChatFragment chatFragment = getChatFragment();
        TextView tabLable = (TextView) chatPortTabs.getTabAt(0);
        tabLable.setText(getString(R.string.play_tab_chat_number, this.roomInfo.getOnlineUserCount()));
        if (chatFragment != null) {
            chatFragment.updateRoomInfo(roomInfo);
        }
        if (landChatFragment != null) {
            landChatFragment.updateRoomInfo(roomInfo);
        }
    }

    /**
     * Each message goes to both the portrait and the landscape chat so either orientation shows
     * the full history.
     */
    protected void appendChatMessage(Message message) {
        ChatFragment chatFragment = getChatFragment();
        if (chatFragment != null) {
            chatFragment.setPosition(this.getCurrentUserId());
            chatFragment.addChatMessage(message);
        }
        if (landChatFragment != null) {
            landChatFragment.addChatMessage(message);
        }
    }

    /**
     * Like refreshChatInfo, but it checks the tab for null and only refreshes the landscape
     * header.
     */
    protected void refreshOnlineCount() {
        TextView tabLable = (TextView) chatPortTabs.getTabAt(0);
        if (tabLable != null) {
            tabLable.setText(getString(R.string.play_tab_chat_number, this.roomInfo.getOnlineUserCount()));
        }
        if (landChatFragment != null) {
            landChatFragment.refreshRoomHeader();
        }
    }

    protected void refreshMicQueue() {
        MicFragment micFragment = getMicFragment();
        if (micFragment != null) {
            micFragment.updateRoomInfo(roomInfo);
        }
        if (micQueuePanel != null) {
            micQueuePanel.refresh();
        }
    }

    /**
     * Page index 1 is the mic page added second in setupChatAdapter.
     */
    protected MicFragment getMicFragment() {
        return (MicFragment) (chatPagerAdapter != null ? chatPagerAdapter.getPage(1) : null);
    }

    /**
     * Fills the cover with the title, teacher name and time range, and puts the title in the
     * landscape bar.
     */
    protected void showEpisodeInfo() {
        landBarTitle.setText(episode.getTitle());
        long startTime = episode.getStartTime();

        showCoverOnly();
        coverEpisodeTitleView.setText(episode.getTitle());

        coverTeacherNameView.setText(episode.getTeacher().getName());
        String timeText = formatEpisodeTime(startTime, episode.getEndTime());
        coverEpisodeTimeView.setText(timeText);
    }

    /**
     * The start is shown with its date and time and the end with its time only. A class from 09:00
     * to 10:30 shows the date, then "09:00 - 10:30".
     */
    private static String formatEpisodeTime(long startTime, long endTime) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年M月d日 HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        return format1.format(new Date(startTime)) + " - " + format2.format(new Date(endTime));
    }


    /**
     * Hook for horizontal drags; progress runs from -1 to 1 as a share of 80 percent of the
     * keynote width.
     */
    protected void onHorizontalScroll(float progress) {

    }

    protected void adjustVolume(float percent) {
        this.volumeController.applyDelta(percent);
    }

    protected void adjustBrightness(float percent) {
        this.brightnessController.applyDelta(percent);
    }

    /**
     * Default false, so onDoubleTap reports the double tap as unused.
     */
    protected boolean isDoubleTapAllowed() {
        return false;
    }

    /**
     * 0 while undecided, 1 for a horizontal drag, 2 for a vertical one.
     */
    protected int getGestureState() {
        return gestureHandler.getScrollDirection();
    }

    /**
     * Called when a drag ends. Hiding both controllers also resets their start values, so the next
     * drag starts from the current level.
     */
    protected void endGestureFeedback() {
        volumeController.hide();
        brightnessController.hide();
    }

    protected boolean isTitleBarVisible() {
        return titleBarContainer.getVisibility() == View.VISIBLE;
    }

    private void toggleBars() {
        setBarsVisible(!isTitleBarVisible());
    }

    /**
     * The title bar, bottom bar and mask are shown or hidden together.
     */
    protected void setBarsVisible(boolean visible) {
        if (visible) {
            titleBarContainer.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            barMaskView.setVisibility(View.VISIBLE);
        } else {
            titleBarContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            barMaskView.setVisibility(View.GONE);
        }
        // Hiding the bars also closes the more menu.
        if (visible == false) {
            setMoreMenuVisible(false);
        }
    }

    /**
     * Bars hide five seconds after the last touch that scheduled this.
     */
    protected void scheduleBarsHide() {
        postBarsHide(5000);

    }

    /**
     * Earlier pending hide messages stay queued; cancelBarsHide removes all of them at once.
     */
    protected void postBarsHide(long delay) {
        handler.sendEmptyMessageDelayed(51, delay);
    }

    protected void cancelBarsHide() {
        handler.removeMessages(51);

    }

    protected void showCoverOnly() {
        coverContainer.setVisibility(View.VISIBLE);
        keynoteContainer.setVisibility(View.GONE);
        refreshKeynoteContainer.setVisibility(View.GONE);
    }

    private void showKeynoteOnly() {
        keynoteContainer.setVisibility(View.VISIBLE);
        refreshKeynoteContainer.setVisibility(View.GONE);
        coverContainer.setVisibility(View.GONE);
    }

    private void showRefreshKeynote() {
        refreshKeynoteContainer.setVisibility(View.VISIBLE);
        keynoteContainer.setVisibility(View.GONE);
        coverContainer.setVisibility(View.GONE);
    }

    /**
     * A statistics event is logged on every call, including the hides that setBarsVisible and the
     * bar switches cause.
     */
    private void setMoreMenuVisible(boolean visible) {
        if (visible) {
            Statistics2.getInstance().onEvent(getActivity(), "fb_video_more_menu_show");
            moreMenu.setVisibility(View.VISIBLE);
        } else {
            Statistics2.getInstance().onEvent(getActivity(), "fb_video_more_menu_hide");
            moreMenu.setVisibility(View.GONE);
        }
    }

    private void toggleMoreMenu() {
        setMoreMenuVisible(moreMenu.getVisibility() != View.VISIBLE);
    }

    protected boolean isPortrait() {
        return isPortraitOrientation(screenOrientation);
    }
    protected static boolean isPortraitOrientation(int orientation) {
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    protected boolean isLandscape() {
        return isLandscapeOrientation(screenOrientation);
    }

    protected static boolean isLandscapeOrientation(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Once both the episode and the ticket are cached, the loaded message is posted with no
     * network call. Otherwise any running request is cancelled and the episode is fetched,
     * followed by the ticket.
     */
    protected void loadEpisode() {
        if (episode != null && ticket != null) {
            notifyEpisodeLoaded();
            return;
        }

        if (episodeApi != null) {
            episodeApi.cancel();
        }
        episodeApi = new GetEpisodeApi(kePrefix, episodeId) {
            @Override
            protected void onSuccess(GetEpisodeApi.ApiResult rsp) {
                parseResult(rsp);
            }

            // A null response sets nothing and posts nothing. Otherwise the episode is stored
            // before fetchTicket so later steps can read it.
            protected void parseResult(GetEpisodeApi.ApiResult rsp) {
                super.onSuccess(rsp);
                if (rsp != null) {
                    VideoActivity.this.episode = rsp.getEpisode();
                    VideoActivity.this.fetchTicket(new EmptyCallback<GetTicketApi.ApiResult>() {
                        @Override
                        public void onSuccess(GetTicketApi.ApiResult rsp) {
                            super.onSuccess(rsp);
                            if (rsp != null) {
                                VideoActivity.this.ticket = rsp.getTicket();
                                // A response without a ticket is treated as a failure and reaches
                                // the same message 12 as an error.
                                if (VideoActivity.this.ticket != null) {
                                    notifyEpisodeLoaded();
                                } else {
                                    handler.sendEmptyMessage(12);
                                }
                            }
                        }

                        @Override
                        public void onFailed(ApiCallException e) {
                            super.onFailed(e);
                            handler.sendEmptyMessage(12);
                        }
                    });
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                handler.sendEmptyMessage(12);
            }
        };
        // Runs against this activity; the results come back through onSuccess or onFailed above.
        episodeApi.call(getActivity());
    }

    /**
     * Message 11 shows the episode info and starts playback.
     */
    protected void notifyEpisodeLoaded() {
        handler.sendEmptyMessage(11);
    }

    /**
     * Message 2 shows the init-fail dialog.
     */
    protected void notifyInitFailed() {
        handler.sendEmptyMessage(2);
    }

    /**
     * Shows the download progress and starts one background download; it returns at once while a
     * task reference is held.
     */
    protected void loadKeynote() {
        AppLogger.debug(logTag, "loadKeynote");
        if (this.loadKeynoteTask == null) {
            AppLogger.debug(logTag, "loadKeynote start");
            handler.sendEmptyMessage(21);
            loadKeynoteTask = new KeynoteLoadTask();
            loadKeynoteTask.execute();
        }
    }

    /**
     * Cancels and forgets the previous task so loadKeynote starts a fresh download.
     */
    protected void reloadKeynote() {
        if (this.loadKeynoteTask != null) {
            this.loadKeynoteTask.cancel(true);
            this.loadKeynoteTask = null;
        }
        loadKeynote();
    }

    /**
     * The engine callback must exist before onPlayStart, since subclasses start the engine through
     * coreDispatcher.
     */
    protected void initPlayback() {
        createEngineCallback();
        onPlayStart();
    }

    /**
     * Runs after a successful download. If the engine has not sent keynote info yet, it starts at
     * page 0 using the document's page count.
     */
    private void prepareKeynote() {
        openReplayData();
        if (keynoteInfo == null) {
            int keynoteId = episode.getKeynoteId();
            keynoteInfo = new KeynoteInfo(keynoteId, keynoteReader.getPageCount(), 0);
        }
        showCurrentPage();
    }

    /**
     * Renders the current page and, once a room is known, keeps the stroke overlay in sync.
     * Strokes are cleared when the page differs from the one the fragment shows.
     */
    protected void showCurrentPage() {
        int replayPageIndex = keynoteInfo.getCurrentPageIndex();
        showKeynotePage(keynoteInfo.getId(), replayPageIndex);

        if (this.roomInfo != null) {
            StrokeFragment fragment = getStrokeFragment();
            if (fragment != null) {
                if (fragment.getPageIndex() != replayPageIndex) {
                    this.clearStrokes();
                }

                // Subclasses can return false from isStrokeEnabled to keep the fragment from being
                // pointed at the page.
                if (isStrokeEnabled()) {
                    fragment.setKeynoteInfo(keynoteInfo.getId(), replayPageIndex, this.roomInfo.getLatestStrokeId());
                }
            }
        }
    }

    /**
     * Opens the keynote only if it is not already open. Any exception, including a missing SD
     * card, posts the failure message and the reload prompt.
     */
    private void openReplayData() {
        if (keynoteReader == null) {
            try {
                keynoteReader = PdfDocuments.open(PathBuilder.keynoteDir(episodeId, episode.getReplayDataVersion(), kePrefix));
                // Returning here skips the failure message below.
                return;
            } catch (NoSdcardException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendKeynoteFailed();
        }
    }

    /**
     * The page is scaled down to maxKeynoteWidth while keeping its aspect ratio. A 1600 by 1200
     * page with a limit of 864 becomes 864 by 648. Nothing is rendered while no document is open.
     */
    protected void showKeynotePage(int keynoteId, int pageIndex) {
        if (keynoteReader != null) {
            PointF pageSize = keynoteReader.getPageSize(pageIndex);
            int targetW = (int) pageSize.x;
            int targetH = (int) pageSize.y;
            keynoteWrapperView.setKeynoteWH(targetW, targetH);

            if (targetW > maxKeynoteWidth) {
                targetH = targetH * maxKeynoteWidth / targetW;
                targetW = maxKeynoteWidth;
            }
            AppLogger.debug(logTag, String.format("w:%d h:%d", targetW, targetH));
            // Created only for the first page rendered; later pages reuse this bitmap whatever
            // their size.
            if (keynoteBitmap == null) {
                keynoteBitmap = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
            }
            AppLogger.info(logTag, "loadKeynote pageIndex: " + pageIndex);
            keynoteReader.renderPage(pageIndex, keynoteBitmap);
            if (keynoteBitmap != null) {
                showKeynoteOnly();
                keynoteView.setImageBitmap(keynoteBitmap);
            } else {
                AppLogger.error(logTag, String.format("Empty keynote %d page %d", keynoteId, pageIndex));
            }

            // Shows the page as one-based over the total, for example "3/20" for index 2.
            keynotePageText.setText((pageIndex + 1) + "/" + keynoteInfo.getTotalPageNumber());
        }
    }

    /**
     * Starts at the screen width and lowers it to four fifths when the device reports less than
     * 1.5 GiB of memory; 1080 pixels becomes 864.
     */
    private void computeMaxKeynoteWidth() {
        int screenWidth = ScreenUtils.getScreenWidth();
        this.maxKeynoteWidth = screenWidth;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        try {
            // The totalMem field is read by reflection; if it is missing or not accessible, the
            // width stays at the full screen width.
            Field totalMemField = memoryInfo.getClass().getField("totalMem");
            long totalMem = totalMemField.getLong(memoryInfo);
            if (totalMem < 1.5 * (1024 * 1024 * 1024)) {
                this.maxKeynoteWidth = (int) (screenWidth * 4 / 5.0f);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the engine callback around a main-looper handler, so every engine event below runs on
     * the UI thread. It then shares the video queues and creates the dispatcher.
     */
    private void createEngineCallback() {
        engineCallback = new com.vallenix.android.module.video.engine.Callback(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (isDestroyed) {
                    return;
                }
                // Async-run callbacks are not logged, unlike every other event.
                if (msg.what != com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_RUN_ASYNC) {
                    AppLogger.debug(logTag, "playCallback:" + msg.what);
                }

                // A subclass that returns true from onEngineMessage handles the event itself and
                // skips the switch below.
                if (onEngineMessage(msg)) {
                    return;
                }
                AppLogger.debug(logTag, "Engine callback msg.what:" + msg.what);
                switch (msg.what) {
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_ROOM_INFO:
                        // Only the first room info posts message 5, which closes the init dialog.
                        if (roomInfo == null) {
                            handler.sendEmptyMessage(5);
                        }
                        roomInfo = (RoomInfo) msg.obj;
                        // The teacher name comes from the episode, not from the engine.
                        roomInfo.setTeacherName(episode.getTeacher().getName());
                        try {
                            // If the user id cannot be read, the exception is printed and the
                            // current uid is left unset.
                            roomInfo.setCurrUid(UserManager2.getInstance().getUserIdOrThrow());
                        } catch (DefaultApplication e) {
                            e.printStackTrace();
                        }
                        onRoomReady(roomInfo);
                        break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_USER_ENTER_ROOM: {
                        roomInfo.userEnter((Integer) msg.obj);
                        refreshMicQueue();
                        refreshOnlineCount();
                    }
                    break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_USER_QUIT_ROOM: {
                        roomInfo.userQuit((Integer) msg.obj);
                        refreshOnlineCount();
                        refreshMicQueue();
                    }
                    break;

                    // A non-zero count sets the flag before the count is stored; a count of 0 is
                    // stored without touching it.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_SYNC_USER_COUNT:
                        if (roomInfo != null) {
                            int userCount = (Integer) msg.obj;
                            if (userCount != 0) {
                                roomInfo.setUserCountContainByTruman(true);
                            }
                            roomInfo.setOnlineUserCount(userCount);
                            refreshOnlineCount();
                        }
                        break;
                    // Keynote info with the same id, or the first info received, keeps the current
                    // document: it is downloaded if not yet open, otherwise just re-rendered. Any
                    // other id replaces the document.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_KEYNOTE_INFO:
                        KeynoteInfo keynoteInfo = (KeynoteInfo) msg.obj;
                        if (VideoActivity.this.keynoteInfo == null || VideoActivity.this.keynoteInfo.getId() == keynoteInfo.getId()) {
                            VideoActivity.this.keynoteInfo = keynoteInfo;
                            if (keynoteReader == null) {
                                loadKeynote();
                            } else {
                                showCurrentPage();
                            }
                        } else {
                            //get a new document
                            if (keynoteReader != null) {
                                // The old document is closed before its file is deleted below.
                                keynoteReader.close();
                                keynoteReader = null;
                            }
                            try {
                                // Deleting the cached file makes the reload download the new
                                // keynote.
                                File keynote = new File(PathBuilder.keynoteDir(episodeId, episode.getReplayDataVersion(), kePrefix));
                                if (keynote.exists()) {
                                    keynote.delete();
                                }
                            } catch (NoSdcardException e) {
                                e.printStackTrace();
                            }
                            VideoActivity.this.keynoteInfo = keynoteInfo;
                            reloadKeynote();
                        }
                        break;

                    // Page changes are applied only once keynote info exists.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_PAGE_TO:
                        Integer keynotePage = (Integer) msg.obj;
                        if (VideoActivity.this.keynoteInfo != null) {
                            VideoActivity.this.keynoteInfo.setCurrentPageIndex(keynotePage);
                            showCurrentPage();
                        }
                        break;

                    // Strokes for any page other than the one shown are dropped.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_SYNC_STROKE:
                        if (VideoActivity.this.keynoteInfo != null) {
                            int pageIndex = VideoActivity.this.keynoteInfo.getCurrentPageIndex();
                            Stroke stroke = (Stroke) msg.obj;
                            StrokeFragment fragment = getStrokeFragment();
                            if (fragment != null && stroke.getPageIndex() == pageIndex) {
                                fragment.addStroke(stroke);
                            }
                        }
                        break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_ERASE_STROKE:
                        clearStrokes();
                        break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_CHAT_MESSAGE: {
                        Message m = (Message) msg.obj;
                        appendChatMessage(m);
                    }
                    break;

                    // isSelfSpeaking is passed so RoomInfo can take into account whether this user
                    // is already speaking.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_APPLIED: {
                        UserInfo userInfo = (UserInfo) msg.obj;
                        AppLogger.debug(logTag, "mic applied: " + userInfo.getUid());
                        roomInfo.micApplied(userInfo, isSelfSpeaking());
                        refreshMicQueue();
                    }
                    break;

                    // The pull mode comes in arg1 and the speaker in obj. The big video is rebound
                    // when the approved speaker is the current big user with video open.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_APPROVED: {
                        int userId = 0;
                        int pullMode = msg.arg1;
                        Speaker speaker = (Speaker) msg.obj;
                        AppLogger.debug(logTag, "mic approved: " + userId);
                        roomInfo.micApproved(pullMode, speaker);
                        videoController.onSpeakerApproved(speaker.userInfo.getUid(), speaker.isVideoOpen);
                        refreshMicQueue();
                    }
                    break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_CANCELED: {
                        int userId = (Integer) msg.obj;
                        AppLogger.debug(logTag, "mic canceled: " + userId);
                        roomInfo.micCanceled(userId);
                        refreshMicQueue();
                        videoController.onBigUserChanged(userId);
                    }
                    break;

                    // Closing the queue also hides the big video unless the teacher holds it,
                    // through updateBigVideo.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_QUEUE_CLOSED:
                        roomInfo.closeMicQueue();
                        UiUtils.showToast("学生禁麦");
                        refreshMicQueue();
                        videoController.updateBigVideo();
                        break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_QUEUE_OPEND:
                        roomInfo.openMicQueue();
                        UiUtils.showToast("学生禁麦关闭，可以发言了");
                        refreshMicQueue();
                        break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_CANCEL_ALL:
                        roomInfo.micCancelAll();
                        refreshMicQueue();
                        break;

                    // Dismissing before showing keeps a single loading dialog when loading events
                    // repeat.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_DATA_LOADING:
                        mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                        mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
                        break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_DATA_LOADED:
                        mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                        break;

                    // The new big-video user id arrives in arg1.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_VIDEO_STYLE_CHANGED: { // big video user changed
                        roomInfo.videoBigUid = msg.arg1;
                        videoController.onUserVideoChanged(roomInfo.videoBigUid);
                    }
                    break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_VIDEO_SWITCH_CHANGED: {
                        int userId = msg.arg1;
                        boolean isOpen = (Boolean) msg.obj;
                        roomInfo.videoSwitchChanged(userId, isOpen);
                        videoController.onUserVideoSwitched(userId, isOpen);
                    }
                    break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_VIDEO_MAIN_SWITCH_CHANGED: {
                        boolean isOpen = (Boolean) msg.obj;
                        roomInfo.videoMainSwitchChanged(isOpen);
                        videoController.onMainSwitch(isOpen);
                    }
                    break;

                    // A new question discards any previous answer and summary before its options
                    // are shown.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_QUESTION_ADD: {
                        roomInfo.currQuestion = (VideoQuestion) msg.obj;
                        roomInfo.myAnswer = null;
                        roomInfo.questionSummary = null;
                        questionController.showQuestion();
                    }
                    break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_QUESTION_STOP: {
                        long qid = (Long) msg.obj;
                        questionController.onQuestionEnded(qid);
                    }
                    break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_QUESTION_REMOVE: {
                        long qid = (Long) msg.obj;
                        questionController.onQuestionCleared(qid);
                    }
                    break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_QUESTION_ANSWER_SUMMARY: {
                        questionController.onSummaryReceived((VideoQuestionSummary) msg.obj);
                    }
                    break;

                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_QUESTION_MY_ANSWER: {
                        questionController.onAnswerReceived((VideoQuestionAnswer) msg.obj);
                    }
                    break;

                    // Every engine error closes the init dialog. After a kick, nothing more is
                    // shown.
                    case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_ERROR: {
                        mContextDelegate.dismissDialog(InitDialog.class);
                        if (isKicked) {
                            break;
                        }
                        Integer code = (Integer) msg.obj;
                        // A 401 also resets the app runtime before showing the auth alert.
                        if (code == 401) {
                            AppRuntime.getInstance().onReset();
                            mContextDelegate.showDialog(AuthErrorAlertDialog.class);
                        } else if (code == 403) {
                            mContextDelegate.showDialog(AuthErrorAlertDialog.class);
                        } else if (code == 400 || code == 405) {
                            mContextDelegate.showDialog(NetworkErrorAlertDialog.class);
                        } else if (code == 409) {
                            isKicked = true;
                            Statistics2.getInstance().onEvent(getActivity(), "fb_confirm_kicked_alert");
                            mContextDelegate.showDialog(KickedErrorAlertDialog.class);
                        } else if (code == 500) {
                            mContextDelegate.showDialog(ServerErrorAlertDialog.class);
                        } else {
                            mContextDelegate.showDialog(ServerErrorAlertDialog.class);
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        });

        // The engine writes decoded frames into the same queues that the VideoViews read.
        engineCallback.setVideoBmpMap(videoBitmapQueues);
        coreDispatcher = new CoreDispatcher(engineCallback);
    }

    /**
     * Default true, so showCurrentPage always points the stroke fragment at the shown page.
     */
    protected boolean isStrokeEnabled() {
        return true;
    }

    /**
     * Wires the favorite, rotation-lock, more-menu and brightness controls.
     */
    protected void initControls() {

        portFavoriteSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite();
            }
        });
        landFavoriteSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite();
            }
        });
        // The favorite state is fetched only when favorites are enabled.
        if (favoriteEnable) {
            portFavoriteSwitch.setVisibility(View.VISIBLE);
            landFavoriteSwitch.setVisibility(View.VISIBLE);
            fetchFavoriteState();
        } else {
            portFavoriteSwitch.setVisibility(View.GONE);
            landFavoriteSwitch.setVisibility(View.GONE);
        }
        landLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!orientationLocked) {
                    orientationLocked = true;
                    landLockSwitch.setImageResource(R.drawable.video_rotate_lock);
                    // Locking pins the current rotation and blocks the orientation listener's
                    // auto-rotate.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    Toast.makeText(getBaseContext(), R.string.play_orientation_lock_on, Toast.LENGTH_SHORT).show();
                    Statistics2.getInstance().onEvent(getBaseContext(), "fb_video_screen_lock");
                } else {
                    orientationLocked = false;
                    landLockSwitch.setImageResource(R.drawable.video_rotate_unlock);
                    // Unlocking waits one second before the listener reacts again, with a fresh
                    // baseline.
                    scheduleOrientationReset();
                    Toast.makeText(getBaseContext(), R.string.play_orientation_lock_off, Toast.LENGTH_SHORT).show();
                    Statistics2.getInstance().onEvent(getBaseContext(), "fb_video_screen_unlock");
                }
            }
        });

        landBarMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMoreMenu();
            }
        });
        // Reading the system brightness first gives brightnessLevel a real value before the bar is
        // set from it.
        restoreBrightness();
        brightnessBar.setMax(255);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Non-zero only while the user drags the bar, so progress set from code, such as by
            // BrightnessController, does not change brightness here.
            private long touchStartTime;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (touchStartTime != 0) {
                    // Without apply, setBrightness acts only on steps larger than 15, which limits
                    // window updates during a drag.
                    setBrightness(brightnessBar.getProgress(), false);
                    Statistics2.getInstance().onEvent(getActivity(), "fb_video_light_screen");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                touchStartTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The final value is applied when the finger lifts, whatever the size of the step.
                setBrightness(brightnessBar.getProgress(), true);
                touchStartTime = 0;
            }

        });
        brightnessBar.setProgress(brightnessLevel);
    }

    /**
     * A change is applied when it exceeds 15 levels or when apply is set. From 100, a drag to 110
     * is skipped, but 120 is applied and becomes the new level.
     */
    private void setBrightness(int brightness, boolean apply) {
        if (Math.abs(brightness - brightnessLevel) > 15 || apply) {
            ScreenBrightnessUtils.setScreenBrightness(getActivity(), brightness);
            brightnessLevel = brightness;
        }
    }

    /**
     * Asks the server whether the episode is a favorite and updates the icons. A null result
     * leaves the state unchanged, and failures are only logged.
     */
    protected void fetchFavoriteState() {
        try {
            new EpisodeExtractInfoRequest(kePrefix, episodeId, bizType) {
                @Override
                protected void onSuccess(EpisodeExtractInfo info) {
                    handleExtractInfo(info);
                }

                protected void handleExtractInfo(EpisodeExtractInfo info) {
                    if (info != null) {
                        if (info.isInFavorites()) {
                            VideoActivity.this.isFavorite = true;
                        } else {
                            VideoActivity.this.isFavorite = false;
                        }
                        updateFavoriteIcons();
                    }
                }

                @Override
                protected void onFailed(ApiCallException e) {
                    super.onFailed(e);
                    AppLogger.error(getActivity(), e);
                }

            }.call(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both switches show the same state, each with its own drawable.
     */
    private void updateFavoriteIcons() {
        if (!isFavorite) {
            portFavoriteSwitch.setImageResource(R.drawable.video_rotate_favorite_circle);
            landFavoriteSwitch.setImageResource(R.drawable.video_rotate_favorite);
        } else {
            portFavoriteSwitch.setImageResource(R.drawable.video_rotate_favorite_circle_ok);
            landFavoriteSwitch.setImageResource(R.drawable.video_rotate_favorite_ok);
        }
    }

    /**
     * With a favorite, the episode request removes it; otherwise the request built from the
     * lecture and episode ids runs and, on success, marks the episode as a favorite. Local state
     * changes only after success.
     */
    private void toggleFavorite() {
        if (isFavorite) {
            (new DeleteFavoriteEpisodeRequest(kePrefix, episodeId, bizType) {
                @Override
                protected void onSuccess(Boolean result) {
                    handleDisfavor(result);
                }

                // The flag, toast, icons and statistics event are updated only when the request
                // succeeds.
                protected void handleDisfavor(Boolean result) {
                    super.onSuccess(result);
                    VideoActivity.this.isFavorite = false;
                    UiUtils.showToast(R.string.episode_disfavor_ok);
                    updateFavoriteIcons();
                    Statistics2.getInstance().onEvent(getActivity(), "fb_video_cancel_collect");
                }
            }).call(this);
        } else {
            (new DeleteFavoriteLectureEpisodeRequest(kePrefix, lectureId, episodeId, bizType) {
                @Override
                protected void onSuccess(Boolean result) {
                    handleFavor(result);
                }

                // Success sets the favorite flag, which also stops onDestroy from sending the
                // "disfavor" broadcast.
                protected void handleFavor(Boolean result) {
                    super.onSuccess(result);
                    VideoActivity.this.isFavorite = true;
                    UiUtils.showToast(R.string.episode_favor_ok);
                    updateFavoriteIcons();
                    Statistics2.getInstance().onEvent(getActivity(), "fb_video_collect");
                }
            }).call(this);

        }
    }

    /**
     * A short warning appears only on a mobile data connection.
     */
    private void showMobileDataRemind() {
        if (NetworkUtils.isMobileData()) {
            Toast.makeText(getActivity(), getString(R.string.play_with_mobile_network_remind), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On the first call, the system brightness becomes both the remembered system value and the
     * applied level, unless a value was already read.
     */
    private void restoreBrightness() {
        if (!brightnessRestored) {
            brightnessRestored = true;
            if (lastSystemBrightness == -1) {
                lastSystemBrightness = ScreenBrightnessUtils.getScreenBrightness(getActivity());
                this.brightnessLevel = lastSystemBrightness;
            }
            setBrightness(brightnessLevel, false);
        }
    }

    protected void clearStrokes() {
        StrokeFragment fragment = getStrokeFragment();
        if (fragment != null) {
            fragment.clearStrokes();
        }
    }

    /**
     * Uses the tag given when initViews added the fragment.
     */
    protected StrokeFragment getStrokeFragment() {
        return (StrokeFragment) getSupportFragmentManager().
                findFragmentByTag("com.vallenix.android.uni.Replay.stroke");
    }

    /**
     * Page index 0 is the chat page.
     */
    protected ChatFragment getChatFragment() {
        return (ChatFragment) (chatPagerAdapter != null ? chatPagerAdapter.getPage(0) : null);
    }

    /**
     * Message 22 opens and renders the keynote; message 24 follows it.
     */
    protected void sendKeynoteLoaded() {
        handler.sendEmptyMessage(22);
        sendKeynoteDone();
    }

    /**
     * Message 23 shows the reload prompt; message 24 follows it.
     */
    protected void sendKeynoteFailed() {
        handler.sendEmptyMessage(23);
        sendKeynoteDone();
    }

    protected void sendKeynoteDone() {
        handler.sendEmptyMessage(24);
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
    private void enterFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Enters the room with the current network type code, client type 2 and the app version name.
     */
    protected void requestRoom() {
        enterRoom(LogUploadRequest.LogRequests.networkTypeCode(),
                2,
                FbAppConfig.getInstance().getVersionName()
        );
    }

    /**
     * Cancelling the keynote loading dialog closes the activity.
     */
    public static class LoadKeynoteDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.play_load_keynote);
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            getActivity().finish();
        }
    }

    /**
     * Has no negative button; its button click is caught in onBroadcast, which finishes, and
     * cancelling finishes too.
     */
    public static class InitFailDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getMessageText() {
            return getString(R.string.play_offline_init_fail);
        }

        protected String getNegativeText() {
            return null;
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            getActivity().finish();
        }
    }

    /**
     * Shown by message 1; it is dismissed by message 5, by the failure codes or by an engine
     * error. Cancelling it leaves the activity.
     */
    public static class InitDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.play_init);
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            getActivity().finish();
        }
    }

    /**
     * Cancelling the enter-room progress closes the activity.
     */
    public static class EnterRoomDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.progress_enter_room);
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            getActivity().finish();
        }
    }



    /**
     * Shown for engine errors 400 and 405; its button click finishes the activity through
     * onBroadcast.
     */
    public static class NetworkErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getMessageText() {
            return getString(R.string.engine_network_error);
        }

        protected String getNegativeText() {
            return null;
        }
    }

    /**
     * Shown for engine errors 401 and 403.
     */
    public static class AuthErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getMessageText() {
            return getString(R.string.engine_auth_error);
        }

        protected String getNegativeText() {
            return null;
        }
    }

    /**
     * Shown once, for engine error 409, which also sets isKicked.
     */
    public static class KickedErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getMessageText() {
            return getString(R.string.engine_kicked_error);
        }

        protected String getNegativeText() {
            return null;
        }
    }

    /**
     * Shown for engine error 500 and any unmatched error code.
     */
    public static class ServerErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getMessageText() {
            return getString(R.string.engine_server_error);
        }

        protected String getNegativeText() {
            return null;
        }
    }

    /**
     * Downloads the keynote off the main thread and reports the result back through the activity's
     * handler messages.
     */
    class KeynoteLoadTask extends AsyncTask<Void, Void, Boolean> {
        private HttpDownloader downloader = null;

        private KeynoteLoadTask() {}

        @Override
        protected Boolean doInBackground(Void... params) {
            return downloadKeynote(params);
        }

        /**
         * An EpisodeFetcher result of 1 means success. Any other result or an exception yields
         * false and the reload prompt.
         */
        protected Boolean downloadKeynote(Void... params) {
            try {
                DownloadProgressListener listener = new DownloadProgressListener();
                listener.reset();

                // keynoteInfo is read on the background thread, so it must be assigned before
                // execute; the keynote-info callback does this before calling loadKeynote.
                int keyNoteId = VideoActivity.this.keynoteInfo.getId();
                int result = EpisodeFetcher.downloadKeynote(kePrefix, episodeId, episode.getReplayDataVersion(), keyNoteId, bizType, listener);
                if (1 == result) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * For a cancelled task AsyncTask calls this instead of onPostExecute, so no loaded or
         * failed message is posted.
         */
        @Override
        protected void onCancelled() {
            if (downloader != null) {
                downloader.cancel();
                downloader = null;
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            onLoaded(success);
        }

        /**
         * Translates the result into message 22 or message 23.
         */
        protected void onLoaded(Boolean success) {
            if (success) {
                VideoActivity.this.sendKeynoteLoaded();
            } else {
                VideoActivity.this.sendKeynoteFailed();

            }
        }
    }

    /**
     * Adds up downloaded bytes and posts a percentage to the handler, which delivers it on the
     * main thread.
     */
    class DownloadProgressListener implements HttpDownloader.ProgressListener {
        long downloadedBytes;

        public void reset() {
            this.downloadedBytes = 0;
        }

        @Override
        public void onProgress(long deltaBytes, long totalBytes, long totalBytesExpected) {
            // Negative deltas are ignored and post nothing.
            if (deltaBytes >= 0) {
                this.downloadedBytes += deltaBytes;
                android.os.Message msg = new android.os.Message();
                msg.what = 25;
                Bundle bundle = new Bundle();
                // After 512 of 2048 expected bytes, the posted progress is 512 × 100 / 2048 = 25.
                bundle.putInt("keynote.download.progress", (int) (this.downloadedBytes * 100 / totalBytesExpected));
                msg.setData(bundle);
                VideoActivity.this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * Turns drags on the keynote area into horizontal progress, or into volume on the left half
     * and brightness on the right half. A single tap toggles the bars.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        // 0: undecided, 1: horizontal, 2: vertical
        int scrollDirection = 0;
        // 1: left half, 2: right half
        int touchSide;
        boolean scrolling = false;

        protected GestureHandler() {
        }

        public int getScrollDirection() {
            return scrollDirection;
        }

        /**
         * Each new touch resets the direction and records which half of the video container it
         * started in.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            scrollDirection = 0;
            int width = VideoActivity.this.videoContainer.getWidth();
            if (motionEvent.getX() < width / 2) {
                this.touchSide = 1;
            } else {
                this.touchSide = 2;
            }
            return super.onDown(motionEvent);
        }

        /**
         * @return true if used
         */
        public boolean onTouchUp(MotionEvent motionEvent) {
            // Only a touch that scrolled ends the feedback, which hides the volume or brightness
            // overlay.
            boolean used = false;
            if (scrolling) {
                scrolling = false;
                endGestureFeedback();
                used = true;
            }
            return used;
        }

        /**
         * A single tap shows or hides the bars.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggleBars();
            return true;
        }

        /**
         * Reports the double tap as used only when a subclass allows it.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return isDoubleTapAllowed();
        }

        /**
         * Distances are measured from the first touch, not step by step. A direction is chosen
         * once the larger movement reaches a tenth of the shorter side; for an 810-pixel-high area
         * that is 81 pixels.
         */
        @Override
        public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
            this.scrolling = true;

            float deltaX = motionEvent2.getX() - motionEvent1.getX();
            // Positive when the finger moves up, so dragging up raises volume or brightness.
            float deltaY = motionEvent1.getY() - motionEvent2.getY();

            int factor = Math.max((int) Math.abs(deltaX), (int) Math.abs(deltaY));
            int w = VideoActivity.this.keynoteContainer.getWidth();
            int h = VideoActivity.this.keynoteContainer.getHeight();
            int minSize = Math.min(w, h);
            // Once chosen, the direction stays fixed for the rest of the touch.
            if (this.scrollDirection == 0) {
                if (factor < minSize / 10) {
                    return false;
                }

                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    this.scrollDirection = 1;
                } else {
                    this.scrollDirection = 2;
                }
            }
            // Horizontal progress is deltaX over 80 percent of the width, clamped to -1 and 1. A
            // 432-pixel drag across 1080 pixels gives 0.5.
            if (1 == this.scrollDirection) {
                factor = w;
                float progress = (float) (deltaX / (factor * 0.8));
                if (progress > 1) {
                    progress = 1.0f;
                }
                if (progress < -1) {
                    progress = -1.0f;
                }
                onHorizontalScroll(progress);
            } else {
                // Vertical drags use 80 percent of the height. Dragging up 324 pixels in an
                // 810-pixel area gives 324 / 648 = 0.5.
                factor = h;
                float percent = (float) (deltaY / (factor * 0.8));
                if (percent > 1) {
                    percent = 1;
                }
                if (percent < -1) {
                    percent = -1;
                }
                // The side is fixed by onDown, so a drag that crosses the middle still controls
                // the quantity it started with.
                if (1 == this.touchSide) {
                    adjustVolume(percent);
                } else {
                    adjustBrightness(percent);
                }
            }
            return true;
        }
    }

    /**
     * Turns a vertical drag into brightness relative to the level at the start of the drag and
     * shows it in the shared overlay.
     */
    class BrightnessController {
        private int startBrightness = 0;

        private BrightnessController() {}

        public void applyDelta(float percent) {

            // A start of 0 means no drag is under way, so the current level becomes the base.
            if (startBrightness == 0) {
                startBrightness = brightnessLevel;
            }
            // From a start of 100 with percent 0.5, the result is 100 + 127 = 227. Values outside
            // 0 to 255 are clamped.
            int newBrightness = (int) (startBrightness + 255 * percent);

            if (newBrightness < 0) {
                newBrightness = 0;
            } else if (newBrightness > 255) {
                newBrightness = 255;
            }

            // The seek bar follows the applied level; its listener ignores this because no finger
            // is on it.
            setBrightness(newBrightness, false);
            brightnessBar.setProgress(brightnessLevel);

            // The overlay's label, icon and range are set only when it first becomes visible
            // during a drag.
            if (controllerContainer.getVisibility() == View.GONE) {
                controllerTipTextView.setText("亮度");
                controllerImageView.setImageResource(R.drawable.video_controller_brightness);
                controllerProgressBar.setMax(255);
                controllerContainer.setVisibility(View.VISIBLE);
            }
            controllerProgressBar.setProgress(newBrightness);


        }

        /**
         * Resetting the start value lets the next drag begin from the current level.
         */
        public void hide() {
            controllerContainer.setVisibility(View.GONE);
            startBrightness = 0;
        }
    }

    /**
     * Turns a vertical drag on the left half into stream volume relative to the volume at the
     * start of the drag.
     */
    class VolumeController {
        int startVolume = -1;

        private VolumeController() {}

        public void applyDelta(float percent) {
            // A value of -1 means no gesture is in progress; the stream volume at the start of the
            // drag is the base until hide resets it.
            if (startVolume == -1) {
                startVolume = audioManager.getStreamVolume(volumeStream);
            }
            final int MAX_VOLUME = audioManager.getStreamMaxVolume(volumeStream);
            // From volume 5 with a maximum of 15 and percent 0.5, the new volume is 5 + 15 × 0.5 ×
            // 0.8 = 11.
            int newVolume = (int) (startVolume + MAX_VOLUME * percent * 0.8);

            // Flags 0 show no system volume panel; the shared overlay shows the level instead.
            audioManager.setStreamVolume(volumeStream, newVolume, 0);
            if (controllerContainer.getVisibility() == View.GONE) {
                controllerTipTextView.setText("音量");
                controllerImageView.setImageResource(R.drawable.video_controller_sound);
                controllerProgressBar.setMax(MAX_VOLUME);
                controllerContainer.setVisibility(View.VISIBLE);
            }
            controllerProgressBar.setProgress(newVolume);

        }

        /**
         * Ending a volume drag also logs a statistics event.
         */
        public void hide() {
            controllerContainer.setVisibility(View.GONE);
            startVolume = -1;
            Statistics2.getInstance().onEvent(getActivity(), "fb_video_volume_screen");
        }
    }

    /**
     * Keeps the landscape teacher status and the short mic-queue list in step with roomInfo.
     */
    class MicQueuePanel {

        private MicQueueAdapter micAdapter;

        private MicQueuePanel() {}

        /**
         * The arrow toggles the list and its divider together.
         */
        public void bindListeners() {
            micQueueSwitchViewLand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (micQueueListLand.getVisibility() == View.VISIBLE) {
                        micQueueSwitchViewLand.setImageResource(R.drawable.video_arrow_right);
                        micQueueListLand.setVisibility(View.GONE);
                        micQueueDividerLand.setVisibility(View.GONE);

                    } else {
                        micQueueSwitchViewLand.setImageResource(R.drawable.video_arrow_bottom);
                        micQueueListLand.setVisibility(View.VISIBLE);
                        micQueueDividerLand.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * Does nothing after destruction or before room info arrives.
         */
        public void refresh() {
            if (isDestroyed || roomInfo == null) {
                return;
            }
            updateTeacherStatus();

            updateMicList();
        }

        /**
         * With an empty queue, the whole student area is hidden. Otherwise the current speaker's
         * name is shown, and up to three other waiting users are listed.
         */
        private void updateMicList() {
            if (roomInfo.getMicQueueSize() == 0) {
                studentMicAreaLand.setVisibility(View.GONE);
            } else {
                studentMicAreaLand.setVisibility(View.VISIBLE);
                int id = roomInfo.getMicCurrUserId();
                // A current user id of 0 means no one is speaking, so the name is hidden.
                if (id == 0) {
                    studentNameViewLand.setVisibility(View.GONE);
                } else {
                    studentNameViewLand.setVisibility(View.VISIBLE);
                    studentNameViewLand.setText(roomInfo.getMicNickname(id));
                }

                // For a queue of A (speaking), B, C, D and E, the list holds B, C and D.
                ArrayList<UserInfo> MicItemList = new ArrayList<UserInfo>();
                final int MAX_SIZE = 3;
                int i = 0;
                for (Speaker speaker : roomInfo.getMicQueue()) {
                    if (speaker.userInfo.getUid() == roomInfo.getMicCurrUserId()) {
                        continue;
                    }
                    if (MicItemList.size() >= MAX_SIZE) {
                        break;
                    }
                    MicItemList.add(i, speaker.userInfo);
                    i += 1;
                }
                if (MicItemList.size() == 0) {
                    micQueueSwitchViewLand.setVisibility(View.GONE);
                    micQueueListLand.setVisibility(View.GONE);
                    micQueueDividerLand.setVisibility(View.GONE);

                } else {
                    micQueueSwitchViewLand.setImageResource(R.drawable.video_arrow_bottom);
                    micQueueSwitchViewLand.setVisibility(View.VISIBLE);
                    micQueueListLand.setVisibility(View.VISIBLE);
                    micQueueDividerLand.setVisibility(View.VISIBLE);

                    setMicUsers(MicItemList);
                }
            }
        }

        /**
         * The adapter is created on first use and refilled on each refresh.
         */
        private void setMicUsers(ArrayList<UserInfo> users) {
            if (micAdapter == null) {
                micAdapter = new MicQueueLandAdapter(getActivity());
                micQueueListLand.setAdapter(micAdapter);
            }
            micAdapter.replaceItems(users);
            micAdapter.notifyDataSetChanged();
        }

        /**
         * The teacher's online state is shown only by the colour of the status text.
         */
        private void updateTeacherStatus() {
            teacherNameViewLand.setText(roomInfo.getTeacherName());
            if (roomInfo.isTeacherOnline()) {
                teacherOnlineViewLand.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                teacherOnlineViewLand.setTextColor(getResources().getColor(R.color.text_black_light));
            }

        }
    }

    /**
     * Decides which videos are visible and bound to frame queues. It combines roomInfo's video
     * state with the user's big-video and teacher-video switches.
     */
    class VideoController {
        /**
         * Both user switches start on and persist across orientation changes.
         */
        private boolean bigVideoOn = true;
        private boolean teacherVideoOn = true;

        private VideoController() {}

        // videoIndex 20 is the teacher's video, others index a speaker
        private void bindVideoView(VideoView videoView, int videoIndex) {
            // Index 20 reads the teacher's state, and any other index reads the speaker at that
            // index. A missing speaker counts as closed video, and the view is made visible either
            // way.
            String name = null;
            boolean videoOpened = false;
            if (20 == videoIndex) {
                videoOpened = roomInfo.isTeacherVideoOpened;
                name = roomInfo.getTeacherName();
            } else {
                if (roomInfo.getSpeakerByIndex(videoIndex) != null) {
                    videoOpened = roomInfo.getSpeakerByIndex(videoIndex).isVideoOpen;
                    name = roomInfo.getSpeakerByIndex(videoIndex).userInfo.getNickname();
                }
            }
            // An open video gets its queue attached and rendering starts only if it is not already
            // running. The nickname is set only when it is not empty.
            if (videoOpened) {
                videoView.setDataQueue(videoBitmapQueues.get(videoIndex));
                if (!videoView.isRendering()) {
                    videoView.setVideoOpened(true);
                    videoView.startRendering();
                }
                if (!StringUtils2.isEmpty(name)) {
                    videoView.setNickname(name);
                }
            } else {
                // A closed video stops rendering but keeps the view visible in its closed state.
                videoView.stopRendering();
                videoView.setVideoOpened(false);
            }
            videoView.setVisibility(View.VISIBLE);
        }

        /**
         * Stops the frames and marks the view closed, leaving it visible, whereas hideVideoView
         * removes it from the layout.
         */
        private void stopVideoView(VideoView videoView) {
            videoView.stopRendering();
            videoView.setVideoOpened(false);
        }

        private void hideVideoView(VideoView videoView) {
            videoView.stopRendering();
            videoView.setVisibility(View.GONE);
        }

        /**
         * One listener serves both big-video switches. Clicks on the teacher area toggle the small
         * teacher video, except while the teacher holds the big view.
         */
        public void bindControls() {

            View.OnClickListener bigVideoSwitchListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bigVideoOn = !bigVideoOn;
                    if (bigVideoOn) {
                        videoBigView.setVisibility(View.VISIBLE);
                        int videoIndex = 0;
                        // The teacher's big video reads queue 20; anyone else reads queue 0.
                        if (roomInfo.isTeacher(roomInfo.videoBigUid)) {
                            videoIndex = 20;
                        }
                        bindVideoView(videoBigView, videoIndex);
                    } else {
                        hideVideoView(videoBigView);
                    }
                }
            };
            videoBigSwitchPortView.setOnClickListener(bigVideoSwitchListener);
            videoBigSwitchLandView.setOnClickListener(bigVideoSwitchListener);
            // Subclass hook that runs after the big-video switches are wired.
            onVideoPrepared();

            teacherStatusLandArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //老师大画面上需要禁止掉
                    if (roomInfo.videoBigUid != roomInfo.getTeacherId()) {
                        teacherVideoOn = !teacherVideoOn;
                        updateTeacherStatusIcon();
                        if (teacherVideoOn) {
                            bindVideoView(videoTeacherView, 20);
                        } else {
                            hideVideoView(videoTeacherView);
                        }
                    }

                }
            });
            videoTeacherView.hideNickArea();
        }

        /**
         * Does nothing before room info exists. When someone holds the big view, it is bound and
         * the switch for the current orientation is shown.
         */
        public void refreshVideo() {
            if (roomInfo == null) {
                return;
            }
            if (roomInfo.videoBigUid != 0) {
                int videoIndex = 0;
                if (roomInfo.isTeacher(roomInfo.videoBigUid)) {
                    videoIndex = 20;
                }
                bindVideoView(videoBigView, videoIndex);
                videoBigView.setVisibility(View.VISIBLE);

                showOneOf(isPortrait(), videoBigSwitchPortView, videoBigSwitchLandView);
            }
            updateTeacherStatusIcon();
        }

        /**
         * The big-video switches appear only once someone holds the big view. Each orientation
         * change also hides the capture switches and the small teacher video.
         */
        private void setVideoBigLayout(boolean portrait) {
            if (roomInfo == null || roomInfo.videoBigUid == 0) {
                videoBigSwitchPortView.setVisibility(View.GONE);
                videoBigSwitchLandView.setVisibility(View.GONE);
            } else {
                showOneOf(portrait, videoBigSwitchPortView, videoBigSwitchLandView);
            }
            hideCaptureSwitches();

            hideVideoView(videoTeacherView);
        }

        public void onUserVideoChanged(int videoBigUid) {
            showSpeakerVideo(videoBigUid);
        }

        public void onUserVideoSwitched(int userId, boolean isOpen) {
            showSpeakerVideo(userId);
        }

        /**
         * A teacher change updates the small teacher video and its icon. The big view follows
         * videoBigUid and the user's big switch, and the user's own change also hides the capture
         * switches.
         */
        public void showSpeakerVideo(int userId) {
            if (roomInfo.isTeacher(userId)) {
                if (isTeacherSmallVisible()) {
                    bindVideoView(videoTeacherView, 20);
                } else {
                    hideVideoView(videoTeacherView);
                }
                updateTeacherStatusIcon();
            }
            if (roomInfo.videoBigUid == 0) {
                hideVideoView(videoBigView);
                setBigSwitchVisible(false);
            } else {
                if (bigVideoOn) {
                    int videoIndex = 0;
                    if (roomInfo.isTeacher(roomInfo.videoBigUid)) {
                        videoIndex = 20;
                    }
                    bindVideoView(videoBigView, videoIndex);
                } else {
                    hideVideoView(videoBigView);
                }
                setBigSwitchVisible(true);
            }
            if (userId == UserManager2.getInstance().getUserId()) {
                hideCaptureSwitches();
            }
        }

        /**
         * When the main switch closes, a non-teacher big video stops but stays visible; the
         * teacher's big video is unaffected.
         */
        public void onMainSwitch(boolean isOpen) {
            if (!isOpen && bigVideoOn && !roomInfo.isTeacher(roomInfo.videoBigUid)) {
                stopVideoView(videoBigView);
            }
            hideCaptureSwitches();
        }

        public void setBigSwitchVisible(boolean visible) {
            if (visible) {
                if (isPortrait()) {
                    videoBigSwitchPortView.setVisibility(View.VISIBLE);
                    videoBigSwitchLandView.setVisibility(View.GONE);
                } else {
                    videoBigSwitchPortView.setVisibility(View.GONE);
                    videoBigSwitchLandView.setVisibility(View.VISIBLE);
                }
            } else {
                videoBigSwitchPortView.setVisibility(View.GONE);
                videoBigSwitchLandView.setVisibility(View.GONE);

            }
        }

        /**
         * Binds the small teacher video only when every condition in isTeacherSmallVisible holds.
         */
        public void showTeacherVideo() {
            if (isTeacherSmallVisible()) {
                bindVideoView(videoTeacherView, 20);
            }
        }

        public void onBigUserChanged(int userId) {
            if (roomInfo.videoBigUid == 0) {
                hideVideoView(videoBigView);
            }
        }

        /**
         * After the mic queue closes, only the teacher can keep the big view; any other big video
         * is hidden.
         */
        public void updateBigVideo() {
            if (roomInfo.videoBigUid == 0 || !roomInfo.isTeacher(roomInfo.videoBigUid)) {
                hideVideoView(videoBigView);
            }
        }

        /**
         * Binds queue 0 when the approved speaker is the current big user with video open and the
         * big switch is on.
         */
        public void onSpeakerApproved(int userId, boolean isOpen) {
            if (bigVideoOn && roomInfo.videoBigUid == userId && isOpen) {
                bindVideoView(videoBigView, 0);
            }
        }

        /**
         * The small teacher video needs room info, the teacher switch on, an open landscape chat
         * panel, open teacher video and someone else in the big view.
         */
        private boolean isTeacherSmallVisible() {
            return roomInfo != null && teacherVideoOn && isLandscapeChatVisible() && roomInfo.isTeacherVideoOpened && roomInfo.videoBigUid != roomInfo.getTeacherId();
        }

        /**
         * The icon reflects the user's teacher switch and appears only while the teacher's video
         * is open.
         */
        private void updateTeacherStatusIcon() {
            if (roomInfo.isTeacherVideoOpened) {
                videoTeacherStatusView.setImageResource(teacherVideoOn ? R.drawable.video_teacher_on : R.drawable.video_teacher_off);
                videoTeacherStatusView.setVisibility(View.VISIBLE);
            } else {
                videoTeacherStatusView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Empty by default.
     */
    protected void onVideoPrepared() {}

    protected void hideCaptureSwitches() {
        videoCaptureSwitchPortView.setVisibility(View.GONE);
        videoCaptureSwitchLandView.setVisibility(View.GONE);
    }

    /**
     * Shows exactly one of the two views and hides the other.
     */
    protected void showOneOf(boolean showFirst, View one, View two) {
        if (showFirst) {
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);
        } else {
            one.setVisibility(View.GONE);
            two.setVisibility(View.VISIBLE);
        }
    }

    protected void onVideoStateChanged() {}

    /**
     * Default false; it is passed to RoomInfo.micApplied.
     */
    protected boolean isSelfSpeaking() {
        return false;
    }

    /**
     * Default 0, which the submit button treats as a failure. A subclass must return a positive
     * code for an answer to be accepted.
     */
    protected int submitAnswer(long questionId, int[] options) {
        return 0;
    }

    protected int getGestureStateFor() {
        return getGestureState();
    }

    /**
     * Holds the question panels' state in roomInfo's currQuestion, myAnswer and questionSummary.
     * It switches between the option bar and the summary view.
     */
    public class QuestionController {

        protected QuestionController() {}

        /**
         * Starts with both question panels hidden and wires the submit button.
         */
        public void bindSubmit() {
          questionBar.setVisibility(View.GONE);
          questionSummaryContainer.setVisibility(View.GONE);
          questionSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Options are identified by their child position in the container.
              List<Integer> selectedIndexes = new ArrayList<Integer>();
              int childNum = questionOptionsContainer.getChildCount();
              for (int i = 0; i < childNum; i++) {
                OptionItemButton optionItem = (OptionItemButton) questionOptionsContainer.getChildAt(i);
                if (optionItem.isChecked()) {
                  selectedIndexes.add(Integer.valueOf(i));
                }
              }
              if (selectedIndexes.size() > 0) {
                // The same choices are kept as an int array for submitAnswer and as a list for the
                // locally built answer.
                int[] selectedOptions = new int[selectedIndexes.size()];
                List<Integer> selectedOptionList = new ArrayList<Integer>();
                for (int i = 0; i < selectedIndexes.size(); i++) {
                  selectedOptions[i] = selectedIndexes.get(i).intValue();
                  selectedOptionList.add(selectedIndexes.get(i));
                }
                int code = submitAnswer(roomInfo.currQuestion.questionId, selectedOptions);
                // A positive code records the answer locally, so the summary appears without
                // waiting for the engine.
                if (code > 0) {
                  VideoQuestionAnswer answer = new VideoQuestionAnswer();
                  answer.questionId = roomInfo.currQuestion.questionId;
                  answer.selectedOptions = selectedOptionList;
                  onAnswerReceived(answer);
                } else {
                  UiUtils.showToast(R.string.submit_failed);
                }
              }
            }
          });
        }

        /**
         * Calls onQuestionCleared with the current question's id, which removes the question,
         * answer and summary and hides both panels.
         */
        public void reshowQuestion() {
            if (roomInfo != null && roomInfo.currQuestion != null) {
                onQuestionCleared(roomInfo.currQuestion.questionId);
            }
        }

        // question status 1: answering, 2: ended
        public void onQuestionStateChanged() {
            // Called from onRoomReady. No question hides both panels, status 1 shows the options,
            // and any other status shows the summary once one exists.
            if (roomInfo.currQuestion == null) {
                questionBar.setVisibility(View.GONE);
                questionSummaryContainer.setVisibility(View.GONE);
            } else if (1 == roomInfo.currQuestion.status) {
                showQuestion();
            } else if (roomInfo.questionSummary != null) {
                showSummary();
            }

        }

        /**
         * Default canShowQuestion returns false, so options appear only when a subclass allows it.
         */
        public void showQuestion() {
            if (!canShowQuestion()) {
                return;
            }
            VideoQuestion question = roomInfo.currQuestion;
            renderOptions(question);
        }

        /**
         * Rebuilds one option button per option, preselecting the user's earlier answer. Single
         * and multiple choice differ in how a click changes the selection and the submit button.
         */
        private void renderOptions(VideoQuestion question) {

            OptionType optionType;
            // More than one correct option makes it a multiple-choice question.
            if (question.correctOptions.length > 1) {
                optionType = OptionType.MULTI;
            } else {
                optionType = OptionType.SINGLE;
            }
            // Submit stays disabled until a click selects something, even when a previous answer
            // was preselected.
            questionSubmitView.setEnabled(false);
            int margin = UiUtils.dpToPx(15);
            int optionHeight = UiUtils.dpToPx(30);
            questionOptionsContainer.removeAllViews();

            for (int i = 0; i < question.optionNum; i++) {
                final OptionItemButton optionItemButton = new OptionItemButton(getBaseContext());
                optionItemButton.bindOption(optionType, i, isOptionSelected(i), false);
                final OptionType optionTypeFinal = optionType;
                questionOptionsContainer.addView(optionItemButton);
                optionItemButton.getLayoutParams().width = optionHeight;
                optionItemButton.getLayoutParams().height = optionHeight;

                if (i != 0) {
                    ((ViewGroup.MarginLayoutParams) optionItemButton.getLayoutParams()).leftMargin = margin;
                }

                optionItemButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean submitEnabled = false;
                        OptionItemButton optionItem = (OptionItemButton) v;
                        // Single choice clears every button first. Clicking the checked button
                        // leaves nothing selected with submit off; clicking another one checks it
                        // and enables submit.
                        if (optionTypeFinal == OptionType.SINGLE) {
                            boolean currState = optionItem.isChecked();

                            // Clear init state first.
                            clearSelection();
                            if (currState) {
                                questionSubmitView.setEnabled(false);
                                return;
                            }
                            questionSubmitView.setEnabled(true);
                        }

                        // After clearSelection the clicked button reads unchecked, so single
                        // choice always checks it here; multiple choice flips it.
                        optionItemButton.bindOption(optionTypeFinal, optionItem.optionIndex, !optionItem.isChecked(), false);
                        // Multiple choice enables submit while at least one option is checked.
                        if (optionTypeFinal == OptionType.MULTI) {
                            for (int k = 0; k < questionOptionsContainer.getChildCount(); k++) {
                                if (((OptionItemButton) questionOptionsContainer.getChildAt(k)).isChecked()) {
                                    submitEnabled = true;
                                    break;
                                }
                            }
                            questionSubmitView.setEnabled(submitEnabled);
                        }

                    }
                });
            }
            questionBar.setVisibility(View.VISIBLE);
        }

        /**
         * Looks the index up in the stored answer; no answer means nothing is selected.
         */
        private boolean isOptionSelected(int index) {
            if (roomInfo.myAnswer != null) {
                for (int option : roomInfo.myAnswer) {
                    if (index == option) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Unchecks every checked button but keeps its option type and index.
         */
        private void clearSelection() {
            for (int i = 0; i < questionOptionsContainer.getChildCount(); i++) {
                OptionItemButton optionItemButton = (OptionItemButton) questionOptionsContainer.getChildAt(i);
                if (optionItemButton.isChecked()) {
                    optionItemButton.bindOption(optionItemButton.optionType, optionItemButton.optionIndex, false, false);
                }
            }
        }

        /**
         * Events for other question ids are ignored. Ending sets status 2 and shows the summary
         * with the correct answers.
         */
        public void onQuestionEnded(long questionId) {
            if (isCurrentQuestion(questionId)) {
                roomInfo.currQuestion.status = 2;
                showSummary();
            }
        }

        /**
         * Clearing drops the question, answer and summary and hides both panels.
         */
        public void onQuestionCleared(long questionId) {
            if (isCurrentQuestion(questionId)) {
                roomInfo.currQuestion = null;
                roomInfo.myAnswer = null;
                roomInfo.questionSummary = null;
                questionBar.setVisibility(View.GONE);
                questionSummaryContainer.setVisibility(View.GONE);
            }
        }

        public void onSummaryReceived(VideoQuestionSummary questionSummary) {
            if (isCurrentQuestion(questionSummary.questionId)) {
                roomInfo.questionSummary = questionSummary;
                // While the question is open and unanswered, the summary is only stored, so
                // results stay hidden until the user answers.
                if (roomInfo.currQuestion.status != 1 || roomInfo.myAnswer != null) {
                    showSummary();
                }
            }
        }

        public void onAnswerReceived(VideoQuestionAnswer videoQuestionAnswer) {
            if (isCurrentQuestion(videoQuestionAnswer.questionId)) {
                roomInfo.myAnswer = videoQuestionAnswer.selectedOptions;
                // With no server summary yet, one is built for a single participant: each chosen
                // option counts 1 and the rest 0, so the chosen options show 100 percent.
                if (roomInfo.questionSummary == null) {
                    VideoQuestionSummary fakeSummary = new VideoQuestionSummary();
                    fakeSummary.questionId = roomInfo.currQuestion.questionId;
                    fakeSummary.answerSummary = new VideoQuestionSummary.AnswerSummary();
                    fakeSummary.answerSummary.attendStudents = 1;
                    for (int i = 0; i < roomInfo.currQuestion.optionNum; i++) {
                        //我选中的option数量为1，否则为0
                        fakeSummary.answerSummary.optionStats.add(new VideoQuestionSummary.AnswerItem(i, videoQuestionAnswer.selectedOptions.contains(Integer.valueOf(i)) ? 1 : 0));
                    }
                    roomInfo.questionSummary = fakeSummary;
                }
                showSummary();
            }
        }

        /**
         * Needs both currQuestion and questionSummary to be set; every caller reaches it only
         * after they are.
         */
        public void showSummary() {
            questionBar.setVisibility(View.GONE);

            VideoQuestion question = roomInfo.currQuestion;
            VideoQuestionSummary.AnswerSummary answerSummary = roomInfo.questionSummary.answerSummary;

            // While the question is open, an "answering" note replaces the participant count and
            // rate.
            if (1 == roomInfo.currQuestion.status) {
                questionAnsweringView.setVisibility(View.VISIBLE);
                questionUsersContainer.setVisibility(View.GONE);

            } else {
                questionAnsweringView.setVisibility(View.GONE);
                questionUsersView.setText(String.format("%s人", answerSummary.attendStudents));
                // The rate is scorekeepers × 100 / attendStudents, truncated; 6 of 8 shows 75%.
                questionRateView.setText(String.format("%s%%", (int) (answerSummary.scorekeepers * 100.0f / answerSummary.attendStudents)));
                questionUsersContainer.setVisibility(View.VISIBLE);
            }


            LayoutInflater inflater = getLayoutInflater();
            questionAnswerContainer.removeAllViews();
            int rowMargin = UiUtils.dpToPx(8);
            // The summary takes single or multiple choice from question.type, whereas
            // renderOptions decides from the number of correct options.
            final OptionType optionType = (1 == question.type) ? OptionType.SINGLE : OptionType.MULTI;
            for (int i = 0; i < question.optionNum; i++) {

                View summaryItem = inflater.inflate(R.layout.video_question_summary_item, null);
                OptionItemButton optionItemButton = (OptionItemButton) summaryItem.findViewById(R.id.video_question_item_option);
                ProgressBar progressBar = (ProgressBar) summaryItem.findViewById(R.id.video_question_item_progress);
                TextView percentView = (TextView) summaryItem.findViewById(R.id.video_question_item_percent);

                boolean toSelectedOptinos = isOptionSelected(i);
                boolean isCorrectOption = containsIndex(question.correctOptions, i);
                // While open, the buttons show only the user's choices; once ended, they are
                // disabled and mark right and wrong.
                if (1 == roomInfo.currQuestion.status) {
                    optionItemButton.bindOption(optionType, i, toSelectedOptinos, false);
                } else {
                    optionItemButton.setEnabled(false);
                    optionItemButton.bindResult(optionType, i, toSelectedOptinos, isCorrectOption);
                }
                // Each option's share is rounded and is 0 when no one attended; 3 of 8 gives 37.5,
                // which shows 38%.
                int percent = 0;
                if (answerSummary.attendStudents != 0) {
                    percent = Math.round(100.0f * answerSummary.optionStats.get(i).num / answerSummary.attendStudents);
                }

                // Bars are blue while open; afterwards they are green for correct options and red
                // for the others.
                if (1 == roomInfo.currQuestion.status) {
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_question_progress_bar_blue));
                } else {
                    progressBar.setProgressDrawable(isCorrectOption ? getResources().getDrawable(R.drawable.video_question_progress_bar_green) : getResources().getDrawable(R.drawable.video_question_progress_bar_red));
                }
                progressBar.setProgress(percent);
                percentView.setText(percent + "%");

                questionAnswerContainer.addView(summaryItem);

                if (i != 0) {
                    ((ViewGroup.MarginLayoutParams) summaryItem.getLayoutParams()).topMargin = rowMargin;
                }
            }

            questionSummaryContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Linear search; an empty array matches nothing.
         */
        private boolean containsIndex(int[] options, int index) {
            boolean contains = false;
            for (int i : options) {
                if (i == index) {
                    contains = true;
                    break;
                }
            }
            return contains;
        }

        /**
         * False when there is no current question or the ids differ, which makes late events for
         * old questions harmless.
         */
        private boolean isCurrentQuestion(long questionId) {
            return roomInfo.currQuestion != null && roomInfo.currQuestion.questionId == questionId;
        }
    }

    /**
     * Default false; subclasses enable showing the options.
     */
    protected boolean canShowQuestion() {
        return false;
    }
    /**
     * Subclasses can take over any engine event by overriding this and returning true.
     */
    protected boolean onEngineMessage(android.os.Message msg) {
        //return true表示消息已被处理
        return false;
    }

    /**
     * Hook for subclasses, run when a call starts.
     */
    protected void onCallStarted() {}

    /**
     * Hook for subclasses, run when audio output is disconnected.
     */
    protected void onHeadsetChanged() {}

    /**
     * A phone state of idle ends the call; any other state starts it. The outgoing-call action
     * also starts it.
     */
    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // Compares the state extra with the idle constant; ringing and off-hook both count
                // as a call.
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    onCallEnded();
                } else {
                    onCallStarted();
                }
            } else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                onCallStarted();
            }
        }
    };

    /**
     * Reacts only when audio output goes away: a wired headset reporting state 0, or an A2DP
     * connection reporting disconnected.
     */
    BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isOut = false;
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // A missing extra reads as -1 and is not treated as unplugged.
                int state = intent.getIntExtra("state", -1);
                isOut = state == 0;
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE,
                        -1);
                isOut = state == BluetoothA2dp.STATE_DISCONNECTED;
            }
            if (isOut) {
                onHeadsetChanged();
            }
        }
    };

}
