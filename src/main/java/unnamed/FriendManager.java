package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's friends, by id, and the names of their friend groups.
 */
public class FriendManager {
    private static FriendManager instance;

    private final Map<String, FriendInfo> friends = new LinkedHashMap<>();
    private final List<String> groupNames = new ArrayList<>();

    public static synchronized FriendManager getInstance() {
        if (instance == null) {
            instance = new FriendManager();
        }
        return instance;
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

    public void reset() {
        friends.clear();
        groupNames.clear();
    }
}
