/*
 * Connects SettingsActivity's fields to views inside the given source view and wires its five
 * clickable cells to the activity's onClick. The constructor must run before the activity reads
 * any bound field. unbind reverses every field assignment and listener, so the views stop pointing
 * at the activity. Each cell is found, cast, stored and given a listener, and the stored view is
 * what lets unbind detach that listener later.
 */
package com.vallenix.android.uni.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.ProfileItem;
import com.vallenix.android.uni.ui.profile.SwitchProfileItem;
import com.live.puzzle.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the settings views. The five cells send clicks through DebouncingOnClickListener to
 * target.onClick. Their views are kept so unbind can detach the listeners.
 */
public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  /**
   * Cleared in unbind. A null here marks the bindings as already cleared and makes a second unbind
   * throw.
   */
  protected T target;

  private View broadcastView;

  private View cleanCacheView;

  private View serviceView;

  private View feedbackView;

  private View aboutView;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent from the source layout, using the quoted
    // description in the message. The title bar and the switch get no click listener.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.liveAlertView = Utils.findRequiredViewAsType(source, R.id.setting_live, "field 'liveAlertView'", SwitchProfileItem.class);
    view = Utils.findRequiredView(source, R.id.broadcast, "field 'broadcastCell' and method 'onClick'");
    target.broadcastCell = Utils.castView(view, R.id.broadcast, "field 'broadcastCell'", ProfileItem.class);
    broadcastView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the main thread resets it,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache, "field 'cleanCacheCell' and method 'onClick'");
    target.cleanCacheCell = Utils.castView(view, R.id.clean_cache, "field 'cleanCacheCell'", ProfileItem.class);
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "field 'serviceCell' and method 'onClick'");
    target.serviceCell = Utils.castView(view, R.id.service, "field 'serviceCell'", ProfileItem.class);
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedbackCell' and method 'onClick'");
    target.feedbackCell = Utils.castView(view, R.id.feedback, "field 'feedbackCell'", ProfileItem.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "field 'aboutCell' and method 'onClick'");
    target.aboutCell = Utils.castView(view, R.id.about, "field 'aboutCell'", ProfileItem.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.liveAlertView = null;
    target.broadcastCell = null;
    target.cleanCacheCell = null;
    target.serviceCell = null;
    target.feedbackCell = null;
    target.aboutCell = null;

    // Listeners are removed before the view references are dropped, since each listener holds the
    // target.
    broadcastView.setOnClickListener(null);
    broadcastView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;

    this.target = null;
  }
}
