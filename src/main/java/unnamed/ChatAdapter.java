/*
 * Binds chat message items into recycled list rows and forwards taps on a row's left avatar to a
 * listener. getView either reuses a recycled row and its tagged ViewHolder, or inflates the layout
 * and caches its child views in a new holder. The item at the position then fills the holder
 * itself through bind, so per-type drawing lives in the item, not here. The listener, given at
 * construction, receives the sender's group member profile from the item's message on click or
 * long click.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.android.im.timchat.ui.customview.RoundTextView;
import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<ChatMessageItem> {
    private final String tag = "ChatAdapter";
    private int layoutRes;
    /**
     * rowView and holder are rewritten on every getView call, so they only describe the row being
     * bound in the current call.
     */
    private View rowView;
    private ViewHolder holder;
    private MemberAvatarListener listener;

    /**
     * layoutRes is both handed to ArrayAdapter and kept for inflating new rows; listener is called
     * from the avatar handlers of every bound row.
     */
    public ChatAdapter(Context context, int layoutRes, List<ChatMessageItem> objects, MemberAvatarListener listener) {
        super(context, layoutRes, objects);
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            rowView = convertView;
            // A recycled row carries the holder set by the inflate branch below, so the view
            // lookups can be skipped.
            holder = (ViewHolder) rowView.getTag();
        } else {
            // Inflating with a null parent means the layout's root is not attached and its layout
            // parameters are not resolved against the list.
            rowView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
            holder = new ViewHolder();
            holder.leftAvatarContainer = (FrameLayout) rowView.findViewById(R.id.leftAvatarContainer);
            holder.leftTextAvatar = (RoundTextView) rowView.findViewById(R.id.leftTextAvatar);
            holder.leftImageAvatar = (ImageView) rowView.findViewById(R.id.leftImageAvatar);
            holder.leftMessage = (RelativeLayout) rowView.findViewById(R.id.leftMessage);
            holder.rightTextAvatar = (RoundTextView) rowView.findViewById(R.id.rightTextAvatar);
            holder.rightImageAvatar = (ImageView) rowView.findViewById(R.id.rightImageAvatar);
            holder.rightMessage = (RelativeLayout) rowView.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout) rowView.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout) rowView.findViewById(R.id.rightPanel);
            holder.sendingProgress = (ProgressBar) rowView.findViewById(R.id.sending);
            holder.sendErrorIcon = (ImageView) rowView.findViewById(R.id.sendError);
            holder.senderName = (TextView) rowView.findViewById(R.id.sender);
            holder.selfName = (TextView) rowView.findViewById(R.id.self);
            holder.rightDesc = (TextView) rowView.findViewById(R.id.rightDesc);
            holder.systemMessage = (TextView) rowView.findViewById(R.id.systemMessage);
            holder.leftSystemMessage = (TextView) rowView.findViewById(R.id.leftSystemMessage);
            // Storing the holder as the tag is what lets the recycle branch above recover it.
            rowView.setTag(holder);
        }
        // A position outside the adapter's range returns the row without binding it or its avatar
        // handlers.
        if(position < getCount()) {
            final ChatMessageItem item = getItem(position);
            item.bind(holder, getContext());
            // Handlers are set again on each bind so a recycled row reports the item now shown,
            // not the one it held before.
            holder.leftAvatarContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onAvatarLongClick(item.getTimMessage().getSenderGroupMemberProfile());
                    // Returning true consumes the long press, so the plain click handler below
                    // does not also fire for it.
                    return true;
                }
            });
            holder.leftAvatarContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAvatarClick(item.getTimMessage().getSenderGroupMemberProfile());
                }
            });
        }
        return rowView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; fields cover the left and
     * right message sides, send progress and error state, names and system text.
     */
    public class ViewHolder {
        public FrameLayout leftAvatarContainer;
        public RoundTextView leftTextAvatar;
        public ImageView leftImageAvatar;
        public RelativeLayout leftMessage;
        public RoundTextView rightTextAvatar;
        public ImageView rightImageAvatar;
        public RelativeLayout rightMessage;

        public RelativeLayout rightPanel;
        public RelativeLayout leftPanel;
        public ProgressBar sendingProgress;
        public ImageView sendErrorIcon;
        public TextView senderName;
        public TextView selfName;
        public TextView systemMessage;
        public TextView leftSystemMessage;
        public TextView rightDesc;
    }

    public interface MemberAvatarListener {
        public void onAvatarLongClick(TIMGroupMemberInfo info);
        public void onAvatarClick(TIMGroupMemberInfo info);
    }
}
