/*
 * Shows the user's chat conversations, or in forward mode lets the user pick a conversation to
 * forward a pending message to. The mode comes from the "type" intent extra. One list backs the
 * adapter and holds message conversations, a friend-request entry and a group-pendency entry.
 * Callbacks from the conversation manager, the group presenter and broadcasts all edit this list,
 * then sort and redraw it. A separate set of peers records groups with an unread message that
 * calls the current user. That set sets the at-me mark on entries and is cleared when a
 * conversation is read. In forward mode a tap stores the target in a static field, which the
 * nested dialog reads before it forwards the message.
 */
package com.vallenix.android.im.timchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.im.timchat.model.CalledMember;
import com.vallenix.android.im.timchat.model.CustomData;
import com.vallenix.android.im.timchat.model.CustomMessage;
import com.vallenix.android.im.timchat.model.ImUserGroupSummary;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.UserManager2;
import unnamed.R;
import unnamed.BroadcastRegistry;
import unnamed.ChatConversation;
import unnamed.ChatNotifier;
import unnamed.ConversationAdapter;
import unnamed.ConversationManager;
import unnamed.ConversationView;
import unnamed.FriendRequestItem;
import unnamed.FriendRequestView;
import unnamed.GroupManagerPresenter;
import unnamed.GroupPendencyItem;
import unnamed.GroupPendencyView;
import unnamed.MessageSpanBuilder;
import unnamed.GsonUtils;
import unnamed.ImForwarder;
import unnamed.ChatMessageItem;
import unnamed.MessageFactory;
import unnamed.MessageItem;
import unnamed.PendingNotifier;

public class ConversationListActivity extends BaseActivity implements ConversationView, FriendRequestView, GroupPendencyView {

    /**
     * Mode codes read from the "type" extra. A missing extra yields TYPE_NONE, and the screen
     * closes at once.
     */
    public static int TYPE_NONE = -1;
    public static int TYPE_CONVERSATION = 0;

    public static int TYPE_FORWARD = 1;

    private ConversationAdapter conversationAdapter;
    private ListView listView;
    private TitleBar titleBar;
    private ConversationManager conversationManager;
    private PendingNotifier pendingNotifier;
    private FriendRequestItem friendRequestEntry;
    private GroupPendencyItem groupPendencyEntry;
    private GroupManagerPresenter groupSummaryLoader;
    private int conversationType;

    /**
     * Static because ForwardMessageDialog is a static nested class and cannot reach instance
     * fields. It is set on a forward-mode tap, before the dialog is shown.
     */
    private static MessageItem forwardTarget;

    /**
     * Peers of group conversations with an unread message that calls this user or all members.
     * Entries whose peer is listed get the at-me mark.
     */
    private ArrayList<String> atMePeers = new ArrayList<>();
    /**
     * The list the adapter draws. It is sorted with Collections.sort after each change, so every
     * ChatConversation kept here must be Comparable with the others.
     */
    private List<ChatConversation> conversations = new LinkedList<>();
    /**
     * Rebuilt by showConversations from the peers of C2C and group conversations.
     */
    private List<String> conversationPeers;

    public ConversationListActivity() {
        this.conversationType = TYPE_CONVERSATION;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        
        conversationType = getIntent().getIntExtra("type", TYPE_NONE);
        if (conversationType == TYPE_NONE)  {
            finish();
        } else {

            titleBar = (TitleBar) findViewById(R.id.title_bar);

            if (conversationType == TYPE_CONVERSATION) {
                titleBar.setTitle(getString(R.string.home_conversation_tab));
            } else if (conversationType == TYPE_FORWARD) {
                titleBar.setTitle(getString(R.string.chat_forward_to));
                titleBar.setRightText(getString(R.string.cancel));
                titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
                    @Override
                    public void onRightClick() {
                        finish();
                    }
                });

            }

            listView = (ListView) findViewById(R.id.list);
            conversationAdapter = new ConversationAdapter(this, R.layout.item_conversation, conversations);
            listView.setAdapter(conversationAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // In conversation mode the tapped entry opens itself, and a tap on the
                        // group-pendency entry also refetches pendencies. In forward mode only
                        // message conversations are accepted, and any other row shows a toast.
                        if (conversationType == TYPE_CONVERSATION) {
                            (conversations.get(position)).open(ConversationListActivity.this);
                            if (conversations.get(position) instanceof GroupPendencyItem) {
                                groupSummaryLoader.fetchLatestPendency();
                            }
                    } else if (conversationType == TYPE_FORWARD && conversations.get(position) instanceof MessageItem) {
                            forwardTarget = ((MessageItem) conversations.get(position));
                            mContextDelegate.showDialog(ForwardMessageDialog.class);
                    } else {
                            Toast.makeText(QalService.context, "无法转发", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Created before loadConversations, so it is already in place when showConversations
            // calls fetchLatestPendency on it.
            groupSummaryLoader = new GroupManagerPresenter(this);
            conversationManager =
                    new ConversationManager(this, conversationPeers);
            conversationManager.loadConversations();
            registerForContextMenu(listView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sorts and redraws on every return to the screen, and dismisses the chat notification.
        hideConversations();
        ChatNotifier.getInstance().cancelNotification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (conversationManager != null) {
            conversationManager.release();
        }
    }

    @Override
    public void showConversations(List<TIMConversation> conversations0) {
        // Rebuilds the list from scratch. The clear also drops the friend-request and pendency
        // entries; onFriendRequest and showPendency add them back through their contains checks.
        conversations.clear();
        conversationPeers = new ArrayList<>();
        for (TIMConversation timConversation : conversations0) {
            switch (timConversation.getType()) {
                case C2C:
                case Group:
                    // C2C and Group conversations become entries. After its last statement the
                    // Group case falls through into the System case's break, so System
                    // conversations are skipped.
                    MessageItem entry = new MessageItem(timConversation);
                    if (atMePeers.contains(entry.getConversation().getPeer())) {
                        entry.setAtMe(true);
                    }
                    conversations.add(entry);
                    conversationPeers.add(timConversation.getPeer());
                case System:
                    break;
            }
        }
        if (pendingNotifier != null) pendingNotifier.refresh();
        groupSummaryLoader.fetchLatestPendency();
    }

    @Override
    public void onMessageRead(TIMMessageLocator locator) {
        // After a 2000 ms delay, clears every at-me peer and reloads all conversations, so the
        // marks are rebuilt from fresh data. The Handler posts to the looper of the thread that
        // called this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                atMePeers.clear();
                conversationManager.loadConversations();
            }
        }, 2000);
    }

    @Override
    public void onNewMessage(final TIMMessage message) {

        // A null message only triggers a redraw.
        if (message == null) {
            conversationAdapter.notifyDataSetChanged();
            return;
        }

        // System-conversation messages do not touch the list; they only refresh group pendencies.
        if (message.getConversation().getType() == TIMConversationType.System) {
            groupSummaryLoader.fetchLatestPendency();
        } else {

            ChatMessageItem unifromMsg = MessageFactory.getMessage(message);
            if (unifromMsg instanceof CustomMessage) {
                // Custom messages leave the list unchanged.
                return;
            }
            MessageItem entry = new MessageItem(message.getConversation());
            // Looks for an existing entry equal to one built for this message's conversation. If
            // one is found, that object is reused and taken out of the list, so it is added back
            // once with its state kept and then sorted into place.
            Iterator<ChatConversation> it = conversations.iterator();
            while (it.hasNext()) {
                ChatConversation conversation = it.next();
                if (entry.equals(conversation)) {
                    entry = (MessageItem) conversation;
                    it.remove();
                    break;
                }
            }



            ChatMessageItem uniformMsg = MessageFactory.getMessage(message);

            entry.setMessage(uniformMsg);
            // Scans for a mention only when the conversation is a group, the message is unread and
            // not revoked, and the peer is not already marked.
            if (entry.getType() == TIMConversationType.Group && !new TIMMessageExt(message).isRead() && message.status() != TIMMessageStatus.HasRevoked && !atMePeers.contains(entry.getConversation().getPeer())) {
                if (uniformMsg instanceof MessageSpanBuilder) {
                    for (int i = 0; i < uniformMsg.getTimMessage().getElementCount(); ++i) {
                        if (uniformMsg.getTimMessage().getElement(i).getType() == TIMElemType.Custom) {
                            TIMCustomElem elem = (TIMCustomElem) uniformMsg.getTimMessage().getElement(i);
                            // Parses each custom element's bytes as JSON CustomData. new
                            // String(bytes) decodes them with the platform default charset.
                            CustomData customData = GsonUtils.getGson().fromJson(new String(elem.getData()), new TypeToken<CustomData>() {}.getType());
                            // type 0 carries a called member
                            if (customData != null && customData.getType() == 0) {
                                CalledMember calledMember = customData.getCalledMember();
                                // A mention counts when the called member's id equals the current
                                // user id turned into a string, or equals the fixed all-member id.
                                if (calledMember.getId().equals(String.valueOf(UserManager2.getInstance().getUserId())) || calledMember.getId().equals("call.all.member.id")) {
                                    atMePeers.add(entry.getConversation().getPeer());
                                }
                            }
                        }
                    }
                }
            }
            // Recomputed for every incoming message, so an entry reused from the list keeps its
            // mark when its peer is still recorded.
            entry.setAtMe(atMePeers.contains(entry.getConversation().getPeer()));
            conversations.add(entry);
            // Sorted here, and sorted again by hideConversations, which also redraws the list.
            Collections.sort(conversations);

            hideConversations();
        }
    }

    @Override
    public void showEmptyConversations() {
        if (pendingNotifier != null) pendingNotifier.refresh();
    }

    @Override
    public void showError(String peer) {
        Iterator<ChatConversation> it = conversations.iterator();
        while (it.hasNext()) {
            ChatConversation conversation = it.next();
            // Removes only the first entry whose conversation id equals the failing peer. Entries
            // with a null id are skipped.
            if (conversation.getConversationId() != null && conversation.getConversationId().equals(peer)) {
                it.remove();
                conversationAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onGroupCacheUpdated(TIMGroupCacheInfo cacheInfo) {
        for (ChatConversation conversation : conversations) {
            // Redraws only when the updated group is in the list; the list itself is not changed.
            if (conversation.getConversationId() != null && conversation.getConversationId().equals(cacheInfo.getGroupInfo().getGroupId())) {
                conversationAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void hideConversations() {
        // Every method that changes the list ends here so that the order and the view stay in
        // step.
        Collections.sort(conversations);
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFriendRequest(TIMFriendFutureItem item, long pendingFriends) {
        // Keeps a single friend-request entry. It is created on the first call and updated
        // afterwards, and it is added again if showConversations cleared it. Its unread count
        // becomes the pending-friend total.
        if (friendRequestEntry == null) {
            friendRequestEntry = new FriendRequestItem(item);
            conversations.add(friendRequestEntry);
        } else {
            friendRequestEntry.setFriendFutureItem(item);
            if (!conversations.contains(friendRequestEntry)) conversations.add(friendRequestEntry);
        }
        friendRequestEntry.setUnreadCount(pendingFriends);
        Collections.sort(conversations);
        hideConversations();
    }

    @Override
    public void showFriendRequests(List<TIMFriendFutureItem> requests) {
        if (pendingNotifier != null) pendingNotifier.refresh();
    }

    @Override
    public void showPendency(TIMGroupPendencyItem item, long unread) {
        // Same pattern for the single group-pendency entry, with its unread count set from the
        // callback.
        if (groupPendencyEntry == null) {
            groupPendencyEntry = new GroupPendencyItem(item);
            conversations.add(groupPendencyEntry);
        } else {
            groupPendencyEntry.setPendencyItem(item);
            if (!conversations.contains(groupPendencyEntry)) conversations.add(groupPendencyEntry);
        }
        groupPendencyEntry.setUnreadCount(unread);
        Collections.sort(conversations);
        hideConversations();
    }

    @Override
    public void showPendencies(List<TIMGroupPendencyItem> list) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Only message-conversation rows get the delete item, with item id 1; other rows open an
        // empty menu.
        ChatConversation entry = conversations.get(info.position);
        if (entry instanceof MessageItem) {
            menu.add(0, 1, 0, getString(R.string.conversation_del));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        MessageItem entry = (MessageItem) conversations.get(menuInfo.position);
        switch (item.getItemId()) {
            case 1:
                // The row leaves the list only after the manager reports that the conversation was
                // removed.
                if (entry != null && conversationManager.removeConversation(entry.getType(), entry.getConversationId())) {
                    conversations.remove(entry);
                    conversationAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds the conversation-read action to the receivers registered by the base class.
        return super.onCreateBroadcastConfig().addReceiver("action.conversation.read", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // When a conversation is read, its peer loses the at-me mark in the set and on every
        // matching entry. Other actions go to the base class.
        if (intent.getAction().equals("action.conversation.read")) {
            String id = intent.getStringExtra("key.read.conversation.id");
            if (atMePeers.contains(id)) {
                atMePeers.remove(id);
                for (ChatConversation temp : conversations) {
                    if (temp instanceof MessageItem && ((MessageItem) temp).getConversation().getPeer().equals(id)) {
                        ((MessageItem) temp).setAtMe(false);
                    }
                }
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void showGroupSummaries(List<ImUserGroupSummary> list) {
        // Records each group with an unread at-me count above zero. It adds without checking for
        // duplicates and does not redraw.
        for (ImUserGroupSummary summary : list) {
            if (summary.getUnreadAtMeMessageCount() > 0) {
                atMePeers.add(summary.getGroupId());
            }
        }
    }

    /**
     * Confirmation dialog for a forward. Its title shows the last message of forwardTarget, so
     * that field must be set before the dialog opens. Confirming forwards the pending message to
     * the target's conversation and closes the hosting activity.
     */
    public static class ForwardMessageDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getCancelLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getSendLabel();
        }

        @Override
        protected String getTitle() {
            return "发送给：\n\n" + forwardTarget.getLastMessage();
        }

        protected String getSendLabel() {
            return "发送";
        }

        protected String getCancelLabel() {
            return "取消";
        }

        @Override
        protected void onPositiveButtonClick() {
            ImForwarder.getInstance().forwardPendingMessage(getActivity(), forwardTarget.getConversation());
            getActivity().finish();
        }
    }
}
