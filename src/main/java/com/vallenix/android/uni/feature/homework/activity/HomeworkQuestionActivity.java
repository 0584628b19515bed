/*
 * Question screen for homework that requires a homework id in the intent and sends the finished
 * exercise to the homework report instead of the default report.
 */
package com.vallenix.android.uni.feature.homework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.live.puzzle.R;

import unnamed.PageNavigator;

public class HomeworkQuestionActivity extends QuestionActivity {
    private long homeworkId;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        // -1 is the default when the extra is missing, so an absent id, or an id of -1, closes the
        // screen with a toast.
        if (getIntent() != null && getIntent().getLongExtra("id.homework", -1) != -1) {
            homeworkId = getIntent().getLongExtra("id.homework", -1);
        } else {
            Toast.makeText(getActivity(), R.string.illegal_call, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    protected void startExerciseActivity(Activity activity, int order, int exerciseId, boolean forward) {
        // Passes the stored homework id along so the report can load the matching homework data.
        PageNavigator.openHomeworkReport(activity, order, exerciseId, homeworkId, 11, forward);
    }
}
