/*
 * Binds the views of a DiscoveryActivity layout to fields of that activity and sends their clicks
 * to its onClick method. The constructor looks up each view by id in the source view and casts it
 * to the field's type. For the four clickable views it also installs a debouncing listener and
 * keeps the view in a private field. unbind reverses all of this: it nulls the target's fields and
 * removes those listeners. It must follow the constructor and may run only once per binding.
 */
package com.vallenix.android.module.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.vallenix.android.ui.tablayout.TabLayout;
import com.google.android.gms.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiscoveryActivity_ViewBinding<T extends DiscoveryActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * The four clickable views are held in fields like this one only so that unbind can remove their
   * listeners later.
   */
  private View viewNotificationEntry;

  private View viewInterestEntry;

  private View viewTopMenu;

  private View viewTabMore;

  @UiThread
  public DiscoveryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", RelativeLayout.class);
    target.stickyHeader = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'stickyHeader'", ConstraintLayout.class);
    // This view backs both a field and a click handler, so it is found once as a plain View and
    // cast separately. The description string names both, for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_top_notification, "field 'notificationEntryView' and method 'onClick'");
    target.notificationEntryView = Utils.castView(view, R.id.iv_top_notification, "field 'notificationEntryView'", ImageView.class);
    viewNotificationEntry = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, and doClick
    // hands the view to the activity so onClick can tell the sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_interest, "field 'interestEntryView' and method 'onClick'");
    target.interestEntryView = Utils.castView(view, R.id.iv_top_interest, "field 'interestEntryView'", ImageView.class);
    viewInterestEntry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.tabAvatar = Utils.findRequiredViewAsType(source, R.id.tab_avatar, "field 'tabAvatar'", ImageView.class);
    target.tabDivider = Utils.findRequiredView(source, R.id.tab_divider, "field 'tabDivider'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The top menu and "more" tab have no field on the activity; they are bound only for their
    // clicks, so the private field is their only reference here.
    view = Utils.findRequiredView(source, R.id.iv_top_menu, "method 'onClick'");
    viewTopMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_more, "method 'onClick'");
    viewTabMore = view;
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
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainContainer = null;
    target.stickyHeader = null;
    target.notificationEntryView = null;
    target.interestEntryView = null;
    target.tabLayout = null;
    target.tabAvatar = null;
    target.tabDivider = null;
    target.viewPager = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // activity through the anonymous listeners.
    viewNotificationEntry.setOnClickListener(null);
    viewNotificationEntry = null;
    viewInterestEntry.setOnClickListener(null);
    viewInterestEntry = null;
    viewTopMenu.setOnClickListener(null);
    viewTopMenu = null;
    viewTabMore.setOnClickListener(null);
    viewTabMore = null;

    this.target = null;
  }
}
