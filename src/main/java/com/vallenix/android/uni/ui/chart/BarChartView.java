/*
 * Draws a grouped bar chart with two bars per group, built as a frame that stacks a full-size grid
 * layer under a bar layer shifted right by leftMargin. setData stores the y-axis tick values,
 * whose last entry becomes the scale maximum, and the bar groups, caches their labels, and asks
 * both layers to remeasure and redraw. GridLinesView paints the background, one dotted line per
 * tick row and the tick texts. BarsView paints the bars and x-axis labels and is sized to fit
 * every group, so when it is wider than its parent the user can drag it sideways. Both layers read
 * the outer view's fields, share one Paint and stay blank while isEmpty holds, and drag start,
 * progress and end are reported through TouchListener.
 */
package com.vallenix.android.uni.ui.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.live.puzzle.R;

import java.util.List;

/***
 * 现行实现的视图内容不支持分组超过2个的轴对齐, 如果有超过2个的分组柱状图请勿使用
 */

public class BarChartView extends FrameLayout {
    /**
     * Holds one group: secondValue is drawn as the left bar in secondBarColor and firstValue as
     * the right bar in firstBarColor, with label centered below the pair.
     */
    public static class BarData {
        private int firstValue;
        private int secondValue;
        private String label;
        public int getFirstValue() {
            return firstValue;
        }
        public int getSecondValue() {
            return secondValue;
        }
        public String getLabel() {
            return label;
        }

    }
    private int backgroundColor;
    private GridLinesView gridView;
    private BarsView barsView;

    /**
     * Y-axis tick values, listed bottom to top in array order; each entry adds one grid row. It
     * starts empty, so isEmpty is true before setData.
     */
    private int[] values = new int[0];
    /**
     * Value drawn at the top grid line; it is taken from the last tick value, so values is
     * expected to end with its largest entry.
     */
    private int maxValue;
    private List<BarData> bars;
    /**
     * Label of each group, copied from bars in setData in the same order.
     */
    private String[] labels = new String[0];

    // 样式
    private int leftMargin;
    /**
     * Height of one grid row; grid lines, the bar scale, the label position and both layers'
     * heights are all built from it.
     */
    private int rowHeight;

    private int valueTextColor;
    private int valueTextSize;
    private int valueLeft;
    private int valueBaseline;

    private int gridColor;

    private int paddingStart;
    private int paddingEnd;

    private int barGap;

    private int firstBarColor;
    private int secondBarColor;
    private int barWidth;
    private int barPadding;

    private int labelColor;
    private int labelTextSize;
    private int labelPadding;

    /**
     * Shared by both child views, so each draw step sets the color, text size or stroke it needs
     * instead of relying on what an earlier step left.
     */
    private Paint paint;

    private TouchListener touchListener;

    public BarChartView(final Context context) {
        super(context);
        init();
    }

    public BarChartView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BarChartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface TouchListener {
        void onTouchStateChanged(boolean touching, boolean horizontal);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Precondition: values needs at least one entry, or reading its last entry throws, and bars
     * must be non-null because its size is read. An empty bars list leaves an empty labels array
     * and keeps isEmpty true, so both layers draw nothing.
     */
    public void setData(final int[] values, final List<BarData> bars) {
        this.values = values;
        this.maxValue = values[values.length - 1];
        this.bars = bars;
        if (bars.size() == 0) {
            this.labels = new String[0];
        } else {
            this.labels = new String[bars.size()];
            for (int i = 0; i < bars.size(); i++) {
                this.labels[i] = bars.get(i).getLabel();
            }
        }

        // Both children are measured from this data: BarsView's width from the group count and
        // GridLinesView's height from values.length. A relayout is needed, not only a redraw.
        gridView.requestLayout();
        barsView.requestLayout();
        requestLayout();

        gridView.invalidate();
        barsView.invalidate();
    }

    private void init() {
        final Resources res = getResources();

        // 背景
        backgroundColor = res.getColor(R.color.white_default);

        // y 轴刻度
        valueTextSize = dimenPixel(res, R.dimen.text_tiny);
        valueTextColor = res.getColor(R.color.text_gray_light);

        // 网格
        gridColor = res.getColor(R.color.divider_gray);

        // 格式化配置
        leftMargin = dimenPixel(res, R.dimen.charts_top_value_left);
        rowHeight = dimenPixel(res, R.dimen.charts_row_height);
        valueBaseline = dimenPixel(res, R.dimen.charts_top_value_baseline);
        valueLeft = dimenPixel(res, R.dimen.padding_large);

        // x 轴刻度
        labelTextSize = dimenPixel(res, R.dimen.text_tiny);
        labelColor = res.getColor(R.color.text_gray);
        barGap = dimenPixel(res, R.dimen.charts_bar_gap);
        labelPadding = dimenPixel(res, R.dimen.padding_normal);
        barPadding = dimenPixel(res, R.dimen.padding_xsmall);
        barWidth = dimenPixel(res, R.dimen.charts_bar_width);
        paddingStart = dimenPixel(res, R.dimen.padding_large);
        paddingEnd = dimenPixel(res, R.dimen.charts_bar_padding_end);
        firstBarColor = res.getColor(2131689967);
        secondBarColor = res.getColor(R.color.answer_card_wrong);

        paint = new Paint();
        paint.setAntiAlias(true);

        gridView = new GridLinesView(getContext());
        // Added first so it is drawn beneath the bars; -1 for both sizes is MATCH_PARENT, so the
        // grid spans the whole frame.
        addView(gridView, -1, -1);
        barsView = new BarsView(getContext());
        addView(barsView);
        // addView gave barsView FrameLayout params; shifting it by leftMargin moves the bar layer
        // right relative to the grid, whose tick texts start at valueLeft.
        FrameLayout.LayoutParams lp = (LayoutParams) barsView.getLayoutParams();
        lp.leftMargin = leftMargin;
        barsView.setLayoutParams(lp);
    }

    /**
     * True before data arrives or when either list is empty; both children then fall back to
     * default measuring and skip drawing.
     */
    private boolean isEmpty() {
        return values == null || values.length == 0 || bars == null
                || bars.size() == 0;
    }

    private int dimenPixel(final Resources res, final int resDimenId) {
        return res.getDimensionPixelOffset(resDimenId);
    }

    /**
     * Maps a value linearly from the bottom grid line (value 0, y = values.length * rowHeight) to
     * the top one (maxValue, y = rowHeight); the inner tick values play no part. With 5 ticks,
     * rowHeight 40 and maxValue 100, value 50 gives 40 + 40 * 4 * 0.5 = 120.
     */
    private int valueToY(final int value) {
        return (int) (rowHeight + rowHeight * (values.length - 1) * (1 - value * 1f / maxValue));
    }

    private void drawDots(Canvas canvas, int startX, int endX, int y, Paint paint) {
        // Places dots of radius 2 every 8 pixels from startX, reaching endX itself only when the
        // span is a multiple of 8.
        for (int x = 0; x <= endX - startX; x += 8) {
            canvas.drawCircle(startX + x, y, 2, paint);
        }
    }

    /***
     * 柱状图的view，支持横向滚动
     */
    class BarsView extends View {
        /**
         * 0 while idle or before a drag has begun, 1 while dragging; onTouchEvent switches between
         * them.
         */
        private int touchState = 0;
        private float lastTouchX = 0;
        /**
         * Width offered by the parent's measure spec, as opposed to getWidth(), which is the full
         * content width; clampScroll lets the view scroll through their difference.
         */
        private int viewWidth = 0;
        private long touchDownTime = 0;

        public BarsView(final Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            if (isEmpty()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Each group is two bars with barPadding between them, and groups are barGap
                // apart. With 3 groups, barWidth 10, barPadding 4, barGap 20 and 16 px start and
                // end padding: 32 + 2 * 20 + 3 * 24 = 144.
                final int perGroupWidth = barWidth * 2 + barPadding;
                final int width = paddingStart + paddingEnd + (bars.size() - 1)
                        * barGap + perGroupWidth * bars.size();
                // One row per tick value plus one extra row, which holds the x-axis labels under
                // the baseline.
                final int height = rowHeight * (values.length + 1);

                viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                // The measured size ignores the spec, so the layer can be wider than its parent;
                // that overflow is what the touch handling scrolls.
                setMeasuredDimension(width, height);
            }
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            if (isEmpty()) {
                return;
            }

            drawLabels(canvas);
            drawBars(canvas);
        }

        private void drawLabels(final Canvas canvas) {
            // draw label
            final int baseline = values.length * rowHeight;
            paint.setTextSize(labelTextSize);
            paint.setColor(labelColor);
            int startX = paddingStart;
            final int groupGap = barPadding + barWidth * 2;
            // Label baseline sits labelPadding below the bottom grid line plus one text size, so
            // the glyphs stay under the line.
            int labelY = baseline + labelPadding + labelTextSize;
            for (int i = 0; i < labels.length; i++) {
                paint.setColor(labelColor);
                String label = labels[i];
                // Centers the label under its group: half the leftover group width plus the
                // group's left edge, paddingStart + i * (groupGap + barGap). With groupGap 24,
                // barGap 20, paddingStart 16 and a 10 px label, group 1 starts at 7 + 60 = 67.
                final int lineStart = (int) ((groupGap - paint.measureText(label)) / 2
                        + (i * groupGap + startX + barGap * i));
                canvas.drawText(label, lineStart, labelY, paint);
            }
        }

        private void drawBars(final Canvas canvas) {
            drawBarsOf(canvas, bars);
        }

        private void drawBarsOf(final Canvas canvas, final List<BarData> bars) {
            final int left = paddingStart;
            final int groupGap = barPadding + barWidth * 2;
            for (int i = 0; i < bars.size(); i++) {
                // Left edge of group i, the same formula as in drawLabels, so bars stay aligned
                // with their labels.
                int startX = barGap * i + left + groupGap * i;

                int endX = startX + barWidth;
                int startY = valueToY(bars.get(i).getSecondValue());
                // Every bar stands on the bottom grid line, where valueToY puts 0.
                int endY = values.length * rowHeight;
                paint.setColor(secondBarColor);
                canvas.drawRect(startX, startY, endX, endY, paint);

                // The first-value bar starts barPadding to the right of the second-value bar.
                startX = endX + barPadding;
                endX = startX + barWidth;
                startY = valueToY(bars.get(i).getFirstValue());
                paint.setColor(firstBarColor);
                canvas.drawRect(startX, startY, endX, endY, paint);
            }
        }

        @Override
        public boolean dispatchTouchEvent(final MotionEvent ev) {
            // Returns true whatever the super call decides, so this view keeps receiving the rest
            // of the gesture after ACTION_DOWN.
            super.dispatchTouchEvent(ev);
            return true;
        }

        @Override
        public boolean onTouchEvent(final MotionEvent ev) {

            int scrollDet;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchState = 0;
                    touchDownTime = System.currentTimeMillis();
                    if (touchListener != null) {
                        // horizontal reports whether there are more than 5 groups; the listener
                        // gets the same flag on every call below.
                        touchListener.onTouchStateChanged(true, bars.size() > 5);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The first move more than 100 ms after touch-down only enters dragging and
                    // records x; scrolling starts with the next move. A move within those 100 ms
                    // reports touching as false.
                    if (touchState == 0
                            && (System.currentTimeMillis() - touchDownTime) > 100) {
                        touchState = 1;
                        lastTouchX = ev.getX();
                    } else if (1 == touchState) {
                        // A finger moving left gives a positive step, which scrolls toward content
                        // further right.
                        scrollDet = (int) (lastTouchX - ev.getX());
                        lastTouchX = ev.getX();
                        // Clamped before reporting and scrolling, so scrollX stays between 0 and
                        // the content overflow.
                        scrollDet = clampScroll(scrollDet);
                        if (touchListener != null) {
                            touchListener.onTouchStateChanged(true, bars.size() > 5);
                        }
                        if (scrollDet != 0) {
                            scrollBy(scrollDet, 0);
                        }
                    } else if (touchListener != null) {
                        touchListener.onTouchStateChanged(false, bars.size() > 5);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    touchState = 0;
                    if (touchListener != null) {
                        touchListener.onTouchStateChanged(false, bars.size() > 5);
                    }
                    break;
                }
            }
            return true;
        }

        /**
         * Limits a horizontal step, here passed in scrollY, so scrollX stays within 0..getWidth()
         * - viewWidth. With content 600, viewport 400 and scrollX 150, a step of 80 becomes 50 and
         * a step of -200 becomes -150; when the content fits, forward steps become 0.
         */
        private int clampScroll(int scrollY) {
            int delta = 0;
            if (scrollY != 0) {
                final int oldX = getScrollX();

                if (scrollY > 0) {
                    if (getWidth() > viewWidth) {
                        final int available = getWidth() - viewWidth - oldX;
                        delta = Math.min(available, scrollY);
                    } else {
                        delta = 0;
                    }
                } else {
                    if (Math.abs(scrollY) > oldX) {
                        delta = -oldX;
                    } else {
                        delta = scrollY;
                    }
                }
            }
            return delta;
        }
    }

    /**
     * Full-size back layer: fills the background, draws a dotted line at the bottom of each tick
     * row and the tick texts at the left, reading the outer view's data and shared Paint.
     */
    class GridLinesView extends View {
        public GridLinesView(final Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec,
                                 final int heightMeasureSpec) {
            if (isEmpty()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                final int width = widthMeasureSpec;

                final int height;

                // An exact height from the parent is kept; otherwise the view asks for every tick
                // row plus room for the x-axis labels, limited by the spec through resolveSize.
                if (View.MeasureSpec.EXACTLY == View.MeasureSpec
                        .getMode(heightMeasureSpec)) {
                    height = MeasureSpec.getSize(heightMeasureSpec);
                } else {
                    height = resolveSize(
                            rowHeight * values.length + labelPadding
                                    + labelTextSize, heightMeasureSpec);
                }

                setMeasuredDimension(width, height);
            }
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            if (isEmpty()) {
                return;
            }
            drawBackground(canvas);
            drawGrid(canvas);
        }

        private void drawBackground(final Canvas canvas) {
            canvas.drawColor(backgroundColor);
        }

        private void drawGrid(final Canvas canvas) {
            // draw grid
            int y = 0;
            final int startX = valueLeft;
            final int endX = getWidth();
            paint.setColor(gridColor);
            paint.setStrokeWidth(1f);
            // Lines at rowHeight, 2 * rowHeight, up to values.length * rowHeight; the last one is
            // the baseline the bars stand on.
            for (int i = 1; i <= values.length; i++) {
                y += rowHeight;
                drawDots(canvas, 0, endX, y, paint);
            }

            // draw value scale
            paint.setTextSize(valueTextSize);
            paint.setColor(valueTextColor);
            // Tick texts run from the top with the last entry first, each one row lower than the
            // one before, so values[0] lands in the lowest row.
            y = valueBaseline + valueTextSize;
            for (int i = 0; i < values.length; i++) {
                canvas.drawText(
                        String.valueOf(values[values.length - 1 - i]), startX, y,
                        paint);
                y += rowHeight;
            }
        }
    }
}
