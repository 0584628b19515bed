// Stand-in for the Tencent IM SDK's TIMFriendshipManager (IM SDK, not served as Java: the imsdk aar is native-only).
// Keeps the profiles of the users met here, in memory.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (self == null) {
                    cb.onError(6014, "not logged in");
                } else {
                    cb.onSuccess(profile(self));
                }
            }
        });
    }

    public void getUsersProfile(List<String> users, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        final List<TIMUserProfile> result = new ArrayList<>();
        for (String user : users) {
            result.add(profile(user));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    synchronized TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }
}
