/*
 * Butter Knife binding for ForwardPostActivity. The constructor finds the title_bar TitleBar and
 * the content BlockEditText in the source view and assigns them to the activity's fields, failing
 * if either is missing or of another type. unbind() nulls both fields and the target; a second
 * call throws IllegalStateException.
 */
package com.vallenix.android.moment.forward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.moment.blockeditor.BlockEditText;

import unnamed.R;
import butterknife.internal.Utils;

public class ForwardPostActivity_ViewBinding<T extends ForwardPostActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ForwardPostActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,
                "field 'titleBar'", TitleBar.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content,
                "field 'content'", BlockEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.content = null;

        this.target = null;
    }
}
