/*
 * Connects HistoryEpisodesListActivity's bound views: the constructor looks up main_container and
 * list_view under the given root and assigns them to the target's fields. unbind nulls both fields
 * and drops the target, and calling unbind a second time throws IllegalStateException.
 */
package com.vallenix.truman.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.google.android.gms.R;

import butterknife.internal.Utils;

public class HistoryEpisodesListActivity_ViewBinding<T extends HistoryEpisodesListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HistoryEpisodesListActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mainContainer = Utils.findRequiredViewAsType(view, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
        t.listView = Utils.findRequiredViewAsType(view, R.id.list_view, "field 'listView'", ListViewWithLoadMore.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // target is null only after a previous unbind.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mainContainer = null;
            t.listView = null;
            this.target = null;
        }
    }
}
