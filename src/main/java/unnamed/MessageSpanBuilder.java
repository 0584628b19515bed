/*
 * Turns a chat input into an SDK message, and a message back into plain text. The Editable
 * constructor walks the mention spans in text order, adding a text element for each piece between
 * them and a custom element for each mention. build then flattens any element list into one
 * SpannableStringBuilder, which gives both the shown view and the summary.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.vallenix.android.im.timchat.model.CalledMember;
import com.vallenix.android.im.timchat.model.CustomData;
import com.vallenix.android.im.timchat.ui.span.CalledMemberSpan;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text message. Built from the chat input, each "@name" mention span becomes a custom element
 * carrying the called member (CustomData type 0), the rest text elements.
 */
public class MessageSpanBuilder extends ChatMessageItem {

    public MessageSpanBuilder(TIMMessage message) {
        super(message);
    }

    public MessageSpanBuilder(Editable text) {
        super(new TIMMessage());
        CalledMemberSpan[] spans = text.getSpans(0, text.length(), CalledMemberSpan.class);
        // getSpans gives no order by position; sorting by start keeps start moving forward, so
        // every subSequence(start, spanStart) has a valid range.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        int start = 0;
        for (CalledMemberSpan span : spans) {
            // For "hi @Ann ok" with a span over "@Ann", this adds "hi ", the mention element
            // follows, and the final addText adds " ok".
            addText(text.subSequence(start, text.getSpanStart(span)).toString());
            TIMCustomElem elem = new TIMCustomElem();
            // trim drops surrounding spaces and substring(1) removes the leading "@", so a span
            // text of "@Ann " gives the name "Ann".
            String name = span.getText().trim().substring(1);
            elem.setData(GsonUtils.getGson().toJson(new CustomData(CustomData.TYPE_CALL_GROUP_MEMBER,
                    new CalledMember(span.getId(), name))).getBytes());
            // The description keeps the mention exactly as typed; build appends it back, and
            // MessageFactory treats a custom element whose description starts with "@" as part of
            // a text message.
            elem.setDesc(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            message.addElement(elem);
            start = text.getSpanEnd(span);
        }
        addText(text.subSequence(start, text.length()).toString());
    }

    /**
     * Empty pieces are skipped, so a mention at the start or end, or two mentions side by side,
     * add no empty text element.
     */
    private void addText(String text) {
        if (text.length() > 0) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            message.addElement(elem);
        }
    }

    public static SpannableStringBuilder buildSpans(List<TIMElem> elems, Context context, TIMConversationType type, boolean atMe) {
        return build(elems, context, type, null, atMe, false, 1f, 0);
    }

    public static SpannableStringBuilder buildSpans(List<TIMElem> elems, Context context, TIMConversationType type,
                                                    String senderName, boolean atMe, boolean self, float faceScale, int maxLength) {
        return build(elems, context, type, senderName, atMe, self, faceScale, maxLength);
    }

    /**
     * Text and mentions as they were typed, faces as "[表情]"; a sender name goes first as
     * "name: ".
     */
    public static SpannableStringBuilder build(List<TIMElem> elems, Context context, TIMConversationType type,
                                               String senderName, boolean atMe, boolean self, float faceScale, int maxLength) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The "name: " prefix is added only in group conversations; in C2C the sender name is left
        // out.
        if (senderName != null && type == TIMConversationType.Group) {
            builder.append(senderName).append(": ");
        }
        for (TIMElem elem : elems) {
            if (elem.getType() == TIMElemType.Text) {
                builder.append(((TIMTextElem) elem).getText());
            } else if (elem.getType() == TIMElemType.Face) {
                builder.append("[表情]");
            } else if (elem.getType() == TIMElemType.Custom && ((TIMCustomElem) elem).getDesc() != null) {
                builder.append(((TIMCustomElem) elem).getDesc());
            }
        }
        return builder;
    }

    /**
     * Copies the message's elements by index into a new list, keeping their order.
     */
    private List<TIMElem> elems() {
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    protected View getContentView(Context context) {
        // C2C with a null sender keeps any name prefix out of the bubble.
        return textView(context, build(elems(), context, TIMConversationType.C2C, null, false, message.isSelf(), 1f, 0));
    }

    @Override
    public String getSummary() {
        // build never reads its context, so null is passed here.
        return build(elems(), null, TIMConversationType.C2C, null, false, false, 1f, 0).toString();
    }
}
