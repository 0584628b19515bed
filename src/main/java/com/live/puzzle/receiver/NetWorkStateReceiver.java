/*
 * Turns each received broadcast into a CommonEvent on the default EventBus. The action is
 * NET_WORK_CONNECTED when the active network reports connected, and NET_WORK_DISCONNECTED
 * otherwise.
 */
package com.live.puzzle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.live.puzzle.model.CommonEvent;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        CommonEvent commonEvent = new CommonEvent();
        // A null result means there is no active network at all, and it is reported the same way
        // as a network that exists but is not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            commonEvent.action = "NET_WORK_CONNECTED";
            EventBus.getDefault().post(commonEvent);
        } else {
            commonEvent.action = "NET_WORK_DISCONNECTED";
            EventBus.getDefault().post(commonEvent);
        }
    }
}
