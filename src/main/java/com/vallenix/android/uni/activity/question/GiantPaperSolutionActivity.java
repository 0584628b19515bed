/*
 * Shows the solutions of one paper, routed by course prefix and paper id. The paper is not a
 * keypoint, so a keypoint is built whose id is the paper id, and the saved position is therefore
 * keyed by paper id under "paper.giant". Question ids come from the offline sheet cache or from a
 * synchronous sheet request, and either path gives null when there is no sheet.
 */
package com.vallenix.android.uni.activity.question;

import android.os.Bundle;

import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.data.paper.Paper;
import com.vallenix.android.uni.data.question.Sheet;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CourseManager;
import unnamed.SheetRequest;

@Route(value = "/{coursePrefix}/giant/paper/{paperId}/solution")
public class GiantPaperSolutionActivity extends GiantSolutionActivity {

    @RequestParam
    protected Paper paper;
    @PathVariable
    protected int paperId;

    @Override
    protected String getSessionKey() {
        return paper.getName();
    }

    @Override
    protected QKeypoint getKeypoint() {
        // Built lazily when still null, with the paper id as the keypoint id.
        if (keypoint == null) {
            keypoint = new QKeypoint();
            keypoint.setId(paperId);
        }
        return keypoint;
    }

    @Override
    protected int[] loadQuestionIds(Bundle savedInstanceState) {
        int[] qids = super.loadQuestionIds(savedInstanceState);
        // Replaces whatever keypoint the superclass parsed from the intent, so positions are
        // stored per paper.
        keypoint = new QKeypoint();
        keypoint.setId(paperId);
        return qids;
    }

    @Override
    protected int[] getKeypointQuestionIds() {
        Sheet sheet = new SheetRequest(coursePrefix, paperId).getOffilneCache();
        return sheet == null ? null : sheet.getQuestionIds();
    }

    @Override
    protected int[] fetchQuestionIds(String typeName) throws CancelException, ApiCallException {
        SheetRequest request = new SheetRequest(coursePrefix, paperId);
        // A blocking request; cancellation and API failures propagate to the caller.
        Sheet sheet = request.syncCall(this);
        return sheet == null ? null : sheet.getQuestionIds();
    }

    @Override
    protected String getPositionKey() {
        return "paper.giant";
    }

    @Override
    public int getCourseId() {
        return CourseManager.getInstance().getCurrentCourseId();
    }
}
