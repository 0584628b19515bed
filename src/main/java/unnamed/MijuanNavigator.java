/*
 * Static entry points into the secret-paper screens: detail, answer, report, solution and the
 * lecture pay page. Each screen method builds an Intent with the extras its activity reads and
 * starts it with the left-right transition from PageNavigator; the pay page goes through the
 * Router instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vallenix.android.uni.feature.mijuan.MijuanAnswerActivity;
import com.vallenix.android.uni.feature.mijuan.MijuanDetailActivity;
import com.vallenix.android.uni.feature.mijuan.MijuanReportActivity;
import com.vallenix.android.uni.feature.mijuan.MijuanSolutionActivity;

public class MijuanNavigator extends PageNavigator {
    public static void openDetail(Activity activity) {
        startActivityLeftRight(activity, new Intent(activity, MijuanDetailActivity.class), true);
    }

    /**
     * The paper id goes under "paper.id", separate from the exercise id, so the answer screen
     * receives both.
     */
    public static void openAnswer(Activity activity, int exerciseId, int id) {
        Intent intent = new Intent(activity, MijuanAnswerActivity.class);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("paper.id", id);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openReport(Activity activity, int courseId, int exerciseId) {
        Intent intent = new Intent(activity, MijuanReportActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("exerciseId", exerciseId);
        // Report entries from here are tagged with from code 15 and marked as not coming from an
        // exercise.
        intent.putExtra("from", 15);
        intent.putExtra("from_exercise", false);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openSolution(Activity activity, int courseId, int exerciseId, int questionIndex, int mode) {
        // Unlike openReport, this builds the intent with createCourseIntent from courseId rather
        // than putting "course_id" itself, and it tags the entry with from code 10.
        Intent intent = createCourseIntent(activity, MijuanSolutionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("questionIndex", questionIndex);
        intent.putExtra("mode", mode);
        intent.putExtra("from", 10);
        startActivityLeftRight(activity, intent, true);
    }

    /**
     * The secret paper is sold as a lecture: classId is the lecture id of its pay page.
     */
    public static void openPayPage(Context context, long classId, String from) {
        // For example, prefix "gwy", classId 42 and from "home" give
        // "/gwy/lecture/pay/42?from=home". The from value is inserted as given, without encoding.
        Router.getInstance().open(context, String.format("/%s/lecture/pay/%s?from=%s", KeCourseSetManager.getInstance().getPrefix(), classId, from));
    }
}
