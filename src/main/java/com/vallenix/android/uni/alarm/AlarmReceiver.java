/*
 * Routes two broadcasts to the shared AlarmScheduler, reading the alarm id from the "alarm_id"
 * extra. The fire action fires that id, and BOOT_COMPLETED calls rescheduleAll. A null or
 * unrecognized action is only logged.
 */
package com.vallenix.android.uni.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AlarmScheduler;
import unnamed.AppLogger;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing extra gives id 0, which is still fired or logged.
        int id = intent.getIntExtra("alarm_id", 0);

        if (action == null) {
            AppLogger.errorFormat(this, "No Action: %d", id);

            return;
        }

        if (action.equals("com.vallenix.android.uni.alarm.Fire.jiakao")) {
            AlarmScheduler.getInstance().fire(id);
        } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            AlarmScheduler.getInstance().rescheduleAll();
        } else {
            AppLogger.errorFormat(this, "Other Action: %s/%d", action, id);
        }
    }
}
