/*
 * Carries one message through the forwarding flow. savePendingMessage() stores a copy and opens
 * the conversation list in forward mode, and forwardPendingMessage() later sends that copy to the
 * chosen conversation. Only one message is held at a time, so a second save replaces the first.
 * The send step reports to ImMessageNotifier so that message observers refresh.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vallenix.android.im.timchat.ui.ConversationListActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

public class ImForwarder {
    private TIMMessage pendingMessage;

    private static ImForwarder instance;

    private ImForwarder() {
    }

    public static ImForwarder getInstance(){
        if (instance == null) {
            synchronized (ImForwarder.class) {
                if (instance == null) {
                    instance = new ImForwarder();
                }
            }
        }
        return instance;
    }

    /**
     * 将待转发的消息暂存起来后转到聊天列表页
     */
    public void savePendingMessage(Context context, TIMMessage message) {
        // The stored message is a new TIMMessage filled by copyFrom(), not the caller's object.
        pendingMessage = new TIMMessage();
        pendingMessage.copyFrom(message);
        Intent intent = new Intent(context, ConversationListActivity.class);
        intent.putExtra("type", ConversationListActivity.TYPE_FORWARD);
        context.startActivity(intent);
    }

    /**
     * 转发待转发的消息
     */
    public void forwardPendingMessage(final Context context, TIMConversation conversation) {
        if (pendingMessage == null) {
            Toast.makeText(context, "转发失败：消息不存在", Toast.LENGTH_SHORT).show();
        } else {
            conversation.sendMessage(pendingMessage, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object data) {
                    onForwardSucceeded((TIMMessage) data);
                }

                @Override
                public void onError(int i, String s) {
                    Toast.makeText(context, "转发失败：" + s, Toast.LENGTH_SHORT).show();
                }

                public void onForwardSucceeded(TIMMessage message) {
                    Toast.makeText(context, "转发成功", Toast.LENGTH_SHORT).show();
                    ImMessageNotifier.getInstance().notifyMessage((TIMMessage) null);
                }
            });
            // Observers are notified and the pending slot is cleared right after sendMessage() is
            // called, without waiting for its result; on success a second notification follows
            // with a null payload, which ChatNotifier.update ignores.
            ImMessageNotifier.getInstance().notifyMessage(pendingMessage);
            pendingMessage = null;
        }
    }
}
