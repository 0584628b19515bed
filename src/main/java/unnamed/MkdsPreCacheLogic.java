/*
 * Preloads jam exercises and questions in the background so they are stored before use. A
 * connectivity broadcast or a direct call to tryPreloadCache starts a load only when a user is
 * logged in, a nonzero global cache version exists and the network is up. The load thread walks
 * running jams with status 12, skips those whose version key matches the stored one, then fetches
 * the sheet and questions, saves them, records the version and schedules the jam's alarm.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Iterator;

public class MkdsPreCacheLogic extends UserDataComponent {
    private static MkdsPreCacheLogic instance = null;

    public static MkdsPreCacheLogic getInstance() {
        if (instance == null) {
            synchronized (MkdsPreCacheLogic.class) {
                if (instance == null) {
                    instance = new MkdsPreCacheLogic();
                }
            }
        }
        return instance;
    }

    private MkdsPreCacheLogic() {
        // Retry the preload whenever connectivity changes
        AppRuntime.getInstance().getApplication().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                MkdsPreCacheLogic.this.tryPreloadCache();
            }
        }, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * The lock covers only the checks and the thread start; loading runs on a new thread, so two
     * calls can leave two loads running at once.
     */
    public synchronized void tryPreloadCache() {
        CacheVersion cacheVersion;
        if (UserManager2.getInstance().isLoggedIn() && (cacheVersion = CacheVersionManager.getInstance().getCacheVersion()) != null && cacheVersion.getGlobalVersion() != 0 && DeviceInfo.getInstance().isNetworkConnected()) {
            loadCache();
        }
    }

    private void loadCache() {
        UmengStatistics.getInstance().onEvent(AppRuntime.getInstance().getApplication().getApplicationContext(), "fb_dev_mkds_loadCache_start");
        new Thread("MkdsPreCacheLogic.loadCache") {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                super.run();
                try {
                    RunningJams runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(null);
                    // A null or empty running list ends the thread without doing anything.
                    if (runningJams != null && runningJams.getRunning() != null && runningJams.getRunning().size() != 0) {
                        ArrayList arrayList = new ArrayList();
                        for (RunningJam runningJam : runningJams.getRunning()) {
                            if (runningJam != null && runningJam.getStatus() == 12) {
                                arrayList.add(runningJam);
                            }
                        }
                        if (arrayList.size() != 0) {
                            Iterator iterator = arrayList.iterator();
                            while (iterator.hasNext()) {
                                RunningJam pendingJam = (RunningJam) iterator.next();
                                // A jam already preloaded at the same jam and data versions is
                                // skipped.
                                if (!MkdsPreCacheLogic.this.isCachedVersionCurrent(pendingJam.getId(), runningJams.getJamVersion(), runningJams.getDataVersion())) {
                                    int id = pendingJam.getId();
                                    Jam currentJam = JamManager.getInstance().getCurrentJam(id, runningJams.getJamVersion());
                                    // If the current jam is missing or has another id, the thread
                                    // returns, and any later pending jams wait for the next
                                    // trigger.
                                    if (currentJam != null && currentJam.getId() == id) {
                                        int currentCourseId = CourseManager.getInstance().getCurrentCourseId();
                                        // Answers are not requested; only the sheet is needed to
                                        // know which question ids to fetch.
                                        Exercise exercise = MkdsExerciseLoader.getInstance().loadExerciseWithAnswers(currentCourseId, id, false);
                                        MkdsPreCacheLogic.this.saveCachedExerciseId(id, exercise.getId());
                                        int[] questionIds = exercise.getSheet().getQuestionIds();
                                        MkdsQuestionPrefetcher mkdsQuestionPrefetcher = new MkdsQuestionPrefetcher(id, pendingJam.getProvinceId(), currentCourseId, questionIds);
                                        // Questions fetched from the network are written to the
                                        // key-value store under the current course id.
                                        mkdsQuestionPrefetcher.saveToCache(currentCourseId, questionIds, mkdsQuestionPrefetcher.fetchFromNetwork(currentCourseId, questionIds));
                                        UmengStatistics.getInstance().onEvent(AppRuntime.getInstance().getApplication().getApplicationContext(), "fb_dev_mkds_loadCache_succ");
                                        // The version is saved only after the questions are
                                        // stored, so a failure earlier leaves the jam eligible on
                                        // the next run.
                                        MkdsPreCacheLogic.this.saveCachedVersion(pendingJam.getId(), runningJams.getJamVersion(), runningJams.getDataVersion(), true);
                                        // The delay is the jam's delta time; MkdsAlarmScheduler
                                        // does nothing if an alarm for this jam already exists.
                                        MkdsAlarmScheduler.addJamAlarm(currentJam, pendingJam.getDeltaTime());
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the whole loop and is only printed.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }.start();
    }

    private String buildExerciseKey(String prefix, int jamId) {
        // Example: prefix mkds.cache.exercise.id and jam 7 give mkds.cache.exercise.id2_7.
        return String.format("%s2_%s", prefix, Integer.valueOf(jamId));
    }

    private String buildVersionKey(int jamId, long jamVersion, long dataVersion) {
        // Example: jam 7 with jam version 3 and data version 5 gives 7_3_5.
        return String.format("%s_%s_%s", Integer.valueOf(jamId), Long.valueOf(jamVersion), Long.valueOf(dataVersion));
    }

    private void saveCachedExerciseId(int jamId, int exerciseId) {
        PreferenceUtils.putPreference("host.user.pref", buildExerciseKey("mkds.cache.exercise.id", jamId), Integer.valueOf(exerciseId));
    }

    private boolean isCachedVersionCurrent(int jamId, long jamVersion, long dataVersion) {
        // One preference holds a single key, so only the jam saved most recently compares as
        // current.
        return buildVersionKey(jamId, jamVersion, dataVersion).equals(PreferenceUtils.getPreference("host.user.pref", "mkds.cache.preload.version", ""));
    }

    private void saveCachedVersion(int jamId, long jamVersion, long dataVersion, boolean cached) {
        // Passing false removes the stored key instead of writing one.
        if (cached) {
            PreferenceUtils.putPreference("host.user.pref", "mkds.cache.preload.version", buildVersionKey(jamId, jamVersion, dataVersion));
        } else {
            PreferenceUtils.removePreference("host.user.pref", "mkds.cache.preload.version");
        }
    }
}
