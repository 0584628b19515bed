/*
 * Binds the title bar into LectureSetListActivity and clears it on unbind; the constructor fails
 * when the view is missing or has another type, and a second unbind throws because the target is
 * already null.
 */
package com.vallenix.truman.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class LectureSetListActivity_ViewBinding<T extends LectureSetListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LectureSetListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;

        this.target = null;
    }
}
