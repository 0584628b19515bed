/*
 * Static helpers that open the app's pages. Each helper either builds an explicit Intent with
 * named extras or formats a Router path and attaches its parameters. Intent launches go through a
 * few start helpers that record which enter animation was used in an extra and then call
 * AnimationHelper. Context-based helpers use startActivityOnCurrent, which prefers whatever
 * activity AppSessionManager reports as current. Account, customer chat and lecture payment first
 * check UserManager2 and show a tourist dialog instead. Pages started for a result return to the
 * calling activity's onActivityResult under the request code given here.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.easemob.helpdeskdemo.ui.ChatActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.business.ke.data.BaseEpisode;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.uni.activity.list.GiantsActivity;
import com.vallenix.android.uni.activity.list.HistoryDetailActivity;
import com.vallenix.android.uni.activity.list.SearchActivity;
import com.vallenix.android.uni.activity.paper.LabelPapersActivity;
import com.vallenix.android.uni.activity.paper.PapersActivity;
import com.vallenix.android.uni.activity.portal.UserReportActivity;
import com.vallenix.android.uni.activity.profile.AccountActivity;
import com.vallenix.android.uni.activity.profile.AudioTestActivity;
import com.vallenix.android.uni.activity.profile.YearRangeActivity;
import com.vallenix.android.uni.activity.question.CollectSolutionActivity;
import com.vallenix.android.uni.activity.question.GiantSolutionActivity;
import com.vallenix.android.uni.activity.question.NoteEditActivity;
import com.vallenix.android.uni.activity.question.NoteSolutionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.question.SearchSolutionActivity;
import com.vallenix.android.uni.activity.question.SolutionActivity;
import com.vallenix.android.uni.activity.question.WrongSolutionActivity;
import com.vallenix.android.uni.activity.scan.CaptureActivity;
import com.vallenix.android.uni.activity.scan.ScanHelpActivity;
import com.vallenix.android.uni.activity.scan.SubmitExerciseActivity;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.LogisticsItem;
import com.vallenix.android.uni.data.list.SearchResult;
import com.vallenix.android.uni.data.paper.Label;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.feature.homework.activity.HomeworkQuestionActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkReportActivity;
import com.vallenix.android.uni.feature.networktest.NetworkTestActivity;
import com.vallenix.truman.activity.EpisodeJoinQQGroupHelpActivity;
import com.vallenix.truman.activity.HomeActivity;
import com.vallenix.truman.activity.PcCodeActivity;
import com.vallenix.truman.data.EpisodeSet;
import com.vallenix.truman.data.TagEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RouteRequest.Builder;

public class PageNavigator extends IntentUtils {
    /**
     * Starts from the current activity when there is one, so any context, even a non-activity one,
     * can call this. A null title leaves the "title" extra out rather than storing null.
     */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebBrowseActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("url", url);
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * Same as openWebPageWithCloseBar with the close bar always enabled.
     */
    public static void openWebPageInActivity(Activity activity, String title, String url, boolean isAnim) {
        openWebPageWithCloseBar(activity, title, url, isAnim, true);
    }

    /**
     * The "close_bar" extra is always written, so the page gets an explicit true or false. Unlike
     * openWebPage, this starts straight from the given activity and ignores the session's current
     * activity.
     */
    public static void openWebPageWithCloseBar(Activity activity, String title, String url, boolean isAnim, boolean hasCloseBar) {
        Intent intent = new Intent(activity, WebBrowseActivity.class);
        intent.putExtra("close_bar", hasCloseBar);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("url", url);
        startActivityLeftRight(activity, intent, isAnim);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK every time, not only when no activity is in front. This lets a
     * non-activity context start the page directly, with no animation helper involved.
     */
    public static void openWebPageInNewTask(Context context, String title, String url) {
        Intent intent = new Intent(context, WebBrowseActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        try {
            startActivityForResultLeftRight(activity, intent, 7, true);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The image page class comes from AppConfig rather than being fixed. The placeholder colour id
     * and both flags go in as extras, and the result comes back under request code 12.
     */
    public static void openCoverPreview(Activity activity, String url, int placeHolderColorId, boolean rotatable, boolean savable) {
        Intent intent = new Intent(activity, AppConfig.currentInstance().getImageActivityClass());
        intent.putExtra("url", url);
        intent.putExtra("cover_color", placeHolderColorId);
        intent.putExtra("rotatable", rotatable);
        intent.putExtra("savable", savable);
        startActivityForResultLeftRight(activity, intent, 12, true);
    }

    /**
     * The gallery data travels as JSON from writeJson, so the receiving page has to parse it back.
     * The result returns under request code 8, for example after the user deletes images when
     * deletable is true.
     */
    public static void openImageGallery(Activity activity, ImageGalleryActivity.ImageGalleryData data, boolean rotatable, boolean deletable, boolean savable) {
        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        intent.putExtra("image_gallery_data", data.writeJson());
        intent.putExtra("rotatable", rotatable);
        intent.putExtra("deletable", deletable);
        intent.putExtra("savable", savable);
        startActivityForResultLeftRight(activity, intent, 8, true);
    }

    /**
     * Simplest launch: a bare intent with no extras, started with left-right animation on the
     * current activity.
     */
    public static void startPage(Context context, Class<?> activityClazz) {
        startActivityOnCurrent(context, new Intent(context, activityClazz), true);
    }

    /**
     * The target page gets the course id in "course_id" from createCourseIntent.
     */
    public static void startPageWithCourse(Context context, Class<?> activityClazz, int courseId) {
        startActivityOnCurrent(context, createCourseIntent(context, activityClazz, courseId), true);
    }

    /**
     * setFlags replaces any earlier flags with CLEAR_TOP alone. startActivityOnCurrent may still
     * add NEW_TASK afterwards when no activity is in front.
     */
    public static void startPageClearTop(Context context, Class<?> activityClazz, int courseId) {
        Intent intent = createCourseIntent(context, activityClazz, courseId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * An empty or null title leaves the extra out, because StringUtils2.isEmpty covers the empty
     * case as well as the null one.
     */
    public static void openGiants(Context context, int courseId, String title) {
        Intent intent = createCourseIntent(context, GiantsActivity.class, courseId);
        if (!StringUtils2.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * Passes -1 as "from", the same default that the other single-argument wrappers in this class
     * use.
     */
    public static void openGiantSolution(Context context, int courseId, Keypoint keypoint) {
        openGiantSolutionFrom(context, courseId, keypoint, -1);
    }

    /**
     * The keypoint is sent as JSON, and keypoint must be non-null because writeJson is called on
     * it directly.
     */
    public static void openGiantSolutionFrom(Context context, int courseId, Keypoint keypoint, int from) {
        Intent intent = createCourseIntent(context, GiantSolutionActivity.class, courseId);
        intent.putExtra("keypoint", keypoint.writeJson());
        intent.putExtra("from", from);
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * The enum goes in by name(), so the receiver can rebuild it with valueOf. CLEAR_TOP reuses an
     * existing instance already in the back stack instead of stacking a second one.
     */
    public static void openHistoryDetail(Context context, int courseId, HistoryDetailActivity.ExerciseType type) {
        Intent intent = createCourseIntent(context, HistoryDetailActivity.class, courseId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("type", type.name());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * course must be non-null because equals is called on it. Only the exact value "shenlun" goes
     * to the routed essay search; every other course opens SearchActivity sliding up from the
     * bottom.
     */
    public static void openSearch(String course, Activity activity, boolean isAnim) {
        if (course.equals("shenlun")) {
            Router.getInstance().open(activity, "/essay/search");
        } else {
            startActivityWithUpDown(activity, new Intent(activity, SearchActivity.class), isAnim);
        }
    }

    /**
     * The course id comes from the search result itself, not from the caller, and the whole result
     * is passed as JSON.
     */
    public static void openSearchSolution(Context context, SearchResult searchResult) {
        Intent intent = createCourseIntent(context, SearchSolutionActivity.class, searchResult.getCourseId());
        intent.putExtra("search_result", searchResult.writeJson());
        startActivityOnCurrent(context, intent, true);
    }

    public static void openPapers(Context context, int courseId) {
        startPageWithCourse(context, PapersActivity.class, courseId);
    }

    /**
     * The label is serialized with writeJson into the "label" extra alongside the course id.
     */
    public static void openLabelPapers(Context context, int courseId, Label label) {
        Intent intent = createCourseIntent(context, LabelPapersActivity.class, courseId);
        intent.putExtra("label", label.writeJson());
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * Opens home with the left-right animation, because isTransit is false.
     */
    public static void openHome(Activity activity) {
        openHomeTransition(activity, false);
    }

    /**
     * When isTransit is true the start goes through startAnimatedActivity, which suppresses the
     * transition. Otherwise home slides in left-right.
     */
    public static void openHomeTransition(Activity activity, boolean isTransit) {
        Intent intent = new Intent(activity, getHomeActivityClass());
        if (isTransit) {
            startAnimatedActivity(activity, intent);
        } else {
            startActivityLeftRight(activity, intent, true);
        }
    }

    /**
     * Three steps in order: a KillActivityIntent with "all" is broadcast through the component
     * context, home is started with no transition, and then the calling activity finishes itself.
     * That last step means the caller ends even if it does not react to the broadcast.
     */
    public static void resetToHome(ComponentContext context, Activity activity) {
        context.sendBroadcastSync(new KillActivityIntent("all"));
        openHomeTransition(activity, true);
        activity.finish();
    }

    public static void openUserReport(Context context, int courseId) {
        startPageWithCourse(context, UserReportActivity.class, courseId);
    }

    /**
     * No extras are sent; the chosen range returns to the caller under request code 5.
     */
    public static void openYearRange(Activity activity) {
        startActivityForResultLeftRight(activity, new Intent(activity, YearRangeActivity.class), 5, true);
    }

    /**
     * Defaults "from" to -1.
     */
    public static void openQuestion(Activity activity, int courseId, int exerciseId) {
        openQuestionWithExercise(activity, courseId, exerciseId, -1);
    }

    /**
     * QuestionActivity receives an existing exerciseId here. openCreateExerciseFrom starts the
     * same activity with a "form" extra instead.
     */
    public static void openQuestionWithExercise(Activity activity, int courseId, int exerciseId, int from) {
        Intent intent = createCourseIntent(activity, QuestionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("from", from);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openCreateExercise(Context context, int courseId, CreateExerciseApi.CreateExerciseForm form) {
        openCreateExerciseFrom(context, courseId, form, -1);
    }

    /**
     * Sends a creation form as JSON instead of an exerciseId, to the same QuestionActivity that
     * openQuestionWithExercise uses.
     */
    public static void openCreateExerciseFrom(Context context, int courseId, CreateExerciseApi.CreateExerciseForm form, int from) {
        Intent intent = createCourseIntent(context, QuestionActivity.class, courseId);
        intent.putExtra("form", form.writeJson());
        intent.putExtra("from", from);
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * Uses the default keypoint form supplied by KeypointExerciseApi, so the caller needs no form
     * of its own.
     */
    public static void openDefaultExercise(Activity activity, int courseId, int from) {
        openCreateExerciseFrom(activity, courseId, CreateExerciseApi.KeypointExerciseApi.defaultKeypointForm(), from);
    }

    public static void openExerciseReport(Activity activity, int courseId, int exerciseId, boolean isAnim) {
        openExerciseReportWithFrom(activity, courseId, exerciseId, -1, isAnim);
    }

    /**
     * The route prefix is looked up from the course id, so courseId 3 with prefix "abc" yields
     * "/abc/report". courseId, exerciseId and from are attached as typed router params, not as
     * query text.
     */
    public static void openExerciseReportWithFrom(Activity activity, int courseId, int id, int from, boolean isAnim) {
        String queryPrefix = CourseManager.getInstance().getPrefixById(courseId);
        Router.getInstance().open(activity, new Builder().setUrl(String.format("/%s/report", new Object[]{queryPrefix})).putParam("courseId", Integer.valueOf(courseId)).putParam("exerciseId", Integer.valueOf(id)).putParam("from", Integer.valueOf(from)).build());
    }

    /**
     * The extras use different names from the parameters: exerciseType goes under "from" and
     * source under "token". Any page reading them must use those keys.
     */
    public static void openSolution(Activity activity, int courseId, int exerciseId, int index, int mode, int exerciseType, String source) {
        Intent intent = createCourseIntent(activity, SolutionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("questionIndex", index);
        intent.putExtra("mode", mode);
        intent.putExtra("from", exerciseType);
        intent.putExtra("token", source);
        startActivityLeftRight(activity, intent, true);
    }

    /**
     * note must be non-null because it is serialized directly. The optional id goes under
     * "note_append" only when non-null, and the editor slides up with request code 9.
     */
    public static void openNoteEdit(Activity activity, int courseId, Note note, String id) {
        Intent intent = createCourseIntent(activity, NoteEditActivity.class, courseId);
        intent.putExtra("note", note.writeJson());
        if (id != null) {
            intent.putExtra("note_append", id);
        }
        startActivityForResultUpDown(activity, intent, 9, true);
    }

    /**
     * Same editor and request code 9 as openNoteEdit, but it sends a questionId instead of a note
     * JSON.
     */
    public static void openNoteEditForQuestion(Activity activity, int courseId, int questionId, String type) {
        Intent intent = createCourseIntent(activity, NoteEditActivity.class, courseId);
        intent.putExtra("questionId", questionId);
        if (type != null) {
            intent.putExtra("note_append", type);
        }
        startActivityForResultUpDown(activity, intent, 9, true);
    }

    /**
     * The device is checked for a camera first. Without one, only a toast is shown and no page
     * starts.
     */
    public static void openCapture(Activity activity, int courseId, boolean isAnim) {
        if (DeviceInfo.getInstance().hasCamera()) {
            startActivityLeftRight(activity, createCourseIntent(activity, CaptureActivity.class, courseId), isAnim);
        } else {
            UiUtils.showToast(R.string.no_camera);
        }
    }

    public static void openScanHelp(Activity activity, int courseId, boolean isAnim) {
        startActivityLeftRight(activity, createCourseIntent(activity, ScanHelpActivity.class, courseId), isAnim);
    }

    /**
     * Attaches the exerciseId along with the course id.
     */
    public static void openSubmitExercise(Activity activity, int courseId, int exerciseId) {
        Intent intent = createCourseIntent(activity, SubmitExerciseActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        startActivityLeftRight(activity, intent, true);
    }

    /**
     * The one place that names the home page class, used by both home-opening helpers.
     */
    public static Class getHomeActivityClass() {
        return HomeActivity.class;
    }

    /**
     * Every course-scoped page receives its course under the "course_id" key from this method.
     * Callers add further extras to the returned intent before starting it.
     */
    public static Intent createCourseIntent(Context context, Class<?> activityClazz, int courseId) {
        Intent intent = new Intent(context, activityClazz);
        intent.putExtra("course_id", courseId);
        return intent;
    }

    /**
     * Starts the activity and then has AnimationHelper apply no transition, so the new page
     * appears without a slide.
     */
    protected static void startAnimatedActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        AnimationHelper.noTransition(activity);
    }

    /**
     * The "anim_up_down" extra is set whether isAnim is true or false, so the started page always
     * knows which style was used. The bottom-enter animation runs only when isAnim is true.
     */
    protected static void startActivityWithUpDown(Activity activity, Intent intent, boolean isAnim) {
        intent.putExtra("anim_up_down", isAnim);
        activity.startActivity(intent);
        if (isAnim) {
            AnimationHelper.animateEnterFromBottom(activity);
        }
    }

    /**
     * This is the for-result version of startActivityWithUpDown, with the same extra and the same
     * animation rule.
     */
    protected static void startActivityForResultUpDown(Activity activity, Intent intent, int code, boolean isAnim) {
        intent.putExtra("anim_up_down", isAnim);
        activity.startActivityForResult(intent, code);
        if (isAnim) {
            AnimationHelper.animateEnterFromBottom(activity);
        }
    }

    /**
     * Starts a bare intent for the given class with the left-right animation.
     */
    public static void openActivityClass(Activity activity, Class clazz) {
        startActivityLeftRight(activity, new Intent(activity, clazz), true);
    }

    /**
     * Every left-right start, including those made through startActivityOnCurrent, marks the
     * intent with "anim_left_right". AnimationHelper.animateEnter runs only when isAnim is true.
     */
    public static void startActivityLeftRight(Activity activity, Intent intent, boolean isAnim) {
        intent.putExtra("anim_left_right", isAnim);
        activity.startActivity(intent);
        if (isAnim) {
            AnimationHelper.animateEnter(activity);
        }
    }

    // Falls back to starting in a new task when no activity is currently in front.
    protected static void startActivityOnCurrent(Context context, Intent intent, boolean isAnim) {
        // When a current activity exists, the context argument is ignored and the launch uses the
        // left-right animation from that activity. Otherwise the intent is started from the given
        // context with NEW_TASK and no animation.
        if (AppSessionManager.getInstance().getActivity() != null) {
            startActivityLeftRight(AppSessionManager.getInstance().getActivity(), intent, isAnim);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets the same "anim_left_right" extra as startActivityLeftRight but uses
     * startActivityForResult, so the result comes back to activity under code.
     */
    protected static void startActivityForResultLeftRight(Activity activity, Intent intent, int code, boolean isAnim) {
        intent.putExtra("anim_left_right", isAnim);
        activity.startActivityForResult(intent, code);
        if (isAnim) {
            AnimationHelper.animateEnter(activity);
        }
    }

    /**
     * The live route carries both ids in the path: prefix "abc", lecture 1 and episode 2 give
     * "/abc/lecture/1/episode/2/live". The configuration id is sent as the "bizType" router param.
     */
    public static void openLiveEpisode(Activity activity, String prefix, long lectureId, long episodeId, int naluConfigId) {
        Router.getInstance().open(activity, new Builder().setUrl(String.format("/%s/lecture/%s/episode/%s/live", new Object[]{prefix, Long.valueOf(lectureId), Long.valueOf(episodeId)})).putParam("bizType", Integer.valueOf(naluConfigId)).build());
    }

    /**
     * Passes -1 for the lecture id and false for the last flag. The third argument fills the
     * gameType slot of openEpisodeByMediaType.
     */
    public static void openEpisode(String prefix, Episode episode, int lectureId, int bizType) {
        openEpisodeByMediaType(prefix, -1, episode, lectureId, bizType, false);
    }

    /**
     * Passes pos into the naluConfigId slot and isClassRoom into the final flag of
     * openEpisodeByMediaType.
     */
    public static void openEpisodeWithFlag(String prefix, Episode episode, int lectureId, int pos, boolean isClassRoom) {
        openEpisodeByMediaType(prefix, -1, episode, lectureId, pos, isClassRoom);
    }

    /**
     * The only one of these three wrappers that forwards a real lecture id, with gameType and
     * bizType passed in order.
     */
    public static void openEpisodeWithLecture(String prefix, long lectureId, Episode episode, int gameType, int bizType) {
        openEpisodeByMediaType(prefix, lectureId, episode, gameType, bizType, false);
    }

    /**
     * Watched progress is -1.0 when the episode has no watch record, otherwise the stored percent.
     * Media type 0 opens the player with that double, and type 1 opens the replay with it cast to
     * float. For example, no record and type 1 sends -1.0f. Any other type only shows a toast.
     */
    public static void openEpisodeByMediaType(String prefix, long lectureId, Episode episode, int gameType, int naluConfigId, boolean isClassRoom) {
        double d;
        if (episode.getEpisodeWatch() == null) {
            d = -1.0d;
        } else {
            d = episode.getEpisodeWatch().getWatchedPercent();
        }
        switch (episode.getMediaType()) {
            case 0:
                openVideoPlayer(prefix, lectureId, episode.getId(), gameType, naluConfigId, d, isClassRoom);
                return;
            case 1:
                openVideoReplay(prefix, lectureId, episode, gameType, naluConfigId, (float) d);
                return;
            default:
                UiUtils.showToast(R.string.unsupported_media_type);
                return;
        }
    }

    /**
     * Takes its activity from AppRuntime, not from AppSessionManager as openVideoPlayer does. The
     * whole episode object is passed as a router param, and the result returns under request code
     * 10.
     */
    public static void openVideoReplay(String prefix, long lectureId, Episode episode, int gameType, int naluConfigId, float progressRate) {
        Router.getInstance().open(AppRuntime.getInstance().getActivity(), new Builder().setUrl(String.format("/%s/video/replay/%s", new Object[]{prefix, Long.valueOf(episode.getId())})).putParam("lectureId", Long.valueOf(lectureId)).putParam("episodeType", Integer.valueOf(gameType)).putParam("episode", episode).putParam("bizType", Integer.valueOf(naluConfigId)).putParam("progressPercent", Float.valueOf(progressRate)).setRequestCode(10).build());
    }

    public static void openVideoPlayer(String prefix, long lectureId, long episodeId, int gameType, int naluConfigId, double percentWatched, boolean isDownloadVideo) {
        // Everything is put in the formatted URL. For prefix "abc", lecture -1, episode 5,
        // gameType 2, config 3, percent -1.0 and false, the URL is
        // "/abc/lecture/-1/episode/5/video?contentType=2&bizType=3&watchedPercent=-1.0&isFromDownload=false",
        // opened with request code 10.
        Router.getInstance().open(AppSessionManager.getInstance().getActivity(), String.format("/%s/lecture/%s/episode/%s/video?contentType=%s&bizType=%s&watchedPercent=%s&isFromDownload=%s", new Object[]{prefix, Long.valueOf(lectureId), Long.valueOf(episodeId), Integer.valueOf(gameType), Integer.valueOf(naluConfigId), Double.valueOf(percentWatched), Boolean.valueOf(isDownloadVideo)}), 10);
    }

    public static void openMyLectures(Activity activity, String prefix) {
        // Only the prefix varies in this route.
        Router.getInstance().open(activity, String.format("/%s/lecture/mine", new Object[]{prefix}));
    }

    public static void openLectureSet(Context context, String prefix, long lectureSetId, String title) {
        // Defaults isSameTask to false, so the list opens in a new task.
        openLectureSetList(context, prefix, lectureSetId, title, false);
    }

    public static void openLectureSetList(Context context, String prefix, long lectureSetId, String title, boolean isSameTask) {
        // title goes into the query as written, with no encoding: prefix "abc", id 7 and title "x"
        // give "/abc/lecture/set/7/list?from=x". The new-task branch passes request code 0 with
        // FLAG_ACTIVITY_NEW_TASK.
        String url = String.format("/%s/lecture/set/%s/list?from=%s", new Object[]{prefix, Long.valueOf(lectureSetId), title});
        if (isSameTask) {
            Router.getInstance().open(context, url);
        } else {
            Router.getInstance().open(context, url, 0, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static void openLectureEpisodes(Activity activity, String prefix, long lectureId) {
        // Passes no lecture object, so the path uses lectureId as given.
        openFilteredEpisodesById(activity, prefix, null, lectureId, null, false, false);
    }

    public static void openLectureEpisodeList(Activity activity, String prefix, Lecture lecture) {
        // Passes 0 as the id because the lecture object supplies the id that the path uses.
        openFilteredEpisodesById(activity, prefix, lecture, 0, null, false, false);
    }

    public static void openFilteredEpisodes(Context context, String prefix, Lecture lecture, TagEntity.DatasEntity filter, boolean onlyWaitList, boolean isNewTask) {
        // lecture must be non-null here because its id is read before the call.
        openFilteredEpisodesById(context, prefix, lecture, lecture.getId(), filter, onlyWaitList, isNewTask);
    }

    public static void openFilteredEpisodesById(Context context, String prefix, Lecture lecture, long lectureId, TagEntity.DatasEntity filter, boolean onlyWaitList, boolean isNewTask) {
        // The lecture and filter are added only when non-null, while onlyWaitList is always
        // present. Router.toQueryString turns the map into the text after "?".
        HashMap<String, Object> params = new HashMap<>();
        if (lecture != null) {
            params.put("lecture", lecture);
        }
        if (filter != null) {
            params.put("filter", filter);
        }
        params.put("onlyWaitList", Boolean.valueOf(onlyWaitList));
        String url = "/%s/lecture/%s/episode/list?%s";
        Object[] args = new Object[3];
        args[0] = prefix;
        // A non-null lecture takes priority over lectureId, so lecture id 42 with lectureId 0
        // gives "/abc/lecture/42/episode/list?...".
        args[1] = lecture != null ? lecture.getId() : Long.valueOf(lectureId);
        args[2] = Router.toQueryString(params);
        String path = String.format(url, args);
        // New-task opening uses request code 0 with FLAG_ACTIVITY_NEW_TASK. Otherwise the default
        // open is used.
        if (isNewTask) {
            Router.getInstance().open(context, path, 0, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Router.getInstance().open(context, path);
        }
    }

    public static void openAccount(Activity activity, int requestCode) {
        // Tourists get a dialog instead of the account page. The activity must be an FbActivity,
        // because the cast fails for any other type. Others open AccountActivity with the caller's
        // requestCode.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog((FbActivity) activity);
        } else {
            startActivityForResultLeftRight(activity, new Intent(activity, AccountActivity.class), requestCode, true);
        }
    }

    /**
     * Opens a downloaded file (a handout) in whichever app views its type.
     */
    public static void openFile(Activity activity, String filePath) {
        File file = new File(filePath);
        // The MIME type is taken from the file's extension through MimeTypeMap, so "notes.pdf"
        // maps to application/pdf. An unknown extension yields null, and the intent then carries
        // no type.
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", or getUriForFile throws. The read-permission flag lets the viewer app
        // open the content URI.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(activity, "No app can open this file");
        }
    }

    public static void openAvatarClip(Activity activity, String originImagePath, int requestCode) {
        // The source image path is a router param, and the clipped result returns under the
        // caller's requestCode.
        Router.getInstance().open(activity, new Builder().setUrl("/account/avatar/clip").putParam("originImagePath", originImagePath).setRequestCode(requestCode).build());
    }

    public static void openSmallClassAgreement(Activity activity, String prefix, long lectureId, boolean isEditMode, int requestCode) {
        // The path carries prefix and lecture id, and the "editable" param tells the page whether
        // editing is allowed.
        Router.getInstance().open(activity, new Builder().setUrl(String.format("/%s/lecture/%s/smallclass/agreement", new Object[]{prefix, Long.valueOf(lectureId)})).putParam("editable", Boolean.valueOf(isEditMode)).setRequestCode(requestCode).build());
    }

    public static void openLogistics(Activity activity) {
        Router.getInstance().open(activity, "/logistics");
    }

    public static void openLogisticsDetail(Activity activity, LogisticsItem logisticsItem) {
        // The whole logistics item is passed as the "logisticsInfo" router param.
        Router.getInstance().open(activity, new Builder().setUrl("/logistics/detail").putParam("logisticsInfo", logisticsItem).build());
    }

    public static void openDownloadList(Activity activity) {
        // This and the next four helpers each open one fixed route with no parameters.
        Router.getInstance().open(activity, "/download/list");
    }

    public static void openPaperDownloads(Activity activity) {
        Router.getInstance().open(activity, "/download/paper/pdf");
    }

    public static void openLectureDownloads(Activity activity) {
        Router.getInstance().open(activity, "/download/lecture");
    }

    public static void openMaterialDownloads(Activity activity) {
        Router.getInstance().open(activity, "/download/material");
    }

    public static void openGroupFileDownloads(Activity activity) {
        Router.getInstance().open(activity, "/download/group/file");
    }

    public static void openTeacherEpisodes(Activity activity, String prefix, Teacher teacher) {
        // The teacher object goes through toQueryString as the only query parameter of the teacher
        // episode list.
        HashMap<String, Object> params = new HashMap<>();
        params.put("teacher", teacher);
        Router.getInstance().open(activity, String.format("/%s/teacher/episode/list?%s", new Object[]{prefix, Router.toQueryString(params)}));
    }

    /**
     * Homework pages read the homework id from the "id.homework" key, stored as a long.
     */
    public static void openHomeworkQuestion(Activity activity, int courseId, int exerciseId, long homeworkId, int from) {
        Intent intent = createCourseIntent(activity, HomeworkQuestionActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("from", from);
        intent.putExtra("id.homework", homeworkId);
        startActivityLeftRight(activity, intent, true);
    }

    /**
     * The form version of openHomeworkQuestion: the form JSON replaces exerciseId, and the launch
     * goes through startActivityOnCurrent, so a plain context works.
     */
    public static void openHomeworkQuestionForm(Context context, int courseId, CreateExerciseApi.CreateExerciseForm form, long homeworkId, int from) {
        Intent intent = createCourseIntent(context, HomeworkQuestionActivity.class, courseId);
        intent.putExtra("form", form.writeJson());
        intent.putExtra("from", from);
        intent.putExtra("id.homework", homeworkId);
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * "from_exercise" is always written alongside the homework id and the from value.
     */
    public static void openHomeworkReport(Activity activity, int courseId, int exerciseId, long homeworkId, int from, boolean fromExercise) {
        Intent intent = createCourseIntent(activity, HomeworkReportActivity.class, courseId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("id.homework", homeworkId);
        intent.putExtra("from", from);
        intent.putExtra("from_exercise", fromExercise);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openPcCode(Activity activity, String pcCode) {
        // The code goes under "code.pc", and the page slides in from the bottom.
        Intent intent = new Intent(activity, PcCodeActivity.class);
        intent.putExtra("code.pc", pcCode);
        startActivityWithUpDown(activity, intent, true);
    }

    /**
     * Builds its intent by hand, but uses the same "course_id" key as createCourseIntent. The
     * target class is chosen by the caller, and keypoint is a plain string here, not JSON.
     */
    public static void openKeypointPage(Context context, Class<?> activityClass, int courseId, String keypoint, int from) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("course_id", courseId);
        intent.putExtra("keypoint", keypoint);
        intent.putExtra("from", from);
        startActivityOnCurrent(context, intent, true);
    }

    /**
     * Same extras as openKeypointPage, started straight from the given activity with the
     * left-right animation.
     */
    public static void openCollectSolutions(Activity activity, int courseId, String keypoint, int from) {
        Intent intent = new Intent(activity, CollectSolutionActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("keypoint", keypoint);
        intent.putExtra("from", from);
        startActivityLeftRight(activity, intent, true);
    }

    /**
     * Same extras and launch style as openCollectSolutions, aimed at the wrong-answer page.
     */
    public static void openWrongSolutions(Activity activity, int courseId, String keypoint, int from) {
        Intent intent = new Intent(activity, WrongSolutionActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("keypoint", keypoint);
        intent.putExtra("from", from);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openNoteSolutions(Activity activity, Activity hostActivity, int courseId, String keypoint, int from) {
        // The intent is built with activity, but it is started from hostActivity, so the animation
        // and the back stack belong to hostActivity.
        Intent intent = new Intent(activity, NoteSolutionActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("keypoint", keypoint);
        intent.putExtra("from", from);
        startActivityLeftRight(hostActivity, intent, true);
    }

    /**
     * Gives callers with a ready-made intent the same current-activity start as the other helpers.
     */
    public static void startIntent(Context context, Intent intent) {
        startActivityOnCurrent(context, intent, true);
    }

    public static void openExternalUri(Context context, Uri uri, ResolveInfo resolveInfo) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        // setClassName fixes the target to the activity in resolveInfo, so no chooser appears.
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        startActivityOnCurrent(context, intent, true);
    }

    public static void openImageCapture(Activity activity, Uri output) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra is the standard capture-output key, so the camera app writes the
        // image to that Uri. Completion comes back under request code 6.
        intent.putExtra("output", output);
        startActivityForResultLeftRight(activity, intent, 6, true);
    }

    public static void openKefuChat(Activity activity) {
        // The user is read before openKefuChatFull checks for tourists, so getUser must return a
        // non-null user even then. The null key means no key params are sent.
        UserManager2 session = UserManager2.getInstance();
        User user = session.getUser();
        openKefuChatFull(activity, null, -1, new ChatActivity.User(user.getPhone(), user.getEmail(), user.getNickname()), null);
    }

    public static void openKefuChatWithKey(Activity activity, String key, ChatActivity.TrackInfo trackInfo) {
        UserManager2 session = UserManager2.getInstance();
        User user = session.getUser();
        // keyType 1 marks the caller's key. The course variant below uses 0.
        openKefuChatFull(activity, key, 1, new ChatActivity.User(user.getPhone(), user.getEmail(), user.getNickname()), trackInfo);
    }

    public static void openKefuChatWithType(Activity activity, int courseId, ChatActivity.TrackInfo trackInfo) {
        UserManager2 session = UserManager2.getInstance();
        User user = session.getUser();
        // The course id is converted to a string to serve as the mapping key, with keyType 0.
        openKefuChatFull(activity, String.valueOf(courseId), 0, new ChatActivity.User(user.getPhone(), user.getEmail(), user.getNickname()), trackInfo);
    }

    public static void openKefuChatFull(Activity activity, String key, int type, ChatActivity.User user, ChatActivity.TrackInfo trackInfo) {
        // Tourists see the feature dialog, and no chat opens. The activity must be an FbActivity
        // for the cast to succeed.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog((FbActivity) activity);
            return;
        }
        Builder builder = new Builder().setUrl("/kefu/chat");
        // The key and keyType are attached together, and only for a non-empty key. An empty key
        // drops keyType as well.
        if (!StringUtils2.isEmpty(key)) {
            builder.putParam("kefuNameMappingKey", key);
            builder.putParam("keyType", Integer.valueOf(type));
        }
        if (user != null) {
            builder.putParam("user", user);
        }
        if (trackInfo != null) {
            builder.putParam("trackInfo", trackInfo);
        }
        Router.getInstance().open(activity, builder.build());
    }

    public static void openQQGroupHelp(Activity activity, String qq) {
        // The group number travels under "qq.number".
        Intent intent = new Intent(activity, EpisodeJoinQQGroupHelpActivity.class);
        intent.putExtra("qq.number", qq);
        startActivityLeftRight(activity, intent, true);
    }

    public static void openAudioTest(Activity activity, int requestCode) {
        // Result returns under the caller's requestCode.
        startActivityForResultLeftRight(activity, new Intent(activity, AudioTestActivity.class), requestCode, true);
    }

    public static void openNetworkTest(Activity activity, int requestCode) {
        // Same pattern as openAudioTest, for the network test page.
        startActivityForResultLeftRight(activity, new Intent(activity, NetworkTestActivity.class), requestCode, true);
    }

    public static void openEpisodeSetEpisodes(Activity activity, String prefix, long lectureId, EpisodeSet episodeSet) {
        // Defaults the wait-list flag to false.
        openEpisodeSetEpisodesFiltered(activity, prefix, lectureId, episodeSet, false);
    }

    public static void openEpisodeSetEpisodesFiltered(Activity activity, String prefix, long lectureId, EpisodeSet episodeSet, boolean isWaitList) {
        // The episode set object and the wait-list flag are typed router params, and the lecture
        // id is in the path.
        Router.getInstance().open(activity, new Builder().setUrl(String.format("/%s/lecture/%s/episodeset/episode/list", new Object[]{prefix, Long.valueOf(lectureId)})).putParam("episodeSet", episodeSet).putParam("onlyWaitList", Boolean.valueOf(isWaitList)).build());
    }

    public static void openEpisodeSets(Activity activity, String prefix, long lectureId, ArrayList<EpisodeSet> mEpisodeSetList) {
        // The whole list is handed over as the single "episodeSets" router param.
        Router.getInstance().open(activity, new Builder().setUrl(String.format("/%s/lecture/%s/episodeset/list", new Object[]{prefix, Long.valueOf(lectureId)})).putParam("episodeSets", mEpisodeSetList).build());
    }

    public static void openLectureDetailDefault(Context context, long lectureId, String from) {
        // The prefix comes from KeCourseSetManager instead of the caller.
        openLectureDetail(context, KeCourseSetManager.getInstance().getPrefix(), lectureId, from);
    }

    public static void openLectureDetail(Context context, String prefix, long lectureId, String from) {
        // Opens within the current task, because the flag is false.
        openLectureDetailWithFlag(context, prefix, lectureId, from, false);
    }

    public static void openLectureDetailWithFlag(Context context, String prefix, long lectureId, String from, boolean isNewTask) {
        // from is placed into the query without encoding. Both branches pass request code 0, and
        // only the new-task branch adds FLAG_ACTIVITY_NEW_TASK.
        String path = String.format("/%s/lecture/detail/%s?from=%s", new Object[]{prefix, Long.valueOf(lectureId), from});
        if (isNewTask) {
            Router.getInstance().open(context, path, 0, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Router.getInstance().open(context, path, 0);
        }
    }

    public static void openLectureDetailNewTask(Context context, long lectureId, String from) {
        // Combines the default prefix with the new-task flag.
        openLectureDetailWithFlag(context, KeCourseSetManager.getInstance().getPrefix(), lectureId, from, true);
    }

    public static void openEpisodeComments(Context context, String prefix, BaseEpisode episode, boolean canComment) {
        // Passes -1 as bizType.
        openEpisodeCommentsWithType(context, prefix, episode, canComment, -1);
    }

    public static void openEpisodeCommentsWithType(Context context, String prefix, BaseEpisode episode, boolean canComment, int bizType) {
        // The episode, the comment flag and bizType are all serialized into the query, while the
        // episode id also appears in the path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("baseEpisode", episode);
        params.put("canComment", Boolean.valueOf(canComment));
        params.put("bizType", Integer.valueOf(bizType));
        Router.getInstance().open(context, String.format("/%s/episode/comment/list/%s?%s", new Object[]{prefix, episode.getId(), Router.toQueryString(params)}));
    }

    public static void openEpisodeCommentEdit(Activity activity, String prefix, BaseEpisode baseEpisode, String from, int bizType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("baseEpisode", baseEpisode);
        params.put("from", from);
        params.put("bizType", Integer.valueOf(bizType));
        // The editor opens for a result under request code 14, so the caller can react after a
        // comment is posted.
        Router.getInstance().open(activity, String.format("/%s/episode/comment/edit/%s?%s", new Object[]{prefix, baseEpisode.getId(), Router.toQueryString(params)}), 14);
    }

    public static void openLecturePay(Activity activity, String prefix, Lecture lecture, String from, int requestCode) {
        openLecturePayWithInfo(activity, prefix, lecture, false, from, requestCode);
    }

    public static void openLecturePayWithInfo(Activity activity, String prefix, Lecture lecture, boolean needUserInfo, String from, int requestCode) {
        // The tourist check comes first, so a tourist never reaches the payment route. The
        // activity must be an FbActivity.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog((FbActivity) activity);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("lecture", lecture);
        params.put("hasUserInfo", Boolean.valueOf(needUserInfo));
        params.put("from", from);
        params.put("weixinId", "YOUR_WECHAT_APP_ID");
        // lecture must be non-null, because its id fills the path and the object is also
        // serialized into the query. The result returns under the caller's requestCode.
        Router.getInstance().open(activity, String.format("/%s/lecture/pay/%s?%s", new Object[]{prefix, lecture.getId(), Router.toQueryString(params)}), requestCode);
    }

    public static void openFavorites(Activity activity, String prefix) {
        // Shows the full favorites list, because the wait-list flag is false.
        openFavoriteList(activity, prefix, false);
    }

    public static void openFavoriteList(Activity activity, String prefix, boolean isWaitList) {
        // The flag is written into the query as "true" or "false".
        Router.getInstance().open(activity, String.format("/%s/episode/favorite/list?onlyWaitList=%s", new Object[]{prefix, Boolean.valueOf(isWaitList)}));
    }

    public static void openCalendar(Activity activity, String prefix) {
        // Only the prefix varies in this route.
        Router.getInstance().open(activity, String.format("/%s/episode/calendar", new Object[]{prefix}));
    }
}
