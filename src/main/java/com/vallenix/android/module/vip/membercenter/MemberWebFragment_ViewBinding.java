/*
 * Binds MemberWebFragment.webView by id on construction and fails if the view is missing or of
 * another type. unbind clears the field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.vallenix.android.module.vip.membercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class MemberWebFragment_ViewBinding<T extends MemberWebFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MemberWebFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", MemberCenterWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.webView = null;

    this.target = null;
  }
}
