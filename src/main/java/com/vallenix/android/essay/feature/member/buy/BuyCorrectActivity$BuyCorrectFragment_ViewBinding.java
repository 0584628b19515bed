/*
 * Binds BuyCorrectFragment's singleCount and paperCount fields to required TextViews in a source
 * view. unbind clears those fields so the fragment no longer holds the views.
 */
package com.vallenix.android.essay.feature.member.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.R;

public class BuyCorrectActivity$BuyCorrectFragment_ViewBinding<T extends BuyCorrectActivity.BuyCorrectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BuyCorrectActivity$BuyCorrectFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or is not a TextView; the quoted field
    // name goes into that error.
    target.singleCount = Utils.findRequiredViewAsType(source, R.id.single_count, "field 'singleCount'", TextView.class);
    target.paperCount = Utils.findRequiredViewAsType(source, R.id.paper_count, "field 'paperCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.singleCount = null;
    target.paperCount = null;

    this.target = null;
  }
}
