/*
 * Application base that, when created, installs the crash handler, routes app-local broadcasts to
 * onBroadcast, publishes itself as the static instance and watches activity starts and stops to
 * notice a return from background. Subclasses pick the actions they hear by filling the filter in
 * initBroadcastFilter, and they react in onBroadcast. Both hooks do nothing by default. The static
 * instance is set only in onCreate, so getInstance and hasPermission rely on onCreate having run.
 */
package com.vallenix.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import unnamed.BroadcastRegistry;
import unnamed.CrashHandler;

@Deprecated
public abstract class FbApplication extends Application implements BroadcastRegistry.OnBroadcastListener {
    /**
     * Milliseconds (10 seconds) that must pass after the last activity stop before a new start
     * counts as coming back from background.
     */
    private static final long BACKGROUND_TIME = 10 * 1000;
    private static FbApplication me;
    private BroadcastReceiver appScopeReceiver;
    private int activityCount;
    /**
     * Set at construction, so an activity started within 10 seconds of startup does not trigger
     * the broadcast.
     */
    private long lastStopTime = System.currentTimeMillis();

    public static FbApplication getInstance() {
        return me;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().register();

        appScopeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcast(intent);
            }
        };

        IntentFilter filter = new IntentFilter();
        initBroadcastFilter(filter);
        // LocalBroadcastManager delivers only broadcasts sent within this process; onTerminate
        // unregisters the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(appScopeReceiver, filter);

        me = this;

        initActivityLifeCallback();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appScopeReceiver);
    }

    protected void initBroadcastFilter(IntentFilter filter) {

    }

    @Override
    public void onBroadcast(Intent intent) {

    }

    public void memLeakCheck(Object obj) {
    }

    public boolean hasPermission(String string) {
        return me.getPackageManager().checkPermission(string, me.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public abstract void initRuntime();

    public abstract void initDataSource();

    public abstract void initSingletonFactory();

    public abstract void initAppConfig();

    private void initActivityLifeCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                lastStopTime = System.currentTimeMillis();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is checked before it is incremented, so only a start that follows the
                // stop of every activity qualifies. For example, a stop at 0 ms and a start at
                // 15000 ms gives 15000 > 10000, which sends the broadcast, while a start at 8000
                // ms does not.
                if (activityCount == 0 && System.currentTimeMillis() - lastStopTime > BACKGROUND_TIME) {
                    Intent intent = new Intent("app.backgroundToForeground");
                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                }
                activityCount++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }
}
