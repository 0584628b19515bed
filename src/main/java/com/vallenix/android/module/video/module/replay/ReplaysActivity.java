/*
 * Plays the recorded replay of one episode with the TXVodPlayer and its on-screen controls.
 * onCreate checks the route parameters, sets up the portrait layout (which creates the first
 * control view) and then runs a chain: episode → media metadata → startPlayer → favorite state.
 * Each step uses the network when it is connected and the downloaded record otherwise, and any
 * failure shows a toast and finishes the activity. PlaybackController holds the playback state
 * that each control view reads again after a rotation, and two helper controllers turn drag
 * gestures into brightness and volume changes that share one tip overlay. onDestroy stops the
 * player, then saves the position locally and reports it.
 */
package com.vallenix.android.module.video.module.replay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.api.GetEpisodeApi;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.EpisodeExtractInfo;
import com.vallenix.android.module.video.data.MediaMeta;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.module.video.table.PlayProgressBean;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserManager2;
import unnamed.DeviceInfo;
import unnamed.DeleteFavoriteEpisodeRequest;
import unnamed.DeleteFavoriteLectureEpisodeRequest;
import unnamed.PathBuilder;
import unnamed.DownloadManager;
import unnamed.EpisodeExtractInfoRequest;
import unnamed.LogCollector;
import unnamed.StorageException;
import unnamed.MediaMetaRequest;
import unnamed.PlayerControl;
import unnamed.ReportProgressRequest;
import unnamed.R;
import unnamed.ScreenBrightnessUtils;
import unnamed.UiUtils;
import unnamed.WindowUiUtils;
import unnamed.ApiCallException;
import unnamed.DefaultApplication;

@Route({"/{kePrefix}/video/replay/{episodeId}"})
public class ReplaysActivity extends BaseActivity implements Handler.Callback {
  // Portrait height of the video area until the media metadata gives the real aspect ratio.
  private static final int defaultVideoHeight = UiUtils.dpToPx(200);
  // Replaced by a new portrait or landscape instance on every layout switch, so anything kept on
  // the old view is lost unless PlaybackController holds it.
  protected VideoControlView controlView;
  @BindView(2131493131)
  View controlContainer;
  @BindView(2131493135)
  ImageView controllImgView;
  @BindView(2131493137)
  ProgressBar controllProgressBar;
  @BindView(2131493133)
  TextView controllTipView;
  @RequestParam
  protected Episode episode;
  @PathVariable
  protected long episodeId;
  @RequestParam
  protected int episodeType;
  @RequestParam
  protected int bizType;
  protected AudioManager audioManager;
  @BindView(2131493125)
  protected RelativeLayout descContainer;
  BrightnessController brightnessController;
  // Stays 0 until onMediaMetasLoaded derives a height from the first media entry's size; 0 makes
  // showPortraitLayout use defaultVideoHeight.
  private int videoHeight;
  private TXVodPlayer player;
  private TXVodPlayConfig playConfig;
  private PlaybackController playbackController;
  @PathVariable
  protected String kePrefix;
  // Baseline sensor angle for the orientation listener; restartOrientationListener sets it to -1
  // so that the next sensor reading becomes the new baseline.
  private int sensorOrientation;
  @BindView(2131493145)
  protected ViewGroup videoContainer;
  @BindView(2131493880)
  protected TXCloudVideoView videoView;
  @RequestParam
  boolean favoriteEnable = true;
  @RequestParam
  protected long lectureId;
  private OrientationEventListener orientationListener;
  private Handler handler;
  protected TeacherView teacherView;
  protected int orientation;
  // Set only by fetchMediaMetas: the full server list when online, or a one-element list from the
  // download record when offline.
  private List<MediaMeta> mediaMetas;
  // Fraction of the media duration at which to start; startPlayer uses it only when progressTime
  // is not positive.
  @RequestParam
  protected float progressPercent;
  // Start position in milliseconds; when positive it takes priority over progressPercent.
  @RequestParam
  protected long progressTime;
  // The same stream is used for the hardware volume keys (setVolumeControlStream) and by
  // VolumeController, so gestures and keys change one volume.
  int audioStreamType = 3;
  // Routes player event codes to the activity's handlers; progress events carry position, total
  // and buffered length in milliseconds, which go to updateProgress unchanged.
  private ITXVodPlayListener playListener = new ITXVodPlayListener() {
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
      switch (event) {
        case 2003:
          ReplaysActivity.this.onFirstFrame();
          break;
        case -2303:
        case -2301:
          ReplaysActivity.this.onPlayFailed();
          break;
        case 2005:
          int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
          int duration = param.getInt("EVT_PLAY_DURATION_MS");
          int playableDuration = param.getInt("EVT_PLAYABLE_DURATION_MS");
          ReplaysActivity.this.updateProgress(progress, duration, playableDuration);
          break;
        case 2006:
          ReplaysActivity.this.onPlayEnd();
          break;
        case 2007:
          ReplaysActivity.this.onLoading();
          break;
        case 2013:
          ReplaysActivity.this.hideLoading();
          break;
        case 2014:
          ReplaysActivity.this.onLoadingEnd();
          break;
        default:
          break;
      }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.replays_activity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Rejects the call when there is neither an episode object nor a non-zero id, or when a passed
    // episode's id differs from the path id; in both cases nothing else is set up.
    if ((this.episode == null) && (this.episodeId == 0L) || (this.episode != null) && (this.episodeId != this.episode.getId())) {
      illegalCall();
      return;
    }

    // Created before setupViews and loadEpisode because the layout code and the load callbacks use
    // the handler, playbackController and brightnessController.
    this.handler = new Handler(this);
    this.playbackController = new PlaybackController();
    this.audioManager = ((AudioManager)getSystemService("audio"));
    this.brightnessController = new BrightnessController();

    setVolumeControlStream(this.audioStreamType);
    // setupViews must run before loadEpisode: it creates the portrait control view that
    // startPlayer later writes the media list into.
    setupViews();
    loadEpisode();
  }

  @Override
  protected void setStatusBar() {
    WindowUiUtils.setFullscreenLayout(getWindow());
    WindowUiUtils.setStatusBarColor(getWindow(), 0);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateLayoutForOrientation();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    this.brightnessController.onFocusChanged(hasFocus);
  }

  private void setupViews() {
    // Not enabled here; handleMessage enables it 500 ms after restartOrientationListener runs.
    // After a forced orientation it waits until the device turns more than 30 degrees from the
    // first reading, then disables itself and, unless locked, hands rotation back to the sensor.
    this.orientationListener = new OrientationEventListener(getBaseContext()) {
      @Override
      public void onOrientationChanged(int orientation) {
        if (-1 == ReplaysActivity.this.sensorOrientation) {
          ReplaysActivity.this.sensorOrientation = orientation;
        }

        // The angular difference is folded into 0..180 so that readings on either side of 0
        // compare correctly: baseline 350 and reading 20 gives 330, folded to 30, which does not
        // pass the 30-degree threshold; a reading of 30 gives 40 and does.
        int diff = Math.abs(ReplaysActivity.this.sensorOrientation - orientation);
        if (diff > 180) {
          diff = 360 - diff;
        }

        if (diff > 30) {
          disable();
          if (!ReplaysActivity.this.playbackController.orientationLocked)
            ReplaysActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
      }
    };
    this.videoView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }

    });
    this.controlContainer.setVisibility(View.GONE);

    // When the episode arrived with the route, the teacher view is filled right away; otherwise
    // onEpisodeLoaded fills it after the fetch.
    if (this.episode != null) {
      bindTeacher();
    }

    showPortraitLayout();
  }

  // Starts the load chain; every successful path ends in onEpisodeLoaded.
  private void loadEpisode() {
    if (this.episode == null)
      fetchEpisode();
    else {
      onEpisodeLoaded();
    }
  }

  private void fetchEpisode() {
    // The loading dialog stays up until hideLoading dismisses it on a player event, or the
    // activity finishes on failure.
    this.mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
    if (NetworkUtils.isConnected()) {
      new GetEpisodeApi(this.kePrefix, this.episodeId) {
        @Override
        protected void onSuccess(GetEpisodeApi.ApiResult result) {
          super.onSuccess(result);
          ReplaysActivity.this.episode = result.getEpisode();
          ReplaysActivity.this.onEpisodeLoaded();
        }

        @Override
        protected void onFailed(ApiCallException eventBundle) {
          super.onFailed(eventBundle);
          ReplaysActivity.this.showLoadFailure();
        }
      }
      .call(this);
    } else {
      // Offline, the episode can only come from a finished or queued download record keyed by
      // episode id and prefix; with no record the page closes.
      RuntimeExceptionDao dao = DbHelper.createDao(EpisodeDownloadBean.class);
      EpisodeDownloadBean bean = DownloadManager.queryDownload(dao, this.episodeId, this.kePrefix);
      if (bean == null) {
        showLoadFailure();
      } else {
        this.episode = bean.getEpisodeDetailObj();
        onEpisodeLoaded();
      }
    }
  }

  // Every load failure in the chain ends here, so the activity never stays open without an episode
  // or media list.
  private void showLoadFailure() {
    ToastUtils.showShort(R.string.load_data_fail);
    finish();
  }

  // bindTeacher is called again even if setupViews already called it; it reuses the existing
  // TeacherView and only rebinds the teacher data.
  private void onEpisodeLoaded() {
    bindTeacher();
    fetchMediaMetas();
  }

  private void fetchMediaMetas() {
    this.mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
    if (NetworkUtils.isConnected()) {
      new MediaMetaRequest(this.kePrefix, this.lectureId, this.episodeId, this.bizType) {
        @Override
        protected void onSuccess(List<MediaMeta> list) {
          super.onSuccess(list);
          ReplaysActivity.this.mediaMetas = list;
          ReplaysActivity.this.onMediaMetasLoaded();
        }

        @Override
        protected void onFailed(ApiCallException eventBundle) {
          super.onFailed(eventBundle);
          ReplaysActivity.this.showLoadFailure();
        }
      }
      .call(this);
    } else {
      // Offline playback needs both the download record and exactly one file in its version
      // directory; the record's stored media entry then becomes the whole media list.
      RuntimeExceptionDao dao = DbHelper.createDao(EpisodeDownloadBean.class);
      EpisodeDownloadBean bean = DownloadManager.queryDownload(dao, this.episodeId, this.kePrefix);
      if (bean != null) {
        File localVideoFile = findLocalVideoFile();
        if (localVideoFile != null) {
          MediaMeta mediaMeta = bean.getMediaEpisodeMetaObj();
          this.mediaMetas = new ArrayList();
          this.mediaMetas.add(mediaMeta);
          onMediaMetasLoaded();
        } else {
          showLoadFailure();
        }
      } else {
        showLoadFailure();
      }
    }
  }

  // Derives the portrait height from the first entry's aspect ratio at full screen width: a
  // 1280×720 video on a 1080-pixel-wide screen gives 720 × 1080 / 1280 = 607 pixels. The local
  // variable shadows the field; only the field assignment persists.
  private void onMediaMetasLoaded()
  {
    if (this.mediaMetas.size() > 0) {
      int videoWidth = this.mediaMetas.get(0).getWidth();
      int videoHeight = this.mediaMetas.get(0).getHeight();
      if (videoHeight > 0) {
        this.videoHeight = (int)(videoHeight * (ScreenUtils.getScreenWidth() * 1.0F) / videoWidth);
      }
    }

    // Favorite state is requested only after the player starts, and only if startPlayer did not
    // finish the activity first.
    startPlayer();
    this.playbackController.loadExtractInfo();
  }

  // Returns the file only when the episode's version directory holds exactly one entry; an empty
  // directory, several entries or a StorageException from the path builder all give null.
  private File findLocalVideoFile() {
    File videoFile = null;
    try {
      File videoDir = new File(PathBuilder.versionDir(this.episode.getId(), this.episode.getReplayDataVersion(), this.kePrefix));
      if (videoDir.exists()) {
        File[] videoFiles = videoDir.listFiles();
        if ((videoFiles != null) && (videoFiles.length == 1))
          videoFile = videoFiles[0];
      }
    }
    catch (StorageException e) {
      e.printStackTrace();
    }
    return videoFile;
  }

  // Orientations other than landscape or portrait leave the layout unchanged.
  protected void updateLayoutForOrientation() {
    this.orientation = getResources().getConfiguration().orientation;
    if (isLandscape(this.orientation))
      showLandscapeLayout();
    else if (isPortrait(this.orientation))
      showPortraitLayout();
  }

  // Portrait shows the description area and sizes the video container to full width (-1) and
  // either the derived or the default height.
  protected void showPortraitLayout()
  {
    this.playbackController.exitFullscreen();

    this.descContainer.setVisibility(View.VISIBLE);

    // Until onMediaMetasLoaded has run, videoHeight is 0, so the first portrait layout always uses
    // defaultVideoHeight.
    setViewSize(this.videoContainer, -1, this.videoHeight == 0 ? defaultVideoHeight : this.videoHeight);

    if (this.controlView != null) {
      this.videoContainer.removeView(this.controlView);
    }
    this.controlView = new VideoControlPortView(this);
    this.videoContainer.addView(this.controlView, -1, -1);
    bindControlView();
  }

  // Landscape hides the description area and makes the video container fill the window in both
  // dimensions.
  protected void showLandscapeLayout() {
    this.playbackController.enterFullscreen();

    this.descContainer.setVisibility(View.GONE);

    setViewSize(this.videoContainer, -1, -1);

    if (this.controlView != null) {
      this.videoContainer.removeView(this.controlView);
    }
    this.controlView = new VideoControlLandView(this);
    this.videoContainer.addView(this.controlView, -1, -1);
    bindControlView();
  }

  // Copies all the state that PlaybackController and BrightnessController hold onto a freshly
  // created control view, so that play state, favorite, time, speed, format list, lock and
  // brightness survive a rotation.
  protected void bindControlView() {
    this.controlView.setPresenter(this.playbackController);
    this.controlView.setGestureListener(this.playbackController.gestureListener);
    this.controlView.setPlayingState(this.playbackController.playing);
    this.controlView.updateState(this.playbackController.favoriteEnabled, this.playbackController.isFavorite);
    this.controlView.updateTime(this.playbackController.duration, this.playbackController.progress, this.playbackController.playableDuration);
    // rateIndex indexes VideoControlView.playbackSpeeds and stays 0 in the code shown, so the
    // first listed speed is always displayed.
    this.controlView.setPlaybackSpeed(VideoControlView.playbackSpeeds[this.playbackController.rateIndex]);
    this.controlView.setMediaList(this.mediaMetas, this.playbackController.mediaFormat);
    this.controlView.setFullScreen(this.playbackController.orientationLocked);
    this.controlView.updateProgress(this.brightnessController.brightness, 255);
  }

  // Changes only the layout params object; the new size takes effect at the next layout pass.
  private void setViewSize(View view, int width, int height) {
    view.getLayoutParams().width = width;
    view.getLayoutParams().height = height;
  }

  // Adds the TeacherView to the description container once; later calls only rebind. Needs a
  // non-null episode.
  private void bindTeacher() {
    if (this.teacherView == null) {
      this.teacherView = new TeacherView(this);
      this.descContainer.addView(this.teacherView, -1, -1);
    }
    this.teacherView.bindTeacher(this.episode.getTeacher());
  }

  protected static boolean isPortrait(int orientation) {
    return orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  protected boolean isCurrentlyLandscape() {
    return isLandscape(this.orientation);
  }

  protected static boolean isLandscape(int orientation) {
    return orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  // Forces the given orientation, then re-arms the sensor listener so the user can rotate back
  // physically once they turn the device past the threshold.
  protected void requestOrientation(int orientation) {
    if (isLandscape(orientation))
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    restartOrientationListener();
  }

  // Removing pending messages first means repeated calls within 500 ms re-arm the listener only
  // once, 500 ms after the last call.
  private void restartOrientationListener() {
    this.sensorOrientation = -1;
    this.handler.removeMessages(56);
    this.handler.sendEmptyMessageDelayed(56, 500L);
  }

  // Chooses the source in this order: the downloaded local file when both the record and the file
  // exist, otherwise the URL of the highest-priority format present in the list (2, then 3, 1, 0).
  // With no usable entry it shows a toast and finishes.
  private void startPlayer() {
    if ((this.mediaMetas == null) || (this.mediaMetas.size() == 0)) {
      ToastUtils.showShort("视频不存在");
      finish();
      return;
    }

    String playUrl = null;

    RuntimeExceptionDao dao = DbHelper.createDao(EpisodeDownloadBean.class);
    EpisodeDownloadBean bean = DownloadManager.queryDownload(dao, this.episodeId, this.kePrefix);
    File localVideoFile;

    if (bean != null) {
      localVideoFile = findLocalVideoFile();
      if (localVideoFile != null) {
        playUrl = localVideoFile.toURI().toString();
        MediaMeta mediaMeta = bean.getMediaEpisodeMetaObj();
        this.playbackController.mediaFormat = mediaMeta.getFormat();
      }
    }

    if (playUrl == null) {
      // Keyed by format, so a later entry with the same format replaces an earlier one.
      Map mediaMetaMap = new HashMap();
      for (MediaMeta mediaMeta : this.mediaMetas) {
        mediaMetaMap.put(Integer.valueOf(mediaMeta.getFormat()), mediaMeta);
      }

      if (mediaMetaMap.containsKey(Integer.valueOf(2))) {
        this.playbackController.mediaFormat = 2;
      } else if (mediaMetaMap.containsKey(Integer.valueOf(3))) {
        this.playbackController.mediaFormat = 3;
      } else if (mediaMetaMap.containsKey(Integer.valueOf(1))) {
        this.playbackController.mediaFormat = 1;
      } else if (mediaMetaMap.containsKey(Integer.valueOf(0))) {
        this.playbackController.mediaFormat = 0;
      } else {
        ToastUtils.showShort("视频不存在");
        finish();
        return;
      }
      MediaMeta mediaEpisodeMeta = (MediaMeta)mediaMetaMap.get(Integer.valueOf(this.playbackController.mediaFormat));
      playUrl = mediaEpisodeMeta.getUrl();
    }

    // Only stores the start position; onFirstFrame performs the seek. With progressPercent 0.25
    // and a duration of 600 (multiplied by 1000 here), progress becomes 150000 and the seek goes
    // to second 150.
    if (this.progressTime > 0L)
      this.playbackController.progress = ((int)this.progressTime);
    else if (this.progressPercent > 0.0F) {
      int duration = this.mediaMetas.get(0).getDuration();
      this.playbackController.progress = ((int)(duration * 1000 * this.progressPercent));
    }

    // controlView already exists because setupViews built the portrait layout before loading
    // began.
    this.controlView.setMediaList(this.mediaMetas, this.playbackController.mediaFormat);

    this.playConfig = new TXVodPlayConfig();
    // The player keeps its cache in a subfolder of the app directory.
    this.playConfig.setCacheFolderPath(DeviceInfo.getInstance().getAppDir() + "/txcache");

    this.player = new TXVodPlayer(this);

    this.player.setConfig(this.playConfig);

    this.player.setPlayerView(this.videoView);
    this.player.setRenderMode(1);
    this.player.setVodListener(this.playListener);

    this.player.startPlay(playUrl);
    // play calls resume on the player and marks the controls as playing right after startPlay.
    this.playbackController.play();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The player is null until startPlayer runs, so a resume during loading only reapplies
    // brightness.
    if (this.player != null) {
      this.player.resume();
    }
    // Only the first call has an effect, because BrightnessController never clears gestureStarted.
    this.brightnessController.applyBrightness();
  }

  @Override
  public void onBackPressed() {
    // In landscape, Back returns to portrait and clears the lock instead of leaving the page.
    if (isCurrentlyLandscape()) {
      this.playbackController.orientationLocked = false;
      requestOrientation(Configuration.ORIENTATION_PORTRAIT);
    } else {
      // A result is returned only when both duration and progress are positive: progress 30000 of
      // duration 120000 gives watch.progress 0.25.
      if ((this.playbackController.duration > 0) && (this.playbackController.progress > 0)) {
        Intent data = new Intent();
        data.putExtra("episode_id", this.episodeId);
        data.putExtra("watch.progress", this.playbackController.progress * 1.0D / this.playbackController.duration);
        setResult(RESULT_OK, data);
      }

      super.onBackPressed();
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.player != null)
      this.player.pause();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The player is stopped before saving so that no progress event changes the position during
    // the save; a player that never started leaves the position at its initial value.
    if (this.player != null) {
      this.player.stopPlay(true);
    }
    if (this.playbackController != null) {
      this.playbackController.saveProgress();
    }
  }

  // Dismisses the same loading dialog that fetchEpisode and fetchMediaMetas show.
  private void hideLoading() {
    this.mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
  }

  private void onLoadingEnd()
  {
  }

  private void onLoading()
  {
  }

  // Seeks to the start position chosen in startPlayer, converted from milliseconds to whole
  // seconds, and clears progressUpdateEnabled so that later progress events reach updateProgress.
  private void onFirstFrame() {
    this.playbackController.progressUpdateEnabled = false;
    this.player.seek(this.playbackController.progress / 1000);
  }

  private void onPlayFailed() {
  }

  private void onPlayEnd() {
  }

  // Progress events are stored and shown only while progressUpdateEnabled is false; onFirstFrame
  // clears the flag and switchFormat sets it, so after a format switch the values stay unchanged.
  private void updateProgress(int progress, int duration, int playable) {
    if (!this.playbackController.progressUpdateEnabled) {
      this.playbackController.duration = duration;
      this.playbackController.progress = progress;
      this.playbackController.playableDuration = playable;
      this.controlView.updateTime(this.playbackController.duration, this.playbackController.progress, this.playbackController.playableDuration);
    }
  }

  // Message 56 is the delayed re-enable posted by restartOrientationListener; other messages are
  // not handled.
  @Override
  public boolean handleMessage(Message msg)
  {
    switch (msg.what)
    {
      case 56:
        this.orientationListener.enable();
        return true;
    }
    return false;
  }

  // Tracks the window brightness on a 0..255 scale. A value of -1 in systemBrightness means the
  // system level has not been read yet.
  class BrightnessController
  {
    private int gestureBaseBrightness = 0;
    private boolean gestureStarted = false;
    private int systemBrightness = -1;
    private int brightness = -1;

    private BrightnessController()
    {
    }

    /**
     * On the first call it reads the system brightness and uses it as the current level. The
     * setBrightness call that follows passes the same value without force, so it changes nothing.
     */
    public void applyBrightness() {
      if (!this.gestureStarted) {
        this.gestureStarted = true;

        if (this.systemBrightness == -1) {
          this.systemBrightness = ScreenBrightnessUtils.getScreenBrightness(ReplaysActivity.this.getActivity());
          this.brightness = this.systemBrightness;
        }

        setBrightness(this.brightness, false);
      }
    }

    /**
     * When focus returns with the system level unchanged, the player's own level is forced back;
     * if the system level changed meanwhile, it is adopted. When focus is lost, -1 is passed to
     * the brightness utility.
     */
    public void onFocusChanged(boolean focused) {
      BaseActivity activity = ReplaysActivity.this.getActivity();
      if (focused) {
        if (this.systemBrightness == ScreenBrightnessUtils.getScreenBrightness(activity))
          setBrightness(this.brightness, true);
        else {
          this.systemBrightness = ScreenBrightnessUtils.getScreenBrightness(activity);
          setBrightness(this.systemBrightness, true);
        }
      } else
        ScreenBrightnessUtils.setScreenBrightness(activity, -1);
    }

    /**
     * A gestureBaseBrightness of 0 marks the start of a drag, at which the current level becomes
     * the base. The drag fraction is scaled to 255 and clamped: base 100 and percent 0.2 give 151,
     * and percent -0.5 gives 0.
     */
    public void adjustBrightness(float percent)
    {
      if (this.gestureBaseBrightness == 0) {
        this.gestureBaseBrightness = this.brightness;
      }

      int targetBrightness = (int)(this.gestureBaseBrightness + 255.0F * percent);
      if (targetBrightness < 0)
        targetBrightness = 0;
      else if (targetBrightness > 255) {
        targetBrightness = 255;
      }

      // Without force, setBrightness ignores targets within 15 of the current level, so small
      // drags leave the screen and the brightness field unchanged while the progress bar still
      // moves.
      setBrightness(targetBrightness, false);

      // The shared tip overlay is set up for brightness only when it is hidden, so a volume tip
      // already showing keeps its icon and label.
      if (ReplaysActivity.this.controlContainer.getVisibility() == View.GONE) {
        ReplaysActivity.this.controllTipView.setText("亮度");
        ReplaysActivity.this.controllImgView.setImageResource(R.drawable.video_controller_brightness);
        ReplaysActivity.this.controllProgressBar.setMax(255);
        ReplaysActivity.this.controlContainer.setVisibility(View.VISIBLE);
      }
      ReplaysActivity.this.controllProgressBar.setProgress(targetBrightness);
    }

    /**
     * Ends a brightness drag: hides the overlay and resets the base, so the next drag starts from
     * the current level.
     */
    public void hideBrightnessTip() {
      ReplaysActivity.this.controlContainer.setVisibility(View.GONE);
      this.gestureBaseBrightness = 0;
    }

    /**
     * Changes are applied only when they differ by more than 15 from the current level, unless
     * forced: from 100, a target of 110 is skipped and 120 is applied.
     */
    public void setBrightness(int value, boolean force) {
      if ((Math.abs(value - this.brightness) > 15) || (force)) {
        ScreenBrightnessUtils.setScreenBrightness(ReplaysActivity.this.getActivity(), value);
        this.brightness = value;
      }
    }
  }

  class VolumeController
  {
    int baseVolume = -1;

    private VolumeController() {
    }
    public void adjustVolume(float percent) {
      // -1 marks no gesture in progress; the stream volume at gesture start is the base, and
      // hideVolumeTip resets it.
      if (this.baseVolume == -1) {
        this.baseVolume = ReplaysActivity.this.audioManager.getStreamVolume(ReplaysActivity.this.audioStreamType);
      }

      int max = ReplaysActivity.this.audioManager.getStreamMaxVolume(ReplaysActivity.this.audioStreamType);
      // Moves the volume by 80% of the stream maximum per full drag: base 5, maximum 15 and
      // percent 0.5 give 5 + 6 = 11.
      int targetVolume = (int)(this.baseVolume + max * percent * 0.8D);

      ReplaysActivity.this.audioManager.setStreamVolume(ReplaysActivity.this.audioStreamType, targetVolume, 0);

      if (ReplaysActivity.this.controlContainer.getVisibility() == View.GONE) {
        ReplaysActivity.this.controllTipView.setText("音量");
        ReplaysActivity.this.controllImgView.setImageResource(R.drawable.video_controller_sound);
        ReplaysActivity.this.controllProgressBar.setMax(max);
        ReplaysActivity.this.controlContainer.setVisibility(View.VISIBLE);
      }
      ReplaysActivity.this.controllProgressBar.setProgress(targetVolume);
    }

    public void hideVolumeTip() {
      ReplaysActivity.this.controlContainer.setVisibility(View.GONE);
      this.baseVolume = -1;
    }
  }

  // Holds the state shared between the activity, the player events and whichever control view is
  // current; the control view calls the public methods as its presenter.
  public class PlaybackController
  {
    public boolean playing;
    public int progress;
    public int duration;
    public int playableDuration;
    public int mediaFormat = 2;

    public int rateIndex = 0;
    public boolean isFavorite;
    public boolean progressUpdateEnabled = true;
    public boolean orientationLocked;
    /**
     * Copied once, when the controller is created in onCreate; later changes to favoriteEnable do
     * not reach it.
     */
    public boolean favoriteEnabled = ReplaysActivity.this.favoriteEnable;
    private ReplaysActivity.VolumeController volumeController = new ReplaysActivity.VolumeController();
    /**
     * Gesture callbacks from the control view. Under these names, isPlaying shows or hides the
     * controls and isMuted switches between play and pause; both always report the event as
     * handled.
     */
    PlayerControl gestureListener = new PlayerControl() {
      @Override
      public boolean isPlaying() {
        ReplaysActivity.this.controlView.toggleControls();
        return true;
      }

      @Override
      public boolean isMuted() {
        if (ReplaysActivity.this.playbackController.playing) {
          ReplaysActivity.this.playbackController.pause();
        } else {
          ReplaysActivity.this.playbackController.play();
        }
        return true;
      }

      @Override
      public void setSpeed(float speed) {
      }

      @Override
      public void setVolume(float percentChange) {
        ReplaysActivity.PlaybackController.this.volumeController.adjustVolume(percentChange);
      }

      // The brightness reported to the control view is whatever setBrightness last applied, so
      // skipped changes below the threshold are not shown.
      @Override
      public void setBrightness(float percentChange) {
        ReplaysActivity.this.brightnessController.adjustBrightness(percentChange);
        ReplaysActivity.this.controlView.updateProgress(ReplaysActivity.this.brightnessController.brightness, 255);
      }

      // Called at the end of a drag: clears both tips and resets both gesture bases.
      @Override
      public void release()
      {
        ReplaysActivity.PlaybackController.this.volumeController.hideVolumeTip();
        ReplaysActivity.this.brightnessController.hideBrightnessTip();
        ReplaysActivity.this.controlView.updateProgress(ReplaysActivity.this.brightnessController.brightness, 255);
      }
    };

    /**
     * Stores the position in whole seconds, per user and episode, through createOrUpdate, then
     * logs and reports it. The episode counts as finished only when duration is positive and
     * progress has reached it. The report is sent even if the local save threw.
     */
    public void saveProgress() {
      int progressSeconds = this.progress / 1000;

      RuntimeExceptionDao dao = DbHelper.createDao(PlayProgressBean.class);
      try {
        int uid = UserManager2.getInstance().getUserIdOrThrow();
        PlayProgressBean progressBean = (PlayProgressBean)dao.queryBuilder().where().eq("uid", Integer.valueOf(uid)).and().eq("episodeId", Long.valueOf(ReplaysActivity.this.episodeId)).queryForFirst();
        if (progressBean != null)
          progressBean.setProgress(progressSeconds);
        else {
          progressBean = new PlayProgressBean(uid, ReplaysActivity.this.episodeId, progressSeconds);
        }

        dao.createOrUpdate(progressBean);
      } catch (SQLException e) {
        e.printStackTrace();
      } catch (DefaultApplication e) {
        e.printStackTrace();
      }

      LogCollector.getInstance().log("ReportWatchProgress", null, "media replay episodeId:" + ReplaysActivity.this.episodeId + " progress:" + progressSeconds + " isClassFinished:" + (this.duration > 0 && this.progress >= this.duration));

      // Sent with a null context, and nothing handles its result.
      new ReportProgressRequest(ReplaysActivity.this.kePrefix, ReplaysActivity.this.episodeId, ReplaysActivity.this.bizType, this.progress / 1000, this.duration / 1000, false, this.duration > 0 && this.progress >= this.duration, ReplaysActivity.this.episodeType, ReplaysActivity.this.lectureId).call(null);
    }

    public void onStop()
    {
    }

    /**
     * With favorites disabled, no request is made and isFavorite stays false.
     */
    public void loadExtractInfo() {
      if (this.favoriteEnabled)
        new EpisodeExtractInfoRequest(ReplaysActivity.this.kePrefix, ReplaysActivity.this.episodeId, ReplaysActivity.this.bizType) {
          @Override
          protected void onSuccess(EpisodeExtractInfo info) {
            if (info != null) {
              ReplaysActivity.PlaybackController.this.isFavorite = info.isInFavorites();
              ReplaysActivity.this.controlView.updateState(ReplaysActivity.PlaybackController.this.favoriteEnabled, ReplaysActivity.PlaybackController.this.isFavorite);
            }
          }
        }
        .call(ReplaysActivity.this.getActivity());
    }

    /**
     * The request used depends on the current isFavorite value, and the flag flips only in the
     * success callback, so a failed request leaves the state and the icon as they were.
     */
    public void toggleFavorite()
    {
      if (this.isFavorite) {
        new DeleteFavoriteEpisodeRequest(ReplaysActivity.this.kePrefix, ReplaysActivity.this.episodeId, ReplaysActivity.this.bizType){
          @Override
          protected void onSuccess(Boolean result) {
            super.onSuccess(result);
            ReplaysActivity.PlaybackController.this.isFavorite = false;
            UiUtils.showToast(R.string.episode_disfavor_ok);
            ReplaysActivity.this.controlView.updateState(ReplaysActivity.PlaybackController.this.favoriteEnabled, ReplaysActivity.PlaybackController.this.isFavorite);
          }
        }
        .call(ReplaysActivity.this.getActivity());
      } else {
        new DeleteFavoriteLectureEpisodeRequest(ReplaysActivity.this.kePrefix, ReplaysActivity.this.lectureId, ReplaysActivity.this.episodeId, ReplaysActivity.this.bizType){
          @Override
          protected void onSuccess(Boolean result) {
            super.onSuccess(result);
            ReplaysActivity.PlaybackController.this.isFavorite = true;
            UiUtils.showToast(R.string.episode_favor_ok);
            ReplaysActivity.this.controlView.updateState(ReplaysActivity.PlaybackController.this.favoriteEnabled, ReplaysActivity.PlaybackController.this.isFavorite);
          }
        }
        .call(ReplaysActivity.this.getActivity());
      }
    }

    public void play() {
      this.playing = true;
      ReplaysActivity.this.player.resume();
      ReplaysActivity.this.controlView.setPlayingState(this.playing);
    }

    public void pause() {
      this.playing = false;
      ReplaysActivity.this.player.pause();
      ReplaysActivity.this.controlView.setPlayingState(this.playing);
    }

    /**
     * Takes milliseconds and seeks to whole seconds: 90500 becomes 90.
     */
    public void seekTo(int targetProgress) {
      ReplaysActivity.this.player.seek(targetProgress / 1000);
    }

    /**
     * Marks the new format as selected even if no entry has it; only when an entry is found does
     * the player restart from that entry's URL.
     */
    public void switchFormat(int format) {
      this.progressUpdateEnabled = true;
      ReplaysActivity.this.playbackController.mediaFormat = format;
      ReplaysActivity.this.controlView.setMediaList(ReplaysActivity.this.mediaMetas, ReplaysActivity.this.playbackController.mediaFormat);
      MediaMeta mediaMeta = findMetaByFormat(format);
      if (mediaMeta != null) {
        ReplaysActivity.this.player.pause();
        ReplaysActivity.this.player.startPlay(mediaMeta.getUrl());
      }
    }

    public void setRate(float rate) {
      ReplaysActivity.this.player.setRate(rate);
    }

    public void setBrightnessLevel(int brightness, boolean save) {
      ReplaysActivity.this.brightnessController.setBrightness(brightness, save);
    }

    public void exitPage() {
      ReplaysActivity.this.onBackPressed();
    }

    /**
     * Locking fixes the current orientation. Unlocking re-arms the sensor listener, which allows
     * free rotation again after the device turns past the threshold.
     */
    public void setOrientationLock(boolean lock) {
      ReplaysActivity.this.playbackController.orientationLocked = lock;
      if (lock) {
        ReplaysActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        ToastUtils.showShort(R.string.play_orientation_lock_on);
      } else {
        ReplaysActivity.this.restartOrientationListener();
        Toast.makeText(ReplaysActivity.this.getBaseContext(), R.string.play_orientation_lock_off, Toast.LENGTH_SHORT).show();
      }
    }

    /**
     * Starts the download in the currently selected format.
     */
    public void download() {
      DownloadManager.getInstance().startDownload(ReplaysActivity.this.episode, ReplaysActivity.this.kePrefix, false, this.mediaFormat);
      UiUtils.showToast(R.string.play_download_add);
    }

    public void requestLandscape() {
      ReplaysActivity.this.requestOrientation(Configuration.ORIENTATION_LANDSCAPE);
    }

    private void enterFullscreen() {
      ReplaysActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullscreen() {
      ReplaysActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns the first entry with the given format, or null when none matches.
     */
    private MediaMeta findMetaByFormat(int format) {
      for (MediaMeta meta : ReplaysActivity.this.mediaMetas) {
        if (meta.getFormat() == format) {
          return meta;
        }
      }
      return null;
    }
  }
}
