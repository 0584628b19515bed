/*
 * Row container that holds inline child blocks in order and places them one after another, each
 * continuing from the right edge and last line of the block before it. measure measures every
 * child, picks the row width from the parent spec and runs a trial layout from the origin to find
 * the row height. layout repeats the same chaining at the real offset, and draw paints the
 * children in order.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.vallenix.android.ubb.UbbView;

import java.util.ArrayList;
import java.util.List;

public class RowBlock extends Block {

    private List<Block> children = new ArrayList<>();

    public RowBlock(UbbView view, ElementList config, Element node) {
        super(view, config, node);
    }

    @Override
    public void measure(int parentWidthSpec, int parentHeightSpec) {
        int parentWidth = View.MeasureSpec.getSize(parentWidthSpec);
        int parentWidthMode = View.MeasureSpec.getMode(parentWidthSpec);
        int parentHeight = View.MeasureSpec.getSize(parentHeightSpec);
        int parentHeightMode = View.MeasureSpec.getMode(parentHeightSpec);

        int w = 0;
        for (Block child : children) {
            child.measure(parentWidthSpec, parentHeightSpec);
            w += child.getWidth();
        }

        // UNSPECIFIED keeps the summed child widths, EXACTLY takes the parent width and AT_MOST
        // (Integer.MIN_VALUE) caps the sum; for example, children of 120 and 80 under AT_MOST 150
        // give 150.
        switch (parentWidthMode) {
            case View.MeasureSpec.UNSPECIFIED:
                break;
            // 此时父控件已指定长度
            case View.MeasureSpec.EXACTLY:
                // match_parent
                w = parentWidth;
                break;
            // 子元素自适应
            case Integer.MIN_VALUE:
                // wrap_content
                w = Math.min(w, parentWidth);
                break;
        }
        int left = 0;
        int top = 0;
        int bottom = 0;
        Block prev = null;
        // In this trial layout at the origin the height ends as the last child's lineBottom, or 0
        // when there are no children.
        for (Block child : children) {
            child.layout(left, top, w, prev);
            Rect bounds = child.getBounds();
            left = bounds.right;
            // Passing the child's lineTop rather than its top makes the next child start on the
            // last text line of a wrapped child.
            top = child.getLineTop();
            bottom = child.getLineBottom();
            prev = child;
        }
        this.width = w;
        this.height = bottom;
        AppLogger.debug("ubb",
                      String.format("%s measure, %s, %s", getTypeName(), width, height));
    }

    @Override
    public void layout(int left, int top, int measuredWidth, Block prev) {
        this.left = left;
        this.top = top;

        int myLeft = left;
        int myTop = top;
        Block lastChild = null;
        for (Block child : children) {
            child.layout(myLeft, myTop, measuredWidth, lastChild);
            Rect bounds = child.getBounds();
            myLeft = bounds.right;
            myTop = child.getLineTop();
            lastChild = child;
        }

        // With no children, right and bottom keep their previous values.
        if (lastChild != null) {
            this.right = this.left + width;
            this.bottom = lastChild.lineBottom;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (view.isDebug()) {
            int oldColor = paint.getColor();
            paint.setColor(0x44333333);
            canvas.drawRect(getBounds(), paint);
            paint.setColor(oldColor);
        }

        for (Block block : children) {
            block.draw(canvas);
        }
    }

    public List<Block> getChildren() {
        return children;
    }

    public void addChild(Block block) {
        this.children.add(block);
    }
}
