/*
 * Portrait control overlay for the replay player. It has a top bar with back, favorite and speed,
 * and a bottom bar with play, seek and a button that asks the presenter for landscape. It fills
 * the same VideoControlView hooks as the landscape bar, but leaves the rotation lock, quality and
 * brightness hooks empty because this layout has none of those controls. Clicks and drags go to
 * the inherited presenter, reading and writing the same presenter fields (playing, isFavorite,
 * rateIndex) as the landscape bar's handlers.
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

public class VideoControlPortView extends VideoControlView {
    @BindView(R.id.replays_port_bar_top)
    ViewGroup topBar;
    @BindView(R.id.replays_port_bar_back)
    View backView;
    @BindView(R.id.replays_port_bar_favorite)
    ImageView favoriteView;
    @BindView(R.id.replays_port_bar_speed)
    TextView speedView;

    @BindView(R.id.replays_port_bar_bottom)
    ViewGroup bottomBar;
    @BindView(R.id.replays_port_bar_play)
    ImageView playView;
    @BindView(R.id.replays_port_bar_progress)
    SeekBar progressSeekBar;
    @BindView(R.id.replays_port_bar_progress_time)
    TextView progressTimeView;
    @BindView(R.id.replays_port_bar_to_land)
    View fullScreenView;

    @BindView(R.id.replays_port_bar_gesture_container)
    View gestureView;

    public VideoControlPortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoControlPortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlPortView(Context context) {
        super(context);
    }

    @Override
    protected void updateState(boolean hasFavorite, boolean isFavorite) {
        if (hasFavorite) {
            favoriteView.setVisibility(VISIBLE);
            // Uses the circle variants of the favorite icons, where the landscape bar uses the
            // plain ones.
            favoriteView.setImageResource(isFavorite ?
                    R.drawable.video_rotate_favorite_circle_ok : R.drawable.video_rotate_favorite_circle);
        } else {
            favoriteView.setVisibility(GONE);
        }
    }

    @Override
    protected void setPlaybackSpeed(float speed) {
        // Same format as the landscape label: 1.5f shows "1.5x".
        speedView.setText(String.format("%sx", speed));
    }

    @Override
    protected void setPlayingState(boolean playing) {
        playView.setSelected(playing);
    }

    @Override
    protected void setFullScreen(boolean fullScreen) {
    }

    @Override
    protected void updateTime(int duration, int current, int buffer) {
        // Max is set before progress so a position beyond the old max is not clamped.
        progressSeekBar.setMax(duration);
        progressSeekBar.setProgress(current);
        progressSeekBar.setSecondaryProgress(buffer);
        progressTimeView.setText(formatProgress(current, duration));
    }

    @Override
    protected void setMediaList(List<MediaMeta> mediaList, int currentQuality) {
    }

    @Override
    protected void showControls() {
        // Unlike the landscape bar, showing does not call scheduleHide; in this class only the
        // seek bar's release does.
        visible = true;
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
    }

    @Override
    protected void hideControls() {
        visible = false;
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
    }

    @Override
    protected View getGestureView() {
        return gestureView;
    }

    @Override
    protected void updateProgress(int progress, int max) {
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.replays_port_bar_view, this, true);
        ButterKnife.bind(this);

        backView.setOnClickListener(v -> presenter.exitPage());
        favoriteView.setOnClickListener(v -> {
            // As in the landscape bar, the icon is set to the state the toggle will produce before
            // the presenter toggles.
            updateState(presenter.favoriteEnabled, !presenter.isFavorite);
            presenter.toggleFavorite();
        });
        speedView.setOnClickListener(v -> {
            // Steps the presenter's rateIndex, wrapping to 0 at playbackSpeeds.length, then
            // updates the label before calling setRate.
            presenter.rateIndex++;
            if (presenter.rateIndex >= playbackSpeeds.length) {
                presenter.rateIndex = 0;
            }
            float playbackSpeed = playbackSpeeds[presenter.rateIndex];
            setPlaybackSpeed(playbackSpeed);
            presenter.setRate(playbackSpeed);
        });

        playView.setOnClickListener(v -> {
            if (presenter.playing) {
                presenter.pause();
            } else {
                presenter.play();
            }
        });

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seeks on every user change while dragging; progress set from updateTime
                    // arrives with fromUser false and is skipped.
                    presenter.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Brackets the drag, with scheduleHide called on release.
                cancelHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                scheduleHide();
            }
        });

        fullScreenView.setOnClickListener(v -> {
            // Only asks for landscape; any layout swap is left to the presenter.
            presenter.requestLandscape();
        });
    }
}
