/*
 * Fills AnswerCountView's five annotated view fields by looking up ids in a source view, and nulls
 * them again on unbind. Every lookup is required, so the source tree must contain each id with a
 * matching view type. After unbind the binding holds no target, and a second unbind call throws.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.uni.feature.weeklyreport.ui.chart.PieChartView;

import butterknife.internal.Utils;

public class AnswerCountView_ViewBinding<T extends AnswerCountView> implements Unbinder {
    protected T target;

    @UiThread
    public AnswerCountView_ViewBinding(T target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws if the id is absent or the view is not of the given
        // class, and its message names the quoted field.
        target.titleCountTextView = Utils.findRequiredViewAsType(source, 2131823307, "field 'titleCountTextView'", TextView.class);
        target.pieChartView = Utils.findRequiredViewAsType(source, 2131823310, "field 'pieChartView'", PieChartView.class);
        target.pieChartAnnotationContainer = Utils.findRequiredViewAsType(source, 2131823311, "field 'pieChartAnnotationContainer'", ViewGroup.class);
        target.countChangeTextView = Utils.findRequiredViewAsType(source, 2131823313, "field 'countChangeTextView'", TextView.class);
        target.countAvgTextView = Utils.findRequiredViewAsType(source, 2131823315, "field 'countAvgTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws IllegalStateException on a repeated unbind, because target was cleared by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleCountTextView = null;
        target.pieChartView = null;
        target.pieChartAnnotationContainer = null;
        target.countChangeTextView = null;
        target.countAvgTextView = null;

        // Clearing the target releases the view and marks this binding as already unbound.
        this.target = null;
    }
}
