/*
 * Element whose attribute string is a width-by-height pair of floats, not key:value pairs. The
 * label is set separately.
 */
package unnamed;

/**
 * 类说明：以 "宽x高" 格式解析的浮点尺寸
 */

public class FloatSize extends Element {

    private String label;

    private float width;

    private float height;

    @Override
    public void applyAttributes(final String value) {
        if (!StringChecker.isBlank(value)) {
            if (value.contains("x")) {
                // The split is on a lowercase x, so "1.5x2" passes "1.5" and "2" to
                // NumberParser.toFloat. "2x" yields one part and "1x2x3" yields three, so both
                // leave width and height unchanged.
                String[] array = value.split("x");
                if (array.length == 2) {
                    this.width = NumberParser.toFloat(array[0]);
                    this.height = NumberParser.toFloat(array[1]);
                }
            }
        }
    }

    public String getLabel() {
        return this.label;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
