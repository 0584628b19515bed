/*
 * A singleton wrapper over named preference files holding app-wide and per-user settings. Most
 * values go through PreferenceUtils into "host.common.pref" (hosts, flags, counters, alarms, tips,
 * version info) or "host.user.pref" (guides, per-course data versions, test results). Per-user
 * keys are built by appending the current user id. On first construction, a "verison" marker below
 * 1 triggers a one-time copy of the older user and common SharedPreferences into these two files.
 * Several keys read CourseManager or UserManager2 state when called, so the same getter can return
 * different values after a course or user change.
 */
package unnamed;

import android.content.SharedPreferences;

import com.vallenix.android.common.data.DataWithExpiration;
import com.vallenix.android.uni.data.VersionInfo;
import com.vallenix.android.uni.data.alarm.AlarmInfo;
import com.vallenix.android.uni.data.sikao.Tip;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HostPreferences extends AppPreferences {

    private HostPreferences() {
        // The marker is read from host.user.pref under "verison" with default 0, so the copy runs
        // whenever the key is absent.
        int version = PreferenceUtils.getPreference("host.user.pref",
                "verison", 0);
        if (version < 1) {
            // Only version 0 has a migration step; any other value below 1 just gets the marker
            // set.
            switch (version) {
                case 0:
                    copyPreferences(getUserPrefs(), "host.user.pref");
                    copyPreferences(getCommonPrefs(), "host.common.pref");
                    break;
                default:
                    break;
            }
            // Writing 1 after the copy keeps later constructions from copying again.
            PreferenceUtils.putPreference("host.user.pref", "verison", 1);
        }
    }

    private void copyPreferences(SharedPreferences src, String to) {
        // Each entry of the source file is written under the same key into the target file. A null
        // map copies nothing.
        Map<String, ?> all = src.getAll();
        if (all != null) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                PreferenceUtils.putPreference(to, entry.getKey(),
                        entry.getValue());
            }
        }
    }

    /**
     * Clearing host.user.pref also removes the "verison" marker, so it is written again here and a
     * later construction does not repeat the copy. The legacy user prefs are cleared here too.
     */
    void clearUserPrefs() {
        PreferenceUtils.clearPreferences("host.user.pref");
        PreferenceUtils.putPreference("host.user.pref", "verison", 1);
        // The user-info prefs are cleared as well. apply commits in memory at once and writes to
        // disk asynchronously.
        getUserPrefs().edit().clear().apply();
        getUserInfoPrefs().edit().clear().apply();
    }

    public void clearInfoPrefs() {
        // Only the settings prefs are cleared; host.common.pref and host.user.pref keep their
        // entries.
        getSettingPrefs().edit().clear().apply();
    }

    public void clearExtraPrefs() {
        getMemCachePrefs().edit().clear().apply();
    }

    public void clearCommonPrefs() {
        PreferenceUtils.clearPreferences("host.common.pref");
        // Clears both the new common file and the legacy common prefs it was first copied from.
        getCommonPrefs().edit().clear().apply();
    }

    public void removeUserPref(String key) {
        // Removes the key from host.user.pref only; the legacy user prefs are not touched.
        PreferenceUtils.removePreference("host.user.pref", key);
    }

    public void removeKeypointTrees(int courseId) {
        // Both keypoint tree keys for the course are removed. For example, course 5 drops
        // course_keypoint_tree5 and chuzhong_course_keypoint_tree5.
        PreferenceUtils.removePreference("host.user.pref",
                courseKeypointTreeKey(courseId));
        PreferenceUtils.removePreference("host.user.pref",
                chuzhongKeypointTreeKey(courseId));
    }

    private static String courseKeypointTreeKey(int courseId) {
        return "course_keypoint_tree" + courseId;
    }

    private static String chuzhongKeypointTreeKey(int courseId) {
        return "chuzhong_course_keypoint_tree" + courseId;
    }

    public void setApeHost(String host) {
        PreferenceUtils.putPreference("host.common.pref", "ape.host", host);
    }

    /**
     * All four host getters return an empty string when the host was never set.
     */
    public String getApeHost() {
        return PreferenceUtils.getPreference("host.common.pref",
                "ape.host", "");
    }

    public void setApeCdnHost(String host) {
        PreferenceUtils.putPreference("host.common.pref", "ape.cdn.host", host);
    }

    public String getApeCdnHost() {
        return PreferenceUtils.getPreference("host.common.pref",
                "ape.cdn.host", "");
    }

    public void setTrumanHost(String host) {
        PreferenceUtils.putPreference("host.common.pref", "truman.host", host);
    }

    public String getTrumanHost() {
        return PreferenceUtils.getPreference("host.common.pref",
                "truman.host", "");
    }

    public void setTrumanCdnHost(String host) {
        PreferenceUtils.putPreference("host.common.pref", "truman.cdn.host",
                host);
    }

    public String getTrumanCdnHost() {
        return PreferenceUtils.getPreference("host.common.pref",
                "truman.cdn.host", "");
    }

    public boolean isFlagSet(String name) {
        // A flag counts as set whenever the key exists, whatever its value, so removeFlag is the
        // only way to unset it.
        return PreferenceUtils.hasPreference("host.common.pref", name);
    }

    public void setFlag(String name) {
        PreferenceUtils.putPreference("host.common.pref", name, true);
    }

    public void removeFlag(String name) {
        PreferenceUtils.removePreference("host.common.pref", name);
    }

    public int getExerciseCommitCount() {
        return PreferenceUtils.getPreference("host.common.pref",
                "commit.exercise.count", 0);
    }

    public void incrementExerciseCommitCount() {
        // No stored count reads as 0, so the first increment stores 1. The promotion counter below
        // works the same way.
        setExerciseCommitCount(getExerciseCommitCount() + 1);
    }

    public void setExerciseCommitCount(int count) {
        PreferenceUtils.putPreference("host.common.pref",
                "commit.exercise.count", count);
    }

    public int getExercisePromotionCount() {
        return PreferenceUtils.getPreference("host.common.pref",
                "commit.exercise.promotion.count", 0);
    }

    public void incrementExercisePromotionCount() {
        setExercisePromotionCount(getExercisePromotionCount() + 1);
    }

    public void setExercisePromotionCount(int count) {
        PreferenceUtils.putPreference("host.common.pref",
                "commit.exercise.promotion.count", count);
    }

    /**
     * The api and cdn hosts ServerUrls last switched to; null when never switched.
     */
    public String getSavedApiHost() {
        return (String) PreferenceUtils.getPreference("host.common.pref", "api.host", null);
    }

    public void saveApiHost(String host) {
        PreferenceUtils.putPreference("host.common.pref", "api.host", host);
    }

    public String getSavedCdnHost() {
        return (String) PreferenceUtils.getPreference("host.common.pref", "cdn.host", null);
    }

    public void saveCdnHost(String host) {
        PreferenceUtils.putPreference("host.common.pref", "cdn.host", host);
    }

    public int getNotifyLatestVersion() {
        // -1 when no version has been stored.
        return PreferenceUtils.getPreference("host.common.pref",
                "notify.latest.version", -1);
    }

    public void setNotifyLatestVersion(int version) {
        PreferenceUtils.putPreference("host.common.pref",
                "notify.latest.version", version);
    }

    public List<AlarmInfo> getLatestAlarms() {
        String json = PreferenceUtils.getPreference("host.common.pref",
                "latest.alarms", "");
        // When the common file has no alarms, the older copy in host.user.pref is used instead. It
        // is moved into the common file and deleted from the user file, so the move happens on the
        // first read that finds it.
        if (StringUtils2.isEmpty(json)) {
            json = PreferenceUtils.getPreference("host.user.pref",
                    "latest.alarms", "");
            if (StringUtils2.isEmpty(json)) {
                // null when neither file holds alarms; getLatestAlarmsOrEmpty turns that into an
                // empty list.
                return null;
            }
            PreferenceUtils.putPreference("host.common.pref", "latest.alarms",
                    json);
            PreferenceUtils.removePreference("host.user.pref", "latest.alarms");
        }
        return GsonUtils.fromJsonList(json,
                new TypeToken<List<AlarmInfo>>() {
                });
    }

    public List<AlarmInfo> getLatestAlarmsOrEmpty() {
        List<AlarmInfo> alarms = getLatestAlarms();
        return alarms != null ? alarms : new ArrayList<AlarmInfo>(0);
    }

    public void setLatestAlarms(List<AlarmInfo> alarms) {
        // Writes only to the common file, which getLatestAlarms reads first.
        PreferenceUtils.putPreference("host.common.pref", "latest.alarms",
                GsonUtils.toJsonList(alarms, new TypeToken<List<AlarmInfo>>() {
                }));
    }

    public void setTip(Tip tip) {
        // The tip is wrapped in DataWithExpiration before it is serialized under tipKey(40002).
        PreferenceUtils.putPreference("host.common.pref",
                tipKey(40002),
                GsonUtils.toJsonWithExpiration(new DataWithExpiration<Tip>(tip),
                        new TypeToken<DataWithExpiration<Tip>>() {}));
    }

    public Tip getTip() {
        TypeToken<DataWithExpiration<Tip>> type = new TypeToken<DataWithExpiration<Tip>>() {};
        // 7L * 24 * 3600 * 1000 is 604,800,000, seven days in milliseconds. It is passed to
        // getValidData together with the stored string, or "" when nothing is stored.
        return CacheVersionUtils.getValidData(PreferenceUtils.getPreference("host.common.pref",
                tipKey(40002), ""), 7L * 24 * 3600 * 1000, -1, type);
    }

    private String tipKey(int type) {
        // For example, type 40002 gives tip.common.40002.
        return "tip.common." + type;
    }

    public void setAlarmLive(boolean isAlarmLive) {
        // Stored in host.user.pref.info under alarm.live plus the user id. If getUserIdOrNull
        // returns null, concatenation gives the single key alarm.livenull.
        PreferenceUtils.putPreference("host.user.pref.info", "alarm.live"
                + UserManager2.getInstance().getUserIdOrNull(), isAlarmLive);
    }

    public boolean isAlarmLive() {
        return PreferenceUtils.getPreference("host.user.pref.info", "alarm.live"
                        + UserManager2.getInstance().getUserIdOrNull(), false);
    }

    public void setAlarmLiveSync(boolean isAlarmLiveSync) {
        String date = DateTimeUtil.formatYearMonthDay(System.currentTimeMillis());
        // Stores today's formatYearMonthDay string when true, and an empty string when false.
        PreferenceUtils.putPreference("host.user.pref", "alarm.live.sync",
                isAlarmLiveSync ? date : "");
    }

    public boolean isAlarmLiveSynced() {
        String date = DateTimeUtil.formatYearMonthDay(System.currentTimeMillis());
        // Counts as synced only while the stored date equals today's, so the flag lapses on its
        // own once the date changes.
        return date.equals(PreferenceUtils.getPreference("host.user.pref", "alarm.live.sync", ""));
    }

    @Override
    public SharedPreferences getCommonPrefs() {
        return super.getCommonPrefs();
    }

    @Override
    public SharedPreferences getUserPrefs() {
        return super.getUserPrefs();
    }

    public void setAudioTestLatestResult(int audioTestLatestResult) {
        PreferenceUtils.putPreference("host.user.pref", "audioTest.latest.result", audioTestLatestResult);
    }

    public int getAudioTestLatestResult() {
        // Both test getters below return -1 when nothing has been stored.
        return PreferenceUtils.getPreference("host.user.pref", "audioTest.latest.result", -1);
    }

    public void setNetworkTestSetting(int networkTestSetting) {
        PreferenceUtils.putPreference("host.user.pref", "setting.networkTest", networkTestSetting);
    }

    public int getNetworkTestSetting() {
        return PreferenceUtils.getPreference("host.user.pref", "setting.networkTest", -1);
    }

    public void setInterviewHomeGuideShown() {
        // The key carries the current user id, so the flag is tracked per user even though it sits
        // in the common file.
        PreferenceUtils.putPreference("host.common.pref", interviewHomeGuideKey(), true);
    }

    public boolean isInterviewHomeGuideShown() {
        return PreferenceUtils.getPreference("host.common.pref",
                interviewHomeGuideKey(), false);
    }

    private String interviewHomeGuideKey(){
        // For example, user 42 gives interview.home.guide.showed_42; the episode filter guide
        // follows the same pattern.
        return "interview.home.guide.showed_" + UserManager2.getInstance().getUserId();
    }

    public void setEpisodeFilterGuideShown() {
        PreferenceUtils.putPreference("host.common.pref", episodeFilterGuideKey(), true);
    }

    public boolean isEpisodeFilterGuideShown() {
        return PreferenceUtils.getPreference("host.common.pref",
                episodeFilterGuideKey(), false);
    }

    private String episodeFilterGuideKey() {
        return "episode.filter.guide.showed_" + UserManager2.getInstance().getUserId();
    }

    public void setPinAndHideLectureGuideShown() {
        // Unlike the interview and episode guides, this flag and the three below use fixed keys in
        // host.user.pref with no user id.
        PreferenceUtils.putPreference("host.user.pref", "pinAndHideLecture.guide.showed", true);
    }

    public boolean isPinAndHideLectureGuideShown() {
        return PreferenceUtils.getPreference("host.user.pref",
                "pinAndHideLecture.guide.showed", false);
    }

    public void setHiddenLectureEntranceRemindShown() {
        PreferenceUtils.putPreference("host.user.pref", "hidden.lecture.entrance.remind.showed",
                true);
    }

    public boolean isHiddenLectureEntranceRemindShown() {
        return PreferenceUtils.getPreference("host.user.pref", "hidden.lecture.entrance.remind.showed",
                false);
    }

    public void setDownloadPaperPdfGuideShown() {
        PreferenceUtils.putPreference("host.user.pref", "download.paper.pdf.guide.showed",
                true);
    }

    public boolean isDownloadPaperPdfGuideShown() {
        return PreferenceUtils.getPreference("host.user.pref", "download.paper.pdf.guide.showed",
                false);
    }

    public void setDownloadSmallClassExercisePdfGuideShown() {
        PreferenceUtils.putPreference("host.user.pref", "download.small.class.exercise.pdf.guide.showed",
                true);
    }

    public boolean isDownloadSmallClassExercisePdfGuideShown() {
        return PreferenceUtils.getPreference("host.user.pref", "download.small.class.exercise.pdf.guide.showed",
                false);
    }

    public void setMkdsDataVersion(long version) {
        // Data versions are kept per course. The key gets an underscore and the current course
        // prefix, so switching course reads a different entry.
        PreferenceUtils.putPreference("host.user.pref", withCourseSuffix("mkds.data.version"), version);
    }

    public long getMkdsDataVersion() {
        // -1L when no version is stored for the current course; the forecast getter below behaves
        // the same way.
        return PreferenceUtils.getPreference("host.user.pref", withCourseSuffix("mkds.data.version"), -1L);
    }

    private String withCourseSuffix(String key) {
        return key + "_" + CourseManager.getInstance().getCurrentPrefix();
    }

    public void setForecastDataVersion(long version) {
        PreferenceUtils.putPreference("host.user.pref", withCourseSuffix("forecast.data.version"), version);
    }

    public long getForecastDataVersion() {
        // ForecastQuestionCache and ForecastSolutionCache send this value with their requests.
        return PreferenceUtils.getPreference("host.user.pref", withCourseSuffix("forecast.data.version"), -1L);
    }

    public void setShenlunPopInfoId(int shenlunPopInfoId) {
        PreferenceUtils.putPreference("host.common.pref", shenlunPopInfoKey(), shenlunPopInfoId);
    }

    public int getShenlunPopInfoId() {
        // 0 when no id has been stored for the current user.
        return PreferenceUtils.getPreference("host.common.pref", shenlunPopInfoKey(), 0);
    }

    private String shenlunPopInfoKey(){
        // The key is shown.shenlun.pop.info.id, an underscore, then the user id.
        return String.format("%s_%s", "shown.shenlun.pop.info.id", UserManager2.getInstance().getUserId());
    }

    public VersionInfo getVersionInfo() {
        VersionInfo versionInfo = null;
        // Any exception while reading or deserializing is logged, and null is returned.
        try {
            versionInfo = (VersionInfo) PreferenceUtils.getPreferenceObject("host.common.pref", "version.info", VersionInfo.class);
        } catch (Exception e) {
            AppLogger.error(this, e);
        }
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        // Stores the text from writeJson; a null versionInfo throws NullPointerException here.
        PreferenceUtils.putPreference("host.common.pref", "version.info", versionInfo.writeJson());
    }

    private static HostPreferences instance;

    /**
     * The first call constructs the instance, which runs the one-time preference migration in the
     * constructor.
     */
    public static HostPreferences getInstance() {
        if (instance == null) {
            synchronized (HostPreferences.class) {
                if (instance == null)  {
                    instance = new HostPreferences();
                }
            }
        }
        return instance;
    }
}
