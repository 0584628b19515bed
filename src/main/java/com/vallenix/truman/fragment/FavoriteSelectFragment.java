/*
 * Shows a paged list of favorited episodes with a checkbox on each, lets the user check some or
 * all of them, and asks the server to delete the chosen favorites. Episodes come first from the
 * arguments and then page by page from a host-supplied EpisodeLoader. Each episode is wrapped in
 * an EpisodeFavoriteEntry held in items, which the adapter displays. The item-view listener,
 * toggleSelectAll and unfavoriteSelected share the selection state in selectedCount, selectAllMode
 * and allSelected, and updateFavoriteButton shows that count on the delete button. onViewsInflated
 * calls reload at once, so setEpisodeLoader must be called before the views are inflated if the
 * first server page is to be fetched.
 */
package com.vallenix.truman.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.truman.ui.adapter.EpisodeFavoriteItemView;
import com.vallenix.truman.ui.adapter.EpisodeFavoriteItemView.EpisodeFavoriteEntry;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ApiCallException;
import unnamed.ApiRequest;
import unnamed.DeleteAllFavoriteEpisodesApi;
import unnamed.DeleteFavoriteEpisodesApi;
import unnamed.DefaultApplication;
import unnamed.EmptyCallback;
import unnamed.OnLoadMoreListener;
import unnamed.UserManager2;
import unnamed.ViewListAdapter;

/**
 * 收藏管理
 */
public class FavoriteSelectFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter. As a copy-on-write list, each loop over it walks a
     * snapshot, so entries added or removed by callbacks do not disturb an iteration already
     * running.
     */
    private CopyOnWriteArrayList<EpisodeFavoriteEntry> items;
    private RightClickHandler rightClickHandler;
    private EpisodeLoader episodeLoader;
    private EpisodeAdapter adapter;
    /**
     * Total favorites reported by the last page response. Select-all counts use it rather than
     * items.size(), so it can exceed the number of loaded entries.
     */
    private int totalCount;
    private LinearLayout headerView;
    private String courseSetPrefix;
    /**
     * Count shown on the delete button. In select-all mode it includes server items that are not
     * loaded yet.
     */
    private int selectedCount = 0;
    /**
     * Set by select-all. While set, entries loaded later start checked, and deletion sends the
     * unchecked ids instead of the checked ones.
     */
    private boolean selectAllMode = false;
    /**
     * Drives the select-all/select-none label. It is cleared as soon as any loaded entry is found
     * unchecked, while selectAllMode stays set.
     */
    private boolean allSelected = false;

    @ViewId(R.id.edit_delete_bar)
    private ViewGroup editBar;
    @ViewId(R.id.edit_delete_select)
    private TextView tvSelect;
    @ViewId(R.id.edit_delete_btn)
    private TextView tvFavorite;
    /**
     * Bound to the same view id as editBar, so both fields refer to one view.
     */
    @ViewId(R.id.edit_delete_bar)
    private LinearLayout groupDeleteBar;
    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;
    @ViewId(R.id.ke_titlebar)
    private TitleBar titleBar;
    private ArrayList<Episode> episodes = new ArrayList<>();

    private EpisodeFavoriteItemView.FavoriteItemStatusListener statusListener = new EpisodeFavoriteItemView.FavoriteItemStatusListener() {
        @Override
        public void onItemChanged(EpisodeFavoriteItemView view) {
            // Recounts the checked entries from scratch on every change rather than adjusting the
            // count by one.
            selectedCount = 0;
            for (EpisodeFavoriteEntry fav : items) {
                if (fav.isChecked()) {
                    selectedCount++;
                } else {
                    allSelected = false;
                    tvSelect.setText(getResources().getString(R.string.select_all));
                }
            }
            if (selectAllMode) {
                // Unloaded items count as selected here. With totalCount 50, 20 loaded and 18
                // checked, selectedCount = 50 - (20 - 18) = 48.
                selectedCount = totalCount - (items.size() - selectedCount);
            }
            updateFavoriteButton();
        }
    };

    /**
     * Stores the data under the same keys that restoreState and onSaveInstanceState use.
     */
    public static FavoriteSelectFragment newInstance(String prefix,
            ArrayList<Episode> episodes) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("episodeList", episodes);
        arguments.putString("keCourseSetPrefix", prefix);
        FavoriteSelectFragment fragment = new FavoriteSelectFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence. savedInstanceState is read only when no arguments were set.
        if (getArguments() != null) {
            restoreState(getArguments());
        } else {
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
        }
        // items is rebuilt from episodes on every onCreate, so the checked states of entries are
        // not carried across recreation.
        items = new CopyOnWriteArrayList<>();
        addItems(episodes);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the initial episode list is saved. Pages fetched later live only in items and are
        // fetched again after recreation.
        outState.putParcelableArrayList("episodeList", episodes);
        outState.putString("keCourseSetPrefix", courseSetPrefix);
    }

    private void restoreState(Bundle savedInstanceState) {
        // A missing key leaves episodes or courseSetPrefix null. addItems returns early on a null
        // list.
        episodes = savedInstanceState.getParcelableArrayList("episodeList");
        courseSetPrefix = savedInstanceState.getString("keCourseSetPrefix");
    }

    private void addItems(List<Episode> episodes) {
        if (episodes == null || episodes.size() == 0) {
            return;
        }
        try {
            // The returned id is not used. If getUserIdOrThrow throws, the exception is printed
            // and no entry is added.
            UserManager2.getInstance().getUserIdOrThrow();
        } catch (DefaultApplication e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }
        for (Episode episode : episodes) {
            EpisodeFavoriteEntry entry =
                    new EpisodeFavoriteEntry(episode);
            entry.setStatus(0);
            //如果当前是全选模式，新加入的entry要选中
            if (selectAllMode) {
                entry.setChecked(true);
            }
            this.items.add(entry);
        }
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.lecture_favorite_select, viewGroup, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        editBar.setVisibility(View.VISIBLE);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // The handler gets first refusal. The fragment's own handling runs when no handler
                // is set or the handler does not intercept, and handleRightClick then calls that
                // handler's fallback.
                if (rightClickHandler != null ? !rightClickHandler.isRightClickIntercepted() : true) {
                    handleRightClick();
                }
            }
        });
        // Inflated with a null parent, so layout params from the layout's root element are not
        // applied.
        headerView = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_list_favorite_entry_footview, null);
        listView.setLoading(false);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        adapter = new EpisodeAdapter(getActivity());
        adapter.addHeaderView(headerView);
        adapter.addFooterView(headerView);
        // Given items before any server page arrives, so episodes passed in the arguments show at
        // once.
        adapter.replaceItems(items);
        listView.setAdapter(adapter);

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        tvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfavoriteSelected();
            }
        });
        // Swallows clicks so they do not reach the list below
        groupDeleteBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        reload();
    }

    private void loadNextPage() {
        // With no loader there is nothing to page through, so the load-more footer is dropped.
        if (episodeLoader == null) {
            listView.removeLoadMoreView();
            return;
        }

        listView.setLoading(true);
        // The offset is the number of entries already held, so with 40 loaded the request asks for
        // offset 40, limit 20. After a deletion shrinks items, the offset shrinks with it.
        ApiRequest request = episodeLoader.loadEpisodes(items.size(), 20);

        request.setCallback(new EmptyCallback() {
            @Override
            public void onSuccess(Object data) {
                handleEpisodes((List<Episode>) data);
            }

            public void handleEpisodes(List<Episode> episodes) {
                super.onSuccess(episodes);
                totalCount = request.getTotal();
                // An empty page ends paging by removing the load-more view. A failure only clears
                // the loading flag, so loading more can be tried again.
                if (episodes == null || episodes.size() == 0) {
                    listView.removeLoadMoreView();
                } else {
                    addItems(episodes);
                    refreshAdapter();
                    listView.setLoading(false);
                    listView.setOnLoadMoreListener(
                            new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    loadNextPage();
                                }
                            });
                }
            }

            @Override
            public void onFailed(ApiCallException e) {
                super.onFailed(e);
                listView.setLoading(false);
            }
        });
        request.call(getFbActivity());
    }

    /**
     * Which branch runs depends on allSelected. Checking everything also sets selectAllMode and
     * sets the count to totalCount, so 20 loaded out of 50 shows 50.
     */
    public void toggleSelectAll() {
        if (allSelected) {
            for (EpisodeFavoriteEntry favoriteEntry : this.items) {
                favoriteEntry.setChecked(false);
            }
            allSelected = false;
            selectAllMode = false;
            selectedCount = 0;
            tvSelect.setText(getResources().getString(R.string.select_all));
        } else {
            for (EpisodeFavoriteEntry favoriteEntry : this.items) {
                favoriteEntry.setChecked(true);
            }
            allSelected = true;
            selectAllMode = true;
            selectedCount = totalCount;
            tvSelect.setText(getResources().getString(R.string.select_none));
        }
        // Entries were changed directly rather than through their item views, so the adapter must
        // redraw to show the new checkbox states.
        refreshAdapter();
        updateFavoriteButton();
    }

    public void unfavoriteSelected() {
        List<EpisodeFavoriteEntry> selectedEntries = new ArrayList<>();
        List<Long> selectedIds = new ArrayList<>();
        List<Long> unselectedIds = new ArrayList<>();
        // Normal mode sends the ids of the checked loaded entries.
        if (!selectAllMode) {
            for (EpisodeFavoriteEntry item : items) {
                if (item.isChecked()) {
                    selectedIds.add(Long.valueOf(item.getEpisode().getId()));
                    selectedEntries.add(item);
                }
            }

            new DeleteFavoriteEpisodesApi(courseSetPrefix, selectedIds) {
                @Override
                protected void onSuccess(Object result) {
                    handleResult((Boolean) result);
                }

                protected void handleResult(Boolean result) {
                    super.onSuccess(result);
                    selectedCount = 0;
                    // Only on success are the deleted entries dropped locally. reload then fetches
                    // from the new, smaller items.size(), so the next page follows the remaining
                    // entries.
                    items.removeAll(selectedEntries);
                    reload();
                }
            }.call(getFbActivity());
        } else {
            // In select-all mode the server is told which episodes to keep
            for (EpisodeFavoriteEntry item : items) {
                if (!item.isChecked()) {
                    // Example: with 20 loaded and 2 unchecked, the request carries just those 2
                    // ids, and after success the 18 checked entries are removed from items.
                    unselectedIds.add(Long.valueOf(item.getEpisode().getId()));
                } else {
                    selectedEntries.add(item);
                }
            }
            new DeleteAllFavoriteEpisodesApi(courseSetPrefix, unselectedIds) {
                @Override
                protected void onSuccess(Object result) {
                    handleResult((Boolean) result);
                }

                protected void handleResult(Boolean result) {
                    super.onSuccess(result);
                    selectedCount = 0;
                    items.removeAll(selectedEntries);
                    reload();
                }
            }.call(getFbActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setRightClickHandler(RightClickHandler rightClickHandler) {
        this.rightClickHandler = rightClickHandler;
    }

    public void setEpisodeLoader(EpisodeLoader episodeLoader) {
        this.episodeLoader = episodeLoader;
    }

    /**
     * Does nothing when no handler is set.
     */
    public void handleRightClick() {
        if (rightClickHandler != null) {
            rightClickHandler.onRightClickFallback();
        }
    }

    /**
     * The page fetch is asynchronous. The adapter and button therefore reflect the current items
     * at once, and the adapter is refreshed again when the page arrives. resetSelectionIfEmpty
     * runs before updateFavoriteButton so both see the cleared state.
     */
    private void reload() {
        loadNextPage();
        refreshAdapter();
        resetSelectionIfEmpty();
        updateFavoriteButton();
    }

    private void refreshAdapter() {
        // The adapter is given the current list before it is told to redraw.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    public static interface RightClickHandler {
        boolean isRightClickIntercepted();

        void onRightClickFallback();
    }

    /**
     * Supplies the request for one page. loadNextPage reads getTotal into totalCount and casts the
     * success data to a list of Episode.
     */
    public static interface EpisodeLoader {
        ApiRequest loadEpisodes(int offset, int limit);
    }

    public class EpisodeAdapter extends ViewListAdapter<EpisodeFavoriteEntry> {
        public EpisodeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.view_list_episode_favorite_item;
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View child, ViewGroup parent) {
            // The item view is built in code, so the inflater and recycled view passed in are not
            // used.
            EpisodeFavoriteItemView item = new EpisodeFavoriteItemView(getActivity());
            item.setStatusListener(statusListener);
            return item;
        }

        @Override
        protected void bindItemView(int position, View itemView) {
            EpisodeFavoriteItemView itemView1 = (EpisodeFavoriteItemView) itemView;
            // Setting the listener again on each bind keeps every recycled view reporting to this
            // fragment's listener.
            itemView1.setStatusListener(statusListener);
            itemView1.bind(getItem(position));
        }
    }

    /**
     * Clears both select-all flags once no entries remain, for example after everything loaded was
     * deleted. selectedCount is left to the caller.
     */
    public void resetSelectionIfEmpty() {
        if (items.size() == 0) {
            this.allSelected = false;
            this.selectAllMode = false;
            tvSelect.setText(getResources().getString(R.string.select_all));
        }
    }

    public void updateFavoriteButton() {
        // With nothing selected the button is disabled and shows the plain label. Otherwise the
        // count is appended in full-width parentheses, for example label（3）.
        if (selectedCount == 0) {
            this.tvFavorite.setEnabled(false);
            tvFavorite.setText(getResources().getString(R.string.favorite_label));
        } else {
            this.tvFavorite.setEnabled(true);
            tvFavorite.setText(getResources().getString(R.string.favorite_label) + "（"
                    + selectedCount + "）");
        }
    }
}
