/*
 * Builds route requests for the essay exercise, report, analysis and solution screens and hands
 * them to Router. The exercise openers check EssayGuidePreferences first. While the answer-edit
 * guide has not been shown, they send the same parameters to the tips page instead. routeExercise
 * is the direct path that skips that check. The from value travels with every exercise request
 * and, through exerciseUrl, also picks between the mini jam and the regular exercise URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;

import java.util.ArrayList;

/**
 * Opens the essay screens by route. Exercises go through the tips page until its guide has been
 * marked as shown; the mini jam has a tips page of its own. EssayNavigator adds the jam screens.
 */
public class EssayRouter extends IntentUtils {

    /**
     * Request code of an exercise opened from a list; the lists refresh on its result.
     */
    public static final int REQUEST_EXERCISE = 18;

    /**
     * Routed from a fragment with REQUEST_EXERCISE so the result returns to it; the tips page gets
     * the same parameters and request code the exercise would.
     */
    public static void openExercise(Fragment fragment, long paperId, long questionId, long exerciseId,
                                    long sheetId, int questionType, String from) {
        String url = EssayGuidePreferences.getInstance().isAnswerEditGuideShown()
                ? exerciseUrl(from) : "/essay/exercise/tips";
        Router.getInstance().route(fragment, exerciseRequest(url, paperId, questionId, exerciseId, sheetId, questionType, from)
                .setRequestCode(REQUEST_EXERCISE).build());
    }

    /**
     * Opens by question alone: exerciseId, sheetId and questionType are sent as 0, and no request
     * code is set.
     */
    public static void openExerciseQuestion(Context context, long paperId, long questionId, String from) {
        String url = EssayGuidePreferences.getInstance().isAnswerEditGuideShown()
                ? exerciseUrl(from) : "/essay/exercise/tips";
        Router.getInstance().route(context, exerciseRequest(url, paperId, questionId, 0, 0, 0, from).build());
    }

    /**
     * Opens the exercise itself, for a result, from a tips page.
     */
    public static void routeExercise(Activity activity, long paperId, long questionId, long exerciseId,
                                     long sheetId, int questionType, String from) {
        // Skips both guide checks, so callers reach the exercise even if the guide flag is still
        // unset.
        Router.getInstance().route(activity, exerciseRequest(exerciseUrl(from), paperId, questionId, exerciseId, sheetId, questionType, from)
                .setRequestCode(REQUEST_EXERCISE).build());
    }

    public static void openMiniJamExercise(Activity activity, long paperId, long exerciseId, long sheetId,
                                           int questionType, String from, String title, String content) {
        // Once the mini jam guide has been shown, the exercise opens directly with questionId 0.
        // This goes through routeExercise, so the URL still depends on from and is the mini jam
        // screen only when from is "mini.jam".
        if (EssayGuidePreferences.getInstance().isMiniJamGuideShown()) {
            routeExercise(activity, paperId, 0, exerciseId, sheetId, questionType, from);
            return;
        }
        // Only the mini jam tips page receives title and content, which the exercise request does
        // not carry, and it is routed without a request code.
        Router.getInstance().route(activity, new RouteRequest.Builder().setUrl("/essay/minijam/exercise/tips")
                .putParam("paperId", paperId)
                .putParam("exerciseId", exerciseId)
                .putParam("sheetId", sheetId)
                .putParam("questionType", questionType)
                .putParam("from", from)
                .putParam("title", title)
                .putParam("content", content)
                .build());
    }

    /**
     * categoryId is the sheet type of the exercise; a mini jam report has its own screen.
     */
    public static void openReport(Activity activity, long exerciseId, long paperId, int categoryId,
                                  String from, String reportType) {
        // Only the exact string "type.mini.jam" picks the mini jam report; any other value, null
        // included, opens the regular report, because equals is called on the constant.
        String url = "type.mini.jam".equals(reportType) ? "/essay/minijam/report" : "/essay/exercise/report";
        Router.getInstance().route(activity, new RouteRequest.Builder().setUrl(url)
                .putParam("exerciseId", exerciseId)
                .putParam("paperId", paperId)
                .putParam("categoryId", categoryId)
                .putParam("from", from)
                .putParam("reportType", reportType)
                .build());
    }

    /**
     * A single question passes its id as questionId and 0 as paperId.
     */
    public static void openAnalysis(Activity activity, int reportType, long paperId, long questionId, long exerciseId,
                                    ArrayList<QuestionDiagnose> diagnoseList, QuestionAnalysis[] questionAnalyses) {
        // from is fixed to "analysis" here rather than taken from the caller.
        Router.getInstance().route(activity, new RouteRequest.Builder().setUrl("/essay/analysis")
                .putParam("paperId", paperId)
                .putParam("questionId", questionId)
                .putParam("exerciseId", exerciseId)
                .putParam("reportType", reportType)
                .putParam("diagnoseList", diagnoseList)
                .putParam("questionAnalyses", questionAnalyses)
                .putParam("from", "analysis")
                .build());
    }

    public static void openSolution(Activity activity, long paperId, Label label) {
        Router.getInstance().route(activity, new RouteRequest.Builder().setUrl("/essay/solution")
                .putParam("paperId", paperId)
                .putParam("label", label)
                .build());
    }

    public static void openFile(Activity activity, String filePath, String failTip) {
        // Delegates entirely to the openPdfWithFallback helper of IntentUtils, passing failTip
        // through.
        openPdfWithFallback(activity, filePath, failTip);
    }

    private static String exerciseUrl(String from) {
        // Example: from "mini.jam" gives "/essay/minijam/exercise"; null or any other value gives
        // "/essay/exercise".
        return "mini.jam".equals(from) ? "/essay/minijam/exercise" : "/essay/exercise";
    }

    private static RouteRequest.Builder exerciseRequest(String url, long paperId, long questionId, long exerciseId,
                                                        long sheetId, int questionType, String from) {
        // Returns the builder unbuilt so callers can add a request code first; every exercise
        // route, tips pages included, uses these six parameter names.
        return new RouteRequest.Builder().setUrl(url)
                .putParam("paperId", paperId)
                .putParam("questionId", questionId)
                .putParam("exerciseId", exerciseId)
                .putParam("sheetId", sheetId)
                .putParam("questionType", questionType)
                .putParam("from", from);
    }
}
