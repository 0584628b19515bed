/*
 * Shows the paged list of past weekly reports and opens the report screen for a tapped row. A
 * PagingView ties the fragment, a WeeklyReportsViewModel and a LoadMoreAdapter together, and
 * refresh starts the first load. The adapter asks for further pages through a trigger built from
 * the same view model. On a tap, the row's report is routed to the report page, together with the
 * next row's report when that one is exactly seven days older.
 */
package com.vallenix.android.uni.feature.weeklyreport.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.paging.LoadState;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;
import com.vallenix.android.uni.feature.weeklyreport.viewmodel.WeeklyReportsViewModel;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

import java.util.Calendar;

import unnamed.LoadMoreAdapter;
import unnamed.PagingView;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.WeeklyReportsCallbackFactory;

public class WeeklyReportsFragment extends BaseFragment {

    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    /**
     * Created with the fragment; it first inflates the content view and is bound to the view model
     * later, in onActivityCreated.
     */
    private PagingView<WeeklyReportItem, Integer, WeeklyReportViewHolder> adapter = new PagingView<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = adapter.inflateView(inflater, container, R.layout.fragment_weekly_report_paging);
        ((TitleBar)root.findViewById(R.id.title_bar)).setListener(new TitleBar.DefaultTitleBarListener(){
            @Override
            public boolean onBackClick() {
                // Back finishes the hosting activity only while the fragment is still attached.
                if (getActivity()!=null) {
                    getActivity().finish();
                }
                return true;
            }

            @Override
            public void onRightClick() {
                String url = "https://depot.example/qa-weekly/index.html";
                // The right button opens the browser route on a fixed page URL and records a
                // statistics event.
                Router.getInstance().route(getContext(), new RouteRequest.Builder()
                        .setUrl("/browser")
                        .putParam("url", url)
                        .build());
                Statistics2.onEventWithId(10012801L, new Object[]{});
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Top padding of 15dp with clipping turned off lets rows scroll up through the padding
        // instead of being cut off at its edge.
        recyclerView.setPadding(0, SizeUtils.dp2px(15),0,0);
        recyclerView.setClipToPadding(false);

        // One view model instance feeds both the load trigger inside createAdapter and the
        // PagingView binding.
        WeeklyReportsViewModel viewModel = new WeeklyReportsViewModel();
        LoadMoreAdapter loadMoreAdapter = createAdapter(viewModel);
        adapter.bind(this, viewModel, loadMoreAdapter)
                .refresh();
    }

    @NonNull
    private LoadMoreAdapter<WeeklyReportItem, WeeklyReportViewHolder> createAdapter(WeeklyReportsViewModel viewModel) {
        LoadMoreAdapter.LoadTrigger trigger = WeeklyReportsCallbackFactory.create(viewModel);
        LoadMoreAdapter<WeeklyReportItem, WeeklyReportViewHolder> loadMoreAdapter =
                new LoadMoreAdapter<WeeklyReportItem, WeeklyReportViewHolder>(trigger) {
                    @Override
                    protected WeeklyReportViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
                        // Rows inflate item_weekly_report with the parent's layout params but are
                        // not attached, as RecyclerView requires.
                        return new WeeklyReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weekly_report,parent,false));
                    }

                    @Override
                    protected void bindItem(@NonNull WeeklyReportViewHolder holder, int position) {
                        holder.bindItem(getItem(position));
                        // The handler captures the position at bind time and reads the items again
                        // when tapped.
                        holder.itemView.setOnClickListener((View v) -> {
                            WeeklyReportItem current = getItem(position);
                            // past is assigned only when the bound check passes, because the
                            // assignment sits to the right of &&; for example, at position 3 with
                            // a count of 6, 4 < 5 holds and item 4 is read.
                            WeeklyReportItem past = null;
                            // The next item is only passed along when it is the report of the week right before
                            boolean hasData = position + 1 < getItemCount() - 1
                                    && (past = getItem(position + 1)).getWeek() == getPreviousWeekKey(current.getWeek());
                            RouteRequest.Builder builder = new RouteRequest.Builder().setUrl("/xingce/weekly/report")
                                    .putParam("weeklyReportItem", current);
                            if (hasData) {
                                builder.putParam("lastWeeklyReportItem", past);
                            }
                            Router.getInstance().route(getActivity(), builder.build());
                            Statistics2.onEventWithId(10012802L, new Object[]{});
                        });
                    }

                    @Override
                    protected void bindLoadMoreItem(@NonNull RecyclerView.ViewHolder holder, int position, LoadState loadMoreState) {
                        super.bindLoadMoreItem(holder, position, loadMoreState);

                        // The load-more row is collapsed to zero height, and the params are set
                        // again so the change is laid out; a row with no layout params is left as
                        // it is.
                        if (holder.itemView.getLayoutParams() != null) {
                            holder.itemView.getLayoutParams().height = 0;
                            holder.itemView.setLayoutParams(holder.itemView.getLayoutParams());
                        }
                    }
                };
        return loadMoreAdapter;
    }

    /** Returns the yyyyMMdd key of the date seven days before the given yyyyMMdd key. */
    private static int getPreviousWeekKey(int weekKey) {
        Calendar resultCalendar = Calendar.getInstance();
        int year = weekKey / 10000;
        int month = (weekKey - year * 10000) / 100;
        int day = weekKey % 100;
        resultCalendar.set(year, month - 1, day);
        // Calendar normalises the subtraction, so a day part below 8 rolls back into the previous
        // month, or the previous year in January.
        resultCalendar.add(Calendar.DAY_OF_YEAR, -7);
        return resultCalendar.get(Calendar.YEAR) * 10000
                + (resultCalendar.get(Calendar.MONTH) + 1) * 100
                + resultCalendar.get(Calendar.DAY_OF_MONTH);
    }
}
