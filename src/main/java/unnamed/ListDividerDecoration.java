package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical divider that reserves no space for, and draws nothing at, the first and last adapter
 * positions.
 */
public class ListDividerDecoration extends DividerItemDecoration {

    private final boolean includeEdges;
    private Drawable divider;

    private final Rect bounds = new Rect();

    public ListDividerDecoration(Context context, @DrawableRes int resId, boolean includeEdge) {
        super(context, DividerItemDecoration.VERTICAL);
        this.includeEdges = includeEdge;
        divider = context.getResources().getDrawable(resId);
        setDrawable(divider);
    }

    public ListDividerDecoration(Context context) {
        this(context, R.drawable.shape_list_divider, true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first and last items get empty offsets, so there is no gap above the list or below
        // its end.
        if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        drawDividers(c, parent, state.getItemCount());
    }

    private void drawDividers(Canvas canvas, RecyclerView parent, int itemCount) {
        // Paired with restore below so the padding clip does not leak into later drawing.
        canvas.save();

        final int left;
        final int right;
        // 如果可以限制裁切情况, 那么通过处理padding来实现
        if (parent.getClipToPadding()) {
            // Clips only when the parent clips to padding, so dividers never draw into the padding
            // area.
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The first or last visible child is skipped when the parent has been measured and the
            // child ends above the parent's measured height.
            if ((i == 0 || i == childCount - 1) && parent.getMeasuredHeight() > 0
                    && parent.getMeasuredHeight() > child.getBottom()) {
                continue;
            }
            if (parent.getChildAdapterPosition(child) == 0 || parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue;
            }
            // bounds包含item的装饰和margin, 用于确定divider的上下部分边界
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The divider sits at the bottom of the decorated bounds and follows translation
            // during animations. For example, bottom 200 with intrinsic height 2 draws from 198 to
            // 200.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            // divider水平方向的边界已经经过左右边界的裁剪, 仅做绘制
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }

        canvas.restore();
    }
}
