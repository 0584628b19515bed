/*
 * Keeps one process-wide listener on local broadcasts for account login and logout, and turns each
 * into a push device bind or unbind call. The identifier used is the one last stored through
 * setIdentifier. It is read when each broadcast arrives, not when the receiver is registered, so
 * an identifier set later still takes effect.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class AccountReceiverRegistrar {

    private static AccountReceiverRegistrar instance;
    String identifier;
    /**
     * Once set, this flag turns every later registerReceiver call into a no-op, so a second
     * receiver is never added.
     */
    boolean registered;

    private AccountReceiverRegistrar() {

    }

    public static AccountReceiverRegistrar getInstance() {
        if (instance == null) {
            synchronized (AccountReceiverRegistrar.class) {
                if (instance == null) {
                    instance = new AccountReceiverRegistrar();
                }
            }
        }
        return instance;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void registerReceiver(Context context) {
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.account.login");
            filter.addAction("user.logout");
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    switch (intent.getAction()) {
                        case "action.account.login":
                            PushManager.getInstance().bindDevice(identifier);
                            break;
                        case "user.logout":
                            // A logout broadcast without a "uid" extra yields 0, and then no
                            // unbind request is sent.
                            int uid = intent.getIntExtra("uid", 0);
                            if (uid != 0) {
                                PushManager.getInstance().unbindDevice(uid, identifier);
                            }
                            break;
                    }
                }
            }, filter);
        }
    }
}
