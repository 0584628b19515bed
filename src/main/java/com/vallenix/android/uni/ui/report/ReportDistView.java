/*
 * Draws a user's predicted-score standing as a sideways normal-distribution chart, with score
 * running up the vertical axis and density running to the right. setReport holds a report as
 * pending, and onExposure promotes it to shown and restarts the reveal animation. The next onDraw
 * builds three bitmaps sized to the current view: the background curve, the area highlighted up to
 * the user's score, and a score bubble. The highlight is then revealed upward from the bottom over
 * several frames, each frame scheduling the next redraw. The bubble and the score text appear once
 * the reveal passes the score's height.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.live.puzzle.R;

import unnamed.ChartUtils;
import unnamed.CompatUtils;
import unnamed.UiUtils;
import unnamed.ExposureItem;
import unnamed.AppLogger;
import unnamed.ViewUtil;
import unnamed.ThemeAware;
import unnamed.ColorResolver;

public class ReportDistView extends View implements ExposureItem, ThemeAware {
    /**
     * Gap in pixels between the curve at the user's score and the bubble's left edge.
     */
    private static final int markerGap = UiUtils.dpToPx(3);
    /**
     * Leading part of the bubble that the score text skips; the text is centered in the rest of
     * the bubble.
     */
    private static final int bubbleSize = UiUtils.dpToPx(50);
    /**
     * Shared by every drawing step here; its fill color, then its text color and size, are changed
     * on it in turn.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap totalBitmap;
    private Bitmap highlightBitmap;
    private Bitmap bubbleBitmap;

    /**
     * Only the shown report is drawn; the pending one waits for onExposure, and isExposureEnabled
     * is true while one is waiting.
     */
    private SimpleUserReport shownReport;
    private SimpleUserReport pendingReport;

    /**
     * Height in pixels of the revealed strip of the highlight, grown by step on each frame that
     * has a bubble; delay is the wait between frames.
     */
    private float progress;
    private float step;
    private int delay;

    /**
     * Distance from the bitmap's bottom edge up to the user's score line; once progress exceeds
     * it, the reveal stops and the bubble is drawn.
     */
    private float revealLimit;

    private float bubbleX;
    private float bubbleY;

    /**
     * Posted with postDelayed to drive the animation one frame at a time.
     */
    private Runnable invalidator = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public ReportDistView(Context context) {
        super(context);
        initLayerType();
    }

    public ReportDistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayerType();
    }

    public ReportDistView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayerType();
    }

    /**
     * Falls back to a software layer when CompatUtils reports no hardware layer support.
     */
    private void initLayerType() {
        if (!CompatUtils.supportsHardwareLayer()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Clears the shown report and its background so nothing stale is drawn, then queues the new
     * report. With renderNow it is shown at once; otherwise it waits for onExposure. No bitmaps
     * are built here; they are built on the next draw, once the view has a size.
     */
    public void setReport(SimpleUserReport report, boolean renderNow) {
        shownReport = null;
        totalBitmap = null;
        pendingReport = report;

        if (renderNow) {
            onExposure();
        }
    }

    private void renderReport(SimpleUserReport report) {
        renderChart(report.getFullMark(), (float) report.getForecastScore(),
                (float) report.getAvgForecastScore(), (float) report.getSigma());
    }

    /**
     * The container is the view size less padding, and drawBitmaps subtracts the ChartUtils
     * margins from it again to get the plot area. The user score is cut to an int, so 72.6 plots
     * at 72.
     */
    private void renderChart(int fullMark, float userScore, float avgScore, float sigma) {
        /*
         * 得分排名图是一张背景图，一张得分高亮图
         */
        // 获取容器信息
        int container_width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int container_height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        // 做一些计算
        int proper_bitmap_width = container_width - ChartUtils.marginRight;
        int proper_bitmap_height = container_height - ChartUtils.marginBottom;
        int chart_left = ChartUtils.marginLeft;
        int chart_top = ChartUtils.marginTop;
        drawBitmaps(this.getContext(), chart_left, proper_bitmap_height, proper_bitmap_width,
                chart_top, container_width, container_height, fullMark, (int) userScore,
                avgScore, sigma);

    }

    private void drawBitmaps(Context context, int chart_left, int proper_bitmap_height,
            int proper_bitmap_width, int chart_top, int container_width, int container_height,
            int fullMark, int userScore, float avgScore, float sigma) {
        // 背景图
        this.totalBitmap = Bitmap.createBitmap(container_width, container_height,
                Bitmap.Config.ARGB_8888);
        Canvas totalCanvas = new Canvas(this.totalBitmap);
        int totalBmpColor = ColorResolver.getColor(context, 2131690062);
        int highlightBmpColor = ColorResolver.getColor(context, 2131690058);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(totalBmpColor);

        // Plot area inside the margins. fullScoreSimpleY below is pixels per score point: a 200 px
        // tall plot with fullMark 100 gives 2.
        int chartWidth = container_width - ChartUtils.marginLeft - ChartUtils.marginRight;
        int chartHeight = container_height - ChartUtils.marginTop - ChartUtils.marginBottom;
        totalCanvas.save();
        totalCanvas.translate(chart_left, chart_top);

        float fullScoreSimpleY = (float) chartHeight / fullMark;

        Path path = new Path();
        // Holds one density value per score from 0 to fullMark, so the array needs at least
        // fullMark + 1 entries. It is scaled so its peak reaches 80% of the plot width.
        float[] distInfo = ChartUtils.normalDistribution(fullMark, avgScore, sigma);
        float distRangeWidth = (float) chartWidth * 0.8f;
        float xScale = distRangeWidth / ChartUtils.max(distInfo);
        ChartUtils.scale(distInfo, xScale);

        // Starts at score 0 on the bottom axis, traces the density outward for each score going
        // up, then returns to the axis at the top, so the filled shape lies between the curve and
        // the left edge. Score i sits at y = (fullMark - i) * fullScoreSimpleY, so higher scores
        // are drawn higher up.
        path.moveTo(0, chartHeight);
        for (int i = 0; i <= fullMark; i++) {
            path.lineTo(distInfo[i], (fullMark - i) * fullScoreSimpleY);
        }
        path.lineTo(0, 0);
        totalCanvas.drawPath(path, paint);
        totalCanvas.restore();


        // 高亮图
        if (userScore >= 0) {
            this.highlightBitmap = Bitmap.createBitmap(container_width, container_height,
                    Bitmap.Config.ARGB_8888);
            Canvas highlightCanvas = new Canvas(this.highlightBitmap);
            highlightCanvas.save();
            highlightCanvas.translate(chart_left, chart_top);
            paint.setColor(highlightBmpColor);
            path.reset();
            path.moveTo(0, chartHeight);
            // Same outline cut off at the user's score and closed back to the axis at that score's
            // height; for example, a score of 60 out of 100 fills scores 0 to 60.
            for (int i = 0; i <= fullMark && i <= userScore; i++) {
                path.lineTo(distInfo[i], (fullMark - i) * fullScoreSimpleY);
            }
            path.lineTo(0, (fullMark - userScore) * fullScoreSimpleY);
            highlightCanvas.drawPath(path, paint);
            highlightCanvas.restore();
        }

        // 泡泡
        if (userScore < 0) {
            // 还没有分数
            bubbleX = -1;
            bubbleY = -1;
            bubbleBitmap = null;
            highlightBitmap = null;
        } else {
            // The bubble starts markerGap to the right of the curve at the user's score, with its
            // bottom resting on the score line. The index is capped at fullMark to stay inside
            // distInfo.
            bubbleX = chart_left + distInfo[Math.min(userScore, fullMark)] + markerGap;
            bubbleY = chart_top + (fullMark - userScore) * fullScoreSimpleY;
            int bubbleRes = ColorResolver.getDrawableId(this.getContext(), 2130838071);
            this.bubbleBitmap = BitmapFactory.decodeResource(getResources(), bubbleRes);
            bubbleY -= bubbleBitmap.getHeight();
            // Pushed left when it would run past the right margin, so that its right edge meets
            // that boundary.
            if (bubbleX + bubbleBitmap.getWidth() > proper_bitmap_width) {
                bubbleX = proper_bitmap_width - bubbleBitmap.getWidth();
            }
            // Height of the score line above the bitmap's bottom: marginBottom plus the plotted
            // score. With marginBottom 20, a score of 60 and 2 px per point, this is 140, which
            // the reveal must pass.
            revealLimit = ChartUtils.marginBottom + userScore * fullScoreSimpleY;
            // 算一下动画参数吧
            step = ChartUtils.animationStep(revealLimit);
            delay = ChartUtils.animationDelay(step, revealLimit);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // when report is set, totalBitmap can be null (e.g. after applyTheme()), render it.
        if (shownReport != null) {
            if (totalBitmap == null) {
                AppLogger.error(this, "report dist view total bitmap is null");
                renderReport(shownReport);
            }
            canvas.drawBitmap(totalBitmap, 0, 0, paint);

            // Reached only when the user has a score; each frame shows a taller strip of the
            // highlight.
            if (bubbleBitmap != null) {
                canvas.save();
                // Shows only a strip progress pixels tall, measured up from the bottom edge.
                canvas.clipRect(0, getHeight() - progress, getWidth(), getHeight());
                canvas.drawBitmap(highlightBitmap, 0, 0, paint);
                canvas.restore();
                // While the strip is still below the score line, another frame is scheduled after
                // delay. Once it is past, no more frames are posted, and the bubble is drawn on
                // this draw and every later one.
                if (progress <= revealLimit) {
                    postDelayed(invalidator, delay);
                } else {
                    // draw bubble
                    float _bubbleX = bubbleX;
                    float _bubbleY = bubbleY;
                    canvas.drawBitmap(bubbleBitmap, _bubbleX, _bubbleY, paint);

                    // draw score on bubble
                    _bubbleX += bubbleSize;
                    float _fontSize = this.getResources().getDimension(R.dimen.text_normal);
                    paint.setColor(ColorResolver.getColor(this.getContext(), 2131690060));
                    paint.setTextSize(_fontSize);
                    String _score = ViewUtil.formatDouble(shownReport.getForecastScore()) + "分";
                    Rect _rect = new Rect();
                    paint.getTextBounds(_score, 0, _score.length(), _rect);
                    canvas.drawText(_score, _bubbleX + (bubbleBitmap.getWidth() - bubbleSize) / 2
                            - _rect.width() / 2, _bubbleY + bubbleBitmap.getHeight() / 2
                            + _rect.height() / 2 - 2, paint);
                }
                progress += step;
            }
        }
    }

    private void resetProgress() {
        progress = 0;
        invalidate();
    }

    @Override
    public void applyTheme() {
        if (shownReport != null) {
            if (totalBitmap != null) {
                totalBitmap.recycle();
                totalBitmap = null;
            }
            invalidate();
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
        shownReport = pendingReport;
        pendingReport = null;
        resetProgress();
    }

    @Override
    public boolean isExposureEnabled() {
        return pendingReport != null;
    }

    @Override
    public int getExposureTolerance() {
        return 0;
    }
}
