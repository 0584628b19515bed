/*
 * Registers one HandleXiaomiMessageReceiver on the application for the Xiaomi push arrive and
 * click actions. A lazily created singleton holds the registered flag, so later register calls
 * from any caller add no second receiver.
 */
package unnamed;

import android.app.Application;
import android.content.IntentFilter;

import com.vallenix.android.uni.feature.xiaomiPush.notify.HandleXiaomiMessageReceiver;

/**
 * Registers HandleXiaomiMessageReceiver for the arrive and click broadcasts that
 * XiaomiMessageReceiver sends.
 */
public class PushBroadcastManager {

    private static PushBroadcastManager instance;
    private boolean registered;

    private PushBroadcastManager() {

    }

    public static PushBroadcastManager getInstance() {
        if (instance == null) {
            synchronized (PushBroadcastManager.class) {
                if (instance == null) {
                    instance = new PushBroadcastManager();
                }
            }
        }
        return instance;
    }

    public void register(Application application) {
        if (!registered) {
            // The flag is set before registering, so if registerReceiver throws, later calls will
            // not try again.
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.xiaomi.action.push.arrive");
            filter.addAction("com.xiaomi.action.click.push");
            application.registerReceiver(new HandleXiaomiMessageReceiver(), filter);
        }
    }
}
