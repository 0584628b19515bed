/*
 * Handed to the native init of Live or OfflinePlay; runAsync forwards the delay to the Callback,
 * which posts CALLBACK_ON_RUN_ASYNC.
 */
package com.vallenix.android.module.video.engine;

public class CoreDispatcher {
    Callback callback;

    public CoreDispatcher(Callback callback) {
        this.callback = callback;
    }

    public void runAsync(long delayMicroSeconds) {
        if (callback != null) {
            callback.onRunAsync(delayMicroSeconds);
        }
    }
}
