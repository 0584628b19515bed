package unnamed;

import android.graphics.Color;

/**
 * Shared measures of the UBB views: paddings at the start and end of each line, the selection
 * marker offsets that match them, the popup's screen margins and the default text colour.
 */
public class ColorPalette {
    public static final int DEFAULT_COLOR = Color.BLACK;

    public static final float START_PADDING = UiUtils.dpToPx(2);
    public static final float END_PADDING = UiUtils.dpToPx(2);

    public static final float MARKER_OFFSET_X = START_PADDING;
    public static final float MARKER_OFFSET_Y = END_PADDING;

    public static int leftMargin = UiUtils.dpToPx(10);
    public static int rightMargin = UiUtils.dpToPx(10);
}
