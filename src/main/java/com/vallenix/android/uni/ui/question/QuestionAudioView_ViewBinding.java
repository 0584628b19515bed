/*
 * ButterKnife binding for QuestionAudioView: the constructor looks up the seek bar and the two
 * time labels in source by id and assigns them to the target's fields, and unbind clears them.
 */
package com.vallenix.android.uni.ui.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;

import butterknife.internal.Utils;

public class QuestionAudioView_ViewBinding<T extends QuestionAudioView> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionAudioView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", SeekBar.class);
    target.timeTotalView = Utils.findRequiredViewAsType(source, R.id.time_total, "field 'timeTotalView'", TextView.class);
    target.timeCurrView = Utils.findRequiredViewAsType(source, R.id.time_curr, "field 'timeCurrView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressView = null;
    target.timeTotalView = null;
    target.timeCurrView = null;

    this.target = null;
  }
}
