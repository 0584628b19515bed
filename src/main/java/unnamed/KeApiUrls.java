/*
 * Builds URL strings for the course and lecture API. Most methods join getVersionPrefix, which is
 * inherited from HostConfig and optionally takes a course prefix, to a path and query made with
 * String.format. The host and static host live in static fields. They are loaded from the stored
 * host preferences when the class initialises and rewritten together by setHosts, which also saves
 * them, so a switch persists. Live replay URLs use a domain picked from the online flag instead of
 * these hosts.
 */
package unnamed;

import java.util.List;
import java.util.Locale;

public class KeApiUrls extends HostConfig {


    /**
     * Both fields are read from the preferences once, when the class is first loaded; later
     * preference changes made elsewhere are not seen here.
     */
    private static String host = UserDataManager.getTypedInstance().getHostPrefs().getTrumanHost();
    private static String staticHost = UserDataManager.getTypedInstance().getHostPrefs().getTrumanCdnHost();

    public static String getStaticHost() {
        // An empty stored value falls back to resolveStaticHost on first use, and the result is
        // cached in the field.
        if (StringUtils2.isEmpty(staticHost)) {
            staticHost = resolveStaticHost();
        }
        return staticHost;
    }

    public static void setHost(String host) {
        // Uses the same value for both the API host and the static host.
        setHosts(host, host);
    }

    public static void useOnlineHosts() {
        setHosts("ke.online.example", "static.online.example");
    }

    public static void useTestHosts() {
        setHosts("ke.test.example", "ke.test.example");
    }

    private static void setHosts(String host, String staticHost) {
        // The fields and the saved preferences are updated together so the next class load
        // restores the same hosts.
        KeApiUrls.host = host;
        KeApiUrls.staticHost = staticHost;
        UserDataManager.getTypedInstance().getHostPrefs().setTrumanHost(host);
        UserDataManager.getTypedInstance().getHostPrefs().setTrumanCdnHost(staticHost);
    }

    private static String resolveStaticHost() {
        // Chooses between two fixed hosts according to the current config's online flag.
        return AppConfig.currentInstance().getUniConfig().isNotOnline() ? "ke.test.example" : "static.online.example";
    }

    public static int getPort() {
        return 80;
    }

    public static String getUrlPrefix() {
        // The port is always 80, so the prefix is the scheme plus the static host; any other port
        // would be appended, as in host:8080.
        return getPort() == 80 ? UrlBuilder.getScheme() + getStaticHost() : UrlBuilder.getScheme() + getStaticHost() + ":" + getPort();
    }

    public static String getUserId() {
        // The course set prefix is reused as the user segment of paths.
        return KeCourseSetManager.getInstance().getPrefix();
    }

    public static String getUserBasePath() {
        // The inherited base prefix, the user id and the API version are joined with slashes.
        return getBasePrefix() + "/" + getUserId() + "/" + getApiVersion();
    }

    public static String contentUrl(String prefix, int cat, int start, int len) {
        // %s prints the int values in decimal, the same as %d would.
        return String.format("%s/content?cat=%s&start=%s&len=%s", getVersionPrefix(prefix), cat, start, len);
    }

    public static String lectureTagsUrl(String prefix, long lectureId) {
        return String.format("%s/lectures/%s/tags", getVersionPrefix(prefix), lectureId);
    }

    public static String lectureTagEpisodesUrl(String prefix, long lectureId, int tagId, int cat, int liveCat, int start, int len) {
        return String.format("%s/lectures/%s/tags/%d/episodes?live_cat=%d&start=%d&len=%d", getVersionPrefix(prefix), lectureId, tagId, liveCat, start, len);
    }

    public static String lectureExercisesUrl(String prefix) {
        return String.format("%s/lecture_exercises", getVersionPrefix(prefix));
    }

    public static String catsUrl(String prefix) {
        return String.format("%s/cats", getVersionPrefix(prefix));
    }

    public static String teacherEpisodesUrl(String prefix, int teacherId, int start, int len) {
        // For example, teacherId 5, start 0 and len 20 give <version
        // prefix>/teachers/5/episodes?start=0&len=20.
        return String.format("%s/teachers/%d/episodes?start=%d&len=%d", getVersionPrefix(prefix), teacherId, start, len);
    }

    public static String ticketTestUrl(String prefix) {
        return String.format("%s/ticket/test", getVersionPrefix(prefix));
    }

    public static String myLectureEntranceUrl(String prefix) {
        return String.format("%s/my/lectures/entrance", getVersionPrefix(prefix));
    }

    public static String myVisibleLecturesUrl(String prefix, int start, int len) {
        return String.format("%s/my/lectures/visible?start=%s&len=%s", getVersionPrefix(prefix), start, len);
    }

    public static String pinLectureUrl(String prefix, long lectureId) {
        return String.format("%s/my/lectures/%s/pin", getVersionPrefix(prefix), lectureId);
    }

    public static String unpinLectureUrl(String prefix, long lectureId) {
        return String.format("%s/my/lectures/%s/unpin", getVersionPrefix(prefix), lectureId);
    }

    public static String hideLectureUrl(String prefix, long lectureId) {
        return String.format("%s/my/lectures/%s/hide", getVersionPrefix(prefix), lectureId);
    }

    public static String unhideLectureUrl(String prefix, long lectureId) {
        return String.format("%s/my/lectures/%s/unhide", getVersionPrefix(prefix), lectureId);
    }

    public static String hiddenLecturesUrl(String prefix, int start, int len) {
        return String.format("%s/my/lectures/hidden?start=%s&len=%s", getVersionPrefix(prefix), start, len);
    }

    public static String lectureSummaryUrl(String prefix, long lectureId) {
        return String.format("%s/my/lectures/%s/summary", getVersionPrefix(prefix), lectureId);
    }

    public static String myLectureEpisodesUrl(String prefix, long lectureId, int liveCat, int start, int len) {
        return String.format("%s/my/lectures/%s/episodes?live_cat=%d&start=%d&len=%d", getVersionPrefix(prefix), lectureId, liveCat, start, len);
    }

    public static String todayTimetableUrl() {
        // The no-argument getVersionPrefix overload is used by endpoints that do not take a course
        // prefix.
        return String.format("%s/timetable/today", getVersionPrefix());
    }

    public static String watchHistoryUrl(int start, int len) {
        return String.format("%s/watch/history?start=%s&len=%s", getVersionPrefix(), start, len);
    }

    public static String remindEpisodesUrl() {
        return String.format("%s/remind/episodes", getVersionPrefix());
    }

    public static String pushTagsUrl() {
        // Built on the user base path rather than a version prefix, so the user id appears in the
        // URL.
        return String.format("%s/push/tags/json", getUserBasePath());
    }

    public static String appsConfigUrl() {
        return String.format("%s/apps/config", getVersionPrefix());
    }

    public static String logisticsListUrl(int start, int len) {
        return String.format("%s/orders/logistics/list?start=%d&len=%d", getVersionPrefix(), start, len);
    }

    public static String secretPaperUrl(String prefix, long paperId) {
        return String.format("%s/secretpaper/%s", getVersionPrefix(prefix), paperId);
    }

    public static String hasBoughtUrl(String prefix, int type) {
        return String.format("%s/my/lectures/has_bought?lecture_exam_type=%s", getVersionPrefix(prefix), type);
    }

    protected static String liveReplayUrl(String prefix) {
        // The domain depends only on the online flag, not on the hosts set through setHosts.
        String domain = UrlBuilder.getScheme() + (AppConfig.currentInstance().getUniConfig().isNotOnline() ? "live.test.example/android" : "live.online.example/android");
        return String.format("%s/%s/%s/livereplay", domain, prefix, getApiVersion());
    }

    public static String episodeCommentsPageUrl(String prefix, long episodeId, int start, int len) {
        return String.format("%s/comments/episodes/%s?start=%d&len=%d", getVersionPrefix(prefix), episodeId, start, len);
    }

    public static String myEpisodeCommentsUrl(String prefix, long episodeId) {
        return String.format("%s/comments/episodes/%s/my", getVersionPrefix(prefix), episodeId);
    }

    public static String episodeCommentUrl(String prefix, long episodeId) {
        return String.format("%s/comments/episodes/%s", getVersionPrefix(prefix), episodeId);
    }

    public static String batchDeleteExcludeUrl(String prefix, List<Long> episodeIds) {
        String str = StringUtils2.join(episodeIds, ",");
        // delete_all=1 with an exclusion list; for example, ids 4 and 9 give
        // exclude_episode_ids=4,9&delete_all=1.
        return String.format("%s/favorites/episodes/batch_delete?exclude_episode_ids=%s&delete_all=%d", getVersionPrefix(prefix), str, 1);
    }

    public static String batchDeleteUrl(String prefix, List<Long> episodeIds) {
        String str = StringUtils2.join(episodeIds, ",");
        // delete_all=0 limits the deletion to the listed ids; an empty list yields episode_ids=
        // with nothing after it.
        return String.format("%s/favorites/episodes/batch_delete?episode_ids=%s&delete_all=%d", getVersionPrefix(prefix), str, 0);
    }

    public static String favoriteEpisodesUrl(String prefix, int start, int len) {
        return String.format("%s/favorites/episodes?start=%d&len=%d", getVersionPrefix(prefix), start, len);
    }

    public static String liveFavoriteEpisodesUrl(String prefix, int liveCat, int start, int len) {
        return String.format("%s/favorites/episodes?live_cat=%d&start=%d&len=%d", getVersionPrefix(prefix), liveCat, start, len);
    }

    public static String timetableListUrl(String prefix, long minTime, long maxTime) {
        return String.format("%s/timetable/list?min_time=%s&max_time=%s", getVersionPrefix(prefix), minTime, maxTime);
    }

    public static String timetableDetailUrl(String prefix, List<String> lectureIds, long minTime, long maxTime) {
        // The lecture ids are joined with a comma character rather than the string overload used
        // for the episode ids above.
        return String.format("%s/timetable/detail?lecture_ids=%s&min_time=%s&max_time=%s", getVersionPrefix(prefix), StringUtils2.join(lectureIds, ','), minTime, maxTime);
    }

    public static String episodeSetEpisodesUrl(String prefix, long lectureId, long episodeSetId, int liveCat, int start, int len) {
        return String.format("%s/my/lectures/%s/episode_sets/%s/episodes?live_cat=%d&start=%d&len=%d", getVersionPrefix(prefix), lectureId, episodeSetId, liveCat, start, len);
    }

    public static String lectureSetLecturesUrl(String prefix, long id, int start, int len) {
        return String.format("%s/lecturesets/%s/lectures?start=%s&len=%s", getVersionPrefix(prefix), id, start, len);
    }

    public static String lectureSetBriefUrl(String prefix, long id, int w, int h) {
        return String.format("%s/lecturesets/%s/brief?width=%s&height=%s", getVersionPrefix(prefix), id, w, h);
    }

    public static String materialPathUrl(String prefix, String key) {
        // Extends the live replay URL, so it shares that domain choice.
        return String.format("%s/materials/%s/path", liveReplayUrl(prefix), key);
    }

    public static String coursesUrl() {
        return String.format("%s/courses", getVersionPrefix());
    }

    public static String myCoursesUrl() {
        return String.format("%s/courses/my", getVersionPrefix());
    }

    public static String coursesConfigUrl() {
        return String.format("%s/courses/config", getVersionPrefix());
    }

    public static String courseBannersUrl(int courseSetId, int w, int h) {
        return String.format("%s/courses/banners?course_id=%s&width=%s&height=%s", getVersionPrefix(), courseSetId, w, h);
    }

    public static String userCourseUrl(String courseIds) {
        return String.format("%s/users/set/usercourse?customized_courseIds=%s", getVersionPrefix(), courseIds);
    }

    public static String lectureShareInfoUrl(String prefix, long lectureId) {
        // A fixed locale makes the %d output independent of the device's default locale.
        return String.format(Locale.CHINA, "%s/lectures/%d/shareinfo", getVersionPrefix(prefix), lectureId);
    }

    public static String sponsorGrouponUrl(String prefix) {
        return String.format(Locale.CHINA, "%s/groupons/sponsor", getVersionPrefix(prefix));
    }

    public static String searchWordsUrl(int type) {
        // The type is sent as a plain decimal number.
        return String.format("%s/search/search_words?type=%s", getVersionPrefix(), type);
    }

    public static String hotWordsUrl() {
        return String.format("%s/search/hot_words", getVersionPrefix());
    }

    public static String searchLecturesUrl(String keyword, int start, int len) {
        // The keyword is placed into the query exactly as given, with no encoding applied here.
        return String.format("%s/search/lectures?keyword=%s&start=%s&len=%s", getVersionPrefix(), keyword, start, len);
    }

    public static String searchUserLecturesUrl(String keyword, int start, int len) {
        return String.format("%s/search/user_lectures?keyword=%s&start=%s&len=%s", getVersionPrefix(), keyword, start, len);
    }
}
