/*
 * Looks up EssaySearchActivity's search bar, tab layout and view pager by id in the given root
 * view and assigns them to the activity's fields, and unbind clears those fields again. Butter
 * Knife's findRequiredViewAsType throws when a view is missing or has another type.
 */
package com.vallenix.android.essay.feature.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.ui.tablayout.TabLayout;

import butterknife.internal.Utils;
import unnamed.R;

public class EssaySearchActivity_ViewBinding<T extends EssaySearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EssaySearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled last, so a second unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBar = null;
    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
