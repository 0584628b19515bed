/*
 * Base fragment for a list of downloaded items, with an edit mode for selecting and deleting items
 * and a storage summary. Subclasses supply the data, sizes, strings and actions through the
 * abstract methods. This class binds the views in onViewCreated, sends list and edit-bar clicks to
 * those methods, and on every resume calls loadData and then updateView. Subclasses keep editMode
 * and selectedCount up to date, and updateView shows or hides the containers and bars from them.
 */
package com.vallenix.android.im.timchat.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;

import unnamed.R;
import unnamed.StorageUtil;
import unnamed.UiUtils;

public abstract class BaseDownloadFragment extends FbFragment {
    @BindView(R.id.main_container)
    ViewGroup mainContainer;
    @BindView(R.id.download_container)
    ViewGroup downloadContainer;
    @BindView(R.id.list_view)
    ListViewWithLoadMore listView;
    @BindView(R.id.edit_delete_bar)
    ViewGroup editBar;
    @BindView(R.id.space_container)
    ViewGroup spaceContainer;
    @BindView(R.id.space_view)
    TextView spaceView;
    @BindView(R.id.edit_delete_select)
    TextView editSelectView;
    @BindView(R.id.edit_delete_btn)
    TextView editDeleteView;

    protected boolean editMode;
    protected int selectedCount;
    protected String courseSetPrefix;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless a bundle was set, so the fragment must be created with
        // newArguments. A bundle without the key gives "".
        courseSetPrefix = getArguments().getString("courseSetPrefix", "");
    }

    /**
     * Builds the bundle read in onCreate, using the same "courseSetPrefix" key.
     */
    public static Bundle newArguments(String courseSetPrefix) {
        Bundle bundle = new Bundle();
        bundle.putString("courseSetPrefix", courseSetPrefix);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // This runs right after loadData returns and reads getItemCount, so the counts shown are
        // whatever loadData has set by then.
        updateView();
    }

    protected void updateView() {
        // With no items the list and edit bar are hidden and the empty view is shown. The lines
        // below still run, so in edit mode the edit bar is shown again.
        if (getItemCount() == 0) {
            downloadContainer.setVisibility(View.GONE);
            editBar.setVisibility(View.GONE);
            UiUtils.showEmptyView(mainContainer, getEmptyTip());
        } else
            downloadContainer.setVisibility(View.VISIBLE);

        spaceContainer.setVisibility(editMode? View.GONE : View.VISIBLE);
        editBar.setVisibility(editMode? View.VISIBLE : View.GONE);
        updateEditButtons();
        updateSpaceText();
    }

    protected void updateEditButtons() {
        // For example, three selected items show the delete_num text filled with 3.
        if (selectedCount == 0)
            editDeleteView.setText(getString(R.string.delete));
        else
            editDeleteView.setText(getString(R.string.delete_num, selectedCount));
        // When every item is selected the button offers select_none, otherwise select_all. With
        // zero items and zero selected it shows select_none.
        if (selectedCount == getItemCount())
            editSelectView.setText(R.string.select_none);
        else
            editSelectView.setText(R.string.select_all);
    }

    public boolean isEditMode() {
        return editMode;
    }

    protected void updateSpaceText() {
        // getSpaceFormat must hold two string placeholders: the formatted total size of the
        // downloads, then the formatted free storage.
        spaceView.setText(String.format(getSpaceFormat(), StorageUtil.formatSize(getTotalSize()),
                StorageUtil.formatSize(StorageUtil.getAvailableStorage())));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound before the listeners below use them. Any method that touches the
        // views must run after this.
        ButterKnife.bind(this, view);
        listView.setOnItemClickListener((parent, itemView, position, id) -> onItemClicked(position));
        editSelectView.setOnClickListener(v -> onSelectAllClick());
        editDeleteView.setOnClickListener(v -> onDeleteClick());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    protected abstract void loadData();
    protected abstract void onItemClicked(int position);
    public abstract int getItemCount();
    protected abstract long getTotalSize();
    protected abstract String getSpaceFormat();
    protected abstract String getEmptyTip();
    protected abstract void onSelectAllClick();
    protected abstract void onDeleteClick();
}
