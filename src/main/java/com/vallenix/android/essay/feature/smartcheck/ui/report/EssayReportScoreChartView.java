/*
 * Custom View that draws a score ring: a themed background bitmap, an arc whose length is score
 * over fullMark starting at the top, the score with its fraction in a smaller font, and
 * "/fullMark" below it. Sizes are converted from sp/dp once in initView. setData stores the values
 * and asks for a redraw. onDraw draws nothing until hasValidData passes. applyTheme reloads the
 * colors and the bitmap.
 */
package com.vallenix.android.essay.feature.smartcheck.ui.report;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.theme.ThemePlugin;

import java.text.DecimalFormat;

import unnamed.ColorResolver;
import unnamed.R;
import unnamed.ThemeAware;

public class EssayReportScoreChartView extends View implements ThemeAware {

    private Resources resources;

    private Paint paint;

    /**
     * -1 marks that no data has been set, and hasValidData rejects it, so the view stays blank
     * before setData.
     */
    private double score = -1;
    private double fullMark = -1;

    private int arcColor;
    private int textColor;
    private int subTextColor;

    private Bitmap backgroundBitmap;

    /**
     * The centre is recomputed on every onDraw from the current size, and both the arc and the
     * text use it.
     */
    private float centerX;
    private float centerY;
    private float radius;
    private float bitmapMargin;
    private float strokeWidth;

    /**
     * scoreTextOffset is the gap above the big score. unitTextY sets the vertical position of the
     * full-mark line.
     */
    private float scoreTextOffset;
    private float unitTextY;

    private int bigTextSize;
    private int decimalTextSize;
    private int unitTextSize;


    public EssayReportScoreChartView(Context context) {
        super(context);
        initView();
    }

    public EssayReportScoreChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EssayReportScoreChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setData(double score, double fullMark) {
        this.score = score;
        this.fullMark = fullMark;
        requestLayout();
        // onDraw reads the width and height afresh, so a redraw is enough to pick up the new
        // values.
        invalidate();
    }

    private void initView() {
        resources = getResources();
        bigTextSize = ConvertUtils.sp2px(60);
        decimalTextSize = ConvertUtils.sp2px(30);
        unitTextSize = ConvertUtils.sp2px(12);
        radius = ConvertUtils.dp2px(75);
        bitmapMargin = ConvertUtils.dp2px(20);
        scoreTextOffset = ConvertUtils.dp2px(35);
        // At density 1 and font scale 1 this is 35 + 60 + 12 = 107 px.
        unitTextY = scoreTextOffset + bigTextSize + ConvertUtils.dp2px(12);

        strokeWidth = ConvertUtils.dp2px(10);

        initColorsAndBitmap();

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void initColorsAndBitmap() {
        // The colors are fixed literals. Only the drawable is looked up through
        // ColorResolver.getThemedResId.
        textColor = Color.parseColor("#3C464F");
        subTextColor = Color.parseColor("#8A9095");
        arcColor = Color.parseColor("#3C7CFC");

        int resId = ColorResolver.getThemedResId(getContext(), R.drawable.essay_report_score_circle_bg);
        // A fresh bitmap is decoded on every call, including every call from applyTheme.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    private boolean hasValidData() {
        // Requires 0 <= score <= fullMark with fullMark > 0, which also keeps the division in
        // drawScoreArc from using zero.
        return score >= 0 && fullMark > 0 && fullMark >= score;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasValidData()) return;

        // getWidth() / 2 is integer division done before the value is widened, so a width of 301
        // gives 150.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        drawScoreArc(canvas);
        drawScoreText(canvas);
    }

    /**
     * The bitmap sits at a fixed inset from the top-left corner, while the ring follows the view
     * centre.
     */
    private void drawScoreArc(Canvas canvas) {
        // 画背景图片
        canvas.drawBitmap(backgroundBitmap, bitmapMargin, bitmapMargin, paint);

        // 画分数环
        paint.setStrokeWidth(strokeWidth);
        // paint is shared with drawScoreText, which changes its style and color, so every setting
        // is made again here before each arc.
        paint.setColor(arcColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        RectF arcRect = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius);
        // A negative sweep runs counter-clockwise from -90 (twelve o'clock). For a score of 30 out
        // of 40 the sweep is -360 * 0.75 = -270 degrees.
        float sweepAngle = -360 * (float) score / (float) fullMark;
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);
    }

    private void drawScoreText(Canvas canvas) {
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);

        // 画分数
        paint.setTextSize(bigTextSize);
        // A second paint holds the smaller fraction size, so both parts can be measured and drawn
        // side by side.
        Paint decimalPaint = new Paint();
        decimalPaint.setAntiAlias(true);
        decimalPaint.setColor(textColor);
        decimalPaint.setStyle(Paint.Style.FILL);
        decimalPaint.setTextSize(decimalTextSize);
        // "#.#" gives one fraction digit at most: 86.5 splits into "86" and ".5", while 90.0
        // becomes "90" with an empty decimal part.
        String scoreText = new DecimalFormat("#.#").format(score);
        String formatText = scoreText;
        String decimalText = "";
        if (scoreText.contains(".")) {
            formatText = formatText.substring(0, formatText.indexOf("."));
            decimalText = scoreText.substring(formatText.length());
        }
        float textWidth = paint.measureText(formatText);
        float decimalTextWidth = decimalPaint.measureText(decimalText);
        // Despite its name, textRight is the left x of the whole number, chosen to centre the
        // combined width. With widths 120 and 30 and centerX 200, the text starts at 125.
        float textRight = centerX - (textWidth + decimalTextWidth) / 2;
        // Both parts share this baseline, so the smaller fraction lines up with the bottom of the
        // big digits.
        float baseLineY = scoreTextOffset + bigTextSize;
        canvas.drawText(formatText, textRight, baseLineY, paint);
        canvas.drawText(decimalText, textRight + textWidth, baseLineY, decimalPaint);

        // 画分数单位
        paint.setColor(subTextColor);
        paint.setTextSize(unitTextSize);
        // %s prints the double through Double.toString, so 100.0 shows as "/100.0", unlike the
        // DecimalFormat used for the score.
        String fullMarkText = String.format("/%s", fullMark);
        canvas.drawText(
                fullMarkText,
                centerX - paint.measureText(fullMarkText) / 2,
                unitTextY + unitTextSize, paint);
    }

    @Override
    public void applyTheme() {
        // A theme change that arrives before valid data is ignored, and the colors and bitmap
        // loaded in initView stay in use.
        if (hasValidData()) {
            initColorsAndBitmap();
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
}
