/*
 * Mutable record of a tag's layout position and box: line, column, depth and count locate it,
 * while paddings, spacing, width, height, scale and margin size it. The comparison methods order
 * two states by line, then column, then depth, then count. A state whose width equals a positive
 * height gets one added to its count. matchesPair uses these comparisons to test whether this
 * state lies between the two positions of a UbbSelectorPair. copy overwrites this state in place,
 * while duplicate builds an independent instance.
 */
package unnamed;

import com.vallenix.android.common.ubb.UbbSelectorPair;

public class UbbTagState {
    /**
     * The result of UiUtils.dpToPx(12), computed once when the class loads.
     */
    public static final float defaultSize = UiUtils.dpToPx(12);

    private int line;
    private float lineOffset;
    private int column;
    private float columnOffset;
    private int depth;
    private int count;
    private float width;
    private float height;
    private float scale;
    private int index;
    private int maxWidth;
    private float leftPadding;
    private float topPadding;
    private float bottomPadding;
    private float spaceBefore;
    private float spaceAfter;
    private float margin;
    private boolean bold;
    private boolean italic;
    private int order;

    /**
     * Zeroes the layout fields and takes maxWidth from BitmapConfig; scale, order, bold and italic
     * keep the Java defaults of 0 and false.
     */
    public UbbTagState() {
        leftPadding = 0;
        topPadding = 0;
        bottomPadding = 0;
        line = 0;
        lineOffset = 0;
        column = 0;
        columnOffset = 0;
        depth = 0;
        spaceBefore = 0;
        count = 0;
        spaceAfter = 0;
        width = 0;
        height = 0;
        index = 0;
        maxWidth = BitmapConfig.getInstance().getQuality();
        margin = 0;
    }

    public UbbTagState(float leftPadding, float topPadding, float bottomPadding,
            int line, float lineOffset,
            int column, float columnOffset,
            int depth, float spaceBefore,
            int count, float spaceAfter,
            float width, float height, float scale, float margin,
            boolean bold, boolean italic, int order,
            int index, int maxWidth) {
        this.leftPadding = leftPadding;
        this.topPadding= topPadding;
        this.bottomPadding = bottomPadding;
        this.line = line;
        this.lineOffset = lineOffset;
        this.column = column;
        this.columnOffset = columnOffset;
        this.depth = depth;
        this.spaceBefore = spaceBefore;
        this.count = count;
        this.spaceAfter = spaceAfter;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.margin = margin;
        this.bold = bold;
        this.italic = italic;
        this.order = order;
        this.index = index;
        this.maxWidth = maxWidth;
    }

    public int getLine() {
        return line;
    }

    public float getLineOffset() {
        return lineOffset;
    }

    public int getColumn() {
        return column;
    }

    public float getColumnOffset() {
        return columnOffset;
    }

    public int getDepth() {
        return depth;
    }

    public int getCount() {
        return count;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getScale() {
        return scale;
    }

    public float getMargin() {
        return margin;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getIndex() {
        return index;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }

    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setLineOffset(float lineOffset) {
        this.lineOffset = lineOffset;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setColumnOffset(float columnOffset) {
        this.columnOffset = columnOffset;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setSpaceBefore(float spaceBefore) {
        this.spaceBefore = spaceBefore;
    }

    /**
     * Sets count, the key compared after depth by precedes, startsBefore and sameSlot.
     */
    public void setCharIndex(int count) {
        this.count = count;
    }

    public void setSpaceAfter(float spaceAfter) {
        this.spaceAfter = spaceAfter;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Overwrites the listed fields of this instance with those of s; the three paddings and italic
     * are not among them.
     */
    public void copy(UbbTagState s) {
        line = s.line;
        lineOffset = s.lineOffset;
        column = s.column;
        columnOffset = s.columnOffset;
        depth = s.depth;
        spaceBefore = s.spaceBefore;
        count = s.count;
        spaceAfter = s.spaceAfter;
        width = s.width;
        height = s.height;
        scale = s.scale;
        margin = s.margin;
        bold = s.bold;
        order = s.order;
        index = s.index;
        maxWidth = s.maxWidth;
    }

    /**
     * Builds a separate instance carrying all twenty fields, so later setters on either one do not
     * affect the other.
     */
    public UbbTagState duplicate() {
        return new UbbTagState(leftPadding, topPadding, bottomPadding, line, lineOffset, column, columnOffset, depth, spaceBefore, count, spaceAfter, width, height, scale, margin, bold,
                italic, order, index, maxWidth);
    }

    /**
     * For leftPadding 2, spaceBefore 3, spaceAfter 3 and width 10, the result is 18.
     */
    public float getOuterWidth() {
        return leftPadding + spaceBefore + spaceAfter + width;
    }

    public float getOuterHeight() {
        return topPadding - bottomPadding + lineOffset + columnOffset;
    }

    /**
     * Same sum as getOuterWidth but without leftPadding.
     */
    public float getInnerSpace() {
        return spaceBefore + spaceAfter + width;
    }

    public int getRank() {
        // Index 2, order 1 and a 16x16 box give 4; a 16x8 box gives 3.
        return index + order + (width == height && height > 0 ? 1 : 0);
    }

    public boolean matchesPair(UbbSelectorPair s) {
        UbbTagState left = s.getUpPosition();
        UbbTagState right = s.getDownPosition();

        // True when this state precedes, or shares the slot of, the up position and the down
        // position precedes this state, all in the sense of precedes.
        boolean matches = (precedes(left) || sameSlot(left)) && right.precedes(this);

        return matches;
    }

    /**
     * Returns true when this state is greater in the first of line, column, depth and adjusted
     * count that differs; equal states give false.
     */
    public boolean precedes(UbbTagState s) {
        if (line > s.getLine()) {
            return true;
        } else if (line < s.getLine()) {
            return false;
        } else {
            if (column > s.getColumn()) {
                return true;
            } else if (column < s.getColumn()) {
                return false;
            } else {
                if (depth > s.getDepth()) {
                    return true;
                } else if (depth < s.getDepth()) {
                    return false;
                } else {
                    // For equal line, column and depth, a count of 5 with a 0x0 box (5) against a
                    // count of 4 with a 16x16 box (5) gives false both ways, and sameSlot then
                    // returns true.
                    int c = count + (width == height && height > 0 ? 1 : 0);
                    int sc = s.getCount() + (s.getWidth() == s.getHeight() && s.getHeight() > 0 ? 1 : 0);

                    return c <= sc ? false : true;
                }
            }
        }
    }

    /**
     * The same ordering as precedes, but starting from depth and ignoring line and column.
     */
    public boolean startsBefore(UbbTagState s) {
        if (depth > s.getDepth()) {
            return true;
        } else if (depth < s.getDepth()) {
            return false;
        } else {
            int c = count + (width == height && height > 0 ? 1 : 0);
            int sc = s.getCount() + (s.getWidth() == s.getHeight() && s.getHeight() > 0 ? 1 : 0);

            return c <= sc ? false : true;
        }
    }

    /**
     * True only when line, column, depth and adjusted count are all equal.
     */
    public boolean sameSlot(UbbTagState s) {
        if (line == s.getLine() && column == s.getColumn() && depth == s.getDepth()) {
            int c = count + (width == height && height > 0 ? 1 : 0);
            int sc = s.getCount() + (s.getWidth() == s.getHeight() && s.getHeight() > 0 ? 1 : 0);

            return c == sc;
        } else {
            return false;
        }
    }
}
