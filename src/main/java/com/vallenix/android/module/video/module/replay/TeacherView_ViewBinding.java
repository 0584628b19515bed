/*
 * Butter Knife binding for TeacherView. The constructor resolves the six @BindView fields under
 * source, throwing with the quoted field name if an id is absent or the view has the wrong class,
 * and unbind nulls them again. ButterKnife.bind(this) in TeacherView.init runs this constructor,
 * with the view itself as both target and source.
 */
package com.vallenix.android.module.video.module.replay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.RatingBar;

import butterknife.internal.Utils;
import unnamed.R;

public class TeacherView_ViewBinding<T extends TeacherView> implements Unbinder {
    protected T target;

    @UiThread
    public TeacherView_ViewBinding(T target, View source) {
        this.target = target;

        target.avatarView = Utils.findRequiredViewAsType(source, R.id.replays_teacher_avatar, "field 'avatarView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.replays_teacher_name, "field 'nameView'", TextView.class);
        target.briefView = Utils.findRequiredViewAsType(source, R.id.replays_teacher_brief, "field 'briefView'", TextView.class);
        // RatingBar here is the app's own class, not android.widget.RatingBar, so the layout must
        // declare that type for the cast to pass.
        target.scoreBar = Utils.findRequiredViewAsType(source, R.id.replays_teacher_score_bar, "field 'scoreBar'", RatingBar.class);
        target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.replays_teacher_score_text, "field 'scoreTextView'", TextView.class);
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.replays_teacher_desc, "field 'descTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind; target is cleared at the end so this check trips on any
        // later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.avatarView = null;
        target.nameView = null;
        target.briefView = null;
        target.scoreBar = null;
        target.scoreTextView = null;
        target.descTextView = null;

        this.target = null;
    }
}
