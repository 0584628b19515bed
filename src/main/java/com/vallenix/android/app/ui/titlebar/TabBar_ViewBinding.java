/*
 * ButterKnife binding for TabBar. The constructor finds the three views in the source view and
 * writes them into the target's package-private fields. unbind nulls those fields and the target.
 */
package com.vallenix.android.app.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class TabBar_ViewBinding<T extends TabBar> implements Unbinder {
  protected T target;

  @UiThread
  public TabBar_ViewBinding(T target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredView(source, R.id.title_bar_back_btn, "field 'backBtn'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'titleView'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.titleView = null;
    target.tabLayout = null;

    this.target = null;
  }
}
