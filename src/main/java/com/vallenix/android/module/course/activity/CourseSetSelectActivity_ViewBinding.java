/*
 * Sets CourseSetSelectActivity's title bar and list fields from the views in a given root, and
 * clears them on unbind. Unbind may be called only once.
 */
package com.vallenix.android.module.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.ui.SingleChoiceListView;

import unnamed.R;
import butterknife.internal.Utils;

public class CourseSetSelectActivity_ViewBinding<T extends CourseSetSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CourseSetSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails when the id is absent or the view is not of the given class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SingleChoiceListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.listView = null;

    this.target = null;
  }
}
