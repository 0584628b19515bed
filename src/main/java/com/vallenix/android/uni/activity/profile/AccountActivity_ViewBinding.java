/*
 * Binds AccountActivity's views. It looks up seven required views in the given root and stores the
 * avatar row in the activity's avatarItem field. Each view gets a debouncing listener that
 * forwards to the activity's onClick. The view references are kept so unbind can detach every
 * listener. unbind works only once: a second call finds target null and throws.
 */
package com.vallenix.android.uni.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.uni.ui.profile.ProfileItemWithAvatar;
import com.live.puzzle.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  /**
   * Set to null by unbind, where it also serves as the already-cleared marker.
   */
  protected T target;

  private View avatarItemView;

  private View modifyNameView;

  private View modifyPasswordView;

  private View changePhoneView;

  private View addressView;

  private View tracePackageView;

  private View exitView;

  @UiThread
  public AccountActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View view_1;
    // The description string is used in the error message if the layout lacks this view.
    view_1 = Utils.findRequiredView(view, R.id.avatar_item, "field 'avatarItem' and method 'onClick'");
    // Checks that the found view really is a ProfileItemWithAvatar before assigning it to the
    // activity's field.
    target.avatarItem = Utils.castView(view_1, R.id.avatar_item, "field 'avatarItem'", ProfileItemWithAvatar.class);
    this.avatarItemView = view_1;
    // ButterKnife's debouncing listener ignores a click that arrives right after another, so a
    // quick double tap runs onClick only once.
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining six views only need a click handler, so no activity field is set for them.
    view_1 = Utils.findRequiredView(view, R.id.nickname_item, "method 'onClick'");
    this.modifyNameView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view_1 = Utils.findRequiredView(view, R.id.password_item, "method 'onClick'");
    this.modifyPasswordView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view_1 = Utils.findRequiredView(view, R.id.phone_item, "method 'onClick'");
    this.changePhoneView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view_1 = Utils.findRequiredView(view, R.id.address_item, "method 'onClick'");
    this.addressView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view_1 = Utils.findRequiredView(view, R.id.trace_package_item, "method 'onClick'");
    this.tracePackageView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view_1 = Utils.findRequiredView(view, R.id.logout_button, "method 'onClick'");
    this.exitView = view_1;
    view_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // The activity's field is released first, then every listener is detached and its view
    // reference dropped.
    target.avatarItem = null;

    this.avatarItemView.setOnClickListener(null);
    this.avatarItemView = null;
    this.modifyNameView.setOnClickListener(null);
    this.modifyNameView = null;
    this.modifyPasswordView.setOnClickListener(null);
    this.modifyPasswordView = null;
    this.changePhoneView.setOnClickListener(null);
    this.changePhoneView = null;
    this.addressView.setOnClickListener(null);
    this.addressView = null;
    this.tracePackageView.setOnClickListener(null);
    this.tracePackageView = null;
    this.exitView.setOnClickListener(null);
    this.exitView = null;

    // Cleared last, so a repeat call of unbind fails at the null check above.
    this.target = null;
  }
}
