/*
 * Binds the view fields of PKResultActivity using ButterKnife-style code. The constructor looks up
 * each view by id inside the given root, checks its class and assigns it to the matching field on
 * the target. unbind later sets every one of those fields back to null. The two calls must come in
 * that order: construct once, then unbind once, since a second unbind throws.
 */
package com.vallenix.android.uni.feature.pk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.live.puzzle.R;

import butterknife.internal.Utils;

/**
 * Binds the activity's view fields from source and clears them in unbind. Each quoted field name
 * matches the field it fills on PKResultActivity.
 */
public class PKResultActivity_ViewBinding<T extends PKResultActivity> implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind, and null afterwards marks
     * the binding as cleared.
     */
    protected T target;

    /**
     * Annotated for the UI thread, since it reads the view hierarchy. Each lookup throws
     * IllegalStateException, carrying the quoted field description, if the id is missing from
     * source or the view is not of the given class.
     */
    @UiThread
    public PKResultActivity_ViewBinding(T target, View source) {
        // Stored before the lookups so unbind has the target even if a later field is the one a
        // subclass uses.
        this.target = target;

        target.whiteBackBtn = Utils.findRequiredViewAsType(source, R.id.white_back_btn, "field 'whiteBackBtn'", ImageView.class);
        target.pkResultAnimView = Utils.findRequiredViewAsType(source, R.id.pk_result_anim_view, "field 'pkResultAnimView'", SVGAImageView.class);
        target.pkResultView = Utils.findRequiredViewAsType(source, R.id.pk_result_view, "field 'pkResultView'", ImageView.class);
        target.pkInfoView = Utils.findRequiredViewAsType(source, R.id.pk_info_view, "field 'pkInfoView'", TextView.class);
        target.waitResultTipView = Utils.findRequiredViewAsType(source, R.id.wait_result_tip_view, "field 'waitResultTipView'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        // The my* lookups fill the user's side of the comparison: avatar, name, animated score,
        // right count, answer time and win sign.
        target.myAvatarView = Utils.findRequiredViewAsType(source, R.id.my_avatar_view, "field 'myAvatarView'", ImageView.class);
        target.myNameView = Utils.findRequiredViewAsType(source, R.id.my_name_view, "field 'myNameView'", TextView.class);
        target.myScoreView = Utils.findRequiredViewAsType(source, R.id.my_score_view, "field 'myScoreView'", MagicIntView.class);
        target.myRightCountView = Utils.findRequiredViewAsType(source, R.id.my_right_count_view, "field 'myRightCountView'", TextView.class);
        target.myAnswerTimeView = Utils.findRequiredViewAsType(source, R.id.my_answer_time_view, "field 'myAnswerTimeView'", TextView.class);
        target.myPKWinSignView = Utils.findRequiredViewAsType(source, R.id.my_pk_win_sign_view, "field 'myPKWinSignView'", ImageView.class);
        // The rival* lookups mirror the user's side; rivalPKWinSignView is bound further down,
        // after the solution bar views.
        target.rivalAvatarView = Utils.findRequiredViewAsType(source, R.id.rival_avatar_view, "field 'rivalAvatarView'", ImageView.class);
        target.rivalNameView = Utils.findRequiredViewAsType(source, R.id.rival_name_view, "field 'rivalNameView'", TextView.class);
        target.rivalScoreView = Utils.findRequiredViewAsType(source, R.id.rival_score_view, "field 'rivalScoreView'", MagicIntView.class);
        target.rivalRightCountView = Utils.findRequiredViewAsType(source, R.id.rival_right_count_view, "field 'rivalRightCountView'", TextView.class);
        target.rivalAnswerTimeView = Utils.findRequiredViewAsType(source, R.id.rival_answer_time_view, "field 'rivalAnswerTimeView'", TextView.class);
        // solutionBar groups solutionWrongView and solutionAllView, bound next.
        target.solutionBar = Utils.findRequiredViewAsType(source, R.id.solution_bar, "field 'solutionBar'", ConstraintLayout.class);
        target.solutionWrongView = Utils.findRequiredViewAsType(source, R.id.solution_wrong_view, "field 'solutionWrongView'", TextView.class);
        target.solutionAllView = Utils.findRequiredViewAsType(source, R.id.solution_all_view, "field 'solutionAllView'", TextView.class);
        target.rivalPKWinSignView = Utils.findRequiredViewAsType(source, R.id.rival_pk_win_sign_view, "field 'rivalPKWinSignView'", ImageView.class);
        // The remaining lookups cover the share, action and start buttons, the empty container and
        // the predicted wait text.
        target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
        target.actionBtn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'actionBtn'", TextView.class);
        target.startPKBtn = Utils.findRequiredViewAsType(source, R.id.start_pk_btn, "field 'startPKBtn'", TextView.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", LinearLayout.class);
        target.predictWaitTimeView = Utils.findRequiredViewAsType(source, R.id.predict_wait_time_view, "field 'predictWaitTimeView'", TextView.class);
    }

    /**
     * Marked CallSuper, so a subclass that overrides unbind must call this version or the fields
     * stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The field is read once into a local, and that copy is used for every clear below.
        T target = this.target;
        // A second unbind, or one after the target was cleared, fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field assigned in the constructor is cleared, so the activity no longer holds its
        // views through these fields. A field added there must also be nulled here.
        target.whiteBackBtn = null;
        target.pkResultAnimView = null;
        target.pkResultView = null;
        target.pkInfoView = null;
        target.waitResultTipView = null;
        target.scrollView = null;
        target.myAvatarView = null;
        target.myNameView = null;
        target.myScoreView = null;
        target.myRightCountView = null;
        target.myAnswerTimeView = null;
        target.myPKWinSignView = null;
        target.rivalAvatarView = null;
        target.rivalNameView = null;
        target.rivalScoreView = null;
        target.rivalRightCountView = null;
        target.rivalAnswerTimeView = null;
        target.solutionBar = null;
        target.solutionWrongView = null;
        target.solutionAllView = null;
        target.rivalPKWinSignView = null;
        target.shareBtn = null;
        target.actionBtn = null;
        target.startPKBtn = null;
        target.emptyContainer = null;
        target.predictWaitTimeView = null;

        // Cleared last, which is what makes the check above reject a repeated call; it also drops
        // this object's reference to the activity.
        this.target = null;
    }
}
