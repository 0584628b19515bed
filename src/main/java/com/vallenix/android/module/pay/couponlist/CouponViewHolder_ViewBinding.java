/*
 * Butter Knife binding for CouponViewHolder. The constructor looks up each view by id in the row
 * and writes it into the holder's fields, failing if a required view is missing or has the wrong
 * type. unbind nulls those fields and the target so the holder no longer holds the views, and a
 * second unbind throws IllegalStateException.
 */
package com.vallenix.android.module.pay.couponlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class CouponViewHolder_ViewBinding<T extends CouponViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CouponViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        // how and priceBg are plain View fields, so they are found without a type check.
        target.how = Utils.findRequiredView(source, R.id.how, "field 'how'");
        target.use = Utils.findRequiredViewAsType(source, R.id.use, "field 'use'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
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
        target.checkBox = null;
        target.priceBg = null;

        this.target = null;
    }
}
