/*
 * Opens interview training pages through Router, using paths that begin with the cat segment. The
 * home and live list pages are opened by plain URL strings. The replay list and enroll pages are
 * built with RouteRequest.Builder, so their ids and title go in as route params instead of being
 * written into a query string.
 */
package unnamed;

import android.app.Activity;

public class InterviewTrainingNavigator extends PageNavigator {

    public static void openTrainingHome(Activity activity, String cat) {
        Router.getInstance().open(activity, String.format("/%s/interview/training/home", cat));
    }

    public static void openLiveList(Activity activity, String cat, long lectureId) {
        // The lecture id is formatted into the query with %s, so cat "x" and lectureId 42 give
        // "/x/interview/training/live/list?lectureId=42".
        String url = String.format("/%s/interview/training/live/list?lectureId=%s",
                cat,
                lectureId);
        Router.getInstance().open(activity, url);
    }

    public static void openReplayList(Activity activity, String cat, long lectureId, String title) {
        RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(String.format("/%s/interview/training/replay/list", cat))
                .putParam("lectureId", lectureId)
                .putParam("title", title);
        Router.getInstance().open(activity, builder.build());
    }

    public static void openEnroll(Activity activity, String cat, long weeklyInterviewId) {
        RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(String.format("/%s/interview/training/enroll", cat))
                .putParam("weeklyInterviewId", weeklyInterviewId);
        Router.getInstance().open(activity, builder.build());
    }
}
