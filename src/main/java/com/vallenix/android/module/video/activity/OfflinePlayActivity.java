/*
 * Plays a recorded lecture episode through the OfflinePlay engine, using the downloaded copy when
 * the device is offline and the network otherwise. loadEpisode picks the episode source, and
 * notifyEpisodeLoaded checks that cached replay data is not older than the episode's data version.
 * onPlayStart then fetches episode metadata in LoadMetaTask, whose success posts MSG_OPEN_MEDIA so
 * openMedia can start the engine with a locally built ticket and session cookie. Engine messages
 * start playback, set the duration and offer to restore a saved position, while a 200 ms handler
 * loop copies the engine position into the seek bar. Seek bar drags and horizontal gestures both
 * seek through setBrightness. onDestroy reports progress to the server, stores it per user, and
 * disposes the engine.
 */
package com.vallenix.android.module.video.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.video.api.GetTicketApi;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.data.MediaInfo;
import com.vallenix.android.module.video.data.Ticket;
import com.vallenix.android.module.video.engine.OfflinePlay;
import com.vallenix.android.module.video.engine.StorageCallback;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.module.video.table.PlayProgressBean;
import com.vallenix.android.module.video.util.DialogUtil;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.File;
import java.sql.SQLException;

import okhttp3.Cookie;

import unnamed.UserManager2;
import unnamed.ApiCallback;
import unnamed.AppRuntime;
import unnamed.DeviceInfo;
import unnamed.UmengStatistics;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.PathBuilder;
import unnamed.DownloadManager;
import unnamed.CancelException;
import unnamed.LogCollector;
import unnamed.StorageException;
import unnamed.FileUtils2;
import unnamed.ApiCallException;
import unnamed.DefaultApplication;
import unnamed.AppLogger;
import unnamed.EpisodeFetcher;
import unnamed.PersistentCookieStore;
import unnamed.ReportProgressRequest;
import unnamed.R;
import unnamed.UiUtils;

/**
 * Activity routed by prefix, lecture id and episode id. Its state is shared between the main
 * thread, AsyncTasks and handler messages, and the playing flag decides whether play, pause and
 * sync steps act at all.
 */
@Route("/{kePrefix}/lecture/{lectureId}/episode/{episodeId}/video")
public class OfflinePlayActivity extends VideoActivity {
    /**
     * Forwarded unchanged into the server progress report built in showKeynoteOnly.
     */
    @RequestParam
    private int contentType;
    @BindView(R.id.play_progress_tip_container)
    protected ViewGroup progressTipContainer;
    @BindView(R.id.play_progress_tip_direction)
    protected ImageView progressDirectionView;
    @BindView(R.id.play_progress_tip_time)
    protected TextView progressTipTimeView;
    @BindView(R.id.speed_port)
    protected TextView speedPortTextView;
    /**
     * Not bound by annotation: initViews looks it up in the inflated bottom bar, so it is null
     * until initViews has run.
     */
    protected TextView speedLandTextView;
    @BindView(R.id.land_download_switch)
    protected ImageView landDownloadSwitch;
    /**
     * Fraction of the episode already watched. The default of -1 makes showMobileDataRemind read
     * the saved position from the database instead; for example, 0.4 with a duration of 600 gives
     * 240.
     */
    @RequestParam
    private double watchedPercent = -1.0;
    /**
     * When false, initControls hides the download switch and skips the download state check.
     */
    @RequestParam
    boolean downloadEnable = true;

    /**
     * Filled either by loadEpisode from the download record or by LoadMetaTask; LoadMetaTask
     * fetches only while it is still null, and openMedia passes it to the storage callback.
     */
    private EpisodeMeta episodeMeta;
    /**
     * Set by checkDownloadState and by the download success broadcast. It chooses the download
     * icon and, in prepareKeynote, whether stale data makes the episode invalid or is deleted.
     */
    private boolean downloaded = false;

    /**
     * handleMessage handles MSG_OPEN_MEDIA, MSG_SYNC_PROGRESS and MSG_EDIT_CHANGED on the activity
     * handler; onEngineMessage handles the others as engine messages.
     */
    private static final int MSG_INVOKE_ASYNC = 2;
    private static final int MSG_EDIT_CHANGED = 52;
    private static final int MSG_DIALOG_ACTION = 6;
    private static final int MSG_SYNC_PROGRESS = 57;
    private static final int MSG_OPEN_MEDIA = 100;

    private static final int MSG_DOWNLOAD_SUCCESS = 21;
    private static final int MSG_EOFED = 22;

    /**
     * Playback speed steps cycled by the speed labels. speedIndex indexes this array and wraps to
     * 0 after the last entry.
     */
    private static float[] speeds = new float[]{1f, 1.2f, 1.5f, 1.7f, 2f};

    /**
     * Fetches episode metadata off the main thread and then hands control back through the
     * handler, so the engine is always created on the main thread in openMedia.
     */
    class LoadMetaTask extends AsyncTask<Void, Void, Boolean> {
        private LoadMetaTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Returns true only if metadata is present, whether from an earlier load or from this
         * fetch. Cancellation and API errors are printed and turn into false.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                if (episodeMeta == null) {
                    episodeMeta = EpisodeFetcher.fetchEpisodeMeta(kePrefix, lectureId, episodeId, bizType);
                }
                return episodeMeta != null;
            } catch (CancelException eventBundle) {
                eventBundle.printStackTrace();
            } catch (ApiCallException ae) {
                ae.printStackTrace();
            }
            return false;
        }

        /**
         * Success posts MSG_OPEN_MEDIA rather than calling openMedia directly; failure reports an
         * init failure to the base activity.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                handler.sendEmptyMessage(MSG_OPEN_MEDIA);
            } else {
                notifyInitFailed();
            }
        }
    }

    /**
     * Created at most once by onPlayStart; onDestroy cancels it and clears it.
     */
    private LoadMetaTask engineInitTask = null;
    private OfflinePlay offlinePlay = null;

    /**
     * Playback state as this activity last set it. play and computeKeynoteHeight act only when it
     * changes, and syncProgress updates only while it is true.
     */
    private boolean playing = false;
    /**
     * Set only by the play button. After a call ends, onCallEnded resumes playback only if the
     * user did not pause it.
     */
    private boolean pausedByUser = false;
    private boolean gestureSeeking = false;
    /**
     * True between the start and end of a seek bar drag; only then does onProgressChanged show the
     * time tip.
     */
    private boolean seekTouching = false;
    private int speedIndex = 0;

    private ImageView playButton;
    /**
     * Position at which the current seek began, used by updateSeekTip to pick the direction arrow.
     * 0 means not yet captured, so the next setBrightness call records its value, and a successful
     * seek resets it to 0.
     */
    private int seekStartProgress;
    private SeekBar progressSeekBar;
    private SeekGestureHelper seekGestureHelper;

    private TextView timeTextView;
    private SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Episode length in whole seconds, set from MediaInfo. It is also the seek bar maximum, so
     * seek bar progress and engine positions are compared in the same units.
     */
    private int duration;
    /**
     * Engine position seen at the previous stall check; MSG_EOFED resets it to 0.
     */
    private int lastPlayProgress;
    /**
     * Seek bar position captured when playback was paused, compared in isStrokeEnabled.
     */
    private int pausedProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_replay_lecture");
        seekGestureHelper = new SeekGestureHelper();
    }


    /**
     * Inflates the replay bottom bar, wires its buttons, seek bar and speed labels, and only then
     * calls super.initViews.
     */
    @Override
    protected void initViews() {
        chatInputArea.setVisibility(View.GONE);

        ViewGroup inflatedBar = inflateBottomBar();

        fullscreenButton = inflatedBar.findViewById(R.id.replay_to_land);
        keynotePageText = inflatedBar.findViewById(R.id.replay_page_index);

        playButton = inflatedBar.findViewById(R.id.replay_play_btn);
        progressSeekBar = inflatedBar.findViewById(R.id.replay_progress);
        timeTextView = inflatedBar.findViewById(R.id.replay_time);

        speedLandTextView = inflatedBar.findViewById(R.id.speed_land);

        // play button
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playButtonClicked(view);
            }
        });

        // Kept in a field so SeekGestureHelper can feed gesture seeks through the same callbacks
        // as finger drags on the seek bar.
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the 200 ms sync loop while dragging so engine updates do not move the
                // thumb under the finger.
                stopSyncProgress();
                cancelBarsHide();
                seekTouching = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the seek bar and time text without seeking. The fromUser flag is
                // ignored, so programmatic setProgress calls from syncProgress also pass through
                // here.
                setBrightness(progress, false);
                if (seekTouching) {
                    updateSeekTip(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppLogger.debug("OfflinePlayActivity", "onStopTrackingTouch");
                // The only seek of a drag happens here, at the final thumb position, followed by
                // clearing strokes, hiding the tip and rescheduling the bars to hide.
                setBrightness(seekBar.getProgress(), true);
                clearStrokes();
                seekTouching = false;
                progressTipContainer.setVisibility(View.GONE);
                scheduleBarsHide();
                // A seek while paused resumes playback.
                if (!playing) {
                    play();
                }
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_replay_video_seek_bar");
            }
        };
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // Shared by both speed labels. Example: at index 4 (2x) the next click goes to 5, which
        // equals the array length, so it wraps to 0 (1x). The engine gets the new speed only if it
        // already exists.
        View.OnClickListener speedChangedListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speedIndex++;
                if (speedIndex >= speeds.length) {
                    speedIndex = 0;
                }
                if (offlinePlay != null) {
                    offlinePlay.setSpeed(speeds[speedIndex]);
                }
                resetTopTipWidth();
            }
        };

        speedLandTextView.setOnClickListener(speedChangedListener);
        speedPortTextView.setOnClickListener(speedChangedListener);
        resetTopTipWidth();
        super.initViews();
    }

    protected ViewGroup inflateBottomBar() {
        return (ViewGroup) getLayoutInflater().inflate(R.layout.play_replay_bottom_bar, bottomBar, true);
    }

    /**
     * Shows the current speed on both labels as the boxed float plus "x", for example "1.2x", or
     * "1.0x" for the first step.
     */
    private void resetTopTipWidth() {
        String text = String.format("%sx", speeds[speedIndex]);
        speedPortTextView.setText(text);
        speedLandTextView.setText(text);
    }

    /**
     * After the base controls are set up, wires the landscape download switch and, when downloads
     * are enabled, starts the background check of the download state.
     */
    @Override
    protected void initControls() {
        super.initControls();
        landDownloadSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_replay_download_episode");
                // An existing download record means no new download is started: it shows a toast
                // for in-progress or finished records and does nothing for any other status.
                EpisodeDownloadBean bean = DownloadManager.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), episodeId, kePrefix);
                if (bean != null) {
                    int status = bean.getStatus();
                    if (status == EpisodeDownloadBean.STATUS_START) {
                        UiUtils.showToast(R.string.play_download_ing);
                    } else if (status == EpisodeDownloadBean.STATUS_END) {
                        UiUtils.showToast(R.string.play_download_ok);
                    }
                } else {
                    // With no record, it refuses to download without a network, asks for
                    // confirmation on a non-Wi-Fi network, and starts at once on Wi-Fi.
                    if (!DeviceInfo.getInstance().isNetworkConnected()) {
                        DialogUtil.showAlertDialog(getActivity(), "", getString(R.string.network_not_available), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    } else if (!DeviceInfo.getInstance().isWifi()) {
                        // The positive button starts the download with true; on Wi-Fi the download
                        // starts with false.
                        DialogUtil.showAlertDialogWithNegative(getActivity(), "", getString(R.string.download_no_wifi), getString(R.string.download_no_wifi_download),
                                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            setMoreMenuVisible(true);
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            dialog.dismiss();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        setMoreMenuVisible(false);
                    }
                }
            }
        });
        if (downloadEnable) {
            landDownloadSwitch.setVisibility(View.VISIBLE);
            checkDownloadState(episodeId);
        } else {
            landDownloadSwitch.setVisibility(View.GONE);
        }
    }


    private AsyncTask<Void, Void, Void> downloadStateTask = null;
    private AsyncTask validityTask = null;

    /**
     * Replaces any earlier check, queries the download record for the given episode on a
     * background thread, and then posts the icon update to the activity.
     */
    private void checkDownloadState(final long id) {
        refreshTopMessage();
        downloadStateTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                EpisodeDownloadBean bean = DownloadManager.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), id, kePrefix);
                // Only a finished record sets downloaded to true and a missing record sets it to
                // false; a record in any other status leaves the flag as it was.
                if (bean != null) {
                    AppLogger.debug(getClass(), bean.getStatus() + "");
                    if (bean.getStatus() == EpisodeDownloadBean.STATUS_END) {
                        downloaded = true;
                    }
                } else {
                    downloaded = false;
                }
                // The icon is changed in a posted runnable because doInBackground does not run on
                // the UI thread.
                AppRuntime.getInstance().postToActivity(new Runnable() {
                    @Override
                    public void run() {
                        applyKeynoteHeight();
                    }
                });
                return null;
            }

        };
        downloadStateTask.execute();
    }

    /**
     * Despite its name, it only switches the download switch icon between the done and not-done
     * images according to downloaded.
     */
    private void applyKeynoteHeight() {
        if (downloaded) {
            landDownloadSwitch.setImageResource(R.drawable.video_rotate_download_ok);
        } else {
            landDownloadSwitch.setImageResource(R.drawable.video_rotate_download);
        }
    }

    /**
     * Cancels and clears the previous download-state task, if any, before checkDownloadState
     * starts a new one.
     */
    private void refreshTopMessage() {
        if (downloadStateTask != null) {
            downloadStateTask.cancel(true);
            downloadStateTask = null;
        }
    }

    private boolean toggleBars() {
        // This is true only when the engine exists, duration is positive and the engine's position
        // is non-negative. It guards the server report and the activity result.
        return offlinePlay != null && duration > 0 && offlinePlay.getPlayProgress() >= 0;
    }

    /**
     * Sends the watch progress to the server when toggleBars allows it. The watch counts as
     * finished when the engine position has reached duration, for example 600 of 600.
     */
    private void showKeynoteOnly() {
        if (toggleBars()) {
            // 统计视频播放进度
            // notify server watch progress
            boolean isWatchFinished = offlinePlay.getPlayProgress() >= duration;
            LogCollector.getInstance().log("ReportWatchProgress", null, "acme replay episodeId:" + episodeId
                    + " progress:" + offlinePlay.getPlayProgress() + " isClassFinished:" + isWatchFinished);

            // The request is fired with a null callback, so its result is not handled here.
            ReportProgressRequest reportApi = new ReportProgressRequest(kePrefix, episodeId, bizType, offlinePlay.getPlayProgress(),
                    duration, false, isWatchFinished, contentType, lectureId);
            reportApi.call(null);
        }
    }

    /**
     * Queues the current episode for download, passing the flag through to the download manager,
     * and confirms with a toast.
     */
    private void setMoreMenuVisible(boolean visible) {
        DownloadManager.getInstance().startDownload(episode, kePrefix, visible);
        UiUtils.showToast(R.string.play_download_add);
    }

    /**
     * Entry point for starting playback: it launches the metadata load once and leaves engine
     * creation to the MSG_OPEN_MEDIA message.
     */
    @Override
    protected void onPlayStart() {
        AppLogger.debug("OfflinePlayActivity", "initEngine");
        if (engineInitTask == null) {
            engineInitTask = new LoadMetaTask();
            engineInitTask.execute();
        }
    }

    /**
     * Resumes playback after a phone call unless the user had paused it.
     */
    @Override
    protected void onCallEnded() {
        if (!pausedByUser) {
            play();
        }
    }

    /**
     * Calls and headset changes both pause through computeKeynoteHeight, which leaves pausedByUser
     * unchanged.
     */
    @Override
    protected void onCallStarted() {
        computeKeynoteHeight();
    }

    @Override
    protected void onHeadsetChanged() {
        computeKeynoteHeight();
    }

    /**
     * Passes client info to the engine when it exists; before openMedia has run, the call does
     * nothing.
     */
    @Override
    protected void enterRoom(int netType, int clientType, String appVersion) {
        if (offlinePlay != null) {
            offlinePlay.setClientInfo(netType, clientType, appVersion);
        }
    }

    /**
     * Returns early through super if the base activity never finished initialising. Otherwise the
     * order matters: progress is reported and saved while the engine still exists, since both
     * steps read through it.
     */
    @Override
    public void onDestroy() {
        if (!isInitialized) {
            super.onDestroy();
            return;
        }

        // Clearing playing first means a later computeKeynoteHeight call does nothing, and
        // syncProgress stops touching the seek bar.
        playing = false;
        showKeynoteOnly();

        exitFullscreen();
        stopSyncProgress();
        // Saves the seek bar position to the per-user progress table.
        computeMaxKeynoteWidth();

        if (engineInitTask != null) { // cancel the engine task
            if (!engineInitTask.isCancelled()) {
                engineInitTask.cancel(true);
            }
            engineInitTask = null;
        }

        // The media is closed before the engine is disposed. Nulling the reference makes later
        // engine messages be dropped in onEngineMessage.
        if (offlinePlay != null) { // destroy engine
            offlinePlay.closeMedia();
            offlinePlay.dispose();
            offlinePlay = null;
        }

        super.onDestroy();
    }

    /**
     * Returns the episode id and the watched fraction to the caller as the activity result; for
     * example, position 450 of 600 gives 0.75. Nothing is set when toggleBars is false.
     */
    private void showRefreshKeynote() {
        if (toggleBars()) {
            Intent intent = new Intent();
            intent.putExtra("episode_id", episode.getId());
            double percent = offlinePlay.getPlayProgress() / (double) duration;
            intent.putExtra("watch.progress", percent);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void applyLandscapeLayout() {
        super.applyLandscapeLayout();
        UmengStatistics.getInstance().onEvent(getActivity(), "replay_lecture_cross");
        keynotePageText.setVisibility(View.VISIBLE);
    }

    /**
     * The landscape bar layout, with the landscape speed label, is applied only when the screen is
     * not in portrait.
     */
    @Override
    protected void showLandscapeBars() {
        if (!isPortraitOrientation(screenOrientation)) {
            super.showLandscapeBars();
            speedPortTextView.setVisibility(View.GONE);
            speedLandTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every time the bars are shown, an automatic hide is scheduled.
     */
    @Override
    protected void setBarsVisible(boolean visible) {
        super.setBarsVisible(visible);
        if (visible) {
            super.scheduleBarsHide();
        }
    }

    @Override
    protected void applyPortraitLayout() {
        super.applyPortraitLayout();
        UmengStatistics.getInstance().onEvent(getActivity(), "replay_lecture_vertical");
        landGuideView.setVisibility(View.GONE);
    }

    @Override
    protected void showPortraitBars() {
        super.showPortraitBars();
        keynotePageText.setVisibility(View.GONE);
        speedPortTextView.setVisibility(View.VISIBLE);
        speedLandTextView.setVisibility(View.GONE);
    }

    /**
     * Handles the activity's own timer messages, then always passes the message on to super, even
     * when it was handled here.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_OPEN_MEDIA:
                openMedia();
                break;

            case MSG_SYNC_PROGRESS:
                // sync progress and schedule the next sync
                syncProgress();
                // Reschedules the same message 200 ms later, which keeps the sync loop running
                // until stopSyncProgress removes it.
                createEngineCallback();
                break;

            case MSG_EDIT_CHANGED:
                // check whether playback is stalled
                checkLoading();
                enterFullscreen();
                break;
        }
        return super.handleMessage(message);
    }

    @Override
    protected boolean onEngineMessage(Message message) {
        // Without an engine, every engine message is refused, including any that arrive after
        // onDestroy has disposed it.
        if (offlinePlay == null) {
            return false;
        }

        boolean handled = false;


        switch (message.what) {
            case MSG_INVOKE_ASYNC:
                offlinePlay.invokeAsync((Long) message.obj);
                break;

            // The media is ready: playback starts, and duration is set before showMobileDataRemind
            // runs, because that method scales watchedPercent by duration.
            case MSG_DOWNLOAD_SUCCESS:
                play();
                // A saved or passed-in position other than 0 brings up the restore dialog; the
                // user's answer comes back through onBroadcast.
                onMediaInfoLoaded((MediaInfo) message.obj);
                // offer to restore the last watched position
                if (showMobileDataRemind() != 0) {
                    mContextDelegate.showDialog(RestoreProgressDialog.class);
                }
                break;

            // End of stream: the stall baseline resets to 0, the seek bar is synced once, pending
            // stall checks are cleared and the sync loop restarts.
            case MSG_EOFED:
                lastPlayProgress = 0;
                syncProgress();
                enterFullscreen();
                createEngineCallback();
                break;

            // Only this case counts as handled; every other case still reaches
            // super.onEngineMessage after its work here.
            case MSG_DIALOG_ACTION: // end the class
                showRefreshKeynote();
                exitFullscreen();
                stopSyncProgress();
                // show end dialog
                mContextDelegate.showDialog(EndClassAlertDialog.class);
                handled = true;
                break;
        }

        if (handled) {
            return true;
        } else {
            return super.onEngineMessage(message);
        }
    }

    /**
     * Starts playback only when not already playing and marks the button selected. The flag is set
     * even while the engine is null, so a later play call does nothing until playing is cleared.
     */
    public void play() {
        if (!playing) {
            playing = true;
            playButton.setSelected(playing);
            if (offlinePlay != null) {
                offlinePlay.play();
            }
        }
    }

    /**
     * Despite its name, this is the pause step: it records the pause position for isStrokeEnabled,
     * stops the sync loop and stall checks, and pauses the engine.
     */
    public void computeKeynoteHeight() {
        if (playing) {
            playing = false;
            pausedProgress = progressSeekBar.getProgress();
            stopSyncProgress();
            exitFullscreen();
            playButton.setSelected(playing);
            if (offlinePlay != null) {
                offlinePlay.pause();
            }
        }
    }

    /**
     * When offline, it loads the episode and metadata stored with the download record; the cache
     * counts only if the stored episode is not null. Otherwise the base class loads it.
     */
    @Override
    protected void loadEpisode() {
        boolean localCache = false;
        if (!NetworkUtils.isConnected()) {
            EpisodeDownloadBean bean = DownloadManager.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), episodeId, kePrefix);
            if (bean != null) {
                episode = bean.getEpisodeDetailObj();
                episodeMeta = bean.getVallenixEpisodeMetaObj();
                // Metadata loaded here makes LoadMetaTask skip its network fetch later.
                localCache = (episode != null);
            }
        }
        if (localCache) {
            notifyEpisodeLoaded();
        } else {
            super.loadEpisode();
        }
    }

    /**
     * Before letting the base class continue, it checks on a background thread that cached replay
     * data matches the episode, cancelling any earlier check.
     */
    @Override
    protected void notifyEpisodeLoaded() {
        // check validity
        if (validityTask != null) {
            validityTask.cancel(true);
        }
        validityTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return checkValid(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onValidChecked(result);
            }

            protected Boolean checkValid(Void... params) {
                // The version check runs only when a network is available; offline, the cached
                // data is always accepted.
                return NetworkUtils.isConnected() ? prepareKeynote() : true;
            }

            protected void onValidChecked(Boolean b) {
                super.onPostExecute(b);
                // An invalid check shows a toast and closes the activity; a valid one continues
                // the base class's loaded flow.
                if (!b) {
                    UiUtils.showToast("回放数据已过期，请删除后重新下载");
                    finish();
                } else {
                    OfflinePlayActivity.super.notifyEpisodeLoaded();
                }
            }
        }.execute();
    }

    /**
     * Answers at once with a ticket built locally, instead of requesting one, so callers get
     * onSuccess synchronously.
     */
    @Override
    protected void fetchTicket(ApiCallback<GetTicketApi.ApiResult> callback) {
        toggleMoreMenu();
        GetTicketApi.ApiResult result = new GetTicketApi.ApiResult();
        result.setTicket(ticket);
        callback.onSuccess(result);
    }

    /**
     * Builds a new ticket from the app version name, the episode id and the current user's id,
     * with fixed type values. openMedia calls it when no ticket exists yet.
     */
    private void toggleMoreMenu() {
        ticket = new Ticket(FbAppConfig.getInstance().getVersionName());
        ticket.setId(episode.getId());
        ticket.setUserId(UserManager2.getInstance().getUser().getId());
        ticket.setType(1);
        ticket.setUserType(2);
    }

    /**
     * Compares the locally stored data version with the episode's replay data version. When the
     * stored copy is older, a finished download makes the episode invalid; otherwise the episode
     * directory is deleted so the data can be fetched again. Storage errors are printed and leave
     * the result valid.
     */
    private boolean prepareKeynote() {
        boolean valid = true;
        int cachedVersion = PathBuilder.currentVersion(episodeId, kePrefix);
        try {
            if (cachedVersion < episode.getReplayDataVersion()) {
                if (downloaded) {//已下载
                    valid = false;
                } else {// 未下载或正在下载，删除脏数据
                    String epDir = PathBuilder.episodeDir(episodeId, kePrefix);
                    FileUtils2.delete(new File(epDir));
                }
            }
        } catch (StorageException e) {
            e.printStackTrace();
        }
        return valid;
    }

    @Override
    protected void loadKeynote() {
        DownloadManager.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), episodeId, kePrefix);
        boolean keynoteCached = false;
        try {
            // The keynote counts as cached when its directory for the episode's current replay
            // data version exists; in that case loading is reported as done without calling the
            // base loader.
            String path = PathBuilder.keynoteDir(episodeId, episode.getReplayDataVersion(), kePrefix);
            keynoteCached = new File(path).exists();
        } catch (StorageException e) {
            e.printStackTrace();
        }

        if (keynoteCached) {
            sendKeynoteLoaded();

        } else {
            super.loadKeynote();
        }
    }

    /**
     * Leaving the activity always sets the activity result first, when toggleBars allows it.
     */
    @Override
    protected void onExit() {
        showRefreshKeynote();
    }

    /**
     * Sets the result and closes the activity; used by every engine error dialog and by cancelling
     * the end-of-class dialog.
     */
    private void openReplayData() {
        showRefreshKeynote();
        finish();
    }

    /**
     * Adds dialog click, dialog cancel and download success receivers on top of the base broadcast
     * configuration.
     */
    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver("DIALOG_CANCELED", this)
                .addReceiver("action.download.success", this);
    }

    /**
     * Handles dialog buttons, dialog cancels and download completion, and passes any broadcast not
     * handled here to super.
     */
    @Override
    public void onBroadcast(Intent intent) {
        boolean handled = false;

        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogIntent = new DialogButtonClickIntent(intent);

            // Any button on the kicked, auth, server or network error dialogs sets the result and
            // finishes the activity.
            if (dialogIntent.isShownBy(this, AuthErrorAlertDialog.class)) {
                openReplayData();
                handled = true;
            } else if (dialogIntent.isShownBy(this, ServerErrorAlertDialog.class)) {
                openReplayData();
                handled = true;
            } else if (dialogIntent.isShownBy(this, NetworkErrorAlertDialog.class)) {
                openReplayData();
                handled = true;
            } else if (dialogIntent.isShownBy(this, KickedErrorAlertDialog.class)) {
                openReplayData();
                handled = true;
            } else if (dialogIntent.isShownBy(this, RestoreProgressDialog.class)) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_replay_continue_last_lecture");
                restoreBrightness();
                handled = true;
            } else if (dialogIntent.isShownBy(this, EndClassAlertDialog.class)) {
                if (offlinePlay != null) {
                    offlinePlay.seek(0);
                    offlinePlay.play();
                }
                handled = true;
            }

        } else if (intent.getAction().equals("DIALOG_CANCELED")) {
            // Cancelling the restore dialog only sends an analytics event, so playback continues
            // from the start.
            DialogButtonClickIntent dialogIntent = new DialogButtonClickIntent(intent);
            if (dialogIntent.isShownBy(this, RestoreProgressDialog.class)) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_replay_restart_last_lecture");
            }
            if (dialogIntent.isShownBy(this, EndClassAlertDialog.class)) {
                openReplayData();
            }
            // Every cancel broadcast is marked handled, so super never receives it, even for
            // dialogs not checked above.
            handled = true;
        } else if (intent.getAction().equals("action.download.success")) {
            // A missing extra reads as 0. Only a match with this episode updates the flag and the
            // icon, but the broadcast is marked handled either way.
            if (intent.getLongExtra("key.episode.id", 0) == episodeId) {
                downloaded = true;
                applyKeynoteHeight();
            }
            handled = true;
        }

        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    /**
     * Saves the seek bar position for the current user and episode, updating the existing row or
     * creating one. It runs only while the engine exists, and a missing user or an SQL error is
     * printed and skipped.
     */
    private void computeMaxKeynoteWidth() {
        if (offlinePlay != null) {
            int progress = progressSeekBar.getProgress();
            RuntimeExceptionDao dao = DbHelper.createDao(PlayProgressBean.class);
            try {
                int uid = UserManager2.getInstance().getUserIdOrThrow();
                PlayProgressBean bean = (PlayProgressBean) dao.queryBuilder().where()
                        .eq("uid", uid)
                        .and()
                        .eq("episodeId", episodeId)
                        .queryForFirst();
                if (bean != null) {
                    bean.setProgress(progress);
                } else {
                    bean = new PlayProgressBean(uid, episodeId, progress);
                }
                dao.createOrUpdate(bean);
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (DefaultApplication apiException4) {
                apiException4.printStackTrace();
            }
        }
    }

    /**
     * Schedules one MSG_SYNC_PROGRESS 200 ms ahead; handleMessage reschedules it each time, which
     * makes it a loop.
     */
    private void createEngineCallback() {
        // start progress synchronizer
        AppLogger.debug("OfflinePlayActivity", "startSyncProgress");
        handler.sendEmptyMessageDelayed(MSG_SYNC_PROGRESS, 200);
    }

    /**
     * Removing the pending sync message ends the loop until createEngineCallback runs again.
     */
    private void stopSyncProgress() {
        // stop sync
        AppLogger.debug("OfflinePlayActivity", "stopSyncProgress");
        handler.removeMessages(MSG_SYNC_PROGRESS);
    }

    /**
     * Copies the engine position into the seek bar and time text, but only while playing.
     */
    private void syncProgress() {
        // sync progress now
        AppLogger.debug("OfflinePlayActivity", "syncProgress");
        if (playing) {
            int progress = offlinePlay.getPlayProgress();
            // Negative positions and positions past duration are ignored; with duration still 0,
            // any positive position is ignored.
            if (progress >= 0 && progress <= duration) {
                progressSeekBar.setProgress(progress);
                setPlayAreaSize(progress,duration);
            }
        }
    }

    /**
     * Returns the position to restore: watchedPercent times duration, truncated, when a fraction
     * was passed in, otherwise the saved row for this user and episode, or 0 when there is none or
     * the lookup fails.
     */
    private int showMobileDataRemind() {
        int progress = 0;
        if (watchedPercent >= 0) {
            progress = (int) (watchedPercent * duration);
        } else {
            RuntimeExceptionDao dao = DbHelper.createDao(PlayProgressBean.class);
            try {
                PlayProgressBean bean = (PlayProgressBean) dao.queryBuilder().where()
                        .eq("uid", UserManager2.getInstance().getUserIdOrThrow())
                        .and()
                        .eq("episodeId", episodeId)
                        .queryForFirst();
                if (bean != null) {
                    progress = bean.getProgress();
                }
                AppLogger.debug("OfflinePlayActivity", "progress: " + progress);
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (DefaultApplication apiException4) {
                apiException4.printStackTrace();
            }
        }
        return progress;
    }

    /**
     * Seeks to the position from showMobileDataRemind; a position of 0 causes no seek.
     */
    private void restoreBrightness() {
        int progress = showMobileDataRemind();
        if (progress != 0) {
            setBrightness(progress, true);
        }
    }

    /**
     * Only clears pending stall checks through exitFullscreen.
     */
    private void enterFullscreen() {
        // prevent loading dialog come to screen
        exitFullscreen();
    }

    /**
     * Removes any pending MSG_EDIT_CHANGED, which cancels scheduled stall checks.
     */
    private void exitFullscreen() {
        // remove loading
        handler.removeMessages(MSG_EDIT_CHANGED);
    }

    /**
     * Shows the loading dialog when the engine position has not moved since the last check, for
     * example 120 then 120, and hides it once it differs. It then stores the position for the next
     * check.
     */
    private void checkLoading() {
        if (offlinePlay != null) {
            int currProgress = offlinePlay.getPlayProgress();
            if (currProgress == lastPlayProgress) {
                allowScreenOff();
            } else {
                hideLoadingDialog();
            }
            AppLogger.debug("OfflinePlayActivity", String.format("checkLoading currProgress:%d, lastProgress:%d", currProgress, lastPlayProgress));
            lastPlayProgress = currProgress;
        }
    }

    /**
     * True when the seek bar has moved more than 10 units from where playback was last paused; for
     * example, 125 against 110 gives true.
     */
    @Override
    protected boolean isStrokeEnabled() {
        return Math.abs(progressSeekBar.getProgress() - pausedProgress) > 10;
    }

    /**
     * Toggles playback and records whether the pause came from the user, which onCallEnded
     * consults.
     */
    public void playButtonClicked(View v) {
        if (playing) {
            pausedByUser = true;
            computeKeynoteHeight();
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_replay_video_pause");
        } else {
            pausedByUser = false;
            play();
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_replay_video_replay");
        }
    }

    /**
     * Converts the media duration from milliseconds to whole seconds, truncating; for example,
     * 754900 ms gives 754. The result is also used as the seek bar maximum.
     */
    private void onMediaInfoLoaded(MediaInfo info) {
        duration = info.getDuration() / 1000; // ms to seconds
        setPlayAreaSize(0, duration);
        progressSeekBar.setMax(duration);
    }

    /**
     * Despite the parameter names, writes current position / total, both formatted as
     * minutes:seconds, into the time text.
     */
    protected void setPlayAreaSize(int width, int height) {
        timeTextView.setText(formatSeconds(width) + "/" + formatSeconds(height));
    }

    /**
     * Minutes are not wrapped into hours; for example, 3725 seconds gives "62:05".
     */
    protected static String formatSeconds(int seconds) {
        int minutes = seconds / 60;
        int secs = seconds % 60;
        return String.format("%02d:%02d", minutes, secs);
    }

    /**
     * Moves the seek bar and time text to the given position; when triggered is true and an engine
     * exists, it also seeks the engine there.
     */
    public void setBrightness(int brightness, boolean triggered) {

        // Records the starting position of a seek the first time it is called after a reset.
        if (seekStartProgress == 0) {
            seekStartProgress = brightness;
        }

        progressSeekBar.setProgress(brightness);
        setPlayAreaSize(brightness, duration);

        int max = progressSeekBar.getMax();
        if (triggered && offlinePlay != null) {
            // The fraction is scaled by the seek bar maximum and then pulled back slightly. For
            // example, 300 of max 600 gives 0.5, which becomes 0.4999; with duration 600 that
            // seeks to 299. A fraction of 0.0001 or less seeks to 0.
            float p = (float) (brightness * 1.0 / max);
            if (p > 0.0001f) {
                p -= 0.0001f;
            } else {
                p = 0;
            }

            int seek = (int) (p * duration);
            offlinePlay.seek(seek);

            // After a triggered seek the question controller shows its question again and the seek
            // start is reset.
            questionController.reshowQuestion();
            seekStartProgress = 0;
        }
    }

    @Override
    protected int getCurrentUserId() {
        return 2;
    }

    /**
     * A double tap toggles between pause and play and is always reported as allowed.
     */
    @Override
    protected boolean isDoubleTapAllowed() {
        if (playing) {
            computeKeynoteHeight();
        } else {
            play();
        }
        return true;
    }

    /**
     * Besides the base behaviour, every horizontal scroll step moves the gesture seek.
     */
    @Override
    protected void onHorizontalScroll(float delta) {
        super.onHorizontalScroll(delta);
        seekGestureHelper.scrollSeek(delta);
    }

    @Override
    protected void endGestureFeedback() {
        super.endGestureFeedback();
        // Only gesture state 1 finishes a gesture seek.
        if (getGestureState() == 1) {
            seekGestureHelper.endScrollSeek();
        }
    }

    /**
     * Chooses the arrow by comparing with seekStartProgress and shows current / total in
     * formatDuration style.
     */
    private void updateSeekTip(int currentProgress) {
        progressTipContainer.setVisibility(View.VISIBLE);
        if (seekStartProgress < currentProgress) { // forward
            progressDirectionView.setImageResource(R.drawable.accelerate_next);
        } else { // rewind
            progressDirectionView.setImageResource(R.drawable.accelerate_prev);
        }
        String startTime = formatDuration(currentProgress);
        String endTime = formatDuration(duration);

        progressTipTimeView.setText(startTime + " / " + endTime);
    }

    /**
     * Adds an hours field only when it is non-zero; for example, 3725 gives "01:02:05" and 125
     * gives "02:05".
     */
    private static String formatDuration(long second) {
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    /**
     * A gesture delta is shown as seconds on a 300-second scale: 0.1 gives "+ 00:30" and -0.05
     * gives "- 00:15". A delta of exactly 0 is shown with the minus sign and the rewind arrow.
     */
    private void showSeekDelta(float deltaPercentage) {
        progressTipContainer.setVisibility(View.VISIBLE);
        int deltaSecond = Math.abs((int) (300.0f * deltaPercentage));
        String prefix;
        if (deltaPercentage > 0f) {
            prefix = "+ ";
            progressDirectionView.setImageResource(R.drawable.accelerate_next);
        } else {
            prefix = "- ";
            progressDirectionView.setImageResource(R.drawable.accelerate_prev);
        }
        String deltaTip = prefix + formatDuration(deltaSecond);
        progressTipTimeView.setText(deltaTip);
    }

    /**
     * Despite its name, shows the loading dialog when checkLoading finds the position has not
     * moved.
     */
    private void allowScreenOff() {
        AppLogger.debug("OfflinePlayActivity", "showLoadingDialog");
        mContextDelegate.showDialog(OfflinePlayActivity.LoadingDialog.class);
    }

    private void hideLoadingDialog() {
        AppLogger.debug("OfflinePlayActivity", "hideLoadingDialog");
        mContextDelegate.dismissDialog(OfflinePlayActivity.LoadingDialog.class);
    }

    /**
     * Creates the engine if needed, initialises it, registers callbacks and a storage callback
     * holding the episode's data version and metadata, then opens the media with the ticket.
     */
    private void openMedia() {
        if (offlinePlay == null) {
            offlinePlay = new OfflinePlay(getBaseContext());
        }
        offlinePlay.init(coreDispatcher);
        requestRoom();

        offlinePlay.registerCallback(engineCallback);

        offlinePlay.registerStorageCallback(new StorageCallback(kePrefix, lectureId, episodeId,
                episode.getReplayDataVersion(), bizType, episodeMeta));

        // fetchTicket may already have built a ticket; otherwise one is built here, because the
        // cookie step needs it.
        if (ticket == null) {
            toggleMoreMenu();
        }
        // prepare cookie session
        String cookie = null;
        // Takes the value of the first cookie named "sess"; if there is none, the ticket gets a
        // null cookie.
        for (Cookie value : PersistentCookieStore.getInstance().getCookies()) {
            if (value.name().equals("sess")) {
                cookie = value.value();
                break;
            }
        }

        ticket.setCookie(cookie);

        int ret = offlinePlay.openMedia(ticket);
        // A negative return from openMedia counts as failure and is reported to the base activity;
        // zero or more counts as success.
        if (ret < 0) {
            Log.e("OfflinePlayActivity", String.format("Open Media Failed: %d", ret));
            notifyInitFailed();
        } else {
            Log.d("OfflinePlayActivity", String.format("Open Media Successed: %d", ret));
        }
    }

    /**
     * Turns horizontal scroll deltas into seek bar moves relative to the position at the start of
     * the gesture, and performs the actual seek only when the gesture ends.
     */
    class SeekGestureHelper {
        /**
         * 0 means no gesture is in progress, so a gesture that starts at position 0 captures it
         * again on each step.
         */
        int startProgress = 0;

        private SeekGestureHelper() {
        }

        public void scrollSeek(float deltaPercentage) {
            if (startProgress == 0) {
                startProgress = progressSeekBar.getProgress();
            }
            // stop syncing progress while seeking by gesture
            stopSyncProgress();
            // A full-width delta of 1.0 moves 300 units. For example, a start of 100 with delta
            // 0.2 gives 160, and the result is clamped to between 0 and duration.
            int seekProgress = (int) (startProgress + 300.0f * deltaPercentage);
            if (seekProgress < 0) {
                seekProgress = 0;
            }
            if (seekProgress > duration) {
                seekProgress = duration;
            }
            // Goes through the seek bar listener without seekTouching set, so the seek bar and
            // time text move but the drag tip stays hidden; showSeekDelta shows the delta tip
            // instead.
            seekBarListener.onProgressChanged(progressSeekBar, seekProgress, true);
            gestureSeeking = true;
            showSeekDelta(deltaPercentage);
        }

        /**
         * Reuses the drag-stop path, so the gesture seeks once, hides the tip and resumes playback
         * if paused, and then resets the start position.
         */
        public void endScrollSeek() {
            seekBarListener.onStopTrackingTouch(progressSeekBar);
            startProgress = 0;
            gestureSeeking = false;
            progressTipContainer.setVisibility(View.GONE);
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_replay_video_seek_screen");
        }
    }

    /**
     * Error dialog for a kicked session with a null negative label; any button click reaches
     * onBroadcast, which finishes the activity.
     */
    public static class KickedErrorAlertDialog extends FbAlertDialogFragment {
        protected String messageText() {
            return getString(R.string.engine_kicked_error);
        }

        protected String negativeLabel() {
            return null;
        }

        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeLabel();
        }

    }

    /**
     * Error dialog for an authorisation failure, shaped like the kicked dialog and closed the same
     * way through onBroadcast.
     */
    public static class AuthErrorAlertDialog extends FbAlertDialogFragment {
        protected String messageText() {
            return getString(R.string.engine_auth_error);
        }

        protected String negativeLabel() {
            return null;
        }

        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeLabel();
        }

    }

    /**
     * Error dialog for a network failure, handled in onBroadcast like the other error dialogs.
     */
    public static class NetworkErrorAlertDialog extends FbAlertDialogFragment {
        protected String messageText() {
            return getString(R.string.engine_network_error);
        }

        protected String negativeLabel() {
            return null;
        }

        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeLabel();
        }
    }

    /**
     * Error dialog for a server failure, handled in onBroadcast like the other error dialogs.
     */
    public static class ServerErrorAlertDialog extends FbAlertDialogFragment {
        protected String messageText() {
            return getString(R.string.engine_server_error);
        }

        protected String negativeLabel() {
            return null;
        }

        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeLabel();
        }
    }

    /**
     * Asks whether to continue from the saved position. A button seeks through restoreBrightness,
     * and a cancel only sends an analytics event.
     */
    public static class RestoreProgressDialog extends FbAlertDialogFragment {
        protected String messageText() {
            return super.getString(R.string.play_offline_restore_progress);
        }

        protected String positiveLabel() {
            return getString(R.string.play_offline_restore_ok);
        }

        protected String negativeLabel() {
            return getString(R.string.cancel);
        }

        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return positiveLabel();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeLabel();
        }
    }

    /**
     * Shown when the engine reports the end of the class. A button click replays from 0 and a
     * cancel closes the activity, both through onBroadcast.
     */
    public static class EndClassAlertDialog extends FbAlertDialogFragment {
        protected String messageText() {
            return "课程结束了";
        }

        protected String positiveLabel() {
            return "重播";
        }

        protected String negativeLabel() {
            return "关闭";
        }

        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return positiveLabel();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return negativeLabel();
        }
    }

    /**
     * Progress dialog that allowScreenOff shows and hideLoadingDialog dismisses.
     */
    public static class LoadingDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.play_load_data);
        }
    }
}
