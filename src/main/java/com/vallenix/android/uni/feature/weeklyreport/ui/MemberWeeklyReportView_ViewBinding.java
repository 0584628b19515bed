/*
 * Connects MemberWeeklyReportView's @BindView fields to the views found under a source view, and
 * clears them again on unbind. The constructor resolves each id with Utils.findRequiredViewAsType,
 * which throws if a view is missing or has another type; the quoted field name is used in that
 * error message. unbind nulls every field and then the stored target, so each instance can be
 * unbound once and a second call throws IllegalStateException.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.weeklyreport.ui.chart.CircleScoreChartView;

import butterknife.internal.Utils;

/**
 * The type parameter lets the binding accept subclasses of MemberWeeklyReportView; it can assign
 * the view's fields because they are package-private and this class is in the same package.
 */
public class MemberWeeklyReportView_ViewBinding<T extends MemberWeeklyReportView> implements Unbinder {
  /**
   * Holds the view being bound from construction until unbind; null afterwards marks the bindings
   * as cleared.
   */
  protected T target;

  @UiThread
  public MemberWeeklyReportView_ViewBinding(T target, View source) {
    this.target = target;

    // Ids and types here must match the @BindView annotations and the inflated layout; a mismatch
    // fails here at bind time rather than later inside bindReportData.
    target.circleScoreChartView = Utils.findRequiredViewAsType(source, R.id.circle_score_chart_view, "field \'circleScoreChartView\'", CircleScoreChartView.class);
    target.provinceRankChangeView = Utils.findRequiredViewAsType(source, R.id.province_rank_change_view, "field \'provinceRankChangeView\'", TextView.class);
    target.provinceRankIconView = Utils.findRequiredViewAsType(source, R.id.province_rank_icon_view, "field \'provinceRankIconView\'", ImageView.class);
    target.provinceRankTextView = Utils.findRequiredViewAsType(source, R.id.province_rank_text_view, "field \'provinceRankTextView\'", TextView.class);
    target.answerCountChangeView = Utils.findRequiredViewAsType(source, R.id.answer_count_change_view, "field \'answerCountChangeView\'", TextView.class);
    target.answerCountChangeIconView = Utils.findRequiredViewAsType(source, R.id.answer_count_change_icon_view, "field \'answerCountChangeIconView\'", ImageView.class);
    target.answerCountTextView = Utils.findRequiredViewAsType(source, R.id.answer_count_text_view, "field \'answerCountTextView\'", TextView.class);
    target.correctRateChangeView = Utils.findRequiredViewAsType(source, R.id.correct_rate_change_view, "field \'correctRateChangeView\'", TextView.class);
    target.correctRateChangeIconView = Utils.findRequiredViewAsType(source, R.id.correct_rate_change_icon_view, "field \'correctRateChangeIconView\'", ImageView.class);
    target.correctRateTextView = Utils.findRequiredViewAsType(source, R.id.correct_rate_text_view, "field \'correctRateTextView\'", TextView.class);
    target.answerSpeedChangeView = Utils.findRequiredViewAsType(source, R.id.answer_speed_change_view, "field \'answerSpeedChangeView\'", TextView.class);
    target.answerSpeedChangeIconView = Utils.findRequiredViewAsType(source, R.id.answer_speed_change_icon_view, "field \'answerSpeedChangeIconView\'", ImageView.class);
    target.answerSpeedTextView = Utils.findRequiredViewAsType(source, R.id.answer_speed_text_view, "field \'answerSpeedTextView\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once on this instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleScoreChartView = null;
    target.provinceRankChangeView = null;
    target.provinceRankIconView = null;
    target.provinceRankTextView = null;
    target.answerCountChangeView = null;
    target.answerCountChangeIconView = null;
    target.answerCountTextView = null;
    target.correctRateChangeView = null;
    target.correctRateChangeIconView = null;
    target.correctRateTextView = null;
    target.answerSpeedChangeView = null;
    target.answerSpeedChangeIconView = null;
    target.answerSpeedTextView = null;

    // Dropping the target last keeps this binding from holding the view after it is released.
    this.target = null;
  }
}
