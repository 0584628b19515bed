package unnamed;

/**
 * A window from start to end over a char array that slices can share, with an optional per-char
 * advances array.
 */
public class TextSlice {
    private char[] chars;
    private int start;
    private int end;

    private float[] advances;

    /**
     * The sub-slice shares the parent's array; start and end are indices into that array, and
     * advances gets one slot per char in the window.
     */
    public TextSlice(TextSlice parent, int start, int end) {
        this.chars = parent.chars;
        this.start = start;
        this.end = end;

        this.advances = new float[end - start];
    }

    public TextSlice(char[] chars) {
        this.chars = chars;
        this.start = 0;
        this.end = chars.length;
    }

    public TextSlice(String s) {
        this.chars = s.toCharArray();
        this.start = 0;
        this.end = s.length();
    }

    /**
     * The offset indexes the whole array and is not relative to start.
     */
    public char charAt(int offset) {
        return chars[offset];
    }

    public char[] getChars() {
        return chars;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Indices are into the whole array as well; begin at or after end gives an empty builder.
     */
    public StringBuilder substring(int begin, int end) {
        StringBuilder sb = new StringBuilder();
        if (begin < end) {
            sb.append(String.valueOf(chars, begin, end - begin));
        }
        return sb;
    }

    public float[] getAdvances() {
        return advances;
    }

    public int length() {
        return end - start;
    }
}
