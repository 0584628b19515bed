package unnamed;

import android.content.Context;

import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;

/**
 * A one-to-one or group conversation in the conversation list, with its last message and
 * whether someone called the user in it.
 */
public class MessageItem extends ChatConversation {
    private TIMConversation conversation;
    private ChatMessageItem lastMessage;
    private boolean atMe;

    public MessageItem(TIMConversation conversation) {
        this.conversation = conversation;
        this.conversationId = conversation.getPeer();
        this.type = conversation.getType();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setMessage(ChatMessageItem message) {
        this.lastMessage = message;
    }

    public ChatMessageItem getMessageElem() {
        return lastMessage;
    }

    public boolean isAtMe() {
        return atMe;
    }

    public void setAtMe(boolean atMe) {
        this.atMe = atMe;
    }

    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public String getTitle() {
        if (type == TIMConversationType.Group) {
            return GroupManager.getInstance().getGroupName(conversationId);
        }
        FriendInfo friend = FriendManager.getInstance().getFriend(conversationId);
        return friend == null ? conversationId : friend.getDisplayName();
    }

    /** The conversation's name, as the forward dialog shows it. */
    @Override
    public String getLastMessage() {
        return getTitle();
    }

    /** The summary of the last message, "" when there is none. */
    @Override
    public String getAvatarUrl() {
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        return lastMessage == null ? 0 : lastMessage.getTimMessage().timestamp();
    }

    @Override
    public long getSortTime() {
        return getLastMessageTime();
    }

    @Override
    public void open(Context context) {
        ChatActivity.start(context, conversationId, type);
    }
}
