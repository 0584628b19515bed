/*
 * Binds the search screen's views into LectureSearchActivity fields and clears them again. The
 * constructor looks up each view by id in the given root and casts it to the field's type, failing
 * when a view is missing or has another type. unbind nulls the same five fields and may run only
 * once, since a second call finds the target already cleared and throws.
 */
package com.vallenix.truman.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.truman.ui.container.HotSearchWordsFlowLayout;
import com.live.puzzle.R;

import butterknife.internal.Utils;

public class LectureSearchActivity_ViewBinding<T extends LectureSearchActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public LectureSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
        target.emptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'emptyContainer'", LinearLayout.class);
        target.hotSearchContainer = Utils.findRequiredViewAsType(source, R.id.hot_search_container, "field 'hotSearchContainer'", LinearLayout.class);
        target.hotSearchWordsFlowLayout = Utils.findRequiredViewAsType(source, R.id.hot_search_words, "field 'hotSearchWordsFlowLayout'", HotSearchWordsFlowLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewWithLoadMore.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchBar = null;
        target.emptyContainer = null;
        target.hotSearchContainer = null;
        target.hotSearchWordsFlowLayout = null;
        target.listView = null;

        this.target = null;
    }
}
