// Stand-in for the Easemob helpdesk IM SDK's EMChatManager (IM SDK, not served): keeps the
// accounts made here, who is logged in and the text messages of each conversation, in memory.
// There is no service agent on the other side, so no message ever arrives.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, List<String>> conversations = new HashMap<>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Fails with -1015 when the account exists already. */
    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException(-1015, "user already exists");
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (password == null || !password.equals(accounts.get(username))) {
                callback.onError(-1005, "invalid username or password");
                return;
            }
            currentUser = username;
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Conversations are held in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** Stores a text message from the logged-in user to the given user. */
    public synchronized void sendTextMessage(String to, String text) {
        getMessages(to).add(text);
    }

    /** The text messages of the conversation with that user, oldest first. */
    public synchronized List<String> getMessages(String username) {
        List<String> messages = conversations.get(username);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(username, messages);
        }
        return messages;
    }

    String getCurrentUser() {
        return currentUser;
    }
}
