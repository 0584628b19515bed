/*
 * Binds the two landscape-only views on top of the base chat bindings and clears them again on
 * unbind.
 */
package com.vallenix.android.module.video.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.R;
import butterknife.internal.Utils;

public class ChatFragmentLand_ViewBinding<T extends ChatFragmentLand> extends ChatFragment_ViewBinding<T> {

    @UiThread
    public ChatFragmentLand_ViewBinding(T target, View source) {
        // The parent binding assigns the base chat fields first.
        super(target, source);

        target.onlineNumberView = Utils.findRequiredViewAsType(source, R.id.message_online_count, "field 'onlineNumberView'", TextView.class);
        target.messageListContainer = Utils.findRequiredViewAsType(source, R.id.message_list_container, "field 'messageListContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // target is read before super.unbind, because the parent sets this.target to null.
        T target = this.target;

        super.unbind();

        target.onlineNumberView = null;
        target.messageListContainer = null;
    }
}
