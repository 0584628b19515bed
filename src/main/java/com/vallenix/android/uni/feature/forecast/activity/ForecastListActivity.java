/*
 * Lists forecast mock-exam enrollment entries and lets the user enroll or start one. On every
 * resume, a background task fetches the enrollment list and the running jams. refreshList then
 * keeps only metas in statuses 10, 11, 12, 13 and 20 and copies each matching jam's delta time
 * onto them. It shows them with a header and, when a description exists, a footer. Each row's
 * submit button enrolls, opens position selection or opens the questions, depending on status and
 * enroll mode. A successful enrollment runs the load again. The right title button opens the
 * forecast history.
 */
package com.vallenix.android.uni.feature.forecast.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.feature.forecast.view.ForecastListItemView;
import com.vallenix.android.uni.feature.mkds.data.JamEnroll;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollMeta;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.EnrollListRequest;
import unnamed.ForecastNavigator;
import unnamed.HttpStatusException;
import unnamed.JamEnrollRequest;
import unnamed.MkdsNavigator;
import unnamed.MkdsRunningJamsCache;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class ForecastListActivity extends BaseActivity {
    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;
    @ViewId(com.google.android.gms.R.id.main_container)
    private ViewGroup mainContainer;
    @ViewId(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Both fields hold the latest fetch; they are written by the background task and read by
     * refreshList on the main thread.
     */
    private JamEnroll enroll;
    private RunningJams runningJams;
    private AsyncTask<Void, Boolean, Boolean> loadTask;
    /**
     * Value of the "from" extra, passed on to position selection.
     */
    private String fromSource;
    private ForecastListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return 2130968639;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list every time the activity comes
        // back to the foreground.
        loadData();
    }

    public void readIntent() {
        this.fromSource = getIntent().getStringExtra("from");
    }

    private void initViews() {
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                ForecastNavigator.launchForecastHistory(getActivity());
            }

        });

        adapter = new ForecastListAdapter(getActivity());
        listView.setAdapter(adapter);
        // All entries come from one request, so the list's load-more view is removed.
        listView.removeLoadMoreView();
        listView.setDivider(null);
    }


    private void loadData() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    EnrollListRequest request = new EnrollListRequest();
                    enroll = request.syncCall(getActivity());
                    runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
                // Success needs both results. Exceptions are only printed, so a failed call shows
                // up as a null field.
                return !(enroll == null || runningJams == null);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                if (!success) {
                    // refreshList still runs after the toast; with missing data it falls into the
                    // empty view.
                    UiUtils.showToast(getString(2131428273));
                }
                refreshList();
            }

        };
        loadTask.execute();
    }

    private void refreshList() {
        // An empty list when any piece is missing or empty: no enroll, no metas, no running jams
        // or no forecast jams.
        if (enroll == null || enroll.getMetas() == null || enroll.getMetas().size() == 0
                || runningJams == null || runningJams.getForecastRunning() == null || runningJams.getForecastRunning().size() == 0) {
            showEmpty();
        } else {
            // 只显示状态为 10、11、12、13、20 的预测模考
            List<JamEnrollMeta> jamEnrollMetas = new ArrayList<JamEnrollMeta>();
            // For metas in statuses 10, 14 and 20, two are kept; if none are kept, the empty view
            // is shown.
            for (JamEnrollMeta meta : enroll.getMetas()) {
                int status = meta.getStatus();
                if (status == 10 || status == 11
                        || status == 12 || status == 13
                        || status == 20) {
                    jamEnrollMetas.add(meta);
                }
            }
            if (jamEnrollMetas.size() == 0) {
                showEmpty();
                return;
            }

            // 填充等待开始时间
            for (JamEnrollMeta meta : jamEnrollMetas) {
                for (RunningJam runningJam : runningJams.getForecastRunning()) {
                    if (meta.getJamId() == runningJam.getId()) {
                        meta.setDeltaTime(runningJam.getDeltaTime());
                    }
                }
            }

            // 数据设置完成，填充界面
            UiUtils.hideEmptyView(mainContainer, listView);
            adapter.replaceItems(jamEnrollMetas);

            // The footer is cleared before adding so that repeated loads on resume do not stack
            // footers; with an empty description this step is skipped.
            final String jamDesc = enroll.getJamDesc();
            if (!StringUtils2.isEmpty(jamDesc)) {
                final ViewGroup footerView = (ViewGroup) getLayoutInflater().inflate(2130969140, null);
                TextView textView = (TextView) footerView.findViewById(R.id.text_view_footer);
                textView.setText(jamDesc);
                adapter.clearFooterViews();
                adapter.addFooterView(footerView);
            }

            final View headerView = getLayoutInflater().inflate(2130969141, null);
            // Cleared first for the same reason: each resume would otherwise add another header.
            adapter.clearHeaderViews();
            adapter.addHeaderView(headerView);

            adapter.notifyDataSetChanged();
        }

    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        UiUtils.showEmptyView(mainContainer, (CharSequence) getString(2131428085));
    }

    /**
     * A loading dialog is shown before the call and dismissed in onFinish. On success the whole
     * list is loaded again, so the row picks up its new status.
     */
    private void submitEnroll(final int jamId, final JamEnrollMeta enrollMeta) {
        mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        new JamEnrollRequest(jamId){
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                loadData();
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                boolean handled = false;
                // Status 403 and 404 each get their own toast and count as handled. Other codes go
                // to the superclass.
                switch (e.getStatusCode()) {
                    case 403:
                        Toast.makeText(ForecastListActivity.this.getActivity(), 2131428465, Toast.LENGTH_SHORT).show();
                        handled = true;
                        break;
                    case 404:
                        Toast.makeText(ForecastListActivity.this.getActivity(), 2131428466, Toast.LENGTH_SHORT).show();
                        handled = true;
                        break;
                }
                // Because of the short-circuit, super.onHttpStatusException is called only for
                // codes not handled above.
                return handled || super.onHttpStatusException(e);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // Any other failure shows a general failure toast after the superclass handling.
                Toast.makeText(ForecastListActivity.this.getActivity(), 2131428464, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                ForecastListActivity.this.mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            }

        }.call(getActivity());
    }

    /**
     * Inner, not static, so row clicks can reach submitEnroll, getActivity and fromSource.
     */
    public class ForecastListAdapter extends ViewListAdapter<JamEnrollMeta> {
        public ForecastListAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return 2130969442;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new ForecastListItemView(getActivity());
        }

        @Override
        protected void bindItemView(final int position, View itemView) {
            ((ForecastListItemView) itemView).render(getItem(position));
            final TextView btnPosition = ((ForecastListItemView) itemView).getBtnPosition();
            final Button btnSubmit = ((ForecastListItemView) itemView).getBtnSubmit();
            // The position text is set to not clickable, so only the submit button reacts to
            // touches.
            btnPosition.setClickable(false);
            // The listener is replaced on every bind and reads the item at the bound position when
            // the click happens.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JamEnrollMeta enrollMeta = ForecastListAdapter.this.getItem(position);
                    int status = enrollMeta.getStatus();
                    // In status 10, enroll modes 0 and 1 enroll at once. Modes 2 and 3 open
                    // position selection with the jam id, subject, status, mode, fromSource and 2.
                    // For example, a status 10 meta in mode 3 goes to position selection. Status
                    // 13 or 20 opens the forecast questions, and statuses 11 and 12 do nothing
                    // here.
                    if (status == 10) {
                        int enrollMode = enrollMeta.getEnrollMode();
                        if (enrollMode == 0 || enrollMode == 1) {
                            submitEnroll(enrollMeta.getJamId(), enrollMeta);
                        } else if (enrollMode == 2 || enrollMode == 3) {
                            if (ForecastListAdapter.this.getItem(position).getJamEnrollPosition() != null) {
                                // 已有报名职位时暂无额外处理
                            }
                            MkdsNavigator.openPositionSelect(getActivity(), enrollMeta.getJamId(), enrollMeta.getSubject(),
                                    enrollMeta.getStatus(), enrollMeta.getEnrollMode(), fromSource, 2);
                        }
                    } else if (status == 13 || status == 20) {
                        ForecastNavigator.launchForecastQuestion(getActivity(), enrollMeta.getJamId());
                    }

                }
            });
        }
    }
}
