/*
 * Shows a paged list of past PK records for the course taken from the route path, and opens the
 * result page for a record when it is tapped. onCreate sets up the adapter and click handling,
 * then calls loadHistory, which asks PKHistoryListApi for 20 records starting at the cursor field.
 * Each success appends the page and stores the returned cursor for the next request. It then
 * either keeps the load-more listener or removes the load-more view. refreshList and showEmptyView
 * share one rule: the empty view replaces the container's content only while the adapter holds no
 * items.
 */
package com.vallenix.android.module.pk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.pk.api.PKHistoryListApi;
import com.vallenix.android.module.pk.data.PKHistoryInfo;
import com.vallenix.android.module.pk.ui.PKHistoryItemView;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.CollectionUtil;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

@Route("/{course}/pk/history")
public class PKHistoryActivity extends BaseActivity {
    /**
     * Paging position sent with the next request. It starts at 0 for the first page and is
     * overwritten with the server's cursor after each successful load, so a negative value marks
     * the last page.
     */
    private int cursor = 0;
    private HistoryAdapter adapter;

    @BindView(R.id.main_container)
    ViewGroup mainContainer;
    @BindView(R.id.history_list)
    ListViewWithLoadMore listView;

    @PathVariable
    private String course;

    @Override
    protected int getLayoutId() {
        return R.layout.pk_activity_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListView();
        loadHistory();
    }

    private void setupListView() {
        adapter = new HistoryAdapter(getActivity());
        // Starts the adapter with an empty list so that getDataCount is 0 and later pages can be
        // appended with addItems.
        adapter.replaceItems(new ArrayList<PKHistoryInfo>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PKHistoryInfo historyInfo = adapter.getItem(position);
            // Passes the record's four ids to the result route, with from fixed at 2.
            Router.getInstance().open(
                    getActivity(),
                    new RouteRequest.Builder()
                            .setUrl(String.format("/%s/pk/result", course))
                            .putParam("pkId", historyInfo.getPkId())
                            .putParam("pkType", historyInfo.getPkType())
                            .putParam("exerciseId", historyInfo.getExerciseId())
                            .putParam("sheetId", historyInfo.getSheetId())
                            .putParam("from", 2)
                            .build()
            );
        });
    }

    private void loadHistory() {
        // Marks the list as loading before the request; only a non-null success clears it.
        listView.setLoading(true);
        new PKHistoryListApi(course, cursor, 20) {
            @Override
            protected void onSuccess(PKHistoryListApi.ApiResult result) {
                super.onSuccess(result);
                // A null result leaves the loading state set, and shows the empty view only if
                // nothing was loaded before.
                if (result == null) {
                    showEmptyView();
                    return;
                }
                listView.setLoading(false);
                final int cursor = result.getCursor();
                // a negative cursor means there is nothing more to load
                if (cursor < 0) {
                    listView.removeLoadMoreView();
                } else {
                    // A later scroll to the end calls loadHistory again with the cursor stored
                    // below.
                    listView.setOnLoadMoreListener(PKHistoryActivity.this::loadHistory);
                }
                List<PKHistoryInfo> datas = result.getDatas();
                if (!CollectionUtil.isEmpty(datas)) {
                    adapter.addItems(datas);
                }
                // The local cursor shadows the field, so the outer reference is needed to keep it
                // for the next page.
                PKHistoryActivity.this.cursor = cursor;
                // If the first page comes back empty, getDataCount stays 0 and the empty view is
                // shown instead of a refresh.
                refreshList();
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                listView.removeLoadMoreView();
                // Replaces the list only when no earlier page was loaded. A failed later page
                // keeps the loaded items but stops further paging.
                showEmptyView();
            }
        }.call(getActivity());
    }

    private void refreshList() {
        if (adapter.getDataCount() == 0) {
            showEmptyView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyView() {
        if (adapter.getDataCount() == 0) {
            // Removes the list and any other children before the empty view is added to the
            // container.
            mainContainer.removeAllViews();
            UiUtils.showEmptyView(mainContainer, getString(R.string.pk_history_none));
        }
    }

    /**
     * Adapter over PKHistoryInfo items; each row is a PKHistoryItemView filled from the item at
     * its position.
     */
    public class HistoryAdapter extends ViewListAdapter<PKHistoryInfo> {

        public HistoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View itemView, ViewGroup viewGroup) {
            // Builds each row in code from the activity's base context instead of inflating a
            // layout.
            return new PKHistoryItemView(PKHistoryActivity.this.getBaseContext());
        }

        @Override
        protected void bindItemView(int position, View view) {
            PKHistoryItemView itemView = (PKHistoryItemView) view;
            itemView.bindHistoryInfo(getItem(position));
        }

        @Override
        protected int getItemViewId() {
            return R.layout.pk_item_history;
        }
    }
}
