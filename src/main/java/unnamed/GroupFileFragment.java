/*
 * Tracks one IM group and pushes summaries to a FileSelectView: the group name, the newest message
 * and the unread count. The constructor registers the object as a global message listener.
 * register() fetches the group name and then sends a summary, and each batch of new messages
 * touching the group sends another. Every summary comes from an asynchronous read of the newest
 * message, wrapped in a FileSelectListener value. release() undoes both the listener registration
 * and the view reference.
 */
package unnamed;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Follows one IM group's conversation and tells its listener the group's summary (name, last
 * message, unread count) once registered and again whenever a message arrives in the group.
 */
public class GroupFileFragment implements TIMMessageListener {

    /**
     * Id of the watched group; it is also the peer that onNewMessages compares against.
     */
    private final String groupId;
    private FileSelectView selectListener;
    /**
     * Stays null until register() gets the group details, so summaries sent before then carry a
     * null name.
     */
    private String groupName;

    public GroupFileFragment(String groupId, FileSelectView selectListener) {
        this.groupId = groupId;
        this.selectListener = selectListener;
        // Registering here makes the listener active before any view is registered; release() is
        // the only place that removes it.
        TIMManager.getInstance().addMessageListener(this);
    }

    public void setSelectListener(FileSelectView selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Sets the listener and reports the current summary to it.
     */
    public void register(FileSelectView selectListener) {
        this.selectListener = selectListener;
        // Only one group is asked for, so the name is read from the first entry of the result.
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // Even on failure a summary is sent, with whatever name was stored before (null on
                // the first call).
                update();
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                // The stored name is reused by every later summary, including those triggered by
                // new messages.
                groupName = infos.get(0).getGroupName();
                update();
            }
        });
    }

    public void release() {
        TIMManager.getInstance().removeMessageListener(this);
        selectListener = null;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        // One update per batch is enough, because update() reads the newest message itself; the
        // loop stops at the first message from this group.
        for (TIMMessage message : messages) {
            if (message.getConversation() != null && groupId.equals(message.getConversation().getPeer())) {
                update();
                break;
            }
        }
        // Returns false so the batch is not treated as consumed and other message listeners still
        // receive it.
        return false;
    }

    private void update() {
        final TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        // Asks for a single message with no starting message, which gives the newest one in the
        // group conversation.
        conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            // Errors drop this update, and the view keeps its previous summary.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                // The view may have been cleared by release() while the request was in flight; the
                // result is dropped in that case.
                if (selectListener != null) {
                    // An empty conversation gives a null last message, which the summary turns
                    // into empty text and an empty time.
                    TIMMessage last = messages.isEmpty() ? null : messages.get(0);
                    // The unread count is read when the reply arrives, not when the request was
                    // made.
                    selectListener.onSelectionChanged(new FileSelectListener(groupId, groupName, last, conversation.getUnreadMessageNum()));
                }
            }
        });
    }

    /**
     * The group's summary at one moment.
     */
    public static class FileSelectListener {
        private final String groupId;
        private final String groupName;
        private final TIMMessage lastMessage;
        private final long unreadCount;

        FileSelectListener(String groupId, String groupName, TIMMessage lastMessage, long unreadCount) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.lastMessage = lastMessage;
            this.unreadCount = unreadCount;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getMemberCount() {
            return 0;
        }

        public String getIconUrl() {
            return null;
        }

        public CharSequence getLastMessage() {
            if (lastMessage == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            // Only text elements are joined. Images, files and other elements add nothing, so a
            // message without text gives an empty string.
            for (int i = 0; i < lastMessage.getElementCount(); i++) {
                if (lastMessage.getElement(i) instanceof TIMTextElem) {
                    text.append(((TIMTextElem) lastMessage.getElement(i)).getText());
                }
            }
            return text;
        }

        public CharSequence getMessageTime() {
            // timestamp() is in seconds and Date takes milliseconds, hence the factor of 1000; for
            // example, 1,000,000 s becomes 1,000,000,000 ms. The pattern gives a 24-hour time such
            // as 09:05 in the device's default time zone.
            return lastMessage == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(lastMessage.timestamp() * 1000));
        }

        public long getUnreadCount() {
            return unreadCount;
        }
    }
}
