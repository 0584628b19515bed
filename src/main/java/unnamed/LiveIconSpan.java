package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The live icon drawn after a lecture title, centred on the text line.
 */
public class LiveIconSpan extends CenteredImageSpan {

    public LiveIconSpan(Context context, int drawableId) {
        super(getIcon(context, drawableId));
    }

    private static Drawable getIcon(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
