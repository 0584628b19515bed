/*
 * Binds the four TextViews of AlarmLiveActivity from the given root by id, failing if any is
 * missing or of another type, and unbind clears them again.
 */
package com.vallenix.android.uni.activity.alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;

import butterknife.internal.Utils;

public class AlarmLiveActivity_ViewBinding<T extends AlarmLiveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlarmLiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.snoozeBtn = Utils.findRequiredViewAsType(source, R.id.snooze_btn, "field 'snoozeBtn'", TextView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'actionBtn'", TextView.class);
    target.soupView = Utils.findRequiredViewAsType(source, R.id.soup, "field 'soupView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeView = null;
    target.snoozeBtn = null;
    target.actionBtn = null;
    target.soupView = null;

    this.target = null;
  }
}
