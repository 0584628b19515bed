/*
 * Fills the row's five annotated views from the source view, each through a required lookup that
 * throws if the id is absent or the view has another type. It needs the row layout already
 * inflated, which the item view's init does before binding. unbind nulls all five fields and the
 * target; calling it twice throws IllegalStateException since the target is already cleared.
 */
package com.vallenix.android.essay.feature.jam.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayJamHistoryItemView_ViewBinding<T extends EssayJamHistoryItemView> implements Unbinder {
    protected T target;

    @UiThread
    public EssayJamHistoryItemView_ViewBinding(T target, View source) {
        this.target = target;

        target.paperTitleView = Utils.findRequiredViewAsType(source, R.id.paper_title, "field 'paperTitleView'",
                TextView.class);
        target.checkTimeView = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'checkTimeView'",
                TextView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'",
                TextView.class);
        target.scoreContainer = Utils.findRequiredViewAsType(source, R.id.score_container, "field 'scoreContainer'",
                ViewGroup.class);
        target.unfinishedView = Utils.findRequiredViewAsType(source, R.id.unfinished_view, "field 'unfinishedView'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.paperTitleView = null;
        target.checkTimeView = null;
        target.scoreView = null;
        target.scoreContainer = null;
        target.unfinishedView = null;

        this.target = null;
    }
}
