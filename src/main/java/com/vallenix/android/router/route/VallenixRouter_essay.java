/*
 * Registers the essay feature routes: search, exercise, analysis and solution, the camera, jam and
 * mini-jam flows, caches, purchase, paper groups and lists, and exercise history and reports.
 * routeList builds a new list on each call. Every entry passes Integer.MAX_VALUE except
 * /shenlun/miniJam/latest, which passes 1. The activities come from several subpackages of
 * com.vallenix.android.essay.feature.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.essay.feature.cache.CachesActivity;
import com.vallenix.android.essay.feature.exercise.activity.EssayAnalysisActivity;
import com.vallenix.android.essay.feature.exercise.activity.EssayExerciseActivity;
import com.vallenix.android.essay.feature.exercise.activity.EssayExerciseTipsActivity;
import com.vallenix.android.essay.feature.exercise.activity.EssaySolutionActivity;
import com.vallenix.android.essay.feature.exercise.camera.EssayCameraActivity;
import com.vallenix.android.essay.feature.jam.activity.EssayJamAnalysisActivity;
import com.vallenix.android.essay.feature.jam.activity.EssayJamExerciseActivity;
import com.vallenix.android.essay.feature.jam.activity.EssayJamReportActivity;
import com.vallenix.android.essay.feature.jam.list.JamsActivity;
import com.vallenix.android.essay.feature.jam.list.JamsHistoryActivity;
import com.vallenix.android.essay.feature.member.buy.BuyCorrectActivity;
import com.vallenix.android.essay.feature.miniJam.EssayMiniJamExerciseActivity;
import com.vallenix.android.essay.feature.miniJam.EssayMiniJamExerciseTipsActivity;
import com.vallenix.android.essay.feature.miniJam.EssayMiniJamInfoActivity;
import com.vallenix.android.essay.feature.miniJam.EssayMiniJamReportActivity;
import com.vallenix.android.essay.feature.question.list.QuestionListActivity;
import com.vallenix.android.essay.feature.search.EssaySearchActivity;
import com.vallenix.android.essay.feature.smartcheck.PaperGroupActivity;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseHistoryActivity;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseReportActivity;
import com.vallenix.android.essay.feature.smartcheck.paperlist.PaperListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

/**
 * Has no fields; routeList is the only member.
 */
public class VallenixRouter_essay implements RouteProvider {
    @Override
    public List<RouteTarget> routeList() {
        // Entries keep the order of the add calls that follow.
        List<RouteTarget> routeTargets = new ArrayList();
        routeTargets.add(new RouteTarget("/essay/search",
                Integer.MAX_VALUE, EssaySearchActivity.class));
        // The jam group uses the singular /essay/jam prefix for exercise, analysis and report. The
        // next two entries use the plural /essay/jams for the history list and the list.
        routeTargets.add(new RouteTarget("/essay/jam/exercise",
                Integer.MAX_VALUE, EssayJamExerciseActivity.class));
        routeTargets.add(new RouteTarget("/essay/jam/analysis",
                Integer.MAX_VALUE, EssayJamAnalysisActivity.class));
        routeTargets.add(new RouteTarget("/essay/jam/report",
                Integer.MAX_VALUE, EssayJamReportActivity.class));
        // /essay/jams/history/list has four segments and /essay/jams/list has three.
        routeTargets.add(new RouteTarget("/essay/jams/history/list",
                Integer.MAX_VALUE, JamsHistoryActivity.class));
        routeTargets.add(new RouteTarget("/essay/jams/list",
                Integer.MAX_VALUE, JamsActivity.class));
        routeTargets.add(new RouteTarget("/essay/cache/list",
                Integer.MAX_VALUE, CachesActivity.class));
        // This QuestionListActivity comes from com.vallenix.android.essay.feature.question.list. It
        // is not the class with the same simple name that VallenixRouter maps to
        // /{coursePrefix}/keypoint/{keypointId}/question/list.
        routeTargets.add(new RouteTarget("/essay/question/list",
                Integer.MAX_VALUE, QuestionListActivity.class));
        // EssayCameraActivity comes from the exercise.camera subpackage, not exercise.activity.
        routeTargets.add(new RouteTarget("/essay/camera",
                Integer.MAX_VALUE, EssayCameraActivity.class));
        routeTargets.add(new RouteTarget("/essay/solution",
                Integer.MAX_VALUE, EssaySolutionActivity.class));
        // /essay/exercise is a two-segment path. The tips, history and report entries under it
        // each add one segment and open separate activities.
        routeTargets.add(new RouteTarget("/essay/exercise",
                Integer.MAX_VALUE, EssayExerciseActivity.class));
        routeTargets.add(new RouteTarget("/essay/analysis",
                Integer.MAX_VALUE, EssayAnalysisActivity.class));
        routeTargets.add(new RouteTarget("/essay/exercise/tips",
                Integer.MAX_VALUE, EssayExerciseTipsActivity.class));
        // The mini-jam report, exercise and tips paths write minijam in lowercase. The next entry
        // uses miniJam, with a capital J.
        routeTargets.add(new RouteTarget("/essay/minijam/report",
                Integer.MAX_VALUE, EssayMiniJamReportActivity.class));
        // This is the only path here outside /essay/. It has the same shape as
        // /{course}/miniJam/latest in VallenixRouter, which opens MiniMkdsInfoActivity with
        // Integer.MAX_VALUE, while this entry passes 1.
        routeTargets.add(new RouteTarget("/shenlun/miniJam/latest",
                1, EssayMiniJamInfoActivity.class));
        // /essay/minijam/exercise and /essay/minijam/exercise/tips differ only by the trailing
        // tips segment.
        routeTargets.add(new RouteTarget("/essay/minijam/exercise",
                Integer.MAX_VALUE, EssayMiniJamExerciseActivity.class));
        routeTargets.add(new RouteTarget("/essay/minijam/exercise/tips",
                Integer.MAX_VALUE, EssayMiniJamExerciseTipsActivity.class));
        routeTargets.add(new RouteTarget("/essay/buy/correct",
                Integer.MAX_VALUE, BuyCorrectActivity.class));
        // The paper group, paper list, exercise history and exercise report activities come from
        // the smartcheck subpackage.
        routeTargets.add(new RouteTarget("/essay/paper/group",
                Integer.MAX_VALUE, PaperGroupActivity.class));
        routeTargets.add(new RouteTarget("/essay/paper/list",
                Integer.MAX_VALUE, PaperListActivity.class));
        routeTargets.add(new RouteTarget("/essay/exercise/history",
                Integer.MAX_VALUE, EssayExerciseHistoryActivity.class));
        routeTargets.add(new RouteTarget("/essay/exercise/report",
                Integer.MAX_VALUE, EssayExerciseReportActivity.class));
        // Returns every entry added above, in source order.
        return routeTargets;
    }
}
