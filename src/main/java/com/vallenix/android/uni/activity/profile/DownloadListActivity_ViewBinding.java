/*
 * Connects the three download entries of DownloadListActivity to its onClick. The constructor
 * finds each required view in source, keeps a reference to it and sets a debouncing listener that
 * forwards the click to target. unbind reverses this by clearing each listener and reference, and
 * a second unbind throws IllegalStateException because target is already null.
 */
package com.vallenix.android.uni.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownloadListActivity_ViewBinding<T extends DownloadListActivity> implements Unbinder {
  protected T target;

  private View firstClickView;

  private View secondClickView;

  private View thirdClickView;

  @UiThread
  public DownloadListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that mentions the onClick method when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.download_lecture, "method 'onClick'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_material, "method 'onClick'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_groupfile, "method 'onClick'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;

    this.target = null;
  }
}
