/*
 * Ties the 23 view fields of PKHomeActivity to views in its layout so the activity can use them
 * right after binding, and releases them in unbind. The binding must exist before any of the
 * activity's listeners or portal code touch a field, and after unbind every one of those fields is
 * null again. The object holds the activity as target from construction until unbind, which can
 * succeed only once.
 */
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
import butterknife.internal.Utils;

/**
 * Looks up every bound view of PKHomeActivity by id in source and assigns it to its field.
 * Utils receives the field name for its messages. unbind nulls each field and then the
 * target.
 */
public class PKHomeActivity_ViewBinding<T extends PKHomeActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread. Each lookup fails on a missing id or on a view of another class, naming
   * the field in the message, so a layout change must keep these ids and types.
   */
  @UiThread
  public PKHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
    target.transparentFloatBar = Utils.findRequiredViewAsType(source, R.id.transparent_float_bar, "field 'transparentFloatBar'", ConstraintLayout.class);
    target.whiteBackBtn = Utils.findRequiredViewAsType(source, R.id.white_back_btn, "field 'whiteBackBtn'", ImageView.class);
    target.whitePKHistoryBtn = Utils.findRequiredViewAsType(source, R.id.white_pk_history_btn, "field 'whitePKHistoryBtn'", ImageView.class);
    target.whiteFloatBar = Utils.findRequiredViewAsType(source, R.id.white_float_bar, "field 'whiteFloatBar'", LinearLayout.class);
    target.blackBackBtn = Utils.findRequiredViewAsType(source, R.id.black_back_btn, "field 'blackBackBtn'", ImageView.class);
    target.blackPKHistoryBtn = Utils.findRequiredViewAsType(source, R.id.black_pk_history_btn, "field 'blackPKHistoryBtn'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.pkStatusView = Utils.findRequiredViewAsType(source, R.id.pk_status, "field 'pkStatusView'", TextView.class);
    target.rankBtn = Utils.findRequiredViewAsType(source, R.id.rank_btn, "field 'rankBtn'", TextView.class);
    target.randomPKCard = Utils.findRequiredViewAsType(source, R.id.random_pk_card, "field 'randomPKCard'", ConstraintLayout.class);
    target.randomPKTitleView = Utils.findRequiredViewAsType(source, R.id.random_pk_title, "field 'randomPKTitleView'", TextView.class);
    target.randomPKTipView = Utils.findRequiredViewAsType(source, R.id.random_pk_tip, "field 'randomPKTipView'", TextView.class);
    target.randomPKBtn = Utils.findRequiredViewAsType(source, R.id.random_pk_btn, "field 'randomPKBtn'", TextView.class);
    target.positionPKCard = Utils.findRequiredViewAsType(source, R.id.position_pk_card, "field 'positionPKCard'", ConstraintLayout.class);
    target.positionPKTitleView = Utils.findRequiredViewAsType(source, R.id.position_pk_title, "field 'positionPKTitleView'", TextView.class);
    target.pkPositionView = Utils.findRequiredViewAsType(source, R.id.pk_position, "field 'pkPositionView'", TextView.class);
    target.editPositionBtn = Utils.findRequiredViewAsType(source, R.id.edit_position_btn, "field 'editPositionBtn'", ImageView.class);
    target.pkRankView = Utils.findRequiredViewAsType(source, R.id.pk_rank, "field 'pkRankView'", TextView.class);
    target.rankInstructionView = Utils.findRequiredViewAsType(source, R.id.rank_instruction, "field 'rankInstructionView'", ImageView.class);
    target.positionPKBtn = Utils.findRequiredViewAsType(source, R.id.position_pk_btn, "field 'positionPKBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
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
    
    // Dropping the target means the binding no longer keeps a reference to the activity.
    this.target = null;
  }
}
