/* Stand-in for com.blankj:utilcode (only its AndroidX build is served): the members the app calls. */
package com.blankj.utilcode.util;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }
}
