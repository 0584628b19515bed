/*
 * A line chart built from two stacked child views that read the parent's shared fields. AxisView
 * fills the whole frame and draws the dotted step lines and their value labels. ContentView is
 * offset right past the axis, is measured as wide as all its points need, and scrolls itself
 * horizontally. setData stores the step values (the last one is the top of the scale), the main
 * and comparison series, and the labels taken from the points, then sets the focus and remeasures
 * and redraws both children. ContentView draws the focus marker, the comparison series under the
 * main series, and value popups for the focused index. A quick tap moves the focus; a drag that
 * begins after 100 ms scrolls the chart. One Paint is shared by both children, and each drawing
 * step sets its colour, width and size before use, and SelectListener receives the selection,
 * touch, scroll and draw events.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.R;

public class SeriesLinearView extends FrameLayout {

    private int[] values = new int[0];
    private String[] labels = new String[0];
    /**
     * comparePoints is read at every index that points has, up to and including focusIndex, so it
     * needs at least that many entries.
     */
    private List<DataPoint> points;
    private List<DataPoint> comparePoints;

    private int whiteColor;
    private int yAxisWidth;
    private int yStepHeight;
    private int yTextSize;
    private int textGrayColor;
    private int dividerColor;
    private int yPaddingLeft;
    private int yTextMarginTop;
    private int yBorderHeight;

    private int contentPaddingLeft;
    private int contentPaddingRight;
    private int xStepWidth;
    private int popupTextSize;
    private int popupTextColor;
    private int popupPadding;
    private int popupRadius;
    private int popupTriangle;
    private int triangleHeight;
    private int avgColor;
    private int maxValue;

    private int mineColor;
    private int blueColor;
    private int pointRadius;
    private int pointLineWidth;

    private int focusIndex; // 选中项。points和labels对应的index位置

    /**
     * Both child views share this Paint, so every drawing step sets the colour, stroke width or
     * text size it needs instead of relying on what an earlier step left behind.
     */
    private Paint paint;
    private AxisView axisView;
    private ContentView contentView;

    private SelectListener selectListener;

    public SeriesLinearView(Context context) {
        super(context);
        initResources();
    }

    public SeriesLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public SeriesLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    /**
     * 监听选择事件
     */
    public void setSelectListener(SelectListener lisenter) {
        this.selectListener = lisenter;
    }

    /**
     * 设置数据, 默认选中最后一项
     * @param values 一些阶梯的数值
     * @param points 一些数据
     * @param comparePoints 一些数据对应的比较数据
     */
    public void setData(int[] values, List<DataPoint> points, List<DataPoint> comparePoints) {
        // With an empty list the index is -1; setFocus then returns early because labels is empty.
        setData(values, points, comparePoints, points.size() - 1);
    }

    /**
     * 设置数据, 选中index
     * @param values 一些阶梯的数值
     * @param points 一些数据
     * @param comparePoints 一些数据对应的比较数据
     * @param checkedIndex 选中的初始位置
     */
    public void setData(int[] values, List<DataPoint> points, List<DataPoint> comparePoints, int checkedIndex) {
        // 设置y轴基线值
        this.values = values;
        // values must be non-empty. Its last entry is taken as the top of the scale, and AxisView
        // prints the entries from last to first going down.
        this.maxValue = values[values.length - 1];
        // 设置x轴
        this.points = points;
        this.comparePoints = comparePoints;
        int size = points.size();
        if (size == 0) {
            this.labels = new String[0];
        } else {
            this.labels = new String[points.size()];
            for (int i = 0; i < points.size(); i++) {
                this.labels[i] = points.get(i).label;
            }
        }
        // 选中项
        setFocus(checkedIndex);
        // 重绘
        axisView.requestLayout();
        contentView.requestLayout();
        requestLayout();
        axisView.invalidate();
        contentView.invalidate();
    }

    /**
     * 设置当前查看的数据
     * @param index
     */
    private void setFocus(int index) {
        // An empty or out-of-range index leaves focusIndex unchanged while it still lies within
        // the labels, else it moves to the last one. focusIndex starts at 0.
        if (labels.length == 0) {
            return;
        }
        if (index >= 0 && index < labels.length) {
            focusIndex = index;
        } else if (focusIndex >= labels.length) {
            focusIndex = labels.length - 1;
        }
    }

    /**
     * 获得所选定项的索引index
     */
    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * 初始化资源
     */
    private void initResources() {
        Resources r = getResources();
        whiteColor = r.getColor(R.color.white_default);

        yTextSize = dimenPixels(r, R.dimen.chart_linear_y_text_size);
        textGrayColor = r.getColor(R.color.text_gray_light);
        dividerColor = r.getColor(R.color.divider_gray);

        yAxisWidth = dimenPixels(r, R.dimen.chart_linear_y_width);
        yStepHeight = dimenPixels(r, R.dimen.chart_linear_y_step_height);
        yBorderHeight = dimenPixels(r, R.dimen.chart_linear_y_border_height);
        yTextMarginTop = dimenPixels(r, R.dimen.chart_linear_y_text_margin_top);
        yPaddingLeft = dimenPixels(r, R.dimen.chart_linear_y_padding_left);

        blueColor = r.getColor(R.color.blue_default);

        xStepWidth = dimenPixels(r, R.dimen.chart_linear_x_step_width);
        pointRadius = dimenPixels(r, R.dimen.chart_linear_point_radius);
        pointLineWidth = dimenPixels(r, R.dimen.chart_linear_point_line_width);

        contentPaddingLeft = dimenPixels(r, R.dimen.chart_linear_content_padding_left);
        contentPaddingRight = dimenPixels(r, R.dimen.chart_linear_content_padding_right);

        popupTextColor = r.getColor(R.color.text_white);
        popupTextSize = dimenPixels(r, R.dimen.chart_linear_popup_text_size);
        popupPadding = dimenPixels(r, R.dimen.chart_linear_popup_padding);
        popupRadius = dimenPixels(r, R.dimen.chart_linear_popup_radius);
        popupTriangle = dimenPixels(r, R.dimen.chart_linear_popup_triangle);
        // 0.866 approximates the height-to-side ratio of an equilateral triangle; a side of 20 px
        // gives a height of 17 px.
        triangleHeight = (int) (popupTriangle * 0.866f);

        mineColor = r.getColor(R.color.smart_check_history_mine);
        avgColor = r.getColor(R.color.smart_check_history_avg);

        paint = new Paint();
        paint.setAntiAlias(true);

        // The axis view is added first, so the chart view is layered on top of it.
        axisView = new AxisView(getContext());
        addView(axisView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        contentView = new ContentView(getContext());
        addView(contentView);
        LayoutParams contentLP = (LayoutParams) contentView.getLayoutParams();
        LayoutParams lp;
        lp = contentLP;
        // The left margin starts the chart just past the axis column. The chart may be wider than
        // the space left for it and scrolls within that space.
        lp.leftMargin = yAxisWidth + contentPaddingLeft;
        contentView.setLayoutParams(lp);
    }

    /**
     * 是否有数据
     */
    private boolean hasNoData() {
        // While this is true, both children fall back to default measuring and draw nothing.
        return values == null || values.length == 0 || points == null || points.size() == 0;
    }

    private int dimenPixels(Resources r, int id) {
        return r.getDimensionPixelOffset(id);
    }

    private static void drawTriangle(Canvas canvas, int x1, int y1, int x2, int y2, int x3,
            int y3, Paint paint) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws circles of radius 2 every 8 px from startX up to endX inclusive; for example, 0 to 20
     * gives dots at 0, 8 and 16.
     */
    private void drawDots(Canvas canvas, int startX, int endX, int y, Paint paint) {
        for (int i = 0; i <= endX - startX; i += 8) {
            canvas.drawCircle(startX + i, y, 2, paint);
        }
    }

    /**
     * y轴
     */
    class AxisView extends View {

        public AxisView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (hasNoData()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // One step per value plus the bottom border; for example, 5 values with a 40 px
                // step and a 20 px border give 220 px. An exact height from the parent takes
                // precedence.
                int height = values.length * yStepHeight + yBorderHeight;
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                        (MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec))
                                ? MeasureSpec.getSize(heightMeasureSpec)
                                : resolveSize(height, heightMeasureSpec));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (hasNoData()) {
                return;
            }
            drawBackground(canvas);
            drawYAxis(canvas);
        }

        private void drawBackground(Canvas canvas) {
            canvas.drawColor(whiteColor);
        }

        /**
         * 绘制y轴基线
         */
        private void drawYAxis(Canvas canvas) {
            int x = yPaddingLeft;
            int y = yTextSize + yTextMarginTop;
            int width = getWidth();

            paint.setColor(dividerColor);
            paint.setStrokeWidth(1);
            int baseY = 0;
            // Dotted lines fall at yStepHeight, 2*yStepHeight, and so on up to values.length
            // steps, matching the range that valueToY maps values onto.
            for (int i = 1; i <= values.length; i++) {
                baseY += yStepHeight;
                drawDots(canvas, 0, width, baseY, paint);
            }
            paint.setTextSize(yTextSize);
            paint.setColor(textGrayColor);
            for (int i = 0; i < values.length; i++) {
                // Labels go from largest to smallest, with baselines stepping down by yStepHeight
                // from the first baseline.
                canvas.drawText(String.valueOf(values[values.length - 1 - i]), x, y, paint);
                y += yStepHeight;
            }
        }
    }

    /**
     * 折线图主体
     */
    class ContentView extends View {
        /**
         * A value of 0 means the gesture may still be a tap; 1 means it is a drag and moves scroll
         * the view.
         */
        private int touchState = 0;
        private float downX = 0;
        /**
         * This is the width the parent offered. getScrollX(int) compares it with the measured
         * width to limit scrolling.
         */
        private int viewWidth = 0;

        public ContentView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (hasNoData()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // The measured size ignores the width constraint, so the view can be wider than
                // its parent. For example, 10 points with a 60 px step and 20 px padding on each
                // side give 640 px.
                int width = contentPaddingLeft + contentPaddingRight
                        + points.size() * xStepWidth;
                int height = values.length * yStepHeight + yBorderHeight;
                viewWidth = MeasureSpec.getSize(widthMeasureSpec);
                setMeasuredDimension(width, height);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (hasNoData()) {
                return;
            }
            drawSelectionMarker(canvas);
            drawSeries(canvas);
            drawFocusPopups(canvas);
            if (SeriesLinearView.this.selectListener != null) {
                SeriesLinearView.this.selectListener.onDrawFinished();
            }
        }

        /**
         * 绘制选择的标志
         */
        private void drawSelectionMarker(Canvas canvas) {
            // The marker triangle rests on the bottom edge of the view with its apex pointing up,
            // under the focused point.
            int y = values.length * yStepHeight + yBorderHeight;

            paint.setColor(blueColor);
            int x = xOfIndex(focusIndex);
            drawTriangle(canvas, x, y - triangleHeight, x - popupTriangle / 2, y,
                    x + popupTriangle / 2, y, paint);
        }

        /**
         * 绘制数据点与折线
         */
        private void drawSeries(Canvas canvas) {
            paint.setStrokeWidth(pointLineWidth);

            // The comparison series is drawn first, so the main series is painted over it where
            // they overlap.
            drawLineSeries(canvas, comparePoints, avgColor);
            drawLineSeries(canvas, points, mineColor);
        }

        /**
         * 绘制数据折线
         */
        private void drawLineSeries(Canvas canvas, List<DataPoint> points, int color) {
            int leftWidth = contentPaddingLeft;

            paint.setColor(color);
            DataPoint previousPoint = null;

            for (int i = 0; i < points.size(); i++) {
                DataPoint point = points.get(i);
                DataPoint futurePoint = null;
                if (i + 1 < points.size()) {
                    futurePoint = points.get(i + 1);
                }
                int startX = leftWidth + xStepWidth * i + xStepWidth / 2;
                // An empty point reuses the last filled point's value, so the chart shows no drop
                // for missing data.
                int startY = valueToY(valueOfPoint(previousPoint, point));
                // The last point has no segment after it. A segment towards an empty point is
                // drawn as dots at the current height instead of a line.
                if (futurePoint != null) {
                    int stopX = leftWidth + xStepWidth * (i + 1) + xStepWidth / 2;
                    int stopY = valueToY(valueOfPoint(point, futurePoint));
                    if (futurePoint.isEmpty()) {
                        drawDots(canvas, startX, stopX, startY, paint);
                    } else {
                        canvas.drawLine(startX, startY, stopX, stopY, paint);
                    }
                }
                // The focused point is drawn as a solid disc. Every other point becomes a ring: a
                // white disc pointLineWidth smaller is drawn over it, and then the series colour
                // is restored.
                if (focusIndex == i) {
                    canvas.drawCircle(startX, startY, pointRadius, paint);
                } else {
                    canvas.drawCircle(startX, startY, pointRadius, paint);
                    paint.setColor(whiteColor);
                    canvas.drawCircle(startX, startY, pointRadius - pointLineWidth, paint);
                    paint.setColor(color);
                }
                // Only filled points become previousPoint, so a run of empty points keeps the
                // value of the last filled point before the run.
                if (!point.isEmpty()) {
                    previousPoint = point;
                }
            }
        }

        /**
         * 绘制当前选中项，气泡框
         */
        private void drawFocusPopups(Canvas canvas) {
            DataPoint avgPrev = null;
            DataPoint mePrev = null;
            // The last filled points before the focus; with none, valueOfPoint falls back to its
            // default for an empty focused point.
            for (int i = 0; i < focusIndex; i++) {
                if (!points.get(i).isEmpty()) {
                    mePrev = points.get(i);
                }
                if (!comparePoints.get(i).isEmpty()) {
                    avgPrev = comparePoints.get(i);
                }
            }
            DataPoint meCur = points.get(focusIndex);
            DataPoint avgCur = comparePoints.get(focusIndex);
            int x = xOfIndex(focusIndex);
            float myV = valueOfPoint(mePrev, meCur);
            float avgV = valueOfPoint(avgPrev, avgCur);
            int myY = valueToY(myV);
            int avgY = valueToY(avgV);
            // The higher value gets its popup above the point and the lower one below it, so the
            // two popups do not overlap. When the values are equal, the main series goes above.
            if (myV >= avgV) {
                drawPopup(canvas, x, myY, meCur.text, mineColor, false);
                drawPopup(canvas, x, avgY, avgCur.text, avgColor, true);
            } else {
                drawPopup(canvas, x, myY, meCur.text, mineColor, true);
                drawPopup(canvas, x, avgY, avgCur.text, avgColor, false);
            }
        }

        /**
         * 绘制气泡框
         * @param canvas
         * @param x 数据点x
         * @param y 数据点y
         * @param text 文字
         * @param bgColor 背景色
         * @param upOrDown true加在下方，false加在上方
         */
        private void drawPopup(Canvas canvas, int x, int y, String text,
                int bgColor, boolean upOrDown) {
            paint.setTextSize(popupTextSize);
            paint.setColor(bgColor);
            int textWidth = (int) paint.measureText(text);
            int popupWidth = textWidth + popupPadding * 2;
            int popupHeight = popupTextSize + popupPadding * 2;
            // The popup is moved half a triangle height away from the point, with the triangle
            // pointing back at the point. The rounded box sits beyond the triangle, and the text
            // is centred in the box. For example, a 24 px text size with 8 px padding gives a box
            // 40 px tall.
            int popupY = triangleHeight;
            // The gap between the font spacing and the text size is used to raise the baseline, so
            // the text sits inside the padded box.
            int descent = (int) (paint.getFontSpacing() - popupTextSize);
            if (upOrDown) {
                y += popupY / 2;
                drawTriangle(canvas, x, y, x - popupTriangle / 2, y + triangleHeight,
                        x + popupTriangle / 2, y + triangleHeight,
                        paint);
                RectF r = new RectF(x - popupWidth / 2, y + triangleHeight, popupWidth / 2 + x,
                        y + triangleHeight + popupHeight);
                canvas.drawRoundRect(r, popupRadius, popupRadius, paint);
                paint.setColor(popupTextColor);
                canvas.drawText(text, x - textWidth / 2, y + triangleHeight + popupPadding
                        + popupTextSize - descent, paint);
            } else {
                y -= popupY / 2;
                drawTriangle(canvas, x, y, x - popupTriangle / 2, y - triangleHeight,
                        x + popupTriangle / 2, y - triangleHeight,
                        paint);
                RectF r = new RectF(x - popupWidth / 2, y - triangleHeight - popupHeight, popupWidth
                        / 2 + x, y - triangleHeight);
                canvas.drawRoundRect(r, popupRadius, popupRadius, paint);
                paint.setColor(popupTextColor);
                canvas.drawText(text, x - textWidth / 2, y - triangleHeight - popupPadding
                        - descent, paint);
            }
        }

        private float valueOfPoint(DataPoint prev, DataPoint now) {
            if (now.isEmpty()) {
                // An empty point takes the value of prev, the last filled point before it. With
                // none, it takes 60% of the top value, for example 60 when the top value is 100.
                return prev == null ? values[values.length - 1] * 0.6F
                        : prev.value;
            } else {
                return now.value;
            }
        }

        /**
         * maxValue maps to yStepHeight and 0 maps to yStepHeight * values.length. For example,
         * with 6 values, a 40 px step and a maxValue of 100, the value 100 maps to 40, the value 0
         * to 240, and the value 50 to 140.
         */
        private int valueToY(float v) {
            return (int) (yStepHeight * 1 + yStepHeight * (values.length - 1)
                    * (1 - v * 1.0F / maxValue));
        }

        /**
         * Gives the centre of a point's slot, the same x that drawLineSeries uses. For example, 20
         * px padding, a 60 px step and index 2 give 170.
         */
        private int xOfIndex(int index) {
            return contentPaddingLeft + xStepWidth * index + xStepWidth / 2;
        }

        /**
         * x is in content coordinates. Positions on or outside the padded point area keep the
         * current focus, and positions inside map to a slot; for example, x 170 gives (170 - 20) /
         * 60 = 2.
         */
        private int indexOfX(int x) {
            int index = focusIndex;
            int minX = contentPaddingLeft;
            int maxX = contentPaddingLeft + labels.length * xStepWidth;
            if (x > minX && x < maxX) {
                index = (x - minX) / xStepWidth;
            }
            return index;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Returning true regardless of what super returns reports every event as handled, so
            // the view keeps receiving the rest of each gesture.
            super.dispatchTouchEvent(event);
            return true;
        }

        private long downTime = 0;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchState = 0;
                    downTime = System.currentTimeMillis();
                    if (SeriesLinearView.this.selectListener != null) {
                        selectListener.onTouching(true);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A move more than 100 ms after the down event only switches to drag mode and
                    // records the anchor x; scrolling begins with the next move. A move within 100
                    // ms reports onTouching(false) instead.
                    if (touchState == 0
                            && (System.currentTimeMillis() - downTime > 100)) {
                        touchState = 1;
                        downX = event.getX();
                    } else if (touchState == 1) {
                        int scrollDx = (int) (downX - event.getX());
                        downX = event.getX();
                        scrollDx = getScrollX(scrollDx);
                        if (selectListener != null) {
                            selectListener.onTouching(true);
                        }
                        if (scrollDx != 0) {
                            scrollBy(scrollDx, 0);
                            if (getScrollX() == 0 && selectListener != null) {
                                selectListener.onScrolledToStart();
                            }
                        }
                    } else if (selectListener != null) {
                        selectListener.onTouching(false);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Still in tap mode, so the release selects the slot under the finger. Adding
                    // the scroll offset converts the touch position into content coordinates, and
                    // the listener is told only when the index actually changes.
                    if (touchState == 0) {
                        int beforeIndex = focusIndex;
                        focusIndex = indexOfX((int) (event.getX() + getScrollX()));
                        if (beforeIndex != focusIndex) {
                            invalidate();
                            if (SeriesLinearView.this.selectListener != null) {
                                SeriesLinearView.this.selectListener.onItemSelected(focusIndex,
                                        labels[focusIndex]);
                            }
                        }
                    } else {
                        touchState = 0;
                    }
                    if (SeriesLinearView.this.selectListener != null) {
                        SeriesLinearView.this.selectListener.onTouching(false);
                    }
                    break;
            }
            return true;
        }

        /**
         * Limits a scroll step so that the scroll offset stays between 0 and the measured width
         * minus viewWidth. For example, with a width of 640, a viewWidth of 400 and a scrollX of
         * 200, a step of 100 becomes 40. With a scrollX of 30, a step of -50 becomes -30.
         */
        private int getScrollX(int scrollDx) {
            if (scrollDx == 0) {
                return 0;
            }
            int originScrollX = getScrollX();
            if (scrollDx > 0) {
                if (getWidth() > viewWidth) {
                    int maxScrollRight = getWidth() - viewWidth - originScrollX;
                    return scrollDx > maxScrollRight ? maxScrollRight : scrollDx;
                } else {
                    return 0;
                }
            } else {
                if (Math.abs(scrollDx) > originScrollX) {
                    int maxScrollLeft = -originScrollX;
                    return scrollDx < maxScrollLeft ? maxScrollLeft : scrollDx;
                } else {
                    return scrollDx;
                }
            }
        }
    }

    /**
     * 折线图数据点，包含文字说明和值
     */
    public static class DataPoint {
        /**
         * A value of -1 marks a missing point, which the chart draws at the last filled value
         * before it.
         */
        public static float EMPTY_VALUE = -1.0f;

        public boolean isEmpty() {
            return value == -1.0f;
        }

        /**
         * label is passed to onItemSelected, text is shown in the popup, and value is plotted
         * against maxValue.
         */
        public String label;
        public String text;
        public float value;
    }

    /**
     * 选择文字改变事件
     */
    public static interface SelectListener {
        /**
         * Called only when a tap changes the focus, not when setData sets it.
         */
        public void onItemSelected(int index, String label);

        /**
         * Receives true on touch down and on each drag move, and false on release and on moves
         * within the first 100 ms.
         */
        public void onTouching(boolean touching);

        /**
         * Called after a drag scroll that leaves the scroll offset at 0.
         */
        public void onScrolledToStart();

        /**
         * Called after each ContentView draw, but only when there is data to draw.
         */
        public void onDrawFinished();
    }

}
