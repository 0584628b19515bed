/*
 * Shared base for the essay paper screens. onCreate rejects launches without a positive paper or
 * question id, loads the paper solution behind a loading dialog, and applies the stored font size.
 * When the solution arrives, its questions are flattened, then dismissLoading and initContent fill
 * the material and question pages. Subclasses supply the question page and may override these
 * hooks. Font changes arrive as a broadcast, and each application also sends an analytics event.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.data.question.PaperSolution;
import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.essay.feature.exercise.ui.EssayAdjustFontSizeFragment;
import com.vallenix.android.essay.feature.exercise.ui.EssayBaseQuestionPage;
import com.vallenix.android.essay.feature.exercise.ui.EssayExerciseMaterialPage;
import com.vallenix.android.essay.feature.exercise.viewmodel.BasePaperSolutionViewModel;
import com.vallenix.android.essay.feature.exercise.viewmodel.PaperSolutionViewModel;
import com.vallenix.android.essay.feature.jam.activity.EssayJamAnalysisActivity;
import com.vallenix.android.essay.feature.jam.activity.EssayJamExerciseActivity;
import com.vallenix.android.router.annotation.RequestParam;

import java.util.ArrayList;
import java.util.List;

import unnamed.UmengStatistics;
import unnamed.BroadcastRegistry;
import unnamed.FontSizeConfig;
import unnamed.R;
import unnamed.UiUtils;
import android.arch.lifecycle.ViewModelProviders;

public abstract class EssayBasePaperActivity extends BaseActivity {
    @RequestParam
    protected long paperId;
    @RequestParam
    protected long questionId;

    /**
     * Null until the paper solution arrives; holds the flattened list from flattenQuestions.
     */
    protected List<QuestionSolution> questionSolutions;
    @BindView(R.id.essay_material_page)
    protected EssayExerciseMaterialPage essayMaterialPage;

    protected BasePaperSolutionViewModel paperSolutionViewModel;
    protected BasePaperSolutionViewModel getPaperSolutionViewModel() {
        return  paperSolutionViewModel;
    }

    protected abstract EssayBaseQuestionPage getQuestionPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may tighten this check; the toast text is a fixed message.
        if (!hasValidId()) {
            UiUtils.showToast("非法调用");
            finish();
            return;
        }

        loadPaperSolution();
        // Runs before any data arrives, so it sets only the page font sizes and sends the first
        // analytics event.
        applyStoredFontSize();
    }

    protected boolean hasValidId() {
        return paperId > 0 || questionId > 0;
    }

    protected void loadPaperSolution() {
        paperSolutionViewModel = ViewModelProviders.of(this, new PaperSolutionViewModel.PaperSolutionViewModelFactory(paperId, questionId)).get(PaperSolutionViewModel.class);
        mContextDelegate.showDialog(LoadingDataDialog.class);

        paperSolutionViewModel.getPaperSolutionLiveData().observe(this,
                value -> {
                    // A null value counts as a load failure and closes the screen.
                    if (value == null) {
                        UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
                        finish();
                        return;
                    }

                    questionSolutions = flattenQuestions(paperSolutionViewModel.getPaperSolutionLiveData().getValue().getQuestions());
                    // dismissLoading runs before initContent, so a subclass override there can
                    // already use questionSolutions.
                    dismissLoading();
                    initContent();
                });
    }

    protected void dismissLoading() {
        mContextDelegate.dismissDialog(LoadingDataDialog.class);
    }

    protected void initContent() {
        setupMaterialPage();
        setupQuestionPage();
    }

    protected void setupMaterialPage() {
        essayMaterialPage.setFontSize(FontSizeConfig.getInstance().getSizeIndex());
        essayMaterialPage.setPaperSolution(getPaperSolution());
    }

    protected void setupQuestionPage() {
        getQuestionPage().setFontSize(FontSizeConfig.getInstance().getSizeIndex());
        getQuestionPage().setSolutions(questionSolutions);
    }

    /**
     * Returns the current LiveData value, which is null until the load completes.
     */
    protected PaperSolution getPaperSolution() {
        return getPaperSolutionViewModel().getPaperSolutionLiveData().getValue();
    }

    protected void showFontSizeDialog() {
        mContextDelegate.showDialog(EssayAdjustFontSizeFragment.class);
    }


    protected void applyStoredFontSize() {
        applyFontSize(FontSizeConfig.getInstance().getSizeIndex());
    }

    /**
     * Every call, including the initial one and each font broadcast, also reports a page view.
     */
    protected void applyFontSize(int fontSize) {
        essayMaterialPage.setFontSize(fontSize);
        getQuestionPage().setFontSize(fontSize);
        reportPageView();
    }

    /**
     * The label depends on the exact runtime class, not on subclasses. For example,
     * EssayAnalysisActivity with paperId 0 falls through to the single-question label and sends
     * event 10020702.
     */
    private void reportPageView() {
        String extra;
        if (getClass() == EssayJamAnalysisActivity.class || getClass() == EssayJamExerciseActivity.class) {
            extra = "模考";
        } else if (getClass() == EssaySolutionActivity.class) {
            extra = "历史真题";
        } else if (paperId > 0) {
            extra = "套题";
        } else {
            extra = "单题";
        }
        if (getClass() == EssayAnalysisActivity.class || getClass() == EssayJamAnalysisActivity.class) {
            UmengStatistics.onEventWithId(10020702, "类型", extra);
        } else {
            UmengStatistics.onEventWithId(10020507, "类型", extra);
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes to the font-size action handled in onBroadcast; other actions go to the base
        // class.
        return super.onCreateBroadcastConfig()
                .addReceiver("update.font.size", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action.equals("update.font.size")) {
            applyFontSize(FontSizeConfig.getInstance().getSizeIndex());
        } else {
            super.onBroadcast(intent);
        }
    }

    /**
     * A question without sub-questions is kept as is; a question with them is replaced by its
     * sub-questions, each given the parent's content. For example, [A, B{b1, b2}] becomes [A, b1,
     * b2]. Only one level is expanded, and the sub-question objects are modified in place.
     */
    protected List<QuestionSolution> flattenQuestions(List<QuestionSolution> origin) {
        List<QuestionSolution> newList = new ArrayList<>();

        for (QuestionSolution questionItem : origin) {
            if (questionItem.getSubQuestions() == null || questionItem.getSubQuestions().size() == 0) {
                newList.add(questionItem);
            } else {
                for (QuestionSolution subItem : questionItem.getSubQuestions()) {
                    subItem.setParentContent(questionItem.getContent());
                    newList.add(subItem);
                }
            }
        }
        return newList;
    }
}
