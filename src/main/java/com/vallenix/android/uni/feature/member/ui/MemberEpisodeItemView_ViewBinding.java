/*
 * Connects MemberEpisodeItemView's annotated fields to views in its layout. The constructor looks
 * up each of the fourteen views under the given root and writes it into the target's
 * package-private field; unbind sets those same fields to null and drops the target.
 * ButterKnife.bind locates this class by the view class name plus the _ViewBinding suffix, so the
 * two names must stay in step.
 */
package com.vallenix.android.uni.feature.member.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RatingBar;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class MemberEpisodeItemView_ViewBinding<T extends MemberEpisodeItemView> implements Unbinder {
  /**
   * Holds the view being bound; it is cleared by unbind, after which further unbind calls are
   * rejected.
   */
  protected T target;

  @UiThread
  public MemberEpisodeItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent from the
    // layout or the view has another type, so every id here must exist in the inflated layout with
    // a matching class.
    target.memberTagView = Utils.findRequiredViewAsType(source, R.id.member_tag_flow, "field 'memberTagView'", MemberTagFlowLayout.class);
    target.episodeNameView = Utils.findRequiredViewAsType(source, R.id.episode_name, "field 'episodeNameView'", TextView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'playBtn'", ImageView.class);
    target.watchProgressView = Utils.findRequiredViewAsType(source, R.id.watch_progress, "field 'watchProgressView'", TextView.class);
    target.scoreInfoGroup = Utils.findRequiredViewAsType(source, R.id.score_info_group, "field 'scoreInfoGroup'", ViewGroup.class);
    target.episodeScoreBar = Utils.findRequiredViewAsType(source, R.id.episode_score_bar, "field 'episodeScoreBar'", RatingBar.class);
    target.episodeScoreView = Utils.findRequiredViewAsType(source, R.id.episode_score, "field 'episodeScoreView'", TextView.class);
    target.teacherContainer = Utils.findRequiredViewAsType(source, R.id.teacher_container, "field 'teacherContainer'", ViewGroup.class);
    target.teacherAvatarView = Utils.findRequiredViewAsType(source, R.id.teacher_avatar, "field 'teacherAvatarView'", ImageView.class);
    target.teacherNameView = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherNameView'", TextView.class);
    target.materialContainer = Utils.findRequiredViewAsType(source, R.id.material_layout, "field 'materialContainer'", ViewGroup.class);
    target.materialIconView = Utils.findRequiredViewAsType(source, R.id.material_icon, "field 'materialIconView'", ImageView.class);
    target.materialDescView = Utils.findRequiredViewAsType(source, R.id.material_desc, "field 'materialDescView'", TextView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.memberTagView = null;
    target.episodeNameView = null;
    target.playBtn = null;
    target.watchProgressView = null;
    target.scoreInfoGroup = null;
    target.episodeScoreBar = null;
    target.episodeScoreView = null;
    target.teacherContainer = null;
    target.teacherAvatarView = null;
    target.teacherNameView = null;
    target.materialContainer = null;
    target.materialIconView = null;
    target.materialDescView = null;
    target.commentView = null;

    this.target = null;
  }
}
