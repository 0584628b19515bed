/*
 * Shows a finished jam's solutions for jamId in two loading stages. loadPaperSolution observes the
 * paper solution; on success it flattens the questions into questionSolutions, then calls
 * dismissLoading, which here also builds the exercise and video view models, then calls
 * initContent. When the exercise arrives it triggers showQuestionReport, and a non-empty video
 * result triggers showVideos. Both view model getters return null until their load step has run,
 * and downloadExercise opens the cached solution PDF from jam data held by the paper solution view
 * model.
 */
package com.vallenix.android.essay.feature.jam.activity;

import android.support.annotation.Nullable;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.data.question.Exercise;
import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.essay.feature.exercise.activity.EssayAnalysisActivity;
import com.vallenix.android.essay.feature.exercise.viewmodel.BaseExerciseViewModel;
import com.vallenix.android.essay.feature.exercise.viewmodel.BasePaperSolutionViewModel;
import com.vallenix.android.essay.feature.exercise.viewmodel.VideoViewModel;
import com.vallenix.android.essay.feature.jam.data.Jam;
import com.vallenix.android.essay.feature.jam.data.RunningJams;
import com.vallenix.android.essay.feature.jam.viewmodel.JamExerciseViewModel;
import com.vallenix.android.essay.feature.jam.viewmodel.JamPaperSolutionViewModel;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import android.arch.lifecycle.Observer;
import unnamed.PaperPdfCacheHelper;
import unnamed.R;
import unnamed.UiUtils;
import android.arch.lifecycle.ViewModelProviders;

@Route("/essay/jam/analysis")
public class EssayJamAnalysisActivity extends EssayAnalysisActivity {
    @RequestParam
    private long jamId;
    private JamExerciseViewModel jamExerciseViewModel;
    private JamPaperSolutionViewModel jamPaperSolutionViewModel;

    @Override
    protected BaseExerciseViewModel getExerciseViewModel() {
        return jamExerciseViewModel;
    }

    @Override
    protected BasePaperSolutionViewModel getPaperSolutionViewModel() {
        return jamPaperSolutionViewModel;
    }

    @Override
    protected boolean hasValidId() {
        // Zero is accepted as well as positive ids; only negative ids are rejected.
        return jamId >= 0;
    }

    @Override
    protected void loadPaperSolution() {
        // ViewModelProviders returns the activity's existing instance if one exists, so the
        // factory carrying jamId is used only on first creation.
        jamPaperSolutionViewModel = ViewModelProviders.of(this, new JamPaperSolutionViewModel.Factory(jamId))
                .get(JamPaperSolutionViewModel.class);
        jamPaperSolutionViewModel.getPaperSolutionLiveData().observe(this, paperSolution -> {
            // A null value means the load failed and nothing can be shown, so the screen toasts
            // and closes.
            if (paperSolution == null) {
                UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
                finish();
            } else {
                // questionSolutions must be filled before dismissLoading, which reads it to build
                // the video id list.
                questionSolutions = flattenQuestions(jamPaperSolutionViewModel.getPaperSolutionLiveData().getValue().getQuestions());
                dismissLoading();
                initContent();
            }
        });
    }

    @Override
    protected void dismissLoading() {
        jamExerciseViewModel = ViewModelProviders.of(this, new JamExerciseViewModel.Factory(jamId))
                .get(JamExerciseViewModel.class);
        jamExerciseViewModel.getExerciseLiveData().observe(this, new Observer<Exercise>() {
            @Override
            public void onChanged(@Nullable Exercise exercise) {
                // The loading dialog closes on either outcome, before the null check decides
                // whether to finish.
                mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                if (exercise == null) {
                    UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
                    finish();
                } else {
                    showQuestionReport();
                }
            }
        });

        // Each question id is narrowed from long to int to fill the int array given to the video
        // factory, one entry per flattened question.
        List<Integer> list = new ArrayList<>();
        for (QuestionSolution questionSolution : questionSolutions) {
            list.add((int) questionSolution.getId());
        }
        int[] ids = CollectionUtil.toIntArray(list);

        videoViewModel = ViewModelProviders.of(this,
                new VideoViewModel.VideoViewModelFactory("gwy", 2, ids))
                .get(VideoViewModel.class);

        videoViewModel.getVideoInfos().observe(this, videoInfoList -> {
            videoInfoMap = videoInfoList;
            // 这里加一个判断，如果有视频，显示视频列表
            if (videoInfoMap.size() > 0) {
                showVideos();
            }
        });
        // Loading starts only after the observer is attached; each result replaces videoInfoMap.
        videoViewModel.loadVideoInfos();
    }

    @Override
    protected void downloadExercise() {
        // All three values must be present, or the call does nothing. The label version, the true
        // flag and the solution type select the solution PDF.
        if (jamPaperSolutionViewModel != null && jamPaperSolutionViewModel.getJam() != null
                && jamPaperSolutionViewModel.getRunningJams() != null) {
            Jam jam = jamPaperSolutionViewModel.getJam();
            RunningJams runningJams = jamPaperSolutionViewModel.getRunningJams();
            PaperPdfCacheHelper.openCachedPaper(getActivity(), jam.getId(), runningJams.getLabelVersion(),
                    jam.getSubject(), "jam", true, "type_solution");
        }

    }
}
