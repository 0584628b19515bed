/*
 * Shows a forecast exam's report by plugging forecast loaders and a forecast fragment into
 * MkdsReportActivity. beforeLoad resolves jam, needsEnrollment and positionReport, and
 * createReportFragment then hands them to ForecastReportFragment. getReportService points the
 * shared loader's province id at the loaded exerciseReport. startAnalysis opens the solution
 * screen with that same province id.
 */
package com.vallenix.android.uni.feature.forecast.activity;

import android.os.Bundle;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.forecast.ui.ForecastReportFragment;
import com.vallenix.android.uni.feature.mkds.activity.MkdsReportActivity;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;

import java.util.Locale;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.ForecastExerciseLoader;
import unnamed.ForecastNavigator;
import unnamed.JamManager;
import unnamed.JamPositionReportManager;
import unnamed.MkdsRunningJamsCache;
import unnamed.QuestionCache;

@Route("/{coursePrefix}/report/forecast")
public class ForecastReportActivity extends MkdsReportActivity {
    @Override
    protected QuestionCache getReportService() {
        final ForecastExerciseLoader service = ForecastExerciseLoader.getInstance();
        // The lambda ignores its argument and reads exerciseReport on each call. Before the report
        // has loaded it yields 0L, for example when exerciseReport is still null.
        service.setProvinceIdProvider(v -> exerciseReport != null
                ? exerciseReport.getProvinceId()
                : 0L);
        return service;
    }

    @Override
    protected BaseExerciseReportFragment createReportFragment() {
        // positionReport stays null unless beforeLoad fetched it, and jam may be unset after a
        // caught exception.
        return ForecastReportFragment.newInstance(jam, positionReport, needsEnrollment);
    }

    /**
     * needsEnrollment is cleared when the jam is a running forecast. The position report is
     * fetched only when enrollment is still needed and enroll mode is non-zero. ApiCallException and
     * CancelException are logged and skipped, which can leave jam or positionReport unset. Other
     * exceptions propagate.
     */
    @Override
    protected void beforeLoad() throws Exception {
        try {
            final RunningJams runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());
            // A null runningJams or jam here throws NullPointerException, which is not caught
            // below.
            jam = JamManager.getInstance().getCurrentJam(exerciseId, runningJams.getJamVersion());
            for (RunningJam runningJam : runningJams.getForecastRunning()) {
                if (jam.getId() == runningJam.getId()) {
                    needsEnrollment = false;
                    break;
                }
            }
            if (needsEnrollment && jam.getEnrollMode() != 0) {
                positionReport = JamPositionReportManager.getInstance().getPositionReport(exerciseId, runningJams.getLabelVersion());
            }
        } catch (ApiCallException e) {
            e.printStackTrace();
        } catch (CancelException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void startAnalysis(int questionId, int selectedId, int answer, int commissionStatus, int labelId) {
        // exerciseReport is dereferenced directly, so analysis can only start once the report has
        // loaded.
        ForecastNavigator.launchForecastSolution(this, questionId,
                selectedId,
                exerciseReport.getProvinceId(),
                answer,
                commissionStatus,
                token);
    }

    @Override
    protected void prepareFragmentArguments(BaseExerciseReportFragment exerciseReportFrag) {
        super.prepareFragmentArguments(exerciseReportFrag);
        Bundle args = exerciseReportFrag.getArguments();
        // If the base class attached no arguments, a fresh Bundle is created; otherwise the
        // existing keys are kept and extended.
        if (args == null) {
            args = new Bundle();
        }

        args.putInt("course_id", getCourseId());
        // For example, coursePrefix "abc", course 3, exerciseId 7 and from 1 give
        // "/abc/report/forecast?courseId=3&jamId=7&from=1", which matches the @Route path.
        args.putString("url",
                String.format(Locale.getDefault(), "/%s/report/forecast?courseId=%d&jamId=%d&from=%d",
                        coursePrefix,
                        getCourseId(),
                        exerciseId,
                        from));
        exerciseReportFrag.setArguments(args);
    }
}
