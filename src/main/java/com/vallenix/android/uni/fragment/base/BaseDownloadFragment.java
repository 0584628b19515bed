/*
 * A base screen for listing downloaded items with a storage summary and an edit mode for picking
 * items and deleting them. On each resume it asks the subclass to reload its data, then redraws:
 * the list or an empty hint, the storage line or the edit bar, and the edit button labels. The
 * editing flag and selectedCount are kept by subclasses and read here when redrawing. Clicks on
 * list rows, select-all and delete are passed to subclass hooks.
 */
package com.vallenix.android.uni.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.live.puzzle.R;

import unnamed.StorageUtil2;
import unnamed.UiUtils;

public abstract class BaseDownloadFragment extends BaseFragment {
    /**
     * Read from the "courseSetPrefix" argument; it defaults to an empty string when the key is
     * absent.
     */
    protected String courseSetPrefix;

    @ViewId(com.google.android.gms.R.id.main_container)
    protected ViewGroup mainContainer;
    @ViewId(R.id.list_view)
    protected ListViewWithLoadMore listView;
    @ViewId(R.id.download_container)
    protected ViewGroup downloadContainer;
    @ViewId(R.id.space_container)
    protected ViewGroup spaceContainer;
    @ViewId(R.id.space_view)
    protected TextView spaceView;

    @ViewId(R.id.edit_delete_bar)
    protected ViewGroup editBar;
    @ViewId(R.id.edit_delete_select)
    protected TextView editSelectView;
    @ViewId(R.id.edit_delete_btn)
    protected TextView editDeleteView;

    /**
     * Chooses between the storage bar and the edit bar in updateViews; subclasses change it and
     * then call updateViews.
     */
    protected boolean editing;
    /**
     * Number of items picked in edit mode; updateEditButtons compares it with getItemCount to
     * choose the labels.
     */
    protected int selectedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, for example with createArguments, because getArguments() is
        // dereferenced here without a null check.
        courseSetPrefix = getArguments().getString("courseSetPrefix", "");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Data is reloaded before the views are redrawn, so the counts and sizes shown come from
        // the fresh data.
        refreshData();
        updateViews();
    }

    @Override
    public void onViewsInflated() {
        super.onViewsInflated();

        listView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(position);
        });

        editSelectView.setOnClickListener(v -> {
            onSelectAllClick();
        });

        editDeleteView.setOnClickListener(v -> {
            onDeleteClick();
        });
    }

    public static Bundle createArguments(String courseSetPrefix) {
        Bundle bundle = new Bundle();
        bundle.putString("courseSetPrefix", courseSetPrefix);
        return bundle;
    }

    public abstract void refreshData();

    public abstract void onItemClick(int i);

    public void updateViews() {
        // With no items, the download area is hidden and the empty hint is shown in mainContainer;
        // the edit bar is then shown or hidden again by the editing flag just below.
        if (0 == getItemCount()) {
            downloadContainer.setVisibility(View.GONE);
            editBar.setVisibility(View.GONE);
            UiUtils.showEmptyView(mainContainer, (CharSequence) getEmptyHint());
        } else {
            downloadContainer.setVisibility(View.VISIBLE);
        }
        spaceContainer.setVisibility(editing ? View.GONE : View.VISIBLE);
        editBar.setVisibility(editing ? View.VISIBLE : View.GONE);
        updateEditButtons();
        updateSpaceView();
    }

    public abstract int getItemCount();

    public abstract long getTotalSize();

    public abstract String getSpaceFormat();

    public abstract String getEmptyHint();

    public abstract void onSelectAllClick();

    public abstract void onDeleteClick();

    /**
     * For example, with 3 of 5 items picked the delete button shows the delete_num text filled
     * with 3 and the other button reads select_all. With all 5 picked it reads select_none; with 0
     * items, 0 equals 0, so it also reads select_none.
     */
    protected void updateEditButtons() {
        if (0 == selectedCount) {
            editDeleteView.setText(getString(R.string.delete));
        } else {
            editDeleteView.setText(getString(R.string.delete_num, selectedCount));
        }
        if (selectedCount == getItemCount()) {
            editSelectView.setText(R.string.select_none);
        } else {
            editSelectView.setText(R.string.select_all);
        }
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * The subclass format string receives two values in order: the size of the downloads and the
     * free storage, each formatted by StorageUtil2.formatSize.
     */
    protected void updateSpaceView() {
        spaceView.setText(String.format(
                getSpaceFormat(),
                StorageUtil2.formatSize(getTotalSize()),
                StorageUtil2.formatSize(StorageUtil2.availableStorage())));
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_base_download, container, false);
    }
}
