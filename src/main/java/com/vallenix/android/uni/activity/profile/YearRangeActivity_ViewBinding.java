/*
 * Binds only YearRangeActivity's title bar to its field when constructed, failing if the id is
 * missing from the source layout, and clears that field in unbind, which throws when called again
 * after the bindings are already cleared.
 */
package com.vallenix.android.uni.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class YearRangeActivity_ViewBinding<T extends YearRangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public YearRangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
