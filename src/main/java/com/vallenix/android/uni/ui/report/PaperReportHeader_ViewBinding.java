/*
 * ButterKnife binder for PaperReportHeader. The constructor finds the video divider and video
 * container in the source view and assigns them to the target; unbind sets both back to null.
 */
package com.vallenix.android.uni.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.ui.ExpandableCardView;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class PaperReportHeader_ViewBinding<T extends PaperReportHeader> implements Unbinder {
  protected T target;

  @UiThread
  public PaperReportHeader_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, so both views must exist in the inflated header
    // layout.
    target.videoDivider = Utils.findRequiredView(source, R.id.video_divider, "field 'videoDivider'");
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", ExpandableCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoDivider = null;
    target.videoContainer = null;

    this.target = null;
  }
}
