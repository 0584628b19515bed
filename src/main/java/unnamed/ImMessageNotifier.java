package unnamed;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * Hands every new message (received, or sent or forwarded here) to its observers, one at a time.
 * A null message only asks the observers to redraw.
 */
public class ImMessageNotifier extends Observable implements TIMMessageListener {
    private static ImMessageNotifier instance;

    private ImMessageNotifier() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized ImMessageNotifier getInstance() {
        if (instance == null) {
            instance = new ImMessageNotifier();
        }
        return instance;
    }

    public TIMUserConfig withRevokeListener(TIMUserConfig config) {
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            notifyMessage(message);
        }
        return false;
    }

    public void notifyMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    public void reset() {
        deleteObservers();
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
