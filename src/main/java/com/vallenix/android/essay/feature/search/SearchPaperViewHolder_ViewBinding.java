/*
 * Looks up SearchPaperViewHolder's title view by id in the item view; findRequiredViewAsType
 * throws if it is missing or is not a UbbView. unbind nulls the field and then target, so calling
 * it twice throws IllegalStateException.
 */
package com.vallenix.android.essay.feature.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ubb.UbbView;

import butterknife.internal.Utils;
import unnamed.R;

public class SearchPaperViewHolder_ViewBinding<T extends SearchPaperViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPaperViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.paperTitleView = Utils.findRequiredViewAsType(source, R.id.paper_title_view, "field 'paperTitleView'", UbbView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.paperTitleView = null;

    this.target = null;
  }
}
