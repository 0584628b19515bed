/*
 * Looks up the row's title and count views by id and stores them in the holder's fields. unbind
 * clears those fields again.
 */
package com.vallenix.android.essay.feature.smartcheck.labels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.R;

public class LabelViewHolder_ViewBinding<T extends LabelViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public LabelViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted field name appears in that error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because target was set to null by the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.count = null;

        this.target = null;
    }
}
