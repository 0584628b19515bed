/*
 * Wires QuizFragment's twelve views from the inflated layout onto its fields and sends clicks on
 * the three answer buttons to onViewClicked. Every lookup is required, so a layout missing any of
 * these ids fails in the constructor rather than later. unbind clears each field and the three
 * click listeners, and may run only once per binding.
 */
package com.live.puzzle.dialog.quiz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.live.puzzle.R;
import com.live.puzzle.widget.AnimTextView;
import com.live.puzzle.widget.RatioButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuizFragment_ViewBinding<T extends QuizFragment> implements Unbinder {
  protected T target;

  /**
   * The three answer buttons are held so unbind can take their listeners off.
   */
  private View view2131492904;

  private View view2131492906;

  private View view2131492908;

  @UiThread
  public QuizFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    // Found as a plain View first because the same view receives both the field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.answer0, "field 'answer0' and method 'onViewClicked'");
    target.answer0 = Utils.castView(view, R.id.answer0, "field 'answer0'", RatioButton.class);
    view2131492904 = view;
    // Clicks pass through DebouncingOnClickListener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer1, "field 'answer1' and method 'onViewClicked'");
    target.answer1 = Utils.castView(view, R.id.answer1, "field 'answer1'", RatioButton.class);
    view2131492906 = view;
    // Same forwarding as answer0; onViewClicked tells the three buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer2, "field 'answer2' and method 'onViewClicked'");
    target.answer2 = Utils.castView(view, R.id.answer2, "field 'answer2'", RatioButton.class);
    view2131492908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views have no handlers, so each is found and cast in one step.
    target.answerRelive0 = Utils.findRequiredViewAsType(source, R.id.answer0_relive, "field 'answerRelive0'", TextView.class);
    target.answerRelive1 = Utils.findRequiredViewAsType(source, R.id.answer1_relive, "field 'answerRelive1'", TextView.class);
    target.answerRelive2 = Utils.findRequiredViewAsType(source, R.id.answer2_relive, "field 'answerRelive2'", TextView.class);
    target.progressCircle = Utils.findRequiredViewAsType(source, R.id.progressCircle, "field 'progressCircle'", MagicProgressCircle.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", AnimTextView.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.ivCircle, "field 'ivCircle'", ImageView.class);
    target.layoutCountDown = Utils.findRequiredViewAsType(source, R.id.layoutCountDown, "field 'layoutCountDown'", RelativeLayout.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tvOnline, "field 'tvOnline'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeated call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMessage = null;
    target.answer0 = null;
    target.answer1 = null;
    target.answer2 = null;
    target.answerRelive0 = null;
    target.answerRelive1 = null;
    target.answerRelive2 = null;
    target.progressCircle = null;
    target.tvNumber = null;
    target.ivCircle = null;
    target.layoutCountDown = null;
    target.tvOnline = null;

    // Removing the listeners drops the buttons' references to the anonymous listeners, which hold
    // the target fragment.
    view2131492904.setOnClickListener(null);
    view2131492904 = null;
    view2131492906.setOnClickListener(null);
    view2131492906 = null;
    view2131492908.setOnClickListener(null);
    view2131492908 = null;

    // Cleared last; this null is what the check at the top detects.
    this.target = null;
  }
}
