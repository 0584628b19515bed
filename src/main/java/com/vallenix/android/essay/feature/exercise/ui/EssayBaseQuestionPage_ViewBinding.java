/*
 * Connects EssayBaseQuestionPage's container, tab layout and view pager fields to the views with
 * matching ids, and clears them on unbind. Each lookup checks both that the view exists and that
 * it has the declared type, so a missing id or a view of another class makes the constructor
 * throw. After unbind the target is dropped, and calling unbind again throws
 * IllegalStateException.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayBaseQuestionPage_ViewBinding<T extends EssayBaseQuestionPage> implements Unbinder {
  protected T target;

  @UiThread
  public EssayBaseQuestionPage_ViewBinding(T target, View source) {
    this.target = target;

    target.questionContainer = Utils.findRequiredViewAsType(source, R.id.question_container, "field 'questionContainer'", ViewGroup.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.question_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.question_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionContainer = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
