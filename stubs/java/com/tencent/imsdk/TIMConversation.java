// Stand-in for the Tencent IM SDK's TIMConversation (IM SDK, not served as Java: the imsdk aar is native-only).
// A conversation with one user (C2C) or in a group, keeping its messages, what has been read and
// a draft, in memory.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long nextSeq = 1;
    long readSeq;
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message as sent by the logged-in user. Fails when nobody is logged in, or, in a
     * group this device knows, when the user is not a member or is silenced.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String self = TIMManager.getInstance().getLoginUser();
        int code = 0;
        String desc = null;
        if (self == null) {
            code = 6014;
            desc = "not logged in";
        } else if (type == TIMConversationType.Group && TIMGroupManagerExt.getInstance().hasGroup(peer)) {
            TIMGroupMemberInfo member = TIMGroupManagerExt.getInstance().getMemberInfo(peer, self);
            if (member == null) {
                code = 10007;
                desc = "not a group member";
            } else if (member.getSilenceSeconds() > System.currentTimeMillis() / 1000) {
                code = 10017;
                desc = "silenced in this group";
            }
        }
        if (code != 0) {
            msg.status = TIMMessageStatus.SendFail;
            final int errorCode = code;
            final String errorDesc = desc;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(errorCode, errorDesc);
                }
            });
            return;
        }
        add(msg, self);
        readSeq = msg.seq;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }

    /** An online message (e.g. "typing") is handed on but not stored. */
    public void sendOnlineMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        msg.conversation = this;
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.status = TIMMessageStatus.SendSucc;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }

    /**
     * Stores a message from the given sender; one from another user has arrived, so the message
     * listeners are told of it.
     */
    public TIMMessage saveMessage(TIMMessage msg, String sender, boolean isReaded) {
        add(msg, sender);
        if (isReaded) {
            readSeq = msg.seq;
        }
        if (!msg.isSelf()) {
            TIMManager.getInstance().arrived(msg);
        }
        return msg;
    }

    /** Up to count messages before lastMsg (or the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    /** Marks the messages up to lastMsg (all when null) read. */
    public void setReadMessage(TIMMessage lastMsg, final TIMCallBack cb) {
        readSeq = lastMsg == null ? nextSeq - 1 : Math.max(readSeq, lastMsg.seq);
        if (cb != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess();
                }
            });
        }
    }

    public long getUnreadMessageNum() {
        long unread = 0;
        synchronized (messages) {
            for (TIMMessage message : messages) {
                if (!message.isRead()) {
                    unread++;
                }
            }
        }
        return unread;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    boolean isEmpty() {
        return messages.isEmpty() && draft == null;
    }

    long lastTime() {
        synchronized (messages) {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).timestamp;
        }
    }

    private void add(TIMMessage msg, String sender) {
        synchronized (messages) {
            msg.conversation = this;
            msg.sender = sender;
            msg.status = TIMMessageStatus.SendSucc;
            msg.seq = nextSeq++;
            msg.timestamp = System.currentTimeMillis() / 1000;
            messages.add(msg);
        }
    }
}
