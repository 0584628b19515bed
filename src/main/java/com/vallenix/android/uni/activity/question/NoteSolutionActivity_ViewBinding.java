/*
 * Binds the three bar icon fields of a NoteSolutionActivity from its view tree by id, and clears
 * them again on unbind.
 */
package com.vallenix.android.uni.activity.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class NoteSolutionActivity_ViewBinding<T extends NoteSolutionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NoteSolutionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the view is absent or is not an
    // ImageView.
    target.barMoreView = Utils.findRequiredViewAsType(source, R.id.more, "field 'barMoreView'", ImageView.class);
    target.barProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'barProgressView'", ImageView.class);
    target.barfavoriteView = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'barfavoriteView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barMoreView = null;
    target.barProgressView = null;
    target.barfavoriteView = null;

    this.target = null;
  }
}
