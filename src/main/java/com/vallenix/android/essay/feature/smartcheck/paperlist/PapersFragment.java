/*
 * Paged list of papers for the "review" filter that lets the user start or resume an exercise on
 * each paper. onActivityCreated builds the view model and a PaperListAdapter that reports taps
 * back to this fragment, then refreshes the cached member state. A tap either opens the exercise
 * or, when the member state allows no correction, shows PaperLeftCountRemindDialog. A long press
 * opens the paper's cached PDF. When an exercise comes back with result OK, onActivityResult
 * updates that paper's row.
 */
package com.vallenix.android.essay.feature.smartcheck.paperlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.R;

import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.essay.feature.smartcheck.data.SmartCheckPaper;
import com.vallenix.android.essay.fragment.BaseFragment;
import com.vallenix.android.module.vip.data.UserMemberState;

import unnamed.CacheVersionProvider;
import unnamed.EssayRouter;
import unnamed.ListDividerDecoration;
import unnamed.LoginGuard;
import unnamed.MemberStateCache;
import unnamed.PagingView;
import unnamed.PaperListAdapter;
import unnamed.PaperPdfCacheHelper;
import unnamed.Statistics2;
import unnamed.UserManager2;

public class PapersFragment extends BaseFragment implements PaperViewHolder.Listener {
    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    private PagingView<SmartCheckPaper, Integer, PaperViewHolder> pageHelper
            = new PagingView<>();
    private PaperListAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return pageHelper.inflateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Label label = getArguments().getParcelable(Label.class.getName());
        PapersViewModel viewModel = new PapersViewModel(label, "review");
        adapter = new PaperListAdapter(viewModel::setLoadEnabled, this);
        pageHelper.bind(this, viewModel, adapter).refresh();
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        // Refreshed here because handlePaperClick decides what a tap does from this cached member
        // state.
        MemberStateCache.getInstance().refresh(null, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 18 with RESULT_OK and non-null data is handled here; everything else
        // goes to the superclass.
        if (requestCode != 18
                || resultCode != Activity.RESULT_OK
                || data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        long exerciseId = data.getLongExtra("exerciseId", 0);
        // The row update is keyed by paper id and exercise id and records whether the exercise was
        // submitted. A missing exercise id reads as 0 and skips the update.
        if (exerciseId != 0) {
            long paperId = data.getLongExtra("paperId", 0);
            boolean submitted = data.getBooleanExtra("exercise_submitted", false);
            if (adapter != null) {
                adapter.updateExerciseStatus(paperId, exerciseId, submitted);
            }
        }
    }

    @NonNull
    private SmartCheckPaper handlePaperClick(SmartCheckPaper paper) {
        long paperId = paper.getId();
        long exerciseId = 0;
        if (paper.getPaperExercise() != null
                && !paper.getPaperExercise().isSubmitted()) {
            exerciseId = paper.getPaperExercise().getId();
        }
        UserMemberState userMemberState = MemberStateCache.getInstance().getUserState(1);
        Label label = getArguments().getParcelable(Label.class.getName());
        if (userMemberState == null
                || (userMemberState.getPaperCorrentCount() <= 0 && !userMemberState.isMember())) {
            getFbActivity().getContextDelegate().showDialog(
                    PaperLeftCountRemindDialog.class,
                    PaperLeftCountRemindDialog.newArguments(paperId, exerciseId, label, 0));
        } else {
            EssayRouter.openExercise(
                    this,
                    paperId,
                    0,
                    exerciseId,
                    0,
                    0,
                    "paper");
            Statistics2.onEventWithId(
                    10020500L,
                    "类型", "套题",
                    "状态", userMemberState.isMember() ? "会员" : "有次数");
        }
        return paper;
    }

    @Override
    public void onPaperClick(SmartCheckPaper paper) {
        if (getActivity() == null) {
            return;
        }

        handlePaperClick(paper);
    }

    @Override
    public void onPaperLongClick(SmartCheckPaper paper) {
        // Same PDF path as HistoryPapersFragment.openPaper, but with the "exercise" tag.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity());
            return;
        }

        if (getActivity() == null) {
            return;
        }

        long currentVersion = CacheVersionProvider.getInstance().currentVersion().getGlobalVersion();
        PaperPdfCacheHelper.openCachedPaper(
                getActivity(), paper.getId(), currentVersion, paper.getName(),
                "exercise", false, "type_paper");
    }
}
