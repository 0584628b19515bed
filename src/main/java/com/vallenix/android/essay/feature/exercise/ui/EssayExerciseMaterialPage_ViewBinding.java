/*
 * Connects EssayExerciseMaterialPage's countdown, tab layout and view pager fields to the views
 * with matching ids. A missing view, or one of another class, makes the constructor throw. Unbind
 * clears the three fields and the target, and because the target is then null, a second unbind
 * throws IllegalStateException. Subclasses that override unbind must call it, as @CallSuper marks.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.essay.ui.CountDownView;
import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayExerciseMaterialPage_ViewBinding<T extends EssayExerciseMaterialPage> implements Unbinder {
  protected T target;

  @UiThread
  public EssayExerciseMaterialPage_ViewBinding(T target, View source) {
    this.target = target;

    target.jamCountDownView = Utils.findRequiredViewAsType(source, R.id.jam_count_down_view, "field 'jamCountDownView'", CountDownView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.material_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.material_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jamCountDownView = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
