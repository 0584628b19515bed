/*
 * Connects QuizSelectV4Activity's four view fields to the inflated layout and clears them again.
 * The constructor fetches title_bar, main_container, courseset_name and list_view through
 * Butterknife's findRequiredViewAsType, which fails at bind time when a view is absent or has
 * another type. unbind nulls the fields and the target, and a second call throws
 * IllegalStateException. @CallSuper requires any subclass override of unbind to call this one.
 */
package com.vallenix.android.module.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import unnamed.R;
import butterknife.internal.Utils;

public class QuizSelectV4Activity_ViewBinding<T extends QuizSelectV4Activity> implements Unbinder {
  protected T target;

  @UiThread
  public QuizSelectV4Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
    target.courseSetNameView = Utils.findRequiredViewAsType(source, R.id.courseset_name, "field 'courseSetNameView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mainContainer = null;
    target.courseSetNameView = null;
    target.listView = null;

    this.target = null;
  }
}
