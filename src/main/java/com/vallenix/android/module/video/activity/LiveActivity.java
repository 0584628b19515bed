/*
 * Runs the live-lecture screen on top of VideoActivity. It holds the screen until the user has a
 * nickname, then fetches the live server list, creates a Live engine and enters the room with a
 * ticket. After that it reacts to engine messages about class start and end, keynote pages and
 * strokes, the mic queue and its countdown, and statistics samples that drive a weak-network hint.
 * UI work runs through handleMessage with codes 11, 36, 54 and 58, and engine events run through
 * onEngineMessage; both pass anything they leave unhandled to the superclass. roomInfo, live, the
 * isDestroyed flag and the per-page stroke cache are shared by the handlers, and a phone call
 * disposes the engine and the end of the call rebuilds it.
 */
package com.vallenix.android.module.video.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.video.api.EpisodeLiveStrokeDataUrlApi;
import com.vallenix.android.module.video.api.GetTicketApi;
import com.vallenix.android.module.video.api.LiveServerListApi;
import com.vallenix.android.module.video.data.KeynoteInfo;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.ServerConfig;
import com.vallenix.android.module.video.data.Speaker;
import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.module.video.view.VideoMicTimeView;
import com.vallenix.android.router.annotation.Route;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Cookie;

import unnamed.ApiCallback;
import unnamed.ApiCallException;
import unnamed.ArrayUtil;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.DefaultApplication;
import unnamed.DialogButtonClickIntent;
import unnamed.AppLogger;
import unnamed.PersistentCookieStore;
import unnamed.ProgressReporter;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SingleToast;
import unnamed.SoftKeyboardAdjuster;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.StrokeDataRequest;
import unnamed.UiUtils;
import unnamed.UserManager2;

/**
 * Live variant of the video screen, registered under a route pattern with kePrefix, lectureId and
 * episodeId placeholders.
 */
@Route("/{kePrefix}/lecture/{lectureId}/episode/{episodeId}/live")
public class LiveActivity extends VideoActivity {

    /**
     * Counts down the current speaker's mic time; at most one runs, because every start and stop
     * cancels the previous one first.
     */
    private CountDownTimer micCountdownTimer;

    /**
     * Server list result from showRefreshKeynote, copied into the ticket when the room is entered.
     */
    private ServerConfig serverConfig;
    /**
     * Pending stroke download; a new page load or an erase cancels it so an outdated result never
     * reaches the cache.
     */
    private AsyncTask strokeLoadTask;
    /**
     * Most recent ticket request, kept so fetchTicket can cancel it before issuing another.
     */
    private GetTicketApi ticketApi;
    /**
     * Result of the last 30-second evaluation in recordNetworkSample; it decides whether
     * networkWeakView is shown.
     */
    private boolean networkWeak = false;

    /**
     * Mic time in seconds, from onRoomReady or CALLBACK_ON_MIC_SET_TIME; used as the full length
     * when a new speaker is approved.
     */
    private int micTime = 0;
    /**
     * User whose mic time the countdown is tracking; 0 when no countdown runs, so cancellations
     * for other users are ignored.
     */
    private int micUserId;
    /**
     * Ensures the one-minute warning toast appears only once per countdown; reset on each start.
     */
    private boolean micWarningShown = false;

    private TextView liveTimeView;

    /**
     * Engine instance; null before onPlayStart and after disposal, and several handlers return
     * early while it is null.
     */
    private Live live = null;
    /**
     * Strokes cached per page index. An entry means the page is loaded, and loadStrokesForPage
     * then skips the network.
     */
    private HashMap<Integer, List<Stroke>> strokesByPage = new HashMap<>();

    /**
     * Statistics samples, oldest first, trimmed to a 30-second window in recordNetworkSample.
     */
    private ArrayDeque<VolumeSample> volumeSamples = new ArrayDeque<>();

    /**
     * Only the end-class handler writes this, setting it to false; while false, back in portrait
     * falls through to the default behaviour.
     */
    private boolean quitAllowed = false;
    /**
     * Set when the class ends and passed as the last argument of the progress report made in
     * onDestroy.
     */
    private boolean fromComment = false;

    /**
     * Last mic status seen by toggleBars; starting at 10 means a first status of 10 shows no tip
     * change.
     */
    private int lastMicStatus = 10;

    protected ImageView chatMicPortView;

    @BindView(R.id.chat_send_btn)
    View chatSendBtn;
    @BindView(R.id.live_mic_land)
    protected ImageView micIconLand;
    @BindView(R.id.mic_student_land_time)
    VideoMicTimeView micLandTimeView;
    @BindView(R.id.play_mic_tip_container)
    protected ViewGroup micTipContainer;
    @BindView(R.id.play_mic_tip_img)
    protected ImageView micTipImgView;
    @BindView(R.id.play_mic_tip_text)
    protected TextView micTipTextView;
    @BindView(R.id.network_weak_tip)
    View networkWeakView;

    /**
     * Local guess at whether this user's camera is on; isSelfSpeaking prefers the speaker record
     * in roomInfo when one exists.
     */
    private boolean videoCaptureOn;

    /**
     * Status-to-drawable lookup shared by all instances; each constructor puts the same six keys
     * again, which only overwrites equal values.
     */
    private static HashMap<Integer, Integer> portMicIcons = new HashMap<>();
    private static HashMap<Integer, Integer> landMicIcons = new HashMap<>();

    /**
     * Fills both icon maps for statuses 10, 20, 25, 30, 60 and 999 (20 and 25 share a drawable, as
     * do 60 and 999) and starts with the camera flag on.
     */
    public LiveActivity() {
        portMicIcons.put(10, R.drawable.mic_idle_port);
        portMicIcons.put(20, R.drawable.mic_apply_port);
        portMicIcons.put(25, R.drawable.mic_apply_port);
        portMicIcons.put(30, R.drawable.mic_approved_port);
        portMicIcons.put(60, R.drawable.mic_unavailable_port);
        portMicIcons.put(999, R.drawable.mic_unavailable_port);

        landMicIcons.put(10, R.drawable.mic_idle_land);
        landMicIcons.put(20, R.drawable.mic_apply_land);
        landMicIcons.put(25, R.drawable.mic_apply_land);
        landMicIcons.put(30, R.drawable.mic_approved_land);
        landMicIcons.put(60, R.drawable.mic_unavailable_land);
        landMicIcons.put(999, R.drawable.mic_unavailable_land);

        this.videoCaptureOn = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Statistics2.getInstance().onEvent(getActivity(), "fb_live_lecture");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The keyboard adjuster is attached only from API 23 upward; older devices keep the
        // default window behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SoftKeyboardAdjuster.attach(findViewById(android.R.id.content));
        }
    }

    @Override
    protected void sendInitMessage() {
        // When the nickname editor opens, init is held back until onActivityResult sees request
        // 101 come back.
        if (!openNickEditIfNeeded()) {
            super.sendInitMessage();
        }
    }

    /**
     * True only if the nickname is empty and the router actually opened the editor with request
     * code 101; a failed open lets init run as usual.
     */
    protected boolean openNickEditIfNeeded() {
        return StringUtils2.isEmpty(UserManager2.getInstance().getNickname()) &&
                Router.getInstance().open(getActivity(), "/account/nick/edit?title=设置昵称", 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // 仍未设置昵称则退出
                if (StringUtils2.isEmpty(UserManager2.getInstance().getNickname())) {
                    finish();
                } else {
                    // Calls the superclass directly, so the nickname check in the override does
                    // not run again.
                    super.sendInitMessage();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Statistics2.getInstance().onEvent(getActivity(), "live_resume");
    }

    /**
     * Only an initialized activity has room state to wind down. That covers the progress report,
     * the pending 58 refresh loop, the mic countdown and the engine. Each is released before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (!isInitialized) {
            super.onDestroy();
        } else {
            if (micCountdownTimer != null) {
                micCountdownTimer.cancel();
            }
            refreshTopMessage();
            openReplayData();
            // Sets isDestroyed, so messages still queued on the handler are dropped by
            // handleMessage, and it also clears the network samples and hint.
            updateFavoriteIcons();
            super.onDestroy();
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        boolean isHandled = false;
        String action = intent.getAction();
        // Each dialog listed here ends the activity on any button click; the quit dialog also
        // records an exit event first.
        if (action.equals("DIALOG_BUTTON_CLICKED")) {
            isHandled = true;
            DialogButtonClickIntent clickIntent = new DialogButtonClickIntent(intent);
            if (clickIntent.isShownBy(this, AuthErrorAlertDialog.class)) {
                finish();
            } else if (clickIntent.isShownBy(this, ServerErrorAlertDialog.class)) {
                finish();
            } else if (clickIntent.isShownBy(this, NetworkErrorAlertDialog.class)) {
                finish();
            } else if (clickIntent.isShownBy(this, KickedErrorAlertDialog.class)) {
                finish();
            } else if (clickIntent.isShownBy(this, QuitRoomAlertDialog.class)) {
                Statistics2.getInstance().onEvent(getActivity(), "fb_live_lecture_exit");
                finish();
            } else if (clickIntent.isShownBy(this, ClassNotStartDialog.class)) {
                finish();
            } else {
                isHandled = false;
            }
        } else if (action.equals("DIALOG_CANCELED")) {
            DialogButtonClickIntent clickIntent = new DialogButtonClickIntent(intent);
            if (clickIntent.isShownBy(this, QuitRoomAlertDialog.class)) {
                Statistics2.getInstance().onEvent(getActivity(), "fb_live_lecture_continue");
            }
        }

        if (!isHandled) {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back releases the orientation lock rather than leaving the screen.
        if (isLandscape()) {
            unlockOrientation();
        } else if (quitAllowed) { // 竖屏退出
            mContextDelegate.showDialog(QuitRoomAlertDialog.class);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        View bottomBarView = inflateBottomBar();
        liveTimeView = (TextView) bottomBarView.findViewById(R.id.live_time);
        keynotePageText = ((TextView) bottomBarView.findViewById(R.id.live_page_index));
        fullscreenButton = bottomBarView.findViewById(R.id.live_to_land);

        chatMicPortView = (ImageView) chatInputArea.findViewById(R.id.chat_mic_port);
        // A single listener serves both the portrait and landscape mic icons. It asks for
        // microphone and camera access under request code 100 and toggles the mic request only
        // when both are already granted.
        View.OnClickListener micClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> needPermissionList = new ArrayList<>();
                needPermissionList.add(Manifest.permission.RECORD_AUDIO);
                needPermissionList.add(Manifest.permission.CAMERA);
                if (checkAndRequestPermissions(needPermissionList, 100)) {
                    applyKeynoteHeight();
                }
            }
        };
        micIconLand.setOnClickListener(micClickListener);
        chatMicPortView.setOnClickListener(micClickListener);

        chatInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button shows only while the input holds at least one character.
                if (s.toString().length() > 0) {
                    chatSendBtn.setVisibility(View.VISIBLE);
                } else {
                    chatSendBtn.setVisibility(View.GONE);
                }
            }
        });
        chatSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Statistics2.getInstance().onEvent(getActivity(), "fb_live_lecture_discuss");
                Editable chatInput = chatInputView.getEditableText();
                String msg = chatInput.toString();
                if (StringUtils2.isEmpty(msg)) {
                    SingleToast.makeText(getActivity(), R.string.chat_input_empty_tip, Toast.LENGTH_SHORT).show();
                    chatInputView.requestFocus();
                } else if (live != null) {
                    live.sendChatMessage(msg);
                    chatInputView.setText("");
                }
                // The chat list scrolls to its end whether or not a message was sent.
                getChatFragment().scrollToBottom();
            }
        });
        super.initViews();
    }

    protected ViewGroup inflateBottomBar() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.play_live_bottom_bar, bottomBar, true);
    }

    /**
     * Returns true when every permission is already granted or the device is below API 23.
     * Otherwise it requests only the missing ones and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions(List<String> permissions, int requestCode) {
        List<String> needRequestPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissionList.add(permission);
                }
            }
            if (needRequestPermissionList.size() > 0) {
                requestPermissions(needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]), requestCode);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, such as from an interrupted request, goes straight to the
        // superclass.
        if (ArrayUtil.isEmpty(grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        switch (requestCode) {
            case 100: {
                // Only the first entry of grantResults is checked before the mic request goes
                // ahead.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    SingleToast.showSingleToast(getActivity(), "请开启权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                applyKeynoteHeight();
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void applyPortraitLayout() {
        super.applyPortraitLayout();
        Statistics2.getInstance().onEvent(getActivity(), "live_lecture_vertical");
        // Portrait shows the chat input; landscape hides it and closes the keyboard. Both then
        // redraw the mic icon for the new orientation.
        chatInputArea.setVisibility(View.VISIBLE);
        refreshMicQueue();
    }

    @Override
    protected void applyLandscapeLayout() {
        super.applyLandscapeLayout();
        Statistics2.getInstance().onEvent(getActivity(), "live_lecture_cross");
        computeKeynoteHeight();
        chatInputArea.setVisibility(View.GONE);
        refreshMicQueue();
    }

    @Override
    protected void onVideoStateChanged() {
        super.onVideoStateChanged();
        // Redraws the mic icon and shows or hides the mic tip to match the latest room status.
        refreshMicQueue();
        toggleBars();
    }

    @Override
    protected void onVideoPrepared() {
        super.onVideoPrepared();
        View.OnClickListener videoCaptureSwitchListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (live != null) {
                    // The state is read again from roomInfo on each click, then flipped after the
                    // engine call. For example, if the speaker record says video is open, the
                    // camera is closed and videoCaptureOn becomes false.
                    videoCaptureOn = isSelfSpeaking();
                    if (videoCaptureOn) {
                        live.closeVideoCapture();
                    } else {
                        live.openVideoCapture();
                    }
                    videoCaptureOn = !videoCaptureOn;
                }
            }
        };
        videoCaptureSwitchPortView.setOnClickListener(videoCaptureSwitchListener);
        videoCaptureSwitchLandView.setOnClickListener(videoCaptureSwitchListener);
    }

    @Override
    protected void hideCaptureSwitches() {
        super.hideCaptureSwitches();
        // Without room info, or with the mic queue closed or the video main switch off, whatever
        // the superclass set for the switches is left as it is.
        if (roomInfo == null) {
            return;
        }
        if (roomInfo.isMicQueueClosed() || !roomInfo.videoMainSwitchOn) {
            return;
        }

        // The icon and tag of both switches follow the current state, and showOneOf shows only the
        // one matching the orientation.
        videoCaptureOn = isSelfSpeaking();

        videoCaptureSwitchPortView.setImageResource(videoCaptureOn ? R.drawable.video_capture_switch_on_port
                : R.drawable.video_capture_switch_off_port);
        videoCaptureSwitchLandView.setImageResource(videoCaptureOn ? R.drawable.video_capture_switch_on_land
                : R.drawable.video_capture_switch_off_land);
        videoCaptureSwitchPortView.setTag(videoCaptureOn);
        videoCaptureSwitchLandView.setTag(videoCaptureOn);
        showOneOf(isPortrait(), videoCaptureSwitchPortView, videoCaptureSwitchLandView);
    }

    @Override
    protected boolean isSelfSpeaking() {
        // Falls back to the local flag when there is no room info or this user is not in the
        // speaker list.
        boolean isSelfSpeaking = videoCaptureOn;
        if (roomInfo != null) {
            Speaker speaker = roomInfo.getSpeakerByUid(UserManager2.getInstance().getUserId());
            if (speaker != null) {
                isSelfSpeaking = speaker.isVideoOpen;
            }
        }
        return isSelfSpeaking;
    }

    /**
     * Shows both countdown views and puts the big video view into countdown mode with 0 seconds
     * until the first tick.
     */
    private void scheduleOrientationReset() {
        getMicFragment().getTimeView().setVisibility(View.VISIBLE);
        micLandTimeView.setVisibility(View.VISIBLE);
        videoBigView.setCountDown(true, 0);    // update layout
    }

    /**
     * Hides both countdown views and takes the big video view out of countdown mode.
     */
    private void resetTopTipWidth() {
        getMicFragment().getTimeView().setVisibility(View.GONE);
        micLandTimeView.setVisibility(View.GONE);
        videoBigView.setCountDown(false, 0);  // update layout
    }

    /**
     * Pushes the remaining seconds to the portrait, landscape and big-view displays together.
     */
    private void updateMicCountdownViews(int time) {
        getMicFragment().getTimeView().setRemainingTime(time);
        micLandTimeView.setRemainingTime(time);
        videoBigView.setCountDown(true, time);
    }

    @Override
    protected void onRoomReady(RoomInfo roomInfo) {
        // Resumes a countdown that is already running when the room is joined, using the remaining
        // time the room reports; startMicCountdown ignores it unless the mic is busy and time is
        // positive.
        super.onRoomReady(roomInfo);
        micTime = roomInfo.getMicTime();
        startMicCountdown(roomInfo.getMicTimeRemain());
    }

    /**
     * Toggles this user's mic request. If the status is 20, 25 or 30 it revokes; otherwise it
     * applies. It needs both roomInfo and the engine, and does nothing but show a toast while the
     * mic queue is closed.
     */
    private void applyKeynoteHeight() {
        if (roomInfo == null || live == null) {
            UiUtils.showToast("数据初始化中，请稍候");
            return;
        }
        if (roomInfo.isMicQueueClosed()) {
            UiUtils.showToast("当前学生禁麦，无法发言");
            return;
        }

        // If getUserIdOrThrow throws DefaultApplication, userId stays 0 and that value is what
        // revokeMic receives.
        int userId = 0;
        try {
            userId = UserManager2.getInstance().getUserIdOrThrow();
        } catch (DefaultApplication e) {
            ThrowableExtension.printStackTrace(e);
        }

        int micStatus = roomInfo.getMyMicStatus();
        boolean revoke = micStatus == 20
                || micStatus == 25
                || micStatus == 30;
        if (revoke) {
            live.revokeMic(userId);
        } else {
            Statistics2.getInstance().onEvent(getActivity(), "fb_live_lecture_mirophone");
            // The status is set to 20 locally before the engine call, so the refreshMicQueue below
            // shows the 20 icon at once.
            roomInfo.setMyMicStatus(20);
            live.applyMic();
        }
        refreshMicQueue();
    }

    /**
     * Runs only after the class has started. It schedules a progress report for a random time 0 to
     * 29 seconds from now, with the elapsed time in whole seconds. For example, a start 125,400 ms
     * ago gives duration 125.
     */
    private void refreshTopMessage() {
        if (roomInfo != null
                && roomInfo.isClassStart()) {
            long time = System.currentTimeMillis() + new Random().nextInt(30) * 1000;
            long duration = (System.currentTimeMillis() - roomInfo.getStartTime()) / 1000;
            int completion = 0;
            boolean isLive = true;
            ProgressReporter.getInstance().scheduleReport(kePrefix, episodeId, bizType,
                    time, (int) duration, completion, isLive, fromComment);
        }
    }

    @Override
    protected void refreshMicQueue() {
        // Only the six statuses put in the constructor have icons, and each lookup is unboxed
        // straight into setImageResource, so the status must be one of them.
        if (roomInfo == null) {
            return;
        }
        showOneOf(isPortrait(), chatMicPortView, micIconLand);
        chatMicPortView.setImageResource(portMicIcons.get(roomInfo.getMyMicStatus()));
        micIconLand.setImageResource(landMicIcons.get(roomInfo.getMyMicStatus()));

        hideCaptureSwitches();
    }

    protected void showMicTip() {
        // Cancelling any pending hide first keeps an older timer from closing a tip that was just
        // shown.
        cancelMicTipHide();
        micTipContainer.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chatInputView.getWindowToken(), 0); //强制隐藏键盘
    }

    protected void showMicTipAutoHide() {
        showMicTip();
        // Hides after 3000 ms, through handler message 54.
        scheduleMicTipHide(3000);
    }

    protected void hideMicTip() {
        micTipContainer.setVisibility(View.GONE);
    }

    protected void cancelMicTipHide() {
        handler.removeMessages(54);
    }

    /**
     * Only one hide is ever pending, because the previous message 54 is removed before the new one
     * is posted.
     */
    protected void scheduleMicTipHide(long delayMillis) {
        cancelMicTipHide();
        handler.sendEmptyMessageDelayed(54, delayMillis);
    }

    private void toggleBars() {
        // Acts only when the status changes, so each change shows its tip at most once. Status 25
        // and 30 each show a tip that hides itself; any other status hides the tip.
        if (roomInfo.getMyMicStatus() != lastMicStatus) {
            switch (roomInfo.getMyMicStatus()) {
                case 25:
                    micTipImgView.setImageResource(R.drawable.mic_queue_default);
                    micTipTextView.setText(R.string.play_mic_apply);
                    showMicTipAutoHide();
                    break;
                case 30:
                    Statistics2.getInstance().onEvent(getActivity(), "fb_live_lecture_speak");
                    micTipImgView.setImageResource(R.drawable.mic_queue_alarm);
                    micTipTextView.setText(R.string.play_mic_approved);
                    showMicTipAutoHide();
                    break;
                default:
                    hideMicTip();

            }
            lastMicStatus = roomInfo.getMyMicStatus();
        }
    }

    /**
     * Writes the time line in one of three formats. Once the room has a start time, it shows time
     * since the class began; before that, it shows how far past the scheduled episode start it is,
     * or how long remains until it. Nothing happens without both episode and roomInfo.
     */
    private void showKeynoteOnly() {
        if (episode != null && roomInfo != null) {
            long currentTime = System.currentTimeMillis();

            String time;
            if (roomInfo.getStartTime() > 0) {
                time = String.format(getString(R.string.play_live_time_play),
                        formatDuration(currentTime - roomInfo.getStartTime()));
            } else {
                if (currentTime > episode.getStartTime()) {
                    time = String.format(getString(R.string.play_live_time_expired),
                            formatDuration(currentTime - episode.getStartTime()));
                } else {
                    time = String.format(getString(R.string.play_live_time_preplay),
                            formatDuration(episode.getStartTime() - currentTime));
                }
            }

            liveTimeView.setText(time);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and shows hours only when there is at
     * least one. For example, 3,725,000 gives "01:02:05" and 125,000 gives "02:05".
     */
    private static String formatDuration(long duration) {
        long hours = duration / (60 * 60 * 1000);
        long minutes = (duration % (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (duration / 1000) % 60;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After the engine is disposed every message is dropped, which also ends the 58 loop
        // because it is not posted again.
        if (isDestroyed) {
            return false;
        }

        boolean isHandled = true;
        switch (msg.what) {
            // Shows episode info, starts the 58 loop and requests the server list, whose success
            // posts 36 and whose failure posts 37.
            case 11:
                showEpisodeInfo();
                prepareKeynote();
                showRefreshKeynote();
                break;
            case 36:
                initPlayback();
                break;
            case 54:
                hideMicTip();
                // Left unhandled on purpose, so the superclass also sees 54 after the tip is
                // hidden.
                isHandled = false;
                break;
            // Refreshes the time text and posts 58 again after 500 ms, so this repeats until
            // openReplayData removes it or the handler drops it.
            case 58:
                showKeynoteOnly();
                prepareKeynote();
                break;
            default:
                isHandled = false;
        }

        if (isHandled) {
            return true;
        } else {
            return super.handleMessage(msg);
        }
    }

    /**
     * Engine events arrive here only while an engine exists. Cases that leave isHandled false
     * still do their local work and are then also passed to super.onEngineMessage.
     */
    @Override
    protected boolean onEngineMessage(Message msg) {
        if (live == null) {
            return false;
        }

        boolean isHandled = false;
        switch (msg.what) {
            // The Long from the engine is handed back to the engine's own invokeAsync.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_RUN_ASYNC:
                live.invokeAsync((Long) msg.obj);
                isHandled = true;
                break;
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_START_CLASS:
                // Records the start time and redraws the time text at once, rather than waiting up
                // to 500 ms for the loop.
                roomInfo.setStartTime((Long) msg.obj);
                showKeynoteOnly();
                isHandled = true;
                break;
            // At class end this stops the time loop, marks fromComment for the report in
            // onDestroy, opens the comment editor for this episode and closes the live screen. For
            // example, prefix "abc" and episode id 7 give "/abc/episode/comment/edit/7".
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_END_CLASS: {
                quitAllowed = false;
                fromComment = true;
                openReplayData();
                RouteRequest.Builder routeBuilder = new RouteRequest.Builder()
                        .setUrl(String.format("/%s/episode/comment/edit/%s", kePrefix, episode.getId()))
                        .putParam("baseEpisode", episode)
                        .putParam("from", "live");
                Router.getInstance().open(getActivity(), routeBuilder.build());
                finish();
                isHandled = true;
                break;
            }
            // Gives the engine the current nickname; the message is still passed on to the
            // superclass.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_ROOM_INFO:
                live.setNickname(UserManager2.getInstance().getNickname());
                break;
            // Strokes are loaded for the current page of the incoming info, not the field, which
            // at this point may still hold older info.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_KEYNOTE_INFO: {
                KeynoteInfo keynoteInfo = (KeynoteInfo) msg.obj;
                if (keynoteInfo != null) {
                    loadStrokesForPage(keynoteInfo.getCurrentPageIndex());
                }
                break;
            }
            // A page change updates the page index only when keynote info exists, but strokes are
            // loaded for the new page either way.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_PAGE_TO: {
                Integer pageIndex = (Integer) msg.obj;
                if (this.keynoteInfo != null) {
                    this.keynoteInfo.setCurrentPageIndex(pageIndex);
                    showCurrentPage();
                }
                loadStrokesForPage(pageIndex);
                isHandled = true;
                break;
            }
            // A live stroke is cached only when it belongs to the current page; strokes for other
            // pages are dropped here.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_SYNC_STROKE:
                if (keynoteInfo != null) {
                    Stroke stroke = (Stroke) msg.obj;

                    if (stroke.getPageIndex() == keynoteInfo.getCurrentPageIndex()) {
                        if (strokesByPage.containsKey(stroke.getPageIndex())) {
                            strokesByPage.get(stroke.getPageIndex()).add(stroke);
                        } else {
                            List<Stroke> strokes = new ArrayList<Stroke>();
                            strokes.add(stroke);
                            strokesByPage.put(stroke.getPageIndex(), strokes);
                        }

                    }
                }
                break;
            // An erase stops any running stroke download and empties the current page's cached
            // list. The entry itself stays, so that page is not fetched again.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_ERASE_STROKE:
                if (strokeLoadTask != null) {
                    strokeLoadTask.cancel(true);
                }

                if (keynoteInfo != null &&
                        strokesByPage.containsKey(keynoteInfo.getCurrentPageIndex())) {
                    strokesByPage.get(keynoteInfo.getCurrentPageIndex()).clear();
                }

                break;
            // Restarts the countdown with the full micTime only if arg1 is 0, the speaker's user
            // type is neither 1 nor 4, and the speaker is not already being counted. A repeated
            // approval of the same speaker therefore does not reset the clock.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_APPROVED: {
                boolean typeMismatch = msg.arg1 == 0;
                Speaker speaker = (Speaker) msg.obj;
                int userId = speaker.userInfo.getUid();
                int userType = speaker.userInfo.getUserType();
                if (typeMismatch
                        && 1 != userType
                        && 4 != userType
                        && userId != micUserId) {
                    startMicCountdown(micTime);
                }
                break;
            }
            // Stops the countdown only when the cancelled user, given in arg1, is the one being
            // counted.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_CANCELED:
                if (msg.arg1 == micUserId) {
                    toggleMoreMenu();
                }
                break;
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_QUEUE_CLOSED:
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_CANCEL_ALL:
                toggleMoreMenu();
                break;
            // msg.obj is read through toString as whole seconds. For example, "120" restarts the
            // countdown at 120 seconds, while 0 stops it.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_MIC_SET_TIME: {
                int seconds = Integer.valueOf(msg.obj.toString());
                micTime = seconds;
                roomInfo.setMicTime(seconds);
                if (seconds == 0) {
                    toggleMoreMenu();
                } else {
                    startMicCountdown(seconds);
                }
                break;
            }
            // Each statistics callback adds one sample, and the weak-network hint is re-evaluated
            // from it.
            case com.vallenix.android.module.video.engine.Callback.CALLBACK_ON_STATISTICS: {
                float volume = (Float) msg.obj;
                recordNetworkSample(volume);
                isHandled = true;
                break;
            }
            default:
                isHandled = false;
        }

        if (isHandled) {
            return true;
        } else {
            return super.onEngineMessage(msg);
        }
    }

    /**
     * Requests the live server list. Success stores its config and posts 36 to start playback;
     * failure posts 37, which this class passes to the superclass.
     */
    private void showRefreshKeynote() {
        LiveServerListApi apiRequest = new LiveServerListApi(kePrefix, episodeId, bizType) {
            @Override
            protected void onSuccess(LiveServerListApi.ApiResult result) {
                handleServerList(result);
            }

            protected void handleServerList(LiveServerListApi.ApiResult result) {
                // The success path of the base class still runs before the result is stored.
                super.onSuccess(result);
                if (result != null) {
                    serverConfig = result.getServerConfig();
                    handler.sendEmptyMessage(36);
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                handler.sendEmptyMessage(37);
            }
        };
        apiRequest.call(this);
    }

    @Override
    protected void fetchTicket(ApiCallback<GetTicketApi.ApiResult> callback) {
        // A new ticket request cancels the one still pending, so only the latest callback can
        // fire.
        if (ticketApi != null) {
            ticketApi.cancel();
        }
        ticketApi = new GetTicketApi(kePrefix, episodeId, bizType, callback);
        ticketApi.call(getActivity());
    }

    /**
     * Gives the stroke fragment the strokes for a page. They come from the cache if present, or
     * else from a background download whose result is then cached.
     */
    private void loadStrokesForPage(final int pageIndex) {
        if (strokesByPage.containsKey(pageIndex)) {
            List<Stroke> strokes = strokesByPage.get(pageIndex);
            // The fragment always gets a copy, so strokes synced into the cached list later do not
            // change what it already holds.
            List<Stroke> strokeClone = new ArrayList<Stroke>(strokes);
            if (getStrokeFragment() != null) {
                getStrokeFragment().setStrokes(strokeClone);
            }
        } else {
            // cancel current
            if (strokeLoadTask != null) {
                strokeLoadTask.cancel(true);
            }
            // Any earlier download is cancelled first; AsyncTask skips onPostExecute for a
            // cancelled task, so only the newest page gets cached.
            strokeLoadTask = new AsyncTask<Void, Void, Boolean>() {
                List<Stroke> strokes;

                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        // get url
                        EpisodeLiveStrokeDataUrlApi urlApi =
                                new EpisodeLiveStrokeDataUrlApi(episodeId, bizType, pageIndex);
                        EpisodeLiveStrokeDataUrlApi.ApiResult dataUrlResult = urlApi.syncCall(null);
                        // No URL result means failure: nothing is cached and the next visit to the
                        // page tries again.
                        if (dataUrlResult == null) {
                            return false;
                        }
                        String dataUrl = dataUrlResult.getUrl();

                        // find stroke data
                        if (StringUtils2.isEmpty(dataUrl)) {
                            // An empty data URL means the page has no strokes. It returns success
                            // with strokes still null, and onPostExecute turns that into an empty
                            // cached list.
                            return true;
                        }
                        strokes = new StrokeDataRequest(dataUrl).syncCall(null);
                        return (strokes != null);
                    } catch (CancelException e) {
                        ThrowableExtension.printStackTrace(e);
                    } catch (ApiCallException e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    // Cancellation or an API error ends up here, so the page is left uncached.
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    if (success) {
                        // no stroke data for this page
                        if (CollectionUtil.isEmpty(strokes)) {
                            strokes = new ArrayList<Stroke>();
                        }
                        // send data to stroke fragment
                        if (getStrokeFragment() != null) {
                            List<Stroke> strokeClone = new ArrayList<Stroke>(strokes);
                            getStrokeFragment().setStrokes(strokeClone);
                        }

                        // The cache is written even when no stroke fragment exists, so a later
                        // visit to the page reads from memory.
                        strokesByPage.put(pageIndex, strokes);
                    }
                }
            }.execute();
        }
    }

    /**
     * Starts a fresh countdown only when the room reports the mic busy and time is positive;
     * otherwise any running timer is left untouched.
     */
    private void startMicCountdown(int time) {
        if (roomInfo.isMicBusy() && time > 0) {
            if (micCountdownTimer != null) {
                micCountdownTimer.cancel();
            }
            scheduleOrientationReset();
            this.micWarningShown = false;
            // The countdown is tied to whoever holds the mic now, which lets a later cancellation
            // be matched against that user.
            micUserId = roomInfo.getMicCurrUserId();
            // Counts time seconds in 1000 ms ticks. For example, time 90 gives 90,000 ms, and the
            // first tick shows about 90.
            micCountdownTimer = new CountDownTimer(time * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // 提示本地自己一分钟
                    if (roomInfo.getMyMicStatus() == 30
                            && !micWarningShown
                            && millisUntilFinished < 60000L) {
                        micWarningShown = true;
                        UiUtils.showToast(getActivity(), "发言时间只剩1分钟");
                    }

                    // Truncates to whole seconds, so 59,800 ms shows 59; the value is also stored
                    // back into roomInfo.
                    int time = (int) (millisUntilFinished / 1000);
                    roomInfo.setMicTimeRemain(time);
                    updateMicCountdownViews(time);
                }

                @Override
                public void onFinish() {
                    // When time runs out, the same stop path as a cancellation hides the views and
                    // clears micUserId.
                    toggleMoreMenu();
                }
            }.start();
        }
    }

    /**
     * Stops the mic countdown: it cancels the timer, hides every countdown view and clears the
     * tracked user.
     */
    private void toggleMoreMenu() {
        if (micCountdownTimer != null) {
            micCountdownTimer.cancel();
        }
        resetTopTipWidth();
        micUserId = 0;
    }

    @Override
    protected void onPlayStart() {
        AppLogger.debug("LiveActivity", "initEngine");

        // Only one engine is created; a repeat call while it exists does nothing.
        if (live == null) {
            live = new Live(getBaseContext());
            live.init(coreDispatcher);
            live.registerCallback(engineCallback);
            requestRoom();

            // Enters the room right after the callback is registered and the room is requested.
            toggleFavorite();
        }
    }

    @Override
    protected void enterRoom(int netType, int clientType, String appVersion) {
        if (live != null) {
            live.setClientInfo(netType, clientType, appVersion);
        }
    }

    @Override
    protected void onCallEnded() {
        AppLogger.debug("LiveActivity", "onPhoneIdle");
        // When a call ends, the engine is rebuilt through computeMaxKeynoteWidth.
        computeMaxKeynoteWidth();
    }

    @Override
    protected void onCallStarted() {
        AppLogger.debug("LiveActivity", "onPhoneBusy");
        // When a call starts, the engine is torn down through createEngineCallback.
        createEngineCallback();
    }

    /**
     * Posts one tick of the 500 ms time loop.
     */
    private void prepareKeynote() {
        handler.sendEmptyMessageDelayed(58, 500L);
    }

    /**
     * Removes every pending tick of the time loop, which stops it.
     */
    private void openReplayData() {
        handler.removeMessages(58);
    }

    private void computeMaxKeynoteWidth() {
        // isDestroyed must be cleared before 11 is posted, or handleMessage would drop it.
        this.isDestroyed = false;

        if (live == null) {
            unlockOrientation();
            mContextDelegate.showDialog(EnterRoomDialog.class);
            // Only when no engine exists: the enter-room dialog is shown and the 11 start sequence
            // runs again.
            handler.sendEmptyMessage(11);
        }
    }

    /**
     * Releases the orientation lock and disposes the engine.
     */
    private void createEngineCallback() {
        unlockOrientation();
        updateFavoriteIcons();
    }

    /**
     * Marks the screen destroyed so handler messages are dropped, disposes and clears the engine,
     * and resets the network-weak state.
     */
    private void updateFavoriteIcons() {
        this.isDestroyed = true;

        if (live != null) {
            live.dispose();
            live = null;
        }

        showMobileDataRemind();
    }

    /**
     * Hides the soft keyboard tied to the chat input if the input method is active.
     */
    protected void computeKeynoteHeight() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(chatInputView.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * Builds the ticket from the "sess" cookie, the stored server config and the nickname, then
     * enters the room. cookieValue stays null when no cookie has that name.
     */
    private void toggleFavorite() {
        AppLogger.debug("LiveActivity", "real enterRoom");

        // get current session
        String cookieName = "sess";
        String cookieValue = null;
        List<Cookie> cookies = PersistentCookieStore.getInstance().getCookies();
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(cookieName)) {
                cookieValue = cookie.value();
                break;
            }
        }

        // make a ticket
        ticket.setCookie(cookieValue);
        ticket.setServerConfig(serverConfig);
        String nick = UserManager2.getInstance().getNickname();
        ticket.setNickname(nick);

        // use ticket to enterRoom
        int result = live.enterRoom(ticket);
        // A negative result is only logged; the enter-room dialog is dismissed whether or not
        // entry succeeded.
        if (result < 0) {
            AppLogger.debug("LiveActivity", String.format("Enter Room Failed: %d", result));
        } else {
            AppLogger.debug("LiveActivity", String.format("Enter Room Successed: %d", result));
        }

        mContextDelegate.dismissDialog(EnterRoomDialog.class);
    }

    @Override
    protected boolean canShowQuestion() {
        return true;
    }

    @Override
    protected int getCurrentUserId() {
        return 1;
    }

    @Override
    protected int submitAnswer(long questionId, int[] answer) {
        return live.answerQuestion(questionId, answer);
    }

    /**
     * Adds a sample and re-evaluates once the oldest sample is at least 30 s old. Samples 30 s old
     * or older are removed, and the hint turns on when at least 3 remaining samples reach 0.03.
     * For example, at 30 s with samples 0 s/0.05, 10 s/0.04, 20 s/0.01, 29 s/0.05 and 30 s/0.06,
     * the first is removed and 3 remain at or above 0.03, so the hint shows.
     */
    private void recordNetworkSample(float volume) {
        long current = System.currentTimeMillis();
        volumeSamples.add(new VolumeSample(current, volume));

        VolumeSample sample = volumeSamples.peekFirst();
        if (sample == null) {
            return;
        }

        int calibratePeriod = 30 * 1000;
        int calibrateThreshold = 3;
        float volumeThreshold = 0.03f;
        // Between evaluations samples only build up; after pruning, the oldest is under 30 s old,
        // so the next check waits until it ages past the window.
        if (current - sample.timestamp >= calibratePeriod) {
            // recalculate volume
            int sampleCount = 0;

            Iterator<VolumeSample> iterator = volumeSamples.iterator();
            while (iterator.hasNext()) {
                VolumeSample item = iterator.next();
                if (current - item.timestamp >= 30 * 1000) {
                    iterator.remove();
                    continue;
                }

                if (item.volume >= volumeThreshold) {
                    sampleCount += 1;
                }
            }

            if (sampleCount >= calibrateThreshold) {
                networkWeak = true;
            } else {
                networkWeak = false;
            }

            restoreNetworkWeakView();
        }
    }

    /**
     * Empties the sample window and hides the hint, so evaluation after the engine restarts begins
     * from nothing.
     */
    private void showMobileDataRemind() {
        volumeSamples.clear();

        networkWeak = false;
        restoreNetworkWeakView();
    }

    /**
     * Sets the hint view to match networkWeak: visible when weak, gone otherwise.
     */
    private void restoreNetworkWeakView() {
        if (networkWeak) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    private void enterFullscreen() {
        networkWeakView.setVisibility(View.VISIBLE);
    }

    private void exitFullscreen() {
        networkWeakView.setVisibility(View.GONE);
    }


    /**
     * Quit confirmation whose message comes from a string resource; a button click finishes the
     * activity through onBroadcast.
     */
    public static class QuitRoomAlertDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        protected String getMessageText() {
            return getString(R.string.quit_starting_room_alert);
        }
    }

    /**
     * Dialog with the class-not-started message and a null negative label for the base class; any
     * click finishes the activity.
     */
    public static class ClassNotStartDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        protected String getMessageText() {
            return getString(R.string.live_class_not_start);
        }

        protected String getNegativeLabelText() {
            return null;
        }
    }

    /**
     * Engine auth error dialog with a null negative label; any button click finishes the activity.
     */
    public static class AuthErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        protected String getMessageText() {
            return getString(R.string.engine_auth_error);
        }

        protected String getNegativeLabelText() {
            return null;
        }
    }

    /**
     * Engine server error dialog with a null negative label; any button click finishes the
     * activity.
     */
    public static class ServerErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        protected String getMessageText() {
            return getString(R.string.engine_server_error);
        }

        protected String getNegativeLabelText() {
            return null;
        }
    }

    /**
     * Engine network error dialog with a null negative label; any button click finishes the
     * activity.
     */
    public static class NetworkErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        protected String getMessageText() {
            return getString(R.string.engine_network_error);
        }

        protected String getNegativeLabelText() {
            return null;
        }
    }

    /**
     * Dialog shown when this user is kicked, with a null negative label; any button click finishes
     * the activity.
     */
    public static class KickedErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        protected String getMessageText() {
            return getString(R.string.engine_kicked_error);
        }

        protected String getNegativeLabelText() {
            return null;
        }
    }

    /**
     * One statistics reading: its arrival time in epoch milliseconds and the Float from the
     * statistics callback.
     */
    public static class VolumeSample {
        public long timestamp;
        public float volume;

        public VolumeSample(long timestamp, float volume) {
            this.timestamp = timestamp;
            this.volume = volume;
        }
    }
}
