/*
 * ButterKnife binding for QuestionIndexView: the constructor assigns the container, title, unsure
 * icon and index label found in source by id to the target's fields, and unbind sets them back to
 * null so the target no longer holds the views.
 */
package com.vallenix.android.uni.ui.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;

import butterknife.internal.Utils;

public class QuestionIndexView_ViewBinding<T extends QuestionIndexView> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionIndexView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not of the requested type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.question_view, "field 'titleView'", TextView.class);
    target.unsureView = Utils.findRequiredViewAsType(source, R.id.unsure_view, "field 'unsureView'", ImageView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.index_view, "field 'indexView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.titleView = null;
    target.unsureView = null;
    target.indexView = null;

    this.target = null;
  }
}
