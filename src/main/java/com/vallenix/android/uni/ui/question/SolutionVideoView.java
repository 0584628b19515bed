/*
 * Renders an episode as a tappable card under a solution, with a teacher avatar, a title, and the
 * teacher's name with the start date. bind fills the card and wires a click that routes to a video
 * page built from the course-set prefix and the episode id, picking the URL by media type. A
 * one-time new badge is tracked per user in a shared preference file: the first bind for a user
 * shows it and marks it shown at once, so later binds hide it. applyTheme shows the night mark in
 * every theme except DAY.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.theme.ThemePlugin;
import com.live.puzzle.R;

import unnamed.AvatarUrlHelper;
import com.bumptech.glide.Glide;
import unnamed.KeCourseSetManager;
import unnamed.PreferenceUtils;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.TimeFormatter;
import unnamed.UserManager2;

public class SolutionVideoView extends FbLinearLayout {

    @ViewId(R.id.tip)
    View newTipView;
    @ViewId(R.id.click_area)
    View clickArea;
    @ViewId(R.id.teacher_avatar)
    ImageView teacherAvatar;
    @ViewId(R.id.section)
    TextView sectionView;
    @ViewId(2131822873)
    TextView titleView;
    @ViewId(R.id.time)
    TextView timeView;
    @ViewId(R.id.night_mark)
    View nightMarkView;

    public SolutionVideoView(Context context) {
        super(context);
    }

    public SolutionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.init(context, layoutInflater, attributeSet);
        // With a parent and no attach flag, inflate attaches the layout to this view.
        layoutInflater.inflate(2130969342, this);
        Injector.inject(this, this);
    }

    public void bind(final Episode episode) {
        // The flag is cleared in the same call that shows the badge, so the badge stays up for
        // this bind but not the next, even when the same view is rebound.
        if (shouldShowNewTip()) {
            newTipView.setVisibility(View.VISIBLE);
            markNewTipShown();
        } else {
            newTipView.setVisibility(View.GONE);
        }

        titleView.setText(episode.getTitle());
        // Without a teacher, the avatar and time line keep whatever an earlier bind set.
        if (episode.getTeacher() != null) {
            Glide.with(teacherAvatar).load(AvatarUrlHelper.getAvatarUrl(episode.getTeacher().getAvatar())).into(teacherAvatar);
            // The name and the dot-formatted start date are separated by four spaces.
            timeView.setText(String.format("%s    %s", episode.getTeacher().getName(), TimeFormatter.formatDateDot(episode.getStartTime())));
        }
        // The listener captures this episode, so each bind replaces the previous click target.
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jamPrefix = KeCourseSetManager.getInstance().getPrefix();
                // Media type 0 routes to the lecture episode video path with 0 in the lecture
                // slot, type 1 to the replay path, and any other type does nothing; both routes
                // disable downloads.
                if (episode.getMediaType() == 0) {
                    Router.getInstance().route(getContext(),
                            new RouteRequest.Builder()
                                    .setUrl(
                                            String.format("/%s/lecture/%s/episode/%s/video",
                                                    jamPrefix,
                                                    0,
                                                    episode.getId()))
                                    .putParam("downloadEnable", false)
                                    .build());
                } else if (1 == episode.getMediaType()) {
                    Router.getInstance().route(getContext(),
                            new RouteRequest.Builder()
                                    .setUrl(String.format("/%s/video/replay/%s",
                                            jamPrefix,
                                            episode.getId()))
                                    .putParam("downloadEnable", false)
                                    .build());
                }
            }
        });
    }

    private boolean shouldShowNewTip() {
        // Defaults to true, so a user with no stored key sees the badge.
        return PreferenceUtils.getPreference("host.common.pref", getTipPrefKey(), true);
    }

    private void markNewTipShown() {
        PreferenceUtils.putPreference("host.common.pref", getTipPrefKey(), false);
    }

    /**
     * The key ends with the user id, for example solution.video.tip_42 for user 42, so each
     * account sees the badge once.
     */
    private String getTipPrefKey() {
        return String.format("%s_%s", "solution.video.tip", UserManager2.getInstance().getUserId());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Any theme other than DAY shows the night mark overlay.
        if (ThemePlugin.THEME.DAY == getThemePlugin().getTheme()) {
            nightMarkView.setVisibility(GONE);
        } else {
            nightMarkView.setVisibility(VISIBLE);
        }
        getThemePlugin().applyTextColor(sectionView, 2131690302);
    }
}
