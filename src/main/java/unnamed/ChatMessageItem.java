package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * One message of a chat, wrapping the SDK message. Each kind makes its own content view; the
 * row around it (side, sender, time, sending state) is bound here.
 */
public abstract class ChatMessageItem {
    protected TIMMessage message;
    private boolean hasTime;
    private String errorText;

    protected ChatMessageItem(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getTimMessage() {
        return message;
    }

    /** The content shown inside the bubble. */
    protected abstract View getContentView(Context context);

    /** A short text of the message, for notifications and the conversation list. */
    public abstract String getSummary();

    public String getText() {
        return getSummary();
    }

    public String getCopyText() {
        return getSummary();
    }

    public String getTitle() {
        if (message.getSenderProfile() != null && !StringUtils2.isEmpty(message.getSenderProfile().getNickName())) {
            return message.getSenderProfile().getNickName();
        }
        return message.getSender();
    }

    /** The time is shown when more than five minutes passed since the previous message. */
    public void bindPrevious(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }

    public boolean isSendFailed() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void delete() {
    }

    public void saveFile() {
    }

    public void bind(ChatAdapter.ViewHolder holder, Context context) {
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(TimeFormatter.formatChatTime(message.timestamp()));
        boolean self = message.isSelf();
        holder.leftPanel.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(self ? View.VISIBLE : View.GONE);
        RelativeLayout container = self ? holder.rightMessage : holder.leftMessage;
        container.removeAllViews();
        container.addView(getContentView(context));
        if (!self) {
            holder.senderName.setText(getTitle());
        }
        holder.sendingProgress.setVisibility(message.status() == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.sendErrorIcon.setVisibility(isSendFailed() ? View.VISIBLE : View.GONE);
        holder.rightDesc.setVisibility(errorText == null ? View.GONE : View.VISIBLE);
        holder.rightDesc.setText(errorText);
    }

    protected TextView textView(Context context, CharSequence text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        return textView;
    }
}
