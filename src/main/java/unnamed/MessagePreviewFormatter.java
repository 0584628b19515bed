/*
 * Builds the preview text for a conversation from its latest message, and assumes every
 * ChatConversation passed in is a MessageItem. With no message element, or when the message was
 * revoked, getAvatarUrl's value is the text. Custom element messages supply their own text. Other
 * messages have all their elements rendered by MessageSpanBuilder, with the fallback appended when
 * no text, face or custom element exists. An @-me prefix, highlighted in yellow, is placed in
 * front when isAtMe is set.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.util.ArrayList;
import java.util.List;

public class MessagePreviewFormatter {
    public static CharSequence buildPreviewText(Context context, ChatConversation chatConversation) {
        // Any other ChatConversation subtype throws ClassCastException here.
        if (((MessageItem) chatConversation).getMessageElem() == null) {
            return chatConversation.getAvatarUrl();
        }
        TIMMessage timMessage = ((MessageItem) chatConversation).getMessageElem().getTimMessage();
        // 撤回情况
        if (timMessage.status() == TIMMessageStatus.HasRevoked) {
            // 如果有人提醒我
            if (((MessageItem) chatConversation).isAtMe()) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(chatConversation.getAvatarUrl());
                spannableStringBuilder.insert(0, "[有人@我]  ");
                // The span 0 to 8 covers exactly the inserted prefix: six characters plus two
                // spaces.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_default)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableStringBuilder;
            }
            else {
                return chatConversation.getAvatarUrl();
            }
        }

        if (((MessageItem) chatConversation).getMessageElem() instanceof CustomElemMessage) {
            return ((MessageItem) chatConversation).getMessageElem().getText();
        }

        List<TIMElem> elemList = new ArrayList<>();
        // 是否含有文本、表情或自定义元素
        boolean hasTextContent = false;
        // Every element is copied; one text, face or custom element is enough to skip the fallback
        // text.
        for (int i = 0; i < timMessage.getElementCount(); i++) {
            elemList.add(timMessage.getElement(i));
            if (timMessage.getElement(i).getType() == TIMElemType.Text ||
                    timMessage.getElement(i).getType() == TIMElemType.Face ||
                    timMessage.getElement(i).getType() == TIMElemType.Custom) {
                hasTextContent = true;
            }
        }
        // Own messages pass null as the sender name; others pass the sender's nickname.
        SpannableStringBuilder spannableStringBuilder = MessageSpanBuilder.build(elemList, context, timMessage.getConversation().getType(),
                timMessage.isSelf() ? null : timMessage.getSenderProfile().getNickName(),
                false, false, 0.62F, 0);

        // For example, a message made only of an image gets the fallback text appended after the
        // rendered elements.
        if (!hasTextContent) {
            spannableStringBuilder.append(chatConversation.getAvatarUrl());
        }
        // The prefix is inserted after rendering so it comes first and its span stays at 0 to 8.
        if (((MessageItem) chatConversation).isAtMe()) {
            spannableStringBuilder.insert(0, "[有人@我]  ");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_default)), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }
}
