/*
 * Shows the report for one exam session, reached by either of two routes that share one activity.
 * The router injects request parameters before anything else, and a negative xingceScore closes
 * the screen before the base class starts. Before loading, beforeLoad looks up the current Jam
 * from the running-jams cache and, for a nonzero enroll mode, fetches a position report. That Jam
 * gates readiness, and both results go to the report fragment with the score and source. The
 * fragment's arguments also get the course id and a rebuilt route URL.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.os.Bundle;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.JamPositionReport;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.vallenix.android.uni.feature.mkds.fragment.UnionJamReportFragment;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;
import com.live.puzzle.R;

import java.util.Locale;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.JamManager;
import unnamed.JamPositionReportManager;
import unnamed.MkdsExerciseLoader;
import unnamed.MkdsRunningJamsCache;
import unnamed.QuestionCache;
import unnamed.Router;
import unnamed.UiUtils;

@Route({"/{coursePrefix}/report/unionMkds", "/{coursePrefix}/report/generalMkds"})
public class GeneralMkdsReportActivity extends ReportActivity {
    private Jam jam;
    private JamPositionReport jamPositionReport;
    @RequestParam
    private double xingceScore = 0.0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to come first so xingceScore holds the routed value before the check.
        // Rejecting it here returns before super.onCreate, so none of the base loading starts.
        Router.getInstance().inject(this);
        if (this.xingceScore < 0.0d) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isReady() {
        // jam is only set in beforeLoad, so the report stays not ready until that lookup has
        // finished without cancellation.
        return this.jam != null && super.isReady();
    }

    @Override
    protected QuestionCache getReportService() {
        return MkdsExerciseLoader.getInstance();
    }

    @Override
    protected BaseExerciseReportFragment createReportFragment() {
        // jamPositionReport is passed as is and is null whenever beforeLoad skipped the fetch for
        // enroll mode 0.
        return UnionJamReportFragment.newInstance(this.xingceScore, this.jam, this.jamPositionReport, this.from);
    }

    @Override
    protected void beforeLoad() throws Exception {
        try {
            // Both the jam version and the label version come from the same RunningJams snapshot,
            // so the jam and its position report are looked up against one cache state.
            RunningJams runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());
            this.jam = JamManager.getInstance().getCurrentJam(this.exerciseId, runningJams.getJamVersion());
            if (this.jam.getEnrollMode() != 0) {
                this.jamPositionReport = JamPositionReportManager.getInstance().fetchPositionReport(this.exerciseId, runningJams.getLabelVersion(), this.token);
            }
        } catch (CancelException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean allowEmptyReport() {
        return true;
    }

    @Override
    protected boolean isExerciseNeeded() {
        return false;
    }

    @Override
    protected Exercise loadExercise(String token) throws ApiCallException, CancelException {
        return MkdsExerciseLoader.getInstance().loadExerciseForSession(getCourseId(), this.exerciseId, token);
    }

    @Override
    protected void prepareFragmentArguments(BaseExerciseReportFragment fragment) {
        super.prepareFragmentArguments(fragment);
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("course_id", getCourseId());
        // The path is always the unionMkds form, whichever route opened the screen, and jamId is
        // filled with exerciseId. %f under the default locale writes 72.5 as 72.500000, with the
        // decimal separator chosen by that locale.
        bundle.putString("url", String.format(Locale.getDefault(), "/%s/report/unionMkds?courseId=%d&exerciseId=%d&from=%d&xingceScore=%f&jamId=%d", this.coursePrefix, Integer.valueOf(getCourseId()), Integer.valueOf(this.exerciseId), Integer.valueOf(this.from), Double.valueOf(this.xingceScore), Integer.valueOf(this.exerciseId)));
        fragment.setArguments(bundle);
    }
}
