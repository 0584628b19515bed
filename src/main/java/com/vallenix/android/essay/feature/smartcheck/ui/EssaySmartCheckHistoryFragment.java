/*
 * Shows a paged list of check reports of one type, with paper reports as the default; subclasses
 * override the type, type name, layout, adapter and empty text. `onViewCreated` creates the
 * adapter, routes item clicks, and starts `loadPage`. Each `loadPage` requests 15 items from the
 * current cursor and appends them. It chains further requests until at least 15 have been gathered
 * or the cursor turns negative, then calls `refreshList`. The `loadedCount` and `cursor` fields
 * carry state between these chained calls and the later load-more calls.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.essay.feature.smartcheck.api.SmartCheckHistoriesApi;
import com.vallenix.android.essay.feature.smartcheck.data.BriefReport;
import com.vallenix.android.essay.fragment.BaseFragment;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.EssayRouter;
import unnamed.OnLoadMoreListener;
import unnamed.R;
import unnamed.Router;
import unnamed.ViewListAdapter;

public class EssaySmartCheckHistoryFragment extends BaseFragment {

    @BindView(R.id.list_wrapper)
    ViewGroup listWrapper;

    @BindView(R.id.list_view)
    ListViewWithLoadMore listView;

    @BindView(R.id.empty_container)
    ViewGroup emptyContainer;

    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Counts the items gathered since the last `refreshList`, which resets it to 0, so the 15-item
     * threshold applies afresh to each load-more round.
     */
    private int loadedCount = 0;

    /**
     * Starts at 0 and is replaced by the cursor the server returns; a negative value means there
     * are no more pages.
     */
    private int cursor = 0;

    /**
     * These type codes go to both the history API and the router. They are static but not final,
     * and subclasses return one of them from `getType`.
     */
    public static int typePaper = 1;
    public static int typeSingle = 26;
    public static int typeMiniJam = 25;

    protected SmartCheckHistoryAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `getLayoutId` lets subclasses swap the layout; binding right after inflation fills the
        // `@BindView` fields before `onViewCreated` uses them.
        View view = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // `createAdapter` must run before `setAdapter`, because subclasses assign `adapter` there.
        createAdapter();

        listView.setAdapter(adapter);
        // The load-more footer starts removed, and no load-more listener exists until the first
        // non-final result installs one.
        listView.removeLoadMoreView();
        // Status 1 opens the report view. Status 0 reopens the unfinished exercise in a way that
        // depends on the list type. Any other status does nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BriefReport report = adapter.getItem(position);
            if (report.getStatus() == 1) {
                EssayRouter.openReport(getActivity(),
                        report.getExerciseId(),
                        report.getPaperId(),
                        getType(),
                        "smart_check_history",
                        getTypeName()
                );
            } else if (report.getStatus() == 0) {
                // 打开答题页
                if (getType() == typePaper) {
                    // For paper reports the paper id goes in the first id slot. For single reports
                    // it goes in the second slot, with 0 in the first.
                    EssayRouter.openExercise(this, report.getPaperId(), 0L, report.getExerciseId(), 0L, 0, "paper");
                } else if (getType() == typeSingle) {
                    EssayRouter.openExercise(this, 0L, report.getPaperId(), report.getExerciseId(), 0L, 0, "single");
                } else if (getType() == typeMiniJam) {
                    // Mini-jam reports open the latest mini-jam by route and ignore this report's
                    // ids.
                    Router.getInstance().open(getContext(), "/shenlun/miniJam/latest");
                }
            }
        });
        loadPage();
    }

    protected String getTypeName() {
        return "type.paper";
    }

    private void loadPage() {
        listView.updateLoading(true);
        // 15 is the page size, and it matches the `loadedCount` threshold below; `cursor` is the
        // field's current value at the time of the call.
        new SmartCheckHistoriesApi(2, cursor, 15, getType()) {
            @Override
            protected void onSuccess(Object result) {
                // The raw result is cast to `ApiResult` and handled in `handleResult`.
                handleResult((ApiResult) result);
            }

            protected void handleResult(ApiResult result) {
                // The superclass success handling runs from here, before the list state is
                // updated.
                super.onSuccess(result);
                listView.setLoading(false);

                if (result != null) {
                    List<BriefReport> reports = result.getDatas();
                    if (reports != null) {
                        // Example: a first page returns 6 items with cursor 6, so `loadedCount` is
                        // 6, which is below 15, and another request follows. That one returns 10
                        // items, so the count reaches 16 and `refreshList` resets it to 0.
                        loadedCount += reports.size();
                        addReports(reports);
                        cursor = result.getCursor();
                        // On the last page the list is refreshed and the footer removed, and the
                        // method returns before a load-more listener is installed again.
                        if (cursor < 0) {
                            refreshList();
                            listView.removeLoadMoreView();
                            return;
                        } else {
                            // keep fetching until at least a full page has been collected
                            if (loadedCount >= 15) {
                                refreshList();
                            } else {
                                // Each request's callback starts the next one, so short pages are
                                // chained until the threshold is met or the pages run out.
                                loadPage();
                            }
                        }
                    }
                }
                // The listener is reinstalled after every non-final outcome, including a null
                // result or a null list. In those cases `cursor` is unchanged, so the next
                // load-more asks for the same page.
                listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadPage();
                    }
                });
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                // On failure the loading state ends and whatever has already been gathered is
                // shown; `cursor` stays the same, so a later load retries the same position.
                listView.setLoading(false);
                refreshList();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        }.call(getFbActivity());
    }

    /**
     * Resetting `loadedCount` here starts the next round of chaining from zero.
     */
    private void refreshList() {
        loadedCount = 0;
        // With no items at all, the header and footer views are removed and the list wrapper is
        // swapped for the empty message.
        if (adapter.getItems() == null || adapter.getItems().size() == 0) {
            adapter.clearHeaderViews();
            adapter.clearFooterViews();
            showEmptyView();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    protected void showEmptyView() {
        listWrapper.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyView.setText(getEmptyText());
    }

    protected String getEmptyText() {
        return "你还没有套卷批改哦~";
    }

    private void addReports(List<BriefReport> reports) {
        // The first batch becomes the adapter's list when it has none yet; later batches are
        // appended. Each batch triggers a redraw.
        if (adapter.getItems() == null) {
            adapter.replaceItems(reports);
        } else {
            adapter.addItems(reports);
        }
        adapter.notifyDataSetChanged();
    }

    protected int getLayoutId() {
        return R.layout.fragment_check_history;
    }

    protected void createAdapter() {
        this.adapter = new SmartCheckHistoryAdapter(getActivity());
    }

    protected int getType() {
        return typePaper;
    }

    /**
     * Default adapter for paper reports; it is static, so it holds no reference to the fragment.
     */
    public static class SmartCheckHistoryAdapter extends ViewListAdapter<BriefReport> {

        public SmartCheckHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.essay_history_smart_check_item_view;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new EssaySmartCheckHistoryItemView(context);
        }

        @Override
        protected void bindItemView(int position, View convertView) {
            ((EssaySmartCheckHistoryItemView) convertView).bindReport(getItem(position));
        }
    }
}
