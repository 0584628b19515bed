/*
 * Binds the three views that SearchActivity marks with BindView, looking each one up by id in the
 * source view and casting it to the field's type. Unbind clears them again.
 */
package com.vallenix.android.moment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.SearchBar;

import unnamed.R;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has the wrong type, and
        // names the field in the message.
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'container'", RelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchBar = null;
        target.container = null;
        target.listView = null;

        this.target = null;
    }
}
