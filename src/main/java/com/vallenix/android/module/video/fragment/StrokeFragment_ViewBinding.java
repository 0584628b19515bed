/*
 * Assigns the fragment's StrokeView by id from the inflated layout and clears it on unbind. A
 * missing view makes the lookup throw, and a second unbind throws because target is already null.
 */
package com.vallenix.android.module.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.module.video.view.StrokeView;

import unnamed.R;
import butterknife.internal.Utils;

public class StrokeFragment_ViewBinding<T extends StrokeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public StrokeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.strokeView = Utils.findRequiredViewAsType(source, R.id.stroke_view, "field 'strokeView'", StrokeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.strokeView = null;

        this.target = null;
    }
}
