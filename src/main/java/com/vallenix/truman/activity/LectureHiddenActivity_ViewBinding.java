/*
 * Binds the title bar view into LectureHiddenActivity and clears it again. The constructor looks
 * up title_bar in the source view and stores it on the target; unbind nulls that field and the
 * target reference, so a second unbind throws.
 */
package com.vallenix.truman.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class LectureHiddenActivity_ViewBinding<T extends LectureHiddenActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LectureHiddenActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.titleBar = null;
        this.target = null;
    }
}
