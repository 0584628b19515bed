/*
 * Connects LiveActivity's layout to its fields: nine views, among them the LQPlayer, a ViewPager
 * and the quiz and danmu containers, are looked up by id and cast to their field types. The back
 * button is wired to onViewClicked through a debouncing listener. It has no field on the activity,
 * so only this binding keeps a reference to it, and unbind uses that reference to remove the
 * listener. unbind nulls all fields and may be called only once.
 */
package com.live.puzzle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;
import com.live.quiz.player.LQPlayer;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveActivity_ViewBinding<T extends LiveActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  @UiThread
  public LiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layoutQuiz = Utils.findRequiredViewAsType(source, R.id.layoutQuiz, "field 'layoutQuiz'", FrameLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layoutTop, "field 'layoutTop'", FrameLayout.class);
    // The layout id is lqplayer while the field is mLQPlayer; the quoted string only labels the
    // error if the lookup fails.
    target.mLQPlayer = Utils.findRequiredViewAsType(source, R.id.lqplayer, "field 'mLQPlayer'", LQPlayer.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tvOnline, "field 'tvOnline'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.danmu_container = Utils.findRequiredViewAsType(source, R.id.danmu_container, "field 'danmu_container'", FrameLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvRevive = Utils.findRequiredViewAsType(source, R.id.tvRevive, "field 'tvRevive'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // This is a method-only binding, so findRequiredView returns a plain View with no type check.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed along, so the handler receives btnBack itself.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutQuiz = null;
    target.layoutTop = null;
    target.mLQPlayer = null;
    target.tvOnline = null;
    target.pbLoading = null;
    target.danmu_container = null;
    target.ivLogo = null;
    target.tvRevive = null;
    target.viewPager = null;

    // Removing the listener stops a late tap from calling onViewClicked on an activity whose
    // fields are already null.
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
