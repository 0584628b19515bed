/*
 * Supplies the main table of routes, which pairs path patterns with the activities they open. It
 * covers lectures and episodes, downloads, logistics, reports, PK, offline-class and
 * interview-training screens. The one method builds a new list on each call, and each entry holds
 * a path string, an int and an activity class. Many patterns begin with a brace-enclosed segment
 * such as {kePrefix}, {coursePrefix}, {course} or {prefix}, and several place further
 * brace-enclosed segments deeper in the path. Several activities are reached from more than one
 * path. The other VallenixRouter_* classes follow the same layout for their own feature areas.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.uni.activity.paper.DownloadPaperPdfListActivity;
import com.vallenix.android.uni.activity.profile.DownloadListActivity;
import com.vallenix.android.uni.activity.profile.LogisticsDetailActivity;
import com.vallenix.android.uni.activity.profile.LogisticsListActivity;
import com.vallenix.android.uni.activity.question.GiantPaperSolutionActivity;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.feature.forecast.activity.ForecastReportActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkReportActivity;
import com.vallenix.android.uni.feature.interviewTraining.activity.InterviewTrainingCampActivity;
import com.vallenix.android.uni.feature.interviewTraining.activity.LiveListActivity;
import com.vallenix.android.uni.feature.interviewTraining.activity.ReplayEpisodeListActivity;
import com.vallenix.android.uni.feature.interviewTraining.activity.WeeklyInterviewEnrollActivity;
import com.vallenix.android.uni.feature.member.activity.MemberEpisodeListActivity;
import com.vallenix.android.uni.feature.member.activity.MemberLectureActivity;
import com.vallenix.android.uni.feature.mijuan.MijuanReportActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsInfoActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsInstructionActivity;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsReportActivity;
import com.vallenix.android.uni.feature.mkds.activity.GeneralMkdsReportActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsReportActivity;
import com.vallenix.android.uni.feature.pk.activity.PKResultActivity;
import com.vallenix.android.uni.feature.pk.question.PkQuestionActivity;
import com.vallenix.android.uni.feature.points.activity.MyPointsActivity;
import com.vallenix.android.uni.feature.question.list.QuestionListActivity;
import com.vallenix.android.uni.feature.weeklyreport.activity.MemberWeeklyReportsActivity;
import com.vallenix.android.uni.feature.weeklyreport.activity.WeeklyReportActivity;
import com.vallenix.android.uni.feature.xianxia.activity.ExamInfoActivity;
import com.vallenix.android.uni.feature.xianxia.activity.LectureServiceActivity;
import com.vallenix.android.uni.feature.xianxia.activity.QrScannerActivity;
import com.vallenix.android.uni.feature.xianxia.activity.RegisterInfoActivity;
import com.vallenix.truman.activity.CalendarActivity;
import com.vallenix.truman.activity.DownloadLectureListActivity;
import com.vallenix.truman.activity.DownloadMaterialListActivity;
import com.vallenix.truman.activity.EpisodeCommentActivity;
import com.vallenix.truman.activity.EpisodeCommentListActivity;
import com.vallenix.truman.activity.EpisodeSetEpisodesActivity;
import com.vallenix.truman.activity.EpisodeSetListActivity;
import com.vallenix.truman.activity.FavoriteEpisodeListActivity;
import com.vallenix.truman.activity.HistoryEpisodesListActivity;
import com.vallenix.truman.activity.HomeActivity;
import com.vallenix.truman.activity.LectureDetailActivity;
import com.vallenix.truman.activity.LectureEpisodeListActivity;
import com.vallenix.truman.activity.LectureMyActivity;
import com.vallenix.truman.activity.LectureSearchActivity;
import com.vallenix.truman.activity.LectureSetListActivity;
import com.vallenix.truman.activity.OfflineUserInfoActivity;
import com.vallenix.truman.activity.TeacherEpisodeListActivity;
import com.vallenix.truman.feature.smallclass.activity.CompletePersonalInfoActivity;
import com.vallenix.truman.feature.smallclass.activity.ExerciseHistoryActivity;
import com.vallenix.truman.feature.smallclass.activity.ExerciseStateActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

/**
 * Implements RouteProvider through routeList alone; the class holds no fields, so any instance
 * returns the same sequence of entries.
 */
public class VallenixRouter implements RouteProvider {
    @Override
    public List<RouteTarget> routeList() {
        // A new ArrayList is created on each call, so a caller that edits the returned list does
        // not change what the next call returns. Entries keep the order of the add calls below.
        List<RouteTarget> routeTargets = new ArrayList();
        // Every entry in this file passes Integer.MAX_VALUE as the second argument except
        // /xingce/weekly/report, which passes 1.
        routeTargets.add(new RouteTarget("/lecture/offline/user/info",
                Integer.MAX_VALUE, OfflineUserInfoActivity.class));
        // This five-segment pattern differs from the episodeset patterns below only in its fourth
        // segment and in how many segments follow it.
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/episode/list",
                Integer.MAX_VALUE, LectureEpisodeListActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/mine",
                Integer.MAX_VALUE, LectureMyActivity.class));
        // Shares its first four segments with the episode list pattern above and ends in the same
        // list segment, so the two differ only at the episodeset/episode position.
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/episodeset/list",
                Integer.MAX_VALUE, EpisodeSetListActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/teacher/episode/list",
                Integer.MAX_VALUE, TeacherEpisodeListActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/episode/favorite/list",
                Integer.MAX_VALUE, FavoriteEpisodeListActivity.class));
        routeTargets.add(new RouteTarget("/download/lecture",
                Integer.MAX_VALUE, DownloadLectureListActivity.class));
        routeTargets.add(new RouteTarget("/download/material",
                Integer.MAX_VALUE, DownloadMaterialListActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/episode/comment/list/{episodeId}",
                Integer.MAX_VALUE, EpisodeCommentListActivity.class));
        // Adds one segment to the episodeset list pattern above; this gives it six segments, so it
        // never has the same shape as the five-segment one.
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/episodeset/episode/list",
                Integer.MAX_VALUE, EpisodeSetEpisodesActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/episode/comment/edit/{episodeId}",
                Integer.MAX_VALUE, EpisodeCommentActivity.class));
        // Compared segment by segment, this pattern and
        // /{kePrefix}/lecture/{lectureId}/episodeset/list both have five segments and end in list.
        // A path such as /a/lecture/set/episodeset/list therefore fits both shapes.
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/set/{lectureSetId}/list",
                Integer.MAX_VALUE, LectureSetListActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/episode/calendar",
                Integer.MAX_VALUE, CalendarActivity.class));
        routeTargets.add(new RouteTarget("/my/history/episode/list",
                Integer.MAX_VALUE, HistoryEpisodesListActivity.class));
        routeTargets.add(new RouteTarget("lecture/search",
                Integer.MAX_VALUE, LectureSearchActivity.class));
        // LectureDetailActivity is registered under three paths. Here kePrefix comes first and
        // lectureId last; the next two entries put kePrefix third and lectureId fourth, after
        // other leading segments.
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/detail/{lectureId}",
                Integer.MAX_VALUE, LectureDetailActivity.class));
        routeTargets.add(new RouteTarget("/web/coursedetail/{kePrefix}/{lectureId}",
                Integer.MAX_VALUE, LectureDetailActivity.class));
        // The second segment of this pattern is the literal "#" character, not a placeholder.
        routeTargets.add(new RouteTarget("/#/lecturedetail/{kePrefix}/{lectureId}",
                Integer.MAX_VALUE, LectureDetailActivity.class));
        // The literal /home has one segment. The smallclass home in the next entry is a
        // six-segment pattern, so the two paths never share a shape.
        routeTargets.add(new RouteTarget("/home",
                Integer.MAX_VALUE, HomeActivity.class));
        // Fully qualified because another class with the simple name HomeActivity is already
        // imported from com.vallenix.truman.activity for /home. Importing both under the same simple
        // name would not compile.
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/smallclass/home",
                Integer.MAX_VALUE, com.vallenix.truman.feature.smallclass.activity.HomeActivity.class));
        // The four smallclass entries all extend /{kePrefix}/lecture/{lectureId}/smallclass and
        // differ only in their trailing segments.
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/smallclass/exercise/history",
                Integer.MAX_VALUE, ExerciseHistoryActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/smallclass/complete/info",
                Integer.MAX_VALUE, CompletePersonalInfoActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/smallclass/exercise/list",
                Integer.MAX_VALUE, ExerciseStateActivity.class));
        // /logistics and /logistics/detail are separate entries that differ in segment count, and
        // they open different activities.
        routeTargets.add(new RouteTarget("/logistics",
                Integer.MAX_VALUE, LogisticsListActivity.class));
        routeTargets.add(new RouteTarget("/logistics/detail",
                Integer.MAX_VALUE, LogisticsDetailActivity.class));
        routeTargets.add(new RouteTarget("/download/list",
                Integer.MAX_VALUE, DownloadListActivity.class));
        // The bare /{coursePrefix}/report has two segments. The report/mijuan, report/forecast,
        // report/minimkds, report/mkds and similar entries all have three, with a literal last
        // segment.
        routeTargets.add(new RouteTarget("/{coursePrefix}/report",
                Integer.MAX_VALUE, ReportActivity.class));
        routeTargets.add(new RouteTarget("/{coursePrefix}/giant/paper/{paperId}/solution",
                Integer.MAX_VALUE, GiantPaperSolutionActivity.class));
        routeTargets.add(new RouteTarget("/browser",
                Integer.MAX_VALUE, WebBrowseActivity.class));
        routeTargets.add(new RouteTarget("/download/paper/pdf",
                Integer.MAX_VALUE, DownloadPaperPdfListActivity.class));
        // The first segment is named {course} here and {prefix} in the next entry; elsewhere the
        // same position is {coursePrefix} or {kePrefix}.
        routeTargets.add(new RouteTarget("/{course}/pk/result",
                Integer.MAX_VALUE, PKResultActivity.class));
        routeTargets.add(new RouteTarget("/{prefix}/pk/question",
                Integer.MAX_VALUE, PkQuestionActivity.class));
        routeTargets.add(new RouteTarget("/{coursePrefix}/report/mijuan",
                Integer.MAX_VALUE, MijuanReportActivity.class));
        routeTargets.add(new RouteTarget("/{coursePrefix}/report/forecast",
                Integer.MAX_VALUE, ForecastReportActivity.class));
        // The three xianxia entries share /{kePrefix}/lecture/{lectureId}/xianxia. The plain
        // four-segment form opens LectureServiceActivity, and the car/info and exam/info forms
        // open their own activities.
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/xianxia/car/info",
                Integer.MAX_VALUE, RegisterInfoActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/xianxia",
                Integer.MAX_VALUE, LectureServiceActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/xianxia/exam/info",
                Integer.MAX_VALUE, ExamInfoActivity.class));
        routeTargets.add(new RouteTarget("/scan",
                Integer.MAX_VALUE, QrScannerActivity.class));
        routeTargets.add(new RouteTarget("/{coursePrefix}/report/minimkds",
                Integer.MAX_VALUE, MiniMkdsReportActivity.class));
        // The path says miniJam while the activity is MiniMkdsInfoActivity. VallenixRouter_essay
        // registers the literal /shenlun/miniJam/latest, which has the same segment count and the
        // same ending as this pattern.
        routeTargets.add(new RouteTarget("/{course}/miniJam/latest",
                Integer.MAX_VALUE, MiniMkdsInfoActivity.class));
        routeTargets.add(new RouteTarget("/miniMkds/instruction",
                Integer.MAX_VALUE, MiniMkdsInstructionActivity.class));
        // Uses the QuestionListActivity imported from
        // com.vallenix.android.uni.feature.question.list, with both course prefix and keypoint id
        // as brace-enclosed segments.
        routeTargets.add(new RouteTarget("/{coursePrefix}/keypoint/{keypointId}/question/list",
                Integer.MAX_VALUE, QuestionListActivity.class));
        routeTargets.add(new RouteTarget("/xingce/member/weekly-reports",
                Integer.MAX_VALUE, MemberWeeklyReportsActivity.class));
        // This is the only entry in this file to pass 1 instead of Integer.MAX_VALUE. Its path is
        // a literal three-segment one with no brace-enclosed segment.
        routeTargets.add(new RouteTarget("/xingce/weekly/report",
                1, WeeklyReportActivity.class));
        routeTargets.add(new RouteTarget("/my/points",
                Integer.MAX_VALUE, MyPointsActivity.class));
        // The four interview training entries share the /{kePrefix}/interview/training prefix, and
        // each ends in a different literal segment or pair of segments.
        routeTargets.add(new RouteTarget("/{kePrefix}/interview/training/replay/list",
                Integer.MAX_VALUE, ReplayEpisodeListActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/interview/training/enroll",
                Integer.MAX_VALUE, WeeklyInterviewEnrollActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/interview/training/home",
                Integer.MAX_VALUE, InterviewTrainingCampActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/interview/training/live/list",
                Integer.MAX_VALUE, LiveListActivity.class));
        // The member episode list has six segments, and the member lecture entry below has three,
        // so the two never have the same shape.
        routeTargets.add(new RouteTarget("/{kePrefix}/member/lecture/{lectureId}/episode/list",
                Integer.MAX_VALUE, MemberEpisodeListActivity.class));
        routeTargets.add(new RouteTarget("/{kePrefix}/member/lecture",
                Integer.MAX_VALUE, MemberLectureActivity.class));
        // Both unionMkds and generalMkds open GeneralMkdsReportActivity, while /report/mkds two
        // entries later opens MkdsReportActivity.
        routeTargets.add(new RouteTarget("/{coursePrefix}/report/unionMkds",
                Integer.MAX_VALUE, GeneralMkdsReportActivity.class));
        routeTargets.add(new RouteTarget("/{coursePrefix}/report/generalMkds",
                Integer.MAX_VALUE, GeneralMkdsReportActivity.class));
        routeTargets.add(new RouteTarget("/{coursePrefix}/report/mkds",
                Integer.MAX_VALUE, MkdsReportActivity.class));
        routeTargets.add(new RouteTarget("/{coursePrefix}/report/homework",
                Integer.MAX_VALUE, HomeworkReportActivity.class));
        // Returns the list with every add call above applied in source order; nothing is sorted or
        // deduplicated.
        return routeTargets;
    }
}
