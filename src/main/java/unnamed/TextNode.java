/*
 * Text element with an optional style. Its text can be built up piece by piece through appendText.
 */
package unnamed;

public class TextNode extends Element {

    private String text;

    private TextNodeStyle style;

    public String getText() {
        return this.text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void appendText(final String text) {
        // Null text is replaced rather than concatenated, which avoids a leading "null". Appending
        // null to existing text does add "null".
        if (this.text == null) {
            this.text = text;
        } else {
            this.text += text;
        }
    }

    public TextNodeStyle getStyle() {
        return this.style;
    }

    public void setStyle(final TextNodeStyle style) {
        this.style = style;
    }

    @Override
    public String toString() {
        // May return null when no text has been set.
        return this.text;
    }
}
