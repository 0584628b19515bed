/*
 * Copies a group member's id, name card, role and silence time from the SDK info into a plain
 * serializable object whose fields can be edited afterwards. The display name falls back to the id
 * when StringUtils2 reports the card empty. That name drives both the index section and the
 * ordering. A click opens a one-to-one chat with the member.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;

import java.io.Serializable;

/**
 * A member of a group: name card, role and until when silenced (epoch seconds, 0 for never).
 * Owners and admins sort first, then everyone by name.
 */
public class GroupMemberItem implements ChatTarget, Comparable<GroupMemberItem>, Serializable {
    private String id;
    private String nameCard;
    private TIMGroupMemberRoleType role;
    /**
     * Read once at construction; setQuietTime changes only this copy.
     */
    private long quietTime;

    public GroupMemberItem(TIMGroupMemberInfo info) {
        id = info.getUser();
        nameCard = info.getNameCard();
        role = info.getRole();
        quietTime = info.getSilenceSeconds();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return StringUtils2.isEmpty(nameCard) ? id : nameCard;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    public void setRole(TIMGroupMemberRoleType role) {
        this.role = role;
    }

    public long getQuietTime() {
        return quietTime;
    }

    public void setQuietTime(long quietTime) {
        this.quietTime = quietTime;
    }

    public boolean isManager() {
        return role == TIMGroupMemberRoleType.Owner || role == TIMGroupMemberRoleType.Admin;
    }

    /** The index letter: "老师" for owners and admins, else the first letter of the name or "#". */
    public String getSection() {
        // All managers share one section whatever their name, which keeps them together at the top
        // once sorted.
        if (isManager()) {
            return "老师";
        }
        // Upper-casing puts "bob" and "Bob" under "B". A digit, a Chinese character or any letter
        // outside A to Z gives "#".
        String first = getName().substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }

    @Override
    public void onClick(Context context) {
        ChatActivity.start(context, id, TIMConversationType.C2C);
    }

    @Override
    public int compareTo(GroupMemberItem another) {
        // Managers sort before everyone else, and within each side names compare ignoring case.
        // For example, owner "Zed" comes before member "amy", and "amy" before "Bob".
        if (isManager() != another.isManager()) {
            return isManager() ? -1 : 1;
        }
        return getName().compareToIgnoreCase(another.getName());
    }
}
