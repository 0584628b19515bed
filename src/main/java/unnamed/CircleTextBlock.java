/*
 * Draws a short white label inside a filled circle whose color comes from the color element, sized
 * as a square one text line high.
 */
package unnamed;

import android.graphics.Canvas;

import com.vallenix.android.ubb.UbbView;

public class CircleTextBlock extends Block {

    public CircleTextBlock(UbbView view, ElementList config, Element node) {
        super(view, config, node);
    }

    @Override
    public void measure(int widthSpec, int heightSpec) {
        paint.setTextSize(view.getTextSize());
        // An empty label gives a 0x0 block; otherwise the side equals one line height at the
        // view's text size.
        if (StringUtils2.isEmpty(getLabel())) {
            width = 0;
            height = 0;
        } else {
            height = TextBlock.measureLineHeight(paint);
            width = height;
        }
    }

    @Override
    public void layout(int left, int top, int measuredWidth, Block prev) {
        // This reads the text size that measure left on the paint, so measure must run before
        // layout; draw later shrinks that size to 80%.
        int fontHeight = TextBlock.measureLineHeight(paint);
        // 换行
        if (width + left > measuredWidth) {
            left = 0;
            top = top + fontHeight;
        }
        this.left = left;
        this.top = top;
        this.right = left + width;
        this.bottom = top + fontHeight;
        this.lineTop = top;
        this.lineBottom = top + fontHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius is 80% of half the width, and the label's baseline sits that gap plus the
        // font bottom above the block bottom, e.g. width 40 gives side 16 and centerOffset 4.
        int side = (int) (width / 2 * 0.8f);
        int centerOffset = width / 2 - side;
        paint.setColor(((ColorElement) node).getColor());
        canvas.drawCircle(left + width / 2, top + width / 2, side, paint);

        int fontSize = (int) (view.getTextSize() * 0.8f);
        paint.setTextSize(fontSize);
        int bottomOffset = (int) paint.getFontMetrics().bottom;
        paint.setColor(0xffffffff);
        String text = getLabel();
        int drawWidth = (int) paint.measureText(text);
        canvas.drawText(text, left + (width - drawWidth) / 2, bottom - centerOffset - bottomOffset,
                        paint);
    }

    public String getLabel() {
        return ((ColorElement) node).getColorText();
    }
}
