/*
 * Connects HistoryEpisodeView's fields to the views of its inflated layout, and clears them again.
 * The constructor looks up each id under the given root and assigns the result to the target's
 * field. Utils.findRequiredView and findRequiredViewAsType throw when an id is missing or has the
 * wrong type, naming the field from the description string. unbind nulls every field and then the
 * target itself, so a second unbind throws IllegalStateException.
 */
package com.vallenix.truman.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class HistoryEpisodeView_ViewBinding<T extends HistoryEpisodeView> implements Unbinder {

    /**
     * Kept so unbind can reach the fields; a null target means the bindings are already cleared.
     */
    protected T target;

    /**
     * Must run on the main thread, after the layout under view has been inflated.
     */
    @UiThread
    public HistoryEpisodeView_ViewBinding(T target, View view) {

        this.target = target;

        target.labelBar = Utils.findRequiredViewAsType(view, R.id.label_bar, "field 'labelBar'", ViewGroup.class);
        target.paddingView = Utils.findRequiredView(view, R.id.v_padding, "field 'paddingView'");
        target.labelView = Utils.findRequiredViewAsType(view, R.id.label, "field 'labelView'", TextView.class);
        target.episodeContentContainer = Utils.findRequiredViewAsType(view, R.id.ll_episode_content, "field 'episodeContentContainer'", ViewGroup.class);
        target.avatarView = Utils.findRequiredViewAsType(view, 2131820792, "field 'avatarView'", ImageView.class);
        target.episodeNameView = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'episodeNameView'", TextView.class);
        target.teacherNameView = Utils.findRequiredViewAsType(view, 2131821459, "field 'teacherNameView'", TextView.class);
        target.watchProgressView = Utils.findRequiredViewAsType(view, R.id.watch_view, "field 'watchProgressView'", TextView.class);
        target.lectureNameBar = Utils.findRequiredViewAsType(view, R.id.ll_lecture_name, "field 'lectureNameBar'", ViewGroup.class);
        target.tagView = Utils.findRequiredViewAsType(view, R.id.tag_print_view, "field 'tagView'", TextView.class);
        target.lectureNameView = Utils.findRequiredViewAsType(view, 2131820918, "field 'lectureNameView'", TextView.class);
        target.materialContainer = Utils.findRequiredViewAsType(view, R.id.rl_bottom_material, "field 'materialContainer'", ViewGroup.class);
        target.materialIcon = Utils.findRequiredViewAsType(view, 2131821481, "field 'materialIcon'", ImageView.class);
        target.materialStatusView = Utils.findRequiredViewAsType(view, 2131822301, "field 'materialStatusView'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {

        // Read into a local so the null check and all the clearing act on the same reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.labelBar = null;
        target.paddingView = null;
        target.labelView = null;
        target.episodeContentContainer = null;
        target.avatarView = null;
        target.episodeNameView = null;
        target.teacherNameView = null;
        target.watchProgressView = null;
        target.lectureNameBar = null;
        target.tagView = null;
        target.lectureNameView = null;
        target.materialContainer = null;
        target.materialIcon = null;
        target.materialStatusView = null;

        // Nulling the target last is what makes a repeated unbind fail the check above.
        this.target = null;

    }

}
