/*
 * Callbacks a conversation list screen implements to receive new messages, group cache and
 * read-state updates, group summaries, the conversation list itself, and empty or error states
 * carrying an error description.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.ImUserGroupSummary;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface ConversationView {
    void onNewMessage(TIMMessage msg);
    void onGroupCacheUpdated(TIMGroupCacheInfo info);
    void onMessageRead(TIMMessageLocator locator);
    void showGroupSummaries(List<ImUserGroupSummary> summaries);
    void showConversations(List<TIMConversation> conversations);
    void hideConversations();
    void showEmptyConversations();
    void showError(String errorDesc);
};
