/*
 * Binds the notification row's eight required views from its inflated layout into the holder's
 * fields, and clears them all on unbind.
 */
package com.vallenix.android.moment.homepage.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class NotificationViewHolder_ViewBinding<T extends NotificationViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public NotificationViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws here, so the
        // layout must keep every one of these ids with matching view classes.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
        target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.commentSummary = Utils.findRequiredViewAsType(source, R.id.comment_summary, "field 'commentSummary'", TextView.class);
        target.opSummary = Utils.findRequiredViewAsType(source, R.id.op_summary, "field 'opSummary'", TextView.class);
        target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
        target.imageContent = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'imageContent'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call already released the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field lets the holder drop its references to the row's views.
        target.avatar = null;
        target.vipIcon = null;
        target.name = null;
        target.time = null;
        target.commentSummary = null;
        target.opSummary = null;
        target.textContent = null;
        target.imageContent = null;

        // Clearing target is what marks these bindings as gone for any later unbind.
        this.target = null;
    }
}
