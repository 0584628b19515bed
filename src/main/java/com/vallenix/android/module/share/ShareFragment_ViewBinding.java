/*
 * Assigns ShareFragment's three @BindView fields from an inflated view and clears them again;
 * ButterKnife.bind creates it and hands it back as the Unbinder. The findRequired lookups throw an
 * exception naming the field when an id is missing from the layout.
 */
package com.vallenix.android.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class ShareFragment_ViewBinding<T extends ShareFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ShareFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.appContainerView = Utils.findRequiredViewAsType(source, R.id.share_app_container, "field 'appContainerView'", ViewGroup.class);
        target.cancelButton = Utils.findRequiredView(source, R.id.share_cancel, "field 'cancelButton'");
        target.progressView = Utils.findRequiredView(source, R.id.share_progress_view, "field 'progressView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind is an error, because target is set to null at the end of the first
            // one.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.appContainerView = null;
        target.cancelButton = null;
        target.progressView = null;

        this.target = null;
    }
}
