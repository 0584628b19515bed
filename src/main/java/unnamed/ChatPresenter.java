/*
 * Drives one chat screen. The constructor fetches the SDK conversation for the peer and type.
 * start() registers this presenter with ImMessageNotifier, then loads the first page of messages
 * and the saved draft, and for groups also the group detail, the latest notice and pending
 * feedback; stop() removes the registration. Results arrive in SDK or request callbacks and go
 * straight to ChatView. The group flags and the unread count are written only by those callbacks,
 * so they stay false or zero until the callbacks run.
 */
package unnamed;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.im.timchat.api.UnreadNoticeInfoApi;
import com.vallenix.android.im.timchat.model.ImUserGroupDetail;
import com.vallenix.android.im.timchat.model.Notice;
import com.vallenix.android.im.timchat.model.UserFeedback;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Runs one chat: its messages and draft through the IM SDK, and for a group the server side of
 * the chat (unread @-me messages, the latest notice, pending leave/advice feedback, opening and
 * closing the group). New messages of this conversation go to the view as they arrive.
 */
public class ChatPresenter implements Observer {
    /**
     * Each loadMessages call asks the SDK for at most this many messages.
     */
    private static final int PAGE_SIZE = 20;

    private ChatView view;
    private FbActivity activity;
    private String identify;
    private TIMConversationType type;
    private TIMConversation conversation;
    /**
     * Set by the screen. While true, arriving messages are still appended, but the conversation is
     * not marked read.
     */
    private boolean paused;
    private boolean groupDetailLoaded;
    private boolean userRegistered;
    private int unreadCount;

    public ChatPresenter(ChatView view, FbActivity activity, String identify, TIMConversationType type) {
        this.view = view;
        this.activity = activity;
        this.identify = identify;
        this.type = type;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void start() {
        ImMessageNotifier.getInstance().addObserver(this);
        loadMessages(null);
        TIMMessageDraft draft = conversation.getDraft();
        if (draft != null) {
            view.showDraft(draft);
        }
        if (type == TIMConversationType.Group) {
            loadGroupDetail();
            loadNotice();
            loadFeedback();
        }
    }

    public void stop() {
        // Without this call the notifier keeps its reference to this presenter and goes on pushing
        // messages to the view.
        ImMessageNotifier.getInstance().deleteObserver(this);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void update(Observable observable, Object data) {
        TIMMessage message = (TIMMessage) data;
        // A null message passes, as notified after a successful send, so the view appends null and
        // the conversation is marked read. Otherwise a message is shown only when its conversation
        // matches both the peer id and the type, so a group and a one-to-one chat with the same id
        // stay apart.
        if (message == null || message.getConversation() != null
                && message.getConversation().getPeer().equals(identify)
                && message.getConversation().getType() == type) {
            view.appendMessage(message);
            if (!paused) {
                markRead();
            }
        }
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onMessageError(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                // Redraws the rows, whose sending state has changed.
                ImMessageNotifier.getInstance().notifyMessage(null);
            }
        });
        // Notified at once, before the SDK answers, so the message shows in its sending state.
        // onSuccess then notifies null to redraw the rows, and onError hands the message to the
        // view.
        ImMessageNotifier.getInstance().notifyMessage(message);
    }

    public void sendOnlineMessage(final TIMMessage message) {
        // Unlike sendMessage, nothing is notified here, so the view is not given the message and
        // success does nothing.
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onMessageError(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
    }

    /** The page of older messages before the given one (the latest when null), newest first. */
    public void loadMessages(TIMMessage last) {
        // Errors are dropped, so a failed load leaves the view unchanged.
        conversation.getMessage(PAGE_SIZE, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.appendMessages(messages);
            }
        });
    }

    public void saveDraft(TIMMessage message) {
        // Null clears the draft. Otherwise each element of the message is copied, in order, into a
        // new draft.
        if (message == null) {
            conversation.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        conversation.setDraft(draft);
    }

    public void markRead() {
        conversation.setReadMessage(null, null);
    }

    /** Unread notices of the group, as last loaded. */
    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isGroupDetailLoaded() {
        return groupDetailLoaded;
    }

    public boolean isUserRegistered() {
        return userRegistered;
    }

    public void loadGroupDetail() {
        new GetUnreadAtMeGroupRequest(identify) {
            @Override
            protected void onSuccess(ImUserGroupDetail detail) {
                super.onSuccess(detail);
                // Set before the view is told, so isGroupDetailLoaded already returns true while
                // showGroupDetail runs.
                groupDetailLoaded = true;
                view.showGroupDetail(detail);
            }
        }.call(activity);
    }

    /** Tells the server the user has the group open. */
    public void loadRegistration() {
        new OpenMessageGroupRequest(identify) {
            @Override
            protected void onSuccess(Boolean result) {
                super.onSuccess(result);
                // A null or false result counts as not registered.
                userRegistered = Boolean.TRUE.equals(result);
            }
        }.call(activity);
    }

    /** Tells the server the user has closed the group. */
    public void loadGroupStatus() {
        if (type == TIMConversationType.Group) {
            // Passes no activity, unlike the other requests, and sends nothing for a one-to-one
            // chat.
            new CloseMessageGroupRequest(identify).call(null);
        }
    }

    private void loadNotice() {
        new UnreadNoticeInfoApi(identify) {
            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                unreadCount = ((UnreadNoticeInfoApi.ApiResult) result).getUnReadCount();
                // The newest notice is fetched only after the unread count has arrived, as page 0
                // with size 1, so showNotice receives the count just loaded. An empty or null list
                // is shown as a null notice.
                new GetNoticesRequest(identify, 0, 1) {
                    @Override
                    protected void onSuccess(List<Notice> notices) {
                        super.onSuccess(notices);
                        view.showNotice(notices == null || notices.isEmpty() ? null : notices.get(0), unreadCount);
                    }
                }.call(activity);
            }
        }.call(activity);
    }

    public void loadFeedback() {
        new GetLeaveAdviceRequest(identify) {
            @Override
            protected void onSuccess(List<UserFeedback> feedbacks) {
                super.onSuccess(feedbacks);
                view.showFeedbacks(feedbacks);
            }
        }.call(activity);
    }

    /** Marks a leave request handled. */
    public void loadMemberInfo(long leaveId) {
        new LeaveFeedbackRequest(leaveId).call(activity);
    }

    /** Marks an advice handled. */
    public void loadMemberRole(long adviceId) {
        new AdviceFeedbackRequest(adviceId).call(activity);
    }

    /** Marks the notice read by the user. */
    public void loadMemberState(long noticeId) {
        new MarkNoticeReadRequest(identify, noticeId).call(activity);
    }

    /** Marks the @-me message with this seq read. */
    public void loadMessagesSince(long seq) {
        new ReadAtMessageRequest(identify, seq).call(activity);
    }

    /** Takes back an own message: the server forgets it as an @-me message, the chat shows it revoked. */
    public void revokeMessage(ChatMessageItem item) {
        TIMMessage message = item.getTimMessage();
        // Only group chats tell the server. The view marks the message revoked by its seq for
        // every chat type.
        if (type == TIMConversationType.Group) {
            new RecallAtMessageRequest(identify, message.getSeq()).call(activity);
        }
        view.onMessageRevoked(new TIMMessageLocator(identify, message.getSeq()));
    }
}
