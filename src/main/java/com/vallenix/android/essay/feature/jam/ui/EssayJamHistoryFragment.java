/*
 * Shows the user's jam history as a list. A background task loads running jams and brings the
 * local report cache up to date by comparing label and user versions with the server's. When some
 * jam is still unfinished it merges in unsubmitted reports, then sorts by start time descending.
 * It returns a code that picks the list, the empty view or an error toast. The runningJams and
 * briefReports fields are written by that task and read afterwards by the adapter and the click
 * handler to find each report's status.
 */
package com.vallenix.android.essay.feature.jam.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.essay.feature.jam.data.JamBriefReport;
import com.vallenix.android.essay.feature.jam.data.JamBriefReports;
import com.vallenix.android.essay.feature.jam.data.RunningJam;
import com.vallenix.android.essay.feature.jam.data.RunningJams;
import com.vallenix.android.essay.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.EssayNavigator;
import unnamed.JamBriefReportCache;
import unnamed.JamBriefReportsRequest;
import unnamed.PendingJamReportsRequest;
import unnamed.R;
import unnamed.RunningJamsManager;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class EssayJamHistoryFragment extends BaseFragment {
    private ViewGroup listWrapper;
    private ListViewWithLoadMore listView;
    @BindView(R.id.empty_container)
    ViewGroup emptyContainer;
    @BindView(R.id.empty_view)
    TextView emptyView;

    private JamBriefReportAdapter adapter;
    private List<JamBriefReport> briefReports = new ArrayList<JamBriefReport>();
    /**
     * Set in the background task; both the click handler and bindItemView scan its running list to
     * get a report's status.
     */
    private RunningJams runningJams;

    /**
     * Kept so onDestroy can cancel the load; a cancelled AsyncTask skips onPostExecute.
     */
    private AsyncTask<Void, Void, Integer> loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.essay_jam_history_fragment, null);
        listWrapper = (ViewGroup) rootView.findViewById(R.id.list_wrapper);
        listView = (ListViewWithLoadMore) rootView.findViewById(R.id.list_view);
        return rootView;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        adapter = new JamBriefReportAdapter(getActivity());
        listView.setAdapter(adapter);
        // The whole history arrives in one load, so the load-more footer is removed.
        listView.removeLoadMoreView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JamBriefReport item = adapter.getItem(position);
                // A report with no matching running jam keeps the default status 22.
                int status = 22;
                for (RunningJam runningJam : runningJams.getRunning()) {
                    if (runningJam.getId() == item.getId()) {
                        status = runningJam.getStatus();
                        break;
                    }
                }
                // Opens the report unless the score is negative and the status is anything but
                // 1022. For example, score -1 with no running match (status 22) does nothing,
                // while any non-negative score opens it.
                if (item.getScore() < 0 && status != 1022) {
                    // 做题中，没有点击
                } else {
                    EssayNavigator.openReport(getActivity(), item.getId(), item.getStartTime(), item.getEndTime(), "练习历史", getEntryType());
                }
            }
        });
        loadData();
    }

    /**
     * Passed to the report screen as the entry type; subclasses can override it.
     */
    protected String getEntryType() {
        return "type.jam";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private void loadData() {
        loadTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... args) {
                // Result codes: 0 when no running jams come back or the merged list is empty, 1
                // when there are reports to show, and -1 when a CancelException or
                // ApiCallException is caught.
                try {
                    runningJams = RunningJamsManager.getInstance().getRunningJams(null);
                    if (runningJams == null) {
                        return 0;
                    }
                    syncData();
                    return briefReports != null && briefReports.size() > 0 ? 1 : 0;
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
                return -1;
            }

            private void syncData() throws ApiCallException, CancelException {
                JamBriefReportCache jamBriefReportCache = JamBriefReportCache.getInstance();
                // A different label version invalidates what is cached, so the cache is cleared
                // before any new reports are saved.
                if (runningJams.getLabelVersion() != jamBriefReportCache.getLabelVersion()) {
                    jamBriefReportCache.clear();
                }
                // When the user version differs, the request asks for changes since the cached
                // user version. The result is saved with the new user version and the current
                // label version, so the next load can compare both again.
                if (runningJams.getUserVersion() != jamBriefReportCache.getUserVersion()) {
                    JamBriefReportsRequest request = new JamBriefReportsRequest(jamBriefReportCache.getUserVersion());
                    JamBriefReports newData = request.syncCall(null);
                    jamBriefReportCache.save(newData.getJamBriefReports(), newData.getUserVersion(),
                            runningJams.getLabelVersion());
                }
                // briefReports now refers to the list the cache returns; pending items below are
                // added to and sorted in that list.
                briefReports = jamBriefReportCache.getJamBriefReports();
                boolean hasUnfinished = false;
                // Pending reports are only fetched when some running jam has status 22 or 1022.
                for (RunningJam jam : runningJams.getRunning()) {
                    if (jam.getStatus() == 22 || jam.getStatus() == 1022) {
                        hasUnfinished = true;
                        break;
                    }
                }
                if (hasUnfinished) {
                    // 从服务器同步未提交的试卷
                    PendingJamReportsRequest request = new PendingJamReportsRequest();
                    List<JamBriefReport> pdLatest = request.syncCall(null);
                    if (!CollectionUtil.isEmpty(pdLatest)) {
                        // score < 0，没提交，在未完成项里聚合去重
                        for (JamBriefReport pdItem : pdLatest) {
                            boolean isDup = false;
                            for (JamBriefReport dbItem : briefReports) {
                                if (dbItem.getId() == pdItem.getId()) {
                                    dbItem.setScore(-1);
                                    isDup = true;
                                    break;
                                }
                            }
                            if (!isDup) {
                                pdItem.setScore(-1);
                                briefReports.add(pdItem);
                            }
                        }
                        // Sorting happens here only when pending items came back, or below when
                        // nothing is unfinished; with unfinished jams but no pending items the
                        // cached order is kept.
                        sortByStartTimeDesc(briefReports);
                    }
                } else {
                    sortByStartTimeDesc(briefReports);
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                handleResult(result);
            }

            // Any code other than 0 or 1, that is -1 from a caught exception, shows a toast and
            // leaves the list as it was.
            protected void handleResult(Integer result) {
                switch (result) {
                    case 0:
                        showEmpty();
                        break;
                    case 1:
                        showList();
                        break;
                    default:
                        showLoadFailed();
                        break;
                }
            }
        }.execute();
    }

    private void sortByStartTimeDesc(List<JamBriefReport> briefReports) {
        Collections.sort(briefReports, new Comparator<JamBriefReport>() {
            @Override
            public int compare(JamBriefReport lhs, JamBriefReport rhs) {
                // Later start times sort first: for start times 100 and 200, compare(100, 200)
                // returns 1, so the 200 report comes before the 100 one.
                return lhs.getStartTime() < rhs.getStartTime() ? 1 : -1;
            }
        });
    }

    private void showLoadFailed() {
        UiUtils.showToast(getString(R.string.tip_load_failed_network_error));
    }

    private void showEmpty() {
        listWrapper.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyView.setText("你还没有申论模考哦~");
    }

    private void showList() {
        if (briefReports.size() == 0) {
            adapter.clearHeaderViews();
            adapter.clearFooterViews();
            showEmpty();
        } else {
            // The adapter is created fresh in onViewCreated just before loadData, so it starts
            // empty when these items are added.
            adapter.addItems(briefReports);
            adapter.notifyDataSetChanged();
        }
    }

    public class JamBriefReportAdapter extends ViewListAdapter<JamBriefReport> {

        public JamBriefReportAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.essay_history_jam_item_view;
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View convertView, ViewGroup parent) {
            return new EssayJamHistoryItemView(context);
        }

        @Override
        protected void bindItemView(int position, View itemView) {
            // Uses the same id lookup and default status 22 as the click handler, so a row's
            // unfinished or score display matches whether tapping it opens the report.
            JamBriefReport item = getItem(position);
            int status = 22;
            for (RunningJam runningJam : runningJams.getRunning()) {
                if (runningJam.getId() == item.getId()) {
                    status = runningJam.getStatus();
                    break;
                }
            }
            ((EssayJamHistoryItemView) itemView).bind(item, status);
        }
    }

    public static class LoadingDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading);
        }
    }
}
