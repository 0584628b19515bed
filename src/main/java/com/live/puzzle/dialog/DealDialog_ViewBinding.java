/*
 * Connects a DealDialog to its inflated layout. The constructor looks up five required views by id
 * and keeps the three clickable ones so unbind can detach their listeners. The binding works only
 * once: after unbind the target is null and a second call throws.
 */
package com.live.puzzle.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Finds the required views, routes clicks through DebouncingOnClickListener to onViewClicked, and
 * clears everything on unbind.
 */
public class DealDialog_ViewBinding<T extends DealDialog> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are kept apart from the target's fields so their listeners can still be
   * removed after those fields are cleared.
   */
  private View btnCloseView;

  private View tvLinkView;

  private View btnUpView;

  @UiThread
  public DealDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description names the
    // field and method so the error points at the binding.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not dismiss or navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no click handler, so a typed lookup is all it needs.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLink, "field 'tvLink' and method 'onViewClicked'");
    target.tvLink = Utils.castView(view, R.id.tvLink, "field 'tvLink'", TextView.class);
    tvLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUp, "field 'btnUp' and method 'onViewClicked'");
    target.btnUp = Utils.castView(view, R.id.btnUp, "field 'btnUp'", Button.class);
    btnUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnClose = null;
    target.ivAvatar = null;
    target.tvMessage = null;
    target.tvLink = null;
    target.btnUp = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    tvLinkView.setOnClickListener(null);
    tvLinkView = null;
    btnUpView.setOnClickListener(null);
    btnUpView = null;

    this.target = null;
  }
}
