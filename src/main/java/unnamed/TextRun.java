/*
 * Holds one run's text and its style; every new run starts with its own style from
 * TextStyle.create.
 */
package unnamed;

/**
 * A piece of text in one style.
 */
public class TextRun extends BlockNode {
    private String text;
    private TextStyle style;

    public TextRun() {
        this.style = TextStyle.create();
    }

    public TextRun(String text) {
        // Runs the no-argument constructor first, so the style is set before the text.
        this();
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextStyle getStyle() {
        return style;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }
}
