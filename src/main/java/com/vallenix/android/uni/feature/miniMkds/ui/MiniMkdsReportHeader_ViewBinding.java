/*
 * Assigns the header's twelve view fields from the inflated layout and sets each of them back to
 * null in unbind. Each lookup is required, so a missing id or a view of the wrong type throws at
 * bind time, and the message names the field. The divider field is bound to answer_status_divider,
 * which is the view updateExamStatus hides together with the exam-info label and status text.
 */
package com.vallenix.android.uni.feature.miniMkds.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class MiniMkdsReportHeader_ViewBinding<T extends MiniMkdsReportHeader> implements Unbinder {
  protected T target;

  @UiThread
  public MiniMkdsReportHeader_ViewBinding(T target, View source) {
    this.target = target;

    // The title id is taken from the support library's R class, while every other id here comes
    // from this package's R.
    target.titleView = Utils.findRequiredViewAsType(source, android.support.v4.R.id.title, "field 'titleView'", TextView.class);
    target.submitTimeView = Utils.findRequiredViewAsType(source, R.id.submit_time, "field 'submitTimeView'", TextView.class);
    target.finishTipView = Utils.findRequiredViewAsType(source, R.id.finish_tip1, "field 'finishTipView'", TextView.class);
    target.defeatNumberView = Utils.findRequiredViewAsType(source, R.id.defeat_number, "field 'defeatNumberView'", TextView.class);
    target.joinStatusView = Utils.findRequiredViewAsType(source, R.id.join_status, "field 'joinStatusView'", TextView.class);
    target.explainationView = Utils.findRequiredViewAsType(source, R.id.explaination, "field 'explainationView'", ImageView.class);
    // The view at answer_status must be a RightAnswerDoubleRingChartView, or the typed lookup
    // throws.
    target.answerStatusView = Utils.findRequiredViewAsType(source, R.id.answer_status, "field 'answerStatusView'", RightAnswerDoubleRingChartView.class);
    target.maxAnswerRightNumberView = Utils.findRequiredViewAsType(source, R.id.max_answer_right_number, "field 'maxAnswerRightNumberView'", TextView.class);
    target.avergeAnswerRightNumberView = Utils.findRequiredViewAsType(source, R.id.average_answer_right_number, "field 'avergeAnswerRightNumberView'", TextView.class);
    target.examInfoLabelView = Utils.findRequiredViewAsType(source, R.id.exam_info_label, "field 'examInfoLabelView'", TextView.class);
    target.examStatusView = Utils.findRequiredViewAsType(source, R.id.exam_status, "field 'examStatusView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.answer_status_divider, "field 'divider'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the header's references to its views once the bindings are
    // released.
    target.titleView = null;
    target.submitTimeView = null;
    target.finishTipView = null;
    target.defeatNumberView = null;
    target.joinStatusView = null;
    target.explainationView = null;
    target.answerStatusView = null;
    target.maxAnswerRightNumberView = null;
    target.avergeAnswerRightNumberView = null;
    target.examInfoLabelView = null;
    target.examStatusView = null;
    target.divider = null;

    this.target = null;
  }
}
