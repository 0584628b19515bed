/*
 * Binds the activity's content container, title bar and list view from a source view, and clears
 * them again on unbind. The constructor looks up each id as a required view of the given type, so
 * a missing or mistyped view fails at binding time. unbind can run only once, because a second
 * call finds target null and throws.
 */
package com.vallenix.android.uni.feature.member.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class MemberEpisodeListActivity_ViewBinding<T extends MemberEpisodeListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MemberEpisodeListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewWithLoadMore.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentContainer = null;
        target.titleBar = null;
        target.listView = null;

        // Clearing target marks this binding as spent for later unbind calls.
        this.target = null;
    }
}
