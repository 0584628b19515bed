/*
 * Draws a report's score trend as a line chart and reveals it from left to right. setReport
 * renders the line into a bitmap at once and holds the data as pending. The bitmap is sized from
 * the screen width and a height dimension rather than from the laid-out view. onExposure makes the
 * data current and restarts the animation. Each onDraw clips the bitmap to a growing width and
 * schedules the next frame until the full width is shown, and applyTheme re-renders the bitmap
 * from whichever data is current or pending.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.data.question.report.TrendPoint;

import unnamed.AppPreferences;
import unnamed.ChartUtils;
import unnamed.CompatUtils;
import unnamed.UiUtils;
import unnamed.ExposureItem;
import unnamed.AppLogger;
import unnamed.ThemeAware;
import unnamed.ColorResolver;

public class ReportTrendView extends View implements ExposureItem, ThemeAware {

    private static final int strokeWidth = UiUtils.dpToPx(5);
    /**
     * Static, so every instance shares one Paint; drawTrend sets its stroke, color and cap on each
     * render.
     */
    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap trendBitmap;

    /**
     * currentData is drawn; pendingData waits for onExposure and makes isExposureEnabled true.
     */
    private TrendData currentData;
    private TrendData pendingData;

    /**
     * progress is the revealed width in pixels, grown by step after each frame; revealLimit is the
     * full container width.
     */
    private float progress;
    private float step;
    private int delay;
    private float revealLimit;

    private Runnable invalidator = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public ReportTrendView(Context context) {
        super(context);
        initLayerType();
    }

    public ReportTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayerType();
    }

    public ReportTrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayerType();
    }

    private void initLayerType() {
        if (!CompatUtils.supportsHardwareLayer()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Renders before the data is shown so the bitmap is ready at exposure. The current data is
     * cleared, so nothing is drawn until onExposure runs, which happens at once when renderNow is
     * set.
     */
    public void setReport(TrendData data, boolean renderNow) {
        renderReport(data);

        currentData = null;
        pendingData = data;

        if (renderNow) {
            onExposure();
        }
    }

    private void renderReport(TrendData data) {
        renderPoints(data.points, data.fullMark);
    }

    private void renderPoints(TrendPoint[] points, int fullMark) {
        // 获取容器信息
        int container_width = AppPreferences.getInstance().getScreenWidth()
                - this.getPaddingLeft() - this.getPaddingRight();
        int container_height = (int) this.getContext().getResources()
                .getDimension(2131362227) - this.getPaddingTop()
                - this.getPaddingBottom();
        // 做一些计算
        int proper_bitmap_width = container_width - ChartUtils.marginRight;
        int proper_bitmap_height = container_height - ChartUtils.marginBottom;
        int chart_left = ChartUtils.marginLeft;
        int chart_top = ChartUtils.marginTop;
        drawTrend(this.getContext(), chart_left, proper_bitmap_height, proper_bitmap_width,
                chart_top, container_width, container_height, points, fullMark);
    }

    private void drawTrend(Context context, int chart_left, int proper_bitmap_height,
            int proper_bitmap_width, int chart_top, int container_width, int container_height,
            TrendPoint[] points, int fullMark) {
        ImageUtils.recycleBitmap(this.trendBitmap);

        int color = ColorResolver.getColor(context, 2131690071);
        trendBitmap = Bitmap.createBitmap(container_width, container_height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(trendBitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);

        int pointNum = points == null ? 0 : points.length;

        // 我们的曲线图必须要在一定的区域里面进行绘制，否则显示不全。
        final int paintTop = chart_top + strokeWidth / 2;
        final int paintBottom = proper_bitmap_height - strokeWidth / 2;
        final int paintHeight = paintBottom - paintTop;
        final int paintWidth = container_width - ChartUtils.marginLeft - ChartUtils.marginRight;
        canvas.save();
        canvas.translate(chart_left, 0);
        // Pixels per score point: with paintHeight 200 and fullMark 100, a score of 75 is drawn
        // 150 px above paintBottom.
        float yScale = (float) paintHeight / fullMark;
        if (pointNum > 0) {
            float xScale;
            int paintX;
            // A single point becomes a 0.1 px line in the middle of the plot, which the round cap
            // turns into a dot.
            if (pointNum <= 1) {
                paintX = paintWidth / 2;
                int paintY = paintBottom - (int) (points[0].getScore() * yScale);
                canvas.drawLine(paintX, paintY, paintX + 0.1f, paintY, paint);
            } else {
                // Points are spread evenly across the plot width, with the first on the left edge
                // and the last on the right; 5 points over 400 px sit at 0, 100, 200, 300 and 400.
                xScale = (float) paintWidth / (pointNum - 1);
                Path path = new Path();
                path.moveTo(0, (float) (paintBottom - points[0].getScore() * yScale));
                for (int i = 0; i < points.length; i++) {
                    path.lineTo(i * xScale, (float) (paintBottom - points[i].getScore() * yScale));
                }
                canvas.drawPath(path, paint);
            }
        }

        canvas.restore();


        // 现在需要算下坐标位置，为动画做准备
        revealLimit = container_width;
        step = ChartUtils.animationStep(revealLimit);
        delay = ChartUtils.animationDelay(step, revealLimit);
        AppLogger.debug(this, "slot is " + step + " delay is " + delay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until onExposure has made the data current.
        if (currentData == null) {
            return;
        }

        if (trendBitmap == null) {
            AppLogger.error(this, "report trend view bitmap is null");
        } else {
            canvas.save();
            canvas.clipRect(0, 0, progress, getBottom());
            canvas.drawBitmap(trendBitmap, 0, 0, paint);
            canvas.restore();
            // After each draw the clip widens by step. Frames stop being scheduled once it passes
            // revealLimit, and later draws show the full line.
            progress += step;
            if (progress <= revealLimit) {
                postDelayed(invalidator, delay);
            }
        }
    }

    private void resetProgress() {
        progress = 0;
        invalidate();
    }

    @Override
    public void applyTheme() {
        // Current data is redrawn at once; pending data only needs its bitmap rebuilt, since it is
        // not drawn until exposure.
        if (currentData != null) {
            renderReport(currentData);
            invalidate();

        } else if (pendingData != null) {
            renderReport(pendingData);
        }
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnabled(getContext());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onExposure() {
        AppLogger.debug(this, "start magic");

        currentData = pendingData;
        pendingData = null;

        resetProgress();
    }

    @Override
    public boolean isExposureEnabled() {
        return pendingData != null;
    }

    @Override
    public int getExposureTolerance() {
        return 0;
    }

    /**
     * Holds a full mark and its trend points; the outer class reads these private fields directly.
     */
    public static class TrendData {
        private int fullMark;
        private TrendPoint[] points;

        public TrendData(int fullMark, TrendPoint[] points) {
            this.fullMark = fullMark;
            this.points = points;
        }
    }
}
