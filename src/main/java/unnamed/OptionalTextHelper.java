/*
 * Writes text into a TextView, optionally prefixed by an "optional" label coloured with
 * text_optional_keypoint. setOptionalText clears the view first; appendOptionalText adds to
 * whatever text is already there.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

public class OptionalTextHelper {
    /**
     * Resolved once, when the class loads, from the application's resources; later configuration
     * changes don't update it.
     */
    public static final String OPTIONAL_LABEL = AppRuntime.getInstance().getApplication().getString(R.string.optional);

    /**
     * 清空文本后写入 text，optional 时在前面加上可选标签
     */
    public static void setOptionalText(Context context, TextView textView, String text, boolean optional) {
        textView.setText("");
        appendOptionalText(context, textView, text, optional);
    }

    /**
     * optional 时追加带颜色的可选标签，再追加 text
     */
    public static void appendOptionalText(Context context, TextView textView, String text, boolean optional) {
        if (optional) {
            int optionColor = ColorResolver.getColor(context, R.color.text_optional_keypoint);
            // The label is appended as a coloured span before the plain text.
            textView.append(SpanUtils2.createColorSpan(context, OPTIONAL_LABEL, optionColor));
        }
        textView.append(text);
    }

    public static String getStringRes(Context context, int rid) {
        return context.getResources().getString(rid);
    }
}
