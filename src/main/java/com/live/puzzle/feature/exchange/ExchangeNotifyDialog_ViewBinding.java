/*
 * Fills the four view fields of ExchangeNotifyDialog by id from the inflated dialog view and
 * clears them again in unbind; ButterKnife.bind in createView finds this class by its name.
 */
package com.live.puzzle.feature.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RoundCornerButton;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class ExchangeNotifyDialog_ViewBinding<T extends ExchangeNotifyDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeNotifyDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, so the layout
    // must contain all four views.
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.balanceValue = Utils.findRequiredViewAsType(source, R.id.balance_value, "field 'balanceValue'", TextView.class);
    target.withdrawBtn = Utils.findRequiredViewAsType(source, R.id.withdraw_btn, "field 'withdrawBtn'", RoundCornerButton.class);
    target.exchangeBtn = Utils.findRequiredViewAsType(source, R.id.exchange_btn, "field 'exchangeBtn'", RoundCornerButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeBtn = null;
    target.balanceValue = null;
    target.withdrawBtn = null;
    target.exchangeBtn = null;

    this.target = null;
  }
}
