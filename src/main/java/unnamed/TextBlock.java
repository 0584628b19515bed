/*
 * Text block that wraps its string across lines within the row width and supports selection by
 * character offset. layout breaks the text with Paint.breakText, stores each line's substring and
 * rectangle, and aligns the first line with the previous block's line bottom. draw repeats the
 * same breaks to paint each line, so the two must stay in step. The selection methods map points
 * and offset ranges to and from the stored line rectangles.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.vallenix.android.ubb.UbbView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本块，超出可用宽度的文本会换行显示。
 */
public class TextBlock extends Block implements Selectable {

    /**
     * 文本内容的行信息类
     */
    static class TextLine {
        /**
         * One wrapped line: its substring and its rectangle in the parent's coordinates, built by
         * layout and read by debug drawing, hit tests and selection.
         */
        public String text;
        public Rect bounds;

        public TextLine() {
        }

        public TextLine(String text, Rect bounds) {
            this.text = text;
            this.bounds = bounds;
        }

        @Override
        public String toString() {
            return bounds.toString() + "  " + text;
        }
    }

    /**
     * Rebuilt from scratch on every layout and empty before the first one, so hit tests and
     * getRects find nothing until then.
     */
    private List<TextLine> lines = new ArrayList<>();
    private boolean singleLine; // TODO 把lines第一个元素用作存储

    /** 第一行的底部位置，用来保证每一行对齐 */
    private int firstLineBottom;

    public TextBlock(UbbView view, ElementList config, Element node) {
        super(view, config, node);
    }

    @Override
    public void measure(int parentWidthSpec, int parentHeightSpec) {
        paint.setTextSize(view.getTextSize());
        String text = getText();
        if (StringUtils2.isEmpty(text)) {
            width = 0;
            height = 0;
        } else {
            width = (int) paint.measureText(text);
            height = measureLineHeight(paint);
        }
    }

    /**
     * 进行文本的分行布局
     */
    @Override
    public void layout(int left, int top, int measuredWidth, Block prev) {
        // 清空行信息集合
        lines.clear();

        this.left = left;
        this.top = top;
        // From here on, width holds the row width rather than the measured text width, and draw
        // uses it to redo the line breaks.
        this.width = measuredWidth;
        String text = getText();
        // Empty text takes no space but keeps the previous block's line bottom, so the row's
        // height does not drop when it ends with empty text.
        if (StringUtils2.isEmpty(text)) {
            this.right = this.left;
            this.bottom = this.top;
            this.lineTop = this.top;
            if (prev != null) {
                this.lineBottom = Math.max(this.top, prev.getLineBottom());
            } else {
                this.lineBottom = this.lineTop;
            }
            firstLineBottom = this.lineBottom;
        } else {
            int fontHeight = measureLineHeight(paint);
            int spaceBetweenLines = view.getLineSpacing();

            int length = text.length();
            float[] measuredWidth2 = new float[1];
            // The first line only has the space to the right of left; breakText returns how many
            // characters fit and writes their width into measuredWidth2[0].
            int breakTextCount = paint.breakText(text, 0, length, true, measuredWidth - left,
                                                 measuredWidth2);

            // 如果一行容纳不下就换行
            if (breakTextCount >= length) {
                // All characters fit, so the text is a single line starting at left, with its
                // right edge rounded up to a whole pixel.
                singleLine = true;
                this.right = (int) Math.ceil(left + measuredWidth2[0]);
                this.bottom = top + fontHeight;
                lines.add(new TextLine(text,
                                       new Rect(left, top, this.right, this.bottom)));

                this.lineTop = top;
                // lineBottom takes the larger of this text's bottom and the previous block's, so a
                // taller earlier item on the same line sets the line's bottom.
                if (prev != null) {
                    this.lineBottom = Math.max(this.bottom, prev.getLineBottom());
                } else {
                    this.lineBottom = this.bottom;
                }
                firstLineBottom = this.lineBottom;
            } else {
                singleLine = false;
                lines.add(new TextLine(text.substring(0, breakTextCount),
                                       new Rect(left, top, measuredWidth,
                                                top + fontHeight)));
                int yBottom = top + fontHeight;
                // The first line's bottom is pushed down to the previous block's line bottom, and
                // later lines start lineSpacing below it. For example, fontHeight 20, spacing 4,
                // top 0 and a previous lineBottom of 30 give lines at 0..20, 34..54 and 58..78.
                if (prev != null) {
                    yBottom = Math.max(yBottom, prev.getLineBottom());
                }
                firstLineBottom = yBottom;
                int yTop = yBottom + spaceBetweenLines;
                while (breakTextCount < length) {
                    // Every later line starts at x 0 and may use the full row width.
                    int count = paint.breakText(text, breakTextCount, length, true,
                                                measuredWidth, measuredWidth2);
                    if ((breakTextCount + count) < length) {
                        // 中间不是最后一行的内容
                        lines.add(new TextLine(
                                text.substring(breakTextCount, breakTextCount + count),
                                new Rect(0, yTop, 0 + measuredWidth, yTop + fontHeight)));
                        yTop = yTop + fontHeight + spaceBetweenLines;
                        breakTextCount += count;
                    } else {
                        // 是最后一行的内容得到最后一行的宽度
                        float lastWidth = measuredWidth2[0];
                        lines.add(new TextLine(text.substring(breakTextCount, length),
                                               new Rect(0, yTop, (int) lastWidth,
                                                        yTop + fontHeight)));
                        yTop = yTop + fontHeight;
                        breakTextCount += count;
                    }
                }

                // right is the last line's width, and lineTop/lineBottom cover only the last line
                // so the next block continues on it; in the example above, bottom is 78 and
                // lineTop is 58.
                this.right = (int) measuredWidth2[0];
                this.bottom = yTop;

                // 实际占用的行高信息
                this.lineTop = yTop - fontHeight;
                this.lineBottom = yTop;
            }
            AppLogger.debug("ubb", String
                    .format("%s layout, %s, %s, %s, %s, %s", getTypeName(), left, top, right,
                            bottom,
                            getText()));
        }
    }

    /**
     * 根据情况进行单行文本或多行文本的绘制
     */
    @Override
    public void draw(Canvas canvas) {
        if (view.isDebug()) {
            int oldColor = paint.getColor();
            paint.setColor(0x227CCD7C);
            for (TextLine line : lines) {
                canvas.drawRect(line.bounds, paint);
            }
            paint.setColor(oldColor);
        }

        paint.setColor(resolveColor());
        TextNodeStyle textStyle = getStyle();
        // The typeface chosen here stays on the paint, so the later breakText and measureText
        // calls in hit testing and getRects measure with it.
        if (textStyle.isBold() && textStyle.isItalic()) {
            paint.setTypeface(Typeface.create(TextNodeStyle.fontFamily, Typeface.BOLD_ITALIC));
        } else if (textStyle.isBold()) {
            paint.setTypeface(Typeface.create(TextNodeStyle.fontFamily, Typeface.BOLD));
        } else if (textStyle.isItalic()) {
            paint.setTypeface(Typeface.create(TextNodeStyle.fontFamily, Typeface.ITALIC));
        } else {
            paint.setTypeface(Typeface.create(TextNodeStyle.fontFamily, Typeface.NORMAL));
        }

        // TODO 抽取到各自的文本对象中
        if (getStyle().isUnderline()) {
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Each baseline sits the font's bottom metric above its line's bottom edge.
        int bottomOffset = (int) fontMetrics.bottom;

        String text = getText();
        if (singleLine) {
            canvas.drawText(text, 0, text.length(), left, bottom - bottomOffset, paint);
        } else {
            // This path recomputes the breaks from width (the row width set in layout) minus the
            // starting x, which gives the same breaks as layout when the paint measures the same
            // way.
            int fontHeight = measureLineHeight(paint);
            int spaceBetweenLines = view.getLineSpacing();

            int length = text.length();
            int yBottom = top + fontHeight;
            int charIndex = 0;
            int linePos = left;
            boolean firstLine = true;

            // 绘制所有的行
            while (charIndex < length) {
                // 换行
                int count = paint.breakText(text, charIndex, length, true,
                                            width - linePos, null);
                if (charIndex + count >= length) {
                    //最后一行
                    canvas.drawText(text, charIndex, length, linePos,
                                    yBottom - bottomOffset, paint);
                } else {
                    // 中间的一行
                    canvas.drawText(text, charIndex, charIndex + count, linePos,
                                    yBottom - bottomOffset, paint);
                }

                // After the first line, baselines follow firstLineBottom rather than top +
                // fontHeight, which matches the rectangles layout gave the later lines.
                if (firstLine) {
                    firstLine = false;
                    yBottom = firstLineBottom + fontHeight;
                } else {
                    yBottom = yBottom + fontHeight;
                }
                charIndex += count;
                yBottom = yBottom + spaceBetweenLines;
                linePos = 0;
            }
        }
    }

    @Override
    public int getLength() {
        return getText().length();
    }

    @Override
    public String getSubstring(int start, int end) {
        String text = getText();
        // Out-of-range ends are clamped to 0 and to the text length; start must still not exceed
        // end.
        start = start < 0 ? 0 : start;
        end = end > text.length() ? text.length() : end;
        return getText().substring(start, end);
    }

    @Override
    public SelectInfo getRangeAt(int x, int y) {
        int start = 0;
        for (TextLine textLine : lines) {
            Rect bounds = textLine.bounds;
            if (bounds.contains(x, y)) {
                // count is how many characters of the hit line fit to the left of x, i.e. the
                // character offset at the touch point within that line.
                int count = paint.breakText(textLine.text, true, x - bounds.left, null);
                SelectInfo selectRange = new SelectInfo();
                // The result is a two-character range around that offset, with row as its start
                // and col as its end. Lines of up to two characters are taken whole, and offsets
                // at either end take the first or last two characters; for example, line start 10
                // and count 3 give 12..14.
                if (textLine.text.length() <= 2) {
                    selectRange.row = start;
                    selectRange.col = start + textLine.text.length();
                } else if (count == 0) {
                    selectRange.row = start;
                    selectRange.col = start + 2;
                } else if (count == textLine.text.length()) {
                    selectRange.row = start + count - 2;
                    selectRange.col = start + count;
                } else {
                    selectRange.row = start + count - 1;
                    selectRange.col = start + count + 1;
                }
                return selectRange;
            } else {
                start += textLine.text.length();
            }
        }
        return SelectInfo.NONE;
    }

    @Override
    public List<Rect> getRects(int start, int end) {
        List<Rect> rectList = new ArrayList<>();
        if (start == 0 && end >= getLength()) {
            for (TextLine line : lines) {
                rectList.add(new Rect(line.bounds));
            }
            return rectList;
        }
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = lines.get(i);
            // index is the offset where the current line starts; lines that end at or before start
            // are skipped.
            if (start >= index + line.text.length()) {
                index += line.text.length();
                continue;
            } else if (start <= index && end >= index + line.text.length()) {
                rectList.add(new Rect(line.bounds));
            } else {
                // A partly covered line is trimmed by the measured width of its text before start
                // and before end. For example, lines abcd and efgh with range 2..6 give the first
                // line from after ab and the second up to the end of ef.
                Rect rect = new Rect(line.bounds);
                if (start > index) {
                    rect.left = (int) (line.bounds.left +
                                       paint.measureText(line.text, 0, start - index));
                }

                if (end < index + line.text.length()) {
                    rect.right = (int) (line.bounds.left +
                                        paint.measureText(line.text, 0, end - index));
                }
                rectList.add(rect);
            }

            index += line.text.length();
            if (index >= end) {
                break;
            }
        }

        return rectList;
    }

    @Override
    public int getOffsetAt(int x, int y) {
        int index = 0;
        for (TextLine line : lines) {
            Rect bounds = line.bounds;
            if (bounds.contains(x, y)) {
                // Returns the block-wide offset of the character boundary to the left of x on the
                // hit line, or -1 when no line contains the point.
                int count = paint.breakText(line.text, true, x - bounds.left, null);
                return index + count;
            }
            index += line.text.length();
        }
        return -1;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        // Hit testing uses each line rectangle instead of the block bounds, which for wrapped text
        // combine the first line's left with the last line's right and so do not match the text's
        // shape.
        for (TextLine line : lines) {
            if (line.bounds.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文本块内容
     */
    public String getText() {
        return ((TextNode) node).getText();
    }

    private int resolveColor() {
        TextNodeStyle ts = ((TextNode) node).getStyle();
        // An explicit color wins over a color resource, which wins over the view's text color; 0
        // in either field counts as unset.
        if (ts.getColor() != 0) {
            return ts.getColor();
        }

        if (ts.getColorRes() != 0) {
            return view.getResources().getColor(ts.getColorRes());
        }

        return view.getTextColor();
    }

    /**
     * 测量指定{@link Paint}对象的文本高度。
     *
     * 用于实际占用的最大高度。
     */
    public static int measureLineHeight(Paint paint) {
        // Height from the font's top metric to its bottom metric, rounded up; for example, top
        // -18.5 and bottom 4.2 give 23.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    private TextNodeStyle getStyle() {
        return ((TextNode) node).getStyle();
    }
}
