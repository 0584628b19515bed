package unnamed;

import com.vallenix.android.im.timchat.model.CustomMessage;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * Wraps an SDK message in the item of its kind, decided by its first element; null for an empty
 * message.
 */
public class MessageFactory {

    public static ChatMessageItem create(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Text:
            case Face:
                return new MessageSpanBuilder(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new AudioMessage(message);
            case File:
                return new FileMessage(message);
            case Video:
                return new VideoMessage(message);
            case GroupTips:
                return new GroupTipsMessage(message);
            case Custom:
                if (CustomMessage.isSignal(message)) {
                    return new CustomMessage(message);
                }
                // A mention starts a text message with a custom element that has a description.
                if (message.getElementCount() > 1 || ((TIMCustomElem) elem).getDesc() != null
                        && ((TIMCustomElem) elem).getDesc().startsWith("@")) {
                    return new MessageSpanBuilder(message);
                }
                return new CustomElemMessage(message);
            default:
                return null;
        }
    }

    public static ChatMessageItem getMessage(TIMMessage message) {
        return create(message);
    }
}
