package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the conversation list: name, last message preview, time and unread count.
 */
public class ConversationAdapter extends ArrayAdapter<ChatConversation> {
    private int resourceId;

    public ConversationAdapter(Context context, int resource, List<ChatConversation> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, null);
        ChatConversation item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.last_message)).setText(item instanceof MessageItem
                ? MessagePreviewFormatter.buildPreviewText(getContext(), item) : item.getAvatarUrl());
        ((TextView) view.findViewById(R.id.message_time)).setText(TimeFormatter.formatChatTime(item.getLastMessageTime()));
        long unread = item instanceof MessageItem ? ((MessageItem) item).getUnreadNum()
                : item instanceof FriendRequestItem ? ((FriendRequestItem) item).getUnreadCount()
                : item instanceof GroupPendencyItem ? ((GroupPendencyItem) item).getUnreadCount() : 0;
        TextView unreadView = (TextView) view.findViewById(R.id.unread_num);
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
        unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
        return view;
    }
}
