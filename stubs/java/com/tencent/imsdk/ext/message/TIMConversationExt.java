// Stand-in for the Tencent IM SDK's TIMConversationExt (IM SDK, not served as Java: the imsdk aar is native-only).
// Hands on to the conversation, which keeps the messages.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadMessageNum() {
        return conversation.getUnreadMessageNum();
    }

    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        conversation.getMessage(count, lastMsg, cb);
    }

    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        conversation.setReadMessage(lastMsg, cb);
    }

    public void setDraft(TIMMessageDraft draft) {
        conversation.setDraft(draft);
    }

    public TIMMessageDraft getDraft() {
        return conversation.getDraft();
    }
}
