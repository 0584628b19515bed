/*
 * Shows answer solutions for a paper with progress saving, collecting and notes all switched off,
 * and builds the "more" dialog with default arguments for the current course.
 */
package com.vallenix.android.uni.feature.mijuan;

import android.os.Bundle;

import com.vallenix.android.uni.activity.question.SolutionActivity;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;

public class MijuanSolutionActivity extends SolutionActivity {
    @Override
    protected Bundle buildMoreDialogArgs(int position, int questionId) {
        // Default arguments carry only the course id, the question id and the position.
        return QuestionMoreDialogFragment.newDefaultArgs(getCourseId(), questionId, position);
    }

    @Override
    protected boolean shouldSaveProgress() {
        return false;
    }

    @Override
    protected boolean isCollectEnabled() {
        return false;
    }

    @Override
    protected boolean isNoteEnabled() {
        return false;
    }
}
