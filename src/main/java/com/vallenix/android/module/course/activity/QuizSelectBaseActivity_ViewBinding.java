/*
 * Connects QuizSelectBaseActivity's two view fields to the inflated layout and clears them again.
 * The constructor looks up title_bar and quiz_select_content through Butterknife's
 * findRequiredViewAsType, which fails when a view is missing or has another type. unbind nulls
 * both fields and the target, so a second call throws.
 */
package com.vallenix.android.module.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import unnamed.R;
import butterknife.internal.Utils;

public class QuizSelectBaseActivity_ViewBinding<T extends QuizSelectBaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuizSelectBaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.quiz_select_content, "field 'contentContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.contentContainer = null;

    this.target = null;
  }
}
