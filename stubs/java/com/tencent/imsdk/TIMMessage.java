// Stand-in for the Tencent IM SDK's TIMMessage (IM SDK, not served as Java: the imsdk aar is native-only).
// A message: its elements, and once sent or saved, its conversation, sender, sequence number
// and time.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong NEXT_UNIQUE_ID = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elements = new ArrayList<>();
    private final long uniqueId = NEXT_UNIQUE_ID.incrementAndGet();
    TIMConversation conversation;
    String sender;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    long seq;
    long timestamp = System.currentTimeMillis() / 1000;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    /** Takes over the elements of another message, so it can be sent again (forwarded). */
    public boolean copyFrom(TIMMessage source) {
        elements.clear();
        elements.addAll(source.elements);
        return true;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** The sender; a message not yet sent is the logged-in user's own. */
    public String getSender() {
        return sender != null ? sender : TIMManager.getInstance().getLoginUser();
    }

    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public TIMUserProfile getSenderProfile() {
        return TIMFriendshipManager.getInstance().profile(getSender());
    }

    /** The sender as a member of the group, for group messages; null otherwise. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) {
            return null;
        }
        return TIMGroupManagerExt.getInstance().getMemberInfo(conversation.getPeer(), getSender());
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** How the logged-in user receives this group's messages. */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        TIMGroupMemberInfo self = conversation == null || conversation.getType() != TIMConversationType.Group ? null
                : TIMGroupManagerExt.getInstance().getMemberInfo(conversation.getPeer(), TIMManager.getInstance().getLoginUser());
        return self == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : self.getReceiveMessageOpt();
    }

    public long getSeq() {
        return seq;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return isSelf() || conversation == null || seq <= conversation.readSeq;
    }
}
