/*
 * Butter Knife binding for ForwardViewHolder. The constructor finds forward_content as a TextView,
 * forward_images as a RecyclerView and forward_original_removed as a plain View in the source
 * view, and assigns each to the holder's field. unbind() nulls all three and the target, and a
 * second call throws IllegalStateException.
 */
package com.vallenix.android.moment.forward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class ForwardViewHolder_ViewBinding<T extends ForwardViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ForwardViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.forward_content,
                "field 'content'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.forward_images,
                "field 'recyclerView'", RecyclerView.class);
        target.removedPost = Utils.findRequiredView(source, R.id.forward_original_removed,
                "field 'removedPost'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.content = null;
        target.recyclerView = null;
        target.removedPost = null;

        this.target = null;
    }
}
