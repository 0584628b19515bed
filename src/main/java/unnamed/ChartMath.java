/*
 * Static helpers for chart drawing: in-place scaling and maximum of float arrays, a sampled
 * Gaussian kernel, and conversion of sizes against a 500-unit reference length. The dp-based
 * constants are converted to pixels once, when the class loads.
 */
package unnamed;

public class ChartMath {
    private static final float MIN_STROKE_WIDTH = UiUtils.dpToPx(1);

    public static final int MARGIN_SMALL = UiUtils.dpToPx(5);
    public static final int MARGIN_MEDIUM = UiUtils.dpToPx(20);
    public static final int MARGIN_LARGE = UiUtils.dpToPx(30);
    public static final int MARGIN_XLARGE = UiUtils.dpToPx(50);

    public ChartMath() {
    }

    /**
     * Modifies the caller's array; an empty array is left untouched.
     */
    public static void scaleArray(float[] array, float scale) {
        if (ArrayUtil.isEmpty(array)) {
            return;
        }
        for (int i = 0; i < array.length; i++) {
            array[i] = array[i] * scale;
        }
    }

    /**
     * An empty array returns 0, which looks the same as an array whose largest value is 0.
     */
    public static float maxValue(float[] array) {
        if (ArrayUtil.isEmpty(array)) {
            return 0f;
        }
        float maxValue = array[0];
        for (int i = 1; i < array.length; i++) {
            if (maxValue < array[i]) {
                maxValue = array[i];
            }
        }
        return maxValue;
    }

    /**
     * Returns length + 1 samples at x = 0..length; length 2 gives [g(0), g(1), g(2)]. The samples
     * are not normalized to sum to 1.
     */
    public static float[] gaussianKernel(int length, float mu, float sigma) {
        float[] kernel = new float[length + 1];
        for (int i = 0; i <= length; i++) {
            kernel[i] = gaussian(i, mu, sigma);
        }
        return kernel;
    }

    public static float gaussian(float x, float mu, float sigma) {
        // Normal density: 1/(sigma·√(2π))·e^(−(x−mu)²/(2·sigma²)).
        return (float) (1 / (sigma * Math.sqrt(2 * Math.PI)) * Math.exp(-(x - mu) * (x - mu) / (2 * sigma * sigma)));
    }

    public static float toStrokeWidth(float size) {
        // 15 units per 500 of size, so size 1000 gives 30. Size 20 gives 0.6, which is clamped up
        // to MIN_STROKE_WIDTH.
        float strokeWidth = size / 500f * 15f;
        return strokeWidth < MIN_STROKE_WIDTH ? MIN_STROKE_WIDTH : strokeWidth;
    }

    /**
     * 将 std 按坐标轴长度 size 换算到 500 的刻度上
     */
    public static int scaledSize(float std, float size) {
        // For example, std 50 on an axis of size 1000 gives round(25.0) = 25.
        return Math.round(500f * std / size);
    }
}
