/*
 * Opens the mini jam report and question screens with the left-right transition. A question screen
 * receives either a serialized exercise form, to create a new exercise, or an existing exercise
 * id.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsQuestionActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsReportActivity;

public class MiniMkdsNavigator extends PageNavigator {
    public static void openReport(Activity activity, int courseId, int exerciseId) {
        Intent intent = new Intent(activity, MiniMkdsReportActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("exerciseId", exerciseId);
        // The report always uses from code 20, while both question methods pass on the caller's
        // fromCode.
        intent.putExtra("from", 20);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openQuestionWithForm(Activity activity, int courseId, CreateExerciseApi.CreateExerciseForm form, int fromCode) {
        Intent intent = createCourseIntent(activity, MiniMkdsQuestionActivity.class, courseId);
        // The form is passed as a JSON string from writeJson, so the question screen must rebuild
        // it from that string.
        intent.putExtra("form", form.writeJson());
        intent.putExtra("from", fromCode);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openQuestion(Activity activity, int courseId, int exerciseId, int fromCode) {
        Intent intent = createCourseIntent(activity, MiniMkdsQuestionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("from", fromCode);
        startActivityLeftRight(activity, intent, true);
    }
}
