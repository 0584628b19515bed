/*
 * Screen listing the user's homework. It first fetches lecture summaries for the current course
 * prefix to learn the homework ids, then pages through those homeworks twenty at a time, using a
 * publish-time cursor. onResume resets the cursor and reloads, so the list is fetched again
 * whenever the screen comes back to the front. The request callbacks read and write the shared
 * fields homeworkIds, cursor and adapter, and once homeworkIds is non-empty, later loads skip the
 * summary call. Tapping a row opens a new question form, an existing exercise or a report,
 * depending on the homework's status.
 */
package com.vallenix.android.uni.feature.homework.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.feature.homework.api.LectureSummaryApi;
import com.vallenix.android.uni.feature.homework.data.LectureSummary;
import com.vallenix.android.uni.feature.homework.data.UserHomework;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.HomeworkListAdapter;
import unnamed.KeCourseSetManager;
import unnamed.OnLoadMoreListener;
import unnamed.PageNavigator;
import unnamed.UmengStatistics;
import unnamed.UiUtils;
import unnamed.UserHomeworkRequest;

public class HomeworkListActivity extends BaseActivity {
    @ViewId(R.id.list_wrapper)
    private ViewGroup listWrapper;
    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;
    private HomeworkListAdapter adapter;
    /**
     * Filled from lecture summaries; while it is empty, loadHomeworks fetches summaries first
     * instead of a homework page.
     */
    private List<Long> homeworkIds = new ArrayList<Long>();
    /**
     * Publish time of the last loaded homework; 0 marks the first page, on which the adapter is
     * cleared before results are added.
     */
    private long cursor = 0;
    private boolean loadFailed = false;

    @Override
    protected int getLayoutId() {
        return 2130969076;
    }

    @Override
    protected void onCreate(final Bundle instance) {
        super.onCreate(instance);
        UmengStatistics.getInstance().onEvent(this.getActivity(), "fb_func_homework_exercise");
        setupListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void setupListView() {
        adapter = new HomeworkListAdapter(HomeworkListActivity.this.getActivity());
        // Starts empty so getDataCount is 0 and the first refresh counts as a first page, with the
        // loading indicator shown.
        adapter.addItems(new ArrayList<UserHomework>());
        listView.setAdapter(adapter);
        // The load-more footer stays hidden until a full page arrives.
        listView.removeLoadMoreView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final UserHomework item = adapter.getItem(position);
                long homeworkId = item.getHomework().getId();
                int sheetId = item.getHomework().getSheet().getId();
                int exerciseId = (int) item.getExerciseId();
                // Status -1 creates a new exercise from the homework's sheet, 0 continues the
                // existing exercise, and any other value opens the report for that exercise.
                switch (item.getStatus()) {
                    case -1:
                        UmengStatistics.getInstance().onEvent(getActivity(),
                                "homework_enter_exercise");
                        PageNavigator.openHomeworkQuestionForm(HomeworkListActivity.this.getActivity(), 460,
                                CreateExerciseApi.CreateExerciseForm.genHomeworkForm(sheetId), homeworkId, 11);
                        break;
                    case 0:
                        UmengStatistics.getInstance().onEvent(getActivity(),
                                "homework_enter_exercise");
                        PageNavigator.openHomeworkQuestion(HomeworkListActivity.this.getActivity(), 460, exerciseId,
                                homeworkId, 11);
                        break;
                    default:
                        UmengStatistics.getInstance().onEvent(getActivity(),
                                "homework_enter_report");
                        PageNavigator.openHomeworkReport(HomeworkListActivity.this.getActivity(), 460, exerciseId,
                                item.getHomework().getId(), 11, false);
                        break;
                }
            }
        });
    }

    private void refresh() {
        cursor = 0L;
        // Only an empty adapter counts as a first page, so resuming with rows already shown
        // reloads without hiding the list or showing the loading state.
        loadHomeworks(adapter.getDataCount() == 0);
    }

    private void loadHomeworks(final boolean isFirstPage) {
        loadFailed = false;
        if (isFirstPage) {
            UiUtils.hideEmptyView(listWrapper, listView);
            listView.setLoading(true);
        }
        // Without ids the summaries are fetched first; their success handler calls back into this
        // method, which then takes the page branch.
        if (this.homeworkIds.size() == 0) {
            fetchLectureSummaries(isFirstPage);
        } else {
            fetchHomeworkPage(isFirstPage);
        }
    }

    private void fetchHomeworkPage(final boolean isFirstPage) {
        final int pageCount = 20;
        new UserHomeworkRequest(this.homeworkIds, this.cursor, pageCount) {
            @Override
            protected void onSuccess(final Object retObj) {
                handleHomeworks((List<UserHomework>) retObj);
            }

            protected void handleHomeworks(final List<UserHomework> datas) {
                super.onSuccess(datas);
                listView.setLoading(false);
                // A zero cursor means this is the first page of a refresh, so the old rows are
                // dropped before the new ones are added.
                if (cursor == 0) {
                    adapter.clearItems();
                }
                adapter.addItems(datas);
                // A short page means there is no more data: 13 results out of 20 removes the
                // footer, while a full page of 20 installs the load-more listener.
                if (datas.size() < pageCount) {
                    listView.removeLoadMoreView();
                } else {
                    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadHomeworks(true);
                        }
                    });
                }
                // The cursor moves to the last item's publish time only when items came back, so
                // an empty page leaves it unchanged.
                if (datas.size() > 0) {
                    cursor = datas.get(datas.size() - 1).getHomework().getPublishTime();
                }
                updateView();
            }

            @Override
            protected void onFailed(final ApiCallException bundle) {
                super.onFailed(bundle);
                // Failures on later pages are silent; only a first-page failure stops the spinner,
                // shows a toast and refreshes the empty state.
                if (isFirstPage) {
                    loadFailed = true;
                    listView.setLoading(false);
                    Toast.makeText(getBaseContext(), getString(R.string.tip_load_failed_server_error), Toast.LENGTH_SHORT)
                            .show();
                    updateView();
                }
            }
        }.call(this.getActivity());
    }

    private void fetchLectureSummaries(final boolean isFirstPage) {
        new LectureSummaryApi(KeCourseSetManager.getInstance().getPrefix()) {
            @Override
            protected void onSuccess(final Object retObj) {
                handleSummaries((LectureSummaryApi.ApiResult) retObj);
            }

            protected void handleSummaries(final LectureSummaryApi.ApiResult result) {
                super.onSuccess(result);
                // The id list is rebuilt from scratch, so repeated summary loads don't pile up
                // duplicate ids.
                homeworkIds.clear();
                for (LectureSummary lecture : result.getDatas()) {
                    homeworkIds.add(lecture.getId());
                }
                // With no lectures there is nothing to page, so the footer is removed and the
                // empty view is shown; otherwise loading restarts and now takes the homework-page
                // branch.
                if (homeworkIds.size() == 0) {
                    listView.removeLoadMoreView();
                    updateView();
                } else {
                    loadHomeworks(isFirstPage);
                }
            }

            @Override
            protected void onFailed(final ApiCallException bundle) {
                super.onFailed(bundle);
                if (isFirstPage) {
                    loadFailed = true;
                    listView.setLoading(false);
                    Toast.makeText(getBaseContext(), getString(R.string.tip_load_failed_server_error), Toast.LENGTH_SHORT)
                            .show();
                    updateView();
                }
            }
        }.call(this.getActivity());
    }

    private void updateView() {
        // Shows the empty message when the adapter holds no rows; otherwise hides it and redraws
        // the list.
        if (adapter.getDataCount() == 0) {
            UiUtils.showEmptyView(this.listWrapper, listView, getString(2131428198));
        } else {
            UiUtils.hideEmptyView(this.listWrapper, listView);
            adapter.notifyDataSetChanged();
        }
    }
}
