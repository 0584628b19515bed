/*
 * ButterKnife binding for SubjectItemView. The constructor fetches subject_name as a TextView and
 * delete_btn as a LinearLayout into the target, and unbind sets both to null and drops the target.
 */
package com.vallenix.android.module.course.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class SubjectItemView_ViewBinding<T extends SubjectItemView> implements Unbinder {
  protected T target;

  @UiThread
  public SubjectItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.subjectNameView = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subjectNameView'", TextView.class);
    // The class argument is used to cast the found view, so a view of a different type under this
    // id makes the call fail.
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subjectNameView = null;
    target.deleteBtn = null;

    this.target = null;
  }
}
