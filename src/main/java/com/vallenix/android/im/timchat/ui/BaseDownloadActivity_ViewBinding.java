/*
 * Connects BaseDownloadActivity's three package-visible view fields to views found by id under
 * source. unbind() sets those fields to null and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.vallenix.android.im.timchat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class BaseDownloadActivity_ViewBinding<T extends BaseDownloadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseDownloadActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so the
    // layout must contain all three views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.courseTabs = Utils.findRequiredViewAsType(source, R.id.course_tabs, "field 'courseTabs'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewPager = null;
    target.courseTabs = null;

    this.target = null;
  }
}
