/*
 * Tracks whether the app is in the foreground using activity lifecycle callbacks, once register()
 * attaches the singleton to the Application. A resume marks the app foreground at once. A pause
 * only starts a 500 ms delayed check, which marks it background if no activity has resumed in the
 * meantime, so moving between two activities does not count as leaving the app. Callers read the
 * state through isInForeground().
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * App是否在前台运行监听器
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    private static ForegroundMonitor INSTANCE = new ForegroundMonitor();
    private static String TAG = ForegroundMonitor.class.getSimpleName();
    private final int DELAY_MS = 500;
    /**
     * 是否处在前台的判断标准.
     * false为后台, true为前台
     */
    private boolean inForeground = false;
    private boolean paused = true;

    /**
     * Created together with the singleton, so the class must first be used on a thread with a
     * Looper, normally the main thread, where the delayed check also runs.
     */
    private Handler handler = new Handler();
    private Runnable pendingCheck;

    private ForegroundMonitor() {
    }

    /**
     * 注册前台监视器
     *
     * @param application
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        inForeground = true;

        // Cancels the check posted by an earlier pause, so switching from one activity to the next
        // keeps the app in the foreground.
        if (null != pendingCheck) {
            handler.removeCallbacks(pendingCheck);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }

        handler.postDelayed(pendingCheck = new Runnable() {
            @Override
            public void run() {
                if (inForeground && paused) {
                    inForeground = false;
                    Log.i(TAG, "went background");
                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        }, DELAY_MS);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public boolean isInForeground() {
        return inForeground;
    }
}
