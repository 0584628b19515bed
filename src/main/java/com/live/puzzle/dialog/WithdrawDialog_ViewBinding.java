/*
 * Connects a withdraw dialog's views to its fields: the close button, balance text, account and
 * name inputs and submit button are looked up in the given view tree and stored on the target.
 * Only the close button gets a click handler, which forwards to onViewClicked. The constructor
 * does every lookup at once, and unbind undoes them a single time.
 */
package com.live.puzzle.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RoundCornerButton;
import com.live.puzzle.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawDialog_ViewBinding<T extends WithdrawDialog> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can take the close button's listener off again.
   */
  private View view2131492924;

  @UiThread
  public WithdrawDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the tree; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    view2131492924 = view;
    // Clicks reach onViewClicked through DebouncingOnClickListener, not directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", RoundCornerButton.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnClose = null;
    target.tvBalance = null;
    target.etAccount = null;
    target.btnSubmit = null;
    target.etName = null;

    // Removing the listener drops the anonymous listener, which holds the dialog, from the button.
    view2131492924.setOnClickListener(null);
    view2131492924 = null;

    this.target = null;
  }
}
