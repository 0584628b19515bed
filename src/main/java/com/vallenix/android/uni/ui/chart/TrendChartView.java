/*
 * Draws a chart with a dotted horizontal grid and row labels on one layer and up to three data
 * series on a second layer stacked above it. setData stores the reference values and series in
 * fields that both inner views read when measuring and drawing, then requests a new layout and
 * redraw. TrendGridView paints the background, the grid rows and their labels. TrendView, shifted
 * right by a margin, paints the secondary and primary series as lines and the rank series as a
 * filled area with a label for its latest value. Both layers and all draw steps share one Paint,
 * so each step sets its own colour, stroke width and text size first.
 */
package com.vallenix.android.uni.ui.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.live.puzzle.R;

public class TrendChartView extends FrameLayout {
    private int backgroundColor;
    private int labelTextSize;
    private int labelColor;
    private int gridColor;
    private int leftPadding;
    private int rowHeight;
    private int labelTopOffset;
    private int labelLeftPadding;
    private int lineWidth;
    private int pointRadius;
    private Paint paint;
    /**
     * Reference values, one per grid row. The last entry is taken as the top of the scale
     * (maxValue) and is labelled on the top row. The field starts as an empty array so that
     * isDataEmpty is true until setData runs.
     */
    private int[] labelValues = new int[0];
    private int maxValue;

    private TrendGridView gridView;

    /**
     * Series values, one per column, where -1 marks a missing value. The drawing code bridges
     * missing values with a flat or dotted line at the last known value.
     */
    private double[] primaryData;
    private double[] secondaryData;
    private double[] rankData;

    private int primaryLineColor;
    private int secondaryLineColor;
    private int rankLineColor;
    private int rankFillColor;

    private int smallPadding;
    private int contentPadding;
    private int rightPadding;

    /**
     * Horizontal distance between adjacent data points. TrendView.onDraw recomputes it before any
     * series is drawn, and every series drawing method reads it.
     */
    private int columnWidth;

    private int valueLabelOffset;

    private TrendView trendView;

    public TrendChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    public TrendChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public TrendChartView(Context context) {
        super(context);
        initResources();
    }

    /**
     * Precondition: referenceLines must be non-null and non-empty, because its last entry is read
     * directly. If primary is null or empty, both layers keep default measurement and draw
     * nothing. Layout is requested on both children and on this view because the chart height
     * depends on the number of reference values.
     */
    public void setData(int[] referenceLines, double[] primary, double[] secondary, double[] rank) {
        labelValues = referenceLines;
        maxValue = referenceLines[referenceLines.length - 1];
        primaryData = primary;
        secondaryData = secondary;
        rankData = rank;

        gridView.requestLayout();
        trendView.requestLayout();
        requestLayout();

        gridView.invalidate();
        trendView.invalidate();
    }

    /**
     * Reads all colours and pixel sizes once and builds the two child layers. The grid is added
     * first, so the series layer is drawn on top of it.
     */
    private void initResources() {
        final Resources resources = getResources();
        backgroundColor = resources.getColor(R.color.white_default);
        labelTextSize = getDimensionPixel(resources, R.dimen.text_tiny);
        labelColor = resources.getColor(R.color.text_gray_light);
        gridColor = resources.getColor(R.color.divider_gray);
        leftPadding = getDimensionPixel(resources, R.dimen.px_38);
        rowHeight = getDimensionPixel(resources, R.dimen.px_32);
        labelTopOffset = getDimensionPixel(resources, R.dimen.px_30);
        labelLeftPadding = getDimensionPixel(resources, R.dimen.padding_large);
        lineWidth = getDimensionPixel(resources, R.dimen.px_2);
        pointRadius = getDimensionPixel(resources, R.dimen.px_6);
        contentPadding = getDimensionPixel(resources, R.dimen.padding_xlittle);
        rightPadding = getDimensionPixel(resources, R.dimen.px_16);
        smallPadding = getDimensionPixel(resources, R.dimen.padding_small);
        valueLabelOffset = getDimensionPixel(resources, R.dimen.padding_large);

        primaryLineColor = resources.getColor(R.color.light_orange);
        secondaryLineColor = resources.getColor(R.color.light_orange_2);
        rankLineColor = getResources().getColor(R.color.light_blue_default);
        rankFillColor = getResources().getColor(R.color.blue2_default);

        paint = new Paint();
        paint.setAntiAlias(true);

        gridView = new TrendGridView(getContext());
        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        trendView = new TrendView(getContext());
        addView(trendView);

        // The series layer starts leftPadding + contentPadding pixels from the left, leaving room
        // for the row labels. All series x coordinates are measured from that margin.
        final LayoutParams layoutParams = (LayoutParams) trendView.getLayoutParams();
        layoutParams.leftMargin = leftPadding + contentPadding;
        trendView.setLayoutParams(layoutParams);
    }

    /**
     * Both layers use this check: without reference values or primary data they fall back to
     * default measurement and skip drawing.
     */
    private boolean isDataEmpty() {
        return labelValues == null || labelValues.length == 0 || primaryData == null || primaryData.length == 0;
    }

    private int getDimensionPixel(Resources resources, int resId) {
        return resources.getDimensionPixelOffset(resId);
    }

    /**
     * Maps a value to a y pixel. maxValue lands on the first grid row at rowHeight, and 0 lands on
     * the last row at rowHeight * labelValues.length. Example with rowHeight 32 and five reference
     * values topping at 100: 100 gives 32, 50 gives 32 + 128 * 0.5 = 96, and 0 gives 160.
     */
    private int valueToY(double value) {
        return (int) (rowHeight + rowHeight * (labelValues.length - 1) * (1 - value * 1.0 / maxValue));
    }

    /**
     * Approximates a dotted horizontal line with radius-2 circles placed every 8 pixels starting
     * at startX. For startX 0 and endX 20 it draws circles at 0, 8 and 16.
     */
    private void drawDottedLine(Canvas canvas, int startX, int endX, int y, Paint paint) {
        for (int x = 0; x <= (endX - startX); x += 8) {
            canvas.drawCircle(startX + x, y, 2, paint);
        }
    }

    public class TrendView extends View {
        public TrendView(Context context) {
            super(context);
        }

        /**
         * Takes the full width offered and asks for labelValues.length rows of rowHeight, which
         * resolveSize fits to the parent's constraint.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (isDataEmpty()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(labelValues.length * rowHeight, heightMeasureSpec));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (isDataEmpty()) {
                return;
            }

            // columnWidth comes from the primary series length and is used for every series.
            // Example: width 700, contentPadding 12, rightPadding 20 and seven points give (700 -
            // 32) / 6 = 111 by integer division, leaving the remainder at the right edge.
            if (primaryData.length == 1) {
                columnWidth = getWidth();
            } else {
                columnWidth = (getWidth() - contentPadding - rightPadding) / (primaryData.length - 1);
            }

            drawChart(canvas);
        }

        /**
         * The call order sets the layering: the secondary line first, the primary line over it,
         * and the rank area last so it covers both where they overlap.
         */
        private void drawChart(Canvas canvas) {
            paint.setStrokeWidth(lineWidth);

            //draw secondary series
            drawLineSeries(canvas, secondaryData, secondaryLineColor);

            //draw primary series
            drawLineSeries(canvas, primaryData, primaryLineColor);

            //draw rank series
            drawAreaSeries(canvas, rankData, rankLineColor, rankFillColor);
        }

        /**
         * Draws one segment from each point i to point i+1. -1 marks a missing value, and -2 is
         * used internally for "no previous" and "no next". A segment towards a missing value is a
         * dotted line held at the start height; a segment towards a present value is a solid line.
         * A lone present value becomes a dot at the first column, and a lone missing value draws
         * nothing.
         */
        private void drawLineSeries(Canvas canvas, double[] values, int lineColor) {
            if (values == null) {
                return;
            }
            final int x0 = contentPadding;
            paint.setColor(lineColor);

            if (values.length == 1 && values[0] != -1) {
                canvas.drawCircle(x0, valueToY(values[0]), pointRadius, paint);
                return;
            }

            // prev starts at -2 so that resolveValue puts a leading missing value at 0.
            double prev = -2;
            double current;
            double next;
            for (int i = 0; i < values.length; ++i) {
                current = values[i];
                if (i + 1 < values.length) {
                    next = values[i + 1];
                } else {
                    next = -2;
                }

                int startX = x0 + i * columnWidth;
                int startY = valueToY(resolveValue(prev, current));

                // Across a run of missing values, the last known value is carried forward as prev,
                // so each following dotted segment stays at that height. Trace of [30, -1, -1,
                // 50]: dotted at 30 from column 0 to 1, dotted at 30 from 1 to 2, then a solid
                // line from 30 to 50.
                if (current == -1 && next == -1) {
                    current = prev;
                }

                // No segment leaves the last point.
                if (next != -2) {
                    int endX = x0 + (i + 1) * columnWidth;
                    int endY = valueToY(resolveValue(current, next));
                    if (next == -1) {
                        drawDottedLine(canvas, startX, endX, startY, paint);
                    } else {
                        canvas.drawLine(startX, startY, endX, endY, paint);
                    }
                }

                prev = current;
            }
        }

        /**
         * Returns current unless it is -1. A missing value takes prev instead, or 0 when there is
         * no previous value (-2). Examples: (40, -1) gives 40, (-2, -1) gives 0, and (40, 25)
         * gives 25.
         */
        private double resolveValue(double prev, double current) {
            if (current == -1) {
                if (prev == -2) {
                    prev = 0;
                }
            } else {
                prev = current;
            }
            return prev;
        }

        /**
         * Fills a closed quadrilateral under each segment, down to the baseline. A segment towards
         * a missing value uses lineColor instead of fillColor. Missing values are bridged as in
         * drawLineSeries. After the segment that ends on the last value, a vertical marker from
         * that point to the baseline and the latest-rank label are drawn in the primary line
         * colour.
         */
        private void drawAreaSeries(Canvas canvas, double[] values, int lineColor, int fillColor) {
            if (values == null) {
                return;
            }
            final int x0 = contentPadding;
            // labelValues.length * rowHeight equals valueToY(0), so the area sits on the zero row.
            final int height = labelValues.length * rowHeight;

            // A single present value is shown as a vertical bar from zero up to the value. The
            // labelled marker is then drawn over it, with the label valueLabelOffset above the
            // point.
            if (values.length == 1 && values[0] != -1) {
                paint.setColor(fillColor);
                paint.setStrokeWidth(lineWidth);
                canvas.drawLine(x0, valueToY(0), x0, valueToY(values[0]), paint);

                drawLabeledLine(canvas, x0, height, x0, valueToY(values[0]), x0, valueToY(values[0]) - valueLabelOffset, getMyLatestRankLabel(), labelTextSize, primaryLineColor);
                return;
            }

            double prev = -2;
            double current;
            double next;
            for (int i = 0; i < values.length; ++i) {
                current = values[i];
                if (i + 1 < values.length) {
                    next = values[i + 1];
                } else {
                    next = -2;
                }

                int startX = columnWidth * i + x0;
                int startY = valueToY(resolveValue(prev, current));

                if (current == -1 && next == -1) {
                    current = prev;
                }

                if (next != -2) {
                    int endX = (i + 1) * columnWidth + x0;
                    int endY = valueToY(resolveValue(current, next));

                    Path path = new Path();
                    path.moveTo(startX, height);
                    path.lineTo(startX, startY);
                    path.lineTo(endX, endY);
                    path.lineTo(endX, height);
                    path.close();

                    if (next == -1) {
                        paint.setColor(lineColor);
                    } else {
                        paint.setColor(fillColor);
                    }
                    canvas.drawPath(path, paint);

                    // True only for the final segment, so the marker and label appear once. The
                    // label's right end stops smallPadding short of the view edge, measured with
                    // the paint's text size at this moment, and it sits valueLabelOffset above the
                    // last point.
                    if (i+1 == values.length-1) {
                        drawLabeledLine(canvas, endX, endY, endX, height, getWidth()-smallPadding - paint.measureText(getMyLatestRankLabel()), endY - valueLabelOffset, getMyLatestRankLabel(), labelTextSize, primaryLineColor);
                    }
                }

                prev = current;
            }
        }

        /**
         * Searches rankData from the end for the latest value other than -1. If every entry is
         * missing, the rank stays 0. The value is appended as a double, so 12.5 yields the prefix
         * followed by 12.5%, and 0 yields 0.0%.
         */
        private String getMyLatestRankLabel() {
            double myLatestRank = 0;
            for (int i=rankData.length-1; i>=0; i--) {
                if (rankData[i] != -1) {
                    myLatestRank = rankData[i];
                    break;
                }
            }
            return "排名前" + myLatestRank + "%";
        }

        /**
         * Sets colour and text size on the shared paint, so any step drawn afterwards must set its
         * own values.
         */
        private void drawLabeledLine(Canvas canvas, float startX, float startY, float endX, float endY, float labelX, float labelY, String label, int labelTextSize, int lineColor) {
            paint.setColor(lineColor);
            canvas.drawLine(startX, startY, endX, endY, paint);

            paint.setTextSize(labelTextSize);
            canvas.drawText(label, labelX, labelY, paint);
        }
    }

    class TrendGridView extends View {
        public TrendGridView(Context context) {
            super(context);
        }

        /**
         * With an exact height spec the grid takes that height. Otherwise it asks for one row per
         * reference value, like TrendView.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (isDataEmpty()) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int measureHeight;
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                if (heightMode == MeasureSpec.EXACTLY) {
                    measureHeight = MeasureSpec.getSize(heightMeasureSpec);
                } else {
                    measureHeight = resolveSize(labelValues.length * rowHeight, heightMeasureSpec);
                }
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (isDataEmpty()) {
                return;
            }

            drawBackground(canvas);
            drawGridAndLabels(canvas);
        }

        private void drawBackground(Canvas canvas) {
            canvas.drawColor(backgroundColor);
        }

        /**
         * Draws one dotted line at each multiple of rowHeight, from rowHeight to
         * labelValues.length * rowHeight. These are the rows where valueToY puts maxValue and 0,
         * so the grid lines up with the series layer.
         */
        private void drawGridAndLabels(Canvas canvas) {
            int labelX = labelLeftPadding;
            int labelY = labelTopOffset + labelTextSize;

            int rightBound = getWidth();

            paint.setColor(gridColor);
            paint.setStrokeWidth(1);

            int row = 0;
            for (int i = 1; i <= labelValues.length; ++i) {
                row += rowHeight;
                drawDottedLine(canvas, 0, rightBound, row, paint);
            }

            paint.setTextSize(labelTextSize);
            paint.setColor(labelColor);
            // Labels are written top-down from the last reference value to the first. The first
            // baseline is labelTopOffset + labelTextSize, and each next one is rowHeight lower.
            for (int i = 0; i < labelValues.length; ++i) {
                canvas.drawText(String.valueOf(labelValues[labelValues.length - 1 - i]), labelX, labelY, paint);
                labelY += rowHeight;
            }
        }
    }
}
