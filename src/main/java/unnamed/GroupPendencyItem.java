/*
 * Represents pending group join requests as one system-type conversation entry. The entry has the
 * fixed id "group.pendency", the title "群管理" and the latest request stored in it. Its shown time
 * and sort time come from that request's add time. The unread count is set from outside, and
 * opening the entry starts GroupManageMessageActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vallenix.android.im.timchat.ui.GroupManageMessageActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

/**
 * The group-request entry of the conversation list: the latest join request and how many wait.
 */
public class GroupPendencyItem extends ChatConversation {
    private TIMGroupPendencyItem pendencyItem;
    private long unreadCount;

    public GroupPendencyItem(TIMGroupPendencyItem pendencyItem) {
        this.pendencyItem = pendencyItem;
        // Every instance uses this same id, and setPendencyItem swaps the request an existing
        // entry shows.
        this.conversationId = "group.pendency";
        this.type = TIMConversationType.System;
    }

    public void setPendencyItem(TIMGroupPendencyItem pendencyItem) {
        this.pendencyItem = pendencyItem;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getTitle() {
        return "群管理";
    }

    @Override
    public String getLastMessage() {
        // The last-message line repeats the title.
        return getTitle();
    }

    @Override
    public String getAvatarUrl() {
        return pendencyItem == null ? "" : pendencyItem.getFromUser() + " 申请加入 " + GroupManager.getInstance().getGroupName(pendencyItem.getGroupId());
    }

    @Override
    public long getLastMessageTime() {
        // With no request stored, both the shown time and the sort time are 0.
        return pendencyItem == null ? 0 : pendencyItem.getAddTime();
    }

    @Override
    public long getSortTime() {
        return getLastMessageTime();
    }

    @Override
    public void open(Context context) {
        context.startActivity(new Intent(context, GroupManageMessageActivity.class));
    }
}
