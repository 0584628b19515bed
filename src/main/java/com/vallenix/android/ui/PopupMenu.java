/*
 * A popup bubble whose arrow points at one or more screen rectangles, such as an anchor view's
 * bounds. The content sits inside BgView, which pads itself and paints a rounded rectangle and a
 * triangle in the chosen colour. Before showing, calculatePosition measures BgView at its natural
 * size and tries three placements in order: above the first rectangle, below the last, or at
 * mid-screen against the widest. calculateHorizontalOffset then sets the left edge, and each
 * placement fixes both the arrow direction and the arrow's position inside the bubble.
 */
package com.vallenix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageSize;

/**
 * 图示样式：
 *   ————————
 * | 我的答案 ▼ |
 *   ————————
 *   可以通过 setBgColor 方法设置背景色
 *
 */
public class PopupMenu {

    /**
     * Minimum gap kept between a bubble wider than its target and either screen edge.
     */
    public static final int EDGE_MARGIN = SizeUtils.dp2px(20); // 去边间距
    public static final int VERTICAL_GAP = SizeUtils.dp2px(5);

    private BgView bgView;
    private PopupWindow popupWindow;
    private Activity activity;

    public PopupMenu(Activity activity) {
        this.activity = activity;
        this.popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background leaves only BgView's painted shape visible.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOutsideTouchable(true);
        this.bgView = new BgView(activity);
        this.popupWindow.setContentView(bgView);
    }

    public void setContent(View view) {
        bgView.removeAllViews();
        bgView.addView(view);
    }

    public void setBgColor(int color) {
        bgView.setPaintColor(color);
    }

    /**
     * Rectangles are taken in top-to-bottom order: the first is used when placing above, the last
     * when placing below. A null or empty list does nothing.
     */
    public void show(List<Rect> rects) {
        if (rects == null || rects.size() == 0) {
            return;
        }

        Rect rect = calculatePosition(rects);
        if (rect.top >= 0) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, rect.left, rect.top);
        }
    }

    public void showAt(View anchor) {
        showAt(anchor, BgView.POINT_DOWN);
    }

    /**
     * The direction given here is only a starting value; calculatePosition overwrites it with the
     * placement it picks.
     */
    public void showAt(View anchor, int direction) {
        if (anchor == null) {
            return;
        }
        bgView.setDirection(direction);
        int [] location = new int [2];
        anchor.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        List<Rect> rects = new ArrayList<>();
        rects.add(rect);
        this.show(rects);
    }

    /**
     * Moves and resizes a popup that is already showing, using the same placement rules.
     */
    public void update(List<Rect> rects) {
        if (rects == null || rects.size() == 0) {
            return;
        }

        Rect rect = calculatePosition(rects);
        popupWindow.update(rect.left, rect.top, rect.width(), rect.height());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private Rect calculatePosition(List<Rect> rects) {
        // Measuring unspecified gives the bubble's natural size including its padding; every later
        // step uses these measured sizes.
        bgView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int maxHeight = getScreenSize().getHeight();
        int menuToolbarHeight = getToolbarHeight();
        int statusBarHeight = getStatusBarHeight();
        Rect firstRect = rects.get(0);
        Rect lastRect = rects.get(rects.size() - 1);
        int top;
        int left;

        // 展示在上面
        if (bgView.getMeasuredHeight() < firstRect.top - statusBarHeight - menuToolbarHeight - VERTICAL_GAP) {
            bgView.setDirection(BgView.POINT_DOWN);
            left = calculateHorizontalOffset(firstRect);
            top = firstRect.top - bgView.getMeasuredHeight() - VERTICAL_GAP;
            // Arrow x is the target's centre relative to the bubble's left: with a target centred
            // at x 200 and left 150, the arrow sits 50 px in. Its y is the bubble's bottom edge.
            bgView.setArrowPosition(firstRect.left + firstRect.width() / 2 - left, bgView.getMeasuredHeight());

        }
        // 展示在下面
        else if (bgView.getMeasuredHeight() < maxHeight - lastRect.bottom - VERTICAL_GAP) {
            bgView.setDirection(BgView.POINT_UP);
            left = calculateHorizontalOffset(lastRect);
            top = lastRect.bottom + VERTICAL_GAP;
            bgView.setArrowPosition(lastRect.left + lastRect.width() / 2 - left, 0);

        }
        // 展示在正中间
        else {
            // When neither fits, the bubble's top goes to mid-screen and the arrow points down at
            // the widest rectangle.
            bgView.setDirection(BgView.POINT_DOWN);
            Rect rectMax = firstRect;
            for (Rect rect : rects) {
                if (rect.width() > rectMax.width()) {
                    rectMax = rect;
                }
            }
            left = calculateHorizontalOffset(rectMax);
            top = maxHeight / 2;
            bgView.setArrowPosition(rectMax.left + rectMax.width() / 2 - left, bgView.getMeasuredHeight());
        }

        return new Rect(left, top, left + bgView.getMeasuredWidth(), top + bgView.getMeasuredHeight());
    }

    /**
     * Example: screen 1080 and bubble 300 wide. For a rect at 500..600, widthDiff is 100 and left
     * is 400, with neither edge hit. For a rect at 0..100, left would be -100, so it is clamped to
     * EDGE_MARGIN.
     */
    private int calculateHorizontalOffset(Rect rect) {
        int screenWidth = getScreenSize().getWidth();
        int left;
        // A bubble no wider than the rect is centred inside it and never clamped.
        if (bgView.getMeasuredWidth() <= rect.width()) {
            left = rect.left + (rect.width() - bgView.getMeasuredWidth()) / 2;
        } else {
            int widthDiff = (bgView.getMeasuredWidth() - rect.width()) / 2;
            left = rect.left - widthDiff;
            int right = rect.right + widthDiff;
            if (left <= EDGE_MARGIN) {
                left = EDGE_MARGIN;
            } else if (right + EDGE_MARGIN > screenWidth) {
                left = screenWidth - bgView.getMeasuredWidth() - EDGE_MARGIN;
            }
        }

        return left;
    }


    private ImageSize getScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return new ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    private int getStatusBarHeight() {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // This is the display height minus the visible frame's height, so any other area outside
        // the visible frame is counted too.
        return getScreenSize().getHeight() - rect.height();
    }

    private int getToolbarHeight() {
        return SizeUtils.dp2px(45);
    }


    /**
     * Its padding leaves ARROW_HEIGHT of room on the arrow's side so the content does not overlap
     * the triangle; onDraw fills the shape behind the children.
     */
    static class BgView extends FrameLayout {
        public static final int POINT_DOWN = 1;
        public static final int POINT_UP = 2;

        private static final int ARROW_WIDTH = SizeUtils.dp2px(10);
        private static final int ARROW_HEIGHT = SizeUtils.dp2px(5);
        private static final int CORNER_RADIUS = SizeUtils.dp2px(3);
        private static final int PADDING_H = SizeUtils.dp2px(10);
        private static final int PADDING_V = PADDING_H / 2;


        private Paint paint;
        private int direction = POINT_DOWN;

        private int arrowX;
        private int arrowY;

        public BgView(Context context) {
            super(context);
            initPaint();
        }

        public BgView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaint();
        }

        public BgView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initPaint();
        }

        private void initPaint() {
            // FrameLayout skips onDraw by default; clearing this flag is what lets the bubble
            // shape be painted.
            setWillNotDraw(false);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);

            setBackgroundColor(Color.TRANSPARENT); // 此 Alpha 为背景透明度
            setPadding(PADDING_H, PADDING_V, PADDING_H, PADDING_V + ARROW_HEIGHT);
        }

        /**
         * Any value other than the two constants changes the stored direction but not the padding,
         * and onDraw then paints nothing.
         */
        public void setDirection(int direction) {
            this.direction = direction;

            if (direction == POINT_DOWN) {
                setPadding(PADDING_H, PADDING_V, PADDING_H, PADDING_V + ARROW_HEIGHT);
            }
            else if (direction == POINT_UP) {
                setPadding(PADDING_H, PADDING_V + ARROW_HEIGHT, PADDING_H, PADDING_V);
            }
        }

        public void setArrowPosition(int x, int y) {
            this.arrowX = x;
            this.arrowY = y;
        }

        public void setPaintColor(int color) {
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Path trianglePath = new Path();
            // The rounded rect leaves ARROW_HEIGHT free at the bottom; the triangle's tip is at
            // (arrowX, arrowY), with its base ARROW_HEIGHT above it.
            if (direction == POINT_DOWN) {
                // 画矩形
                canvas.drawRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight() - ARROW_HEIGHT),
                        CORNER_RADIUS, CORNER_RADIUS, paint);

                // 画底部三角形
                trianglePath.moveTo(arrowX, arrowY);
                trianglePath.lineTo(arrowX - ARROW_WIDTH / 2, arrowY - ARROW_HEIGHT);
                trianglePath.lineTo(arrowX + ARROW_WIDTH / 2, arrowY - ARROW_HEIGHT);
                trianglePath.close();
                canvas.drawPath(trianglePath, paint);
            }
            else if (direction == POINT_UP) {
                // 画矩形
                canvas.drawRoundRect(new RectF(0, ARROW_HEIGHT, getMeasuredWidth(), getMeasuredHeight()),
                        CORNER_RADIUS, CORNER_RADIUS, paint);

                // 画顶部三角形
                trianglePath.moveTo(arrowX, arrowY);
                // This mirrors the downward case: the rect starts ARROW_HEIGHT down, and the base
                // lies below a tip that calculatePosition places at y 0.
                trianglePath.lineTo(arrowX - ARROW_WIDTH / 2, arrowY + ARROW_HEIGHT);
                trianglePath.lineTo(arrowX + ARROW_WIDTH / 2, arrowY + ARROW_HEIGHT);
                trianglePath.close();
                canvas.drawPath(trianglePath, paint);
            }

        }
    }
}
