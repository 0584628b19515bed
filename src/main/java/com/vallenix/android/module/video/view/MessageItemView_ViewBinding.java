/*
 * Assigns the message_content TextView from a source view to MessageItemView.messageContentView,
 * and clears it again in unbind. findRequiredViewAsType fails when the id is missing or the view
 * has another type.
 */
package com.vallenix.android.module.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class MessageItemView_ViewBinding<T extends MessageItemView> implements Unbinder {
    protected T target;

    @UiThread
    public MessageItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.messageContentView = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContentView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag. It is nulled at the end, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.messageContentView = null;

        this.target = null;
    }
}
