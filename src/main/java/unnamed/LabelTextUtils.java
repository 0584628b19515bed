/*
 * Builds text that may carry an optional-item label: the label string is read once from app
 * resources, then shown as a colored span in TextViews or prefixed to keypoint names.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.vallenix.android.uni.data.Keypoint;
import com.live.puzzle.R;

public class LabelTextUtils {
    /**
     * Resolved when the class loads, so AppRuntime must already hold the application by then.
     */
    public static final String OPTIONAL_LABEL = AppRuntime.getInstance().getApplication().getString(R.string.optional);

    public static void setLabeledText(Context context, TextView textView, String text, boolean optional) {
        // Clearing first makes this a replace, while appendLabeledText adds to the existing text.
        textView.setText("");
        appendLabeledText(context, textView, text, optional);
    }

    public static void appendLabeledText(Context context, TextView textView, String text, boolean optional) {
        if(optional){
            int color = ColorResolver.getColor(context, 2131690225);
            textView.append(SpanUtils2.createColorSpan(context,OPTIONAL_LABEL, color));
        }
        textView.append(text);
    }

    public static String getKeypointDisplayName(Keypoint keypoint) {
        if (keypoint.isOptional()) {
            // Label and name are joined with no separator.
            return OPTIONAL_LABEL + keypoint.getName();
        } else {
            return keypoint.getName();
        }
    }

    public static boolean isTypeThreeOrFour(int type) {
        return type == 3 || type == 4;
    }

    /**
     * 根据一个resId获取string
     */
    public static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
