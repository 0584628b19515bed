/*
 * Fills CorrectRateView's four annotated view fields from views found by id in a source view, and
 * nulls them on unbind. Every lookup is required and type-checked, so the constructor throws if
 * the source tree does not match. A binding can be unbound only once.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.uni.feature.weeklyreport.ui.chart.RadarChartView;

import butterknife.internal.Utils;

public class CorrectRateView_ViewBinding<T extends CorrectRateView> implements Unbinder {
    protected T target;

    @UiThread
    public CorrectRateView_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view is not of the given class,
        // and the message names the quoted field.
        target.radarChartView = Utils.findRequiredViewAsType(source, 2131823325, "field 'radarChartView'", RadarChartView.class);
        target.titleRateTextView = Utils.findRequiredViewAsType(source, 2131823327, "field 'titleRateTextView'", TextView.class);
        target.rankChangeTextView = Utils.findRequiredViewAsType(source, 2131823329, "field 'rankChangeTextView'", TextView.class);
        target.rateAvgTextView = Utils.findRequiredViewAsType(source, 2131823331, "field 'rateAvgTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.radarChartView = null;
        target.titleRateTextView = null;
        target.rankChangeTextView = null;
        target.rateAvgTextView = null;

        // Once the fields are nulled, dropping the reference leaves nothing held by this binding.
        this.target = null;
    }
}
