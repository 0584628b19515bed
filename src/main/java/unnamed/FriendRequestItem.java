/*
 * Represents friend requests as a system conversation with the fixed id "friend.request". It holds
 * the latest request item and an unread count that is set from outside. Its title and last message
 * are the same fixed text, and opening it starts FriendshipManageMessageActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vallenix.android.im.timchat.ui.FriendshipManageMessageActivity;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

/**
 * The friend-request entry of the conversation list: the latest request and how many wait.
 */
public class FriendRequestItem extends ChatConversation {
    private TIMFriendFutureItem futureItem;
    private long unreadCount;

    public FriendRequestItem(TIMFriendFutureItem futureItem) {
        this.futureItem = futureItem;
        this.conversationId = "friend.request";
        this.type = com.tencent.imsdk.TIMConversationType.System;
    }

    /**
     * Replacing the item also changes the time used for sorting.
     */
    public void setFriendFutureItem(TIMFriendFutureItem futureItem) {
        this.futureItem = futureItem;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getTitle() {
        return "新朋友";
    }

    @Override
    public String getLastMessage() {
        return getTitle();
    }

    @Override
    public String getAvatarUrl() {
        return futureItem == null ? "" : "好友请求";
    }

    @Override
    public long getLastMessageTime() {
        // Without a request the time is 0; the sort time uses the same value, so this entry sorts
        // by the latest request's add time.
        return futureItem == null ? 0 : futureItem.getAddTime();
    }

    @Override
    public long getSortTime() {
        return getLastMessageTime();
    }

    @Override
    public void open(Context context) {
        context.startActivity(new Intent(context, FriendshipManageMessageActivity.class));
    }
}
