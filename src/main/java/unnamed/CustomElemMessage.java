/*
 * Wraps an IM message whose first element is a custom element, showing its description as text and
 * exposing its data bytes as parsed CustomData.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.vallenix.android.im.timchat.model.CustomData;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

/**
 * A message of the app's own data (CustomData), such as a group inform; shown by its description.
 */
public class CustomElemMessage extends ChatMessageItem {

    public CustomElemMessage(TIMMessage message) {
        super(message);
    }

    public CustomData getCustomData() {
        // Parses on every call: the bytes of element 0 are decoded with the platform charset and
        // read as JSON.
        return GsonUtils.getGson().fromJson(new String(((TIMCustomElem) message.getElement(0)).getData()), CustomData.class);
    }

    public String getText() {
        // A null description becomes "", so the content view and summary always get a string.
        String desc = ((TIMCustomElem) message.getElement(0)).getDesc();
        return desc == null ? "" : desc;
    }

    @Override
    protected View getContentView(Context context) {
        return textView(context, getText());
    }

    @Override
    public String getSummary() {
        return getText();
    }
}
