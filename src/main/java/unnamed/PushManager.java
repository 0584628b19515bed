/*
 * Sends push device requests for an identifier according to login state. register stores the
 * identifier in AccountReceiverRegistrar for later login and logout broadcasts. It then binds the
 * identifier to the logged-in user or, when logged out, adds the device and unbinds it from the
 * last user. Each request is skipped when the identifier is null or empty.
 */
package unnamed;

import android.text.TextUtils;

public class PushManager {
    private static PushManager instance;

    private PushManager() {

    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void register(String identifier) {
        AccountReceiverRegistrar registrar = AccountReceiverRegistrar.getInstance();
        registrar.setIdentifier(identifier);
        if (UserManager2.getInstance().isLoggedIn()) {
            bindDevice(identifier);
        } else {
            registerDevice(identifier);
            // A last uid of 0 or below means there was no previous user, so no unbind is sent.
            int uid = UserManager2.getInstance().getLastUid();
            if (uid > 0) {
                unbindDevice(uid, identifier);
            }
        }
    }

    private void registerDevice(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            // Started without a callback, and its result is not checked.
            new DeviceAddRequest(identifier).call(null);
        }
    }

    public void bindDevice(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            new DeviceBindRequest(identifier).call(null);
        }
    }

    public void unbindDevice(long uid, String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            new DeviceUnbindRequest(uid, identifier).call(null);
        }
    }
}
