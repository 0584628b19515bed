/*
 * Binds the holder's seven view fields from the item view: five by id and type, and how and
 * priceBg as plain views. unbind clears all seven fields and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.live.puzzle.feature.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RoundCornerButton;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class ExchangeCouponHolder_ViewBinding<T extends ExchangeCouponHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ExchangeCouponHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item layout or the view has the wrong type,
    // so item_puzzle_exchange_coupon must contain all of them.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.how = Utils.findRequiredView(source, R.id.how, "field 'how'");
    target.use = Utils.findRequiredViewAsType(source, R.id.use, "field 'use'", RoundCornerButton.class);
    target.priceBg = Utils.findRequiredView(source, R.id.price_bg, "field 'priceBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.price = null;
    target.type = null;
    target.time = null;
    target.how = null;
    target.use = null;
    target.priceBg = null;

    // Clearing target lets the null check detect a repeated unbind.
    this.target = null;
  }
}
