/*
 * Builds mask shapes for a guide overlay: a rectangle covering outside, with a rounded-rectangle
 * or circular hole where calloutRect lies. It also gives a view's window bounds grown by padding,
 * which callers can pass as calloutRect. From KITKAT on, the hole is cut with Path.op DIFFERENCE.
 * Earlier versions add the hole as a second contour of the same path.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import java.util.Arrays;

public class GuidePaths {
    public static Path buildRoundedHolePath(RectF outside, RectF calloutRect, float radius) {
        Path result = new Path();

        // Eight values give each of the four corners the same x and y radius.
        float[] radiuses = new float[8];
        Arrays.fill(radiuses, radius);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result.addRect(outside, Path.Direction.CCW);
            Path holePath = new Path();
            holePath.addRoundRect(calloutRect, radiuses, Path.Direction.CCW);

            result.op(holePath, Path.Op.DIFFERENCE);
        } else {
            // Path.op needs KITKAT. Here the outline runs top-left, top-right, bottom-right,
            // bottom-left, which is clockwise on screen, against the counter-clockwise hole. Under
            // the default winding fill the hole then nets to zero and stays unfilled.
            result.moveTo(outside.left, outside.top);
            result.lineTo(outside.right, outside.top);
            result.lineTo(outside.right, outside.bottom);
            result.lineTo(outside.left, outside.bottom);

            result.lineTo(outside.left, outside.top);

            result.addRoundRect(calloutRect, radiuses, Path.Direction.CCW);
            result.close();
        }

        return result;
    }

    /**
     * The centre y uses the height: a 100x40 callout at top 0 gets centre (left + 50, 20). The
     * radius is independent of the rect.
     */
    public static Path buildCircleHolePath(RectF outside, RectF calloutRect, float radius) {
        Path result = new Path();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result.addRect(outside, Path.Direction.CCW);
            Path holePath = new Path();
            holePath.addCircle(calloutRect.left + calloutRect.width() / 2, calloutRect.top + calloutRect.height() / 2, radius, Path.Direction.CCW);

            result.op(holePath, Path.Op.DIFFERENCE);
        } else {
            // Same two-contour fallback as the rounded version, with a circle of the given radius
            // as the hole.
            result.moveTo(outside.left, outside.top);
            result.lineTo(outside.right, outside.top);
            result.lineTo(outside.right, outside.bottom);
            result.lineTo(outside.left, outside.bottom);

            result.lineTo(outside.left, outside.top);

            result.addCircle(calloutRect.left + calloutRect.width() / 2, calloutRect.top + calloutRect.height() / 2, radius, Path.Direction.CCW);
            result.close();
        }

        return result;
    }

    public static RectF getExpandedViewBounds(View view, int padding) {
        int[] location = new int[2];
        // Window coordinates, grown on every side. A 100x40 view at (10, 20) with padding 8 gives
        // (2, 12, 118, 68).
        view.getLocationInWindow(location);
        return new RectF(location[0] - padding, location[1] - padding, location[0] + view.getWidth() + padding, location[1] + view.getHeight() + padding);
    }
}
