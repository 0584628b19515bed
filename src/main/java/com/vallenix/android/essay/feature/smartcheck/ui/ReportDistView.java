/*
 * Draws a score distribution chart for a SimpleUserReport: a bell-shaped curve across all scores,
 * the user's part below their forecast, and a marker showing the forecast score. A report is first
 * held as pending. Exposure moves it into report and restarts the animation. Bitmaps are built
 * lazily in onDraw from the view's current size. Each frame reveals more of the user's part from
 * the bottom, posting redrawTask until the reveal passes the forecast height, and then draws the
 * marker and the score text. applyTheme drops the total bitmap so the next draw rebuilds it with
 * the current colours.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.essay.feature.smartcheck.data.SimpleUserReport;
import com.vallenix.android.theme.ThemePlugin;

import unnamed.ChartMath;
import unnamed.ColorResolver;
import unnamed.ExposureItem;
import unnamed.AppLogger;
import unnamed.R;
import unnamed.ScoreFormatter;
import unnamed.ThemeAware;
import unnamed.UiUtils;
import unnamed.VersionUtils;

public class ReportDistView extends View implements ExposureItem, ThemeAware {

    private SimpleUserReport report;
    /**
     * Waits here until the view is exposed; isExposureEnabled is true only while it is set.
     */
    private SimpleUserReport pendingReport;

    private static final int markerOffset = UiUtils.dpToPx(3);
    private static final int labelWidth = UiUtils.dpToPx(50);

    private float markerX;
    private float markerY;
    private Bitmap totalBitmap;
    private Bitmap meMarkerBitmap;
    private Bitmap meBitmap;
    private float meY;
    private int animDelay;
    private float animStep;
    private float animProgress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Posted from onDraw to schedule the next animation frame; each run leads to another onDraw.
     */
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public ReportDistView(Context context) {
        super(context);
        initLayer();
    }

    public ReportDistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    public ReportDistView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayer();
    }

    private void initLayer() {
        if (!VersionUtils.isLegacyVersion()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void buildChart(SimpleUserReport report) {
        // The forecast is later cut to an int in buildBitmaps, so 72.6 is drawn as 72.
        buildBitmaps(report.getFullMark(),
                (float) report.getForecastScore(),
                (float) report.getAvgForecastScore(),
                (float) report.getSigma());
    }

    private void buildBitmaps(int N, float forecast, float avg, float sigma) {

        // Uses the laid-out size, so this must run after layout. A zero width or height makes
        // createBitmap throw.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The plot origin is offset by the left and top margins. The remaining area gw by gh is
        // computed inside drawChart.
        int ox = ChartMath.MARGIN_XLARGE;
        int oy = ChartMath.MARGIN_LARGE;
        int w = width - ChartMath.MARGIN_MEDIUM;
        int h = height - ChartMath.MARGIN_SMALL;
        drawChart(getContext(), ox, h, w, oy, width, height, N, (int) forecast, avg, sigma);
    }

    private void drawChart(Context context,
                           int ox, int h, int w,
                           int oy,
                           int width, int height,
                           int N,
                           int forecast,
                           float avg,
                           float sigma) {
        totalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(totalBitmap);
        int graphColorTotal = ColorResolver.getColor(context, R.color.report_dist_total);
        int graphColorMe = ColorResolver.getColor(context, R.color.report_dist_me);
        paint.setStyle(Paint.Style.FILL);

        // draw total
        paint.setColor(graphColorTotal);
        canvas.save();
        int gw = width - ChartMath.MARGIN_XLARGE - ChartMath.MARGIN_MEDIUM;
        int gh = height - ChartMath.MARGIN_LARGE - ChartMath.MARGIN_SMALL;
        canvas.translate(ox, oy);
        // Score 0 sits at the bottom (y = gh) and the full mark at the top. For example, with gh =
        // 200 and N = 100, each point takes 2px and score 72 lies at y = (100 - 72) * 2 = 56.
        float squareHeight = gh / (float) N;
        Path path = new Path();
        // The loop below reads indices 0..N, so the kernel must hold N + 1 values.
        float[] scores = ChartMath.gaussianKernel(N, avg, sigma);
        float maxGap = ChartMath.maxValue(scores);
        // Scales the curve so its peak reaches 80% of the plot width; with gw = 300 the peak is
        // 240px wide.
        ChartMath.scaleArray(scores, (gw * 0.8f) / maxGap);
        // The curve goes rightwards from the left axis: it starts at the bottom-left, follows the
        // density for each score and closes at the top-left, giving a filled shape.
        path.moveTo(0, gh);
        for (int i = 0; i <= N; i++) {
            path.lineTo(scores[i], (N - i) * squareHeight);
        }
        path.lineTo(0, 0);
        canvas.drawPath(path, paint);
        canvas.restore();

        // A negative forecast means there is no user part and no marker.
        if (forecast >= 0) {
            meBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvasMe = new Canvas(meBitmap);
            canvasMe.save();
            canvasMe.translate(ox, oy);
            paint.setColor(graphColorMe);
            path.reset();
            path.moveTo(0, gh);
            // Stops at the forecast score, so only the region from score 0 up to the forecast is
            // filled. It then closes back to the axis at the forecast height.
            for (int i = 0; i <= N && i <= forecast; i++) {
                path.lineTo(scores[i], (N - i) * squareHeight);
            }
            path.lineTo(0, (N - forecast) * squareHeight);
            canvasMe.drawPath(path, paint);
            canvasMe.restore();
        }

        if (forecast < 0) {
            markerX = -1;
            markerY = -1;
        } else {
            // The marker sits just to the right of the curve at the forecast score. It is raised
            // by its own height so its bottom edge lies on the forecast line, and it is pulled
            // left if it would pass w.
            markerX = ox + scores[forecast] + markerOffset;
            markerY = oy + (N - forecast) * squareHeight;
            int meMark = ColorResolver.getDrawableId(getContext(), R.drawable.dist_bg_me);
            meMarkerBitmap = BitmapFactory.decodeResource(getResources(), meMark);
            markerY -= meMarkerBitmap.getHeight();
            if (markerX + meMarkerBitmap.getWidth() > w) {
                markerX = w - meMarkerBitmap.getWidth();
            }
            // The reveal target is the height of the forecast line measured from the bottom; the
            // animation continues until animProgress passes it.
            meY = ChartMath.MARGIN_SMALL + forecast * squareHeight;
            animStep = ChartMath.toStrokeWidth(meY);
            animDelay = ChartMath.scaledSize(animStep, meY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (report == null) {
            return;
        }

        // The bitmap is missing on the first draw and after applyTheme, so it is rebuilt here.
        if (totalBitmap == null) {
            AppLogger.error(this, "report dist view total bitmap is null");
            buildChart(report);
        }
        canvas.drawBitmap(totalBitmap, 0, 0, paint);

        if (meMarkerBitmap != null) {
            canvas.save();
            // The clip reveals the bottom animProgress pixels of the user's part, and it grows
            // each frame.
            canvas.clipRect(0, getHeight() - animProgress, getWidth(), getHeight());
            canvas.drawBitmap(meBitmap, 0, 0, paint);
            canvas.restore();
            // While the reveal is below the forecast height, another frame is scheduled after
            // animDelay ms. After that, the marker and text are drawn.
            if (animProgress <= meY) {
                postDelayed(redrawTask, animDelay);
            } else {
                float markerX = this.markerX;
                float markerY = this.markerY;

                canvas.drawBitmap(meMarkerBitmap, markerX, markerY, paint);
                // The score text is centred in the part of the marker to the right of the first
                // labelWidth pixels, and centred vertically with a 2px lift.
                markerX += labelWidth;

                float textSize = getResources().getDimension(R.dimen.text_normal);
                // The shared paint's colour is changed here; drawChart sets its own colour and
                // style again before it draws.
                paint.setColor(ColorResolver.getColor(getContext(), R.color.report_dist_me_text));
                paint.setTextSize(textSize);
                String displayText = ScoreFormatter.formatScore(report.getForecastScore()) + "分";
                Rect textRect = new Rect();
                paint.getTextBounds(displayText, 0, displayText.length(), textRect);
                canvas.drawText(displayText,
                        markerX + (meMarkerBitmap.getWidth() - labelWidth) / 2 - textRect.width() / 2,
                        markerY + meMarkerBitmap.getHeight() / 2 + textRect.height() / 2 - 2,
                        paint);
            }
            // The progress keeps growing after the reveal ends, so the clip then covers the whole
            // user part.
            animProgress += animStep;
        }
    }

    private void resetAnimation() {
        // The next draw starts the reveal from the bottom again.
        animProgress = 0;
        invalidate();
    }

    @Override
    public void applyTheme() {
        if (report != null) {
            if (null != totalBitmap) {
                // The next onDraw rebuilds the chart with the colours of the current theme.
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
        // Moving the pending report here also turns exposure off, because isExposureEnabled
        // depends on pendingReport.
        report = pendingReport;
        pendingReport = null;
        resetAnimation();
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
