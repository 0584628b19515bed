package unnamed;

import com.tencent.imsdk.TIMUserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * Profiles of users met in messages who are not friends, by id.
 */
public class MessageCache {
    private static MessageCache instance;

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static synchronized MessageCache getInstance() {
        if (instance == null) {
            instance = new MessageCache();
        }
        return instance;
    }

    public TIMUserProfile getProfile(String id) {
        return profiles.get(id);
    }

    public void clear() {
        profiles.clear();
    }
}
