/*
 * Binds HPActivity's layout views to its fields and sends clicks on the confirm button to
 * onViewClicked through a debouncing listener. The constructor looks up each required view by id
 * and fails, using the quoted field description, if a view is missing or has the wrong type.
 * unbind clears every field and the listener so the activity can be released; it may run only
 * once.
 */
package com.live.puzzle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;
import com.phillipcalvin.iconbutton.IconButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HPActivity_ViewBinding<T extends HPActivity> implements Unbinder {
  protected T target;

  private View btnConfirmView;

  @UiThread
  public HPActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // string names the field in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onViewClicked'");
    // The confirm view is found once and then checked against IconButton, because it carries both
    // a field and a click handler.
    target.btnConfirm = Utils.findRequiredViewAsType(view, R.id.btnConfirm, "field 'btnConfirm'", IconButton.class);
    // Kept here so unbind can detach the listener from this same view after the activity's fields
    // have been nulled.
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tvInvite, "field 'tvInvite'", TextView.class);
    target.tvHP = Utils.findRequiredViewAsType(source, R.id.tvHP, "field 'tvHP'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.tvTitle = null;
    target.btnConfirm = null;
    target.tvInvite = null;
    target.tvHP = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
