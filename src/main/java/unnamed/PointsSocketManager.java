/*
 * Runs one app-wide socket client for points messages. start creates it once, maps the POINTS type
 * to PointsInfo, and passes each such payload to CoinTipManager. Local logout and login broadcasts
 * disconnect and reconnect the same client for as long as the app runs.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.vallenix.android.module.pay.coin.CoinTipManager;

public class PointsSocketManager {
    private static PointsSocketManager instance;

    private WebSocketClient socketClient;
    private boolean started = false;

    private PointsSocketManager() {
    }

    public static PointsSocketManager getInstance() {
        // Double-checked creation: the lock is only taken while the instance is still missing.
        if (instance == null) {
            synchronized (PointsSocketManager.class) {
                if (instance == null) {
                    instance = new PointsSocketManager();
                }
            }
        }
        return instance;
    }

    synchronized public void start(Context context) {
        // start is synchronized, and this flag makes later calls return early. So there is only
        // one client, one listener and one pair of broadcast receivers.
        if (started) {
            return;
        }
        started = true;

        socketClient = new WebSocketClient(PayUrls.cometUrl());
        socketClient.registerType("POINTS", PointsInfo.class);
        socketClient.addListener(new WebSocketClient.Listener() {
            @Override
            public void onMessage(String type, Object payload) {
                if ("POINTS".equals(type)) {
                    CoinTipManager.getInstance().enqueueTip((PointsInfo) payload);
                }
            }
        });
        // The first connect waits for a logged-in user and an active network. Otherwise only the
        // login broadcast opens the socket.
        if (UserManager2.getInstance().isLoggedIn() && NetworkUtils.isConnected()) {
            socketClient.connect();
        }

        LocalBroadcastManager broadcastInstance = LocalBroadcastManager.getInstance(context);
        // These receivers are never unregistered, and they keep acting on the same socketClient
        // field.
        broadcastInstance.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                socketClient.disconnect();
            }
        }, new IntentFilter("user.logout"));
        broadcastInstance.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                socketClient.connect();
            }
        }, new IntentFilter("action.account.login"));
    }
}
