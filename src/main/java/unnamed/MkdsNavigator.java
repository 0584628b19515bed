/*
 * Static entry points into the jam screens: home, empty history, question, report, solution, list
 * and position select. Most methods build an Intent with the keys their activity reads and start
 * it through PageNavigator helpers. The two list methods skip tourists, and position select is
 * started for a result, so the caller's onActivityResult receives the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.feature.mkds.activity.GeneralMkdsReportActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsEmptyHistoryActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsHomeActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsListActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsPositionSelectActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsQuestionActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsReportActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsSolutionActivity;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;

import java.util.ArrayList;

public class MkdsNavigator extends PageNavigator {
    /**
     * Started through IntentUtils with no extras and without the left-right transition used by the
     * question and report methods.
     */
    public static void openEmptyHistory(Activity activity) {
        IntentUtils.startActivity(activity, MkdsEmptyHistoryActivity.class);
    }

    public static void openMkdsHome(Activity activity) {
        IntentUtils.startActivity(activity, MkdsHomeActivity.class);
    }

    /**
     * The course id comes from the current course in CourseManager, not from a parameter, and the
     * whole Jam object travels in the intent.
     */
    public static void openQuestionWithJam(Activity activity, Jam jam) {
        Intent intent = new Intent(activity, MkdsQuestionActivity.class);
        intent.putExtra("course_id", CourseManager.getInstance().getCurrentCourseId());
        intent.putExtra("mkds.jam", jam);
        intent.putExtra("from", 10);
        startActivityLeftRight(activity, intent, true);
    }

    /**
     * Same as openQuestionWithJam, but sends only the jam id under "mkds.jam.id", so the question
     * screen must load the jam itself.
     */
    public static void openQuestionById(Activity activity, int jamId) {
        Intent intent = new Intent(activity, MkdsQuestionActivity.class);
        intent.putExtra("course_id", CourseManager.getInstance().getCurrentCourseId());
        intent.putExtra("mkds.jam.id", jamId);
        intent.putExtra("from", 10);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openReport(Activity activity, int courseId, int exerciseId) {
        Intent intent = new Intent(activity, MkdsReportActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("exerciseId", exerciseId);
        // The exercise id is also stored as "mkdsId", so the report screen can read it under
        // either key.
        intent.putExtra("mkdsId", exerciseId);
        intent.putExtra("from", 10);
        startActivityLeftRight(activity, intent, true);
    }

    /**
     * from is supplied by the caller rather than fixed at 10. The score is passed as a double.
     */
    public static void openGeneralReport(Activity activity, int courseId, int exerciseId, double xingceScore, int from) {
        Intent intent = new Intent(activity, GeneralMkdsReportActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("mkdsId", exerciseId);
        intent.putExtra("xingceScore", xingceScore);
        intent.putExtra("from", from);
        // Started through startIntent rather than with the left-right transition.
        startIntent((Context) activity, intent);
    }

    /**
     * Besides the course extras added by createCourseIntent, the solution screen gets the position
     * id as a long and the token string. The from code is fixed at 10.
     */
    public static void openSolution(Activity activity, int courseId, int exerciseId, long positionId, int questionIndex, int mode, String token) {
        Intent intent = createCourseIntent(activity, MkdsSolutionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("position.id", positionId);
        intent.putExtra("questionIndex", questionIndex);
        intent.putExtra("mode", mode);
        intent.putExtra("from", 10);
        intent.putExtra("token", token);
        startActivityLeftRight(activity, intent, true);
    }

    /**
     * Tourists never reach the list. The login dialog appears only when the context is an
     * FbActivity; any other context returns silently.
     */
    public static void openEntry(Context context, String from) {
        if (UserManager2.getInstance().isTourist()) {
            if (context instanceof FbActivity) {
                LoginGuard.showTouristFeatureDialog((FbActivity) context);
                return;
            }
            return;
        }
        // Here from is a String label, unlike the int codes used by the question and report
        // methods.
        Intent intent = new Intent(context, MkdsListActivity.class);
        intent.putExtra("from", from);
        startActivityOnCurrent(context, intent, false);
    }

    /**
     * Unlike openEntry, tourists get no dialog. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start the list.
     */
    public static void openListNewTask(Context context, String from) {
        if (!UserManager2.getInstance().isTourist()) {
            Intent intent = new Intent(context, MkdsListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", from);
            startActivityOnCurrent(context, intent, false);
        }
    }

    public static void openPositionSelect(Context context, int jamId, String jamSubject, int enrollStatus, int enrollMode, String from, int type) {
        // Passes null metas, so the select screen starts with no saved position info.
        openPositionSelectWithMeta(context, jamId, jamSubject, enrollStatus, enrollMode, null, from, type);
    }

    /**
     * context must be an Activity because it is cast to start for a result. The result comes back
     * with request code 1.
     */
    public static void openPositionSelectWithMeta(Context context, int jamId, String jamSubject, int enrollStatus, int enrollMode, ArrayList<JamEnrollPositionMeta> metas, String from, int type) {
        Intent intent = new Intent(context, MkdsPositionSelectActivity.class);
        intent.putExtra("mkds.jam.id", jamId);
        intent.putExtra("mkds.jam.subject", jamSubject);
        intent.putExtra("mkds.enroll.status", enrollStatus);
        intent.putExtra("mkds.enroll.mode", enrollMode);
        intent.putExtra("mkds.enroll.last.position.info", metas);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, 1);
    }
}
