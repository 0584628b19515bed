/*
 * Static helpers that build Intents for the forecast screens and start them through the inherited
 * PageNavigator helpers. Each method fills in the extras its target screen reads, such as a course
 * id, an exercise id and a numeric or text "from" value. It then hands the Intent to
 * startActivityOnCurrent, startActivityLeftRight or startIntent. Only launchForecastList checks
 * for a tourist user before starting anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastHistoryActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastListActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastQuestionActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastReportActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastSolutionActivity;

public class ForecastNavigator extends PageNavigator {

    public static void launchForecastList(Context context, String from) {
        // A tourist in an FbActivity gets the feature dialog and no screen opens; a tourist with
        // any other Context falls through and still opens the list.
        if (UserManager2.getInstance().isTourist() && context instanceof FbActivity) {
            LoginGuard.showTouristFeatureDialog((FbActivity) context);
            return;
        }
        Intent intent = new Intent(context, ForecastListActivity.class);
        intent.putExtra("from", from);
        startActivityOnCurrent(context, intent, true);
    }

    public static void launchForecastListNewTask(Context context, String from) {
        Intent intent = new Intent(context, ForecastListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets Android start the Activity from a Context that is not an
        // Activity; this variant also skips the tourist check and passes false rather than true.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", from);
        startActivityOnCurrent(context, intent, false);
    }

    public static void launchForecastQuestion(Activity activity, int exerciseId) {
        Intent intent = new Intent(activity, ForecastQuestionActivity.class);
        // The course id is read from CourseManager's current course at launch time rather than
        // passed in by the caller.
        intent.putExtra("course_id", CourseManager.getInstance().getCurrentCourseId());
        intent.putExtra("mkds.jam.id", exerciseId);
        // Here "from" is an int extra (17), while both list launchers put a String under the same
        // key.
        intent.putExtra("from", 17);
        startActivityLeftRight(activity, intent, true);
    }

    public static void launchForecastHistory(Activity activity) {
        Intent intent = new Intent(activity, ForecastHistoryActivity.class);
        startIntent(activity, intent);
    }

    public static void launchForecastReport(Activity activity, int courseId, int exerciseId) {
        Intent intent = new Intent(activity, ForecastReportActivity.class);
        intent.putExtra("course_id", courseId);
        // The same exerciseId is written under both "exerciseId" and "mkdsId", so the report
        // screen finds it under either key.
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("mkdsId", exerciseId);
        intent.putExtra("from", 17);
        startActivityLeftRight(activity, intent, true);
    }

    public static void launchForecastSolution(Activity activity, int courseId, int exerciseId,
                                              long showId, int questionIndex,
                                              int mode, String exerciseSetToken) {
        // The course id goes in through createCourseIntent rather than a direct putExtra as in
        // launchForecastReport.
        Intent intent = createCourseIntent(activity,
                ForecastSolutionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("position.id", showId);
        intent.putExtra("questionIndex", questionIndex);
        intent.putExtra("mode", mode);
        intent.putExtra("from", 10);
        intent.putExtra("token", exerciseSetToken);
        startActivityLeftRight(activity, intent, true);
    }
}
