/*
 * Watches API responses for version headers and keeps per-user version records in KvStore, one per
 * course and one per course set. onApiResponse parses the headers into a CacheVersion and compares
 * it with the stored record for the course. Higher server values start a data sync, reset the quiz
 * cache or dispatch a last-commit update. The server values are then merged over the stored ones
 * and saved. getCourseVersion combines both records when reading, and the syncing flag keeps
 * syncData from nesting.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.SyncData;
import com.vallenix.android.uni.data.SyncItem;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Response;

public class CacheVersionManager extends ApiResponseHandler {
    private static final String TAG = CacheVersionManager.class.getSimpleName();
    private static CacheVersionManager instance;
    /**
     * Set for the duration of syncData and cleared in its finally block.
     */
    private boolean syncing;

    private CacheVersionManager() {
    }

    public static CacheVersionManager getInstance() {
        if(instance == null) {
            synchronized(CacheVersionManager.class) {
                if(instance == null) {
                    instance = new CacheVersionManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onApiResponse(AbstractApi api, Response response) {
        // Only logged-in users are handled. A StatusCode API passes only when its code equals the
        // current course id; other APIs always pass the course check.
        if(UserManager2.getInstance().isLoggedIn() && (!(api instanceof StatusCode) || ((StatusCode)api).getStatusCode() == CourseManager.getInstance().getCurrentCourseId())) {
            CacheVersion serverVersion = parseVersions(response);
            if(serverVersion != null) {
                int userId = UserManager2.getInstance().getUserId();
                int courseId = CourseManager.getInstance().getCurrentCourseId();
                if(api instanceof StatusCode) {
                    courseId = ((StatusCode)api).getStatusCode();
                }

                // Without a prefix for the course, the global sync and last-commit steps below are
                // skipped, but the quiz switch reset still runs.
                boolean hasCoursePrefix = !StringUtils2.isEmpty(CourseManager.getInstance().getPrefixById(courseId));
                CacheVersion localVersion = this.getCourseVersion(courseId);
                // With no stored record nothing is compared, and the server values are saved
                // unchanged, because mergeVersions returns its first argument when the second is
                // null.
                if(localVersion != null) {
                    if(hasCoursePrefix && serverVersion.getGlobalVersion() > localVersion.getGlobalVersion()) {
                        // The sync runs on the calling thread, and its boolean result is ignored.
                        this.syncData(courseId, localVersion);
                    }

                    if(serverVersion.getQuizSwitchVersion() > localVersion.getQuizSwitchVersion()) {
                        this.resetCache(userId);
                    }

                    if(hasCoursePrefix && serverVersion.getLastCommitVersion() > localVersion.getLastCommitVersion()) {
                        AppDatabaseHelper.getInstance().dispatchLastCommitUpdate(courseId, userId);
                    }
                }

                serverVersion = mergeVersions(serverVersion, localVersion);
                // The cache-version header saves the course record; otherwise the course-set
                // header saves the course set record. A response carrying only the data-version
                // header saves nothing.
                if(!StringUtils2.isEmpty(response.header("X-Yuantiku-Cache-Version"))) {
                    saveCourseVersion(courseId, serverVersion);
                } else if(!StringUtils2.isEmpty(response.header("X-Yuantiku-CourseSet-Version"))) {
                    saveCourseSetVersion(TikuCourseSetManager.getInstance().currentPrefix(), serverVersion);
                }
            }

        }
    }

    public CacheVersion getCacheVersion() {
        CacheVersion version = this.getCourseVersion(CourseManager.getInstance().getCurrentCourseId());
        // Never returns null: a missing record becomes an empty CacheVersion for the current
        // course.
        return version == null?new CacheVersion(CourseManager.getInstance().getCurrentCourseId()):version;
    }

    public CacheVersion getCourseVersion(int courseId) {
        String currentCourseSetPrefix = TikuCourseSetManager.getInstance().currentPrefix();
        CacheVersion courseSetCacheVersion = loadCourseSetVersion(currentCourseSetPrefix);
        CacheVersion courseCacheVersion = loadCourseVersion(courseId);
        // With no course record, the course set record is returned whole, and it may also be null.
        if(courseCacheVersion == null) {
            if(courseSetCacheVersion != null) {
                return courseSetCacheVersion;
            }
        } else if(courseSetCacheVersion != null) {
            // the quiz switch version is the higher one of course and course set
            courseCacheVersion.setVersion("s", Math.max(courseCacheVersion.getQuizSwitchVersion(), courseSetCacheVersion.getQuizSwitchVersion()));
        }

        // The raised quiz switch value is not saved back to either stored record.
        return courseCacheVersion;
    }

    /**
     * getConfig and getStorage return the cast stores from getRemoteStore and getLocalStore, which
     * call the superclass versions, so the overrides do not recurse.
     */
    @Override
    protected AppPreferences getConfig() {
        return this.getRemoteStore();
    }

    @Override
    protected ServerTime getStorage() {
        return this.getLocalStore();
    }

    private static CacheVersion parseVersions(Response resp) {
        String dataVersion = resp.header("X-Yuantiku-Data-Version");
        String courseSetVersion = resp.header("X-Yuantiku-CourseSet-Version");
        String cacheVersion = resp.header("X-Yuantiku-Cache-Version");
        // Returns null only when all three version headers are missing or empty.
        if(StringUtils2.isEmpty(dataVersion) && StringUtils2.isEmpty(courseSetVersion) && StringUtils2.isEmpty(cacheVersion)) {
            return null;
        } else {
            CacheVersion version = new CacheVersion(CourseManager.getInstance().getCurrentCourseId());
            if(!StringUtils2.isEmpty(dataVersion)) {
                // Long.valueOf throws NumberFormatException on a non-numeric header, and that
                // exception propagates out of onApiResponse.
                version.setVersion("global", Long.valueOf(dataVersion));
            }

            if(!StringUtils2.isEmpty(courseSetVersion)) {
                parseVersionString(version, courseSetVersion);
            }

            // Parsed after the course-set header, so for a key present in both, the cache-version
            // value wins.
            if(!StringUtils2.isEmpty(cacheVersion)) {
                parseVersionString(version, cacheVersion);
            }

            return version;
        }
    }

    private static CacheVersion mergeVersions(CacheVersion ver1, CacheVersion ver2) {
        if(ver1 != null && !ver1.isEmpty()) {
            if(ver2 != null && !ver2.isEmpty()) {
                // values of ver1 win over those of ver2
                CacheVersion ret = new CacheVersion(CourseManager.getInstance().getCurrentCourseId());
                Set<String> keys1 = ver1.keys();
                Set<String> keySet = new HashSet<>();
                keySet.addAll(keys1);
                keySet.addAll(ver2.keys());

                for (String key : keySet) {
                    if(keys1.contains(key)) {
                        ret.setVersion(key, ver1.getVersion(key));
                    } else {
                        ret.setVersion(key, ver2.getVersion(key));
                    }
                }

                return ret;
            } else {
                return ver1;
            }
        } else {
            // Returns ver2 unchanged when ver1 is null or empty, so the result is null when both
            // are null.
            return ver2;
        }
    }

    // entries have the form key=value, separated by ';'
    private static void parseVersionString(CacheVersion version, String versionString) {
        for (String s : versionString.split(";")) {
            int index = s.indexOf("=");
            // index > 0 requires a non-empty key, and index + 1 < length requires a non-empty
            // value. Example: a=1;b=;=3;c=4 sets only a and c. Keys are trimmed, but values go to
            // IntParser untrimmed.
            if(index > 0 && index + 1 < s.length()) {
                version.setVersion(s.substring(0, index).trim(), IntParser.parse(s.substring(index + 1)));
            }
        }

    }

    private void saveCourseSetVersion(String prefix, CacheVersion version) {
        KvStore.getDefault().putObject(courseSetKey(prefix), version);
    }

    private CacheVersion loadCourseSetVersion(String prefix) {
        return KvStore.getDefault().getObject(courseSetKey(prefix), CacheVersion.class);
    }

    private void saveCourseVersion(int quizId, CacheVersion version) {
        KvStore.getDefault().putObject(courseKey(quizId), version);
    }

    private CacheVersion loadCourseVersion(int quizId) {
        return KvStore.getDefault().getObject(courseKey(quizId), CacheVersion.class);
    }

    private static String courseSetKey(String prefix) {
        // Keys embed the current user's id, as in ti.version.courseset_42_abc, so each user keeps
        // separate records.
        return String.format("%s_%s_%s", new Object[]{"ti.version.courseset", Integer.valueOf(UserManager2.getInstance().getUserId()), prefix});
    }

    private static String courseKey(int quizId) {
        return String.format("%s_%s_%s", new Object[]{"ti.version.course", Integer.valueOf(UserManager2.getInstance().getUserId()), Integer.valueOf(quizId)});
    }

    public void resetCache(int userId) {
        // Clears the local question cache and the info prefs, then asks the database helper to
        // update quizzes for the user.
        this.getLocalStore().onReset();
        this.getRemoteStore().clearInfoPrefs();
        AppDatabaseHelper.getInstance().dispatchQuizUpdate(userId);
    }

    // returns true only when the sync request succeeded
    private synchronized boolean syncData(int courseId, CacheVersion version) {
        // The method is synchronized, so other threads wait for the lock instead of seeing the
        // flag; only a nested call on the same thread gets false here.
        if(this.syncing) {
            return false;
        } else {
            this.syncing = true;
            // The local store is reset before the request, so it is cleared even if the request
            // then fails.
            this.getLocalStore().onReset();

            try {
                // A null result throws at getAllData and ends in the catch block, returning false.
                SyncData ret = (SyncData)(new SyncDataRequest(courseId, version.getGlobalVersion())).syncCall(null);
                SyncItem e = ret.getAllData();
                if(e != null && e.isDiscard()) {
                    AppDatabaseHelper.getInstance().dispatchGlobalUpdate(courseId);
                }

                e = ret.getQuestionData();
                if(e != null) {
                    // Question and keypoint items are passed on with their discard flag and diff;
                    // the course item acts only when discarded.
                    AppDatabaseHelper.getInstance().dispatchQuestionUpdate(courseId, e.isDiscard(), e.getDiff());
                }

                e = ret.getKeypointData();
                if(e != null) {
                    AppDatabaseHelper.getInstance().dispatchKeypointUpdate(courseId, e.isDiscard(), e.getDiff());
                }

                e = ret.getKeypointTreeData();
                if(e != null && e.isDiscard()) {
                    ;
                }

                e = ret.getCourseData();
                if(e != null && e.isDiscard()) {
                    // A discarded course item clears the course cache and its keypoint trees, then
                    // broadcasts reload.course through the current activity.
                    AppDatabaseHelper.getInstance().dispatchCacheUpdate(courseId);
                    this.getRemoteStore().removeKeypointTrees(courseId);
                    AppSessionManager.getInstance().getActivity().getContextDelegate().sendBroadcast("reload.course");
                }

                e = ret.getPaperListData();
                if(e != null && e.isDiscard()) {
                    ;
                }

                return true;
            } catch (Exception ex) {
                AppLogger.error(this, ex);
                return false;
            } finally {
                // Cleared on every exit path, so later syncs are not turned away.
                this.syncing = false;
            }
        }
    }

    public void clearAllData() {
        // Clears the user table first, then re-initialises the app container.
        AppDatabaseHelper.getInstance().clearUserTable();
        this.getAppContainer().init();
    }

    protected QuestionDataCache getLocalStore() {
        return (QuestionDataCache)super.getStorage();
    }

    protected HostPreferences getRemoteStore() {
        return (HostPreferences)super.getConfig();
    }
}
