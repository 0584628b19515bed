/*
 * Lists the user's watch history in a list that loads more pages on demand. onCreate shows a
 * loading dialog while CourseConfigApi fetches a map from course id to LectureCourse. Episodes are
 * requested from offset 0 only when that map is non-empty. Each full page of 20 installs a
 * load-more listener that continues from the adapter's item count. Each row shows its episode with
 * its course from the map. Rows also carry a "watched within a week" or "watched earlier" section
 * label, found by comparing a row's last-watched time with the row above it. A material-download
 * broadcast redraws all rows.
 */
package com.vallenix.truman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.api.CourseConfigApi;
import com.vallenix.truman.data.ContentEpisode;
import com.vallenix.truman.data.LectureCourse;
import com.vallenix.truman.ui.adapter.HistoryEpisodeView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.BroadcastRegistry;
import unnamed.CollectionUtil;
import unnamed.HistoryEpisodesRequest;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

@Route(value = {"/my/history/episode/list"})
public class HistoryEpisodesListActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ListViewWithLoadMore listView;
    @BindView(R.id.main_container)
    ViewGroup mainContainer;
    private HistoryEpisodeAdapter adapter;
    // Number of episodes already in the adapter, used as the offset for the next page. An empty
    // page resets it to 0.
    private int nextOffset;
    // Filled before any episode is requested. bindItemView looks each row's course up here.
    private HashMap<Integer, LectureCourse> courseMap;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initAdapter();
        loadCourseConfig();
    }

    private void initAdapter() {
        adapter = new HistoryEpisodeAdapter(getBaseContext());
        adapter.addItems(new ArrayList());
        listView.setAdapter(adapter);
    }

    private void loadCourseConfig() {
        mContextDelegate.showDialog(LoadingDataDialog.class);
        new CourseConfigApi() {
            @Override
            protected void onSuccess(CourseConfigApi.ApiResult apiResult) {
                super.onSuccess(apiResult);
                // A null result or an empty course map shows the empty view and skips loading
                // episodes.
                if (apiResult == null) {
                    updateEmptyView();
                } else {
                    courseMap = apiResult.getData();
                    if (CollectionUtil.isEmpty(courseMap)) {
                        updateEmptyView();
                    } else {
                        loadEpisodes(0);
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Closes the dialog opened at the start of loadCourseConfig.
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.call(getActivity());
    }

    // A page shorter than 20 is treated as the last one and removes the load-more view. Example:
    // the call at offset 0 returns 20 items, so nextOffset becomes 20 and scrolling loads offset
    // 20. If that call returns 7, load-more is removed and nextOffset becomes 27. An empty page
    // also removes load-more.
    private void loadEpisodes(int i) {
        listView.setLoading(true);
        new HistoryEpisodesRequest(i) {
            @Override
            protected void onSuccess(List<ContentEpisode> list) {
                super.onSuccess(list);
                if (CollectionUtil.isEmpty(list)) {
                    listView.removeLoadMoreView();
                    nextOffset = 0;
                } else if (list.size() < 20) {
                    listView.removeLoadMoreView();
                    adapter.addItems(list);
                    nextOffset = adapter.getDataCount();
                } else {
                    adapter.addItems(list);
                    listView.setLoading(false);
                    nextOffset = adapter.getDataCount();
                    listView.setOnLoadMoreListener(() -> loadEpisodes(nextOffset));
                }
                // Runs after every successful page, so the empty view and the adapter refresh
                // follow the current item count.
                updateEmptyView();
            }

            @Override
            protected void onFailed(ApiCallException apiException) {
                super.onFailed(apiException);
                // On failure, load-more is removed, so this screen requests no further pages.
                listView.setLoading(false);
                listView.removeLoadMoreView();
            }
        }.call(getActivity());
    }

    private void updateEmptyView() {
        // With no items the empty message is shown; otherwise it is removed and the rows are
        // redrawn.
        if (adapter.getDataCount() == 0) {
            UiUtils.showEmptyView(mainContainer, (CharSequence) "暂无观看历史");
        } else {
            UiUtils.removeEmptyView(mainContainer);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("action.download.material.succ", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if ("action.download.material.succ".equals(intent.getAction())) {
            // Redraws visible rows so they reflect a finished download.
            adapter.notifyDataSetChanged();
        }
        super.onBroadcast(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_learn_episode_list;
    }

    public class HistoryEpisodeAdapter extends ViewListAdapter<ContentEpisode> {
        public HistoryEpisodeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.item_layout_history_episode;
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
            // A new HistoryEpisodeView is created for each call; the passed-in view is not reused.
            return new HistoryEpisodeView(getActivity());
        }

        @Override
        protected void bindItemView(int i, View view) {
            ((HistoryEpisodeView) view).bind(getItem(i), courseMap.get(Integer.valueOf(getItem(i).getCourseId())));
            // Row 0 always gets a section label chosen by its own time. A later row gets the
            // "earlier" label only when the row above is recent and this one is not, which marks
            // the boundary. Example: with times of 2, 3 and 10 days ago, row 0 is labelled recent,
            // row 1 gets no label, and row 2 gets "earlier". Times are compared in list order.
            boolean recent = isRecent(getItem(i).getEpisode().getEpisodeWatch().getLastWatchedTime());
            if (i == 0) {
                ((HistoryEpisodeView) view).bindLabel(true, recent ? "一周内观看" : "更早观看", false);
            } else if (!isRecent(getItem(i - 1).getEpisode().getEpisodeWatch().getLastWatchedTime()) || recent) {
                ((HistoryEpisodeView) view).bindLabel(false, "", false);
            } else {
                ((HistoryEpisodeView) view).bindLabel(true, "更早观看", true);
            }
        }

        // Watched within the last seven days
        private boolean isRecent(long time) {
            // The window is [now − 604,800,000 ms, now], so timestamps in the future do not count
            // as recent.
            long currentTimeMillis = System.currentTimeMillis();
            return time >= System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L && time <= currentTimeMillis;
        }
    }
}
