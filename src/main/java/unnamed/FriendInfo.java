/*
 * Adapts an IM user profile to ChatTarget. Id and name come from the profile, and selected is a
 * flag kept only in this object for pickers.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;

/**
 * A friend (or a user found by search) with their profile; a tap opens the chat with them.
 */
public class FriendInfo implements ChatTarget {
    private TIMUserProfile profile;
    private boolean selected;

    public FriendInfo(TIMUserProfile profile) {
        this.profile = profile;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    @Override
    public String getId() {
        return profile.getIdentifier();
    }

    @Override
    public String getName() {
        return getDisplayName();
    }

    public String getDisplayName() {
        // Falls back to the identifier when the nickname is empty, e.g. a profile with nickname ""
        // and id "u1" shows "u1".
        return StringUtils2.isEmpty(profile.getNickName()) ? profile.getIdentifier() : profile.getNickName();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void onClick(Context context) {
        // Always opens a one-to-one (C2C) chat keyed by the profile identifier.
        ChatActivity.start(context, getId(), TIMConversationType.C2C);
    }
}
