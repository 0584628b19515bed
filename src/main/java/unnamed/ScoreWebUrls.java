/*
 * Holds three web page URLs whose host is picked by whether the app config reports online mode,
 * and builds or opens them. The score detail and QA pages open through the router's /browser route
 * with a fixed title.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.common.FbAppConfig;

public class ScoreWebUrls {
    /**
     * Chosen once at class initialization, so a later change of online mode does not affect them.
     */
    private static final String scoreMyUrl = FbAppConfig.getInstance().isOnline() ? "https://depot.app.example/score-my/index.html" : "https://depot.app-test.example/score-my/index.html";
    private static final String scoreDetailUrl = FbAppConfig.getInstance().isOnline() ? "https://depot.app.example/score-detail/index.html" : "https://depot.app-test.example/score-detail/index.html";
    private static final String scoreQaUrl = FbAppConfig.getInstance().isOnline() ? "https://depot.app.example/score-qa/index.html" : "https://depot.app-test.example/score-qa/index.html";

    public static String buildScoreUrl(String app, int courseSetId) {
        // Example: app x and course set 12 give the score-my page with ?app=x&courseSetId=12; app
        // is inserted without URL encoding.
        return String.format("%s?app=%s&courseSetId=%s", scoreMyUrl, app, Integer.valueOf(courseSetId));
    }

    public static boolean openScoreDetail(Context context) {
        // Returns whatever the router reports for opening the route.
        return Router.getInstance().open(context, new RouteRequest.Builder().setUrl("/browser").putParam("title", "粉币明细").putParam("url", scoreDetailUrl).build());
    }

    public static boolean openScoreQa(Context context) {
        return Router.getInstance().open(context, new RouteRequest.Builder().setUrl("/browser").putParam("title", "常见问题").putParam("url", scoreQaUrl).build());
    }
}
