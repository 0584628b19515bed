/*
 * Lists the papers of one sprint and opens them as exercises. The sprint id and type come from
 * arguments built by createArguments: createPaperListApi reads sprint_id for each page request,
 * and openPaper reads both values when it creates a new exercise.
 */
package com.vallenix.android.uni.activity.paper;

import android.os.Bundle;

import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.paper.Paper;

import java.util.List;

import unnamed.PageNavigator;
import unnamed.PaperListRequest;
import unnamed.SprintPaperListRequest;
import unnamed.ApiCallback;

public class SprintPapersFragment extends BasePapersFragment {

    @Override
    protected void openPaper(Paper paper) {
        // An unsubmitted exercise is resumed. Otherwise a new one is created from the sprint form,
        // using the type, the sprint id and the paper id.
        if (paper.getExercise() != null && !paper.getExercise().isSubmitted()) {
            PageNavigator.openQuestion(getActivity(), getCourseId(), paper.getExercise().getId());
        } else {
            // Requires arguments to be set. A missing key reads as 0.
            int type = getArguments().getInt("type");
            int sprintId = getArguments().getInt("sprint_id");
            PageNavigator.openCreateExercise(getActivity(), getCourseId(), CreateExerciseApi.CreateExerciseForm.genSprintForm(type, sprintId, paper.getId()));
        }
    }

    @Override
    protected PaperListRequest createPaperListApi(int pageIndex, ApiCallback<List<Paper>> cb) {
        int sprintId = getArguments().getInt("sprint_id");
        return new SprintPaperListRequest(getCourseId(), sprintId, pageIndex, cb) {
        };
    }

    public static Bundle createArguments(int type, int sprintId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("sprint_id", sprintId);
        return args;
    }
}
