/*
 * Shows the graded analysis of an essay exercise. The base class loads the paper solution, and
 * this activity's dismissLoading override then starts two more loads: the exercise with the user's
 * answers, and the question videos. The loading dialog stays up until the exercise arrives. The
 * exercise result is passed to the question page's setAnalysisData, together with diagnoses
 * indexed by question id and the passed-in analyses. Video infos are pushed to the same page
 * whenever they arrive. Players live in a shared registry: they are paused on swipe or back, and
 * the registry is cleared on destroy.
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

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.data.question.PaperSolution;
import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.essay.feature.exercise.ui.EssayAnalysisQuestionPage;
import com.vallenix.android.essay.feature.exercise.ui.EssayBaseQuestionPage;
import com.vallenix.android.essay.feature.exercise.viewmodel.BaseExerciseViewModel;
import com.vallenix.android.essay.feature.exercise.viewmodel.ExerciseViewModel;
import com.vallenix.android.essay.feature.exercise.viewmodel.VideoViewModel;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;
import com.vallenix.android.module.vip.ui.VipVideoView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CollectionUtil;
import unnamed.CacheVersionProvider;
import unnamed.MemberStateCache;
import unnamed.PaperPdfCacheHelper;
import unnamed.R;
import unnamed.UiUtils;
import android.arch.lifecycle.ViewModelProviders;

@Route("/essay/analysis")
public class EssayAnalysisActivity extends EssayBasePaperActivity {

    /**
     * Route parameter that must be positive, or hasValidId rejects the launch; it also keys the
     * exercise load and the cached PDF.
     */
    @RequestParam
    protected long exerciseId;
    @RequestParam
    protected String from;
    /**
     * Passed unchanged to setAnalysisData, as is reportType below.
     */
    @RequestParam
    protected QuestionAnalysis[] questionAnalyses;
    @RequestParam
    protected int reportType;

    @BindView(R.id.appbar_layout)
    AppBarLayout appBar;

    @BindView(R.id.appbar_container)
    ConstraintLayout appbarContainer;

    @BindView(R.id.material_view)
    TextView materialView;
    @BindView(R.id.question_view)
    TextView questionView;

    @BindView(R.id.essay_question_page)
    EssayAnalysisQuestionPage essayQuestionPage;
    @BindView(R.id.more_view)
    ImageView moreView;

    @OnClick
    public void back() {
        onBackPressed();
    }


    /**
     * Optional; when null, diagnoseMap stays empty and the page gets no diagnoses.
     */
    @RequestParam
    private ArrayList<QuestionDiagnose> diagnoseList;

    /**
     * Keyed by question id; a later diagnose with the same id overwrites an earlier one.
     */
    protected HashMap<Long, QuestionDiagnose> diagnoseMap = new HashMap<>();
    private boolean useVideoFlag;
    /**
     * Starts empty, so the first showVideos call from setupQuestionPage pushes an empty map; each
     * video emission replaces it wholesale.
     */
    protected Map<Long, VipVideoView.VideoInfo> videoInfoMap = new HashMap<>();
    protected ExerciseViewModel exerciseViewModel;
    protected VideoViewModel videoViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This map is built after super.onCreate has registered the paper observer. That is
        // harmless, because LiveData delivers only once the activity is started, so the map is
        // complete before showQuestionReport reads it.
        if (diagnoseList != null) {
            for (QuestionDiagnose diagnose : diagnoseList) {
                diagnoseMap.put(diagnose.getQuestionId(), diagnose);
            }
        }

        useVideoFlag = MemberStateCache.getInstance().isMember(1);
        initViews();
    }

    @Override
    protected boolean hasValidId() {
        // Adds to the base check. For example, paperId 0, questionId 5 and exerciseId 0 gives true
        // && false, so the activity finishes.
        return super.hasValidId() && this.exerciseId > 0;
    }

    @Override
    public void onBackPressed() {
        // If a video is playing, back only pauses it; a second press leaves the screen.
        VipVideoView view = VipVideoView.PlayerRegistry.getInstance().getCurrent();
        if (view != null && view.isPlaying()) {
            view.pause();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_analysis_activity;
    }

    protected void initViews() {
        showQuestionPage();
        materialView.setOnClickListener((v) -> {
            showMaterialPage();
        });
        questionView.setOnClickListener((v) -> {
            showQuestionPage();
        });
        essayQuestionPage.setQuestionSlideListener(new EssayBaseQuestionPage.QuestionSlideListener() {
            @Override
            public void onQuestionChanged(int oldIndex, int newIndex) {
                //防止左右滑动时可以听到多个音频
                if (oldIndex != newIndex) {
                    // The registry is keyed by question index, so the player of the page just left
                    // is the one paused.
                    VipVideoView view = VipVideoView.PlayerRegistry.getInstance().get(oldIndex);
                    if (view != null) {
                        view.pause();
                    }
                }
            }
        });
        moreView.setOnClickListener((v) -> {
            showFontSizeDialog();
        });
        findViewById(R.id.download_view).setOnClickListener((v)->{
            downloadExercise();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registry is a shared instance, so its entries would otherwise outlive this activity.
        VipVideoView.PlayerRegistry.getInstance().clear();
    }

    protected BaseExerciseViewModel getExerciseViewModel() {
        return exerciseViewModel;
    }

    /**
     * The base class calls this from the paper-solution callback after questionSolutions is set,
     * which is why the episode ids can be built here. This override does not close the dialog; the
     * exercise observer does.
     */
    @Override
    protected void dismissLoading() {
        exerciseViewModel = ViewModelProviders.of(this, new ExerciseViewModel.ExerciseViewModelFactory(
                paperId, exerciseId, 0, 0, 0, from)).get(ExerciseViewModel.class);
        exerciseViewModel.getExerciseLiveData().observe(this, (exercise) -> {
            mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            // A failed exercise load ends the screen, just as a failed paper load does in the base
            // class.
            if (exercise == null) {
                UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
                finish();
                return;
            }

            // show report
            showQuestionReport();
        });

        // The cast to int keeps only the low 32 bits of each question id.
        List<Integer> questionIds = new ArrayList<>();
        for (QuestionSolution questionSolution : questionSolutions) {
            questionIds.add((int)questionSolution.getId());
        }
        int[] episodeIds = CollectionUtil.toIntArray(questionIds);
        videoViewModel = ViewModelProviders.of(this,
                new VideoViewModel.VideoViewModelFactory("gwy", 2, episodeIds)).get(VideoViewModel.class);
        videoViewModel.getVideoInfos().observe(this, (videoInfos)-> {
            this.videoInfoMap = videoInfos;
            // An empty result is skipped, since setupQuestionPage has already pushed the initial
            // empty map.
            if (this.videoInfoMap.size() > 0) {
                showVideos();
            }
        });
        videoViewModel.loadVideoInfos();
    }

    @Override
    protected EssayBaseQuestionPage getQuestionPage() {
        return essayQuestionPage;
    }

    /**
     * Shows the material pane and hides the question pane. The active tab gets the blue background
     * and white text; the other gets gray with dark text.
     */
    public void showMaterialPage() {
        essayMaterialPage.setVisibility(View.VISIBLE);
        essayQuestionPage.setVisibility(View.GONE);
        materialView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_blue));
        materialView.setTextColor(getResources().getColor(R.color.white_default));

        questionView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_gray));
        questionView.setTextColor(Color.parseColor("#3C464F"));

    }

    public void showQuestionPage() {
        essayMaterialPage.setVisibility(View.GONE);
        essayQuestionPage.setVisibility(View.VISIBLE);
        materialView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_gray));
        materialView.setTextColor(Color.parseColor("#3C464F"));

        questionView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_blue));
        questionView.setTextColor(getResources().getColor(R.color.white_default));
    }

    /**
     * getValue is non-null here because the only caller is the exercise observer, after its null
     * check.
     */
    protected void showQuestionReport() {
        essayQuestionPage.setAnalysisData(reportType, questionSolutions,
                getExerciseViewModel().getExerciseLiveData().getValue().getUserAnswers(),
                diagnoseMap, questionAnalyses);
    }

    protected void showVideos() {
        for (VipVideoView.VideoInfo info : videoInfoMap.values()) {
            // Recomputed before every push: 1 when opened for a paper (paperId > 0), otherwise 26.
            info.extraData = paperId > 0 ? 1 : 26;
        }
        essayQuestionPage.setVideoInfos(videoInfoMap);
    }

    @Override
    protected void setupQuestionPage() {
        essayQuestionPage.setSolutions(questionSolutions);
        showVideos();
    }

    protected void downloadExercise() {
        // Does nothing until the paper solution has loaded.
        if (paperSolutionViewModel != null
                && paperSolutionViewModel.getPaperSolutionLiveData() != null
                && paperSolutionViewModel.getPaperSolutionLiveData().getValue() != null) {
                PaperSolution paperSolution = paperSolutionViewModel.getPaperSolutionLiveData().getValue();
                long globalVersion = CacheVersionProvider.getInstance().currentVersion().getGlobalVersion();

                // Opens the cached paper by exerciseId, the current global cache version and the
                // paper name.
                PaperPdfCacheHelper.openCachedPaper(getActivity(), this.exerciseId, globalVersion, paperSolution.getName(),
                        "exercise", true, "type_solution");
            }
    }
}
