/*
 * Shows a room's live chat in a list, with a toggle that narrows it to messages from user types 1
 * and 4. addChatMessage sorts each message into two lists, and the list matching the current
 * filter feeds MessageAdapter. A pinned message is shown in a header line through a Handler post.
 * The filter flag reaches other chat fragments by local broadcast. Calls made before
 * onViewsInflated sets ready, or after onDestroy, are dropped, and the host activity must be a
 * VideoActivity.
 */
package com.vallenix.android.module.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.module.video.activity.VideoActivity;
import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.view.MessageItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.R;
import unnamed.StringUtils2;
import unnamed.Statistics2;
import unnamed.ViewListAdapter;

public class ChatFragment extends BaseFragment {

    @BindView(R.id.message_filter_teacher)
    CheckedTextView filterTeacherView;
    @BindView(R.id.message_filter_teacher_area)
    ViewGroup filterTeaherArea;
    @BindView(R.id.video_message_list)
    ListView listView;
    @BindView(R.id.video_new_message_tip)
    View newMessageTipView;

    /**
     * Re-read from the host activity in onCreate and reloadRoom; must be non-null for
     * addChatMessage to accept messages.
     */
    protected RoomInfo room;
    /**
     * Pinned-message header; stays null when a subclass's layout path does not assign it, which
     * makes updateTopMessage return early.
     */
    TextView messageTopView;
    private boolean ready = false;
    private boolean destroyed = false;
    private boolean filterTeacher = false;
    /**
     * Tracks whether the last row is in view; it decides whether new messages trim the lists or
     * show the new-message tip.
     */
    private boolean atBottom = true;
    private MessageAdapter adapter;
    private Message pinnedMessage;
    private Handler handler;
    private List<Message> teacherMessages;
    private List<Message> allMessages;
    private int position;
    private long roomId;
    private BroadcastReceiver filterReceiver;

    public ChatFragment() {
        AppLogger.debug("ChatFragment", "construct ChatFragmentNew");

        teacherMessages = new ArrayList<Message>();
        allMessages = new ArrayList<Message>();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug("ChatFragment", "onCreate");
        if (getArguments() != null) {
            // Without arguments roomId stays 0 until updateRoomInfo supplies one.
            roomId = getArguments().getLong("roomId");
        }

        room = ((VideoActivity) getActivity()).getRoomInfo();
        IntentFilter intentFilter = new IntentFilter("video.chat.filterTeacher");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getActivity());
        // Before the views are ready the receiver only stores the flag, and onStart applies it
        // later. The fragment that sent the broadcast also receives it and reapplies the same
        // value.
        filterReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("video.chat.filterTeacher".equals(intent.getAction())) {
                    filterTeacher = intent.getBooleanExtra("filterTeacher", false);
                    if (!destroyed && ready) {
                        applyThemeIfEnabled(filterTeacher);
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(filterReceiver, intentFilter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug("ChatFragment", "innerCreateView");
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        messageTopView = (TextView) view.findViewById(R.id.message_top);
        return view;
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();

        AppLogger.debug("ChatFragment", "afterViewsInflate");
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        if (messageTopView != null) {
            messageTopView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalHeight) {
                // Example: first visible row 10, 5 rows visible, 15 in total gives 10 + 5 == 15,
                // so at bottom; an empty list also counts, since 0 + 0 == 0.
                atBottom = (firstVisibleItem + visibleItemCount == totalHeight);
                if (atBottom) {
                    newMessageTipView.setVisibility(View.GONE);
                }
            }
        });

        filterTeacherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterTeacher = !filterTeacher;
                filterTeacherView.toggle();
                applyThemeIfEnabled(filterTeacher);

                // 统计次数
                if (filterTeacher) {
                    Statistics2.getInstance().onEvent(getActivity(), "fb_chat_filterTeacher");
                }
                // 通知所有chat fragment
                Intent intent = new Intent("video.chat.filterTeacher");
                intent.putExtra("filterTeacher", filterTeacher);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                        .getInstance(getActivity());
                localBroadcastManager.sendBroadcast(intent);
            }
        });

        newMessageTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToBottom();
            }
        });

        // ready must be true before reloadRoom so the guard in updateTopMessage passes;
        // initHandler must run before any message arrives, since dispatchMessage posts to the
        // handler.
        ready = true;
        initHandler();
        reloadRoom();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the stored flag on each start, covering values that arrived by broadcast while
        // the views were not ready.
        applyThemeIfEnabled(filterTeacher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (filterReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
            filterReceiver = null;
        }
    }

    /**
     * Pinned handling runs first, then every accepted message is stored in allMessages, and also
     * in teacherMessages for user types 1 or 4, whether or not it is shown now.
     */
    public void addChatMessage(Message message) {
        AppLogger.debug("ChatFragment", "onChatMessage");
        if (destroyed || !ready || room == null) {
            return;
        }

        dispatchMessage(message);

        boolean isTeacher = (1 == message.getUserType()
                || 4 == message.getUserType());
        if (isTeacher) {
            teacherMessages.add(message);
        }
        allMessages.add(message);

        // 没有过滤器 || (有过滤器 && 是老师)
        if (!filterTeacher || isTeacher) {
            adapter.addItem(message);
            // Trimming runs only while the user is at the bottom, so rows do not shift under
            // someone reading older messages; otherwise the tip appears and the lists keep
            // growing.
            if (atBottom) {
                trimMessages();
            } else {
                newMessageTipView.setVisibility(View.VISIBLE);
            }
            updateEmptyState();
        }
    }

    /**
     * Each list is cut independently once it passes 600 items, keeping its newest 500; for example
     * 601 items keep indices 101 to 600. The gap of 100 means one copy per 100 messages instead of
     * one per message. The subList is copied into a new ArrayList, and the adapter is refreshed
     * only for the list on display.
     */
    private void trimMessages() {
        if (teacherMessages != null && teacherMessages.size() > 600) {
            teacherMessages = new ArrayList<Message>(teacherMessages.subList(teacherMessages.size() - 500, teacherMessages.size()));

            if (filterTeacher) {
                adapter.replaceItems(teacherMessages);
            }
        }
        if (allMessages != null && allMessages.size() > 600) {
            allMessages = new ArrayList<Message>(allMessages.subList(allMessages.size() - 500, allMessages.size()));

            if (!filterTeacher) {
                adapter.replaceItems(allMessages);
            }
        }
    }

    /**
     * reloadRoom clears all messages and the pinned message, then re-reads room from the activity,
     * so the field ends with the activity's value rather than the argument.
     */
    public void updateRoomInfo(RoomInfo room) {
        AppLogger.debug("ChatFragment", "onRoomInfo");
        if (destroyed || !ready || room == null) {
            return;
        }
        this.room = room;
        roomId = room.getRoomId();
        updateOnlineNumber();
        reloadRoom();
    }

    public void refreshRoomHeader() {
        updateOnlineNumber();
    }

    /**
     * Switches the adapter to teacherMessages when the flag is true and to allMessages otherwise,
     * keeping the checkbox and stored flag in step.
     */
    private void applyThemeIfEnabled(boolean filterTeacher) {
        this.filterTeacher = filterTeacher;
        filterTeacherView.setChecked(filterTeacher);
        if (filterTeacher) {
            adapter.replaceItems(teacherMessages);
        } else {
            adapter.replaceItems(allMessages);
        }
        updateEmptyState();
    }

    /**
     * Ends with notifyDataSetChanged, so each caller that changes adapter data gets its list
     * refresh through here.
     */
    private void updateEmptyState() {
        if (adapter.getDataCount() == 0) {
            showMessage(getString(R.string.chat_not_content_tip), false);
        } else {
            hideEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * With the lists and pinned message cleared first, the empty tip shows and updateTopMessage
     * hides the header.
     */
    protected void reloadRoom() {
        clearMessages();
        updateEmptyState();
        updateTopMessage();
        room = ((VideoActivity) getActivity()).getRoomInfo();
    }

    protected void updateOnlineNumber() {

    }

    /**
     * Returns true only for message type 1, which becomes the pinned message; the header refresh
     * is posted with what 5 rather than run inline.
     */
    private boolean dispatchMessage(Message message) {
        boolean handle = true;
        switch (message.getMessageType()) {
            case 1:
                // 置顶消息
                setPinnedMessage(message);

                handler.sendEmptyMessage(5);
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    private void updateTopMessage() {
        if (destroyed || !ready) {
            return;
        }

        if (messageTopView == null) {
            return;
        }
        // A pinned message counts as the teacher's when its user id equals the room's teacher id;
        // the name then comes from the room, otherwise the assistant role and the message's own
        // nickname are used.
        if (pinnedMessage != null) {
            messageTopView.setVisibility(View.VISIBLE);
            boolean isTeacher = pinnedMessage.getUserId() == room.getTeacherId();
            String roleName = (isTeacher) ? getString(R.string.user_role_teacher) : getString(R.string.user_role_assistant);
            String nickname = (isTeacher) ? room.getTeacherName() : pinnedMessage.getNickname();
            if (StringUtils2.isEmpty(nickname)) {
                // 昵称为空时显示用户 id
                nickname = "" + pinnedMessage.getUserId();
            }

            StringBuilder text = new StringBuilder();
            text.append(String.format(getString(R.string.chat_role), roleName)).append(nickname)
                    .append(getString(R.string.colon_zh))
                    .append(pinnedMessage.getContent());
            messageTopView.setText(text);
            if (isTeacher) {
                messageTopView.setTextColor(getResources().getColor(R.color.yellow_default));
            } else {
                messageTopView.setTextColor(getResources().getColor(R.color.blue_default));
            }
        } else {
            messageTopView.setVisibility(View.GONE);
        }
    }

    private void initHandler() {
        // Uses the looper of the thread that runs onViewsInflated; returning false still lets the
        // Handler's own handleMessage run.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 5:
                        updateTopMessage();
                        break;
                }
                return false;
            }
        });
    }

    private void clearMessages() {
        teacherMessages.clear();
        allMessages.clear();
        setPinnedMessage(null);
        adapter.clearItems();
    }

    /**
     * Every change, including clearing to null, is passed on to the host VideoActivity.
     */
    private void setPinnedMessage(Message message) {
        pinnedMessage = message;
        ((VideoActivity) getActivity()).handleEngineMessage(pinnedMessage);
    }

    public void scrollToBottom() {
        listView.setSelection(listView.getCount() - 1);
        newMessageTipView.setVisibility(View.GONE);
    }


    /**
     * Each row is a MessageItemView tied to the host VideoActivity and bound to its message by
     * position.
     */
    public class MessageAdapter extends ViewListAdapter<Message> {

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View view, ViewGroup parent) {
            return new MessageItemView((VideoActivity) getActivity());
        }

        @Override
        protected void bindItemView(int position, View view) {
            ((MessageItemView) view).bindMessage(getItem(position));
        }

        @Override
        protected int getItemViewId() {
            return R.id.adapter_message;
        }

        /**
         * Disabled rows make the list neither clickable nor selectable.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
    }

}
