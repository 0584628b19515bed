/*
 * Lays a paragraph's parsed nodes out into lines for drawing. measure turns text runs, images and
 * rendered spans into blocks, packs them into width-limited lines, cuts them to a line limit with
 * an ellipsis, and sums their height. The measure arguments are kept, so draw can lay the
 * paragraph out again after clear has emptied the lines. draw places each line by the alignment,
 * one below another.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

import java.util.ArrayList;
import java.util.List;

/**
 * A [p] paragraph: the nodes the parser put in it, and the lines (groups of blocks) that measure
 * lays them out into. Lines are lineSpace apart; align 0 left, 1 center, 2 right.
 */
public class Paragraph extends BlockNode {
    /**
     * Nodes in the order they were added; measure reads them but never changes them.
     */
    private List<BlockNode> nodes = new ArrayList<BlockNode>();
    /**
     * Laid-out lines. truncate replaces this list with a new one, so a list taken from getGroups
     * before a measure may not be the one in use after it.
     */
    private List<BlockGroup> groups = new ArrayList<BlockGroup>();
    private int align;
    private float lineSpace;
    /**
     * Full width, used for the bounds and for aligning lines in draw; measure takes the paddings
     * off it.
     */
    private int width;
    private Context context;
    /**
     * Null until the first measure.
     */
    private Bounds bounds;

    // kept from the last measure, so a cleared paragraph can be laid out again when drawn
    private Paint paint;
    private FUbbParagraphView.RenderHost host;
    private int maxLines;
    private Margins format;

    public void setAlign(int align) {
        this.align = align;
    }

    public void addElement(BlockNode node) {
        nodes.add(node);
    }

    public BlockNode getLastElement() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    public List<BlockNode> getNodes() {
        return nodes;
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Breaks the nodes into lines of the set width, less the start (format left) and end (format
     * top) paddings. With more than maxLines lines the rest is dropped and the last line ends with
     * the format's ellipsis, leaving format bottom free after it.
     */
    public void measure(Paint paint, FUbbParagraphView.RenderHost host, int maxLines, Margins format) {
        // Stored before anything else, since newLine reads format and draw needs all four to lay
        // the paragraph out again.
        this.paint = paint;
        this.host = host;
        this.maxLines = maxLines;
        this.format = format;
        groups.clear();
        // For example, width 300 with left 10 and top 10 leaves 280 for blocks.
        float available = width - format.getLeft() - format.getTop();
        BlockGroup line = newLine();
        float lineWidth = 0;
        for (BlockNode node : nodes) {
            if (node instanceof TextRun) {
                TextRun run = (TextRun) node;
                String text = run.getText() == null ? "" : run.getText();
                Paint textPaint = styledPaint(paint, run.getStyle());
                LinkBlock link = node instanceof LinkBlock ? (LinkBlock) node : null;
                int start = 0;
                while (start < text.length()) {
                    // Counts how many characters fit in what is left of the current line.
                    int count = textPaint.breakText(text, start, text.length(), true, available - lineWidth, null);
                    // Nothing fits after other blocks, so a fresh line is started and the same
                    // text is measured again.
                    if (count == 0 && lineWidth > 0) {
                        line = nextLine(line);
                        lineWidth = 0;
                        continue;
                    }
                    // On an empty line at least one character is taken, so the loop always moves
                    // on, even when a single character is wider than the line.
                    count = Math.max(count, 1);
                    // a word that does not fit goes to the next line when a space comes before it
                    if (start + count < text.length() && text.charAt(start + count) != ' ') {
                        // Trace: for "hello world" where "hello wo" fits, count is 8; the next
                        // char 'r' is not a space and the last space is at 5, so count becomes 6,
                        // "hello " stays and "world" wraps. With no space in the chunk, the word
                        // is split where it stops fitting.
                        int space = text.lastIndexOf(' ', start + count - 1);
                        if (space >= start) {
                            count = space + 1 - start;
                        }
                    }
                    // Each chunk gets the styled paint and, for a link run, its link, so one run
                    // may span several lines.
                    WrapTextBlock block = new WrapTextBlock(text.substring(start, start + count), textPaint, link);
                    line.addChild(block);
                    lineWidth += block.getBounds().getWidth();
                    start += count;
                    // The last chunk stays on the current line so the next node continues it.
                    if (start < text.length()) {
                        line = nextLine(line);
                        lineWidth = 0;
                    }
                }
            } else if (node instanceof LineBreak) {
                // A break closes the current line even when it is empty, so two breaks in a row
                // leave an empty line.
                line = nextLine(line);
                lineWidth = 0;
            } else {
                BlockElement block = null;
                if (node instanceof PixelImage) {
                    block = new PixelImageBlock((PixelImage) node, available, host, paint, context);
                } else if (node instanceof RelativeImage) {
                    block = new RelativeImageBlock((RelativeImage) node, available, host, paint);
                } else if (node instanceof ValueSpan) {
                    // A span the host cannot render, giving a null bitmap, adds nothing.
                    Bitmap bitmap = host.renderImage((ValueSpan) node);
                    if (bitmap != null) {
                        block = new BitmapBlock(bitmap, paint);
                    }
                }
                if (block != null) {
                    float blockWidth = block.getBounds().getWidth();
                    // A block too wide for what is left wraps to a new line; on a line with
                    // nothing on it yet, it is placed even if it is wider than the line.
                    if (lineWidth > 0 && lineWidth + blockWidth > available) {
                        line = nextLine(line);
                        lineWidth = 0;
                    }
                    line.addChild(block);
                    lineWidth += blockWidth;
                }
            }
        }
        // The open line is kept only if it holds something, so a trailing break adds no empty
        // line.
        if (!line.getChildren().isEmpty()) {
            groups.add(line);
        }
        if (groups.size() > maxLines) {
            // A negative maxLines is treated as 0, which keeps no lines.
            truncate(Math.max(maxLines, 0), available);
        }
        float height = 0;
        for (int i = 0; i < groups.size(); i++) {
            // Line heights plus lineSpace between lines: three lines of 20 with lineSpace 5 give
            // 70.
            height += groups.get(i).getBounds().getHeight() + (i > 0 ? lineSpace : 0);
        }
        bounds = new Bounds(0, 0, width, height);
    }

    private BlockGroup newLine() {
        BlockGroup group = new BlockGroup();
        // Every line gets the same start indent and extra height from format.
        group.setIndentX(format.getLeft());
        group.setExtraHeight(format.getTop());
        return group;
    }

    private BlockGroup nextLine(BlockGroup line) {
        // Files the finished line and opens an empty one.
        groups.add(line);
        return newLine();
    }

    /**
     * Keeps the first maxLines lines; the last kept one gets the ellipsis as its tail, and its
     * blocks are dropped from the end until the ellipsis fits.
     */
    private void truncate(int maxLines, float available) {
        // Copied, so the new list does not depend on the old one.
        List<BlockGroup> kept = new ArrayList<BlockGroup>(groups.subList(0, maxLines));
        if (maxLines > 0) {
            WrapTextBlock ellipsis = new WrapTextBlock(format.getEllipsis(), paint, null);
            BlockGroup last = kept.get(maxLines - 1);
            // A copy, so the blocks are not removed from the original line.
            List<BlockElement> children = new ArrayList<BlockElement>(last.getChildren());
            // E.g. available 280, an ellipsis 12 wide and bottom 8 let the blocks use up to 260.
            float room = available - ellipsis.getBounds().getWidth() - format.getBottom();
            float used = 0;
            for (BlockElement child : children) {
                used += child.getBounds().getWidth();
            }
            // Trailing blocks are dropped whole, never partly: widths 150, 80 and 50 (280) lose
            // the 50 to reach 230.
            while (!children.isEmpty() && used > room) {
                used -= children.remove(children.size() - 1).getBounds().getWidth();
            }
            BlockGroup group = new BlockGroup(ellipsis);
            group.setIndentX(format.getLeft());
            group.setExtraHeight(format.getTop());
            for (BlockElement child : children) {
                group.addChild(child);
            }
            kept.set(maxLines - 1, group);
        }
        groups = kept;
    }

    private Paint styledPaint(Paint paint, TextStyle style) {
        // A copy, so styling one run leaves the base paint and other runs unchanged.
        Paint textPaint = new Paint(paint);
        textPaint.setFakeBoldText(style.isBold());
        // A negative skew slants the glyphs to the right for italic.
        textPaint.setTextSkewX(style.isItalic() ? -0.25f : 0);
        textPaint.setUnderlineText(style.isUnderline());
        textPaint.setStrikeThruText(style.isStrikethrough());
        if (style.getColor() != null) {
            // An explicit colour wins. Otherwise a non-zero getAlignment value is resolved through
            // ColorResolver, and only when a context is set.
            textPaint.setColor(style.getColor());
        } else if (style.getAlignment() != 0 && context != null) {
            // "@id" in a color tag names a colour resource
            textPaint.setColor(ColorResolver.resolveColor(context, style.getAlignment()));
        }
        return textPaint;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    /**
     * Same list as getLines.
     */
    public List<BlockGroup> getGroups() {
        return groups;
    }

    public List<BlockGroup> getLines() {
        return groups;
    }

    /**
     * Units in the laid-out lines: one per character, one per image.
     */
    public int getLength() {
        int length = 0;
        for (BlockGroup group : groups) {
            for (BlockElement child : group.getChildren()) {
                // Each block reports its own span.
                length += child.getSpan();
            }
        }
        return length;
    }

    public void draw(Canvas c, StringBuilder text, HighlightAreas highlightAreas, UbbTagState tagState, UbbSelectorPair selectorPair, boolean showSelect, FUbbParagraphView.Listener l) {
        // No lines but a stored paint means the paragraph was measured and then cleared, so it is
        // laid out again with the stored arguments. A paragraph that was never measured draws
        // nothing.
        if (groups.isEmpty() && paint != null) {
            measure(paint, host, maxLines, format);
        }
        // Drawing starts one lineSpace down, and each line is placed lineSpace below the previous
        // one.
        float offsetY = lineSpace;
        for (int i = 0; i < groups.size(); i++) {
            BlockGroup group = groups.get(i);
            Bounds b = group.getBounds();
            float offsetX = align == 1 ? (width - b.getWidth()) / 2 : align == 2 ? width - b.getWidth() : 0;
            // The line index is handed to tagState before the line draws.
            tagState.setColumn(i);
            group.draw(c, offsetX, offsetY, b, text, highlightAreas, tagState, selectorPair, showSelect, l);
            offsetY += b.getHeight() + lineSpace;
        }
    }

    /**
     * Drops the laid-out lines; the next draw lays the nodes out again.
     */
    public void clear() {
        // The nodes, the width and the stored measure arguments stay, so draw can lay the
        // paragraph out again.
        groups.clear();
    }
}
