/*
 * Clamps a float into the inclusive range min..max, e.g. 12 with 0..10 gives 10.
 */
package unnamed;

class MathUtils {
    static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        }
        return value;
    }

}
