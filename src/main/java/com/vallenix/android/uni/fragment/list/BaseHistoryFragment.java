/*
 * Shows a course's keypoints for one filter as a pinned-section tree, and subclasses supply the
 * loader id, filter, empty tip and click action. onActivityCreated reads the category id and
 * starts the loader. The loader fetches keypoints from KeypointCache, prunes them with a predicate
 * and stores them in the keypoints field, and then onPostLoad builds a fresh adapter over them.
 * Subclasses call applyThemeIfEnabled(true) to request a refresh, which onResume carries out
 * through reload once the first load has finished. Selection changes are saved to KeypointCache
 * under a key built from the category name, course id and category id.
 */
package com.vallenix.android.uni.fragment.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.fragment.base.BaseCourseFragment;
import com.vallenix.android.uni.ui.list.HistoryItemView;
import com.vallenix.android.uni.ui.treeview.PinnedSectionTreeViewList;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.ComponentContext;
import unnamed.DataLoaderCallback;
import unnamed.AppLogger;
import unnamed.HistoryKeypointAdapter;
import unnamed.KeypointCache;
import unnamed.KeypointListAdapter;
import unnamed.TreeViewAdapter;
import unnamed.CollectionUtil;

public abstract class BaseHistoryFragment extends BaseCourseFragment implements BroadcastRegistry.OnBroadcastListener {

    /**
     * Latest loaded keypoints; the loader reads this field as its cached data and writes it in
     * onDataLoaded, and reload sets it to null.
     */
    protected List<QKeypoint> keypoints;
    @ViewId(R.id.tree_view)
    protected PinnedSectionTreeViewList treeView;
    /**
     * Read from the hosting activity's "category_id" intent extra, 0 when absent; it is part of
     * the tree cache key.
     */
    private int categoryId;
    private KeypointListAdapter keypointAdapter = null;
    /**
     * Set through applyThemeIfEnabled, cleared by reload and checked in onResume.
     */
    private boolean needRefresh;
    /**
     * True from onActivityCreated until the first onPostLoad; while true, loads show the loading
     * view and onResume does not reload.
     */
    private boolean firstCreate;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130969138, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstCreate = true;
        categoryId = getActivity().getIntent().getIntExtra("category_id", 0);
        initLoad(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh requested before the first load completes stays pending until a resume that
        // comes after that load.
        if (!firstCreate && needRefresh) {
            reload();
        }

    }

    protected void applyThemeIfEnabled(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Nulling keypoints first makes getCachedData return null for the restarted loader; the
     * pending flag is cleared after the restart is requested.
     */
    protected void reload() {
        keypoints = null;
        lifecycleDelegate.getLoaderManager().restartLoader(getLoaderId(), null, loader);
        needRefresh = false;
    }

    protected DataLoaderCallback<List<QKeypoint>> loader = new DataLoaderCallback<List<QKeypoint>>() {

        @Override
        protected void onDataLoaded(List<QKeypoint> data) {
            setKeypoints(data);
        }

        @Override
        protected List<QKeypoint> getCachedData() {
            return getKeypoints();
        }

        @Override
        protected List<QKeypoint> loadData() throws Exception {
            return loadKeypoints();
        }

        @Override
        protected ComponentContext getContext() {
            return lifecycleDelegate;
        }

        @Override
        protected Class<? extends FbProgressDialogFragment> getDialogClass() {
            return null;
        }

        @Override
        protected void onReloadStart() {
            hideEmptyView();
            // Only the first load shows the loading view; later reloads leave the current tree
            // attached until onPostLoad replaces its adapter.
            if (firstCreate) {
                AppLogger.debug(BaseHistoryFragment.this, "first create ? " + firstCreate);
                showLoading();
            }
        }

        @Override
        protected void onLoading(boolean loading) {
            hideLoading();
            // Hides the loading view in every case, and shows the failure tip only when passed
            // false.
            if (!loading) {
                showMessage(getString(R.string.empty_tip_failed));
            }
        }

        protected List<QKeypoint> loadKeypoints() throws Exception {
            // Runs from loadData, so the fetch and the pruning both happen before onDataLoaded
            // stores the list.
            List<QKeypoint> list = KeypointCache.getInstance().fetchKeypoints(getCourseId(), getFilter());
            filterKeypoints(list);
            return list;
        }

        protected void setKeypoints(List<QKeypoint> keypoints) {
            BaseHistoryFragment.this.keypoints = keypoints;
        }

        protected List<QKeypoint> getKeypoints() {
            return BaseHistoryFragment.this.keypoints;
        }

        @Override
        protected void onPostLoad() {
            // Builds the tree from the field set by onDataLoaded, then ends the first-create phase
            // so later loads skip the loading view and onResume may reload.
            populateTree(keypoints);
            firstCreate = false;
        }
    };

    private void initLoad(Bundle savedInstanceState) {
        lifecycleDelegate.getLoaderManager().initLoader(getLoaderId(), savedInstanceState, loader);

    }

    /**
     * The predicate is true for entries that are non-null, have a positive count and are not
     * hidden. It is applied to the top-level list through CollectionUtil.removeIf and then to the
     * children of each keypoint left in the list.
     */
    private void filterKeypoints(List<QKeypoint> keypoints) {
        CollectionUtil.Predicate<QKeypoint> predicate = new CollectionUtil.Predicate<QKeypoint>() {
            @Override
            public boolean test(QKeypoint keypoint) {
                return keypoint != null && keypoint.getCount() > 0 && !keypoint.isHidden();
            }
        };
        CollectionUtil.removeIf(keypoints, predicate);
        for (QKeypoint keypoint : keypoints) {
            filterChildren(keypoint, predicate);
        }
    }

    /**
     * Depth-first: grandchildren are pruned before a child's own array is rebuilt, and a null
     * children array is left as it is.
     */
    private void filterChildren(QKeypoint keypoint, CollectionUtil.Predicate<QKeypoint> predicate) {
        if (keypoint.getChildren() != null) {
            for (QKeypoint child : keypoint.getChildren()) {
                filterChildren(child, predicate);
            }
            // The array is copied into an ArrayList because the list from Arrays.asList is
            // fixed-size and cannot have elements removed; the pruned list is written back as a
            // new array.
            List<QKeypoint> children = new ArrayList<QKeypoint>(Arrays.asList(keypoint.getChildren()));
            CollectionUtil.removeIf(children, predicate);
            keypoint.setChildren(children.toArray(new QKeypoint[children.size()]));
        }
    }

    protected void populateTree(List<QKeypoint> list) {
        // A null or empty list shows the subclass's empty tip, but the adapter is still built and
        // attached.
        if (CollectionUtil.isEmpty((Collection) list)) {
            showMessage(getEmptyTip());
        } else {
            hideEmptyView();
        }
        // A new adapter is created on every load, and the callbacks below read the field, so they
        // always save through the adapter currently shown.
        keypointAdapter = new HistoryKeypointAdapter(getActivity());
        String treeCacheKey = KeypointCache.buildTreeCacheKeyWithExtra(getCategoryName(), getCourseId(), categoryId);

        keypointAdapter.setItemsAndRegister(list, treeCacheKey);
        keypointAdapter.setItemCallbacks(new TreeViewAdapter.ItemCallbacks<Keypoint>() {
            @Override
            public void onItemSelected(int cnt) {
                String treeCacheKey = KeypointCache.buildTreeCacheKeyWithExtra(getCategoryName(), getCourseId(),
                        categoryId);
                KeypointCache.getInstance().saveKeypointIds(treeCacheKey, keypointAdapter);
            }

            @Override
            public void onItemUnselected(int cnt) {
                String treeCacheKey = KeypointCache.buildTreeCacheKeyWithExtra(getCategoryName(), getCourseId(),
                        categoryId);
                KeypointCache.getInstance().saveKeypointIds(treeCacheKey, keypointAdapter);
            }
        });
        treeView.setAdapter(keypointAdapter);
        treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are expected to be HistoryItemView instances that carry their keypoint.
                onKeypointClick(((HistoryItemView) view).getKeypoint());
            }
        });
    }

    /**
     * Defaults to the filter's name; it feeds the tree cache key, so an override keeps its stored
     * selections separate.
     */
    protected String getCategoryName() {
        return getFilter().name;
    }

    protected abstract void onKeypointClick(QKeypoint kp);

    protected abstract ListCategoriesApi.Filter getFilter();

    protected abstract int getLoaderId();

    protected abstract String getEmptyTip();
}
