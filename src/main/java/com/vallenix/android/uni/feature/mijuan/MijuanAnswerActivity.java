/*
 * Runs the answering screen for one paper, named by the "paper.id" intent extra, on top of the
 * parent's exercise submission flow. If no exercise exists yet, it creates one on the server under
 * the current course. Otherwise it loads the existing exercise through the parent. Opening the
 * answer sheet leads to the report page instead.
 */
package com.vallenix.android.uni.feature.mijuan;

import android.os.Bundle;

import com.vallenix.android.uni.activity.scan.SubmitExerciseActivity;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.Exercise;
import com.live.puzzle.R;

import unnamed.CourseManager;
import unnamed.MijuanNavigator;
import unnamed.UiUtils;

public class MijuanAnswerActivity extends SubmitExerciseActivity {

    private int paperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which counts as an invalid launch, so the screen shows a
        // toast and closes.
        paperId = getIntent().getIntExtra("paper.id", 0);
        if(paperId == 0){
            UiUtils.showToast(R.string.illegal_call);
            finish();
        }
    }

    @Override
    protected Exercise getExercise() throws Exception {
        Exercise exercise;
        // exerciseId comes from the parent. A value of zero or less means no exercise has been
        // created for this paper yet.
        if (exerciseId <= 0) {
            int courseId = CourseManager.getInstance().getCurrentCourseId();
            exercise = (Exercise) new CreateExerciseApi(
                    courseId, CreateExerciseApi.CreateExerciseForm.genSecretPaperForm(paperId)).syncCall(this);
        } else {
            // coursePrefix is filled in only on this branch, before the parent's loader runs.
            coursePrefix = CourseManager.getInstance().getPrefixById(getCourseId());
            exercise = super.getExercise();
        }
        return exercise;
    }

    @Override
    public int getCourseId() {
        return CourseManager.getInstance().getCurrentCourseId();
    }

    @Override
    protected void openAnswerSheet() {
        // The report opens for the current course and the inherited exerciseId.
        MijuanNavigator.openReport(getActivity(), getCourseId(), exerciseId);
    }
}
