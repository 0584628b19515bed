/*
 * Binds the activity's required content container from the inflated view hierarchy into its
 * content field, and clears it again on unbind.
 */
package com.vallenix.android.moment.homepage.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class LikeNotificationDetailActivity_ViewBinding<T extends LikeNotificationDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LikeNotificationDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the field releases the activity's reference to the container after unbinding.
        target.content = null;

        this.target = null;
    }
}
