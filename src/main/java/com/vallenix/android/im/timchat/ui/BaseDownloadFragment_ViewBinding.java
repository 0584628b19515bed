package com.vallenix.android.im.timchat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

import unnamed.R;
import butterknife.internal.Utils;

/**
 * Connects BaseDownloadFragment's eight package-visible view fields (containers, list, edit bar,
 * space text and edit buttons) to views found by id under the fragment's root view. unbind() sets
 * every one of them to null and drops the target, so calling it twice throws
 * IllegalStateException.
 */
public class BaseDownloadFragment_ViewBinding<T extends BaseDownloadFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseDownloadFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or has a different view type, so
    // fragment_download must provide all eight.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
    target.downloadContainer = Utils.findRequiredViewAsType(source, R.id.download_container, "field 'downloadContainer'", ViewGroup.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListViewWithLoadMore.class);
    target.editBar = Utils.findRequiredViewAsType(source, R.id.edit_delete_bar, "field 'editBar'", ViewGroup.class);
    target.spaceContainer = Utils.findRequiredViewAsType(source, R.id.space_container, "field 'spaceContainer'", ViewGroup.class);
    target.spaceView = Utils.findRequiredViewAsType(source, R.id.space_view, "field 'spaceView'", TextView.class);
    target.editSelectView = Utils.findRequiredViewAsType(source, R.id.edit_delete_select, "field 'editSelectView'", TextView.class);
    target.editDeleteView = Utils.findRequiredViewAsType(source, R.id.edit_delete_btn, "field 'editDeleteView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. That is reported as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainContainer = null;
    target.downloadContainer = null;
    target.listView = null;
    target.editBar = null;
    target.spaceContainer = null;
    target.spaceView = null;
    target.editSelectView = null;
    target.editDeleteView = null;

    // Dropping the target releases the fragment and makes any later unbind fail.
    this.target = null;
  }
}
