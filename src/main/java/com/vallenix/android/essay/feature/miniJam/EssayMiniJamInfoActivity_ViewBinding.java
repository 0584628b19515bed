/*
 * Binds the info screen's content container, scroll view, time tip and two description text views
 * into the activity's fields, and clears them on unbind.
 */
package com.vallenix.android.essay.feature.miniJam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayMiniJamInfoActivity_ViewBinding<T extends EssayMiniJamInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EssayMiniJamInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is missing from the layout or
    // the view has a different type than the field.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.timeTipView = Utils.findRequiredViewAsType(source, R.id.time_tip, "field 'timeTipView'", TextView.class);
    target.descTitleView = Utils.findRequiredViewAsType(source, R.id.mini_jam_desc_title_view, "field 'descTitleView'", TextView.class);
    target.descContentView = Utils.findRequiredViewAsType(source, R.id.mini_jam_desc_content_view, "field 'descContentView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // The target is nulled after the first unbind, so a repeated unbind throws
    // IllegalStateException instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentContainer = null;
    target.scrollView = null;
    target.timeTipView = null;
    target.descTitleView = null;
    target.descContentView = null;

    this.target = null;
  }
}
