/*
 * Holds the current User as a process-wide singleton, loading it lazily from CacheStore and
 * writing changes back on one background thread. Login state is judged by the session token kept
 * in BaseManager, not by the User object. login stores the token first, then the user, then its
 * push alias. logout saves null and clears the token.
 */
package com.live.puzzle.http;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.live.puzzle.model.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CacheStore;

public class UserManager {
    private User user;
    /**
     * The instance is created eagerly when the class loads, so getIns needs no locking.
     */
    private static UserManager ins = new UserManager();

    /**
     * A single thread runs the queued saves in submit order, so a later setUser write lands after
     * an earlier one.
     */
    ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    public static UserManager getIns() {
        return ins;
    }

    private static final String KEY_USER_ME = "KEY_USER_ME";


    private UserManager() {
    }

    public User getUser() {
        // When the cache is empty, a fresh empty User is returned but not saved, so this method
        // never returns null.
        if (user == null) {
            user = (User) CacheStore.get(KEY_USER_ME);
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        saveUser();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(BaseManager.getApiToken());
    }

    public void login(User user) {
        if (user != null) {
            BaseManager.setApiToken(user.getSessionToken());
            setUser(user);
            SPUtils.getInstance().put("KEY_USER_PUSH_ALIAS", user.getPushAlias());
        }
    }

    public void logout(Context context) {
        // Saving null clears the cached user. A later getUser call reloads it through CacheStore or
        // creates an empty User.
        setUser(null);
        BaseManager.setApiToken("");
        String pushAlias = SPUtils.getInstance().getString("KEY_USER_PUSH_ALIAS");
    }

    public boolean isUserDataValid() {
        // This reads the field directly, so it returns false before getUser has loaded from the
        // cache, even if a saved user exists.
        return user != null && user.getUserId() > 0;
    }

    private void saveUser() {
        if (singleThreadPool == null)
            singleThreadPool = Executors.newSingleThreadExecutor();
        final User toSave = user;
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Writes the value captured when the task was queued, not the field's value when
                // the task runs.
                CacheStore.put(KEY_USER_ME, toSave);
            }
        });

    }

}
