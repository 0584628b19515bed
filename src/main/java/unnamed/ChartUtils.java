package unnamed;

/**
 * Margins and animation timing shared by the report charts (distribution, trend, axis).
 */
public class ChartUtils {
    public static final int marginLeft = ChartMath.MARGIN_LARGE;
    public static final int marginRight = ChartMath.MARGIN_MEDIUM;
    public static final int marginTop = ChartMath.MARGIN_MEDIUM;
    public static final int marginBottom = ChartMath.MARGIN_SMALL;

    // A reveal takes about 30 frames over 600 ms, whatever its length in pixels.
    private static final int ANIMATION_FRAMES = 30;
    private static final int ANIMATION_DURATION = 600;

    /**
     * Density of a normal distribution at each score 0..fullMark, so the array holds fullMark + 1
     * values.
     */
    public static float[] normalDistribution(int fullMark, float mu, float sigma) {
        return ChartMath.gaussianKernel(fullMark, mu, sigma);
    }

    public static float max(float[] values) {
        return ChartMath.maxValue(values);
    }

    public static void scale(float[] values, float scale) {
        ChartMath.scaleArray(values, scale);
    }

    /**
     * Pixels revealed per frame.
     */
    public static float animationStep(float length) {
        return length / ANIMATION_FRAMES;
    }

    /**
     * Milliseconds between frames, so that length is revealed in about ANIMATION_DURATION.
     */
    public static int animationDelay(float step, float length) {
        return length <= 0 ? 0 : Math.round(ANIMATION_DURATION * step / length);
    }
}
