/*
 * Binds and releases the five views of a PKRankItemView. The constructor finds each one by id in
 * source, checks its type and assigns it to the target's field, and unbind sets those fields back
 * to null. A second unbind on the same binding throws, because target is already null.
 */
package com.vallenix.android.module.pk.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PKRankItemView_ViewBinding<T extends PKRankItemView> implements Unbinder {
    protected T target;

    @UiThread
    public PKRankItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.rankView = Utils.findRequiredViewAsType(source, R.id.rank, "field 'rankView'", TextView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
        target.avatarSignView = Utils.findRequiredViewAsType(source, R.id.avatar_sign, "field 'avatarSignView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.winCountView = Utils.findRequiredViewAsType(source, R.id.win_count, "field 'winCountView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing target last is what lets a repeated unbind be detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rankView = null;
        target.avatarView = null;
        target.avatarSignView = null;
        target.nameView = null;
        target.winCountView = null;

        this.target = null;
    }
}
