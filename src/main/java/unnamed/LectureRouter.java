package unnamed;

import android.app.Activity;

import com.vallenix.android.business.ke.data.Lecture;

/**
 * Opens the offline (xianxia) lecture pages by route: the service page, the exam info form and the
 * car info form.
 */
public class LectureRouter {

    public static void openExamInfo(Activity activity, String kePrefix, long lectureId, int labelId, String lectureName, String from) {
        Router.getInstance().open(activity, new RouteRequest.Builder()
                .setUrl(String.format("/%s/lecture/%s/xianxia/exam/info", kePrefix, lectureId))
                .putParam("labelId", labelId)
                .putParam("lectureName", lectureName)
                .putParam("from", from)
                .build());
    }

    public static void openCarInfo(Activity activity, String kePrefix, long lectureId) {
        Router.getInstance().open(activity, String.format("/%s/lecture/%s/xianxia/car/info", kePrefix, lectureId));
    }

    /**
     * The service page comes back to requestCode in the caller's onActivityResult.
     */
    public static void toEnroll(Activity activity, String kePrefix, Lecture lecture, int labelId, int requestCode) {
        Router.getInstance().open(activity, new RouteRequest.Builder()
                .setUrl(String.format("/%s/lecture/%s/xianxia", kePrefix, lecture.getId()))
                .putParam("lecture", lecture)
                .putParam("labelId", labelId)
                .setRequestCode(requestCode)
                .build());
    }
}
