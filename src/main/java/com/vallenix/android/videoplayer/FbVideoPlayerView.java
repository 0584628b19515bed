/*
 * Inline video player that shows a cover and a large play button until the user taps it. The tap
 * loads the source URL with a cache config, starts playback and swaps in a portrait control bar.
 * setVideo must run first: it stores the source, finds the activity's content frame, sizes the
 * container to the source's aspect ratio, resets the media listener and registers the view with
 * VideoPlayerManager. Full screen moves this view out of its parent into the content frame and
 * locks landscape with a landscape bar, and exit reverses that. The switchingOrientation flag
 * keeps the move's detach and visibility callbacks from releasing or pausing playback, and both
 * bars share the speed index held here.
 */
package com.vallenix.android.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.CacheConfig;
import unnamed.PlayerCallbackAdapter;
import unnamed.PlayerViewHolder;
import unnamed.R;

public class FbVideoPlayerView extends LinearLayout {
    /**
     * Playback speed steps cycled by nextSpeed. speedIndex starts at 0, so each new view begins at
     * 1.0x.
     */
    private final static float[] SPEEDS = new float[]{1.0f, 1.2f, 1.5f, 1.7f, 2.0f};

    private int speedIndex = 0;
    @BindView(R.id.video_container)
    ViewGroup videoContainer;
    @BindView(R.id.video_view)
    FbDefaultVideoView videoView;
    @BindView(R.id.video_controller)
    RelativeLayout controllerContainer;
    @BindView(R.id.video_play_big)
    View playBigView;
    @BindView(R.id.video_cover)
    ImageView coverView;
    @BindView(R.id.video_loading)
    View loadingView;

    private VideoSource videoSource;
    /**
     * Reset to false by setVideo and set by the first rendered frame, so the cover and big button
     * are hidden only once per source.
     */
    private boolean prepared;
    /**
     * Read by the control bars' full-screen toggle to choose between enterFullScreen and
     * exitFullScreen.
     */
    private boolean fullScreen;
    private OnPlayClickListener playClickListener;

    public FbVideoPlayerView(Context context) {
        this(context, null);
    }

    public FbVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(LayoutInflater.from(context));
    }

    public FbVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(LayoutInflater.from(context));
    }


    /**
     * The layout is inflated into this LinearLayout and its fields are bound before the click
     * listener is set, because the listener uses playBigView and videoView.
     */
    private void initViews(LayoutInflater inflater) {
        inflater.inflate(R.layout.media_player_view, this);
        ButterKnife.bind(this);

        playBigView.setOnClickListener(v -> {
            // A tap before setVideo, or with a null or empty URL, does nothing.
            if (videoSource == null || ObjectUtils.isEmpty(videoSource.url)) {
                return;
            }

            // Nothing is loaded until this tap; setVideo only stores the source.
            videoView.setVideoPath(videoSource.url, new CacheConfig.Builder(getContext()).build());
            videoView.start();
            playBigView.setVisibility(GONE);

            // Each tap installs a fresh portrait bar. bindPlayer comes before setController
            // because the bar's speed label and listener read this player.
            PortControlView controlView = new PortControlView(getContext());
            controlView.bindPlayer(this);
            setController(controlView, controlView);
            if (playClickListener != null) {
                playClickListener.onPlayStarted();
            }
        });
    }

    public ImageView getCoverView() {
        return coverView;
    }

    /**
     * The activity's android.R.id.content frame, looked up in setVideo. enterFullScreen and
     * exitFullScreen add to it and remove from it, so they need setVideo to have run.
     */
    private FrameLayout contentView;

    /**
     * getActivity must find an Activity in the context chain, or the content lookup throws a
     * NullPointerException. Calling setVideo again replaces the source, and because prepared goes
     * back to false, the next first frame hides the cover again.
     */
    public void setVideo(VideoSource videoSource, OnPlayClickListener listener) {
        this.videoSource = videoSource;
        this.playClickListener = listener;
        contentView = (FrameLayout) getActivity().findViewById(android.R.id.content);
        this.prepared = false;
        // 显示视频比例
        applyVideoRatio(videoSource);
        initMediaListener();
        // Registered under videoSource.id, which is 0 unless setId was called. Sources without ids
        // therefore share one key, and each registration replaces the previous one.
        VideoPlayerManager.getInstance().register(videoSource.id, this);
    }

    /**
     * Process-wide registry: players maps source ids to views, and currentPlayer names the view in
     * full screen, or null otherwise.
     */
    public static class VideoPlayerManager {
        FbVideoPlayerView currentPlayer;
        Map<Integer, FbVideoPlayerView> players = new HashMap<>();
        private static VideoPlayerManager sInstance;

        private VideoPlayerManager() {}

        public static VideoPlayerManager getInstance() {
            // Double-checked creation: the lock is taken only while no instance exists yet.
            if (sInstance == null) {
                synchronized (VideoPlayerManager.class) {
                    if (sInstance == null) {
                        sInstance = new VideoPlayerManager();
                    }
                }
            }

            return sInstance;
        }

        public void register(int id, FbVideoPlayerView videoPlayerView) {
            // HashMap.put, so a second view with the same id replaces the first.
            players.put(id, videoPlayerView);
        }

        public void unregister(int id) {
            if (players.containsKey(id)) {
                players.remove(id);
            }
        }

        public void setCurrentPlayer(FbVideoPlayerView videoPlayerView) {
            currentPlayer = videoPlayerView;
        }
    }

    /**
     * Skipped when either dimension is zero or less, which leaves the layout's own ratio in place.
     * Otherwise, for width 1280 and height 720, the container inside content_container gets the
     * ratio string "1280:720".
     */
    private void applyVideoRatio(VideoSource videoSource) {
        if (videoSource.width > 0 && videoSource.height > 0) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.content_container);
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.setDimensionRatio(R.id.video_container, String.format(Locale.getDefault(), "%d:%d", videoSource.width, videoSource.height));
            set.applyTo(constraintLayout);
        }
    }

    private void initMediaListener() {
        // Shows the cover and big play button again for the new source; onCompleted later brings
        // back only the button.
        coverView.setVisibility(VISIBLE);
        playBigView.setVisibility(VISIBLE);
        videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        videoView.setMediaListener(new PlayerCallbackAdapter() {
            @Override
            public void onFirstFrame() {
                super.onFirstFrame();
                // Guarded by prepared, so this hides the views once per setVideo.
                if (!prepared) {
                    coverView.setVisibility(GONE);
                    playBigView.setVisibility(GONE);
                    prepared = true;
                }
            }

            @Override
            public void onStallChanged(boolean stalled) {
                super.onStallChanged(stalled);
                // The loading view follows buffering stalls in both directions.
                loadingView.setVisibility(stalled ? VISIBLE : GONE);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                playBigView.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * True while enterFullScreen or exitFullScreen moves this view between parents. The
     * removeView/addView pair detaches it, and this flag stops that detach from releasing the
     * player and stops the visibility change from pausing it. It is cleared on the next
     * configuration change, or right after the move when full screen starts already landscape.
     */
    private boolean switchingOrientation;

    @Override
    protected void onDetachedFromWindow() {
        // A detach caused by a real removal releases the player and drops this view from the
        // manager. The detach caused by the full-screen move is skipped while switchingOrientation
        // is set.
        super.onDetachedFromWindow();
        if (!switchingOrientation) {
            videoView.release();
            if (videoSource != null) {
                VideoPlayerManager.getInstance().unregister(videoSource.id);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Pauses on any visibility change, to visible as well as to hidden, except during a
        // full-screen move.
        if (!switchingOrientation) {
            videoView.pause();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clears the move flag, so later detaches and visibility changes release and pause the
        // player again.
        switchingOrientation = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    Player getPlayer() {
        return videoView.getPlayer();
    }

    float getSpeed() {
        // The index is always in range because nextSpeed wraps it.
        return SPEEDS[speedIndex];
    }

    void nextSpeed() {
        // From index 4 (2.0x) the index reaches 5, which equals SPEEDS.length, so it wraps to 0
        // (1.0x).
        speedIndex++;
        if (speedIndex >= SPEEDS.length) {
            speedIndex = 0;
        }
    }

    /**
     * Describes one video: title and url are fixed at construction, while size and id are set
     * later. Without setSize, width and height stay 0, and applyVideoRatio then leaves the ratio
     * alone.
     */
    public static class VideoSource {
        private final String title;
        private final String url;
        private int width;
        private int height;
        private int id;

        public VideoSource(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    // Full Screen
    private ViewGroup parentView;
    /**
     * parentView and originalLayoutParams record where this view sat, so exitFullScreen can put it
     * back with the same params. exitFullScreen therefore needs an earlier enterFullScreen.
     */
    private ViewGroup.LayoutParams originalLayoutParams;

    public void enterFullScreen() {
        fullScreen = true;
        // Set before removeView, so the detach and visibility callbacks that the move causes
        // neither release nor pause the player.
        switchingOrientation = true;
        // MATCH_PARENT lets the container fill the full-screen frame instead of following the
        // dimension ratio.
        videoContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        parentView = (ViewGroup) getParent();
        originalLayoutParams = getLayoutParams();

        parentView.removeView(this);
        contentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When the view is already landscape, the orientation request below causes no
        // configuration change, so onConfigurationChanged would not clear the flag. It is cleared
        // here instead.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchingOrientation = false;
        }
        Activity activity = getActivity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The landscape bar's back button calls the activity's onBackPressed, and its full-screen
        // toggle leads back to exitFullScreen.
        LandControlView land = new LandControlView(getContext());
        land.bindPlayer(this);
        land.setTitle(videoSource.getTitle());
        land.setBackListener(() -> getActivity().onBackPressed());
        setController(land, land);
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
    }

    public void exitFullScreen() {
        fullScreen = false;
        switchingOrientation = true;
        // A height of 0 in the ConstraintLayout means match constraints, so the ratio from
        // applyVideoRatio sizes the container again.
        videoContainer.getLayoutParams().height = 0;
        contentView.removeView(this);
        // Appended back to the original parent with the saved layout params.
        parentView.addView(this, originalLayoutParams);
        Activity activity = getActivity();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PortControlView controlView = new PortControlView(getContext());
        controlView.bindPlayer(this);
        setController(controlView, controlView);
        // Cleared so the manager no longer names a full-screen player.
        VideoPlayerManager.getInstance().setCurrentPlayer(null);
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity appears. It returns null for a chain
        // without one, such as the application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void setController(View controlView, PlayerViewHolder holder) {
        // Keeps one control bar in the container at a time. Callers pass the same object as both
        // the view and the holder.
        controllerContainer.removeAllViews();
        controllerContainer.addView(controlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setMediaController(holder);
    }

    /**
     * Portrait control bar. It fills the PlayerViewHolder roles with its own views: the play icon
     * is the loading view, the full-screen icon is the error view and the total-time label is the
     * title view. Through these roles, setLoadingVisible flips the play icon and setErrorVisible
     * toggles full screen.
     */
    public static class PortControlView extends LinearLayout implements PlayerViewHolder {
        @BindView(R.id.video_port_play)
        ImageView videoPortPlay;
        @BindView(R.id.video_port_time_curr)
        TextView videoPortTimeCurr;
        @BindView(R.id.video_port_progress_bar)
        SeekBar videoPortProgressBar;
        @BindView(R.id.video_port_time_total)
        TextView videoPortTimeTotal;
        @BindView(R.id.video_full_screen)
        ImageView videoFullScreen;
        @BindView(R.id.video_port_speed)
        TextView speedView;
        FbVideoPlayerView player;

        public PortControlView(Context context) {
            super(context);
            initViews(LayoutInflater.from(context));
        }

        private void initViews(LayoutInflater inflater) {
            inflater.inflate(R.layout.video_controller_port, this);
            ButterKnife.bind(this, this);
            // bindPlayer must run before a tap, because player is null until then. The tap
            // advances the speed index shared with the landscape bar, applies it through
            // PlaybackParameters and shows it as, for example, "1.5x". String.format uses the
            // default locale's decimal separator.
            speedView.setOnClickListener(v -> {
                player.nextSpeed();
                float s = player.getSpeed();
                player.getPlayer().setPlaybackParameters(new PlaybackParameters(s));
                String text = String.format("%.1fx", s);
                speedView.setText(text);
            });
        }

        /**
         * Sets the label from the current shared speed, so a bar created on a full-screen switch
         * shows the speed already in use.
         */
        public void bindPlayer(FbVideoPlayerView player) {
            this.player = player;
            speedView.setText(String.format("%.1fx", player.getSpeed()));
        }

        @Override
        public View getControlsView() {
            return this;
        }

        @Override
        public View getLoadingView() {
            return videoPortPlay;
        }

        @Override
        public View getErrorView() {
            return videoFullScreen;
        }

        @Override
        public TextView getTitleView() {
            return videoPortTimeTotal;
        }

        @Override
        public TextView getTimeView() {
            return videoPortTimeCurr;
        }

        @Override
        public ProgressBar getProgressBar() {
            return videoPortProgressBar;
        }

        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        public void setControlsVisible(boolean b) {

        }

        @Override
        public void setLoadingVisible(boolean b) {
            // true shows the pause icon and false the play icon.
            videoPortPlay.setImageResource(b ? R.drawable.video_pause : R.drawable.video_play);
        }

        @Override
        public void setErrorVisible(boolean b) {
            // The argument is not read: each call switches between full screen and inline.
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        }

        @Override
        public void setTitleVisible(boolean b) {

        }
    }

    /**
     * Landscape bar used in full screen. It fills the same holder roles as PortControlView and
     * adds a title and a back button.
     */
    public static class LandControlView extends LinearLayout implements PlayerViewHolder {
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

        FbVideoPlayerView player;
        OnBackClickListener backListener;

        public LandControlView(Context context) {
            super(context);
            initViews(LayoutInflater.from(context));
        }

        public void bindPlayer(FbVideoPlayerView player) {
            this.player = player;
            speedView.setText(String.format("%.1fx", player.getSpeed()));
        }

        public void setTitle(String title) {
            videoLandBarTitle.setText(title);
        }

        public void setBackListener(OnBackClickListener backListener) {
            this.backListener = backListener;
        }

        private void initViews(LayoutInflater inflater) {
            inflater.inflate(R.layout.video_controller_land, this);
            ButterKnife.bind(this, this);
            videoLandBarBack.setOnClickListener(v -> {
                // Back taps made before setBackListener are ignored.
                if (backListener != null) {
                    backListener.onBackClick();
                }
            });
            // Uses the same speed logic as the portrait bar and advances the same shared index;
            // bindPlayer must come first.
            speedView.setOnClickListener(v -> {
                player.nextSpeed();
                float s = player.getSpeed();
                player.getPlayer().setPlaybackParameters(new PlaybackParameters(s));
                String text = String.format("%.1fx", s);
                speedView.setText(text);
            });
        }

        @Override
        public View getControlsView() {
            return this;
        }

        @Override
        public View getLoadingView() {
            return videoLandBarPlay;
        }

        @Override
        public View getErrorView() {
            return videoLandBarDisFullScreen;
        }

        @Override
        public TextView getTitleView() {
            return videoLandBarTimeTotal;
        }

        @Override
        public TextView getTimeView() {
            return videoLandBarTimeCurr;
        }

        @Override
        public ProgressBar getProgressBar() {
            return videoLandBarProgress;
        }

        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        public void setControlsVisible(boolean b) {

        }

        @Override
        public void setLoadingVisible(boolean b) {
            videoLandBarPlay.setImageResource(b ? R.drawable.video_pause : R.drawable.video_play);
        }

        @Override
        public void setErrorVisible(boolean b) {
            // The argument is ignored here too; each call toggles full screen.
            if (player.isFullScreen()) {
                player.exitFullScreen();
            } else {
                player.enterFullScreen();
            }
        }

        @Override
        public void setTitleVisible(boolean b) {

        }

        /**
         * enterFullScreen sets this to call the activity's onBackPressed.
         */
        public static interface OnBackClickListener {
            void onBackClick();
        }
    }

    /**
     * Notified after a big-button tap has started playback.
     */
    public interface OnPlayClickListener {
        void onPlayStarted();
    }
}
