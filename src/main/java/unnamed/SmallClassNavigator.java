/*
 * Opens small-class pages through the Router. Each builds a course-scoped route path of the form
 * /course/lecture/id/smallclass/... and attaches the lecture object or existing personal info as
 * route params where a page needs them.
 */
package unnamed;

import android.app.Activity;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.truman.feature.smallclass.data.SmallClassPersonalInfo;

public class SmallClassNavigator extends PageNavigator {
    /**
     * 打开小课首页.
     *
     * @param fromActivity 父Activity
     * @param keCourse     网校
     * @param lecture      课程
     */
    public static void openHome(Activity fromActivity, String keCourse, Lecture lecture) {
        // For course k and lecture 7, the path is /k/lecture/7/smallclass/home. The whole Lecture
        // travels as the lecture param, and lecture must not be null since its id is read here.
        RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(String.format("/%s/lecture/%s/smallclass/home", keCourse, lecture.getId()))
                .putParam("lecture", lecture);
        Router.getInstance().open(fromActivity, builder.build());
    }

    /**
     * 打开小课作业列表.
     *
     * @param fromActivity 父Activity
     * @param keCourse     网校
     * @param lecture      课程
     */
    public static void openExerciseList(Activity fromActivity, String keCourse, Lecture lecture) {
        // Same path pattern and lecture param as openHome, ending in exercise/list.
        RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(String.format("/%s/lecture/%s/smallclass/exercise/list", keCourse, lecture.getId()))
                .putParam("lecture", lecture);
        Router.getInstance().open(fromActivity, builder.build());
    }

    /**
     * 打开小课作业历史记录列表.
     *
     * @param fromActivity 父Activity
     * @param keCourse     网校
     * @param lectureId    课程id
     */
    public static void openExerciseHistory(Activity fromActivity, String keCourse, long lectureId) {
        // Only the lecture id is needed here, and no params are attached.
        RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(String.format("/%s/lecture/%s/smallclass/exercise/history", keCourse, lectureId));
        Router.getInstance().open(fromActivity, builder.build());
    }

    /**
     * 打开小课个人信息完善页.
     *
     * @param fromActivity           父Activity
     * @param keCourse               网校
     * @param lectureId              课程id
     * @param smallClassPersonalInfo 已有的个人信息, 可为空
     */
    public static void openCompleteInfo(Activity fromActivity, String keCourse, long lectureId, SmallClassPersonalInfo smallClassPersonalInfo) {
        RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(String.format("/%s/lecture/%s/smallclass/complete/info", keCourse, lectureId));
        // The personalInfo param is added only when info exists, so the page receives none for a
        // null argument.
        if (smallClassPersonalInfo != null) {
            builder.putParam("personalInfo", smallClassPersonalInfo);
        }
        Router.getInstance().open(fromActivity, builder.build());
    }

}
