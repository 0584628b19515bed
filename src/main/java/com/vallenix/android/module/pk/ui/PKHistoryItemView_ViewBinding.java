/*
 * Binds and releases the five views of a PKHistoryItemView. The constructor looks each view up by
 * id in source, checks its type and stores it in the target's package-visible field, and unbind
 * clears the same fields. Unbind may run once per binding; a second call finds target null and
 * throws.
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

public class PKHistoryItemView_ViewBinding<T extends PKHistoryItemView> implements Unbinder {
    protected T target;

    @UiThread
    public PKHistoryItemView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is absent or has the wrong
        // type, so the layout must contain all five ids.
        target.pkNameView = Utils.findRequiredViewAsType(source, R.id.pk_name, "field 'pkNameView'", TextView.class);
        target.pkRankView = Utils.findRequiredViewAsType(source, R.id.pk_rank, "field 'pkRankView'", TextView.class);
        target.pkResultGeneratingView = Utils.findRequiredViewAsType(source, R.id.pk_result_generating, "field 'pkResultGeneratingView'", TextView.class);
        target.pkResultView = Utils.findRequiredViewAsType(source, R.id.pk_result, "field 'pkResultView'", ImageView.class);
        target.pkTimeView = Utils.findRequiredViewAsType(source, R.id.pk_time, "field 'pkTimeView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing target last is what lets a repeated unbind be detected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pkNameView = null;
        target.pkRankView = null;
        target.pkResultGeneratingView = null;
        target.pkResultView = null;
        target.pkTimeView = null;

        this.target = null;
    }
}
