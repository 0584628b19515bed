/*
 * Binds and clears the three title-bar image views of CollectSolutionActivity with ButterKnife.
 * The constructor looks up each view by id in the source view and fails if one is missing. unbind
 * nulls the fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.vallenix.android.uni.activity.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class CollectSolutionActivity_ViewBinding<T extends CollectSolutionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CollectSolutionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.barProgressView = Utils.findRequiredViewAsType(source, R.id.bar_progress, "field 'barProgressView'", ImageView.class);
    target.barfavoriteView = Utils.findRequiredViewAsType(source, R.id.bar_favorite, "field 'barfavoriteView'", ImageView.class);
    target.barMoreView = Utils.findRequiredViewAsType(source, R.id.bar_more, "field 'barMoreView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barProgressView = null;
    target.barfavoriteView = null;
    target.barMoreView = null;

    this.target = null;
  }
}
