/*
 * Attaches the title and rank TextViews of EssayReportTitleView by id and clears them in unbind. A
 * missing or mistyped view throws at bind time.
 */
package com.vallenix.android.essay.feature.smartcheck.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayReportTitleView_ViewBinding<T extends EssayReportTitleView>
        implements Unbinder {
    protected T target;

    @UiThread
    public EssayReportTitleView_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.rankView = Utils.findRequiredViewAsType(source, R.id.rank_view, "field 'rankView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only one unbind is allowed, and a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.rankView = null;
        // Clearing target drops the binder's reference to the view.
        this.target = null;
    }
}
