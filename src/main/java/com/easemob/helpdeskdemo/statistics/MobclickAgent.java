/*
 * Forwards statistics events unchanged to the Statistics implementation given at construction,
 * with or without a string map of values.
 */
package com.easemob.helpdeskdemo.statistics;

import android.content.Context;

import java.util.HashMap;

public class MobclickAgent {

    private Statistics statistics;

    public MobclickAgent(Statistics statistics) {
        this.statistics = statistics;
    }

    public void onEvent(Context context, String eventName) {
        statistics.onEvent(context, eventName);
    }

    public void onEvent(Context context, String eventName, HashMap<String, String> value) {
        statistics.onEvent(context, eventName, value);
    }

}
