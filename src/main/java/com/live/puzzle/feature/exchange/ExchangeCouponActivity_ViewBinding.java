/*
 * Binds the activity's five view fields by looking up each required view id in the source view and
 * casting it to the field's type. unbind clears all of them and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.live.puzzle.feature.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class ExchangeCouponActivity_ViewBinding<T extends ExchangeCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // contain all five views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.balanceValue = Utils.findRequiredViewAsType(source, R.id.balance_value, "field 'balanceValue'", TextView.class);
    target.historyTv = Utils.findRequiredViewAsType(source, R.id.history_tv, "field 'historyTv'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.balanceValue = null;
    target.historyTv = null;
    target.topLayout = null;
    target.recyclerView = null;

    // Clearing target marks the binding as used, which the null check above relies on.
    this.target = null;
  }
}
