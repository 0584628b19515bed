/*
 * Connects MainActivity's layout to its fields and sends clicks from thirteen views to the
 * activity's single onViewClicked(View) handler, each through its own debouncing listener. A view
 * that has both a field and a click handler is found once with findRequiredView and then
 * type-checked on that same view. Views that are only fields are looked up and cast directly from
 * source. Each clickable view is also kept in a private field so unbind can remove its listener
 * after the activity's fields are nulled. unbind may run once; a second call throws.
 */
package com.live.puzzle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the binding as released.
   */
  protected T target;

  /**
   * Clickable views are held apart from the target's fields because unbind nulls those fields
   * before it detaches the listeners.
   */
  private View btnCommentView;

  private View btnCourseView;

  private View btnRankView;

  private View btnInviteView;

  private View btnMenuView;

  private View btnMoreHPView;

  /**
   * Layouts take clicks as well as buttons: layoutCenterHP, layoutTip, layoutBalance and
   * layoutRank each forward to onViewClicked.
   */
  private View layoutCenterHPView;

  private View ivAvatarView;

  private View btnLiveTipView;

  private View layoutTipView;

  private View btnLiveNowView;

  private View layoutBalanceView;

  private View layoutRankView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view reports
    // both bindings.
    view = Utils.findRequiredView(source, R.id.btnComment, "field 'btnComment' and method 'onViewClicked'");
    // The view already found is checked against Button here, so a wrong widget type fails at this
    // line with a type-mismatch error.
    target.btnComment = Utils.findRequiredViewAsType(view, R.id.btnComment, "field 'btnComment'", Button.class);
    btnCommentView = view;
    // The debouncing listener ignores clicks that follow an accepted one too quickly, so a fast
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same handler with the tapped view, so the
        // handler has to tell clicks apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCourse, "field 'btnCourse' and method 'onViewClicked'");
    target.btnCourse = Utils.findRequiredViewAsType(view, R.id.btnCourse, "field 'btnCourse'", Button.class);
    btnCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field-only binding: ivLogo is looked up and cast straight from source, with no listener and
    // no private reference.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnRank, "field 'btnRank' and method 'onViewClicked'");
    target.btnRank = Utils.findRequiredViewAsType(view, R.id.btnRank, "field 'btnRank'", Button.class);
    btnRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInvite, "field 'btnInvite' and method 'onViewClicked'");
    target.btnInvite = Utils.findRequiredViewAsType(view, R.id.btnInvite, "field 'btnInvite'", Button.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'layoutBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu' and method 'onViewClicked'");
    // btnMenu must be an ImageButton, unlike the plain Buttons bound above it.
    target.btnMenu = Utils.findRequiredViewAsType(view, R.id.btnMenu, "field 'btnMenu'", ImageButton.class);
    btnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvHP only displays a value; the life-point area takes clicks through btnMoreHP and the
    // layoutCenterHP container instead.
    target.tvHP = Utils.findRequiredViewAsType(source, R.id.tvHP, "field 'tvHP'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnMoreHP, "field 'btnMoreHP' and method 'onViewClicked'");
    target.btnMoreHP = Utils.findRequiredViewAsType(view, R.id.btnMoreHP, "field 'btnMoreHP'", Button.class);
    btnMoreHPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The whole centre life-point container is clickable, not just the button inside it.
    view = Utils.findRequiredView(source, R.id.layoutCenterHP, "field 'layoutCenterHP' and method 'onViewClicked'");
    target.layoutCenterHP = Utils.findRequiredViewAsType(view, R.id.layoutCenterHP, "field 'layoutCenterHP'", LinearLayout.class);
    layoutCenterHPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // vLine0 to vLine2 are bound as plain View with no type check; their ids use underscores
    // (v_line2) while the field names use camel case.
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.vLine0 = Utils.findRequiredView(source, R.id.v_line0, "field 'vLine0'");
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
    target.tvWeeklyRank = Utils.findRequiredViewAsType(source, R.id.tvWeeklyRank, "field 'tvWeeklyRank'", TextView.class);
    target.layoutCenterWalletRank = Utils.findRequiredViewAsType(source, R.id.layoutCenterWalletRank, "field 'layoutCenterWalletRank'", LinearLayout.class);
    // layoutCenter is the only field here that must be a RelativeLayout; a LinearLayout in that
    // slot would fail the type check.
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.layoutCenter, "field 'layoutCenter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onViewClicked'");
    // The avatar must be a CircleImageView from the de.hdodenhof library, and it also takes
    // clicks.
    target.ivAvatar = Utils.findRequiredViewAsType(view, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvNick and layoutAvatar are display fields only; the avatar click is bound on ivAvatar.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layoutAvatar, "field 'layoutAvatar'", LinearLayout.class);
    target.tvTipBonus = Utils.findRequiredViewAsType(source, R.id.tvTipBonus, "field 'tvTipBonus'", TextView.class);
    target.tvTipTime = Utils.findRequiredViewAsType(source, R.id.tvTipTime, "field 'tvTipTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLiveTip, "field 'btnLiveTip' and method 'onViewClicked'");
    target.btnLiveTip = Utils.findRequiredViewAsType(view, R.id.btnLiveTip, "field 'btnLiveTip'", Button.class);
    btnLiveTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both the tip container and the btnLiveTip button inside the tip area forward to the same
    // handler.
    view = Utils.findRequiredView(source, R.id.layoutTip, "field 'layoutTip' and method 'onViewClicked'");
    target.layoutTip = Utils.findRequiredViewAsType(view, R.id.layoutTip, "field 'layoutTip'", LinearLayout.class);
    layoutTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLiveNow, "field 'btnLiveNow' and method 'onViewClicked'");
    target.btnLiveNow = Utils.findRequiredViewAsType(view, R.id.btnLiveNow, "field 'btnLiveNow'", Button.class);
    btnLiveNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // layoutAir and layoutTimeFail are containers that have no click handling.
    target.layoutAir = Utils.findRequiredViewAsType(source, R.id.layoutAir, "field 'layoutAir'", LinearLayout.class);
    target.layoutTimeFail = Utils.findRequiredViewAsType(source, R.id.layoutTimeFail, "field 'layoutTimeFail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layoutBalance, "field 'layoutBalance' and method 'onViewClicked'");
    target.layoutBalance = Utils.findRequiredViewAsType(view, R.id.layoutBalance, "field 'layoutBalance'", LinearLayout.class);
    layoutBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRank, "field 'layoutRank' and method 'onViewClicked'");
    target.layoutRank = Utils.findRequiredViewAsType(view, R.id.layoutRank, "field 'layoutRank'", LinearLayout.class);
    layoutRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Fields on the target are nulled first, then listeners are removed through this class's own
    // view references, and target is cleared last.
    T target = this.target;
    // A second unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnComment = null;
    target.btnCourse = null;
    target.ivLogo = null;
    target.btnRank = null;
    target.btnInvite = null;
    target.layoutBottom = null;
    target.btnMenu = null;
    target.tvHP = null;
    target.btnMoreHP = null;
    target.layoutCenterHP = null;
    target.vLine2 = null;
    target.vLine0 = null;
    target.tvBalance = null;
    target.vLine1 = null;
    target.tvWeeklyRank = null;
    target.layoutCenterWalletRank = null;
    target.layoutCenter = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.layoutAvatar = null;
    target.tvTipBonus = null;
    target.tvTipTime = null;
    target.btnLiveTip = null;
    target.layoutTip = null;
    target.btnLiveNow = null;
    target.layoutAir = null;
    target.layoutTimeFail = null;
    target.layoutBalance = null;
    target.layoutRank = null;

    // Detaching each listener stops a stray tap after unbind from calling onViewClicked on an
    // activity whose fields are already null.
    btnCommentView.setOnClickListener(null);
    btnCommentView = null;
    btnCourseView.setOnClickListener(null);
    btnCourseView = null;
    btnRankView.setOnClickListener(null);
    btnRankView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
    btnMenuView.setOnClickListener(null);
    btnMenuView = null;
    btnMoreHPView.setOnClickListener(null);
    btnMoreHPView = null;
    layoutCenterHPView.setOnClickListener(null);
    layoutCenterHPView = null;
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    btnLiveTipView.setOnClickListener(null);
    btnLiveTipView = null;
    layoutTipView.setOnClickListener(null);
    layoutTipView = null;
    btnLiveNowView.setOnClickListener(null);
    btnLiveNowView = null;
    layoutBalanceView.setOnClickListener(null);
    layoutBalanceView = null;
    layoutRankView.setOnClickListener(null);
    layoutRankView = null;

    // Clearing target last arms the check above, so any later unbind call throws.
    this.target = null;
  }
}
