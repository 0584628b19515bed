/*
 * Binds and releases the seven views of a PKRankListFragment. The constructor looks up the list,
 * the user card and its four fields, and the empty container by id, checks each type, and writes
 * it into the fragment's fields. unbind nulls the same seven fields and can succeed only once per
 * binding.
 */
package com.vallenix.android.module.pk.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

import unnamed.R;
import butterknife.internal.Utils;

public class PKRankListFragment_ViewBinding<T extends PKRankListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PKRankListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The list must be a ListViewWithLoadMore, since the fragment calls its loading and
        // load-more methods; a mismatched type throws here.
        target.rankListView = Utils.findRequiredViewAsType(source, R.id.rank_list, "field 'rankListView'", ListViewWithLoadMore.class);
        target.myRankCard = Utils.findRequiredViewAsType(source, R.id.my_rank_card, "field 'myRankCard'", ConstraintLayout.class);
        target.myAvatarView = Utils.findRequiredViewAsType(source, R.id.my_avatar, "field 'myAvatarView'", ImageView.class);
        target.myNameView = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myNameView'", TextView.class);
        target.myRankView = Utils.findRequiredViewAsType(source, R.id.my_rank, "field 'myRankView'", TextView.class);
        target.myWinCountView = Utils.findRequiredViewAsType(source, R.id.my_win_count, "field 'myWinCountView'", TextView.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so the second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rankListView = null;
        target.myRankCard = null;
        target.myAvatarView = null;
        target.myNameView = null;
        target.myRankView = null;
        target.myWinCountView = null;
        target.emptyContainer = null;

        this.target = null;
    }
}
