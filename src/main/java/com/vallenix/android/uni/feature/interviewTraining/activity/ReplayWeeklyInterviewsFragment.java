/*
 * Shows a paged list of weekly interview replays for one course-set prefix, fetched ten at a time
 * through WeeklyReplayListRequest. onCreate reads the prefix and builds the adapter,
 * onViewsInflated wires the list view, onActivityCreated loads page 0, and onLoadMore loads the
 * page held in pageIndex. Each load cancels the pending request, and its success callback fills
 * the adapter, advances pageIndex and switches between loading and empty states. A touch listener
 * lets the host InterviewTrainingCampActivity enable refreshing only when the list is empty or
 * already at its top while the finger drags down.
 */
package com.vallenix.android.uni.feature.interviewTraining.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.interviewTraining.data.WeeklyInterviewSummary;
import com.vallenix.truman.fragment.BaseListFragment;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.InterviewTrainingNavigator;
import unnamed.DateTimeUtil;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.ViewListAdapter;
import unnamed.WeeklyReplayListRequest;

public class ReplayWeeklyInterviewsFragment extends BaseListFragment {
    private String courseSetPrefix;
    /**
     * Index of the next page to request: reset to 0 when page 0 arrives and incremented after
     * every successful page, so after the first page onLoadMore asks for page 1.
     */
    private int pageIndex = 0;

    private WeeklyInterviewAdapter adapter;
    private WeeklyReplayListRequest request;
    /**
     * Y of the previous touch event, kept to tell the drag direction.
     */
    private int lastTouchY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over saved state; with neither, courseSetPrefix stays null.
        if (getArguments() != null) {
            readArguments(getArguments());
        } else if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        }
        adapter = new WeeklyInterviewAdapter(getActivity());
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        listView.setDividerHeight(0);
        adapter.clearFooterViews();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_interview_guidance_replay_weekly_lecture");
                WeeklyInterviewSummary weekly = adapter.getItem(position);
                InterviewTrainingNavigator.openReplayList(getActivity(), courseSetPrefix, weekly.getId(), weekly.getTitle());
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = (int) event.getY();
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    // Positive delta means the finger moves down: previous Y 200 and current Y 230
                    // give 30.
                    int delTa = top - lastTouchY;
                    // The empty check comes first because getChildAt(0) returns null when the list
                    // has no children.
                    if (listView.getCount() == 0) {
                        ((InterviewTrainingCampActivity) getActivity()).setRefreshEnabled(true);
                    } else if (delTa > 0 && listView.getChildAt(0).getTop() == 0) {
                        // 此时为最上，下拉
                        ((InterviewTrainingCampActivity) getActivity()).setRefreshEnabled(true);
                    } else {
                        ((InterviewTrainingCampActivity) getActivity()).setRefreshEnabled(false);
                    }
                }
                // Updated on every event, including ACTION_DOWN, so the first move is measured
                // from the press point; returning false leaves scrolling to the list view.
                lastTouchY = top;
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPage(0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the prefix survives recreation; items and pageIndex do not, so the list reloads
        // from page 0.
        outState.putString("keCourseSetPrefix", courseSetPrefix);
    }

    public void readArguments(Bundle bundle) {
        courseSetPrefix = bundle.getString("keCourseSetPrefix");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    protected boolean canPullRefresh() {
        // The fragment's own pull-to-refresh stays off; refreshing is toggled on the host activity
        // by the touch listener.
        return false;
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadPage(pageIndex);
    }

    private void loadPage(final int page) {
        // Keeps at most one load in flight, such as a load-more started while page 0 is still
        // pending.
        if (request != null) {
            request.cancel();
        }
        request = new WeeklyReplayListRequest(courseSetPrefix, page, 10) {
            @Override
            protected void onSuccess(List<WeeklyInterviewSummary> o) {
                onListLoaded(o);
            }

            protected void onListLoaded(List<WeeklyInterviewSummary> list) {
                super.onSuccess(list);
                // Page 0 replaces existing items and resets the counter before the increment
                // below, leaving pageIndex at 1.
                if (page == 0) {
                    adapter.clearItems();
                    pageIndex = 0;
                }
                adapter.addItems(list);
                // A page shorter than the requested 10 (say 7 items) goes to
                // applyThemeIfEnabled(true); a full page calls resetLoading instead.
                if (list.size() < 10) {
                    applyThemeIfEnabled(true);
                } else {
                    resetLoading();
                }
                updateEmptyState();
                pageIndex++;
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // pageIndex is not advanced on failure, so the next load-more requests the same
                // page again, and loaded items are kept.
                applyThemeIfEnabled(adapter.getDataCount() == 0);
                UiUtils.showToast(getFbActivity(), com.live.puzzle.R.string.tip_load_failed_server_error);
                // The failure message replaces the list only when nothing has been loaded yet.
                if (adapter.getDataCount() == 0) {
                    showMessage(getString(com.live.puzzle.R.string.empty_tip_failed), false);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };
        request.call(getFbActivity());
    }

    private void updateEmptyState() {
        if (adapter.getDataCount() == 0) {
            showMessage(getString(R.string.empty_itworkshop_lectures), false);
        } else {
            hideEmptyView();
            adapter.notifyDataSetChanged();
        }
    }

    public static class WeeklyInterviewAdapter extends ViewListAdapter<WeeklyInterviewSummary> {
        public WeeklyInterviewAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.replay_weekly_item;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View rowView, ViewGroup parent) {
            // Inflated with a null parent, so the root layout parameters from the item XML are not
            // applied, and rowView is not reused.
            return inflater.inflate(R.layout.replay_weekly_item, null);
        }

        @Override
        protected void bindItemView(int position, View view) {
            WeeklyInterviewSummary weekly = getItem(position);
            TextView lectureTitle = (TextView) view.findViewById(R.id.lecture_title);
            lectureTitle.setText(weekly.getTitle());
            TextView lectureTime = (TextView) view.findViewById(R.id.lecture_time);
            // Formats the item's start and end times as one range.
            lectureTime.setText(DateTimeUtil.formatDayRange(weekly.getStartTime(), weekly.getEndTime()));
        }
    }
}
