package unnamed;

import android.view.View;

/**
 * Width to height ratio of a view. The measured width stays; the height follows it.
 */
public class AspectRatio {
    private int width;
    private int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Exact width and height measure specs for a view measured once already.
     */
    public int[] getMeasureSpecs(View view) {
        int measuredWidth = view.getMeasuredWidth();
        return new int[]{
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredWidth * height / width, View.MeasureSpec.EXACTLY)};
    }
}
