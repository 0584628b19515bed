/*
 * Fills LightViewHolder's icon and iconContainer fields from the inflated item view, and clears
 * them on unbind. icon must be an SVGAImageView, while iconContainer is looked up as a plain View,
 * so any view type passes. The target is nulled the first time unbind runs, so a second call
 * throws.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;

import unnamed.R;
import butterknife.internal.Utils;

public class LightViewHolder_ViewBinding<T extends LightViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LightViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SVGAImageView.class);
    target.iconContainer = Utils.findRequiredView(source, R.id.icon_container, "field 'iconContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.iconContainer = null;

    this.target = null;
  }
}
