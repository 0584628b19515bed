/*
 * Sets each header view field of a PostViewHolder from its root view by resource id, and clears
 * them on unbind. ButterKnife.bind finds this class by the holder's class name.
 */
package com.vallenix.android.moment.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

/**
 * Fills this holder's view fields by resource id. Each quoted field name is passed to Utils
 * with its id.
 */
public class PostViewHolder_ViewBinding<T extends PostViewHolder> implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    protected T target;

    /**
     * A missing id or a wrong view type throws an exception that names the quoted field.
     */
    @UiThread
    public PostViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // Fields declared as plain View need no type check.
        target.actions = Utils.findRequiredView(source, R.id.actions, "field 'actions'");
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.countGroup = Utils.findRequiredView(source, R.id.counts_group, "field 'countGroup'");
        target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avatar = null;
        target.vipIcon = null;
        target.name = null;
        target.actions = null;
        target.time = null;
        target.countGroup = null;
        target.follow = null;

        this.target = null;
    }
}
