/*
 * Binds the four view fields of CreatePostActivity from a root view by id, and clears them again
 * on unbind.
 */
package com.vallenix.android.moment.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.container.FbFlowLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class CreatePostActivity_ViewBinding<T extends CreatePostActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CreatePostActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has another type.
        target.imagesView = Utils.findRequiredViewAsType(source, R.id.images, "field 'imagesView'", RecyclerView.class);
        target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", FbFlowLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imagesView = null;
        target.labelsView = null;
        target.titleBar = null;
        target.content = null;

        this.target = null;
    }
}
