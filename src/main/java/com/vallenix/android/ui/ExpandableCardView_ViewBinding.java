/*
 * Connects an ExpandableCardView to the children of a source view. The constructor looks up each
 * required id, casts it to the field's type and stores it in the target. It also gives the title
 * container a debounced click listener that calls toggle. unbind reverses this, clearing the
 * fields and the listener, and works once per binding.
 */
package com.vallenix.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.R;
import butterknife.internal.Utils;

public class ExpandableCardView_ViewBinding<T extends ExpandableCardView> implements Unbinder {
  protected T target;

  private View titleContainerView;

  @UiThread
  public ExpandableCardView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is also kept in titleContainerView, so unbind can still remove its click listener
    // after the target field is nulled.
    target.titleContainer = Utils.castView(view = Utils.findRequiredView(source, R.id.title_container, "field 'titleContainer' and method 'toggle'"), R.id.title_container, "field 'titleContainer'", ViewGroup.class);
    titleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggle();
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", TextView.class);
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.arrow_view, "field 'arrowView'", ImageView.class);
    target.collapseView = Utils.findRequiredViewAsType(source, R.id.collapse_view, "field 'collapseView'", TextView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleContainer = null;
    target.titleView = null;
    target.tipsView = null;
    target.arrowView = null;
    target.collapseView = null;
    target.contentContainer = null;

    titleContainerView.setOnClickListener(null);
    titleContainerView = null;

    this.target = null;
  }
}
