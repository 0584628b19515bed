/*
 * Floating player bar for one article's audio, placed over a feed container. addToGroup builds the
 * bar and pins it to the bottom of a RelativeLayout-style parent. Once per user, it first lays a
 * guide mask over that parent and signals the home tab by local broadcast. bindArticle must run
 * before any click or progress update, since those read the stored article; play, pause and stop
 * go through the shared VideoManager. Outside callers refresh the icon and the progress ring
 * through updatePlayIcon and updateProgress, and slideIn and slideOut move the bar vertically off
 * and on screen.
 */
package com.vallenix.android.module.feed.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallenix.android.module.feed.model.Article;
import com.github.lzyzsd.circleprogress.DonutProgress;

import unnamed.AppRuntime;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.PreferenceUtils;
import unnamed.R;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.UserManager2;
import unnamed.VideoManager;

public class AudioView extends LinearLayout {

    @BindView(R.id.article_item_audio_avatar)
    ImageView avatarView;
    @BindView(R.id.article_item_audio_title)
    TextView titleView;
    @BindView(R.id.article_item_audio_time)
    TextView timeView;
    @BindView(R.id.article_item_audio_play_progress)
    DonutProgress progressView;
    @BindView(R.id.article_item_audio_play_img)
    ImageView playView;

    /**
     * The article currently shown; bindArticle sets it, and the click handler and updateProgress
     * read it.
     */
    Article article;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating into this view and then binding fills the @BindView fields and hooks up close
        // and playClick.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_audio_pin_view, this);
        ButterKnife.bind(this);
        // A tap anywhere on the bar outside the bound buttons opens the article's content page and
        // passes the article along as a route parameter.
        setOnClickListener(v -> {
            Statistics2.getInstance().onEvent(getContext(), "30010008");
            Router.getInstance().route(AppRuntime.getInstance().getActivity(), new RouteRequest.Builder()
                    .setUrl(article.getContentURL())
                    .putParam("article", article)
                    .build());
        });
    }

    @OnClick
    public void close(View view) {
        VideoManager.getInstance().stop();
    }

    @OnClick
    public void playClick(View view) {
        boolean isPlay;
        // The toggle follows the player's current state, not the article's isPlaying flag, so the
        // icon matches what VideoManager was actually doing.
        if (VideoManager.getInstance().isPlaying()) {
            VideoManager.getInstance().pause();
            isPlay = false;
        } else {
            VideoManager.getInstance().play();
            isPlay = true;
        }
        updatePlayIcon(isPlay);
    }

    public void updateProgress(int progress) {
        // Progress and duration share the same unit; for example, 30000 of 120000 gives 25. A zero
        // or negative duration gives 0 instead of dividing by zero.
        int pro = article.getAudio().getDuration() > 0 ? (int) (progress * 100f / article.getAudio().getDuration()) : 0;
        progressView.setProgress(pro);
    }

    public void updatePlayIcon(boolean isPlaying) {
        playView.setImageResource(isPlaying ? R.drawable.feed_audio_pin_pause : R.drawable.feed_audio_pin_play);
    }

    public void bindArticle(Article article) {
        this.article = article;
        Article.Audio audio = article.getAudio();
        GlideLoader.with(this).load(audio.getCoverURL()).apply(new ImageOptions().circleCrop()).into(avatarView);
        titleView.setText(audio.getName());
        // Shows the time remaining, not the total: a duration of 120000 with progress 30000 leaves
        // 90 seconds, shown as "1′30″".
        long duration = (audio.getDuration() - article.progress) / 1000;
        timeView.setText(String.format("%s  %d′%02d″",
                audio.getSinger(), duration / 60, duration % 60));

        updatePlayIcon(article.isPlaying);
        updateProgress(article.progress);
    }

    public static AudioView addToGroup(ViewGroup group) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The guide key includes the user id, so each signed-in user sees the mask once; the flag
        // is stored only when the mask is tapped.
        if (!PreferenceUtils.getPreference("module.feed.pref", getGuideKey(), false)) {
            View mask = LayoutInflater.from(group.getContext()).inflate(R.layout.feed_view_guide_article_audio, null);
            group.addView(mask, layoutParams);
            // Tells the home tab that a mask is showing; the matching remove broadcast is sent
            // when the mask is dismissed.
            LocalBroadcastManager.getInstance(group.getContext()).sendBroadcast(new Intent("home.tab.mask.on"));

            mask.setOnClickListener(v -> {
                group.removeView(mask);
                LocalBroadcastManager.getInstance(group.getContext()).sendBroadcast(new Intent("home.tab.mask.remove"));
                PreferenceUtils.putPreference("module.feed.pref", getGuideKey(), true);
            });
        }

        // Added after the mask, so the bar comes later in the group's child order.
        AudioView pinView = new AudioView(group.getContext());
        RelativeLayout.LayoutParams pinParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = UiUtils.dpToPx(10);
        pinParams.setMargins(margin, 0, margin, margin);
        // Aligned to the bottom, with 10dp side and bottom margins and no top margin.
        pinParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        group.addView(pinView, pinParams);
        return pinView;
    }

    public void slideOut() {
        if (getVisibility() == VISIBLE) {
            // Slides down by its own height and ends INVISIBLE rather than GONE, so it keeps its
            // size for slideIn.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight())
                    .setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(INVISIBLE);
                }
            });
            animator.start();
        }
    }

    public void slideIn() {
        // Guarded so that calls made while the bar is already visible start no new animation;
        // visibility is set at the start so the bar is drawn while it slides up.
        if (getVisibility() != VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0)
                    .setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(VISIBLE);
                }
            });
            animator.start();
        }
    }

    private static String getGuideKey() {
        // Produces "guide.audio.showed_" followed by the current user id.
        return String.format("%s_%s",
                "guide.audio.showed",
                UserManager2.getInstance().getUserId());
    }
}
