/*
 * Searches users for a UserProfilesView. An id search asks the IM service for that one profile,
 * while a name search filters FriendManager's cached friends locally. Both hand their result to
 * showUserProfiles.
 */
package unnamed;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds users: by id through the IM service, by name among the user's friends.
 */
public class FriendSearchPresenter {
    private UserProfilesView view;

    public FriendSearchPresenter(UserProfilesView view) {
        this.view = view;
    }

    public void searchFriendById(String identifier) {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(identifier),
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        // Results arrive asynchronously through the callback, after
                        // searchFriendById has returned.
                        view.showUserProfiles(profiles);
                    }
                });
    }

    /** Friends whose name holds the text. */
    public void searchFriendByName(String name, boolean clear) {
        List<TIMUserProfile> profiles = new ArrayList<>();
        for (List<FriendInfo> group : FriendManager.getInstance().getGroupedFriends().values()) {
            for (FriendInfo info : group) {
                // A case-sensitive substring match on the nickname, or on the identifier when the
                // nickname is empty; an empty name matches every friend.
                if (info.getDisplayName().contains(name)) {
                    profiles.add(info.getProfile());
                }
            }
        }
        // Called even with no matches, so the view receives an empty list.
        view.showUserProfiles(profiles);
    }
}
