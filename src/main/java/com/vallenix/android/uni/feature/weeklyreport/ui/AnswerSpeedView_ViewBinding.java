/*
 * Fills AnswerSpeedView's five annotated view fields from views found by id in a source view, and
 * nulls them on unbind. Each lookup is required, so the constructor throws if the source tree
 * lacks an id or holds the wrong view type. Only one unbind per binding is allowed.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.uni.feature.weeklyreport.ui.chart.HorizontalBarChartView;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class AnswerSpeedView_ViewBinding<T extends AnswerSpeedView> implements Unbinder {
    protected T target;

    @UiThread
    public AnswerSpeedView_ViewBinding(T target, View source) {
        this.target = target;

        // Typed required lookups throw if the id is missing or the view is not an instance of the
        // given class.
        target.titleSpeedTextView = Utils.findRequiredViewAsType(source, 2131823319, "field 'titleSpeedTextView'", TextView.class);
        target.horizontalBarChartView = Utils.findRequiredViewAsType(source, 2131823317, "field 'horizontalBarChartView'", HorizontalBarChartView.class);
        target.speedChangeTextView = Utils.findRequiredViewAsType(source, 2131823321, "field 'speedChangeTextView'", TextView.class);
        target.speedAvgTextView = Utils.findRequiredViewAsType(source, 2131823323, "field 'speedAvgTextView'", TextView.class);
        // arrowView is fetched as a plain View, so only its presence is checked, not its type.
        target.arrowView = Utils.findRequiredView(source, R.id.arrow_view, "field 'arrowView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleSpeedTextView = null;
        target.horizontalBarChartView = null;
        target.speedChangeTextView = null;
        target.speedAvgTextView = null;
        target.arrowView = null;

        // Dropping the reference releases the view once its fields are nulled.
        this.target = null;
    }
}
