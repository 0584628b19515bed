/* Stand-in for com.blankj:utilcode (only its AndroidX build is served): the members the app calls. */
package com.blankj.utilcode.util;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The last created or resumed activity that is not yet destroyed, or null. */
    public static Activity getTopActivity() {
        Utils.getApp();
        return Utils.ACTIVITIES.isEmpty() ? null : Utils.ACTIVITIES.getLast();
    }
}
