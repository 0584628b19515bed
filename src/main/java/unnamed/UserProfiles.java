/*
 * Looks up display data for users and groups, falling back to empty strings or the raw id when
 * nothing is found.
 */
package unnamed;

import com.tencent.imsdk.TIMUserProfile;

/**
 * 一些辅助类用来访问用户或者群的信息
 */
public class UserProfiles {

    /**
     * Chooses the source by who the id belongs to: this user's own profile, the friend list for
     * friends, and the message cache for everyone else. A friend with no stored info yields null.
     */
    public static TIMUserProfile getProfile(String id) {
        TIMUserProfile profile = null;
        if (String.valueOf(UserManager2.getInstance().getUserId()).equals(id)) {
            profile = UserManager2.getInstance().getProfile();
        } else if (FriendManager.getInstance().isFriend(id)) {
            FriendInfo info = FriendManager.getInstance().getFriend(id);
            if (info == null) {
                profile = null;
            } else {
                profile = info.getProfile();
            }
        } else {
            profile = MessageCache.getInstance().getProfile(id);
        }
        return profile;
    }

    public static String getFaceUrl(String id) {
        TIMUserProfile profile = getProfile(id);
        return profile == null ? "" : profile.getFaceUrl();
    }

    public static String getNickName(String id) {
        TIMUserProfile profile = getProfile(id);
        // A missing profile or an empty nickname falls back to the id itself.
        return (profile == null || StringUtils2.isEmpty(profile.getNickName())) ? id : profile.getNickName();
    }

    public static GroupCacheItem getGroupInfo(String groupId, String subType) {
        return GroupManager.getInstance().getGroupItem(groupId, subType);
    }

    public static String getGroupName(String groupId, String subType) {
        GroupCacheItem item = getGroupInfo(groupId, subType);
        return item == null ? "" : item.getName();
    }

}
