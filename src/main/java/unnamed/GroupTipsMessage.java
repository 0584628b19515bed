/*
 * Renders a group tip message as a centred system line. bind hides both chat panels and shows the
 * summary in the system text view with the chosen colour and background. The summary is the text
 * set through setTipText when there is one. Otherwise it comes from the tips type of the message's
 * first element.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;

/**
 * A group tip (member joined, left, silenced...), shown centred in the given text colour and
 * background.
 */
public class GroupTipsMessage extends ChatMessageItem {
    private int textColor;
    private int background;
    private String tipText;

    public GroupTipsMessage(TIMMessage message) {
        // Defaults to white text on the rounded heavy-gray background.
        this(message, R.color.white, R.drawable.btn_round_heavy_gray);
    }

    public GroupTipsMessage(TIMMessage message, int textColor, int background) {
        super(message);
        this.textColor = textColor;
        this.background = background;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    @Override
    public void bind(ChatAdapter.ViewHolder holder, Context context) {
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(getSummary());
        // textColor holds a colour resource id, resolved to a colour on each bind.
        holder.systemMessage.setTextColor(context.getResources().getColor(textColor));
        holder.systemMessage.setBackgroundResource(background);
    }

    @Override
    protected View getContentView(Context context) {
        return textView(context, getSummary());
    }

    @Override
    public String getSummary() {
        // Text set from outside takes precedence over the wording derived from the element.
        if (tipText != null) {
            return tipText;
        }
        // Without a message, or when the first element is not a tips element, the summary is
        // empty.
        if (message == null || !(message.getElement(0) instanceof TIMGroupTipsElem)) {
            return "";
        }
        // Only member-info changes get their own wording; every other tips type shows the generic
        // "群通知".
        switch (((TIMGroupTipsElem) message.getElement(0)).getTipsType()) {
            case ModifyMemberInfo:
                return "群成员资料变更";
            default:
                return "群通知";
        }
    }
}
