/*
 * Element whose attribute string is a width-by-height pair of integers. The label is set
 * separately.
 */
package unnamed;

/**
 * 类说明：以 "宽x高" 格式解析的整数尺寸
 */

public class IntSize extends Element {

    private String label;

    private int width;

    private int height;

    @Override
    public void applyAttributes(final String value) {
        if (!StringChecker.isBlank(value)) {
            if (value.contains("x")) {
                // "640x480" passes "640" and "480" to NumberParser.toInt. "640x" or "1x2x3" splits
                // into a part count other than two, so the fields stay unchanged.
                String[] array = value.split("x");
                if (array.length == 2) {
                    this.width = NumberParser.toInt(array[0]);
                    this.height = NumberParser.toInt(array[1]);
                }
            }
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

}
