package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.vallenix.android.moment.list.CommunityInfo;
import com.tencent.imsdk.TIMConversationType;

/**
 * Community list item view holder.
 */
class CommunityViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each layout comes from a ViewStub, inflated on first use and then kept. Only one of the two
     * is visible at a time: showing one hides the other.
     */
    private View notJoinedView;
    private View groupItemView;

    private GroupFileFragment groupFragment;
    /**
     * The fragment always gets this one proxy. Only its delegate is swapped on each bind, so
     * callbacks reach the listener that holds the latest CommunityInfo and view.
     */
    private ListenerProxy selectListener = new ListenerProxy();

    private CommunityInfo currentCommunity;
    /**
     * This is the last selection the fragment reported. bindJoinedGroup replays it so a rebind
     * restores the chat summary without waiting for a new callback.
     */
    private GroupFileFragment.FileSelectListener selectedGroup;

    public CommunityViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.moment_community_container, parent, false));
    }

    /**
     * Chooses one of three layouts: not in the community, in the community but not in the IM
     * group, or in both. Null data or a destroyed host activity makes this a no-op.
     */
    public void bind(CommunityInfo c, ResultCallback<CommunityInfo, Boolean> callback) {
        if (c == null || !isAlive()) {
            return;
        }
        if (!c.isHasJoinCommunity()) {
            bindNotJoined(c, callback);
        } else if (!c.isHasJoinIMGroup()) {
            bindNotJoinedGroup(c, callback);
        } else {
            bindJoinedGroup(c, callback);
        }
    }

    private void bindNotJoined(CommunityInfo c, ResultCallback<CommunityInfo, Boolean> callback) {
        // A ViewStub inflates only once. The inflated view is cached so later binds reuse it.
        if (notJoinedView == null) {
            ViewStub stub = itemView.findViewById(R.id.moment_community_not_join);
            notJoinedView = stub.inflate();
        }

        // A recycled holder may still show the group layout from another item.
        if (groupItemView != null) {
            groupItemView.setVisibility(View.GONE);
        }

        ImageView avatar = notJoinedView.findViewById(R.id.avatar);
        GlideLoader.load(avatar)
                .url(c.getIcon())
                .into(avatar);

        View join = notJoinedView.findViewById(R.id.join);
        // The listener captures c, so it is set again on every bind to avoid acting on a previous
        // item.
        join.setOnClickListener(v -> {
            callback.call(c);
            Statistics2.onEventWithId(30040101L);
        });

        TextView title = notJoinedView.findViewById(R.id.title);
        title.setText(c.getName());

        TextView status = notJoinedView.findViewById(R.id.status);
        // For example, 12 posts and 300 users give "12则动态  300人加入".
        status.setText(String.format("%d则动态  %d人加入", c.getPostNum(), c.getUserNum()));
    }

    private void bindNotJoinedGroup(CommunityInfo c, ResultCallback<CommunityInfo, Boolean> callback) {
        showGroupItem(c);

        //加入群入口
        groupItemView.findViewById(R.id.join_group).setVisibility(View.VISIBLE);
        groupItemView.findViewById(R.id.joined_group).setVisibility(View.GONE);

        ImageView avatar = groupItemView.findViewById(R.id.avatar);
        // The group icon is used when present. An empty one falls back to the community icon.
        GlideLoader.load(avatar)
                .url(TextUtils.isEmpty(c.getDefaultIMGroupIcon()) ? c.getIcon() : c.getDefaultIMGroupIcon())
                .into(avatar);

        TextView textAvatar = groupItemView.findViewById(R.id.text_avatar);
        //用来占位，后面有图就不显示
        textAvatar.setVisibility(View.INVISIBLE);

        View join = groupItemView.findViewById(R.id.join);
        join.setOnClickListener(v -> {
            callback.call(c);
            Statistics2.onEventWithId(30040102L);
        });
    }

    private void bindJoinedGroup(CommunityInfo c, ResultCallback<CommunityInfo, Boolean> callback) {
        showGroupItem(c);

        //加入群入口
        groupItemView.findViewById(R.id.join_group).setVisibility(View.GONE);
        groupItemView.findViewById(R.id.joined_group).setVisibility(View.VISIBLE);

        //设置群名称显示
        TextView title = groupItemView.findViewById(R.id.group_title);
        title.setText(c.getJoinedIMGroupName());

        // Replays the cached selection. updateGroupItem ignores it unless its group id matches
        // this community's joined group, so a selection left from another item has no effect.
        updateGroupItem(selectedGroup, c, groupItemView);
        bindGroupItem(c, groupItemView, callback);
    }

    private void showGroupItem(CommunityInfo c) {
        if (groupItemView == null) {
            ViewStub stub = itemView.findViewById(R.id.moment_community_item);
            groupItemView = stub.inflate();
        }

        if (notJoinedView != null) {
            notJoinedView.setVisibility(View.GONE);
        }

        TextView title = groupItemView.findViewById(R.id.title);
        title.setText(c.getName());

        TextView status = groupItemView.findViewById(R.id.status);
        status.setText(String.format("%d则动态  %d人加入", c.getPostNum(), c.getUserNum()));
    }

    private void bindGroupItem(CommunityInfo c, View view, ResultCallback<CommunityInfo, Boolean> callback) {
        //初始化群文件碎片
        if (groupFragment == null || (currentCommunity != null
                && !TextUtils.equals(currentCommunity.getJoinedIMGroupId(), c.getJoinedIMGroupId()))) {
            // The fragment is rebuilt only when there is none or the joined group id has changed.
            // The old one is released first. currentCommunity is not updated while the id stays
            // the same.
            release();
            groupFragment = new GroupFileFragment(c.getJoinedIMGroupId(), selectListener);
            currentCommunity = c;
        }

        // A new listener is built per bind so it captures this bind's c, view and callback.
        FileSelectView fileSelectListener = new FileSelectView() {
            @Override
            public void onSelectionChanged(GroupFileFragment.FileSelectListener selectedGroup) {
                CommunityViewHolder.this.selectedGroup = selectedGroup;
                updateGroupItem(selectedGroup, c, view);
            }

            @Override
            public void onTitleChanged(String title) {
                // A title change carrying this group's id marks the user as out of the IM group.
                // The rebind then switches to the join-group layout.
                if (TextUtils.equals(title, c.getJoinedIMGroupId())) {
                    c.setHasJoinIMGroup(false);
                }
                bind(c, callback);
            }
        };
        selectListener.setDelegate(fileSelectListener);
        groupFragment.setSelectListener(selectListener);

        view.setOnClickListener(v -> {
            // While the group is not ready, the user gets a toast and the group id is passed to
            // ImSessionManager. The chat is not opened.
            if (!GroupManager.getInstance().isReady(c.getJoinedIMGroupId())) {
                ToastUtils.showLong("群聊初始化中，请稍后再试");
                ImSessionManager.getInstance().handleAction(1, c.getJoinedIMGroupId());
            } else {
                // The unread badge is cleared locally before the chat opens. Alpha 0 hides it but
                // keeps its space.
                TextView unreadView = view.findViewById(R.id.unread);
                unreadView.setText(String.valueOf(0));
                unreadView.setAlpha(0f);
                ChatActivity.start(v.getContext(), c.getJoinedIMGroupId(), TIMConversationType.Group);
            }
        });
    }

    /**
     * Does nothing when there is no selection, when the host activity is dead, or when the
     * selection belongs to another group than c's.
     */
    private void updateGroupItem(GroupFileFragment.FileSelectListener fileSelectListener, CommunityInfo c, View view) {
        if (fileSelectListener == null) {
            return;
        }
        if (!isAlive()) {
            return;
        }
        final String groupId = fileSelectListener.getGroupId();
        String iconUrl = fileSelectListener.getIconUrl();
        final CharSequence lastMessage = fileSelectListener.getLastMessage();
        final CharSequence messageTime = fileSelectListener.getMessageTime();
        final long unreadCount = fileSelectListener.getUnreadCount();

        if (c != null && TextUtils.equals(groupId, c.getJoinedIMGroupId())) {
            view.findViewById(R.id.join_group).setVisibility(View.GONE);
            view.findViewById(R.id.joined_group).setVisibility(View.VISIBLE);

            // A non-empty name from the selection wins over the community's name. The member count
            // is appended only when positive, e.g. "Study（25人）".
            String groupName = TextUtils.isEmpty(fileSelectListener.getGroupName())
                    ? c.getJoinedIMGroupName() : fileSelectListener.getGroupName();
            //设置群名称显示
            String groupTitle = fileSelectListener.getMemberCount() > 0
                    ? String.format("%s（%d人）", groupName, fileSelectListener.getMemberCount()) : groupName;

            TextView title = view.findViewById(R.id.group_title);
            title.setText(groupTitle);

            ImageView avatar = view.findViewById(R.id.avatar);
            TextView textAvatar = view.findViewById(R.id.text_avatar);
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = c.getDefaultIMGroupIcon();
            }
            // The text avatar is shown only when neither the selection nor the community supplies
            // an icon.
            if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(c.getDefaultIMGroupIcon())) {
                textAvatar.setVisibility(View.VISIBLE);
                avatar.setVisibility(View.INVISIBLE);
                // Uses the first character of the name, or "群" when the name is blank. The
                // background color is derived from that same text.
                String defaultAvatarText = !StringUtils2.isBlank(groupName) ? String.valueOf(groupName.charAt(0)) : "群";
                textAvatar.setText(defaultAvatarText);
                textAvatar.setBackgroundColor(getAvatarColor(defaultAvatarText));
            } else {
                textAvatar.setVisibility(View.INVISIBLE);
                avatar.setVisibility(View.VISIBLE);
                GlideLoader.load(avatar)
                        .url(iconUrl)
                        .into(avatar);
            }

            TextView lastMessageView = view.findViewById(R.id.last_message);
            lastMessageView.setText(lastMessage);
            TextView messageTimeView = view.findViewById(R.id.message_time);
            messageTimeView.setText(messageTime);
            TextView unreadView = view.findViewById(R.id.unread);
            unreadView.setText(String.valueOf(unreadCount));
            // Zero or negative counts hide the badge through alpha, which keeps the layout stable.
            unreadView.setAlpha(unreadCount <= 0 ? 0f : 1f);
        }
    }

    /**
     * Does nothing when no fragment was created. The reference is kept after release.
     */
    public void release() {
        if (groupFragment != null) {
            groupFragment.release();
        }
    }

    /**
     * Maps the first pinyin letter to the palette: 'A' gives index 0 and 'c' gives 2. Any
     * non-letter uses the last entry. The pinyin must not be empty, or substring throws.
     */
    private int getAvatarColor(String text) {
        String pinyin = PinyinUtils.toPinyin(text);
        String firstChar = pinyin.substring(0, 1);
        int resId;
        if (firstChar.matches("[A-Za-z]")) {
            int index = firstChar.toUpperCase().charAt(0) - 'A';
            resId = GroupMemberAdapter.colors[index];
        } else {
            resId = GroupMemberAdapter.colors[GroupMemberAdapter.colors.length - 1];
        }
        return Utils.getApp().getResources().getColor(resId);
    }

    /**
     * Walks down the ContextWrapper chain to the Activity. Returns false if the chain ends without
     * one. API 17+ checks isDestroyed; older versions check isFinishing.
     */
    private boolean isAlive() {
        Context context = itemView.getContext();
        while (!(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (context != null) {
                    continue;
                }
            }
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? !((Activity) context).isDestroyed()
                : !((Activity) context).isFinishing();
    }

    /**
     * Forwards to the current delegate. Calls that arrive while no delegate is set are dropped.
     */
    static class ListenerProxy implements FileSelectView {
        private FileSelectView delegate;

        private ListenerProxy() {
        }

        private void setDelegate(FileSelectView delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onTitleChanged(String groupId) {
            if (delegate != null) {
                delegate.onTitleChanged(groupId);
            }
        }

        @Override
        public void onSelectionChanged(GroupFileFragment.FileSelectListener selectedGroup) {
            if (delegate != null) {
                delegate.onSelectionChanged(selectedGroup);
            }
        }
    }
}
