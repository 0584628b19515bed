/*
 * Assigns the footer's three view fields from the inflated layout and sets them back to null on
 * unbind. Each lookup is required, so a missing id or a view of the wrong type throws at bind time
 * and names the field in the message.
 */
package com.vallenix.android.uni.feature.miniMkds.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.uni.ui.report.AnswerCardQuick;
import com.vallenix.android.uni.ui.report.CapacityPanel;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class MiniMkdsReportFooter_ViewBinding<T extends MiniMkdsReportFooter> implements Unbinder {
  protected T target;

  @UiThread
  public MiniMkdsReportFooter_ViewBinding(T target, View source) {
    this.target = target;

    target.capacityDivider = Utils.findRequiredView(source, R.id.capacity_divider, "field 'capacityDivider'");
    target.capacityPanel = Utils.findRequiredViewAsType(source, R.id.capacity_panel, "field 'capacityPanel'", CapacityPanel.class);
    target.answerCard = Utils.findRequiredViewAsType(source, R.id.answer_card, "field 'answerCard'", AnswerCardQuick.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.capacityDivider = null;
    target.capacityPanel = null;
    target.answerCard = null;

    this.target = null;
  }
}
