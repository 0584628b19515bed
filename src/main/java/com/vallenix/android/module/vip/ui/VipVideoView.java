/*
 * Shows one episode's video inside a page and lets it play only when MemberStateCache reports the
 * member as VIP. setVideo stores the episode and listener, registers this view under its position
 * in the shared PlayerRegistry and calls refreshVipState. That method either starts an async
 * MediaMetaRequest and installs player callbacks, or shows a claim or buy tip wired to the
 * Listener, and a local member-state broadcast reruns it. A play tap plays the selected MediaMeta
 * with portrait controls, while enterFullScreen and exitFullScreen move this view between its
 * parent and the activity's content frame and swap control bars. The changingOrientation flag, set
 * by those moves and cleared on configuration change, stops detach and visibility callbacks during
 * a move from releasing or pausing the player.
 */
package com.vallenix.android.module.vip.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.video.data.MediaMeta;
import com.vallenix.android.module.vip.data.TrailMember;
import com.vallenix.android.videoplayer.FbDefaultVideoView;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallException;
import unnamed.CacheConfig;
import unnamed.LogCollector;
import unnamed.MediaMetaRequest;
import unnamed.MemberStateCache;
import unnamed.PlayerCallbackAdapter;
import unnamed.PlayerViewHolder;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

public class VipVideoView extends FbLinearLayout {

    /**
     * Per-item input to setVideo. position is the PlayerRegistry key, and kePrefix with episode
     * builds both the route URL and the media request.
     */
    public static class VideoInfo extends BaseData {
        public int position;
        public Object extraData;

        public String kePrefix;
        public Episode episode;

        public VideoInfo() {}

        public VideoInfo(String kePrefix, Episode episode) {
            this.kePrefix = kePrefix;
            this.episode = episode;
        }
    }

    /**
     * Host callbacks, each null-checked before use. The claim or buy callback fires from
     * vipBuyView, depending on which tip refreshVipState set up, and the play-started callback
     * fires after a play tap starts inline playback.
     */
    public interface Listener {
        void onClaimClicked();

        void onBuyClicked();

        void onPlayStarted();
    }

    /**
     * Process-wide map from item position to live VipVideoView, plus the view currently in full
     * screen. Only instance creation is synchronized, and the map is a plain HashMap.
     */
    public static class PlayerRegistry {
        VipVideoView current;
        Map<Integer, VipVideoView> players = new HashMap<>();

        private static PlayerRegistry instance;

        /**
         * The second null check inside the class lock keeps concurrent first calls from creating
         * two registries.
         */
        public static PlayerRegistry getInstance() {
            if (instance == null) {
                synchronized (PlayerRegistry.class) {
                    if (instance == null) {
                        instance = new PlayerRegistry();
                    }
                }
            }
            return instance;
        }

        private PlayerRegistry() {}

        /**
         * Registering a position again replaces the earlier view, because HashMap.put overwrites
         * the key.
         */
        public void register(int position, VipVideoView view) {
            players.put(position, view);
        }

        /**
         * Unknown positions are ignored. onDetachedFromWindow calls this on every detach that is
         * not a full-screen move.
         */
        public void unregister(int position) {
            if (players.containsKey(position)) {
                players.remove(position);
            }
        }

        public VipVideoView get(int position) {
            return players.containsKey(position) ? players.get(position) : null;
        }

        public VipVideoView getCurrent() {
            return current;
        }

        public void setCurrent(VipVideoView player) {
            this.current = player;
        }

        /**
         * Forgets both the full-screen view and every registered position.
         */
        public void clear() {
            current = null;
            players.clear();
        }
    }

    @BindView(R.id.essay_video_view)
    FbDefaultVideoView videoView;
    @BindView(R.id.essay_video_container)
    ViewGroup videoContainer;
    @BindView(R.id.essay_video_controller)
    RelativeLayout controllerContainer;
    @BindView(R.id.essay_video_vip_tip)
    ViewGroup vipViewGroup;
    @BindView(R.id.essay_video_vip_tip_text)
    TextView vipTipView;
    @BindView(R.id.essay_video_vip_buy)
    TextView vipBuyView;
    @BindView(R.id.essay_video_play_container)
    View playContainer;
    @BindView(R.id.essay_video_play_big)
    View playBigView;
    @BindView(R.id.essay_video_cover)
    View coverView;
    @BindView(R.id.essay_video_loading)
    View loadingView;

    /**
     * Set by setVideo. The play tap and loadMediaMeta dereference it, so setVideo must run before
     * either.
     */
    private VideoInfo videoInfo;
    private int memberId;

    /**
     * Null until a MediaMetaRequest succeeds, and reset by each setVideo. Until it is set, a play
     * tap on a type-1 episode does nothing.
     */
    private MediaMeta mediaMeta;


    /**
     * One index is shared by both control bars, so a new bar's attach shows the speed already
     * chosen.
     */
    private int speedIndex = 0;

    // Priority order used to pick a MediaMeta from the loaded list.
    private static List<Integer> sourcePriority = new ArrayList<>();

    static {
        // Insertion order is the priority order handed to selectMediaMeta, so reordering these
        // calls changes the preferred source.
        sourcePriority.add(2);
        sourcePriority.add(1);
        sourcePriority.add(3);
        sourcePriority.add(0);
    }
    
    /**
     * Speeds are cycled by nextSpeed. From 2f at index 4 the index becomes 5, which equals the
     * length, so it wraps to 0 and taps give 1.0, 1.2, 1.5, 1.7, 2.0, 1.0.
     */
    private static float[] speeds = new float[]{1f, 1.2f, 1.5f, 1.7f, 2f};
    float getSpeed() {
        return speeds[speedIndex];
    }
    /**
     * Keeps speedIndex in 0..4, so getSpeed never reads out of bounds.
     */
    void nextSpeed() {
        speedIndex++;
        if (speedIndex >= speeds.length) speedIndex = 0;
    }

    /**
     * The activity's android.R.id.content frame, found in setVideo. enterFullScreen adds this view
     * to it, so setVideo must come first.
     */
    private FrameLayout contentView;
    /**
     * Saved by enterFullScreen and restored by exitFullScreen, so exit needs an earlier enter.
     */
    private ViewGroup portParent;
    private ViewGroup.LayoutParams portLayoutParams;
    private PortControlView portControls;
    private LandControlView landControls;

    private boolean fullScreen;

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * firstFrameShown is reset by setVideo and by each play tap. changingOrientation stays true
     * from a full-screen move until onConfigurationChanged.
     */
    private boolean firstFrameShown, changingOrientation;
    private Listener listener;

    private BroadcastReceiver memberReceiver;
    private LocalBroadcastManager broadcastManager;

    public VipVideoView(Context context) {
        super(context);
    }

    public VipVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.vip_video_view, this);
        // Binding must follow inflation because the lookups search the children just inflated into
        // this view.
        ButterKnife.bind(this);

        playBigView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Media type 0 opens a separate video page; for example, prefix "abc" and episode
                // 5 give "/abc/lecture/0/episode/5/video", with downloads off. Type 1 plays inline
                // only when mediaMeta has a non-empty URL. A tap before the request finishes, or
                // after it fails, does nothing.
                if (videoInfo.episode.getMediaType() == 0) {
                    Router.getInstance().open(getContext(), new RouteRequest.Builder()
                            .setUrl(String.format("/%s/lecture/%s/episode/%s/video", videoInfo.kePrefix, 0, videoInfo.episode.getId()))
                            .putParam("downloadEnable", false)
                            .build());
                } else if (1 == videoInfo.episode.getMediaType() && mediaMeta != null && !ObjectUtils.isEmpty(mediaMeta.getUrl())) {
                    videoView.setVideoPath(mediaMeta.getUrl(), new CacheConfig.Builder(getContext()).build());
                    videoView.start();

                    // Resetting the flag lets onFirstFrame of this new playback hide the cover and
                    // overlays again.
                    playContainer.setVisibility(GONE);
                    firstFrameShown = false;
                    // Repeated taps replace the bar instead of stacking one more into
                    // controllerContainer.
                    if (portControls != null) {
                        controllerContainer.removeView(portControls);
                    }
                    portControls = new PortControlView(getContext());
                    portControls.attach(VipVideoView.this);
                    controllerContainer.addView(portControls, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    videoView.setMediaController(portControls);

                    if (listener != null) {
                        listener.onPlayStarted();
                    }
                }
            }
        });

        // Registered on every attach and unregistered on every detach. Broadcasts that
        // arrive before setVideo are ignored.
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Reruns the membership check so the tip or the play button follows the latest member
        // state.
        memberReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (videoInfo != null) {
                    refreshVipState();
                }
            }
        };
    }

    public void setVideo(VideoInfo episode, int memberId, Listener listener) {
        this.videoInfo = episode;
        this.memberId = memberId;
        this.listener = listener;
        // getActivity unwraps the context to reach the hosting Activity. A context chain with no
        // Activity would make it return null here.
        contentView = (FrameLayout) getActivity().findViewById(android.R.id.content);

        // Cleared before refreshVipState so the new request fills a fresh mediaMeta and the next
        // first frame clears the overlays.
        firstFrameShown = false;
        mediaMeta = null;
        refreshVipState();
        // A reused view registered at a new position stays registered under its old one as well.
        PlayerRegistry.getInstance().register(episode.position, this);
    }

    /**
     * Starts from a hidden tip and play button with the cover shown, then picks one of three
     * branches. A member gets the play button, a media request and player callbacks. A member who
     * canDraw and has not yet drawn gets the free-claim tip. Anyone else gets the buy tip. Each
     * member-branch call starts another request and replaces the media listener.
     */
    private void refreshVipState() {
        vipViewGroup.setVisibility(GONE);
        playContainer.setVisibility(GONE);
        coverView.setVisibility(View.VISIBLE);
        if (MemberStateCache.getInstance().isMember(memberId)) {
            playContainer.setVisibility(View.VISIBLE);
            loadMediaMeta();
            videoView.setResizeMode(0);
            // These callbacks are installed only for members, so the overlays are cleared only for
            // members.
            videoView.setMediaListener(new PlayerCallbackAdapter() {
                @Override
                public void onFirstFrame() {
                    super.onFirstFrame();
                    // Only the first frame after setVideo or a play tap clears the overlays, and
                    // later calls are ignored.
                    if (!firstFrameShown) {
                        vipViewGroup.setVisibility(GONE);
                        coverView.setVisibility(GONE);
                        playContainer.setVisibility(GONE);
                        firstFrameShown = true;
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    HashMap<String, String> params = new HashMap<>();
                    // A missing meta logs an empty URL. The cause is concatenated, so a null cause
                    // is logged as "null".
                    params.put("videoUrl", mediaMeta != null && !ObjectUtils.isEmpty(mediaMeta) ? mediaMeta.getUrl() : "");
                    params.put("speed", "" + VipVideoView.this.getSpeed());
                    if (throwable != null) {
                        params.put("cause", "" + throwable.getCause());
                    }

                    // String concatenation means a null throwable still produces the toast text
                    // "videoError:null".
                    LogCollector.getInstance().log("videoError", params, throwable != null ? throwable.toString() : "");

                    UiUtils.showToast("videoError:" + throwable);
                }
            });
        } else if (MemberStateCache.getInstance().canDraw(memberId) && !MemberStateCache.getInstance().hasDraw(memberId)) {
            // The tip shows the trial period when the cache holds a TrailMember, otherwise the
            // generic free-trial text.
            TrailMember trailMember = MemberStateCache.getInstance().getTrailMember(memberId);
            vipTipView.setText(trailMember != null ? String.format("会员专享，免费赠送你%s天会员体验", trailMember.getPeriod()) : "会员专享，免费体验");
            vipBuyView.setText("免费领取");
            vipBuyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClaimClicked();
                    }
                }
            });
            vipViewGroup.setVisibility(View.VISIBLE);
        } else {
            vipTipView.setText("会员专享，观看解析视频请开通会员");
            vipBuyView.setText("开通会员");
            vipBuyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onBuyClicked();
                    }
                }
            });
            vipViewGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only type 1 needs metadata, because type 0 is routed elsewhere. The result arrives
     * asynchronously and is written to mediaMeta only on success. A failure leaves it null and
     * shows a network toast.
     */
    private void loadMediaMeta() {
        if (videoInfo.episode.getMediaType() == 1) {
            new MediaMetaRequest(videoInfo.kePrefix, 0L, videoInfo.episode.getId(), videoInfo.episode.getBizType()) {
                @Override
                protected void onSuccess(List<MediaMeta> result) {
                    super.onSuccess(result);
                    // selectMediaMeta picks one entry from the returned list according to
                    // sourcePriority.
                    mediaMeta = MediaMetaRequest.selectMediaMeta(result, sourcePriority);
                }

                @Override
                protected void onFailed(ApiCallException error) {
                    super.onFailed(error);
                    ToastUtils.showShort("视频信息加载失败，请检查网络");
                }
            }.call(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregisterReceiver on detach. Full-screen moves detach and reattach, so the
        // receiver is registered again in the new parent.
        broadcastManager.registerReceiver(memberReceiver, new IntentFilter("broadcast.member.state.change"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A full-screen move detaches this view from one parent before adding it to another.
        // Skipping release here keeps playback and the registry entry alive across the move. Any
        // other detach releases the player and unregisters the position.
        if (!changingOrientation) {
            videoView.release();
            if (videoInfo != null) {
                PlayerRegistry.getInstance().unregister(videoInfo.position);
            }
        }

        broadcastManager.unregisterReceiver(memberReceiver);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility change outside a move pauses playback.
        if (!changingOrientation) {
            videoView.pause();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Until a configuration change reaches this view, detaches neither release the player nor
        // unregister it.
        changingOrientation = false;
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * The control bars use this to apply PlaybackParameters directly when speed changes.
     */
    Player getPlayer() {
        return videoView.getPlayer();
    }

    /**
     * changingOrientation must be true before removeView, because removing triggers
     * onDetachedFromWindow, which would otherwise release the player.
     */
    public void enterFullScreen() {
        fullScreen = true;
        changingOrientation = true;
        videoContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Parent and params must be captured before removeView clears the parent.
        portParent = (ViewGroup)getParent();
        portLayoutParams = getLayoutParams();
        portParent.removeView(this);
        contentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Activity activity = getActivity();
        // Requests landscape and hides the status bar through FLAG_FULLSCREEN. exitFullScreen
        // clears that flag again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The portrait bar is swapped for a new landscape bar. Its back button calls the
        // activity's onBackPressed, and its title comes from the episode.
        if (portControls != null) {
            controllerContainer.removeView(portControls);
        }
        landControls = new LandControlView(getContext());
        landControls.attach(this);
        landControls.setTitle(videoInfo.episode.getTitle());
        landControls.setBackListener(() -> getActivity().onBackPressed());
        controllerContainer.addView(landControls, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setMediaController(landControls);

        // Stays current until exitFullScreen sets it back to null.
        PlayerRegistry.getInstance().setCurrent(this);
    }

    public void exitFullScreen() {
        fullScreen = false;
        changingOrientation = true;
        // Reverses enterFullScreen: the container height returns to 0 and the view goes back to
        // the saved parent with its original params.
        videoContainer.getLayoutParams().height = 0;

        contentView.removeView(this);
        portParent.addView(this, portLayoutParams);

        Activity activity = getActivity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (landControls != null) {
            controllerContainer.removeView(landControls);
        }
        // A fresh portrait bar's attach shows the shared speed, so a speed picked in landscape
        // carries over.
        portControls = new PortControlView(getContext());
        portControls.attach(this);
        controllerContainer.addView(portControls, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setMediaController(portControls);

        PlayerRegistry.getInstance().setCurrent(null);
    }

    /**
     * Walks down the ContextWrapper chain through each base context and returns the first
     * Activity, or null if the chain ends without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Portrait bar handed to the video view as a PlayerViewHolder with its own widgets in each
     * slot. Loading is the play icon, error is the full-screen button, title is the total time and
     * time is the current time. attach must set owner before a speed tap or setErrorVisible.
     */
    public static class PortControlView extends FbLinearLayout implements PlayerViewHolder {

        @BindView(R.id.video_port_progress_bar)
        SeekBar videoPortProgressBar;
        @BindView(R.id.video_port_play)
        ImageView videoPortPlay;
        @BindView(R.id.video_port_time_curr)
        TextView videoPortTimeCurr;
        @BindView(R.id.video_full_screen)
        ImageView videoFullScreen;
        @BindView(R.id.video_port_time_total)
        TextView videoPortTimeTotal;
        @BindView(R.id.video_port_speed)
        TextView speedView;

        VipVideoView owner;

        public PortControlView(Context context) {
            super(context);
        }

        public PortControlView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PortControlView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
            super.init(context, inflater, attrs);
            inflater.inflate(R.layout.vip_video_controller_port, this);
            ButterKnife.bind(this);

            // Advances the owner's shared index, applies it to the player, and shows it with one
            // decimal in the default locale, so 1.5f shows as "1.5x" and 1f as "1.0x".
            speedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.nextSpeed();
                    float speed = owner.getSpeed();
                    owner.getPlayer().setPlaybackParameters(new PlaybackParameters(speed));

                    speedView.setText(String.format("%.1fx", speed));
                }
            });
        }

        /**
         * Each bar is created fresh by the owner, and attach syncs its label with the current
         * speed, for example "1.7x".
         */
        public void attach(VipVideoView owner) {
            this.owner = owner;
            speedView.setText(String.format("%.1fx", owner.getSpeed()));
        }

        @Override public View getControlsView() {return this;}
        @Override public View getLoadingView() {return videoPortPlay;}
        @Override public View getErrorView() {return videoFullScreen;}
        @Override public TextView getTitleView() {return videoPortTimeTotal;}
        @Override public TextView getTimeView() {return videoPortTimeCurr;}
        @Override public ProgressBar getProgressBar() {return videoPortProgressBar;}
        @Override public int getLayoutResId() {return 0;}
        @Override public void setControlsVisible(boolean visible) {}

        @Override
        public void setLoadingVisible(boolean visible) {
            // True shows the pause drawable and false shows the play drawable.
            videoPortPlay.setImageResource(visible ? R.drawable.vip_video_pause : R.drawable.vip_video_play);
        }

        @Override
        public void setErrorVisible(boolean visible) {
            // Ignores the argument and toggles full screen based on the owner's flag.
            if (owner.isFullScreen()) {
                owner.exitFullScreen();
            } else {
                owner.enterFullScreen();
            }
        }

        @Override public void setTitleVisible(boolean visible) {}
    }

    /**
     * Landscape bar filling the same holder slots with its own widgets, plus a title and back
     * button. The back action reaches the BackListener that enterFullScreen installs.
     */
    public static class LandControlView extends FbLinearLayout implements PlayerViewHolder {
        @BindView(R.id.video_land_bar_top_bg)
        ImageView videoLandBarTopBg;
        @BindView(R.id.video_land_bar_back)
        ImageView videoLandBarBack;
        @BindView(R.id.video_land_bar_title)
        TextView videoLandBarTitle;
        @BindView(R.id.video_land_bar_play)
        ImageView videoLandBarPlay;
        @BindView(R.id.video_land_bar_time_curr)
        TextView videoLandBarTimeCurr;
        @BindView(R.id.video_land_bar_progress)
        SeekBar videoLandBarProgress;
        @BindView(R.id.video_land_bar_time_total)
        TextView videoLandBarTimeTotal;
        @BindView(R.id.video_land_bar_dis_full_screen)
        ImageView videoLandBarDisFullScreen;
        @BindView(R.id.video_land_speed)
        TextView speedView;

        VipVideoView owner;
        /**
         * Optional, and a back tap with no listener does nothing.
         */
        BackListener backListener;

        public LandControlView(Context context) {
            super(context);
        }

        public LandControlView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LandControlView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void attach(VipVideoView owner) {
            this.owner = owner;
            speedView.setText(String.format("%.1fx", owner.getSpeed()));
        }

        public void setTitle(String title) {
            videoLandBarTitle.setText(title);
        }

        public void setBackListener(BackListener listener) {
            this.backListener = listener;
        }

        public interface BackListener {
            void onBack();
        }

        @Override
        protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
            super.init(context, inflater, attrs);
            super.init(context, inflater, attrs);
            inflater.inflate(R.layout.vip_video_controller_land, this);
            ButterKnife.bind(this);
            // Delegates to backListener so the bar itself needs no Activity.
            videoLandBarBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null) {
                        backListener.onBack();
                    }
                }
            });

            // Same speed cycling as the portrait bar, sharing the owner's index so the chosen
            // speed is kept.
            speedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.nextSpeed();
                    float speed = owner.getSpeed();
                    owner.getPlayer().setPlaybackParameters(new PlaybackParameters(speed));

                    speedView.setText(String.format("%.1fx", speed));
                }
            });
        }

        @Override public View getControlsView() {return this;}
        @Override public View getLoadingView() {return videoLandBarPlay;}
        @Override public View getErrorView() {return videoLandBarDisFullScreen;}
        @Override public TextView getTitleView() {return videoLandBarTimeTotal;}
        @Override public TextView getTimeView() {return videoLandBarTimeCurr;}
        @Override public ProgressBar getProgressBar() {return videoLandBarProgress;}
        @Override public int getLayoutResId() {return 0;}

        @Override public void setControlsVisible(boolean visible) {}

        @Override
        public void setLoadingVisible(boolean visible) {
            // Swaps the play and pause drawables exactly as the portrait bar does.
            videoLandBarPlay.setImageResource(visible ? R.drawable.vip_video_pause : R.drawable.vip_video_play);
        }

        @Override
        public void setErrorVisible(boolean visible) {
            // Toggles full screen whatever the argument, based on the owner's flag.
            if (owner.isFullScreen()) {
                owner.exitFullScreen();
            } else {
                owner.enterFullScreen();
            }
        }

        @Override public void setTitleVisible(boolean visible) {}
    }
}
