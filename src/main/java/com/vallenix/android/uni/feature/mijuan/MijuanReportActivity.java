/*
 * Shows the report for an answered paper, on top of the generic report screen and reached through
 * the mijuan report route. After the parent loads the report, it fetches report meta for the
 * exercise and copies the paper's average score and score rank onto it. It then saves the report
 * to the question cache for the course. Analysis opens the mijuan solution screen, and the report
 * fragment gets a mijuan report URL.
 */
package com.vallenix.android.uni.feature.mijuan;

import android.os.Bundle;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.data.question.report.ReportMeta;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;

import java.util.Locale;

import unnamed.MijuanNavigator;
import unnamed.QuestionCache;
import unnamed.ReportMetaRequest;

@Route({
        "/{coursePrefix}/report/mijuan",
})
public class MijuanReportActivity extends ReportActivity {

    private ReportMeta reportMeta;

    @Override
    protected boolean allowEmptyReport() {
        // An empty report is not accepted for this report type.
        return false;
    }

    @Override
    protected void beforeLoad() throws Exception {
        super.beforeLoad();
        // Runs only when the parent produced a report. Enriching it first means the cached copy
        // already carries the average score and rank.
        if (exerciseReport != null) {
            reportMeta = (ReportMeta) new ReportMetaRequest(exerciseId).syncCall(getActivity());
            exerciseReport.setPaperAverageScore(reportMeta.getPaperAverageScore());
            exerciseReport.setPaperScoreRank(reportMeta.getPaperScoreRank());
            QuestionCache.getInstance().saveReport(getCourseId(), exerciseReport);
        }
    }

    @Override
    protected void startAnalysis(
            int exerciseId, int type, int sheetId,
            int sequenceIndex, int exerciseMode) {
        // exerciseMode is not passed on, so the solution screen is opened the same way whatever
        // the mode.
        MijuanNavigator.openSolution(this, exerciseId, type, sheetId, sequenceIndex);
    }

    @Override
    protected void prepareFragmentArguments(BaseExerciseReportFragment fragment) {
        super.prepareFragmentArguments(fragment);
        Bundle arguments = fragment.getArguments();
        // Existing arguments from the parent are kept and extended, not replaced.
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putInt("course_id", getCourseId());
        // Example: prefix "abc", course 3, exercise 42 and from 1 give
        // "/abc/report/mijuan?courseId=3&exerciseId=42&from=1".
        arguments.putString("url",
                String.format(Locale.getDefault(), "/%s/report/mijuan?courseId=%d&exerciseId=%d&from=%d",
                        coursePrefix,
                        getCourseId(),
                        exerciseId, from
                )
        );
        fragment.setArguments(arguments);
    }
}
