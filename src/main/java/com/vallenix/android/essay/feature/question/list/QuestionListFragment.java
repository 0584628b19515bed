/*
 * Paged list of one category's questions, with a tap gate based on the user's correction count.
 * onActivityCreated ties a QuestionListViewModel (the loader) and an EssayQuestionAdapter (the
 * rows) to the PagingView, then refreshes. A tapped question reaches call, which opens the
 * exercise or shows the remind dialog. The results of finished exercises come back through
 * onActivityResult and update the matching row.
 */
package com.vallenix.android.essay.feature.question.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.essay.feature.home.EssayCategory;
import com.vallenix.android.essay.fragment.BaseFragment;
import com.vallenix.android.module.vip.data.UserMemberState;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.ResultCallback;
import unnamed.EssayQuestionAdapter;
import unnamed.MemberStateCache;
import unnamed.PagingView;
import unnamed.R;
import unnamed.EssayRouter;
import unnamed.Statistics2;

/**
 * Shows the paged questions of one category. call handles a tap on a question.
 */
public class QuestionListFragment extends BaseFragment implements ResultCallback<EssayQuestion, EssayQuestion> {

    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    private PagingView<EssayQuestion, Integer, QuestionViewHolder> listDelegate;
    private EssayQuestionAdapter pagingPresenter;

    /**
     * Created in the constructor because createView already needs it to inflate the layout, before
     * onActivityCreated binds it.
     */
    public QuestionListFragment() {
        listDelegate = new PagingView<>();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The category must be in the arguments under its class name, as QuestionListActivity puts
        // it there; the title shows its name.
        EssayCategory category = (EssayCategory) getArguments().getSerializable(EssayCategory.class.getName());
        View rootView = listDelegate.inflateView(inflater, container, R.layout.essay_list_fragment);
        rootView.findViewById(R.id.back_arrow).setOnClickListener(v -> getActivity().finish());
        ((TextView) rootView.findViewById(R.id.title)).setText(category.getName());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EssayCategory category = (EssayCategory) getArguments().getSerializable(EssayCategory.class
                .getName());
        QuestionListViewModel viewModel = new QuestionListViewModel(category);
        // The adapter gets the view model's setLoadEnabled as a switch for further page loads, and
        // this fragment as the callback for taps.
        pagingPresenter = new EssayQuestionAdapter(viewModel::setLoadEnabled, this);
        listDelegate.bind(this, viewModel, pagingPresenter).refresh();

        // The member state is refreshed up front so call can read it when a question is tapped.
        MemberStateCache.getInstance().refresh(null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 18 with RESULT_OK and data is handled here. For example, exerciseId 55 with
        // questionId 9 updates row 9. An exerciseId of 0 does nothing, and super is not called.
        // Any other request or result goes to super.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK && data != null) {
            long exerciseId = data.getLongExtra("exerciseId", 0);
            if (exerciseId != 0) {
                long questionId = data.getLongExtra("questionId", 0);
                boolean submitted = data.getBooleanExtra("exercise_submitted", false);
                if (pagingPresenter != null) {
                    pagingPresenter.updateQuestion(questionId, exerciseId, submitted);
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public EssayQuestion call(EssayQuestion t) {
        if (getActivity() != null) {

            long questionId = t.getQuestionId();
            // The exercise id is forwarded only while status is 0, which the row labels as
            // unfinished. For any other status 0 is sent.
            long exerciseId = t.getStatus() == 0 ? t.getExerciseId() : 0L;
            final UserMemberState userMemberState = MemberStateCache.getInstance().getUserState(1);

            // Blocked when no member state is cached, or when the count is zero or below and the
            // user is not a member. For example, count 0 as a member opens the exercise, count 3
            // without membership opens it, and count 0 without membership shows the dialog.
            if (userMemberState == null || (userMemberState.getSingleCorrectCount() <= 0 && !userMemberState.isMember())) {
                getFbActivity().getContextDelegate().showDialog(SingleCorrectLeftCountRemindDialog.class, SingleCorrectLeftCountRemindDialog.createArguments(t, 0));
            } else {
                EssayRouter.openExercise(this, 0, questionId, exerciseId, t.getSheetId(), 26,
                    "single");

                // The reported state is member or has-count, matching the two ways past the gate.
                Statistics2.onEventWithId(10020500L, "类型", "单题", "状态",
                    userMemberState.isMember() ? "会员" : "有次数");
            }
        }
        return t;
    }
}
