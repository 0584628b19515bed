/*
 * Receives a list of user profiles to display.
 */
package unnamed;

import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface UserProfilesView {
    public void showUserProfiles(List<TIMUserProfile> profiles);
};
