/*
 * Fills VoiceItemViewHolder's title, icon, iconContainer and hint fields from the inflated item
 * view, and clears them on unbind. title and hint must be TextViews and icon must be an
 * SVGAImageView, while iconContainer is accepted as any View. A missing id makes the constructor
 * fail. unbind throws on a second call because the first call nulls the target.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;

import unnamed.R;
import butterknife.internal.Utils;

public class VoiceItemViewHolder_ViewBinding<T extends VoiceItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VoiceItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SVGAImageView.class);
    target.iconContainer = Utils.findRequiredView(source, R.id.icon_container, "field 'iconContainer'");
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.icon = null;
    target.iconContainer = null;
    target.hint = null;

    this.target = null;
  }
}
