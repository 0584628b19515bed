/*
 * Opens the course set, quiz and user info screens through Router; each route is a path plus
 * parameters and a request code that reaches the calling activity's result handler. Both quiz
 * selection routes share code 10001, so their results cannot be told apart by code alone; subject
 * select v4 uses 10002 and user info 10003.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;

import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.module.course.model.Subject;

import java.util.List;

public class CourseSelectRouter {

    public static boolean gotoQuizSelect(Activity activity, boolean gotoHome, boolean canBack,
                                         CourseSet courseSet, KeCourseSet keCourseSet) {
        RouteRequest.Builder requestBuilder = new RouteRequest.Builder();

        // courseSet must be non-null because getPrefix is called on it; prefix "jszp" goes to the
        // expanded quiz picker, and any other prefix, null included, goes to the normal one.
        String prefix = courseSet.getPrefix();
        if (prefix != null && "jszp".equals(prefix)) {
            requestBuilder.setUrl("/quiz/select/expand");
        } else {
            requestBuilder.setUrl("/quiz/select/normal");
        }
        requestBuilder.putParam("gotoHome", gotoHome)
                .putParam("canBack", canBack)
                .putParam("courseSet", courseSet)
                .putParam("keCourseSet", keCourseSet)
                .setRequestCode(10001);
        // Returns whatever Router reports for opening the route.
        return Router.getInstance().open(activity, requestBuilder.build());
    }

    public static boolean gotoSubjectSelectV4(Activity activity, ActivityOptionsCompat options, Subject subject) {
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.setUrl("/courseset/select/v4")
                .setActivityOptions(options)
                .putParam("candidateSubject", subject)
                .setRequestCode(10002);
        return Router.getInstance().open(activity, builder.build());
    }

    public static boolean gotoQuizSelectV4(Activity activity, ActivityOptionsCompat options, Subject subject, List<Quiz> quizzes) {
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.setUrl("/quiz/select/v4")
                .setActivityOptions(options)
                .putParam("candidateSubject", subject)
                .putParam("candidateQuizzes", quizzes)
                .setRequestCode(10001);
        return Router.getInstance().open(activity, builder.build());
    }

    /**
     * Parameters go in the URL query: gotoHome true and canBack false give
     * "/subject/select?gotoHome=true&canBack=false"; no request code is passed here.
     */
    public static boolean gotoSubjectSelect(Fragment fragment, boolean gotoHome, boolean canBack) {
        return Router.getInstance().openUrl(fragment,
                String.format("/subject/select?gotoHome=%s&canBack=%s",
                        gotoHome, canBack));
    }

    /**
     * Uses the same query form as gotoSubjectSelect, but opens the screen for a result with
     * request code 10003.
     */
    public static boolean gotoUserInfo(Activity activity, boolean gotoHome, boolean canBack) {
        return Router.getInstance().openUrlForResult(activity,
                String.format("/user/info?gotoHome=%s&canBack=%s",
                        gotoHome, canBack),
                10003, 0);
    }
}
