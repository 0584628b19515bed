/*
 * Shows the list of sessions the user can enroll in or enter, and keeps each row's countdown and
 * status current. Every onResume starts a background load of the enroll list and the running-jam
 * cache. The result goes to refreshView, which keeps only listed statuses, copies each running
 * jam's remaining time into its meta and starts CountDownTimers. The timers later change a meta's
 * status or remove it from the adapter. Row buttons either enroll directly or open other screens.
 * The position-select screen reports back through onActivityResult, which patches the matching
 * meta in place. The timers list is shared state: it is cancelled on pause and rebuilt on every
 * refresh.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.feature.mkds.data.JamEnroll;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollMeta;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPosition;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.vallenix.android.uni.feature.mkds.view.MkdsListItemView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CancelException;
import unnamed.ApiCallException;
import unnamed.MkdsEnrollListRequest;
import unnamed.HttpStatusException;
import unnamed.JamEnrollRequest;
import unnamed.MkdsNavigator;
import unnamed.MkdsPreCacheLogic;
import unnamed.MkdsRunningJamsCache;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class MkdsListActivity extends BaseActivity {
    @ViewId(R.id.mkds_list)
    private ListViewWithLoadMore listView;
    @ViewId(R.id.mkds_empty)
    private TextView mkdsEmpty;

    private JamEnrollMetaAdapter adapter;
    private JamEnroll enroll;
    private RunningJams runningJams;

    /**
     * At most one load is tracked; loadData cancels the previous one before starting another.
     */
    private AsyncTask loadTask;
    /**
     * Holds the countdowns for the rows currently shown; refreshView cancels and clears it before
     * adding new ones.
     */
    private List<CountDownTimer> timers = new ArrayList<>();
    /**
     * Only the submit button forwards this source to the position-select screen; the position
     * button passes an empty string instead.
     */
    private String from;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, or results without data, change nothing; a jam_id of 0 also skips the
        // update.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // By the Android lifecycle this runs before onResume, whose loadData later replaces these
        // locally patched rows with server data.
        int jamId = data.getIntExtra("jam_id", 0);
        if (jamId != 0) {
            for (JamEnrollMeta meta : adapter.getItems()) {
                if (meta.getJamId() == jamId) {
                    meta.setStatus(11);
                    // Mode 2 builds a single-entry position from three separate extras; mode 3
                    // takes a whole parcelled position and keeps the old one when the extra is
                    // null.
                    if (meta.getEnrollMode() == 2) {
                        long positionId = data.getLongExtra("position_id", 0);
                        String positionIdStr = data.getStringExtra("position_id_str");
                        String positionName = data.getStringExtra("position_name");
                        JamEnrollPosition jamEnrollPosition = new JamEnrollPosition();
                        List<JamEnrollPositionMeta> list = new ArrayList<>();
                        JamEnrollPositionMeta jamEnrollPositionMeta = new JamEnrollPositionMeta();
                        jamEnrollPositionMeta.setPositionId(positionId);
                        jamEnrollPositionMeta.setPositionIdStr(positionIdStr);
                        jamEnrollPositionMeta.setPositionName(positionName);
                        list.add(jamEnrollPositionMeta);
                        jamEnrollPosition.setMetas(list);
                        meta.setJamEnrollPosition(jamEnrollPosition);
                    } else if (meta.getEnrollMode() == 3) {
                        JamEnrollPosition jamEnrollPosition = (JamEnrollPosition) data.getParcelableExtra("position_meta");
                        if (jamEnrollPosition != null) {
                            meta.setJamEnrollPosition(jamEnrollPosition);
                        }
                    }
                    // Only the first meta with this jam id is updated.
                    break;
                }
            }
            // The adapter is refreshed even when no row matched.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mkds_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readFrom();
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up enrollments made on screens opened from this list.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The list is not cleared here; refreshView after the next resume cancels and clears it
        // before building new timers.
        cancelTimers();
    }

    public void readFrom() {
        from = getIntent().getStringExtra("from");
    }

    private void initList() {
        adapter = new JamEnrollMetaAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.removeLoadMoreView();
        listView.setDivider(null);
    }

    private void loadData() {
        // AsyncTask does not deliver onPostExecute for a cancelled task, so a stale load cannot
        // overwrite a newer one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Both results go into fields; if a call throws, the fields keep the values
                    // from an earlier load, and those decide the result.
                    enroll = (JamEnroll) new MkdsEnrollListRequest().syncCall(getActivity());
                    runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
                // Succeeds only when both the enroll list and the running jams are present.
                return enroll != null && runningJams != null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onResult(result);
            }

            protected void onResult(Boolean result) {
                super.onPostExecute(result);
                if (!result) {
                    UiUtils.showToast(getString(R.string.load_data_fail));
                }
                // Runs on failure too, so the screen shows either the data already held or the
                // empty view.
                refreshView();
            }
        }.execute();
    }

    private void refreshView() {
        // An empty or missing running-jam list shows the empty view even when enroll metas exist.
        if (enroll == null || enroll.getMetas() == null || enroll.getMetas().size() == 0 || runningJams == null
                || runningJams.getRunning() == null || runningJams.getRunning().size() == 0) {
            showEmpty();
            return;
        }
        // keep only the enroll states that are listed
        List<JamEnrollMeta> validMetas = new ArrayList<>();
        for (JamEnrollMeta jamEnrollMeta : enroll.getMetas()) {
            int status = jamEnrollMeta.getStatus();
            // Metas with any status other than 10, 11, 12, 13 or 20 are dropped from the list.
            if (status == 10 ||
                    status == 11 ||
                    status == 12 ||
                    status == 13 ||
                    status == 20) {
                validMetas.add(jamEnrollMeta);
            }
        }
        if (validMetas.size() == 0) {
            showEmpty();
            return;
        }
        listView.setVisibility(View.VISIBLE);
        mkdsEmpty.setVisibility(View.GONE);

        // Old timers still hold references to metas from the previous load; cancelling them first
        // keeps two countdowns from driving rows at once.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        timers.clear();

        // Each meta is matched by id against every running jam, copying its remaining time. A
        // countdown starts only when that time is positive and the status is not 13. For example,
        // a delta of 90000 ms on a status-11 meta counts down for 90 s and then moves the row to
        // 13.
        for (JamEnrollMeta meta : validMetas) {
            for (RunningJam runningJam : runningJams.getRunning()) {
                if (meta.getJamId() == runningJam.getId()) {
                    long delta = runningJam.getDeltaTime();
                    meta.setDeltaTime(delta);
                    if (delta > 0 && meta.getStatus() != 13) {
                        CountDownTimer timer = createTimer(meta);
                        timers.add(timer);
                    }
                }
            }
        }

        startTimers();

        // The adapter gets the filtered list, not the raw enroll metas.
        adapter.replaceItems(validMetas);
        String jamDesc = enroll.getJamDesc();
        // When the description is empty the footer views are left as they were.
        if (!StringUtils2.isEmpty(jamDesc)) {
            ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.view_mkds_list_footer, null);
            TextView desc = (TextView) footer.findViewById(R.id.mkds_text_desc);
            desc.setText(jamDesc);

            adapter.clearFooterViews();
            adapter.addFooterView(footer);
        }
        View header = getLayoutInflater().inflate(R.layout.view_mkds_list_header, null);
        // Headers are cleared before adding so repeated refreshes do not stack them.
        adapter.clearHeaderViews();
        adapter.addHeaderView(header);

        adapter.notifyDataSetChanged();
    }

    /**
     * Counts down from the meta's current deltaTime in 1-second ticks. onTick only writes the
     * remaining milliseconds into the meta, without notifying the adapter. On finish, statuses 11
     * and 12 become 13 and a status-20 row is removed. Any other status is left unchanged.
     */
    private CountDownTimer createTimer(final JamEnrollMeta meta) {
        CountDownTimer timer = new CountDownTimer(meta.getDeltaTime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                meta.setDeltaTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                switch (meta.getStatus()) {
                    case 11:
                    case 12:
                        meta.setStatus(13);
                        adapter.notifyDataSetChanged();
                        break;
                    case 20:
                        adapter.removeItem(meta);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        };

        return timer;
    }

    private void startTimers() {
        // timers is initialised at declaration, so only the size check has an effect.
        if (timers != null && timers.size() > 0) {
            for (CountDownTimer timer : timers) {
                timer.start();
            }
        }
    }

    private void cancelTimers() {
        if (timers != null && timers.size() > 0) {
            for (CountDownTimer timer : timers) {
                timer.cancel();
            }
        }
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        mkdsEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Renders filtered metas as MkdsListItemView rows, with the header and footer that refreshView
     * sets.
     */
    public class JamEnrollMetaAdapter extends ViewListAdapter<JamEnrollMeta> {

        public JamEnrollMetaAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.view_mkds_list_item;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View view, ViewGroup viewGroup) {
            // Ignores the inflater and view arguments and always builds a new item view.
            return new MkdsListItemView(MkdsListActivity.this.getActivity());
        }


        @Override
        protected void bindItemView(final int position, View view) {
            ((MkdsListItemView) view).render(getItem(position));
            TextView btnPosition = ((MkdsListItemView) view).getBtnPosition();
            Button btnSubmit = ((MkdsListItemView) view).getBtnSubmit();

            btnPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JamEnrollMeta meta = getItem(position);
                    int status = meta.getStatus();
                    // Acts only for statuses 11 and 12. It passes the positions already chosen
                    // when there are any, and otherwise opens an empty selection.
                    if (status == 11 ||
                            status == 12) {
                        JamEnrollPosition jamEnrollPosition = meta.getJamEnrollPosition();
                        if(jamEnrollPosition != null && jamEnrollPosition.getMetas() != null && jamEnrollPosition.getMetas().size() > 0){
                            MkdsNavigator.openPositionSelectWithMeta(MkdsListActivity.this.getActivity(), meta.getJamId(), meta.getSubject(), meta.getStatus(),
                                    meta.getEnrollMode(), (ArrayList) jamEnrollPosition.getMetas(), "", 1);
                        } else {
                            MkdsNavigator.openPositionSelect(MkdsListActivity.this.getActivity(), meta.getJamId(), meta.getSubject(), meta.getStatus(),
                                    meta.getEnrollMode(), "", 1);
                        }

                    }
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JamEnrollMeta meta = getItem(position);
                    int status = meta.getStatus();
                    // Status 10 in modes 0 or 1 enrolls at once, and modes 2 or 3 go through
                    // position selection. Statuses 13 and 20 open the questions. Other statuses do
                    // nothing.
                    if (status == 10) {
                        int enrollMode = meta.getEnrollMode();
                        if (enrollMode == 0 ||
                                enrollMode == 1) {
                            enroll(meta.getJamId(), meta);
                        } else if (enrollMode == 2 ||
                                enrollMode == 3) {
                            MkdsNavigator.openPositionSelect(MkdsListActivity.this.getActivity(), meta.getJamId(), meta.getSubject(), meta.getStatus(),
                                    meta.getEnrollMode(), from, 1);
                        }
                    } else if (status == 13 ||
                            status == 20) {
                        MkdsNavigator.openQuestionById(MkdsListActivity.this.getActivity(), meta.getJamId());
                    }
                }
            });
        }
    }

    /**
     * Shows a loading dialog that onFinish dismisses. On success the row is patched locally
     * instead of reloaded: a negative deltaTime (e.g. -5000) gives status 13, and zero or more
     * gives 11. The enroll count also goes up by one.
     */
    private void enroll(final int jamId, final JamEnrollMeta meta) {
        mContextDelegate.showDialog(LoadingDataDialog.class);
        new JamEnrollRequest(jamId) {

            @Override
            protected void onSuccess(Void result) {
                super.onSuccess(result);
                if (meta.getDeltaTime() < 0) {
                    meta.setStatus(13);
                } else {
                    meta.setStatus(11);
                }
                meta.setEnrollNumber(meta.getEnrollNumber() + 1);
                adapter.notifyDataSetChanged();

                //预拉数据
                MkdsPreCacheLogic.getInstance().tryPreloadCache();
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException httpStatusException) {
                boolean stopExec = true;
                // 403 and 404 show their own message and return true; any other code is passed to
                // the base handling and its result is returned.
                switch (httpStatusException.getStatusCode()) {
                    case 403:
                        Toast.makeText(MkdsListActivity.this.getActivity(), R.string.out_of_mkds_enroll_time, Toast.LENGTH_SHORT).show();
                        break;
                    case 404:
                        Toast.makeText(MkdsListActivity.this.getActivity(), R.string.no_mkds_enroll_record, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        stopExec = false;
                        break;
                }
                if (!stopExec) {
                    return super.onHttpStatusException(httpStatusException);
                }
                return stopExec;
            }

            @Override
            protected void onFailed(ApiCallException apiException) {
                super.onFailed(apiException);
                // The generic failure message appears after the base class has handled the error.
                Toast.makeText(MkdsListActivity.this.getActivity(), R.string.mkds_enroll_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.call(getActivity());
    }
}
