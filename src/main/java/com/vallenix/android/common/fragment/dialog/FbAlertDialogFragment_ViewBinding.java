/*
 * Binds the five alert dialog views of an FbAlertDialogFragment from a source view and clears them
 * again. The constructor looks up each id and casts the result to the expected type. unbind sets
 * those fields back to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.vallenix.android.common.fragment.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RoundCornerButton;

import butterknife.internal.Utils;
import unnamed.R;

public class FbAlertDialogFragment_ViewBinding<T extends FbAlertDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FbAlertDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is not found or
    // the view has the wrong type.
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", ViewGroup.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'messageView'", TextView.class);
    target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.dialog_negative_btn, "field 'negativeBtn'", RoundCornerButton.class);
    target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.dialog_positive_btn, "field 'positiveBtn'", RoundCornerButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Calling unbind twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogContent = null;
    target.titleView = null;
    target.messageView = null;
    target.negativeBtn = null;
    target.positiveBtn = null;

    // Clearing the target after the fields keeps this binding from holding on to the fragment.
    this.target = null;
  }
}
