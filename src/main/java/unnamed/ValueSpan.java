/*
 * Inline item carrying the integer parsed from its tag's value at construction and the text
 * between its tags, which is set when the tag closes.
 */
package unnamed;

public class ValueSpan extends BlockNode {

    private String text;
    private int value;

    public ValueSpan() {
    }

    public ValueSpan(int value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }
}
