/*
 * Binds the PK question screen's views into fields of a PkQuestionActivity. The constructor looks
 * up each required view in the given root by resource id and casts it to the field's type, and
 * unbind() later sets those same fields back to null. The two methods run in that order, and
 * unbind() works only once: it clears the target reference at the end, so a second call throws. A
 * view field added to the activity has to be set in the constructor and cleared in unbind().
 */
package com.vallenix.android.uni.feature.pk.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.module.pk.ui.PkScoreBar;
import com.vallenix.android.ui.NumberAnimTextView;
import com.vallenix.android.uni.R;

import butterknife.internal.Utils;

/**
 * The type parameter lets a subclass of the activity use this binder. target is kept only so
 * unbind() can reach the same instance.
 */
public class PkQuestionActivity_ViewBinding<T extends PkQuestionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PkQuestionActivity_ViewBinding(T target, View source) {
        this.target = target;


        // findRequiredViewAsType throws an exception naming the quoted field if the id is absent
        // from source or its view has another type. A layout that lacks any of these ids therefore
        // cannot bind.
        target.leftAvatarView = Utils.findRequiredViewAsType(source, R.id.pk_left_avatar_view, "field 'leftAvatarView'", ImageView.class);
        target.leftNameView = Utils.findRequiredViewAsType(source, R.id.pk_left_name_view, "field 'leftNameView'", TextView.class);
        target.leftScoreView = Utils.findRequiredViewAsType(source, R.id.pk_left_score_view, "field 'leftScoreView'", NumberAnimTextView.class);
        target.rightAvatarView = Utils.findRequiredViewAsType(source, R.id.pk_right_avatar_view, "field 'rightAvatarView'", ImageView.class);
        target.rightNameView = Utils.findRequiredViewAsType(source, R.id.pk_right_name_view, "field 'rightNameView'", TextView.class);
        target.rightScoreView = Utils.findRequiredViewAsType(source, R.id.pk_right_score_view, "field 'rightScoreView'", NumberAnimTextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.pk_time_view, "field 'timeView'", TextView.class);
        target.scoreBar = Utils.findRequiredViewAsType(source, R.id.score_bar, "field 'scoreBar'", PkScoreBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // incrScoreContainer is looked up without a type check, so it binds as a plain View.
        target.incrScoreContainer = Utils.findRequiredView(source, R.id.pk_incr_score_container, "field 'incrScoreContainer'");
        target.incrScoreView = Utils.findRequiredViewAsType(source, R.id.pk_incr_score_view, "field 'incrScoreView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() has already run, so a second call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.leftAvatarView = null;
        target.leftNameView = null;
        target.leftScoreView = null;
        target.rightAvatarView = null;
        target.rightNameView = null;
        target.rightScoreView = null;
        target.titleBar = null;
        target.timeView = null;
        target.scoreBar = null;
        target.viewPager = null;
        target.incrScoreContainer = null;
        target.incrScoreView = null;

        // Dropping the reference marks the binder as used and stops it from holding the activity.
        this.target = null;
    }
}
