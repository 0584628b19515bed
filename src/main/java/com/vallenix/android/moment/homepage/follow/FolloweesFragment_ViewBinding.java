/*
 * ButterKnife binder for the followees screen. It assigns the pull-to-refresh container, the list
 * and the tab switcher from the inflated view, and each lookup throws if its id is absent or has
 * the wrong type. unbind clears all three fields.
 */
package com.vallenix.android.moment.homepage.follow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class FolloweesFragment_ViewBinding<T extends FolloweesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FolloweesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'ptrFrameLayout'", PtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind after the target is cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrFrameLayout = null;
    target.recyclerView = null;
    target.switcher = null;

    this.target = null;
  }
}
