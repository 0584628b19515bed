/*
 * Looks up twelve views of the ranking header by id inside a given root view, casts each one to
 * its expected type and stores it on a RankActivity.HeaderViewHolder. unbind later sets those same
 * twelve fields back to null. The constructor must run on the UI thread before the holder's fields
 * are read, and unbind may run only once per binding.
 */
package com.live.puzzle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.puzzle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankActivity$HeaderViewHolder_ViewBinding<T extends RankActivity.HeaderViewHolder> implements Unbinder {
    /**
     * Holder whose fields are written here; it becomes null once unbind has run, which is how a
     * second unbind is detected.
     */
    protected T target;

    @UiThread
    public RankActivity$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, so the
        // header layout must contain all twelve ids; the quoted field name only labels that error.
        target.ivAvatar2 = Utils.findRequiredViewAsType(source, R.id.ivAvatar2, "field 'ivAvatar2'", CircleImageView.class);
        target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", CircleImageView.class);
        target.tvNick2 = Utils.findRequiredViewAsType(source, R.id.tvNick2, "field 'tvNick2'", TextView.class);
        target.tvBalance2 = Utils.findRequiredViewAsType(source, R.id.tvBalance2, "field 'tvBalance2'", TextView.class);
        target.ivAvatar1 = Utils.findRequiredViewAsType(source, R.id.ivAvatar1, "field 'ivAvatar1'", CircleImageView.class);
        target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", CircleImageView.class);
        target.tvNick1 = Utils.findRequiredViewAsType(source, R.id.tvNick1, "field 'tvNick1'", TextView.class);
        target.tvBalance1 = Utils.findRequiredViewAsType(source, R.id.tvBalance1, "field 'tvBalance1'", TextView.class);
        target.ivAvatar3 = Utils.findRequiredViewAsType(source, R.id.ivAvatar3, "field 'ivAvatar3'", CircleImageView.class);
        target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", CircleImageView.class);
        target.tvNick3 = Utils.findRequiredViewAsType(source, R.id.tvNick3, "field 'tvNick3'", TextView.class);
        target.tvBalance3 = Utils.findRequiredViewAsType(source, R.id.tvBalance3, "field 'tvBalance3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared in the same order they were bound, so the holder keeps no reference
        // to any header view afterward.
        target.ivAvatar2 = null;
        target.iv2 = null;
        target.tvNick2 = null;
        target.tvBalance2 = null;
        target.ivAvatar1 = null;
        target.iv1 = null;
        target.tvNick1 = null;
        target.tvBalance1 = null;
        target.ivAvatar3 = null;
        target.iv3 = null;
        target.tvNick3 = null;
        target.tvBalance3 = null;

        this.target = null;
    }
}
