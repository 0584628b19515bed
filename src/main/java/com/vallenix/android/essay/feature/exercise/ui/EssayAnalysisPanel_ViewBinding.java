/*
 * Connects EssayAnalysisPanel's @BindView fields to views in its layout and later releases them.
 * The constructor looks up each of the nine ids in source and assigns the typed view to the
 * panel's package-private field; unbind sets those fields back to null.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.ExpandableCardView;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayAnalysisPanel_ViewBinding<T extends EssayAnalysisPanel> implements Unbinder {
  /**
   * The panel being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public EssayAnalysisPanel_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type, so the layout must keep every id and class used here.
    target.questionTypeView = Utils.findRequiredViewAsType(source, R.id.question_type_view, "field 'questionTypeView'", TextView.class);
    target.videoAnalysisView = Utils.findRequiredViewAsType(source, R.id.video_analysis_view, "field 'videoAnalysisView'", ExpandableCardView.class);
    target.myAnswerView = Utils.findRequiredViewAsType(source, R.id.my_answer_view, "field 'myAnswerView'", ExpandableCardView.class);
    target.scoreAnalysisView = Utils.findRequiredViewAsType(source, R.id.score_analysis_view, "field 'scoreAnalysisView'", ExpandableCardView.class);
    target.solutionView = Utils.findRequiredViewAsType(source, R.id.solution_view, "field 'solutionView'", ExpandableCardView.class);
    target.demonstrateView = Utils.findRequiredViewAsType(source, R.id.demonstrate_view, "field 'demonstrateView'", ExpandableCardView.class);
    target.diagnoseView = Utils.findRequiredViewAsType(source, R.id.diagnose_view, "field 'diagnoseView'", ExpandableCardView.class);
    target.thoughtView = Utils.findRequiredViewAsType(source, R.id.thought_view, "field 'thoughtView'", ExpandableCardView.class);
    target.processView = Utils.findRequiredViewAsType(source, R.id.process_view, "field 'processView'", ExpandableCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionTypeView = null;
    target.videoAnalysisView = null;
    target.myAnswerView = null;
    target.scoreAnalysisView = null;
    target.solutionView = null;
    target.demonstrateView = null;
    target.diagnoseView = null;
    target.thoughtView = null;
    target.processView = null;

    // Clearing target last drops the reference to the panel and arms the double-unbind check.
    this.target = null;
  }
}
