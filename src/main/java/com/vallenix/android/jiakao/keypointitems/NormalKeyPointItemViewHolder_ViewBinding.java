/*
 * Fills the four view fields of NormalKeyPointItemViewHolder from an inflated row, and clears them
 * again. image must be an ImageView and title and info must be TextViews, while play is taken as a
 * plain View. Each lookup fails when its id is missing. unbind nulls all four fields and the
 * target, so calling it twice throws IllegalStateException.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class NormalKeyPointItemViewHolder_ViewBinding<T extends NormalKeyPointItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NormalKeyPointItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.infoView = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoView'", TextView.class);
    target.play = Utils.findRequiredView(source, R.id.play, "field 'play'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.titleView = null;
    target.infoView = null;
    target.play = null;

    this.target = null;
  }
}
