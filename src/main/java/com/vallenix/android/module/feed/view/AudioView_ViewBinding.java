/*
 * Connects AudioView's annotated fields and click methods to views in the inflated layout, and
 * unbind undoes that wiring. The constructor looks up each required view and fails if one is
 * missing. It keeps the two clickable views so their listeners can be cleared later.
 */
package com.vallenix.android.module.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.lzyzsd.circleprogress.DonutProgress;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.R;
import butterknife.internal.Utils;

public class AudioView_ViewBinding<T extends AudioView> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  private View closeView;

  private View playButtonView;

  @UiThread
  public AudioView_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, naming the field in
    // the message.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.article_item_audio_avatar, "field 'avatarView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.article_item_audio_title, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.article_item_audio_time, "field 'timeView'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.article_item_audio_play_progress, "field 'progressView'", DonutProgress.class);
    target.playView = Utils.findRequiredViewAsType(source, R.id.article_item_audio_play_img, "field 'playView'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.article_audio_pin_close, "method 'close'");
    closeView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not call close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_audio_pin_play, "method 'playClick'");
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the target no longer holds its views once unbound.
    target.avatarView = null;
    target.titleView = null;
    target.timeView = null;
    target.progressView = null;
    target.playView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the target.
    closeView.setOnClickListener(null);
    closeView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;

    this.target = null;
  }
}
