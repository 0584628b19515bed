/*
 * Builds server addresses for the essay features. IS_SANDBOX is read once from the app config when
 * the class loads, and it picks sandbox or production hosts for every static base URL. The getters
 * then format paths onto those bases, so changing the environment later only affects
 * getApeImageUrl, which reads the config on each call. isWhitelistedHost checks whether a URL's
 * host falls under the domain of the current environment.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Urls of the server API.
 */
public class ApiUrls {

    /**
     * Evaluated at class load, so changing the dev flag afterwards alters neither this nor any
     * constant built from it.
     */
    public static final boolean IS_SANDBOX = FbAppConfig.getInstance().isDev();
    public static final String HOST = IS_SANDBOX ? "www.sandbox.example" : "prod.example";
    /**
     * The scheme string is joined to the host with nothing in between, so any separator has to
     * come from getScheme.
     */
    public static final String BASE_URL = UrlBuilder.getScheme() + HOST;
    protected static final String ANDROID_URL = BASE_URL + "/android";

	/**
     * 申论
     */
    public static final String SHENLUN_URL = ANDROID_URL + "/shenlun";
    /**
     * The question-bank and course hosts sit beside the main host, and the shenlun and gwy API
     * bases below are paths under them.
     */
    public static final String TIKU_URL = UrlBuilder.getScheme() + (IS_SANDBOX ? "tiku.sandbox.example" : "tiku.prod.example");
    public static final String KE_URL = UrlBuilder.getScheme() + (IS_SANDBOX ? "ke.sandbox.example" : "ke.prod.example");
    public static final String SHENLUN_API_URL = TIKU_URL + "/android/shenlun";
    public static final String GWY_API_URL = KE_URL + "/android/gwy";

    public static final String CDN_URL = IS_SANDBOX ? UrlBuilder.getScheme() + "fakecdn.sandbox.example" : UrlBuilder.getScheme() + "cdn.static.example";
    public static final String CDN_API_URL = CDN_URL + "/api";
    public static final String SHENLUN_IMAGE_API = CDN_API_URL + "/shenlun";

    /**
     * In the sandbox this shares its host with CDN_URL, but in production it has its own host.
     */
    public static final String TIKU_CDN_URL = IS_SANDBOX ? UrlBuilder.getScheme() + "fakecdn.sandbox.example" : UrlBuilder.getScheme() + "tiku.static.example";
    /**
     * 申论 cdn 地址
     */
    public static final String SHENLUN_TIKU_URL = TIKU_CDN_URL + "/android/shenlun";

    /**
     * support agreement
     */
    public static final String AGREEMENT_URL = BASE_URL + "/cms/mobile-agreement";
    public static final String COPYRIGHT_URL = BASE_URL + "/copyright";

    // -------------------------------- Url whitelist.

    public static boolean isWhitelistedHost(String url) {
        // The optional group allows any subdomain but must end in a dot. In production,
        // 'a.b.prod.example' and 'prod.example' match but 'xprod.example' does not, because
        // String.matches requires the whole host to match.
        String typePattern = IS_SANDBOX ? "(.*\\.)?sandbox\\.example$" : "(.*\\.)?prod\\.example$";
        return matchesHost(url, typePattern);
    }

    private static boolean matchesHost(String url, String typePattern) {
        boolean matches = false;
        try {
            URL u = new URL(url);
            // Only the host is tested; scheme, port and path are ignored.
            matches = u.getHost().matches(typePattern);
        } catch (MalformedURLException e) {
            // A malformed URL is logged and reported as not whitelisted.
            ThrowableExtension.printStackTrace(e);
        }
        return matches;
    }

    // -------------------------------- Exposed URLs.

    public static String getPaperSolutionUrl(long paperId) {
        // %s prints a long as decimal digits, e.g. paper 42 gives SHENLUN_API_URL followed by
        // '/solution/papers/42'.
        return String.format("%s/solution/papers/%s", SHENLUN_API_URL, paperId);
    }

    public static String getQuestionSolutionUrl(long questionId) {
        return String.format("%s/solution/questions/%s", SHENLUN_API_URL, questionId);
    }

    public static String getExercisesUrl() {
        return String.format("%s/exercises", SHENLUN_API_URL);
    }

    public static String getExerciseUrl(long exerciseId) {
        return String.format("%s/exercises/%s", SHENLUN_API_URL, exerciseId);
    }

    public static String getExerciseIncrUrl(long exerciseId) {
        return String.format("%s/async/exercises/%s/incr", SHENLUN_API_URL, exerciseId);
    }

    public static String getExerciseSubmitUrl(long exerciseId) {
        return String.format("%s/async/exercises/%s/submit", SHENLUN_API_URL, exerciseId);
    }

    /**
     * Reads the dev flag at call time instead of using IS_SANDBOX, so it follows the current
     * config.
     */
    public static String getApeImageUrl() {
        if (FbAppConfig.getInstance().isDev()) {
            return String.format("%sorc.sandbox.example/android/ape/image", UrlBuilder.getScheme());
        } else {
            return String.format("%sorc.prod.example/android/ape/image", UrlBuilder.getScheme());
        }
    }

    public static String getImageUrl(String imageId) {
        return String.format("%s/images/%s", SHENLUN_IMAGE_API, imageId);
    }

    public static String getResizedImageUrl(String imageId, int width, int height) {
        // Width and height go in as query parameters, e.g. image 'abc' at 100 by 50 ends in
        // '/images/abc?width=100&height=50'.
        return String.format("%s/images/%s?width=%d&height=%d", SHENLUN_IMAGE_API, imageId, width, height);
    }

    public static String getLabelsUrl(String labelType) {
        // labelType is inserted as given, without URL encoding.
        return String.format("%s/labels?filter=%s", SHENLUN_API_URL, labelType);
    }

    public static String getPopInfoUrl() {
        return String.format("%s/v3/members/pop_info", GWY_API_URL);
    }

    public static String getQuestionListUrl() {
        return String.format("%s/question-list", SHENLUN_API_URL);
    }

    public static String getRecommendPapersUrl() {
        return String.format(Locale.CHINA, "%s/papers/recommend", SHENLUN_API_URL);
    }

    public static String getPapersUrl() {
        return String.format(Locale.CHINA, "%s/papers", SHENLUN_API_URL);
    }

    public static String getShenlunSearchQuestionUrl() {
        return String.format("%s/shenlun-search/question", TIKU_URL + "/android/");
    }

    public static String getShenlunSearchPaperUrl() {
        return String.format("%s/shenlun-search/paper", TIKU_URL + "/android/");
    }

    public static String getShenlunExerciseUrl() {
        return String.format("%s/shenlunExercise", SHENLUN_API_URL);
    }

    public static String getMiniJamStatusUrl() {
        return String.format("%s/getMiniJamStatus", SHENLUN_API_URL);
    }

    public static String getMiniJamFrontPageUrl() {
        return String.format("%s/miniJam/frontPage", SHENLUN_API_URL);
    }

    public static String getMiniJamReportUrl(long miniJamId) {
        return String.format("%s/miniJam/%s/report?fullStatus=1", SHENLUN_API_URL, miniJamId);
    }

    // -------------------------------- Mock exams (jams). The versions key the server's caches.

    public static String getRunningJamsUrl() {
        return String.format("%s/jams/running", SHENLUN_API_URL);
    }

    public static String getJamEnrollListUrl() {
        return String.format("%s/jams/enrollList", SHENLUN_API_URL);
    }

    public static String getJamUrl(long jamId, long jamVersion) {
        // Ids and versions are formatted as decimal, e.g. jam 7 at version 3 gives '/jams/7?jv=3'.
        return String.format("%s/jams/%s?jv=%s", SHENLUN_API_URL, jamId, jamVersion);
    }

    public static String getJamSolutionUrl(long jamId, long dataVersion) {
        return String.format("%s/jams/%s/solution?dv=%s", SHENLUN_API_URL, jamId, dataVersion);
    }

    public static String getJamExerciseUrl(long jamId) {
        return String.format("%s/jams/%s/exercise", SHENLUN_API_URL, jamId);
    }

    public static String getJamUserAnswersUrl(long jamId) {
        return String.format("%s/jams/%s/userAnswers", SHENLUN_API_URL, jamId);
    }

    public static String getJamAnswersIncrUrl(long jamId) {
        // As with exercises, the incremental-save and submit endpoints for jams live under the
        // /async path.
        return String.format("%s/async/jams/%s/incr", SHENLUN_API_URL, jamId);
    }

    public static String getJamSubmitUrl(long jamId) {
        return String.format("%s/async/jams/%s/submit", SHENLUN_API_URL, jamId);
    }

    public static String getJamReportUrl(long jamId, long labelVersion) {
        return String.format("%s/jams/%s/report?lv=%s", SHENLUN_API_URL, jamId, labelVersion);
    }

    public static String getJamPositionReportUrl(long jamId, long labelVersion) {
        return String.format("%s/jams/%s/positionReport?lv=%s", SHENLUN_API_URL, jamId, labelVersion);
    }

    public static String getJamBriefReportsUrl(long userVersion) {
        // Unlike the other report URLs, this one is keyed by a user version rather than a jam id.
        return String.format("%s/jams/briefReports?uv=%s", SHENLUN_API_URL, userVersion);
    }

    public static String getPendingJamReportsUrl() {
        return String.format("%s/jams/pendingReports", SHENLUN_API_URL);
    }
}
