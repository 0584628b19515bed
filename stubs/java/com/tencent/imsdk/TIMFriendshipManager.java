// Stand-in for the Tencent IM SDK's TIMFriendshipManager (IM SDK, not served as Java: the imsdk aar is native-only).
// Keeps the profiles of the users met here, their friends and friend requests, in memory.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;

/**
 * Friend data lives only in this process's memory: profiles, friend lists, blacklists and pending
 * requests. The SDK works through its server instead. Each callback is posted to the main thread,
 * and a profile is made empty on first lookup of any identifier.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();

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

    /**
     * Asks to become a friend of identifier: a pending request of the logged-in user, or a friend
     * at once when that user has already asked to be ours.
     */
    public synchronized void addFriend(String identifier, String wording, TIMValueCallBack<TIMFriendResult> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            post(cb, 6014, "not logged in", null);
        } else if (friends(self).contains(identifier)) {
            post(cb, 0, null, new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        } else if (blackList(self).contains(identifier)) {
            post(cb, 0, null, new TIMFriendResult(identifier, TIMFriendStatus.TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST));
        } else if (blackList(identifier).contains(self)) {
            post(cb, 0, null, new TIMFriendResult(identifier, TIMFriendStatus.TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST));
        } else if (removeRequest(identifier, self) != null) {
            befriend(self, identifier);
            post(cb, 0, null, new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        } else {
            removeRequest(self, identifier);
            // The other user's add-friend permission is never consulted here, unlike the SDK,
            // whose server applies it. A request therefore stays pending unless a reverse request
            // already exists, which makes both sides friends at once.
            requests.add(new Request(self, identifier, wording, System.currentTimeMillis() / 1000));
            post(cb, 0, null, new TIMFriendResult(identifier, TIMFriendStatus.TIM_ADD_FRIEND_STATUS_PENDING));
        }
    }

    /** The requests to the logged-in user made before the given time (all for 0), newest first. */
    public synchronized void getFutureFriends(long before, TIMValueCallBack<List<TIMFriendFutureItem>> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        List<TIMFriendFutureItem> result = new ArrayList<>();
        for (Request request : requests) {
            if (request.to.equals(self) && (before == 0 || request.time < before)) {
                result.add(0, new TIMFriendFutureItem(request.from, TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE,
                        request.time, request.wording));
            }
        }
        post(cb, 0, null, result);
    }

    /** Accepts (or refuses) the request of identifier to the logged-in user. */
    public synchronized void responseFriendRequest(String identifier, boolean accept, TIMValueCallBack<TIMFriendResult> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (removeRequest(identifier, self) == null) {
            post(cb, 30001, "no such friend request", null);
            return;
        }
        if (accept) {
            befriend(self, identifier);
        }
        post(cb, 0, null, new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
    }

    public synchronized void delBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> results = new ArrayList<>();
        for (String identifier : identifiers) {
            blackList(TIMManager.getInstance().getLoginUser()).remove(identifier);
            results.add(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
        }
        post(cb, 0, null, results);
    }

    /** The friends of the logged-in user. */
    public synchronized void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String friend : friends(TIMManager.getInstance().getLoginUser())) {
            result.add(profile(friend));
        }
        post(cb, 0, null, result);
    }

    private Set<String> friends(String user) {
        if (!friends.containsKey(user)) {
            friends.put(user, new LinkedHashSet<String>());
        }
        return friends.get(user);
    }

    private Set<String> blackList(String user) {
        if (!blackLists.containsKey(user)) {
            blackLists.put(user, new LinkedHashSet<String>());
        }
        return blackLists.get(user);
    }

    private void befriend(String a, String b) {
        friends(a).add(b);
        friends(b).add(a);
    }

    private Request removeRequest(String from, String to) {
        for (Request request : requests) {
            if (request.from.equals(from) && request.to.equals(to)) {
                requests.remove(request);
                return request;
            }
        }
        return null;
    }

    private static class Request {
        final String from;
        final String to;
        final String wording;
        final long time;

        Request(String from, String to, String wording, long time) {
            this.from = from;
            this.to = to;
            this.wording = wording;
            this.time = time;
        }
    }

    private <T> void post(final TIMValueCallBack<T> cb, final int code, final String desc, final T data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    cb.onSuccess(data);
                } else {
                    cb.onError(code, desc);
                }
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
