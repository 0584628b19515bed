/*
 * Landscape control overlay for the replay player. It has a top bar with back, download, favorite,
 * rotation lock and a menu holding a brightness bar, and a bottom bar with play, seek, quality and
 * speed controls. It implements the VideoControlView hooks that push player state into these
 * views. init wires each click and drag to calls on the inherited presenter and to presenter
 * fields such as playing, isFavorite, orientationLocked and rateIndex. The menu and quality
 * pop-ups toggle on their own buttons and are closed whenever the controls hide.
 */
package com.vallenix.android.module.video.module.replay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.module.video.data.MediaMeta;

import java.util.List;

import unnamed.R;

public class VideoControlLandView extends VideoControlView {
    @BindView(R.id.replays_land_bar_top_container)
    ViewGroup topBar;
    @BindView(R.id.replays_land_bar_back)
    View backView;
    @BindView(R.id.replays_land_bar_download)
    ImageView downloadView;
    @BindView(R.id.replays_land_bar_favorite)
    ImageView favoriteView;
    @BindView(R.id.replays_land_bar_rotation_lock)
    ImageView rotationLockView;
    @BindView(R.id.replays_land_bar_more)
    View moreView;

    /**
     * Pop-up toggled by moreView; it holds brightnessBar and is hidden in hideControls.
     */
    @BindView(R.id.replays_land_bar_menu_container)
    View menuContainer;
    @BindView(R.id.replays_land_bar_menu_brightness)
    SeekBar brightnessBar;

    // quality container
    @BindView(R.id.replays_land_bar_quality_container)
    View qualityContainer;
    @BindView(R.id.replays_land_bar_quality_low)
    TextView qualityLowView;
    @BindView(R.id.replays_land_bar_quality_normal)
    TextView qualityNormalView;
    @BindView(R.id.replays_land_bar_quality_high)
    TextView qualityHighView;

    @BindView(R.id.replays_land_bar_bottom_container)
    ViewGroup bottomBar;
    @BindView(R.id.replays_land_bar_play)
    View playView;
    @BindView(R.id.replays_land_bar_progress)
    SeekBar progressBar;
    @BindView(R.id.replays_land_bar_progress_time)
    TextView progressTextView;
    /**
     * Shows the current quality label and opens qualityContainer; it is disabled when the media
     * list has exactly one entry.
     */
    @BindView(R.id.replays_land_bar_quality)
    TextView currQuanlityView;
    @BindView(R.id.replays_land_bar_speed)
    TextView speedView;

    @BindView(R.id.replays_land_bar_gesture_container)
    View gestureView;

    public VideoControlLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoControlLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlLandView(Context context) {
        super(context);
    }

    @Override
    protected void updateState(boolean hasFavorite, boolean isFavorite) {
        // With no favorite support the icon is removed from the layout (GONE) rather than left
        // empty.
        if (hasFavorite) {
            favoriteView.setVisibility(VISIBLE);
            favoriteView.setImageResource(isFavorite ?
                    R.drawable.video_rotate_favorite_ok : R.drawable.video_rotate_favorite);
        } else {
            favoriteView.setVisibility(GONE);
        }
    }

    @Override
    protected void setPlaybackSpeed(float speed) {
        // The float is printed in its plain string form, so 1.25f reads "1.25x" and 1.0f reads
        // "1.0x".
        speedView.setText(String.format("%sx", speed));
    }

    @Override
    protected void setPlayingState(boolean playing) {
        playView.setSelected(playing);
    }

    @Override
    protected void setFullScreen(boolean fullScreen) {
        // The icon follows the value passed in; the rotation lock click passes
        // presenter.orientationLocked here, so the icon reflects the lock flag.
        rotationLockView.setImageResource(fullScreen ?
                R.drawable.video_rotate_lock : R.drawable.video_rotate_unlock);
    }

    @Override
    protected void updateTime(int duration, int current, int buffer) {
        // Max, progress and secondary progress are all positions on the same bar and must share
        // one unit. Setting max first keeps a current value above the old max from being clamped.
        progressBar.setMax(duration);
        progressBar.setProgress(current);
        progressBar.setSecondaryProgress(buffer);
        progressTextView.setText(formatProgress(current, duration));
    }

    @Override
    protected void setMediaList(List<MediaMeta> mediaList, int currQuality) {
        // A single-entry list shows that entry's format label and disables the button so the
        // picker cannot open. Any other size, including an empty list, takes the else branch.
        if (mediaList.size() == 1) {
            currQuanlityView.setText(MediaMeta.MEDIA_QUALITY_DESC.get(mediaList.get(0).getFormat()));
            currQuanlityView.setEnabled(false);
        } else {
            currQuanlityView.setText(MediaMeta.MEDIA_QUALITY_DESC.get(currQuality));
            currQuanlityView.setEnabled(true);
            // All three options are hidden first, then only formats present in the list are shown
            // again; values outside 1 to 3 are ignored.
            qualityLowView.setVisibility(GONE);
            qualityNormalView.setVisibility(GONE);
            qualityHighView.setVisibility(GONE);
            // formats: 1 = low, 2 = normal, 3 = high
            for (MediaMeta m : mediaList) {
                switch (m.getFormat()) {
                    case 1:
                        qualityLowView.setVisibility(VISIBLE);
                        qualityLowView.setSelected(false);
                        break;
                    case 2:
                        qualityNormalView.setVisibility(VISIBLE);
                        qualityNormalView.setSelected(false);
                        break;
                    case 3:
                        qualityHighView.setVisibility(VISIBLE);
                        qualityHighView.setSelected(false);
                        break;
                }
            }
            // Example: formats {1, 3} with currQuality 3 show Low and High, hide Normal and select
            // High. A currQuality whose option is not shown leaves no visible option selected.
            switch (currQuality) {
                case 1:
                    qualityLowView.setSelected(true);
                    break;
                case 2:
                    qualityNormalView.setSelected(true);
                    break;
                case 3:
                    qualityHighView.setSelected(true);
                    break;
            }
        }
    }

    @Override
    protected void showControls() {
        // Only the two bars are shown here, so the menu and quality pop-ups stay closed until
        // their buttons are tapped again.
        visible = true;
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        scheduleHide();
    }

    @Override
    protected void hideControls() {
        visible = false;
        topBar.setVisibility(GONE);
        // Closing the pop-ups here is what lets showControls bring back only the two bars.
        menuContainer.setVisibility(GONE);
        qualityContainer.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
    }

    @Override
    protected View getGestureView() {
        return gestureView;
    }

    @Override
    protected void updateProgress(int progress, int max) {
        // Overrides the 255 maximum set in init with whatever range the caller passes.
        brightnessBar.setMax(max);
        brightnessBar.setProgress(progress);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Inflation must precede ButterKnife.bind, and both must finish before the listeners below
        // touch the bound fields.
        inflater.inflate(R.layout.replays_land_bar_view, this, true);
        ButterKnife.bind(this);

        backView.setOnClickListener(v -> presenter.exitPage());
        downloadView.setOnClickListener(v -> presenter.download());
        favoriteView.setOnClickListener(v -> {
            // Reads presenter.isFavorite before toggling, so the icon already shows the state after
            // the toggle.
            updateState(presenter.favoriteEnabled, !presenter.isFavorite);
            presenter.toggleFavorite();
        });
        rotationLockView.setOnClickListener(v -> {
            // The flag is flipped on the presenter first, then both the icon and the presenter's
            // lock are driven from the new value.
            presenter.orientationLocked = !presenter.orientationLocked;
            setFullScreen(presenter.orientationLocked);
            presenter.setOrientationLock(presenter.orientationLocked);
        });
        moreView.setOnClickListener(v -> {
            if (menuContainer.getVisibility() == VISIBLE) {
                menuContainer.setVisibility(View.GONE);
            } else {
                menuContainer.setVisibility(VISIBLE);
            }
        });

        // Default range until updateProgress sets another.
        brightnessBar.setMax(255);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging, each user change is sent with false; the final value is sent
                    // with true on release.
                    presenter.setBrightnessLevel(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Paired with scheduleHide in onStopTrackingTouch, so the two bracket the drag.
                cancelHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.setBrightnessLevel(brightnessBar.getProgress(), true);
                scheduleHide();
            }
        });

        playView.setOnClickListener(v -> {
            if (presenter.playing) {
                presenter.pause();
            } else {
                presenter.play();
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seeks on every user-driven change during a drag, not only on release;
                    // changes made by updateTime have fromUser false and are skipped.
                    presenter.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        currQuanlityView.setOnClickListener(v -> {
            if (qualityContainer.getVisibility() == VISIBLE) {
                qualityContainer.setVisibility(View.GONE);
            } else {
                qualityContainer.setVisibility(VISIBLE);
            }
        });
        // Format codes 1, 2 and 3 match the cases in setMediaList; the pop-up is closed before the
        // switch is requested.
        qualityLowView.setOnClickListener(v -> {
            qualityContainer.setVisibility(GONE);
            presenter.switchFormat(1);
        });
        qualityNormalView.setOnClickListener(v -> {
            qualityContainer.setVisibility(GONE);
            presenter.switchFormat(2);
        });
        qualityHighView.setOnClickListener(v -> {
            qualityContainer.setVisibility(GONE);
            presenter.switchFormat(3);
        });

        speedView.setOnClickListener(v -> {
            // The index lives on the presenter, not this view, and wraps: with four speeds, index
            // 3 steps to 4 and resets to 0. The label is updated before the presenter is told.
            presenter.rateIndex++;
            if (presenter.rateIndex >= playbackSpeeds.length) {
                presenter.rateIndex = 0;
            }
            float playbackSpeed = playbackSpeeds[presenter.rateIndex];
            setPlaybackSpeed(playbackSpeed);
            presenter.setRate(playbackSpeed);
        });
    }
}
