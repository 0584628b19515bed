/*
 * Event-reporting contract that MobclickAgent forwards to, with an optional string-to-string value
 * map.
 */
package com.easemob.helpdeskdemo.statistics;

import android.content.Context;

import java.util.HashMap;

public interface Statistics {

    void onEvent(Context context, String eventName);
    void onEvent(Context context, String eventName, HashMap<String, String> value);

}
