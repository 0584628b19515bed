/*
 * List view that accepts only a TreeViewAdapter and keeps it, so refreshTree can make it notify
 * its observers and the rows redraw from the current tree state.
 */
package com.vallenix.android.uni.ui.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.vallenix.android.common.ui.magic.MagicListView;

import unnamed.InvalidTreeAdapterException;
import unnamed.TreeViewAdapter;

public class TreeViewList extends MagicListView {
  private TreeViewAdapter<?> treeAdapter;

  public TreeViewList(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TreeViewList(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TreeViewList(Context context) {
    super(context);
  }

@Override
public void setAdapter(ListAdapter adapter) {
	if (adapter == null) {
        super.setAdapter(null);
        return;
    }

    // Any other non-null adapter throws InvalidTreeAdapterException before the base list sees it;
    // null clears the list but leaves the stored tree adapter as it was.
    if (!(adapter instanceof TreeViewAdapter)) {
        throw new InvalidTreeAdapterException(
                "The adapter is not of TreeViewAdapter type");
    }

    treeAdapter = (TreeViewAdapter) adapter;

    super.setAdapter(treeAdapter);
}

    /**
     * Redraws the rows from the adapter's current tree state.
     */
    public void refreshTree() {
        if (treeAdapter != null) {
            treeAdapter.notifyDataSetChanged();
        }
    }

}
