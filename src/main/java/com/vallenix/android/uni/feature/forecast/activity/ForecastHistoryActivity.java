/*
 * Loads forecast report briefs once, on create, and shows them in a list with a header and footer,
 * or an empty view when there are none. The background step reads the running jams and broadcasts
 * a label version change when the cached label version differs. If any forecast jam is in status
 * 1022, it puts waiting briefs first. When the user version differs from the store's list version,
 * it refreshes the stored reports from the server. Stored reports are then appended after the
 * waiting ones. A failed load shows a toast and finishes the activity, and tapping a report row
 * opens that report.
 */
package com.vallenix.android.uni.feature.forecast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.feature.forecast.view.ForecastHistoryItemView;
import com.vallenix.android.uni.feature.mkds.data.JamReportBrief;
import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.CancelException;
import unnamed.ForecastBriefReportStore;
import unnamed.ForecastNavigator;
import unnamed.ForecastReportRequest;
import unnamed.MkdsReportBriefCache;
import unnamed.MkdsReportBriefRequest;
import unnamed.MkdsRunningJamsCache;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class ForecastHistoryActivity extends BaseActivity {
    @ViewId(R.id.list_view)
    private ListView listView;
    @ViewId(com.google.android.gms.R.id.main_container)
    private ViewGroup mainContainer;

    /**
     * Written by the background task and read there for its versions and forecast jams.
     */
    private RunningJams runningJams;

    private ViewGroup headerView;
    private ViewGroup footerView;

    private AsyncTask<Void, Boolean, Boolean> loadTask;
    /**
     * Accumulates the results of a load: waiting briefs first, then every stored report.
     */
    private List<MkdsReportBrief> reports = new ArrayList<MkdsReportBrief>();

    private ForecastHistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return 2130968638;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
    }

    private void initViews() {
        // Header and footer are inflated once and attached by refreshList only when there are
        // reports.
        headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(2130969149, null);
        footerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(2130969148, null);
        adapter = new ForecastHistoryAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the header row are ignored. The item at the clicked position supplies both
                // the course id and the report id.
                if (position < adapter.getHeaderCount()) {
                    return;
                }
                ForecastNavigator.launchForecastReport(getActivity(), adapter.getItem(position).getCourseId(), adapter.getItem(position).getId());
            }
        });
    }

    private void loadData() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // With no running jams nothing can be compared, so the load fails and the
                    // activity closes.
                    runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(null);
                    if (runningJams == null) {
                        return false;
                    }

                    final ForecastBriefReportStore reportStore = ForecastBriefReportStore.getInstance();

                    if (runningJams.getLabelVersion() != MkdsReportBriefCache.getInstance().getLabelVersion()) {
                        // sendBroadcastSync delivers to the registered receivers before returning,
                        // so they run on this background thread before any report is fetched.
                        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).sendBroadcastSync(new Intent("label.version.change"));
                    }

                    // 加等待的report
                    boolean waiting = false;
                    // One jam in status 1022 is enough to fetch waiting briefs, so the loop stops
                    // at the first match.
                    for (RunningJam runningJam : runningJams.getForecastRunning()) {
                        if (runningJam.getStatus() == 1022) {
                            waiting = true;
                            break;
                        }
                    }
                    if (waiting) {
                        // A single request returns all waiting briefs. Each is flagged with
                        // setHasWaiting(true) before being added, and a null response fails the
                        // whole load.
                        List<MkdsReportBrief> mkdsReports = (List<MkdsReportBrief>) new MkdsReportBriefRequest().syncCall(null);
                        if (mkdsReports == null) {
                            return false;
                        }
                        for (MkdsReportBrief brief : mkdsReports) {
                            brief.setHasWaiting(true);
                            reports.add(brief);
                        }
                    }

                    // 版本不同时更新本地保存的report，再加入列表
                    if (runningJams.getForecastUserVersion() != reportStore.getListVersion()) {
                        // The request carries the store's current list version. Its response is
                        // saved with the response's user version and the label version read above.
                        ForecastReportRequest request = new ForecastReportRequest(reportStore.getListVersion());
                        JamReportBrief jamReportBrief = (JamReportBrief) request.syncCall(null);
                        if (jamReportBrief == null) {
                            return false;
                        }
                        reportStore.saveReports(jamReportBrief.getJamBriefReports(), jamReportBrief.getUserVersion(), runningJams.getLabelVersion());
                    }
                    // Added whether or not a fetch just happened, so the stored reports always
                    // follow any waiting briefs.
                    reports.addAll(reportStore.queryReports());
                } catch (CancelException e) {
                    e.printStackTrace();
                    return false;
                } catch (ApiCallException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (!success) {
                    UiUtils.showToast(getActivity(), getString(2131428273));
                    finish();
                }
                // Runs on both outcomes. With no reports it clears header and footer views and
                // shows the empty view; otherwise it attaches them around the list.
                refreshList();
            }

        };
        loadTask.execute();
    }

    private void refreshList() {
        if (reports == null || reports.size() == 0) {
            adapter.clearHeaderViews();
            adapter.clearFooterViews();
            showEmpty();
            return;
        }

        // The header goes in at index 0, which is why the click handler ignores positions below
        // getHeaderCount().
        adapter.addHeaderView(0, headerView);
        adapter.addFooterView(footerView);
        adapter.replaceItems(reports);
        adapter.notifyDataSetChanged();
    }

    private void showEmpty() {
        // The list is hidden and the empty text is drawn inside mainContainer instead.
        listView.setVisibility(View.GONE);
        UiUtils.showEmptyView(mainContainer, (CharSequence) getString(2131428087));
    }

    /**
     * Static adapter whose rows are ForecastHistoryItemView instances, each bound to the brief at
     * its position.
     */
    public static class ForecastHistoryAdapter extends ViewListAdapter<MkdsReportBrief> {
        public ForecastHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return 2130969417;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new ForecastHistoryItemView(context);
        }

        @Override
        protected void bindItemView(int position, View itemView) {
            ((ForecastHistoryItemView) itemView).bind(getItem(position));
        }
    }
}
