package unnamed;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.feature.xiaomiPush.api.GetPushTagsApi;

/**
 * Tells the server the user's current course set, course and quiz, from which it keeps his push
 * tags. Runs in the background for the given screen.
 */
public class PushTagSync {

    public static void syncPushTags(FbActivity activity) {
        GetPushTagsApi.Parameter parameter = new GetPushTagsApi.Parameter();
        parameter.courseSetId = TikuCourseSetManager.getInstance().currentId();
        parameter.courseId = CourseManager.getInstance().getCurrentCourseId();
        parameter.quizId = QuizManager.getInstance().getCurrentQuizId();
        new GetPushTagsApi(parameter).call(activity);
    }
}
