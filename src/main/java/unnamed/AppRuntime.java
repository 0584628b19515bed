/*
 * Process-wide runtime that a concrete subclass must install by assigning the static instance. It
 * holds the Application and the current FbActivity, and posts work to the main thread or to the
 * activity's thread. It sends local broadcasts through LocalBroadcastManager. It also turns
 * HttpStatusException codes into logout plus login routing, or into throttled toasts. DeviceInfo
 * and the preference classes reach the Application through getInstance, so the instance and
 * setApplication must be in place before they are used.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.activity.FbActivity;

public abstract class AppRuntime {

    protected static AppRuntime instance;
    protected Application application;
    private FbActivity activity;
    private Handler activityHandler;
    /**
     * Bound to the main looper when the runtime is built, so postToMain works from any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Time in ms of the last toast shown by showTip; it starts at 0, so the first tip always
     * passes the 2 s throttle.
     */
    private long lastErrorTime;

    protected AppRuntime() {
    }

    /**
     * Fails fast instead of returning null when no subclass has assigned the instance.
     */
    public static AppRuntime getInstance() {
        if (instance == null) {
            throw new RuntimeException("Empty runtime instance.");
        }
        return instance;
    }

    public abstract boolean isAppActive();

    public abstract void onActivityCreated(FbActivity activity);

    public abstract void onActivityDestroyed(FbActivity activity);

    public abstract String getAppName();

    public abstract void onReset();

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application app) {
        this.application = app;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one (normally the main thread); passing null also drops the handler, and the post
     * methods then return false.
     */
    public void setActivity(FbActivity activity) {
        this.activity = activity;
        if (activity != null) {
            activityHandler = new Handler();
        } else {
            activityHandler = null;
        }
    }

    public FbActivity getActivity() {
        return activity;
    }

    public boolean isActivityResumed() {
        // Resumed means an activity is set and it is not paused; with no activity this is false,
        // which suppresses every tip.
        return activity != null && !activity.isPaused();
    }

    public boolean hasPermission(String permission) {
        // Returns false when no Application has been set yet, instead of failing.
        return application != null && application.getPackageManager().checkPermission(
                permission, application.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isMainActivity() {
        FbActivity activity = getActivity();
        // True only when the current activity is an instance of the home activity class configured
        // in FbAppConfig.
        return activity != null && FbAppConfig.getInstance().getHomeActivityClass().isInstance(activity);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Returns false and drops the runnable when no activity is set; callers must handle that case
     * themselves.
     */
    public boolean postToActivity(Runnable runnable) {
        if (activityHandler != null) {
            activityHandler.post(runnable);
            return true;
        } else {
            return false;
        }
    }

    public boolean postToActivityDelayed(Runnable runnable, long delayMillis) {
        if (activityHandler != null) {
            activityHandler.postDelayed(runnable, delayMillis);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refreshes the cached network state first, so the boolean "network_status" extra reflects the
     * current connection rather than a stale one.
     */
    public void sendNetworkChange() {
        DeviceInfo.getInstance().refreshNetworkInfo();
        Intent intent = new Intent("network.status.change");
        intent.putExtra("network_status", DeviceInfo.getInstance().isNetworkConnected());
        broadcast(intent);
    }

    public void showNetworkError() {
        showTipRes(R.string.network_not_available);
    }

    public void showLoadFailedNetworkError() {
        showTipRes(R.string.tip_load_failed_network_error);
    }

    /**
     * A 401 logs the user out and routes to "/login", clearing the task. Any other code only shows
     * a tip: 5xx gives the server error text, and an online non-debug build gives the generic
     * network text. Otherwise the code is formatted into the message, so a 404 in a debug build
     * shows a text containing 404.
     */
    public void handleError(HttpStatusException e) {
        int statusCode = e.getStatusCode();

        switch (statusCode) {
            case 401://no authentication
                // The tip is skipped on the home activity. When activity is null isInstance is
                // false, but showTip then suppresses the toast because nothing is resumed.
                if (!FbAppConfig.getInstance().getHomeActivityClass().isInstance(activity)) {
                    AppLogger.error(this, "authentication failed: " + statusCode);
                    showTipRes(R.string.authentication_failed);
                }
                ServiceLocator.getInstance().getPreferenceManager().logout();
                Router.getInstance().route(activity, "/login", 0, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;

            default:
                if (statusCode >= 500 && statusCode < 600) {
                    showTipRes(R.string.tip_load_failed_server_error);
                } else if (FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.ONLINE && !FbAppConfig.getInstance().isDebugEnabled()) {
                    showTipRes(R.string.tip_load_failed_network_error);
                } else {
                    showTip(String.format(getStringById(R.string.network_error_with_status_code), statusCode));
                }
                break;
        }
    }

    public void onMessage(String message) {

    }

    public void sendAction(String action) {
        broadcast(new Intent(action));
    }

    public void broadcast(Intent intent) {
        // Uses the static instance's Application, not this object's own field; the two are the
        // same only when this object is the installed instance.
        LocalBroadcastManager.getInstance(getInstance().getApplication()).sendBroadcast(intent);
    }

    public void broadcastIntent(IntentHolder intentHolder) {
        LocalBroadcastManager.getInstance(getInstance().getApplication()).sendBroadcast(intentHolder.getIntent());
    }

    /**
     * Toasts only when an activity is resumed and the caller is on the main thread, and at most
     * once per 2000 ms. With lastErrorTime 10000, a call at 11500 is dropped (gap 1500) and a call
     * at 12500 is shown and becomes the new mark.
     */
    private void showTip(String message) {
        if (isActivityResumed() && (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId())) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastErrorTime) > 2000) {
                UiUtils.showToast(message);
                lastErrorTime = currentTime;
            }
        }
    }

    private void showTipRes(int stringRes) {
        String message = getStringById(stringRes);
        showTip(message);
    }

    private String getStringById(int stringRes) {
        // Requires setApplication to have been called; otherwise app is null and getString fails.
        Application app = getApp();
        return app.getString(stringRes);
    }

    private Application getApp() {
        return application;
    }

}
