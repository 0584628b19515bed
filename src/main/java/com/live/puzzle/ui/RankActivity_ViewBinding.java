/*
 * Finds the seven views the ranking screen uses in the activity's root view and assigns them to
 * its fields: the list, the back button, the title and the signed-in user's row. unbind releases
 * them again. Construction has to happen on the UI thread before RankActivity touches any of these
 * fields.
 */
package com.live.puzzle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.puzzle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankActivity_ViewBinding<T extends RankActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RankActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another class makes this throw, so the bound layout must
        // define all seven ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.btnBack = null;
        target.tvTitle = null;
        target.tvIndex = null;
        target.ivAvatar = null;
        target.tvNick = null;
        target.tvBalance = null;

        this.target = null;
    }
}
