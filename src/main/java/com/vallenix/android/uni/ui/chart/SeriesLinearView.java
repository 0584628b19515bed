/*
 * Draws a two-series line chart in two stacked layers: a fixed back layer with the background,
 * dotted grid rows and y-axis labels, and a front layer that scrolls sideways and holds the x
 * labels, lines, points and tooltips. setData stores the grid values and both series, takes x
 * labels from the primary series, keeps focus in range, then asks both layers to re-measure and
 * redraw. Both layers skip measuring and drawing while there is no data, and both read the outer
 * view's fields and share one Paint, so each draw step sets its own colour, size and stroke first.
 * A tap on the front layer moves the focus and reports it through SelectListener; a drag scrolls
 * the layer within its measured width.
 */
package com.vallenix.android.uni.ui.chart;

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

import com.live.puzzle.R;

import java.util.List;

public class SeriesLinearView extends FrameLayout {
	private int[] yValues = new int[0]; // y-axis grid values, one per row; the last one is taken as the maximum
	private int maxValue; // the last of yValues
	/**
	 * The primary series sets the column count and x labels; drawTooltips reads the secondary
	 * series at the same focus index, so it needs at least as many points as the primary one.
	 */
	private List<ChartPoint> primarySeries, secondarySeries;
	private String[] xLabels = new String[0];
	private int focusIndex = 0, backgroundColor, yAxisTextSize, yAxisTextColor, gridColor, axisWidth, rowHeight,
			yAxisTextOffset, yAxisTextLeft, dividerColor, xLabelTextSize, xLabelColor, focusTextColor, xAxisHeight,
			columnWidth, pointRadius, lineWidth, plotLeft, plotRightPadding, tooltipTextSize, tooltipTextColor,
			tooltipPadding, tooltipRadius, arrowWidth, arrowHeight, primarySeriesColor, secondarySeriesColor;
	private boolean xAxisVisible = true, textVisible = true, scrollable = true;

	private SelectListener selectListener;
	private YAxisView yAxisView;
	private ChartContentView contentView;// the view that draws the chart content and scrolls it by itself
	private Paint paint;

	public SeriesLinearView(Context context) {
		super(context);
		initResources();
	}

	public SeriesLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public SeriesLinearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}
	
	public void setXVisible(boolean xVisible) {
		this.xAxisVisible = xVisible;
	}

	public void setTextVisible(boolean visible) {
		this.textVisible = visible;
	}
	
	public void setScrollable(boolean scrollable){
		this.scrollable = scrollable;
	}

	public void setData(int[] yValues, List<ChartPoint> primarySeries, List<ChartPoint> secondarySeries) {
		// Focuses the last point; an empty primary series passes -1, which setFocus ignores.
		setData(yValues, primarySeries, secondarySeries, primarySeries.size() - 1);
	}

	public void setData(int[] yValues, List<ChartPoint> primarySeries, List<ChartPoint> secondarySeries, int focusIndex) {
		this.yValues = yValues;
		// yValues must hold at least one value, or this index throws before any field after it is
		// set.
		this.maxValue = yValues[yValues.length - 1];
		this.primarySeries = primarySeries;
		this.secondarySeries = secondarySeries;
		if (primarySeries.size() == 0) {
			xLabels = new String[0];
		} else {
			xLabels = new String[primarySeries.size()];
			for (int i = 0; i < primarySeries.size(); i++) {
				xLabels[i] = primarySeries.get(i).label;
			}
		}
		setFocus(focusIndex);

		// Both layers size themselves from the new data, so each must be measured and redrawn
		// again, not only this container.
		yAxisView.requestLayout();
		contentView.requestLayout();
		requestLayout();
		yAxisView.invalidate();
		contentView.invalidate();
	}

	public void scrollToEnd() {
		contentView.scrollToEnd();
	}

	private void setFocus(int focusIndex) {
		// An out-of-range index keeps the previous focus instead of failing, or the last point
		// when the previous focus lies past the new labels.
		if (xLabels.length > 0 && this.focusIndex >= xLabels.length)
			this.focusIndex = xLabels.length - 1;
		if (xLabels.length == 0 || focusIndex < 0 || focusIndex >= xLabels.length)
			return;
		this.focusIndex = focusIndex;
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	private void initResources() {
		Resources res = getResources();

		backgroundColor = res.getColor(R.color.white_default);
		yAxisTextSize = getDimension(res, R.dimen.chart_y_value_size);
		yAxisTextColor = res.getColor(R.color.text_gray_light);
		gridColor = res.getColor(R.color.divider_gray);
		axisWidth = getDimension(res, R.dimen.chart_y_value_width);
		rowHeight = getDimension(res, R.dimen.chart_row_height);
		yAxisTextOffset = getDimension(res, R.dimen.chart_grid_text_offset_y);
		yAxisTextLeft = getDimension(res, R.dimen.chart_grid_text_left);

		dividerColor = res.getColor(R.color.divider_gray);
		xLabelTextSize = getDimension(res, R.dimen.chart_x_value_size);
		xLabelColor = res.getColor(R.color.text_gray_light);
		focusTextColor = res.getColor(R.color.text_blue);
		xAxisHeight = getDimension(res, R.dimen.chart_x_height);
		columnWidth = getDimension(res, R.dimen.chart_column_width);
		pointRadius = getDimension(res, R.dimen.chart_point_size);
		lineWidth = getDimension(res, R.dimen.chart_line_width);
		plotLeft = getDimension(res, R.dimen.chart_plot_left);
		plotRightPadding = getDimension(res, R.dimen.chart_plot_right_padding);

		tooltipTextColor = res.getColor(R.color.text_white);
		tooltipTextSize = getDimension(res, R.dimen.chart_tooltip_text_size);
		tooltipPadding = getDimension(res, R.dimen.chart_tooltip_padding);
		tooltipRadius = getDimension(res, R.dimen.chart_tooltip_radius);
		arrowWidth = getDimension(res, R.dimen.chart_arrow_width);
		arrowHeight = (int) (0.866f * arrowWidth); // 0.866 ~ sqrt(3)/2, height-to-side ratio of an equilateral triangle

		primarySeriesColor = res.getColor(R.color.chart_primary_value);
		secondarySeriesColor = res.getColor(R.color.chart_secondary_value);

		paint = new Paint();
		paint.setAntiAlias(true);

		yAxisView = new YAxisView(getContext());
		addView(yAxisView, -1, -1);// width and height filled

		contentView = new ChartContentView(getContext());
		addView(contentView);
		LayoutParams params = (LayoutParams) contentView.getLayoutParams();
		// The front layer starts to the right of the label column plus the plot inset; drawYAxis
		// narrows this margin to plotLeft alone when labels are hidden.
		params.leftMargin = axisWidth + plotLeft;
		contentView.setLayoutParams(params);
	}

	private boolean isDataEmpty() {
		return yValues == null || yValues.length == 0 || primarySeries == null || primarySeries.size() == 0;
	}

	private int getDimension(Resources res, int id) {
		return res.getDimensionPixelOffset(id);
	}

	private int valueToY(float value) {
		// Maps a value to a pixel row with maxValue at the first grid line and zero at the last.
		// Example: rowHeight 40 and five grid values ending at 100 give 40 for 100, 120 for 50 and
		// 200 for 0, matching the dotted lines drawYAxis draws at 40 through 200.
		return (int) (rowHeight + (yValues.length - 1) * rowHeight * (1 - value * 1.f / maxValue));
	}

	public static class ChartPoint {
		/**
		 * A point whose value equals this marker is a gap; it is drawn at the height of the last
		 * filled point before it.
		 */
		public static float EMPTY_VALUE = -1;

		public String label, tipText;
		public float value;

		public ChartPoint() {
		}

		public ChartPoint(float value, String label, String tipText) {
			this.label = label;
			this.value = value;
			this.tipText = tipText;
		}

		public boolean isEmpty() {
			return value == EMPTY_VALUE;
		}
	}

	/**
	 * Draw all the contents of SeriesLinearView using Canvas. This class handle
	 * the scroll operations of Series Chart.
	 */
	class ChartContentView extends View {
		public ChartContentView(Context context) {
			super(context);
		}

		public void scrollToEnd() {
			// viewportWidth is set in onMeasure, so before the first measure it is 0 and any
			// content width counts as wider than the viewport.
			if (getWidth() <= viewportWidth) {
				scrollTo(0, 0);
			} else {
				scrollTo(getWidth() - viewportWidth, 0);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (isDataEmpty()) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
			// Example: plotLeft 16, plotRightPadding 16, ten points and columnWidth 60 give a
			// width of 632. The height has one row more than there are grid lines, so the lowest
			// line has a row of space below it before the x-axis band.
			int width = plotLeft + plotRightPadding + primarySeries.size() * columnWidth;
			int height = (yValues.length + 1) * rowHeight;
			if (xAxisVisible)
				height += xAxisHeight;

			// scrollable size
			viewportWidth = MeasureSpec.getSize(widthMeasureSpec);
			// The measured width ignores the parent's spec, so the layer can be wider than what is
			// shown; scrollBy moves through the extra width.
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (isDataEmpty())
				return;

			if (xAxisVisible)
				drawXLabels(canvas);

			// Series are drawn over the x labels, and tooltips are drawn last so they sit on top
			// of both lines. onChartDrawn fires on every redraw, not only after setData.
			drawSeries(canvas);
			drawTooltips(canvas);
			if (selectListener != null)
				selectListener.onChartDrawn();
		}

		private void drawXLabels(Canvas canvas) {
			int height = (yValues.length + 1) * rowHeight;

			// text
			paint.setTextSize(xLabelTextSize);
			paint.setColor(xLabelColor);
			int x = plotLeft, y = height + xLabelTextSize;
			// Puts the baseline at the band's top plus the text size plus half the leftover band
			// height, which roughly centres the text vertically in the band.
			y += (xAxisHeight - xLabelTextSize) / 2;
			for (int i = 0; i < xLabels.length; i++) {
				if (focusIndex == i)
					paint.setColor(focusTextColor);
				else
					paint.setColor(xLabelColor);
				String text = xLabels[i];
				float textWidth = paint.measureText(text);
				int centerX = x + i * columnWidth;
				// Centres each label in its column by shifting it by half the unused column width.
				canvas.drawText(text, (int) (centerX + (columnWidth - textWidth) / 2), y, paint);
			}

			// arrow
			paint.setColor(dividerColor);
			int centerX = indexToX(focusIndex);
			// The arrow points up: its tip is arrowHeight above the band and its base lies on the
			// band's top edge, under the focused column.
			drawTriangle(canvas, centerX, height - arrowHeight, centerX - arrowWidth / 2, height, centerX + arrowWidth
					/ 2, height, paint);
		}

		private void drawSeries(Canvas canvas) {
			paint.setStrokeWidth(lineWidth);
			// The secondary line is drawn first so the primary line covers it where they cross.
			drawLineSeries(canvas, secondarySeries, secondarySeriesColor);
			drawLineSeries(canvas, primarySeries, primarySeriesColor);
		}

		private void drawLineSeries(Canvas canvas, List<ChartPoint> points, int color) {
			int x = plotLeft;
			paint.setColor(color);
			// prev remembers only the last filled point, so a gap is plotted at that point's
			// height; next is read ahead to choose between a solid and a dotted segment.
			ChartPoint prev = null, next = null;
			for (int i = 0; i < points.size(); i++) {
				ChartPoint curr = points.get(i);
				if (i + 1 < points.size())
					next = points.get(i + 1);
				else
					next = null;
				// draw line
				int fromX = x + i * columnWidth + columnWidth / 2;
				int fromY = valueToY(getPointValue(prev, curr));
				if (next != null) {
					int toX = x + (i + 1) * columnWidth + columnWidth / 2;
					int toY = valueToY(getPointValue(curr, next));
					// A segment into a gap is a flat dotted run at the current point's height,
					// because the gap takes that height anyway.
					if (next.isEmpty())
						drawDots(canvas, fromX, toX, fromY, paint);
					else
						canvas.drawLine(fromX, fromY, toX, toY, paint);
				}
				// draw point
				if (focusIndex == i) {
					canvas.drawCircle(fromX, fromY, pointRadius, paint);
				} else {
					canvas.drawCircle(fromX, fromY, pointRadius, paint);
					paint.setColor(backgroundColor);
					canvas.drawCircle(fromX, fromY, pointRadius - lineWidth, paint);
					paint.setColor(color);
				}

				// Gap points never become prev, so a run of gaps all keeps the height of the last
				// filled point.
				if (!curr.isEmpty())
					prev = curr;
			}
		}

		private void drawTooltips(Canvas canvas) {
			ChartPoint prev_blue = null, prev_purple = null, curr_blue, curr_purple;
			// At index 0 there is no earlier point, so an empty focused point falls back to the
			// default height in getPointValue.
			if (focusIndex != 0) {
				prev_blue = lastFilledPoint(primarySeries, focusIndex - 1);
				prev_purple = lastFilledPoint(secondarySeries, focusIndex - 1);
			}

			// curr_purple and prev_blue both come from the primary series, and curr_blue and
			// prev_purple both come from the secondary series; they are paired that way below.
			curr_purple = primarySeries.get(focusIndex);
			curr_blue = secondarySeries.get(focusIndex);

			int x = indexToX(focusIndex);
			float purpleValue = getPointValue(prev_blue, curr_purple);
			float blueValue = getPointValue(prev_purple, curr_blue);
			int purpleY = valueToY(purpleValue);
			int blueY = valueToY(blueValue);

			// The series with the higher value gets its tooltip above its point and the other gets
			// its tooltip below, so the two boxes sit on opposite sides. On a tie the primary
			// tooltip goes above.
			if (purpleValue >= blueValue) {
				drawTooltip(canvas, x, purpleY, curr_purple.tipText, primarySeriesColor, false);
				drawTooltip(canvas, x, blueY, curr_blue.tipText, secondarySeriesColor, true);
			} else {
				drawTooltip(canvas, x, purpleY, curr_purple.tipText, primarySeriesColor, true);
				drawTooltip(canvas, x, blueY, curr_blue.tipText, secondarySeriesColor, false);
			}
		}

		private void drawTooltip(Canvas canvas, int x, int y, String text, int backgroundColor, boolean up) {
			paint.setTextSize(tooltipTextSize);
			paint.setColor(backgroundColor);
			float textWidth = paint.measureText(text);
			int width = (int) textWidth + tooltipPadding * 2;
			// Example: text 50 px wide, 20 px tall and padding 8 give a box 66 by 36.
			int height = tooltipTextSize + tooltipPadding * 2;
			int rectGap = arrowHeight;
			// The extra line spacing beyond the text size, which is taken off the baseline so the
			// glyphs sit inside the padded box.
			int textGap = (int) (paint.getFontSpacing() - tooltipTextSize);

			if (up) {// tooltip below the point, arrow pointing up
				y += rectGap / 2; // add extra gap
				// The arrow tip is at the shifted point position and its base is rectGap lower;
				// the rounded box starts right at that base.
				drawTriangle(canvas, x, y, x - arrowWidth / 2, y + rectGap, x + arrowWidth / 2, y + rectGap, paint);
				RectF rect = new RectF(x - width / 2, y + rectGap, x + width / 2, y + rectGap + height);
				canvas.drawRoundRect(rect, tooltipRadius, tooltipRadius, paint);

				paint.setColor(tooltipTextColor);
				int textX = x - (int) textWidth / 2, textY = y + rectGap + tooltipPadding + tooltipTextSize
						- textGap;
				canvas.drawText(text, textX, textY, paint);
			} else {
				y -= rectGap / 2; // add extra gap
				drawTriangle(canvas, x, y, x - arrowWidth / 2, y - rectGap, x + arrowWidth / 2, y - rectGap, paint);
				RectF rect = new RectF(x - width / 2, y - rectGap - height, x + width / 2, y - rectGap);
				canvas.drawRoundRect(rect, tooltipRadius, tooltipRadius, paint);

				paint.setColor(tooltipTextColor);
				int textX = x - (int) textWidth / 2, textY = y - rectGap - tooltipPadding - textGap;
				canvas.drawText(text, textX, textY, paint);
			}
		}

		private float getPointValue(ChartPoint prev, ChartPoint curr) {
			// An empty point takes the previous filled value; with no previous point it takes 0.6
			// of the top grid value, for example 60 when the top value is 100.
			return curr.isEmpty() ? (prev == null ? yValues[yValues.length - 1] * 0.6f : prev.value) : curr.value;
		}

		private ChartPoint lastFilledPoint(List<ChartPoint> points, int index) {
			// Scans back from index itself, so a filled point at index is returned as is; it
			// returns null when every point up to index is empty.
			for (int i = index; i >= 0; i--) {
				if (!points.get(i).isEmpty())
					return points.get(i);
			}
			return null;
		}

		private int indexToX(int index) {
			int x = plotLeft;
			return x + (index) * columnWidth + (columnWidth / 2); // center of the column
		}

		private int xToIndex(int x) {
			int focusIndex = SeriesLinearView.this.focusIndex;
			int left = plotLeft;
			// x is in content coordinates. Example: plotLeft 16 and columnWidth 60 map x 100 to
			// column 1. Points outside the labelled columns, including their exact edges, keep the
			// current focus.
			int right = left + xLabels.length * columnWidth;
			if (x > left && x < right)
				focusIndex = (x - left) / columnWidth;
			return focusIndex;
		}

		// ================= Touch Handling =================
		private static final int STATE_IDLE = 0, STATE_DARG = 1;
		private int touchState = STATE_IDLE;
		private float lastTouchX = 0;// use to calculate scroll step
		/**
		 * The width the parent offered in the last measure pass, used as the visible width when
		 * scrolling is clamped.
		 */
		private int viewportWidth = 0;
		private long pressTime = 0;

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Returns true whatever the superclass returns, so this layer keeps receiving the
			// whole gesture.
			super.dispatchTouchEvent(event);
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchState = STATE_IDLE;
				pressTime = System.currentTimeMillis();
				if (selectListener != null)
					selectListener.onTouchStateChanged(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// avoid tap being considered as drag
				if (touchState == STATE_IDLE && System.currentTimeMillis() - pressTime > 100) {
					touchState = STATE_DARG;
					lastTouchX = event.getX();
					return true;
				} else if (STATE_DARG == touchState) {
					// Moving the finger left gives a positive delta, which scrolls toward the end
					// of the chart.
					int scrollX = (int) (lastTouchX - event.getX());
					lastTouchX = event.getX(); // important
					int step = clampScrollDelta(scrollX);
					if (step != 0)
						scrollBy(step, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release that never became a drag counts as a tap; adding getScrollX turns the
				// touch x into content coordinates for xToIndex.
				if (touchState == STATE_IDLE) {
					int old = focusIndex;
					focusIndex = xToIndex((int) (event.getX() + getScrollX()));
					if (old != focusIndex) {
						invalidate();
						if (selectListener != null)
							selectListener.onFocusChanged(focusIndex);
					}
				} else
					touchState = STATE_IDLE;
				if (selectListener != null)
					selectListener.onTouchStateChanged(false);
				break;
			}
			return true;
		}

		/** clamp delta so that it stay within [0, scrollable_area] range */
		private int clampScrollDelta(int delta) {
			// Example: width 632, viewport 400 and scroll 200 leave 32 px to the end, so a step of
			// 50 becomes 32; a step of -250 becomes -200 so the scroll stops at the start.
			if (delta == 0 || !scrollable)
				return 0;
			int curr = getScrollX();
			if (delta > 0) {
				if (getWidth() > viewportWidth) {
					int lastStep = getWidth() - viewportWidth - curr;// leftover
					if (delta > lastStep)
						// current step is larger than leftover, use leftover
						delta = lastStep;
				} else
					// no need for scroll
					delta = 0;
			} else // delta < 0
			if (Math.abs(delta) > curr) {
				delta = -curr;
			}

			return delta;
		}
	}

	/**
	 * Draw the background, y-axis values and grid of SeriesLinearView. This
	 * view does not scroll.
	 */
	class YAxisView extends View {

		public YAxisView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (isDataEmpty()) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}

			int height;
			// An exact height is taken as given. Otherwise this layer computes the same height as
			// the content layer, limited by the spec.
			if (MeasureSpec.EXACTLY == MeasureSpec.getMode(heightMeasureSpec)) {
				height = MeasureSpec.getSize(heightMeasureSpec);
			} else {
				height = (yValues.length + 1) * rowHeight;
				if (xAxisVisible)
					height += xAxisHeight;
				height = resolveSize(height, heightMeasureSpec);
			}
			// Takes the full offered width, as the layer is added with match-parent size and sits
			// behind the content layer.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (isDataEmpty())
				return;

			drawBackground(canvas);
			if (xAxisVisible)
				drawBottomDivider(canvas);
			drawYAxis(canvas);
		}

		private void drawBackground(Canvas canvas) {
			canvas.drawColor(backgroundColor);
		}

		private void drawBottomDivider(Canvas canvas) {
			paint.setColor(dividerColor);
			int rows = yValues.length + 1;
			int y = rowHeight * rows;
			canvas.drawRect(0, y, getMeasuredWidth(), y + xAxisHeight, paint);
		}

		private void drawYAxis(Canvas canvas) {
			int x = yAxisTextLeft;
			int w = getWidth();

			// grid
			paint.setColor(gridColor);
			paint.setStrokeWidth(1);
			int fromY = 0;
			// One dotted line per grid value at rowHeight, 2 times rowHeight, and so on, the same
			// rows that valueToY maps values to.
			for (int i = 1; i <= yValues.length; i++) {		
				fromY += rowHeight;
				drawDots(canvas, 0, w, fromY, paint);
			}

			// text
			if (textVisible) {
				paint.setTextSize(yAxisTextSize);
				paint.setColor(yAxisTextColor);
				// Labels are drawn from the last grid value downward, one rowHeight apart, so the
				// largest value is at the top.
				int y = yAxisTextOffset + yAxisTextSize;
				for (int i = 0; i < yValues.length; i++) {
					canvas.drawText(String.valueOf(yValues[yValues.length - 1 - i]), x, y, paint);
					y += rowHeight;
				}
			} else {
				// With labels hidden, the content layer's left margin drops to plotLeft so the
				// plot uses the label column. This is set while drawing and applies at the next
				// layout.
				LayoutParams params = (LayoutParams) contentView.getLayoutParams();
				params.leftMargin = plotLeft;
				contentView.setLayoutParams(params);
			}
		}
	}

	private void drawDots(Canvas canvas, int xStart, int xEnd, int y, Paint paint) {
		// Draws dots of radius 2 every 8 px from xStart up to xEnd inclusive; for example, 0 to 20
		// gives dots at 0, 8 and 16.
		for (int i = 0; i <= xEnd - xStart; i += 8) {
			canvas.drawCircle(xStart + i, y, 2, paint);
		}
	}

	private static void drawTriangle(Canvas canvas, int x0, int y0, int x1, int y1, int x2, int y2, Paint paint) {
		// A closed three-point path filled with the shared paint in its current colour and style.
		Path path = new Path();
		path.moveTo(x0, y0);
		path.lineTo(x1, y1);
		path.lineTo(x2, y2);
		path.close();
		canvas.drawPath(path, paint);
	}

	public interface SelectListener {
		/**
		 * Called only when a tap moves the focus to a different column; setData does not call it.
		 */
		void onFocusChanged(int focusIndex);

		/** Triggered when new chart is finished being drawn */
		void onChartDrawn();

		/** Triggered when user starts and finishes touching chart */
		void onTouchStateChanged(boolean touching);
	}
}
