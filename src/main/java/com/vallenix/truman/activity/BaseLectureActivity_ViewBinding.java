/*
 * Binds the four annotated view fields of a BaseLectureActivity to views found under a source
 * view, and clears them again on unbind. The constructor must be called on the UI thread after the
 * layout is inflated, and unbind is meant to be called only once.
 */
package com.vallenix.truman.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class BaseLectureActivity_ViewBinding<T extends BaseLectureActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseLectureActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is not of the given
    // class; the quoted field name is what appears in that error.
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", ViewGroup.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.courseLectureContainer = Utils.findRequiredViewAsType(source, R.id.course_lecture_container, "field 'courseLectureContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootContainer = null;
    target.contentContainer = null;
    target.titleBar = null;
    target.courseLectureContainer = null;

    // Dropping the reference ends the binding and makes any later unbind fail.
    this.target = null;
  }
}
