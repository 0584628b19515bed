/*
 * Callbacks a chat screen implements so its driving code can push group details, feedbacks,
 * notices, message list changes, send and revoke results, connection state, titles, drafts and
 * loading or empty states into the UI. onMessageError pairs an error code and description with the
 * message that failed.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.ImUserGroupDetail;
import com.vallenix.android.im.timchat.model.Notice;
import com.vallenix.android.im.timchat.model.UserFeedback;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface ChatView {
    void showGroupDetail(ImUserGroupDetail groupDetail);
    void showFeedbacks(List<UserFeedback> feedbacks);
    void showNotice(Notice notice, int session);
    void refreshList();
    void appendMessage(TIMMessage msg);
    void appendMessages(List<TIMMessage> messages);
    void onMessageError(int code, String desc, TIMMessage msg);
    void onMessageRevoked(TIMMessageLocator locator);
    void onSendSuccess();
    void scrollToBottom();
    void onConnected();
    void onDisconnected();
    void showTitle(String title);
    void clearMessages();
    void showNoNetwork();
    void showEmptyView();
    void hideLoading();
    void showDraft(TIMMessageDraft draft);
    void showMemberCount();
};
