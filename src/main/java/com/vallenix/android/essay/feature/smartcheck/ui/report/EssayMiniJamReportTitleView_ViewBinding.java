/*
 * Attaches the five TextViews of EssayMiniJamReportTitleView by looking up each id under source,
 * and detaches them again in unbind. Each lookup fails with an exception if the id is missing or
 * the view is not a TextView.
 */
package com.vallenix.android.essay.feature.smartcheck.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

/**
 * Being generic over subclasses lets a subclass of the view reuse this binding.
 */
public class EssayMiniJamReportTitleView_ViewBinding<T extends EssayMiniJamReportTitleView>
        implements Unbinder {
    protected T target;

    @UiThread
    public EssayMiniJamReportTitleView_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted field name only labels the error raised when this lookup fails.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
        target.rankView = Utils.findRequiredViewAsType(source, R.id.rank_view, "field 'rankView'", TextView.class);
        target.submitTimeView = Utils.findRequiredViewAsType(source, R.id.submit_time_view, "field 'submitTimeView'", TextView.class);
        target.submitRankView = Utils.findRequiredViewAsType(source, R.id.submit_rank_view, "field 'submitRankView'", TextView.class);

        target.userCountView = Utils.findRequiredViewAsType(source, R.id.user_count_view, "field 'userCountView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works once; after that target is null and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.rankView = null;
        target.submitTimeView = null;

        target.submitRankView = null;
        target.userCountView = null;
        // Clearing target means the binder no longer holds a reference to the view.
        this.target = null;
    }
}
