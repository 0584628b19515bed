/*
 * Shows a paged list of questions for a keypoint and turns taps into exercises. createContentView
 * reads the arguments and inflates the view, and onActivityCreated wires a QuestionListViewModel,
 * QuestionListAdapter and PagingView together and starts loading. onActivityResult then feeds
 * exercise outcomes back into the adapter so a row's status changes without a reload.
 */
package com.vallenix.android.uni.feature.question.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.fragment.base.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.CourseManager;
import unnamed.ItemCallback;
import unnamed.MemberStateCache;
import unnamed.PageNavigator;
import unnamed.PagingView;
import unnamed.QuestionListAdapter;
import unnamed.QuestionListCallbackFactory;

public class QuestionListFragment extends BaseFragment implements ItemCallback<QuestionItem, QuestionItem> {

    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    private QuestionListAdapter presenter;
    /**
     * Owns the list view; bind in onActivityCreated connects it to the view model and presenter.
     */
    private PagingView<QuestionItem, Integer, QuestionViewHolder> adapter = new PagingView<>();
    private String prefix;
    private int keypointId;
    private String title;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments come from QuestionListActivity; without them the fields keep null and 0.
        if (getArguments() != null) {
            prefix = getArguments().getString("prefix");
            keypointId = getArguments().getInt("keypointId");
            title = getArguments().getString("title");
        }

        View view = adapter.inflateView(inflater, container, 2130969307);
        view.findViewById(2131821855).setOnClickListener(v -> getActivity().finish());
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(title);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // keypointId is passed as the view model's questionType, which it sends as the request
        // parameter of that name.
        QuestionListViewModel vm = new QuestionListViewModel(prefix, keypointId);
        presenter = new QuestionListAdapter(QuestionListCallbackFactory.create(vm), this);
        adapter.bind(this, vm, presenter).refresh();
        MemberStateCache.getInstance().refresh(null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 18 with RESULT_OK and non-null data is handled here; if any check
        // fails, the result goes to the superclass.
        if (requestCode == 18
                && resultCode == Activity.RESULT_OK
                && data != null) {
            final long exerciseId = data.getLongExtra("exerciseId", 0);
            // A missing exerciseId extra reads as 0 and is ignored.
            if (exerciseId != 0) {
                final long questionId = data.getLongExtra("questionId", 0);
                final boolean submitted = data.getBooleanExtra("exercise_submitted", false);
                // presenter is null until onActivityCreated has run.
                if (presenter != null) {
                    presenter.updateQuestionStatus(questionId, exerciseId, submitted);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public QuestionItem onItemClick(QuestionItem item) {
        // Detached from its activity, the tap is ignored and the item returned unchanged.
        if (getActivity() == null) {
            return item;
        }

        int courseId = CourseManager.getInstance().getCurrentCourseId();
        // 未完成的练习继续做, 否则新建练习
        int exerciseId = item.getStatus() == 0 ? (int) item.getExerciseId() : 0;
        // Example: status 0 with exerciseId 57 reopens exercise 57; status 1, or status 0 with
        // exerciseId 0, creates a new exercise from the item's sheet.
        if (exerciseId > 0) {
            PageNavigator.openQuestion(getActivity(), courseId, exerciseId);
        } else {
            CreateExerciseApi.CreateExerciseForm form = CreateExerciseApi.CreateExerciseForm.genCommonForm(item.getSheetId(), 29);
            // The application context, not the activity, is passed when creating the exercise.
            PageNavigator.openCreateExerciseFrom(Utils.getApp(), courseId, form, 0);
        }
        return item;
    }
}
