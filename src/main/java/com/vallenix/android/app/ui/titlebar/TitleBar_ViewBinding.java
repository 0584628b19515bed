/*
 * ButterKnife binding for TitleBar. The constructor finds the eight views by id in the source view
 * and writes them into the target's package-private fields. unbind nulls those fields and then the
 * target. The ids and field names here must stay in step with TitleBar's annotations.
 */
package com.vallenix.android.app.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class TitleBar_ViewBinding<T extends TitleBar> implements Unbinder {
  protected T target;

  @UiThread
  public TitleBar_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is not in the inflated layout, using the quoted field
    // name in its message. The AsType variant also casts the view to the given class.
    target.backBtn = Utils.findRequiredView(source, R.id.title_bar_back_btn, "field 'backBtn'");
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.title_bar_back_img, "field 'backImageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.title_bar_sub_title, "field 'subTitleView'", TextView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_text, "field 'rightTextView'", TextView.class);
    target.leftTextView = Utils.findRequiredViewAsType(source, R.id.title_bar_left_text, "field 'leftTextView'", TextView.class);
    target.rightImgageView = Utils.findRequiredViewAsType(source, R.id.title_bar_right_img, "field 'rightImgageView'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.title_bar_divider, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;
    target.backImageView = null;
    target.titleView = null;
    target.subTitleView = null;
    target.rightTextView = null;
    target.leftTextView = null;
    target.rightImgageView = null;
    target.dividerView = null;

    this.target = null;
  }
}
