/*
 * Routes taps on home menu items to screens by the item's type string and logs impression events.
 * Both public handlers first let handleShenlunMenuItem claim the item when the course set prefix
 * is "shenlun", then fall back to their own switch. Each returns true when it handled the tap and
 * false when the caller should. The "jam" item runs a background check of cached and fetched
 * report data and running jams, keeping a loading dialog up until the result picks the page to
 * open.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.home.api.MenuListApi;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.uni.activity.guide.TemplatePracticeGuideActivity;
import com.vallenix.android.uni.activity.list.HistoryDetailActivity;
import com.vallenix.android.uni.feature.member.MemberFeatureUtils;
import com.vallenix.android.uni.feature.mkds.data.JamReportBrief;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;

import java.util.HashMap;
import java.util.Map;

public class MenuActionHandler {

    /**
     * Types missing from this table log nothing in logMenuItemShown.
     */
    private static final Map<String, Long> logIdByType = new HashMap<String, Long>() {{
        put("jam", 10010600L);
        put("paper", 10010700L);
        put("pk", 10010800L);
        put("s_paper", 10010900L);
        put("u_report", 10011000L);
        put("template", 10011100L);
        put("forecast", 10011200L);
        put("instant", 10011300L);
        put("u_history", 10011700L);
        put("u_error", 10011800L);
        put("u_collect", 10011900L);
        put("u_note", 10012000L);
        put("u_paper_cache", 10012100L);
        put("u_year_select", 10012200L);
        put("u_clear", 10012300L);
        put("vip", 10012700L);
        put("etRule", 10011400L);
        put("week", 10012800L);
    }};

    public boolean handleMenuItem(FbActivity activity, MenuListApi.MenuItem menu, Card card) {
        if (handleShenlunMenuItem(activity, menu, card)) {
            return true;
        }
        int courseId = card.getCurrentCourse();
        // default is written first, but Java still tries every case label, so only unlisted types
        // reach it and return false.
        switch (menu.type) {
            default:
                return false;
            case "paper":
                PageNavigator.openPapers(activity, courseId);
                break;
            case "s_paper":
                MijuanNavigator.openDetail(activity);
                break;
            case "jam":
                checkAndOpenJam(activity.getContextDelegate());
                break;
            case "u_report":
                PageNavigator.openUserReport(activity, courseId);
                break;
            case "forecast":
                ForecastNavigator.launchForecastList(activity, "from.function.forecast");
                break;
            case "template":
                PageNavigator.startPageWithCourse(activity, TemplatePracticeGuideActivity.class, courseId);
                break;
            case "instant":
                PageNavigator.openDefaultExercise(activity, courseId, 1);
                break;
            case "pk":
                Router.getInstance().open(activity,
                        String.format("/%s/pk/home", card.getCurrentCoursePrefix()));
                break;
            case "vip":
                // The router's result is returned instead of true, so a failed route leaves the
                // tap to the caller.
                return Router.getInstance().open(activity,
                        String.format("/%s/member/center", card.getCourseSetPrefix()));
        }
        return true;
    }

    public boolean handleSecondaryMenuItem(FbActivity activity, MenuListApi.MenuItem menu, Card card) {
        if (handleShenlunMenuItem(activity, menu, card)) {
            return true;
        }
        int courseId = card.getCurrentCourse();
        switch (menu.type) {
            default:
                return false;
            case "u_report":
                PageNavigator.openUserReport(activity, courseId);
                break;
            case "u_paper_cache":
                PageNavigator.openPaperDownloads(activity);
                break;
            case "u_error":
                PageNavigator.openHistoryDetail(activity, courseId, HistoryDetailActivity.ExerciseType.Error);
                break;
            case "u_note":
                PageNavigator.openHistoryDetail(activity, courseId, HistoryDetailActivity.ExerciseType.Note);
                break;
            case "u_collect":
                PageNavigator.openHistoryDetail(activity, courseId, HistoryDetailActivity.ExerciseType.Collect);
                break;
            case "u_history":
                ExerciseHistoryNavigator.launch(activity);
                break;
            case "u_year_select":
                PageNavigator.openYearRange(activity);
                break;
            // Listed but handled like an unknown type: false leaves the action to the caller.
            case "u_clear":
                return false;
            case "giant":
                PageNavigator.openGiants(activity, courseId, menu.name);
                break;
            case "week":
                // If opening weekly reports fails, false is returned so the caller can react.
                if (!MemberFeatureUtils.openWeeklyReports(activity)) {
                    return false;
                }
                break;
        }
        return true;
    }

    public boolean handleShenlunMenuItem(FbActivity activity, MenuListApi.MenuItem menu, Card card) {
        // For any other course set, nothing is claimed. For shenlun, types not listed below also
        // fall through to the caller's own switch.
        if (!TextUtils.equals("shenlun", card.getCourseSetPrefix())) {
            return false;
        }
        switch (menu.type) {
            case "u_history":
                Router.getInstance().open(activity, "/essay/exercise/history");
                break;
            case "jam":
                Router.getInstance().open(activity, "/essay/jams/list");
                break;
            case "paper":
                Router.getInstance().open(activity, "/essay/paper/group");
                break;
            case "etRule":
                RouteRequest request = new RouteRequest.Builder()
                        .setUrl("/essay/paper/group")
                        .putParam("filter", "review")
                        .build();
                Router.getInstance().open(activity, request);
                break;
            case "vip":
                EventLogger.logEventWithId(10020407L);
                // The first event is always logged. One of two extra events follows only while the
                // trial popup is showing, chosen by whether the user is new.
                if (TrialPopManager.popShowing && TrialPopManager.newUser) {
                    EventLogger.logEventWithId(10020408L);
                } else if (TrialPopManager.popShowing && !TrialPopManager.newUser) {
                    EventLogger.logEventWithId(10020409L);
                }
                Router.getInstance().open(activity, "/shenlun/member/center");
                break;
            case "u_paper_cache":
                Router.getInstance().open(activity, "/essay/cache/list");
                break;
            default:
                return false;
        }
        return true;
    }


    private void checkAndOpenJam(final ComponentContext context) {
        // Tourists get a dialog and no loading or background work.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(context.getActivity());
            return;
        }

        // This dialog is dismissed in onPostExecute for every result, error included.
        context.showDialog(BaseActivity.LoadingDataDialog.class);
        (new AsyncTask<Void, Void, Integer>() {

            public final int readyState = 1;
            public final int continueState = 2;
            public final int signPageState = 3;
            public final int errorState = -1;

            @Override
            protected Integer doInBackground(Void... voids) {
                try {
                    FbActivity activity = context.getActivity();
                    MkdsRunningJamsCache rCache = MkdsRunningJamsCache.getInstance();
                    RunningJams data = rCache.getRunningJams(activity);
                    MkdsReportBriefCache briefCache = MkdsReportBriefCache.getInstance();
                    // Any cached brief report means continue, without a network call.
                    if (briefCache.getReportBriefs().size() > 0) {
                        return continueState;
                    }
                    // 缓存版本与服务端不一致时重新拉取报告简要信息
                    if (data.getUserVersion() != briefCache.getListVersion()) {
                        JamReportBriefRequest request = new JamReportBriefRequest(briefCache.getListVersion());
                        JamReportBrief brief = request.syncCall(activity);
                        if (brief != null && brief.getUserVersion() > 0) {
                            briefCache.saveReportBriefs(brief.getJamBriefReports(), brief.getUserVersion(), data.getLabelVersion());
                            if (brief.getJamBriefReports() != null && brief.getJamBriefReports().size() > 0) {
                                return continueState;
                            }
                        }
                    }
                    boolean hasRunnings = false;
                    // Example: statuses {10, 22} set hasRunnings and then return continue at 22.
                    // {10} alone gives the sign page, and no running jams give ready. A 22 or 1022
                    // anywhere wins over running statuses.
                    for (RunningJam jam : data.getRunning()) {
                        int status = jam.getStatus();
                        if (status == 10 || status == 11 || status == 12
                                || status == 13 || status == 20) {
                            hasRunnings = true;
                        }
                        if (status == 22
                                || status == 1022) {
                            return continueState;
                        }
                    }
                    if (hasRunnings) {
                        return signPageState;
                    }
                    return readyState;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return errorState;
            }

            @Override
            protected void onPostExecute(Integer state) {
                super.onPostExecute(state);
                context.dismissFragment(BaseActivity.LoadingDataDialog.class);
                switch (state) {
                    case errorState:
                        break;
                    case signPageState:
                        UmengStatistics.getInstance().onSessionEvent("fb_mkds_sign_page_show_from_mkds_table");
                        openMkdsPage(context.getActivity());
                        break;
                    case readyState:
                        MkdsNavigator.openEmptyHistory(context.getActivity());
                        break;
                    case continueState:
                        MkdsNavigator.openMkdsHome(context.getActivity());
                        break;
                }
            }
        }).execute();
    }


    private void openMkdsPage(Activity activity) {
        MkdsNavigator.openEntry(activity, "from.function.mkds");
    }

    public void logMenuItemShown(Card card, MenuListApi.MenuItem item, boolean isPin) {
        // A pinned "u_report" uses its own event id; an unpinned one uses the table entry.
        if (TextUtils.equals(item.type, "u_report") && isPin) {
            EventLogger.logEventWithId(10011600L,
                    "目标考试类别", card.genCardTitle());
        } else {
            Long logId = logIdByType.get(item.type);
            if (logId != null) {
                EventLogger.logEventWithId(logId, "目标考试类别", card.genCardTitle());
            }
        }
    }
}
