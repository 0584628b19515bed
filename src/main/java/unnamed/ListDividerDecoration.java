/*
 * Draws dividers for a vertical list from a drawable resource and can leave out the space after
 * the last adapter item. getItemOffsets reserves space per item, or none for the last item when
 * skipLast is set. onDraw paints each divider at the bottom of its child's decorated bounds,
 * inside the gap the superclass reserves. The canvas is saved before drawing and restored
 * afterwards, so the padding clip does not affect later drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends DividerItemDecoration {
    private final boolean skipLast;
    /**
     * Kept so drawing uses the same drawable that was handed to the superclass.
     */
    private Drawable drawable;
    /**
     * Reused for every child, so drawing allocates no rectangles.
     */
    private final Rect tmpRect = new Rect();

    public ListDividerDecoration(Context context, @DrawableRes int dividerRes, boolean skipLast) {
        super(context, VERTICAL);

        this.skipLast = skipLast;
        drawable = context.getResources().getDrawable(dividerRes);
        setDrawable(drawable);
    }

    public ListDividerDecoration(Context context) {
        this(context, R.drawable.shape_list_divider, true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        // With 10 items, position 9 gets an empty offset and the list has no trailing gap.
        if (skipLast && parent.getChildAdapterPosition(itemView) == state.getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, itemView, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            // Without a layout manager there is no layout, so nothing is drawn.
            return;
        }

        drawDividers(canvas, parent, state.getItemCount());
    }

    /**
     * Draws a divider below each child except the last adapter item.
     */
    private void drawDividers(Canvas c, RecyclerView parent, int count) {
        c.save();

        final int left;
        final int right;

        // 如果可以限制裁切情况, 那么通过处理padding来实现
        // With clipToPadding, dividers span only the padded area and are clipped to it.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // When the last visible child ends above the parent's bottom edge, for example at 600
            // in an 800-high list, it gets no divider.
            if (i == childCount - 1 && parent.getMeasuredHeight() > 0 && parent.getMeasuredHeight() > child.getBottom()) {
                continue;
            }

            // The last adapter item never gets a drawn divider, whether or not skipLast is set;
            // skipLast only controls its offset.
            if (parent.getChildAdapterPosition(child) == count - 1) {
                continue;
            }

            // bounds包含item的装饰和margin, 用于确定divider的上下部分边界
            parent.getDecoratedBoundsWithMargins(child, tmpRect);
            // Translation is added so dividers follow their items during animations.
            final int bottom = tmpRect.bottom + Math.round(child.getTranslationY());
            // The divider fills the bottom intrinsic-height pixels of the decorated bounds, which
            // is the offset the superclass reserved.
            final int top = bottom - drawable.getIntrinsicHeight();
            // divider水平方向的边界已经经过左右边界的裁剪, 仅做绘制
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        }
        c.restore();
    }
}
