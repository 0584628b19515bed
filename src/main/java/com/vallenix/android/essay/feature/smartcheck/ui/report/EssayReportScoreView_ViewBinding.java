/*
 * Attaches the five views of EssayReportScoreView by id under source and clears them in unbind.
 * Each lookup throws if the id is missing or the view has the wrong type.
 */
package com.vallenix.android.essay.feature.smartcheck.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayReportScoreView_ViewBinding<T extends EssayReportScoreView>
        implements Unbinder {
    protected T target;

    @UiThread
    public EssayReportScoreView_ViewBinding(final T target, View source) {
        this.target = target;

        target.descTitleView = Utils.findRequiredViewAsType(source, R.id.desc_title_view, "field 'descTitleView'", TextView.class);
        // The chart must be an EssayReportScoreChartView in the layout, or this typed lookup
        // throws.
        target.scoreChartView = Utils.findRequiredViewAsType(source, R.id.score_chart_view, "field 'scoreChartView'", EssayReportScoreChartView.class);
        target.highestScoreView = Utils.findRequiredViewAsType(source, R.id.highest_score_view, "field 'highestScoreView'", TextView.class);
        target.averageScoreView = Utils.findRequiredViewAsType(source, R.id.average_score_view, "field 'averageScoreView'", TextView.class);
        target.exerciseDescView = Utils.findRequiredViewAsType(source, R.id.exercise_desc_view, "field 'exerciseDescView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.descTitleView = null;
        target.scoreChartView = null;
        target.highestScoreView = null;
        target.averageScoreView = null;
        target.exerciseDescView = null;
        // Clearing target drops the binder's reference to the view.
        this.target = null;
    }
}
