/*
 * Shows a paged, pull-to-refresh list of past exercises of the type that each subclass returns
 * from getExerciseType. Each load runs in an AsyncTask that calls loadExercises in the background,
 * 20 items at a time. Back on the main thread the task either replaces the adapter's items (start
 * 0) or appends to them. The offset field carries the start of the next page between loads, and a
 * new load or onDestroy cancels the one before it. Tapping a row opens a report or the question
 * screen, depending on whether the exercise was submitted.
 */
package com.vallenix.android.uni.feature.exercise.history.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.exercise.history.ExerciseItemView;
import com.vallenix.truman.fragment.BaseListFragment;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageNavigator;
import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CourseManager;
import unnamed.ExerciseHistoryLoader;
import unnamed.MiniMkdsNavigator;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public abstract class BaseHistoryFragment extends BaseListFragment {
    /**
     * Start index for the next page. A successful load sets it to what loadExercises returns; a
     * failed load leaves it unchanged, so onLoadMore asks for the same page again.
     */
    private int offset = 0;
    /**
     * Only the newest load is kept, so that a later load or onDestroy can cancel it before its
     * result reaches the adapter.
     */
    private AsyncTask<Void, Integer, Integer> loadTask;

    protected ExerciseAdapter adapter;

    @Override
    public void onViewsInflated() {
        super.onViewsInflated();
        listView.setDivider(getResources().getDrawable(R.color.divider_gray));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Exercise exercise = (Exercise) adapterView.getItemAtPosition(position);

                // fromType is passed to the report and question screens. It is 6 when there is no
                // sheet or the sheet type is not 2, 1 or 23; it is 13 for type 2, 14 for type 1
                // and 18 for type 23.
                int fromType = 6;
                if (exercise.getSheet() == null) {
                    // No sheet: fromType stays 6.
                } else if (exercise.getSheet().getType() == 2) {
                    fromType = 13;
                } else if (exercise.getSheet().getType() == 1) {
                    fromType = 14;
                } else if (exercise.getSheet().getType() == 23) {
                    fromType = 18;
                }

                int courseId = CourseManager.getInstance().getCurrentCourseId();

                // A submitted exercise with sheet type 25 goes to MiniMkdsNavigator, which takes
                // no fromType. Any other submitted one opens the report with fromType, so a sheet
                // of type 2 gives 13. Unsubmitted exercises reopen their questions.
                if (exercise.isSubmitted()) {
                    if (exercise.getSheet() != null && exercise.getSheet().getType() == 25) {
                        MiniMkdsNavigator.openReport(getActivity(), courseId, exercise.getId());
                    } else {
                        PageNavigator.openExerciseReportWithFrom(getFbActivity(), courseId, exercise.getId(), fromType, false);
                    }
                } else {
                    PageNavigator.openQuestionWithExercise(getFbActivity(), courseId, exercise.getId(), fromType);
                }

            }
        });

        adapter = new ExerciseAdapter(getContext());
        // The list starts empty so that getCount() is 0 before the first load; a failed first load
        // then takes the full-screen message branch instead of the toast.
        adapter.replaceItems(new ArrayList<Exercise>());
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadPage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After cancel(true), AsyncTask skips onPostExecute, so a late result never touches the
        // views of a destroyed fragment.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadPage(this.offset);
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // Load from 0 so the page replaces the items instead of appending; offset changes only
        // when the load succeeds.
        loadPage(0);
    }

    protected String getEmptyText() {
        return getString(2131429014);
    }

    private void loadPage(final int start) {
        // Cancelling the older task means only the newest request's result is applied to the
        // adapter.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new AsyncTask<Void, Integer, Integer>() {
            List<Exercise> exercises = new ArrayList<Exercise>();

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    // The page size is 20, and the returned value becomes the next start. Both
                    // exceptions fall through to the -99 sentinel that onPostExecute tests.
                    offset = loadExercises(start, 20, exercises);

                    return offset;
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }

                return -99;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (-99 == result) {
                    // With nothing listed, the error replaces the list and the method returns.
                    // With items listed, only a toast appears and the listed items stay.
                    if (adapter.getCount() == 0) {
                        showMessage("网络错误");
                        return;
                    } else {
                        UiUtils.showToast("网络错误");
                        resetLoading();
                        return;
                    }
                }

                // A short page, such as 7 items when 20 were asked for, calls
                // applyThemeIfEnabled(true). A full page of 20 calls resetLoading instead.
                if (exercises.size() < 20) {
                    applyThemeIfEnabled(true);
                } else {
                    resetLoading();
                }

                // A load from 0 replaces the listed items, while any other start appends; a second
                // full page therefore brings the count from 20 to 40.
                if (start == 0) {
                    adapter.clearItems();
                }
                adapter.addItems(exercises);

                if (adapter.getCount() == 0) {
                    showMessage(getEmptyText());
                } else {
                    hideEmptyView();
                    adapter.notifyDataSetChanged();
                    // The Handler is created here on the main thread, so onLoadFinished runs on
                    // that thread about 100 ms after the change is notified.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoadFinished();
                        }
                    }, 100);
                }
            }
        };

        loadTask.execute();
    }

    // 列表数据展示后的回调，子类可覆写
    public void onLoadFinished() {

    }

    /**
     * Fills exercises through ExerciseHistoryLoader for this fragment's type and returns the next
     * offset. It is public and overridable, and any exception it throws becomes the -99 result in
     * loadPage.
     */
    public int loadExercises(int offset, int size, List<Exercise> exercises) throws ApiCallException, CancelException {
        return ExerciseHistoryLoader.getInstance().loadExerciseHistory(getExerciseType(), offset, size, exercises);
    }

    /**
     * The exercise type handed to the loader: ExamHistoryFragment returns 1 and
     * PractiseHistoryFragment returns 2.
     */
    public abstract int getExerciseType();

    public class ExerciseAdapter extends ViewListAdapter<Exercise> {
        private int itemWidth = 0;

        public ExerciseAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return 0;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new ExerciseItemView(BaseHistoryFragment.this.getContext());
        }

        @Override
        protected void bindItemView(final int position, View itemView) {
            ExerciseItemView exerciseItemView = (ExerciseItemView) itemView;
            exerciseItemView.bindExercise(getItem(position));
            itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (position == 0) {
                        itemWidth = bottom - top;
                    }
                }
            });
        }

        public int getItemWidth() {
            return itemWidth;
        }
    }
}
