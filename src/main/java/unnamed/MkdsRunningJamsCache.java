/*
 * Keeps the last RunningJams response for the current course prefix and reuses it for five
 * seconds. Local broadcasts for submit, enroll, question entry, login and course change zero the
 * fetch time so the next read goes to the server. After each fetch, the data versions in the
 * response are compared with those in HostPreferences; a changed version is stored and the
 * matching question and solution bean tables are notified for the current course.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.feature.forecast.storage.table.ForecastQuestionBean;
import com.vallenix.android.uni.feature.forecast.storage.table.ForecastSolutionPureBean;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.vallenix.android.uni.feature.mkds.storage.table.JamSolutionPureBean;
import com.vallenix.android.uni.feature.mkds.storage.table.MkdsQuestionBean;

public class MkdsRunningJamsCache {
    private static MkdsRunningJamsCache instance;
    /**
     * Zero forces a fetch on the next call.
     */
    private long lastFetchTime;
    private RunningJams runningJams;

    public static MkdsRunningJamsCache getInstance() {
        if (instance == null) {
            synchronized (MkdsRunningJamsCache.class) {
                if (instance == null) {
                    instance = new MkdsRunningJamsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Each instance registers its own receiver, so every direct construction adds another one
     * alongside the singleton's.
     */
    public MkdsRunningJamsCache() {
        registerInvalidationReceiver(AppRuntime.getInstance().getApplication());
    }

    public synchronized RunningJams getRunningJams(FbActivity activity) throws CancelException, ApiCallException {
        return fetchRunningJams(CourseManager.getInstance().getCurrentPrefix(), activity);
    }

    /**
     * Example: fetched at t=1000, a call at 5999 returns the cached object and one at 6000 fetches
     * again. The prefix is not compared; a course.changed broadcast is what forces a fetch after
     * switching.
     */
    public synchronized RunningJams fetchRunningJams(String prefix, PageHost pageHost) throws CancelException, ApiCallException {
        // Results are reused for five seconds
        if (this.runningJams == null || System.currentTimeMillis() - this.lastFetchTime >= 5000) {
            // If the request throws, the old object and time stay as they were, so the next call
            // tries again.
            this.runningJams = (RunningJams) new RunningJamsRequest(prefix).syncCall(pageHost);
            this.lastFetchTime = System.currentTimeMillis();
            // Runs only after a fresh fetch, so cached reads never touch preferences or tables.
            checkDataVersions();
        }
        return this.runningJams;
    }

    private void registerInvalidationReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter("mkds.action.submit");
        intentFilter.addAction("mkds.action.enroll");
        intentFilter.addAction("mkds.question.enter");
        intentFilter.addAction("action.account.login");
        intentFilter.addAction("course.changed");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context receiverContext, Intent intent) {
                MkdsRunningJamsCache.this.lastFetchTime = 0L;
            }
        }, intentFilter);
    }

    private void checkDataVersions() {
        if (this.runningJams.getDataVersion() != HostPreferences.getInstance().getMkdsDataVersion()) {
            updateMkdsDataVersion();
        }
        if (this.runningJams.getForecastDataVersion() != HostPreferences.getInstance().getForecastDataVersion()) {
            updateForecastDataVersion();
        }
    }

    private void updateMkdsDataVersion() {
        HostPreferences.getInstance().setMkdsDataVersion(this.runningJams.getDataVersion());
        MkdsQuestionBean.onMkdsDataVersionUpdate(CourseManager.getInstance().getCurrentCourseId());
        JamSolutionPureBean.onJamDataVersionUpdate(CourseManager.getInstance().getCurrentCourseId());
    }

    private void updateForecastDataVersion() {
        HostPreferences.getInstance().setForecastDataVersion(this.runningJams.getForecastDataVersion());
        ForecastQuestionBean.onForecastDataVersionUpdate(CourseManager.getInstance().getCurrentCourseId());
        ForecastSolutionPureBean.onForecastDataVersionUpdate(CourseManager.getInstance().getCurrentCourseId());
    }
}
