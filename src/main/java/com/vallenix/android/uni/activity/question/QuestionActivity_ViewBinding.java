/*
 * Binds the title-bar views of a QuestionActivity to its fields by looking each one up by resource
 * id in a given source view. unbind() later clears those same fields. The stored target acts as
 * the bound-or-cleared flag, so unbind works only once.
 */
package com.vallenix.android.uni.activity.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.ActionBar;

import butterknife.internal.Utils;

public class QuestionActivity_ViewBinding<T extends QuestionActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings have been cleared.
   */
  protected T target;

  @UiThread
  public QuestionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses Butterknife's findRequired helpers, which throw if the id is absent from
    // source; the quoted field name is used only in that error message.
    target.questionBar = Utils.findRequiredViewAsType(source, 2131821238, "field 'questionBar'", ActionBar.class);
    target.barDownloadView = Utils.findRequiredViewAsType(source, 2131823372, "field 'barDownloadView'", ImageView.class);
    target.barScratchView = Utils.findRequiredViewAsType(source, 2131823373, "field 'barScratchView'", ImageView.class);
    target.barAnswerCardView = Utils.findRequiredViewAsType(source, 2131823374, "field 'barAnswerCardView'", ImageView.class);
    // The time container is kept as a plain View with no type check, unlike the other lookups.
    target.barTimeView = Utils.findRequiredView(source, 2131823375, "field 'barTimeView'");
    target.barTimeImageView = Utils.findRequiredViewAsType(source, 2131822746, "field 'barTimeImageView'", ImageView.class);
    target.barTimeTextView = Utils.findRequiredViewAsType(source, 2131822747, "field 'barTimeTextView'", TextView.class);
    target.barMoreView = Utils.findRequiredViewAsType(source, 2131823376, "field 'barMoreView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.questionBar = null;
    target.barDownloadView = null;
    target.barScratchView = null;
    target.barAnswerCardView = null;
    target.barTimeView = null;
    target.barTimeImageView = null;
    target.barTimeTextView = null;
    target.barMoreView = null;

    this.target = null;
  }
}
