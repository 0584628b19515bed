/*
 * Shows a paper's solutions with two tabs, one for the material page and one for the question
 * page, plus a download action. The inherited base class supplies essayMaterialPage,
 * questionSolutions, paperSolutionViewModel and paperId, and initContent() fills both pages from
 * its data. The tab handlers switch which page is visible and swap the tabs' colours. The download
 * view opens a cached PDF of the paper, but only after the paper solution has loaded.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.essay.data.question.PaperSolution;
import com.vallenix.android.essay.feature.exercise.ui.EssayBaseQuestionPage;
import com.vallenix.android.essay.feature.exercise.ui.EssaySolutionQuestionPage;
import com.vallenix.android.router.annotation.Route;

import unnamed.PaperPdfCacheHelper;
import unnamed.CacheVersionProvider;
import unnamed.R;

@Route("/essay/solution")
public class EssaySolutionActivity extends EssayBasePaperActivity {
    @BindView(R.id.more_view)
    ImageView moreView;
    @BindView(R.id.material_view)
    TextView materialView;
    @BindView(R.id.question_view)
    TextView questionView;
    @BindView(R.id.essay_question_page)
    EssaySolutionQuestionPage essayQuestionPage;
    @BindView(R.id.appbar_layout)
    AppBarLayout appBar;
    @BindView(R.id.appbar_container)
    ConstraintLayout appbarContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // download_view has no field here; it is looked up by id once in onCreate just to attach
        // the listener.
        findViewById(R.id.download_view).setOnClickListener(v -> shareSolution());
        reportPageView();
    }

    protected void reportPageView() {
        // Starts on the material tab, then wires the more view to the font-size dialog and the two
        // tab views to their switch methods.
        showMaterial();
        moreView.setOnClickListener(view -> showFontSizeDialog());
        materialView.setOnClickListener(view -> showMaterial());
        questionView.setOnClickListener(view -> showQuestion());
    }

    @Override
    protected EssayBaseQuestionPage getQuestionPage() {
        return essayQuestionPage;
    }

    @Override
    protected void initContent() {
        setupMaterialPage();
        setupQuestionPage();
    }

    /**
     * Only one page is visible at a time. The selected tab gets the blue drawable with white text,
     * and the other gets the gray drawable with #3C464F text; showQuestion() is the mirror image.
     */
    public void showMaterial() {
        essayMaterialPage.setVisibility(View.VISIBLE);
        essayQuestionPage.setVisibility(View.GONE);

        materialView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_blue));
        materialView.setTextColor(getResources().getColor(R.color.white_default));

        questionView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_gray));
        questionView.setTextColor(Color.parseColor("#3C464F"));
    }

    public void showQuestion() {
        essayMaterialPage.setVisibility(View.GONE);
        essayQuestionPage.setVisibility(View.VISIBLE);

        materialView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_gray));
        materialView.setTextColor(Color.parseColor("#3C464F"));

        questionView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_blue));
        questionView.setTextColor(getResources().getColor(R.color.white_default));
    }

    @Override
    protected void setupQuestionPage() {
        // The question page receives the solution list that the base class has already loaded into
        // questionSolutions.
        essayQuestionPage.setSolutions(questionSolutions);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_solution_activity;
    }

    private void shareSolution() {
        // Only export once the paper solution has been loaded.
        if (paperSolutionViewModel == null
                || paperSolutionViewModel.getPaperSolutionLiveData() == null
                || paperSolutionViewModel.getPaperSolutionLiveData().getValue() == null) {
            return;
        }
        PaperSolution paperSolution = paperSolutionViewModel.getPaperSolutionLiveData().getValue();
        // The global cache version is passed with paperId so the PDF helper can look up the cached
        // paper.
        long version = CacheVersionProvider.getInstance().currentVersion().getGlobalVersion();

        // The paper name from the loaded solution is passed along with the fixed type strings and
        // a false flag, all forwarded unchanged to the helper.
        PaperPdfCacheHelper.openCachedPaper(getActivity(), paperId, version, paperSolution.getName(), "zhenti", false, "type_paper");
    }

    @OnClick
    public void back() {
        onBackPressed();
    }
}
