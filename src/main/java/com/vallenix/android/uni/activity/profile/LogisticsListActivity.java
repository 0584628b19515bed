/*
 * Lists the user's parcels a page at a time and opens a parcel's detail screen on tap. onCreate
 * wires the adapter and the load-more listener, then loadPage(0) fetches the first page. Each
 * later page starts at the adapter's current item count. The total from the latest response
 * decides whether more pages remain. Failures and empty results show in errorMessageView instead
 * of rows.
 */
package com.vallenix.android.uni.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.api.LogisticsApi;
import com.vallenix.android.uni.data.LogisticsItem;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.PageNavigator;
import unnamed.ViewListAdapter;

/**
 * The user's parcels, 20 a page; a tap opens the tracking steps of that parcel.
 */
@Route("/logistics")
public class LogisticsListActivity extends BaseActivity {

    @ViewId(R.id.logistics_list)
    ListViewWithLoadMore listView;
    @ViewId(R.id.logistics_error)
    TextView errorMessageView;

    private LogisticsListAdapter adapter;
    /**
     * Item count over all pages, taken from the last successful response. It stays 0 before any
     * response, so load-more does nothing until the first page arrives.
     */
    private int total;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LogisticsListAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(() -> {
            // The offset is the number of rows already shown. For example, with 40 of 55 loaded
            // the next request starts at 40; at 55 of 55 nothing is fetched.
            if (adapter.getDataCount() < total) {
                loadPage(adapter.getDataCount());
            }
        });
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
                PageNavigator.openLogisticsDetail(getActivity(), adapter.getItem(position)));
        loadPage(0);
    }

    private void loadPage(final int start) {
        // Hides any message left by an earlier load, and marks the footer busy while the request
        // runs.
        errorMessageView.setVisibility(View.GONE);
        listView.setLoading(true);
        new LogisticsApi(start) {
            @Override
            protected void onSuccess(LogisticsApi.ApiResult result) {
                super.onSuccess(result);
                total = result.getTotal();
                if (result.getDatas() != null) {
                    adapter.addItems(result.getDatas());
                    adapter.notifyDataSetChanged();
                }
                // Once every item is in, the footer is removed for good. Otherwise loading is
                // cleared so that reaching the end of the list can fire load-more again.
                if (adapter.getDataCount() >= total) {
                    listView.removeLoadMoreView();
                } else {
                    listView.setLoading(false);
                }
                // An empty result shows the no-result text instead of a blank list.
                if (adapter.getDataCount() == 0) {
                    showErrorMessage(R.string.logistics_no_result);
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                listView.setLoading(false);
                // A failure shows a message only when nothing is listed yet. With rows already
                // shown, the footer is only set back to idle.
                if (adapter.getDataCount() == 0) {
                    showErrorMessage(R.string.logistics_base_url);
                }
            }
        }.call(getActivity());
    }

    private void showErrorMessage(int errMessage) {
        errorMessageView.setVisibility(View.VISIBLE);
        errorMessageView.setText(errMessage);
    }

    private class LogisticsListAdapter extends ViewListAdapter<LogisticsItem> {

        LogisticsListAdapter() {
            super(LogisticsListActivity.this);
        }

        @Override
        protected int getItemViewId() {
            return 0;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return inflater.inflate(R.layout.item_logistics_list, parent, false);
        }

        @Override
        protected void bindItemView(int position, View view) {
            LogisticsItem item = getItem(position);
            ((TextView) view.findViewById(R.id.title)).setText(item.getLectureName());
            ((TextView) view.findViewById(R.id.logistics_company)).setText(
                    getString(R.string.logistics_company, item.getLogisticsCompany()));
            ((TextView) view.findViewById(R.id.logistics_order_id)).setText(
                    getString(R.string.logistics_order, item.getLogisticsOrderId()));
        }
    }
}
