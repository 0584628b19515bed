/*
 * Binds the activity's view fields. The constructor looks up each view by id in the source view,
 * checks it against the field's type and assigns it to the target; unbind later sets all those
 * fields to null. The constructor must run before the activity touches any of these fields, and
 * unbind can succeed only once per instance.
 */
package com.vallenix.android.module.pk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.opensource.svgaplayer.SVGAImageView;
import com.skyfishjy.library.RippleBackground;

import unnamed.R;
import butterknife.internal.Utils;

/**
 * The type parameter lets the same binding write into any subclass of the activity, since it only
 * touches fields declared there.
 */
public class PKMatchActivity_ViewBinding<T extends PKMatchActivity> implements Unbinder {
    /**
     * Activity whose fields are written. unbind clears it, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Each lookup uses findRequiredViewAsType with the field name as its description. A missing id
     * or a view of the wrong type therefore fails during construction, naming the field, instead
     * of leaving it null.
     */
    @UiThread
    public PKMatchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.bgIconView = Utils.findRequiredViewAsType(source, R.id.bg_icon, "field 'bgIconView'", ImageView.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);

        target.matchingContainer = Utils.findRequiredViewAsType(source, R.id.matching_container, "field 'matchingContainer'", ConstraintLayout.class);
        target.matchingRippleView = Utils.findRequiredViewAsType(source, R.id.matching_ripple, "field 'matchingRippleView'", RippleBackground.class);
        target.currMatchingPositionLabelView = Utils.findRequiredViewAsType(source, R.id.curr_matching_position_label, "field 'currMatchingPositionLabelView'", TextView.class);
        target.currMatchingLevelView = Utils.findRequiredViewAsType(source, R.id.curr_matching_level, "field 'currMatchingLevelView'", TextView.class);
        target.currMatchingPositionView = Utils.findRequiredViewAsType(source, R.id.curr_matching_position, "field 'currMatchingPositionView'", TextView.class);

        target.matchSuccContainer = Utils.findRequiredViewAsType(source, R.id.match_succ_container, "field 'matchSuccContainer'", ConstraintLayout.class);
        target.pkOrganizationView = Utils.findRequiredViewAsType(source, R.id.pk_organization, "field 'pkOrganizationView'", TextView.class);
        target.pkPositionView = Utils.findRequiredViewAsType(source, R.id.pk_position, "field 'pkPositionView'", TextView.class);

        //我方PK信息view
        target.myPKInfoView = Utils.findRequiredViewAsType(source, R.id.my_pk_info, "field 'myPKInfoView'", ConstraintLayout.class);
        target.myRankView = Utils.findRequiredViewAsType(source, R.id.my_rank, "field 'myRankView'", TextView.class);
        target.myAvatarView = Utils.findRequiredViewAsType(source, R.id.my_avatar, "field 'myAvatarView'", ImageView.class);
        target.myNameView = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myNameView'", TextView.class);

        //对方PK信息view
        target.rivalPKInfoView = Utils.findRequiredViewAsType(source, R.id.rival_pk_info, "field 'rivalPKInfoView'", ConstraintLayout.class);
        target.rivalAvatarView = Utils.findRequiredViewAsType(source, R.id.rival_avatar, "field 'rivalAvatarView'", ImageView.class);
        target.rivalNameView = Utils.findRequiredViewAsType(source, R.id.rival_name, "field 'rivalNameView'", TextView.class);
        target.rivalRankView = Utils.findRequiredViewAsType(source, R.id.rival_rank, "field 'rivalRankView'", TextView.class);

        //对战动画view
        target.pkCountDownAnimView = Utils.findRequiredViewAsType(source, R.id.pk_count_down_anim, "field 'pkCountDownAnimView'", SVGAImageView.class);

        //匹配失败页
        target.matchFailContainer = Utils.findRequiredViewAsType(source, R.id.match_fail_container, "field 'matchFailContainer'", ViewGroup.class);
        target.pkRematchView = Utils.findRequiredViewAsType(source, R.id.pk_rematch, "field 'pkRematchView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.bgIconView = null;
        target.backBtn = null;

        target.matchingContainer = null;
        target.matchingRippleView = null;
        target.currMatchingPositionLabelView = null;
        target.currMatchingLevelView = null;
        target.currMatchingPositionView = null;

        target.matchSuccContainer = null;
        target.pkOrganizationView = null;
        target.pkPositionView = null;
        //我方view
        target.myPKInfoView = null;
        target.myRankView = null;
        target.myAvatarView = null;
        target.myNameView = null;

        target.rivalPKInfoView = null;
        target.rivalAvatarView = null;
        target.rivalNameView = null;
        target.rivalRankView = null;
        target.pkCountDownAnimView = null;

        // 匹配失败
        target.matchFailContainer = null;
        target.pkRematchView = null;

        // Clearing target last marks this binding as spent, so a later unbind reaches the check
        // above.
        this.target = null;
    }
}
