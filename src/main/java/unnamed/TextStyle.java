package unnamed;

/**
 * Mutable bundle of text attributes used by the parser's style stack; copy produces an independent
 * snapshot so scopes don't affect each other.
 */
public class TextStyle {
    private String fontFamily;
    private boolean bold;
    private boolean italic;
    private boolean underline;

    private boolean strikethrough;

    /**
     * Null means no colour was set.
     */
    private Integer color;

    private int alignment;

    public TextStyle() {
        fontFamily = "SansSerif";
        bold = false;
        italic = false;
        underline = false;
        strikethrough = false;
        color = null;
        alignment = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns a fresh copy without calling Object.clone, so the declared exception is never
        // thrown from here.
        return copy();
    }

    public static TextStyle create() {
        return new TextStyle();
    }

    public TextStyle copy() {
        // Every field is a primitive, a String or an Integer, so the copy shares no mutable state
        // with the original.
        TextStyle style = new TextStyle();
        style.fontFamily = fontFamily;
        style.bold = bold;
        style.italic = italic;
        style.underline = underline;
        style.strikethrough = strikethrough;
        style.color = color;
        style.alignment = alignment;
        return style;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Bold, underlined text coloured 0xFFFF0000 gives "[SansSerif,ffff0000,B,U]"; a null
        // colour prints as "null", and alignment is not shown.
        sb.append("[").append(fontFamily).append(",").append(String.format("%x",color));

        if(bold) {
            sb.append(",").append("B");
        }
        if(italic) {
            sb.append(",").append("I");
        }
        if(underline) {
            sb.append(",").append("U");
        }

        if(strikethrough) {
            sb.append(",").append("S");
        }

        sb.append("]");

        return sb.toString();
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
