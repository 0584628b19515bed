/*
 * Caches the IM friend list as a singleton. refresh asks TIMFriendshipManager for the friends and,
 * on success, rebuilds the id map and the single default group. The first getInstance call starts
 * that load, so the cache stays empty until the callback arrives. reset clears the cache and drops
 * the instance, so the next getInstance loads again.
 */
package unnamed;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's friends, by id, loaded after the IM login and again when a request is accepted. All
 * friends are in the default friend group, named "".
 */
public class FriendManager {
    private static FriendManager instance;

    /**
     * LinkedHashMap keeps the order the server returned, which getGroupedFriends copies into its
     * lists.
     */
    private final Map<String, FriendInfo> friends = new LinkedHashMap<>();
    private final List<String> groupNames = new ArrayList<>();

    private FriendManager() {
        refresh();
    }

    public static synchronized FriendManager getInstance() {
        if (instance == null) {
            instance = new FriendManager();
        }
        return instance;
    }

    public void refresh() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // Clearing first makes each successful refresh replace the cache, so a friend
                // removed on the server disappears here.
                friends.clear();
                groupNames.clear();
                for (TIMUserProfile profile : profiles) {
                    friends.put(profile.getIdentifier(), new FriendInfo(profile));
                }
                // With no friends the group list stays empty, so adapters show no group row.
                if (!friends.isEmpty()) {
                    groupNames.add("");
                }
            }
        });
    }

    public boolean isFriend(String id) {
        return friends.containsKey(id);
    }

    public FriendInfo getFriend(String id) {
        return friends.get(id);
    }

    public List<String> getGroupNames() {
        return groupNames;
    }

    public Map<String, List<FriendInfo>> getGroupedFriends() {
        Map<String, List<FriendInfo>> grouped = new LinkedHashMap<>();
        for (String groupName : groupNames) {
            // Each group gets a fresh copy of all friends; with only the "" group this is one list
            // of every friend.
            grouped.put(groupName, new ArrayList<>(friends.values()));
        }
        return grouped;
    }

    public void reset() {
        friends.clear();
        groupNames.clear();
        instance = null;
    }
}
