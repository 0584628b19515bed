/*
 * Binds the four guide views (title, content, confirm button and don't-show-again text) into the
 * tips activity's fields, and clears them on unbind.
 */
package com.vallenix.android.essay.feature.miniJam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayMiniJamExerciseTipsActivity_ViewBinding<T extends EssayMiniJamExerciseTipsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EssayMiniJamExerciseTipsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is absent from the layout or
    // the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.desc_title, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.desc_content, "field 'contentView'", TextView.class);
    target.getItView = Utils.findRequiredViewAsType(source, R.id.get_it_view, "field 'getItView'", Button.class);
    target.notTipsView = Utils.findRequiredViewAsType(source, R.id.not_tips_view, "field 'notTipsView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target is cleared after the first unbind, so calling it twice throws rather than nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.contentView = null;
    target.getItView = null;
    target.notTipsView = null;

    this.target = null;
  }
}
