// Stand-in for the Tencent IM SDK's TIMManager (IM SDK, not served as Java: the imsdk aar is native-only).
// The entry point: sign-in, settings, and the conversations with their messages, kept in memory
// for the logged-in user. Callbacks arrive on the main thread, as the SDK's do.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login state, settings and conversations are kept in this process's memory rather than over a
 * server connection. Conversations are keyed by type and peer and are cleared when a different
 * user logs in. Every callback is posted to the main thread.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMSdkConfig sdkConfig = new TIMSdkConfig(0);
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushSettings offlinePushSettings = new TIMOfflinePushSettings();
    private int env;
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public int init(Context context, TIMSdkConfig config) {
        QalService.context = context.getApplicationContext();
        sdkConfig = config;
        return 0;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public String getVersion() {
        // This is fixed text, whereas the SDK returns its version string.
        return "stand-in";
    }

    /** 0 for the normal environment, 1 for the test one. */
    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        this.offlinePushListener = listener;
    }

    public void getOfflinePushSettings(final TIMValueCallBack<TIMOfflinePushSettings> cb) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(offlinePushSettings);
            }
        });
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    /** Signs in with an identifier and its signature; both must be given. */
    public void login(String identifier, String userSig, final TIMCallBack cb) {
        // Only emptiness is checked here, so any non-empty signature signs in. The SDK verifies
        // the signature with its server.
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6017, "invalid identifier or user sig");
                }
            });
            return;
        }
        if (!identifier.equals(loginUser)) {
            synchronized (conversations) {
                conversations.clear();
            }
        }
        loginUser = identifier;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userConfig.connectionListener != null) {
                    userConfig.connectionListener.onConnected();
                }
                cb.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        loginUser = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** The conversation with that peer, made on first use. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + "/" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /** Deletes the conversation with that peer and its messages; false when there was none. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            return conversations.remove(type + "/" + peer) != null;
        }
    }

    /** The conversations that hold messages (or a draft), latest message first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (conversations) {
            for (TIMConversation conversation : conversations.values()) {
                if (!conversation.isEmpty()) {
                    list.add(conversation);
                }
            }
        }
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(b.lastTime(), a.lastTime());
            }
        });
        return list;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    void arrived(TIMMessage msg) {
        final List<TIMMessage> list = Collections.singletonList(msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(list)) {
                        break;
                    }
                }
            }
        });
    }
}
