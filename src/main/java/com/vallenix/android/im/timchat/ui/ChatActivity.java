/*
 * Runs one chat screen for either a one-to-one (C2C) or a group conversation, acting as the
 * ChatView that a ChatPresenter feeds with loaded, incoming, revoked and failed messages. Incoming
 * TIMMessages are wrapped by MessageFactory into ChatMessageItems and kept in the messages list
 * that backs ChatAdapter. Outgoing content starts in ChatInput callbacks or in picker, camera,
 * preview and member screens whose results come back through onActivityResult, keyed by request
 * code, before being handed to chatPresenter.sendMessage. For groups, own role, silence deadline,
 * unread @-mentions, pending feedback dialogs and the unconfirmed notice are fetched from the IM
 * SDK or the presenter and shown in the input state and overlay views. onCreate builds the
 * presenter and calls start; onPause saves the draft and marks the chat read; onDestroy stops the
 * presenter.
 */
package com.vallenix.android.im.timchat.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.im.timchat.model.CustomData;
import com.vallenix.android.im.timchat.model.CustomMessage;
import com.vallenix.android.im.timchat.model.ImMessage;
import com.vallenix.android.im.timchat.model.ImUserGroupDetail;
import com.vallenix.android.im.timchat.model.Notice;
import com.vallenix.android.im.timchat.model.UserFeedback;
import com.vallenix.android.im.timchat.ui.customview.AtMeMessageDialog;
import com.vallenix.android.im.timchat.ui.customview.HandleUserAdviceDialog;
import com.vallenix.android.im.timchat.ui.customview.HandleUserLeaveDialog;
import com.vallenix.android.im.timchat.ui.span.CalledMemberSpan;
import com.vallenix.android.im.timchat.utils.FileUtil;
import com.vallenix.android.im.ui.ChatInput;
import com.vallenix.android.im.ui.ListPickerDialog;
import com.vallenix.android.im.ui.VoiceSendingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.DialogCanceledIntent;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.ConversationManager;
import unnamed.ChatPresenter;
import unnamed.ChatView;
import unnamed.ChatAdapter;
import unnamed.DurationOptions;
import unnamed.ImSessionManager;
import unnamed.FileMessage;
import unnamed.FriendInfo;
import unnamed.FriendManager;
import unnamed.GroupManager;
import unnamed.CustomElemMessage;
import unnamed.GroupCacheItem;
import unnamed.GroupTipsMessage;
import unnamed.ImageMessage;
import unnamed.MessageFactory;
import unnamed.MessageCache;
import unnamed.MessageSpanBuilder;
import unnamed.UserManager2;
import unnamed.VideoMessage;
import unnamed.AudioMessage;
import unnamed.ImForwarder;
import unnamed.AudioPlayer;
import unnamed.LinkFormatter;
import unnamed.VoiceRecorder;
import unnamed.TimeFormatter;
import unnamed.GsonUtils;
import unnamed.ArrayUtil;
import unnamed.CollectionUtil;
import unnamed.StringUtils2;
import unnamed.ChatMessageItem;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements ChatView {
    /**
     * Same list instance handed to messageAdapter below, so changes here reach the screen only
     * after notifyDataSetChanged; older pages are inserted at index 0 and new messages appended at
     * the end, so index 0 is the oldest loaded item.
     */
    private List<ChatMessageItem> messages = new ArrayList<>();
    private ChatAdapter messageAdapter;
    private ListView messageList;
    private ChatInput chatInput;
    /**
     * Own role in this group, set by the self-info callback in onCreate; it stays NotMember in C2C
     * chats and until that callback arrives, and openNoticeList turns it into a manager flag.
     */
    private TIMGroupMemberRoleType selfRole = TIMGroupMemberRoleType.NotMember;
    /**
     * Peer user id in a C2C chat or group id in a group chat, read from the "identify" extra and
     * used as the SDK key for every lookup.
     */
    private String identify;
    /**
     * Unread messages that mention this user, from showGroupDetail; entries leave the list when
     * scrolled to, tapped in the label, or revoked, and updateAtMeView shows what remains.
     */
    private List<ImMessage> unreadAtMeMessages;
    /**
     * Feedback queue from showFeedbacks; showNextUserFeedback shows the head entry in a dialog and
     * removes it.
     */
    private List<UserFeedback> userFeedbacks;
    //聊天类型
    private TIMConversationType conversationType;
    //录音提示
    private VoiceSendingView voiceSendingView;
    /**
     * Records voice clips between onConnected and onDisconnected or refreshList; its isRecording
     * flag keeps a stop or cancel from acting twice.
     */
    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    private TitleBar titleBar;

    private TextView confirmButton;
    private TextView noticeTitle;
    private TextView moreNotice;
    private TextView noticeContent;
    private TextView noticeInfo;
    private ViewGroup noticeContainer;

    private ViewGroup calledLabelContainer;
    private TextView unreadCalledMsgNum;

    //当前聊天configs
    private String contentType;
    /**
     * File URI the camera writes into; set in scrollToBottom and read when request 100 returns,
     * because the image goes to this URI rather than into the result intent.
     */
    private Uri photoUri;
    private ChatPresenter chatPresenter;
    private String groupNameCard;

    /**
     * Whether the title bar offers the silence toggle in a C2C chat; it arrives through the
     * intent, and the avatar-click handler recomputes it before passing it on to the next private
     * chat.
     */
    private boolean enableSetQuiet = false;
    /**
     * Whether the C2C peer is currently silenced in fromGroupIdentify; decides whether the toggle
     * lifts silence or asks for a duration.
     */
    private boolean isSetQuiet = false;
    /**
     * Own silence state as last applied by applySilence; comparing it with the new state makes the
     * tip text change only when the state flips.
     */
    private boolean silenced = false;
    /**
     * Cached result of isFilterEnabled; while true only owner and admin messages are shown, and
     * onResume compares it with the stored preference to spot a change made on another screen.
     */
    private boolean filterEnabled = false;
    /**
     * Member id and display name for the next @-mention; set by avatar long-click, the member
     * picker or the @-me dialog, consumed by insertAtMention and cleared after each text send.
     */
    private String callId;
    private String callName;
    //群管理员专用，禁言用
    private TIMGroupManagerExt.ModifyMemberInfoParam modifyMemberParam;

    /**
     * Group the C2C chat was opened from; updateQuietButton silences or unsilences the peer in
     * this group.
     */
    private String fromGroupIdentify;
    private String fromGroupName;
    /**
     * C2C title kept so resetTitleRunnable can restore it after the typing hint replaces it.
     */
    private String chatTitleText;

    /**
     * Main-thread handler used to schedule and cancel resetTitleRunnable.
     */
    private Handler handler = new Handler();
    //是否未处于底端
    private boolean notAtBottom = false;
    /**
     * The @-me message last opened from the label; the dialog's button reads its sender to insert
     * a reply mention.
     */
    private ImMessage currentAtMeMessage = null;

    /**
     * Opens a plain chat with no origin group and the silence toggle off.
     */
    public static void start(Context context, String identify, TIMConversationType chatType) {
        start(context, identify, chatType, null, null, false, false);
    }

    public static void start(Context context, String identify, TIMConversationType chatType,
                             String fromGroupIdentify, String fromGroupName,
                             boolean enableSetQuiet, boolean isSetQuiet) {
        // Builds the same intent as createIntent, so every extra onCreate reads is always set.
        Intent intent = createIntent(context, identify, chatType, fromGroupIdentify, fromGroupName, enableSetQuiet, isSetQuiet);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, String identify, TIMConversationType chatType) {
        return createIntent(context, identify, chatType, null, null, false, false);
    }

    /**
     * Packs the target, its conversation type and the optional origin-group and silence flags
     * under the keys onCreate reads back.
     */
    public static Intent createIntent(Context context, String identify, TIMConversationType chatType,
                                      String fromGroupIdentify, String fromGroupName,
                                      boolean enableSetQuiet, boolean isSetQuiet) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", chatType);
        intent.putExtra("fromGroupIdentify", fromGroupIdentify);
        intent.putExtra("fromGroupName", fromGroupName);
        intent.putExtra("enableSetQuiet", enableSetQuiet);
        intent.putExtra("isSetQuiet", isSetQuiet);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, since there is no caller task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Keeps the keyboard closed on entry; ChatInput opens it when the user taps the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        identify = getIntent().getStringExtra("identify");
        conversationType = (TIMConversationType) getIntent().getSerializableExtra("type");

        // Returning here leaves chatPresenter null, which is why onDestroy checks it before use.
        if (conversationType == TIMConversationType.Group && !GroupManager.getInstance().isJoined(identify)) {
            UiUtils.showToast("你已退出群");
            finish();
            return;
        }

        fromGroupIdentify = getIntent().getStringExtra("fromGroupIdentify");
        fromGroupName = getIntent().getStringExtra("fromGroupName");
        enableSetQuiet = getIntent().getBooleanExtra("enableSetQuiet", false);
        isSetQuiet = getIntent().getBooleanExtra("isSetQuiet", false);
        // Must run after identify and conversationType are set, because the preference key and the
        // group-only check use both.
        filterEnabled = isFilterEnabled();

        chatPresenter = new ChatPresenter(this, this, identify, conversationType);

        // Stores the origin group name per peer so that a later open of the same C2C chat without
        // the extra still gets the subtitle, read back in the C2C branch below.
        if (!StringUtils2.isBlank(fromGroupName)) {
            getSharedPreferences("data", MODE_PRIVATE).edit().putString(getPeerKey(chatPresenter.getConversation().getPeer()), fromGroupName).apply();
        }

        chatInput = (ChatInput) findViewById(R.id.input_panel);
        chatInput.setChatView(this);

        // Avatar taps in a group open a private chat only after a fresh self-info lookup confirms
        // own role; long-press inserts an @-mention of the tapped member.
        messageAdapter = new ChatAdapter(this, R.layout.item_message, messages, new ChatAdapter.MemberAvatarListener() {
            @Override
            public void onAvatarClick(final TIMGroupMemberInfo member) {
                if (conversationType == TIMConversationType.Group) {
                    //查询设置的禁言群成员是否超越当前登录用户等级
                    TIMGroupManagerExt.getInstance().getSelfInfo(identify, new TIMValueCallBack() {
                        @Override
                        public void onSuccess(final Object result) {
                            handleSelfInfo((TIMGroupSelfInfo) result);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // A failed lookup turns the toggle off for the chat that would have
                            // opened; no chat is opened.
                            enableSetQuiet = false;
                            Toast.makeText(ChatActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        public void handleSelfInfo(final TIMGroupSelfInfo selfInfo) {
                            // Rules depend on the app id: under 100 a Normal member may open chats
                            // only with self, admins or the owner, and managers get the toggle
                            // only when they outrank the target; under 101 only managers may open
                            // chats and always get the toggle. Any other id opens nothing.
                            switch (ImSessionManager.getInstance().getSdkAppId()) {
                                case 100:
                                    if (selfInfo.getRole().equals(TIMGroupMemberRoleType.Normal)) {
                                        enableSetQuiet = false;
                                        if (member.getUser().equals(String.valueOf(UserManager2.getInstance().getUserId()))
                                                || member.getRole().equals(TIMGroupMemberRoleType.Admin)
                                                || member.getRole().equals(TIMGroupMemberRoleType.Owner)) {
                                            privateChat(member);
                                        } else {
                                            Toast.makeText(ChatActivity.this, "普通用户仅能与管理员私聊", Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (selfInfo.getRole().equals(TIMGroupMemberRoleType.Admin)
                                            || selfInfo.getRole().equals(TIMGroupMemberRoleType.Owner)) {
                                        // Example: an Owner tapping an Admin gets true, an Admin
                                        // tapping another Admin gets false, yet the chat opens in
                                        // both cases.
                                        enableSetQuiet = isRoleHigher(selfInfo.getRole(), member);
                                        privateChat(member);
                                    } else {
                                        enableSetQuiet = false;
                                        Toast.makeText(ChatActivity.this, getString(R.string.illegal_operation), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 101:
                                    if (selfInfo.getRole().equals(TIMGroupMemberRoleType.Admin)
                                            || selfInfo.getRole().equals(TIMGroupMemberRoleType.Owner)) {
                                        enableSetQuiet = true;
                                        privateChat(member);
                                    } else {
                                        enableSetQuiet = false;
                                        Toast.makeText(ChatActivity.this, getString(R.string.illegal_operation), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onAvatarLongClick(TIMGroupMemberInfo member) {
                if (conversationType == TIMConversationType.Group) {
                    // The name card is the mention text; insertAtMention(true) prefixes the "@"
                    // itself because none was typed.
                    callId = member.getUser();
                    callName = member.getNameCard();
                    insertAtMention(true);
                }
            }
        });
        messageList = (ListView) findViewById(R.id.list);
        messageList.setAdapter(messageAdapter);

        // Normal transcript mode scrolls to new items only when the last item is already visible,
        // matching the notAtBottom checks further down.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any touch on the list collapses the input panels; returning false lets
                        // the list still scroll and handle clicks.
                        chatInput.setInputMode(ChatInput.InputMode.NONE);
                        break;
                }
                return false;
            }
        });
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last first-visible position from onScroll, kept so onScrollStateChanged knows
            // whether scrolling stopped at the top.
            private int firstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int newState) {
                if (newState == SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    // Stopping at the top requests the page before the oldest loaded message, or
                    // passes null when nothing is loaded yet.
                    chatPresenter.loadMessages(messages.size() > 0 ? messages.get(0).getTimMessage(): null);
                }
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
                // Example: first 10, 8 visible, 20 total gives 18 < 20, so notAtBottom is true and
                // the presenter is paused.
                notAtBottom = firstVisibleItem + visibleItemCount < totalItemCount;
                chatPresenter.setPaused(notAtBottom);
                this.firstVisibleItem = firstVisibleItem;
                // Guards the getItem call below against positions outside the adapter, which can
                // appear while the list is empty or being refreshed.
                if (firstVisibleItem >= 0
                        && firstVisibleItem < messageAdapter.getCount()
                        && totalItemCount > 0
                        && messageAdapter.getCount() > 0) {
                    if (!CollectionUtil.isEmpty(unreadAtMeMessages)) {
                        // Sequence number of the top visible message; an unread @-me whose id
                        // equals it counts as seen.
                        long lastSeq = messageAdapter.getItem(firstVisibleItem).getTimMessage().getSeq();
                        for (ImMessage atMeMessage : unreadAtMeMessages) {
                            if (atMeMessage.getId() == lastSeq) {
                                unreadAtMeMessages.remove(atMeMessage);
                                updateAtMeView();
                                chatPresenter.loadMessagesSince(lastSeq);
                                // Stops after the first match, which also ends iteration right
                                // after the list was modified.
                                break;
                            }
                        }
                    }
                }
            }
        });

        registerForContextMenu(messageList);

        titleBar = (TitleBar) findViewById(R.id.chat_title);

        switch (conversationType) {
            case C2C:
                // A name from the intent wins; otherwise the one stored by peer key from an
                // earlier visit is used.
                if (!StringUtils2.isBlank(fromGroupName)) {
                    titleBar.setSubTitle(String.format("来自\"%s\"", fromGroupName));
                } else {
                    fromGroupName = getSharedPreferences("data", MODE_PRIVATE).getString(getPeerKey(chatPresenter.getConversation().getPeer()), null);
                    if (!StringUtils2.isBlank(fromGroupName)) {
                        titleBar.setSubTitle(String.format("来自\"%s\"", fromGroupName));
                    }
                }
                // C2C chats always allow text and never voice.
                chatInput.setInputEnabled(true);
                chatInput.setVoiceEnabled(false);
                // Title source: own nickname when chatting with oneself, friend display name for
                // friends, otherwise the cached profile nickname; the peer id is the fallback
                // whenever the profile is missing.
                if (String.valueOf(UserManager2.getInstance().getUserId()).equals(identify)) {
                    TIMUserProfile userProfile = UserManager2.getInstance().getProfile();
                    titleBar.setTitle(chatTitleText = userProfile == null ? identify : userProfile.getNickName());
                } else if (FriendManager.getInstance().isFriend(identify)) {
                    FriendInfo friendInfo = FriendManager.getInstance().getFriend(identify);
                    titleBar.setTitle(chatTitleText = friendInfo == null ? identify : friendInfo.getDisplayName());
                } else {
                    TIMUserProfile userProfile = MessageCache.getInstance().getProfile(identify);
                    titleBar.setTitle(chatTitleText = userProfile == null ? identify : userProfile.getNickName());
                }
                // Runs after the title is set so the toggle text and listener replace the default
                // right button only when enableSetQuiet is true.
                updateQuietButton();
                break;
            case Group:
                // Reads the group's "ContentType" custom field as a string; stays null when the
                // group is not in the "Public" cache, and later checks treat null as not "5".
                GroupCacheItem groupCacheItem = GroupManager.getInstance().getGroup("Public", identify);
                if (groupCacheItem != null) {
                    contentType = new String(groupCacheItem.getGroupInfo().getCustom().get("ContentType"));
                }
                if ("5".equals(contentType)) {
                    Statistics2.getInstance().onEvent(self(), "30040201");
                }
                // Own group state decides input rights: text only for owner and admin, voice
                // additionally only when contentType is known and not "5"; a failed lookup
                // disables both.
                TIMGroupManagerExt.getInstance().getSelfInfo(identify, new TIMValueCallBack() {
                    @Override
                    public void onSuccess(final Object result) {
                        handleSelfInfo((TIMGroupSelfInfo) result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        enableSetQuiet = false;
                        chatInput.setInputEnabled(false);
                        chatInput.setVoiceEnabled(false);
                    }

                    public void handleSelfInfo(final TIMGroupSelfInfo selfInfo) {
                        // False means silence state is applied to the input only, with no tip
                        // appended to the list.
                        applySilence(selfInfo, false, null);
                        groupNameCard = selfInfo.getNameCard();
                        chatInput.setGroupInfo(identify, groupNameCard);
                        selfRole = selfInfo.getRole();
                        boolean isAdminRole = selfRole.equals(TIMGroupMemberRoleType.Admin) ||
                                selfRole.equals(TIMGroupMemberRoleType.Owner);
                        chatInput.setInputEnabled(isAdminRole);
                        chatInput.setVoiceEnabled(contentType != null && !contentType.equals("5") && isAdminRole);
                    }
                });
                titleBar.setRightImage(R.drawable.btn_group);
                titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(ChatActivity.this, GroupProfileActivity.class);
                        intent.putExtra("identify", identify);
                        intent.putExtra("unreadNoticeCount", chatPresenter.getUnreadCount());
                        // Request 700 returns the possibly renamed group; onActivityResult copies
                        // it into the title.
                        startActivityForResult(intent, 700);
                    }
                });
                titleBar.setTitle(GroupManager.getInstance().getGroupName(identify));
                break;
            default:
                break;
        }
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);
        noticeContainer = (ViewGroup) findViewById(R.id.notice_container);
        noticeTitle = (TextView) findViewById(R.id.notice_title);
        moreNotice = (TextView) findViewById(R.id.more_notice);
        noticeContent = (TextView) findViewById(R.id.notice_content);
        // Lets a long notice scroll inside its own text view instead of growing the overlay.
        noticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        noticeInfo = (TextView) findViewById(R.id.notice_info);
        confirmButton = (TextView) findViewById(R.id.confirm);

        calledLabelContainer = (ViewGroup) findViewById(R.id.called_label_contaiber);
        unreadCalledMsgNum = (TextView) findViewById(R.id.unread_called_msg_num);
        // Called only after every view above is bound, so presenter callbacks into showNotice or
        // showGroupDetail find their views.
        chatPresenter.start();
        if (conversationType == TIMConversationType.Group) {
            // The @ key opens the member picker with request 600; its result inserts the chosen
            // name without a second "@".
            chatInput.setDelegate(new ChatInput.Delegate() {
                @Override
                public void onAtRequested() {
                    Intent intent = new Intent(ChatActivity.this, GroupMemberActivity.class);
                    intent.putExtra("id", identify);
                    intent.putExtra("type", "");
                    intent.putExtra("isNeedSetChosenResult", true);
                    startActivityForResult(intent, 600);
                }
            });
        }

        List<String> permissions = new ArrayList<>();
        //android 6.0以上需要动态申请部分权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() > 0) {
                // Request code 0 is the one onRequestPermissionsResult checks.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }
        }
    }

    /**
     * Example: peer "u1" gives "key.from.group.conversation.peer_u1".
     */
    private String getPeerKey(String peer) {
        return "key.from.group.conversation.peer_" + peer;
    }

    /**
     * Owner 等级高于 Admin
     * Admin 等级高于 Normal
     */
    private boolean isRoleHigher(TIMGroupMemberRoleType selfRole, TIMGroupMemberInfo groupMemberInfo) {
        // Owner outranks anyone but another Owner; Admin outranks only Normal. Examples: Owner vs
        // Admin is true, Admin vs Admin is false, Admin vs Owner is false.
        if (selfRole == TIMGroupMemberRoleType.Owner
                && groupMemberInfo.getRole() != TIMGroupMemberRoleType.Owner) {
            return true;
        }
        if (selfRole == TIMGroupMemberRoleType.Admin
                && groupMemberInfo.getRole() == TIMGroupMemberRoleType.Normal) {
            return true;
        }
        return false;
    }

    private void privateChat(TIMGroupMemberInfo groupMemberInfo) {
        // Opens a C2C chat with this group as origin; the new screen's isSetQuiet starts from
        // whether the member is silenced right now.
        ChatActivity.start(ChatActivity.this, groupMemberInfo.getUser(), TIMConversationType.C2C, identify,
                GroupManager.getInstance().getGroupName(identify), enableSetQuiet, isSilenced(groupMemberInfo));
    }

    private boolean isSilenced(TIMGroupMemberInfo groupMemberInfo) {
        // Silence seconds is an epoch-second deadline, 0 meaning none. Example: deadline 1,000,600
        // and now 1,000,000 gives true; a deadline already passed gives false.
        return groupMemberInfo != null
                    && groupMemberInfo.getSilenceSeconds() != 0
                    && groupMemberInfo.getSilenceSeconds() > Calendar.getInstance().getTimeInMillis()/1000;
    }

    @Override
    public void clearMessages() {
        // Closes the screen instead of emptying the list.
        finish();
    }

    private void refreshSilenceState(final TIMMessage msg) {
        // Re-reads own silence after a member-info tip about this user; errors are ignored, so on
        // failure no tip is appended.
        TIMGroupManagerExt.getInstance().getSelfInfo(identify, new TIMValueCallBack() {
            @Override
            public void onSuccess(final Object result) {
                handleSelfInfo((TIMGroupSelfInfo) result);
            }
            @Override
            public void onError(int code, String msg) {

            }

            public void handleSelfInfo(final TIMGroupSelfInfo selfInfo) {
                applySilence(selfInfo, true, msg);
            }
        });
    }

    private void applySilence(TIMGroupSelfInfo selfInfo, boolean appendMessage, TIMMessage msg) {
        // Same deadline rule as isSilenced, applied to own info.
        if (selfInfo.getSilenceSeconds() != 0 && selfInfo.getSilenceSeconds() > Calendar.getInstance().getTimeInMillis()/1000) {
            // Example: deadline 1,000,600 and now 1,000,002 leaves 598 seconds.
            long leftSeconds = selfInfo.getSilenceSeconds() - Calendar.getInstance().getTimeInMillis()/1000;

            GroupTipsMessage msgItem = new GroupTipsMessage(msg, R.color.white, R.drawable.btn_round_heavy_gray);
            // Adds two seconds before formatting, so 598 seconds is formatted from 600,000 ms.
            String silenceInfo = TimeFormatter.formatDuration((leftSeconds + 2) * 1000);
            // Tips are appended only for live changes from refreshSilenceState, never for the
            // initial state read in onCreate.
            if (appendMessage && msg != null) {
                // Text is set only on the change from free to silenced; a repeat notice keeps the
                // item's default text.
                if (!silenced) {
                    msgItem.setTipText(String.format("你被禁言%s", silenceInfo));
                }
                messages.add(msgItem);
                messageAdapter.notifyDataSetChanged();
                if (!notAtBottom) {
                    messageList.setSelection(messageAdapter.getCount() - 1);
                }
            }

            silenced = true;
            // Passes the remaining seconds so ChatInput can block sending for that period with
            // this label.
            chatInput.setSilenceInfo(String.format("禁言中，约%s后解禁", silenceInfo), leftSeconds);

        } else {
            if (appendMessage && msg != null) {
                GroupTipsMessage msgItem = new GroupTipsMessage(msg, R.color.white, R.drawable.btn_round_heavy_gray);
                // Text is set only when this user was silenced before; otherwise the item keeps
                // its default text.
                if (silenced) {
                    msgItem.setTipText("你被解除禁言");
                }
                messages.add(msgItem);
                messageAdapter.notifyDataSetChanged();
                if (!notAtBottom) {
                    messageList.setSelection(messageAdapter.getCount() - 1);
                }
            }

            silenced = false;
            // Null and 0 clear the silence block in ChatInput.
            chatInput.setSilenceInfo(null, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Denial of the first requested permission closes the screen.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 设置禁言按钮，群管理员专用
     */
    private void updateQuietButton() {
        // Only C2C chats opened with the toggle allowed show it; otherwise the default right
        // button stays.
        if (!enableSetQuiet) {
            return;
        }
        updateQuietTitle();
        // Targets the peer, identify, inside the origin group.
        modifyMemberParam = new TIMGroupManagerExt.ModifyMemberInfoParam(fromGroupIdentify, identify);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                if (isSetQuiet) {
                    // Silence 0 lifts the silence.
                    modifyMemberParam.setSilence(0);
                    TIMGroupManagerExt.getInstance().modifyMemberInfo(modifyMemberParam, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Toast.makeText(ChatActivity.this, getString(R.string.group_member_cancel_quiet_err), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess() {
                            Toast.makeText(ChatActivity.this, getString(R.string.group_member_quiet_cancel_succ), Toast.LENGTH_SHORT).show();
                            isSetQuiet = false;
                            updateQuietTitle();
                            updateQuietButton();
                        }
                    });
                } else {
                    // Picker labels and durations are index-aligned, so the tapped row picks the
                    // duration sent to the SDK.
                    new ListPickerDialog().show(DurationOptions.durationLabels, getSupportFragmentManager(), (dialogInterface, which) -> {
                        // durationLabels and durations are index-aligned, so `which` picks the matching
                        // duration.
                        modifyMemberParam.setSilence(DurationOptions.durations[which]);
                        TIMGroupManagerExt.getInstance().modifyMemberInfo(modifyMemberParam, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                Toast.makeText(ChatActivity.this, getString(R.string.group_member_quiet_err), Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onSuccess() {
                                Toast.makeText(ChatActivity.this, getString(R.string.group_member_quiet_succ), Toast.LENGTH_SHORT).show();
                                // Re-running updateQuietButton after a success rebuilds the
                                // parameter and listener, so the next tap takes the other branch.
                                isSetQuiet = true;
                                updateQuietTitle();
                                updateQuietButton();
                            }
                        });
                    });
                }
            }
        });
    }

    private void updateQuietTitle() {
        // Right-button text follows isSetQuiet so it names the action the next tap performs.
        if (isSetQuiet) {
            titleBar.setRightText(getString(R.string.group_member_quiet_cancel));
        } else {
            titleBar.setRightText(getString(R.string.group_member_set_quiet));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Non-empty input is converted to a message and saved as the draft; empty input saves
        // null, which showDraft never receives back as text.
        if (chatInput.getText().length() > 0) {
            MessageSpanBuilder spanBuilder = new MessageSpanBuilder(chatInput.getText());
            chatPresenter.saveDraft(spanBuilder.getTimMessage());
        } else {
            chatPresenter.saveDraft(null);
        }
        if (!notAtBottom) {
            // The conversation list is refreshed only when the user left the chat at the bottom.
            ConversationManager.getInstance().onRefresh();
        }
        // Marks read on every pause, so messages counted as unread are only those that arrive
        // while the screen is away.
        chatPresenter.markRead();
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        if (chatPresenter != null) {
            // Group status is requested before stop, while the presenter is still running.
            chatPresenter.loadGroupStatus();
            chatPresenter.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter preference may be changed on another screen; a change clears the list and
        // reloads it from the start under the new filter.
        if (filterEnabled != isFilterEnabled()) {
            filterEnabled = isFilterEnabled();
            showEmptyView();
            chatPresenter.loadMessages(null);
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers the three actions handled in onBroadcast on top of the base activity's
        // receivers.
        return super.onCreateBroadcastConfig().addReceiver("network.status.change", this)
                .addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver("DIALOG_CANCELED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if (intent.getAction().equals("network.status.change")) {
            boolean isNetworkAvailable = intent.getBooleanExtra("network_status", false);
            if (isNetworkAvailable) {
                // On reconnect, the group detail loads first; registration is retried only when
                // the detail is already there.
                if (!chatPresenter.isGroupDetailLoaded()) {
                    chatPresenter.loadGroupDetail();
                } else if (!chatPresenter.isUserRegistered()) {
                    chatPresenter.loadRegistration();
                }
            }
        } else if(intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent i = new DialogButtonClickIntent(intent);
            if (i.isShownBy(this, AtMeMessageDialog.class)) {
                // The @-me dialog's button replies by mentioning the sender of the message it
                // showed.
                callId = currentAtMeMessage.getSender().getIdentifier();
                callName = currentAtMeMessage.getSender().getNameCard();
                insertAtMention(true);
            } else if (i.isShownBy(this, HandleUserLeaveDialog.class) || i.isShownBy(this, HandleUserAdviceDialog.class)) {
                // Feedback type 0 loads member info and type 1 loads member role for the
                // feedback's id; other types do nothing.
                UserFeedback userFeedback = i.getArgs().getParcelable("key.user.feedback");
                if (userFeedback != null) {
                    switch (userFeedback.getType()) {
                        case 0:
                            chatPresenter.loadMemberInfo(userFeedback.getId());
                            // The next feedback dialog is shown 200 ms later, after the current
                            // one has closed.
                            new Handler().postDelayed(this::showNextUserFeedback, 200);
                            break;
                        case 1:
                            chatPresenter.loadMemberRole(userFeedback.getId());
                            new Handler().postDelayed(this::showNextUserFeedback, 200);
                            break;
                    }
                }
            }
        } else if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogCanceledIntent i = new DialogCanceledIntent(intent);
            if (i.isShownBy(this, HandleUserLeaveDialog.class) || i.isShownBy(this, HandleUserAdviceDialog.class)) {
                // A dismissed feedback dialog also moves on to the next queued one.
                new Handler().postDelayed(this::showNextUserFeedback, 200);
            }
        }
    }

    @Override
    public void appendMessage(TIMMessage timMessage) {
        if (timMessage == null) {
            // Null only refreshes the list, for items whose state changed in place.
            messageAdapter.notifyDataSetChanged();
        } else {
            ChatMessageItem msgItem = MessageFactory.create(timMessage);
            if (msgItem != null) {
                if (msgItem instanceof GroupTipsMessage) {
                    //处理群成员被禁言事件
                    TIMGroupTipsElem elem = (TIMGroupTipsElem) timMessage.getElement(0);
                    for (Map.Entry<String, TIMGroupMemberInfo> info : elem.getChangedGroupMemberInfo().entrySet()) {
                        // A member-info change that names this user goes to refreshSilenceState,
                        // which appends its own tip item; the return keeps this generic item from
                        // being added as well.
                        if (elem.getTipsType() == TIMGroupTipsType.ModifyMemberInfo &&
                                info.getValue().getUser().equals(String.valueOf(UserManager2.getInstance().getUserId()))) {
                            refreshSilenceState(timMessage);
                            return;
                        }
                    }
                } else if (msgItem instanceof CustomElemMessage && msgItem.getTimMessage().getElement(0) instanceof TIMCustomElem) {
                    TIMCustomElem customElem = (TIMCustomElem) timMessage.getElement(0);
                    Gson gson = GsonUtils.getGson();
                    // Custom payloads are parsed as JSON into CustomData; type 1 with a broadcast
                    // status of 0 makes the presenter reload the feedback queue.
                    CustomData customData = gson.fromJson(new String(customElem.getData()),
                            new TypeToken<CustomData>() {}.getType());
                    if (customData != null
                            &&  customData.getType() == 1
                            && customData.getBroadcastData() != null
                            && customData.getBroadcastData().getData() != null
                            && customData.getBroadcastData().getData().getStatus() == 0) {
                        chatPresenter.loadFeedback();
                    }
                }
                if (msgItem instanceof CustomMessage) {
                    CustomMessage.Type type = ((CustomMessage) msgItem).getType();
                    switch (type) {
                        // A typing signal replaces the title for 3000 ms; removing the pending
                        // reset first restarts the timer on every new signal.
                        case TYPING:
                            TitleBar titleBar = (TitleBar)findViewById(R.id.chat_title);
                            titleBar.setTitle(getString(R.string.chat_typing));
                            handler.removeCallbacks(resetTitleRunnable);
                            handler.postDelayed(resetTitleRunnable, 3000);
                            break;
                        default:
                            break;
                    }
                } else {
                    // With the filter on, messages from anyone but owner or admin are dropped.
                    if (filterEnabled && !isManagerMessage(msgItem)) {
                        return;
                    }
                    // Each new item binds to the last shown message to decide its relative
                    // timestamp; the first item gets none.
                    if (messages.size() == 0) {
                        msgItem.bindPrevious((TIMMessage) null);
                    } else {
                        msgItem.bindPrevious(messages.get(messages.size() - 1).getTimMessage());
                    }
                    messages.add(msgItem);
                    messageAdapter.notifyDataSetChanged();
                    // Auto-scrolls only when the user was already at the bottom, so reading
                    // history is not interrupted.
                    if (!notAtBottom) {
                        messageList.setSelection(messageAdapter.getCount() - 1);
                    }
                }
            }
        }
    }

    @Override
    public void appendMessages(List<TIMMessage> message) {
        // Counts kept items so the viewport can stay on the message that was on top before the
        // page was prepended.
        int size = 0;
        for (int i = 0; i < message.size(); i++) {
            ChatMessageItem item = MessageFactory.create(message.get(i));
            // The filter runs before the deleted and type checks, so filtered messages are skipped
            // before any other test.
            if (filterEnabled && item != null && !isManagerMessage(item)) {
                continue;
            }
            if (item != null && message.get(i).status() != TIMMessageStatus.HasDeleted) {
                if (item instanceof CustomMessage) {
                    // Typing signals and invalid custom messages are never inserted from history.
                    if (((CustomMessage) item).getType() == CustomMessage.Type.TYPING) {
                        continue;
                    } else if (((CustomMessage) item).getType() == CustomMessage.Type.INVALID) {
                        continue;
                    }
                }
                size++;
                //保证第一条无相对时间戳
                if (i != message.size() - 1) {
                    item.bindPrevious(message.get(i + 1));
                    messages.add(0, item);
                } else {
                    item.bindPrevious((TIMMessage) null);
                    messages.add(0, item);
                }
            }
        }
        messageAdapter.notifyDataSetChanged();
        // Example: 5 kept items push the former top message to index 5, and selecting 5 keeps it
        // in view.
        messageList.setSelection(size);
    }

    private void sendReadBroadcast() {
        // Tells other screens in the process, by id, that this conversation has no unread
        // @-mentions left.
        Intent intent = new Intent("action.conversation.read");
                intent.putExtra("key.read.conversation.id", identify);
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication().getBaseContext()).sendBroadcast(intent);
    }

    private void updateAtMeView() {
        // An empty list hides the label and sends the read broadcast.
        if (CollectionUtil.isEmpty(unreadAtMeMessages)) {
            calledLabelContainer.setVisibility(View.GONE);
            sendReadBroadcast();
        } else {
            calledLabelContainer.setVisibility(View.VISIBLE);
            unreadCalledMsgNum.setText(String.valueOf(unreadAtMeMessages.size()));
        }

    }

    @Override
    public void showGroupDetail(ImUserGroupDetail groupDetail) {
        chatPresenter.loadRegistration();
        // Registration is requested on every group detail; the unread @-me list from the detail
        // replaces the local one.
        unreadAtMeMessages = groupDetail.getUnreadAtMeMessages();
        if (ArrayUtil.isEmpty(unreadAtMeMessages)) {
            sendReadBroadcast();
        } else {
            updateAtMeView();
            calledLabelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CollectionUtil.isEmpty(unreadAtMeMessages)) {
                        Bundle args = new Bundle();
                        // The element is cast to Parcelable to travel in the dialog's arguments.
                        args.putParcelable("key_im_message", (Parcelable) unreadAtMeMessages.get(0));
                        mContextDelegate.showDialog(AtMeMessageDialog.class, args);
                        currentAtMeMessage = unreadAtMeMessages.get(0);
                        // Shows the oldest unread mention, loads messages from its id, removes it
                        // and updates the count, so each tap steps to the next.
                        chatPresenter.loadMessagesSince(currentAtMeMessage.getId());
                        unreadAtMeMessages.remove(0);
                        updateAtMeView();
                    }
                }
            });
        }
    }

    @Override
    public void showFeedbacks(List<UserFeedback> userFeedbacks) {
        // The list replaces any pending queue; showing starts at once with the head entry.
        this.userFeedbacks = userFeedbacks;
        showNextUserFeedback();
    }

    public void showNextUserFeedback() {
        if (!CollectionUtil.isEmpty(userFeedbacks)) {
            Bundle args = new Bundle();
            args.putParcelable("key.user.feedback", userFeedbacks.get(0));
            // Type 0 uses the leave dialog and type 1 the advice dialog; any other type leaves the
            // list unchanged and shows nothing.
            switch (userFeedbacks.get(0).getType()) {
                case 0:
                    mContextDelegate.showDialog(HandleUserLeaveDialog.class, args);
                    userFeedbacks.remove(0);
                    break;
                case 1:
                    mContextDelegate.showDialog(HandleUserAdviceDialog.class, args);
                    userFeedbacks.remove(0);
                    break;
            }
        }
    }

    private boolean isFilterEnabled() {
        SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
        // Always false outside groups; otherwise reads the key "isFilter_<userId>_<groupId>", e.g.
        // user 7 in group g1 reads "isFilter_7_g1".
        if (conversationType != TIMConversationType.Group
                || !preferences.getBoolean("isFilter_" + String.valueOf(UserManager2.getInstance().getUserId()) + "_" + identify, false)) {
            return false;
        }
        return true;
    }

    private boolean isManagerMessage(ChatMessageItem item) {
        // A message without a group member profile counts as not from a manager and is filtered
        // out.
        if (item.getTimMessage().getSenderGroupMemberProfile() != null) {
            TIMGroupMemberRoleType roleType = item.getTimMessage().getSenderGroupMemberProfile().getRole();
            if (roleType == TIMGroupMemberRoleType.Owner || roleType == TIMGroupMemberRoleType.Admin) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
        for (ChatMessageItem item : messages) {
            // Every loaded item matching the locator triggers a refresh, since the item redraws
            // its revoked state.
            if (new TIMMessageExt(item.getTimMessage()).checkEquals(locator)) {
                messageAdapter.notifyDataSetChanged();
                // A revoked message that was also an unread @-mention is taken off the label
                // count; an empty list stands in when none are loaded.
                for (ImMessage atMeMessage : unreadAtMeMessages != null ? unreadAtMeMessages : new ArrayList<ImMessage>()) {
                    if (item.getTimMessage().getSeq() == atMeMessage.getId()) {
                        unreadAtMeMessages.remove(atMeMessage);
                        updateAtMeView();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showEmptyView() {
        // Only clears the backing list; the caller reloads right after.
        messages.clear();
    }

    @Override
    public void onMessageError(int errCode, String desc, TIMMessage timMessage) {
        // Failed messages are matched by unique id, not by object identity.
        long uniqueId = timMessage.getMsgUniqueId();
        for (ChatMessageItem item : messages) {
            if (item.getTimMessage().getMsgUniqueId() == uniqueId) {
                switch (errCode) {
                    // Only error 80001 sets an error text on the item; other codes leave it as it
                    // is.
                    case 80001:
                        item.setErrorText(getString(R.string.chat_content_bad));
                        messageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    //从相册选择图片
    @Override
    public void hideLoading() {
        // Opens the gallery with request 200: GET_CONTENT for images before API 19, the MediaStore
        // picker from 19 on.
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 200);
    }

    //拍照
    @Override
    public void scrollToBottom() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Runs only when a camera app exists; result 100 reads the image from photoUri.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (file != null) {
                // When no temp file can be made, photoUri keeps its previous value.
                photoUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 100);
        }
    }

    //发送输入框中的文本
    @Override
    public void onSendSuccess() {
        // Sends the input as a message built from its spans, then clears it and the pending
        // mention.
        MessageSpanBuilder spanBuilder = new MessageSpanBuilder(chatInput.getText());
        chatPresenter.sendMessage(spanBuilder.getTimMessage());
        chatInput.setText("");
        callName = null;
        callId = null;
    }

    //选择文件
    @Override
    public void showNoNetwork() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type may be picked; request 300 leads to sendFile and its size limit.
        intent.setType("*/*");
        startActivityForResult(intent, 300);
    }

    //开始录音
    @Override
    public void onConnected() {
        // Shows the recording overlay before the recorder starts.
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.startAnimation();
        voiceRecorder.start();
    }

    //结束录音并发送
    @Override
    public void onDisconnected() {
        // Does nothing when refreshList already cancelled the recording.
        if (voiceRecorder.isRecording()) {
            voiceSendingView.stopAnimation();
            voiceSendingView.setVisibility(View.GONE);
            voiceRecorder.stop();
            // Recordings whose duration is below 1 or above 300 are rejected with a toast and not
            // sent.
            if (voiceRecorder.getDuration() < 1) {
                Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
            } else if (voiceRecorder.getDuration() > 300) {
                Toast.makeText(this, getResources().getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show();
            } else {
                ChatMessageItem item = new AudioMessage(voiceRecorder.getDuration(), voiceRecorder.getPath());
                chatPresenter.sendMessage(item.getTimMessage());
            }
        }
    }

    //发送视频
    @Override
    public void showTitle(String title) {
        // Sends a video message built from the given path string.
        ChatMessageItem item = new VideoMessage(title);
        chatPresenter.sendMessage(item.getTimMessage());
    }

    //取消录音
    @Override
    public void refreshList() {
        // Stops and hides the recording without sending it.
        if (voiceRecorder.isRecording()) {
            voiceSendingView.stopAnimation();
            voiceSendingView.setVisibility(View.GONE);
            voiceRecorder.stop();
            UiUtils.showToast(this, "已取消发送");
        }
    }

    //发送正在输入状态
    @Override
    public void showMemberCount() {
        // Typing signals are sent only in C2C chats, as online messages, and the peer's
        // appendMessage turns them into the title hint.
        if (conversationType == TIMConversationType.C2C) {
            ChatMessageItem item = new CustomMessage(CustomMessage.Type.TYPING);
            chatPresenter.sendOnlineMessage(item.getTimMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends the draft's elements, rebuilt as spans, to whatever text is already in the
        // input.
        chatInput.getText().append(MessageSpanBuilder.buildSpans(draft.getElems(), this, conversationType, null, false, false, 1.3f, 0));
    }

    private Runnable resetTitleRunnable = new Runnable() {
        @Override
        public void run() {
            // Puts back the C2C title saved in onCreate.
            TitleBar titleBar = (TitleBar)findViewById(R.id.chat_title);
            titleBar.setTitle(chatTitleText);
        }
    };

    /**
     * 创建长按选项，如复制、删除、转发消息等
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The menu position indexes messages directly, since the adapter shows that list.
        ChatMessageItem item = messages.get(info.position);
        // Copy is offered only for text span items.
        if (item instanceof MessageSpanBuilder) {
            menu.add(0, 1, 0, getString(R.string.chat_copy));
        }
        menu.add(0, 2, 0, getString(R.string.chat_forward));
        // A failed message gets resend; otherwise one's own message gets recall. Delete is always
        // offered, save only for images and files.
        if (item.isSendFailed()) {
            menu.add(0, 5, 0, getString(R.string.chat_resend));
        } else if (item.getTimMessage().isSelf()) {
            menu.add(0, 3, 0, getString(R.string.chat_pullback));
        }
        menu.add(0, 4, 0, getString(R.string.chat_del));
        if (item instanceof ImageMessage || item instanceof FileMessage) {
            menu.add(0, 6, 0, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo contextMenuInfo =
                (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        ChatMessageItem item = messages.get(contextMenuInfo.position);
        switch (menuItem.getItemId()) {
            case 1:
                ClipboardManager cmb = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("", item.getCopyText()));
                UiUtils.showToast(this, "已复制");
                break;
            case 2:
                ImForwarder.getInstance().savePendingMessage(this, item.getTimMessage());
                break;
            case 5:
                // The failed item is removed and its message sent again.
                messages.remove(item);
                chatPresenter.sendMessage(item.getTimMessage());
                break;
            case 3:
                chatPresenter.revokeMessage(item);
                break;
            case 4:
                // Deletes the stored message, then removes the item at the menu position and
                // refreshes.
                item.delete();
                messages.remove(contextMenuInfo.position);
                messageAdapter.notifyDataSetChanged();
                break;
            case 6:
                item.saveFile();
                break;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * 展示未确认的群公告
     */
    @Override
    public void showNotice(Notice notice, int unreadCount) {
        // Notices are shown only in group chats whose contentType is not "5".
        if (notice != null && conversationType == TIMConversationType.Group && !"5".equals(contentType)) {
            SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
            // Key "notice_<userId>_<groupId>" holds the id of the last confirmed notice; the
            // overlay appears only when the current id differs.
            if (!sharedPreferences.getString("notice_" + String.valueOf(UserManager2.getInstance().getUserId()) + "_" + identify, "")
                    .equals(String.valueOf(notice.getId()))) {
                noticeContainer.setVisibility(View.VISIBLE);
                // The unread label and yellow colour are set only when more than one notice is
                // pending, counting from 1.
                if (unreadCount > 0) {
                    noticeTitle.setText(getString(R.string.unread_notice));
                    moreNotice.setText(String.format("%d条未读公告 >", unreadCount));
                    moreNotice.setTextColor(getResources().getColor(R.color.yellow_default));
                }
                moreNotice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The notice list needs a display name; without a group name card it falls
                        // back to the nickname, or the user id when that is blank.
                        if (!StringUtils2.isBlank(groupNameCard)) {
                            openNoticeList(unreadCount);
                        } else {
                            TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack() {
                                @Override
                                public void onSuccess(final Object result) {
                                    handleProfile((TIMUserProfile) result);
                                }
                                @Override
                                public void onError(int code, String msg) {

                                }

                                public void handleProfile(final TIMUserProfile userProfile) {
                                    if (!StringUtils2.isBlank(userProfile.getNickName())) {
                                        groupNameCard = userProfile.getNickName();
                                    } else {
                                        groupNameCard = userProfile.getIdentifier();
                                    }
                                    openNoticeList(unreadCount);
                                }
                            });
                        }
                    }
                });
                // Links in the notice text are made clickable after it is set.
                noticeContent.setText(notice.getContent());
                LinkFormatter.linkify(noticeContent);
                noticeInfo.setText(notice.getEditor() + "  " + TimeFormatter.formatDateDot(notice.getUpdatedTime()));
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming stores this notice id so the overlay stays hidden for it,
                        // reports the confirmation to the presenter, and hides the overlay.
                        sharedPreferences.edit().putString("notice_" +
                                String.valueOf(UserManager2.getInstance().getUserId()) + "_" + identify, String.valueOf(notice.getId()))
                                .apply();
                        chatPresenter.loadMemberState(notice.getId());
                        noticeContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                noticeContainer.setVisibility(View.GONE);
            }
        } else {
            noticeContainer.setVisibility(View.GONE);
        }
    }

    private void openNoticeList(int unreadCount) {
        // Passes a manager flag, true for owner or admin, to the notice list.
        NoticeListActivity.start(
                ChatActivity.this, identify,
                selfRole == TIMGroupMemberRoleType.Owner
                        || selfRole == TIMGroupMemberRoleType.Admin,
                groupNameCard,
                unreadCount
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100 camera, 200 gallery, 300 file, 400 image preview, 500 video, 600
        // member picker, 700 group profile.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (photoUri != null) {
                    String path = photoUri.getPath();
                    // Camera and gallery images both go through the preview screen with request
                    // 400 before sending.
                    sendImage(path);
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String path = FileUtil.getPathFromUri(this, data.getData());
                    sendImage(path);
                }
            }
        } else if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                String path = FileUtil.getPathFromUri(this, data.getData());
                sendFile(path);
            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                // The preview returns the path and whether to send the original image.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    // 10 * 1024 * 1024 is 10,485,760 bytes; larger images are rejected, and empty
                    // or missing files get the not-exist toast.
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        ChatMessageItem item = new ImageMessage(path, isOri);
                        chatPresenter.sendMessage(item.getTimMessage());
                    }
                } else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 500) {
            if (resultCode == RESULT_OK) {
                String videpPath = data.getStringExtra("videoPath");
                String coverPath = data.getStringExtra("coverPath");
                // Missing duration defaults to 0.
                long duration = data.getLongExtra("duration", 0);
                ChatMessageItem item = new VideoMessage(videpPath, coverPath, duration);
                chatPresenter.sendMessage(item.getTimMessage());
            }
        } else if (requestCode == 600) {
            if (resultCode == Activity.RESULT_OK) {
                callId = data.getStringExtra("callId");
                callName = data.getStringExtra("callName");
                // False because the @ was already typed before the picker opened.
                insertAtMention(false);
            }
        } else if (requestCode == 700) {
            if (resultCode == Activity.RESULT_OK && conversationType == TIMConversationType.Group) {
                // Puts the name returned by the group profile screen into the title.
                titleBar.setTitle(data.getStringExtra("result.group.name"));
            }
        }
    }

    private void insertAtMention(boolean isCallNumber) {
        // Example: text "hi @" with the cursor at 4 and callName "Ann": passing false inserts
        // "Ann" and moves the cursor to 7; passing true inserts "@Ann" instead.
        chatInput.getText().insert(chatInput.getCursor(), isCallNumber ? "@" + callName : callName);
        final CalledMemberSpan span = new CalledMemberSpan(getResources().getColor(R.color.blue_default_transparent), "@" + callName + " ", callId);
        // The span covers the name plus the one character before it, which is the "@"; in the
        // example it runs from 3 to 7 and carries callId as the mention target.
        chatInput.getText().setSpan(span, chatInput.getCursor() - callName.length() - 1, chatInput.getCursor(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The trailing space is added after the span, which is exclusive at both ends, so later
        // typing does not join the mention.
        chatInput.getText().insert(chatInput.getCursor(), " ");
    }

    private void sendImage(String path) {
        if (path != null) {
            // Images are never sent directly from here; the preview screen decides quality and
            // returns through request 400.
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("path", path);
            startActivityForResult(intent, 400);
        }
    }

    private void sendFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                // 28 * 1024 * 1024 is 29,360,128 bytes; larger files are rejected, and a null path
                // does nothing.
                if (file.length() > 28 * 1024 * 1024) {
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                } else {
                    ChatMessageItem item = new FileMessage(path);
                    chatPresenter.sendMessage(item.getTimMessage());
                }
            } else {
                Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
