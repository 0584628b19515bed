package com.vallenix.android.module.pk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

/**
 * Looks up every bound view of PKHomeActivity by id in source and assigns it to its field.
 * ViewFinder receives the field name for its messages. unbind nulls each field and then the
 * target.
 */
public class PKHomeActivity_ViewBinding<T extends PKHomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PKHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every view field of the activity needs a find here and a matching null in unbind. Otherwise
    // it stays unset or keeps a reference after unbind.
    target.mainContainer = ViewFinder.find(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
    target.transparentFloatBar = ViewFinder.find(source, R.id.transparent_float_bar, "field 'transparentFloatBar'", ConstraintLayout.class);
    target.whiteBackBtn = ViewFinder.find(source, R.id.white_back_btn, "field 'whiteBackBtn'", ImageView.class);
    target.whitePKHistoryBtn = ViewFinder.find(source, R.id.white_pk_history_btn, "field 'whitePKHistoryBtn'", ImageView.class);
    target.whiteFloatBar = ViewFinder.find(source, R.id.white_float_bar, "field 'whiteFloatBar'", LinearLayout.class);
    target.blackBackBtn = ViewFinder.find(source, R.id.black_back_btn, "field 'blackBackBtn'", ImageView.class);
    target.blackPKHistoryBtn = ViewFinder.find(source, R.id.black_pk_history_btn, "field 'blackPKHistoryBtn'", ImageView.class);
    target.scrollView = ViewFinder.find(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.avatarView = ViewFinder.find(source, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.nameView = ViewFinder.find(source, R.id.name, "field 'nameView'", TextView.class);
    target.pkStatusView = ViewFinder.find(source, R.id.pk_status, "field 'pkStatusView'", TextView.class);
    target.rankBtn = ViewFinder.find(source, R.id.rank_btn, "field 'rankBtn'", TextView.class);
    target.randomPKCard = ViewFinder.find(source, R.id.random_pk_card, "field 'randomPKCard'", ConstraintLayout.class);
    target.randomPKTitleView = ViewFinder.find(source, R.id.random_pk_title, "field 'randomPKTitleView'", TextView.class);
    target.randomPKTipView = ViewFinder.find(source, R.id.random_pk_tip, "field 'randomPKTipView'", TextView.class);
    target.randomPKBtn = ViewFinder.find(source, R.id.random_pk_btn, "field 'randomPKBtn'", TextView.class);
    target.positionPKCard = ViewFinder.find(source, R.id.position_pk_card, "field 'positionPKCard'", ConstraintLayout.class);
    target.positionPKTitleView = ViewFinder.find(source, R.id.position_pk_title, "field 'positionPKTitleView'", TextView.class);
    target.pkPositionView = ViewFinder.find(source, R.id.pk_position, "field 'pkPositionView'", TextView.class);
    target.editPositionBtn = ViewFinder.find(source, R.id.edit_position_btn, "field 'editPositionBtn'", ImageView.class);
    target.pkRankView = ViewFinder.find(source, R.id.pk_rank, "field 'pkRankView'", TextView.class);
    target.rankInstructionView = ViewFinder.find(source, R.id.rank_instruction, "field 'rankInstructionView'", ImageView.class);
    target.positionPKBtn = ViewFinder.find(source, R.id.position_pk_btn, "field 'positionPKBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainContainer = null;
    target.transparentFloatBar = null;
    target.whiteBackBtn = null;
    target.whitePKHistoryBtn = null;
    target.whiteFloatBar = null;
    target.blackBackBtn = null;
    target.blackPKHistoryBtn = null;
    target.scrollView = null;
    target.avatarView = null;
    target.nameView = null;
    target.pkStatusView = null;
    target.rankBtn = null;
    target.randomPKCard = null;
    target.randomPKTitleView = null;
    target.randomPKTipView = null;
    target.randomPKBtn = null;
    target.positionPKCard = null;
    target.positionPKTitleView = null;
    target.pkPositionView = null;
    target.editPositionBtn = null;
    target.pkRankView = null;
    target.rankInstructionView = null;
    target.positionPKBtn = null;
    
    // This is cleared last, after all fields, so the check above only trips on a repeated unbind.
    this.target = null;
  }
}
