// Stand-in for the Tencent IM SDK's TIMMessageExt (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    public boolean isRead() {
        return message.isRead();
    }

    /** Whether the locator points at this message (same conversation, same sequence number). */
    public boolean checkEquals(TIMMessageLocator locator) {
        return message.getConversation() != null
                && message.getConversation().getPeer().equals(locator.conversationId)
                && message.getSeq() == locator.seq;
    }
}
