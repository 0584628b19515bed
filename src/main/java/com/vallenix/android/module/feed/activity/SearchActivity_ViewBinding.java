/*
 * Binds the search bar, container and list of the search screen into a SearchActivity by id.
 * unbind sets those three fields and the target back to null, and a second call throws because the
 * target is then already null.
 */
package com.vallenix.android.module.feed.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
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

    // A missing id or a view of another type makes the lookup throw, with the quoted field name in
    // its message.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.article_search_bar, "field 'searchBar'", SearchBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.article_search_container, "field 'container'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.article_search_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBar = null;
    target.container = null;
    target.listView = null;

    this.target = null;
  }
}
