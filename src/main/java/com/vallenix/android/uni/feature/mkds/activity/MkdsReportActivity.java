/*
 * Builds the mock-exam report screen on top of ReportActivity. beforeLoad first reads the cached
 * running jams and resolves the jam, then sets the enrollment flag and, when needed, fetches a
 * position report. isReady holds the screen back until the jam is known. createReportFragment then
 * passes the jam, the position report and the flag to the fragment. The solution link and the
 * fragment's arguments add the province id, course id and jam id.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.os.Bundle;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.JamPositionReport;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.vallenix.android.uni.feature.mkds.fragment.MkdsReportFragment;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;

import java.util.Locale;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.JamManager;
import unnamed.JamPositionReportManager;
import unnamed.MkdsExerciseLoader;
import unnamed.MkdsNavigator;
import unnamed.MkdsRunningJamsCache;
import unnamed.QuestionCache;

/**
 * Report of a mock exam (jam). The exercise id is the jam id. While the jam is still running the
 * report is partial (needsEnrollment false); afterwards the position report is added when the jam
 * enrols by position.
 */
@Route("/{coursePrefix}/report/mkds")
public class MkdsReportActivity extends ReportActivity {
    protected Jam jam;
    protected JamPositionReport positionReport;
    /**
     * Starts true and is cleared only by beforeLoad, when the jam is found among the running jams.
     */
    protected boolean needsEnrollment = true;

    @Override
    protected boolean isReady() {
        // A null jam, for example after beforeLoad caught an API error, keeps the screen not ready
        // whatever the base class says.
        return jam != null && super.isReady();
    }

    @Override
    protected QuestionCache getReportService() {
        // Returns the shared loader after giving it a province-id provider bound to this screen's
        // report.
        final MkdsExerciseLoader service = MkdsExerciseLoader.getInstance();
        // Read on each call, so it gives 0 until the report has loaded.
        service.setProvinceIdProvider(v -> exerciseReport != null
                ? exerciseReport.getProvinceId()
                : 0L);
        return service;
    }

    @Override
    protected BaseExerciseReportFragment createReportFragment() {
        // positionReport stays null when the jam is still running or its enroll mode is 0, so the
        // fragment gets null in those cases.
        return MkdsReportFragment.newInstance(jam, positionReport, needsEnrollment, from);
    }

    @Override
    protected void beforeLoad() throws Exception {
        // Only ApiCallException and CancelException are caught; they leave jam or positionReport
        // unset and let loading go on, while any other exception propagates out of beforeLoad.
        try {
            final RunningJams runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());
            jam = JamManager.getInstance().getCurrentJam(exerciseId, runningJams.getJamVersion());
            // A match by id means the jam is still running, so the report needs no position data;
            // the loop stops at the first match.
            for (RunningJam runningJam : runningJams.getRunning()) {
                if (jam.getId() == runningJam.getId()) {
                    needsEnrollment = false;
                    break;
                }
            }
            // Example: a jam with no match and an enroll mode of 1 fetches the position report,
            // while a mode of 0 leaves positionReport null.
            if (needsEnrollment && jam.getEnrollMode() != 0) {
                positionReport = JamPositionReportManager.getInstance().fetchPositionReport(exerciseId, runningJams.getLabelVersion(), token);
            }
        } catch (ApiCallException e) {
            e.printStackTrace();
        } catch (CancelException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void startAnalysis(int courseId, int exerciseId, int questionIndex, int ordinal, int type) {
        // Opens the solution through MkdsNavigator with the report's province id and the token
        // added, so exerciseReport must already be loaded here.
        MkdsNavigator.openSolution(this, courseId, exerciseId, exerciseReport.getProvinceId(), questionIndex, ordinal, token);
    }

    @Override
    protected void prepareFragmentArguments(BaseExerciseReportFragment fragment) {
        // The base arguments are set first, so the keys put below overwrite any of the same name.
        super.prepareFragmentArguments(fragment);
        Bundle args = fragment.getArguments();
        // The fragment may still have no arguments at this point, and a new Bundle then holds only
        // the two keys below.
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("course_id", getCourseId());
        // Example: prefix "abc", course 1, jam 42 and from 3 give
        // "/abc/report/mkds?courseId=1&jamId=42&from=3", which matches this screen's route
        // pattern.
        args.putString("url", String.format(Locale.getDefault(), "/%s/report/mkds?courseId=%d&jamId=%d&from=%d",
                coursePrefix, getCourseId(), exerciseId, from));
        fragment.setArguments(args);
    }
}
