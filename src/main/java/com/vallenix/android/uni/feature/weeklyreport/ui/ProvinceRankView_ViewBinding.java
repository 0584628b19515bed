/*
 * Connects ProvinceRankView's five @BindView fields to views under a source view and releases them
 * on unbind. Lookups go through Utils.findRequiredViewAsType, which throws when an id is missing
 * or of another type. unbind nulls each field and then the target, so a second call throws
 * IllegalStateException.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.weeklyreport.ui.chart.PyramidChartView;

import butterknife.internal.Utils;

/**
 * Can assign the fields directly because they are package-private in ProvinceRankView and this
 * class shares its package.
 */
public class ProvinceRankView_ViewBinding<T extends ProvinceRankView> implements Unbinder {
  protected T target;

  @UiThread
  public ProvinceRankView_ViewBinding(T target, View source) {
    this.target = target;

    // These ids must match ProvinceRankView's @BindView annotations and its layout, or binding
    // fails here during init.
    target.titleRankTextView = Utils.findRequiredViewAsType(source, R.id.title_rank_text_view, "field \'titleRankTextView\'", TextView.class);
    target.pyramidChartViewView = Utils.findRequiredViewAsType(source, R.id.pyramid_chart_view_view, "field \'pyramidChartViewView\'", PyramidChartView.class);
    target.userCountView = Utils.findRequiredViewAsType(source, R.id.user_count_view, "field \'userCountView\'", TextView.class);
    target.rankChangeTextView = Utils.findRequiredViewAsType(source, R.id.rank_change_text_view, "field \'rankChangeTextView\'", TextView.class);
    target.rankSurpassTextView = Utils.findRequiredViewAsType(source, R.id.rank_surpass_text_view, "field \'rankSurpassTextView\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binding has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleRankTextView = null;
    target.pyramidChartViewView = null;
    target.userCountView = null;
    target.rankChangeTextView = null;
    target.rankSurpassTextView = null;

    // Clearing the target last leaves the binding holding no reference to the view.
    this.target = null;
  }
}
