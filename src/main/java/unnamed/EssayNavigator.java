/*
 * Static helpers that open the report, exercise and analysis screens through the app router, each
 * by a URL plus named parameters. After the report and the analysis screens are routed, each logs
 * an analytics event with a fixed numeric id. openExercise checks a stored guide flag and sends
 * the user to a tips page until the answer-editing guide has been shown. openExerciseDirect skips
 * that check.
 */
package unnamed;

import android.app.Activity;

import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;

import java.util.ArrayList;

public class EssayNavigator extends EssayRouter {

    /**
     * reportPageBasePath is used twice: as the 'from' route parameter and as the path attribute of
     * the event logged below.
     */
    public static void openReport(Activity activity, long exerciseId, long startTime, long endTime, String reportPageBasePath, String reportType) {
        Router.getInstance().route(activity, new RouteRequest.Builder().setUrl("/essay/jam/report")
                .putParam("exerciseId", exerciseId)
                .putParam("startTime", startTime)
                .putParam("endTime", endTime)
                .putParam("from", reportPageBasePath)
                .putParam("reportType", reportType)
                .build());

        UmengStatistics.onEventWithId(10020515L,
                new Object[]{
                        "类型", "模考",
                        "路径", reportPageBasePath,
                });
    }

    public static void openExercise(Activity activity, long exerciseId, int reqCode) {
        // On the tips path, reqCode travels as an ordinary parameter, whereas openExerciseDirect
        // passes it through setRequestCode.
        if (EssayGuidePreferences.getInstance().isAnswerEditGuideShown()) {
            openExerciseDirect(activity, exerciseId, reqCode);
        } else {
            Router.getInstance().route(activity, new RouteRequest.Builder().setUrl("/essay/exercise/tips")
                    .putParam("jamId", exerciseId)
                    .putParam("reqCode", reqCode)
                    .putParam("from", "jam")
                    .build());
        }
    }

    public static void openExerciseDirect(Activity activity, long exerciseId, int reqCode) {
        Router.getInstance().route(activity,
                new RouteRequest.Builder().setUrl("/essay/jam/exercise").putParam("jamId", exerciseId)
                        .putParam("from", "jam")
                        .setRequestCode(reqCode).build());
    }

    /**
     * The route keys differ from the argument names: basePaperType goes under 'reportType', and
     * questionAnalysises goes under 'questionAnalyses'.
     */
    public static void openAnalysis(Activity activity, long exerciseId, int basePaperType, ArrayList<QuestionDiagnose> diagnoseList, QuestionAnalysis[] questionAnalysises) {
        Router.getInstance().route(activity, new RouteRequest.Builder().setUrl("/essay/jam/analysis")
                .putParam("jamId", exerciseId)
                .putParam("reportType", basePaperType)
                .putParam("diagnoseList", diagnoseList)
                .putParam("questionAnalyses", questionAnalysises)
                .putParam("from", "analysis")
                .build());


        UmengStatistics.onEventWithId(10020800L,
                new Object[]{
                        "类型", "模考",
                });
    }
}
