/* Stand-in for com.blankj:utilcode (only its AndroidX build is served): the members the app calls. */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    /** The first content is the tag when more than one is given. */
    public static void d(Object... contents) {
        Log.d(tag(contents), message(contents));
    }

    public static void e(Object... contents) {
        Log.e(tag(contents), message(contents));
    }

    private static String tag(Object[] contents) {
        return contents.length > 1 ? String.valueOf(contents[0]) : TAG;
    }

    private static String message(Object[] contents) {
        if (contents.length == 1) {
            return String.valueOf(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < contents.length; i++) {
            sb.append(contents[i]);
        }
        return sb.toString();
    }
}
