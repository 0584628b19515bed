/*
 * Custom View that draws a predicted score gauge: three concentric 270° rings with a progress arc
 * on the smallest one, a scaled logo in the middle, the score with its fraction in smaller type,
 * and a label row with an arrow and the signed change. setData stores the values and requests a
 * redraw. onDraw recomputes every radius from the canvas size on each pass, then calls drawLogo,
 * drawProgressArcs and drawScoreText in that order. All three share one Paint, and each step sets
 * the style, color and size it needs.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

import java.text.DecimalFormat;

import unnamed.DeviceInfo;

public class CircleScoreChartView extends View {
    //圆形参数
    private int startAngle = 135;
    private int sweepAngle = 270;

    private float strokeWidth = dpToPx(10);//圆环弧线宽度
    private float ringGap = dpToPx(10);//圆环间距

    private int scoreTextSize = spToPx(60);//预测分字体大小
    private int unitTextSize = spToPx(30);//预测分小数部分字体大小
    private int labelTextSize = spToPx(14);//底部标签字体大小

    /**
     * Colors are ARGB strings; the three tracks use the same white with decreasing alpha from the
     * smallest ring to the largest.
     */
    private int scoreColor = Color.parseColor("#3C7CFC");//预测分文字颜色
    private int labelColor = Color.parseColor("#3C464F");//底部标签文字颜色

    private int progressColor = Color.parseColor("#FFFFFF");//进度条颜色
    private int trackColor = Color.parseColor("#4CFFFFFF");//主轨道颜色
    private int middleTrackColor = Color.parseColor("#21FFFFFF");//中间轨道颜色
    private int innerTrackColor = Color.parseColor("#0CFFFFFF");//最外层轨道颜色

    private double score;
    private double maxScore;
    private double scoreChange;

    /**
     * Decoded once in each constructor and reused on every draw.
     */
    private Bitmap logoBitmap;

    //内部引用
    private Paint paint = new Paint();
    private RectF arcRect = new RectF();
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Despite the names and comments, innerRadius is the largest ring, middleRadius the next, and
     * outerRadius the smallest, just outside the logo; see onDraw.
     */
    private float outerRadius; // 正中的内环半径
    private float middleRadius; // 在内环外面的中环半径
    private float innerRadius; // 最外层的外环半径
    private float centerX, centerY;
    private float logoRadius;

    public CircleScoreChartView(Context context) {
        super(context);

        logoBitmap = BitmapFactory.decodeResource(getResources(), 2130839846);
    }

    public CircleScoreChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        logoBitmap = BitmapFactory.decodeResource(getResources(), 2130839846);
    }

    public CircleScoreChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logoBitmap = BitmapFactory.decodeResource(getResources(), 2130839846);
    }

    /**
     * A negative score or maximum is ignored and the previous values stay; a score above the
     * maximum is clamped, so 105 of 100 is stored as 100.
     */
    public void setData(double score, double maxScore, double change) {
        if (score < 0 || maxScore < 0) {
            return;
        }

        this.score = score <= maxScore ? score : maxScore;
        this.maxScore = maxScore;
        this.scoreChange = change;

        requestLayout();
        // invalidate schedules onDraw, which reads the new fields.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The int division truncates before widening, so a 301px wide canvas gives centerX 150.
        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;
        // Each radius steps in by one stroke and one gap. With a 300px square canvas and
        // strokeWidth and ringGap both 20px: innerRadius 140, middleRadius 100, outerRadius 60,
        // logoRadius 20. The half stroke keeps the largest ring's edge inside the canvas.
        innerRadius = Math.min(canvas.getWidth(), canvas.getHeight()) / 2 - strokeWidth / 2;
        middleRadius = innerRadius - strokeWidth - ringGap;
        outerRadius = middleRadius - strokeWidth - ringGap;
        logoRadius = outerRadius - strokeWidth - ringGap;  //中心logo图半径

        drawLogo(canvas);
        drawProgressArcs(canvas);
        drawScoreText(canvas);
    }

    /**
     * 绘制中心图标
     *
     * @param canvas 画板
     */
    private void drawLogo(Canvas canvas) {
        paint.setAntiAlias(true);
        float left = (centerX - logoRadius);
        float top = (centerY - logoRadius + dpToPx(3)); // 上下偏移
        // The scale fits the bitmap width to the logo diameter, for example 40 / 80 = 0.5, and the
        // height scales by the same factor.
        float scaleRate = logoRadius * 2 / logoBitmap.getWidth();

        //设置变换矩阵
        Matrix matrix = new Matrix();
        matrix.setTranslate(left, top);
        // preScale applies the scale before the translation, so left and top stay in view pixels
        // and are not scaled.
        matrix.preScale(scaleRate, scaleRate);

        //绘制图标
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(logoBitmap, matrix, paint);
    }

    /**
     * 绘制进度圆环
     *
     * @param canvas 画板
     */
    private void drawProgressArcs(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // STROKE is required so the arcs are drawn as rings; drawScoreText later switches the
        // shared paint back to FILL for its text.
        paint.setStrokeCap(Paint.Cap.ROUND);    // 设置弧线两端为圆角

        //创建圆弧边界
        arcRect.left = centerX - outerRadius;
        arcRect.right = centerX + outerRadius;
        arcRect.top = centerY - outerRadius;
        arcRect.bottom = centerY + outerRadius;

        //------绘制主轨道-----
        paint.setColor(trackColor);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);

        //------绘制进度弧线-----
        paint.setColor(progressColor);
        // The progress arc is a share of the full sweep: a score of 75 of 100 gives 202.5°, drawn
        // over the main track on the same rectangle.
        float drawAngle = (float) sweepAngle * (float) score / (float) maxScore;
        canvas.drawArc(arcRect, startAngle, drawAngle, false, paint);

        //------绘制中间轨道-----
        paint.setColor(middleTrackColor);
        // The same RectF is reused and resized for each larger ring.
        arcRect.left = centerX - middleRadius;
        arcRect.right = centerX + middleRadius;
        arcRect.top = centerY - middleRadius;
        arcRect.bottom = centerY + middleRadius;
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);

        //-------绘制最外层轨道------
        paint.setColor(innerTrackColor);
        arcRect.left = centerX - innerRadius;
        arcRect.right = centerX + innerRadius;
        arcRect.top = centerY - innerRadius;
        arcRect.bottom = centerY + innerRadius;
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
    }

    /**
     * 绘制预测分文字
     *
     * @param canvas 画板
     */
    private void drawScoreText(Canvas canvas) {
        paint.setColor(scoreColor);
        paint.setStyle(Paint.Style.FILL);

        //预测分文字绘制，整数部分与小数部分分开
        String scoreText = formatScore(score);
        String unitText = "";
        // The score is split at the decimal point, so 87.5 draws "87" large and ".5" small; for 90
        // the fraction is empty and measures as zero width.
        if (scoreText.contains(".")) {
            int index = scoreText.indexOf(".");
            unitText = scoreText.substring(index);
            scoreText = scoreText.substring(0, index);
        }
        //绘制居中开始x
        paint.setTextSize(unitTextSize);
        float unitWidth = paint.measureText(unitText);
        paint.setTextSize(scoreTextSize);
        float scoreWidth = paint.measureText(scoreText);
        // Both parts are measured at their own sizes so that the pair together is centered on
        // centerX.
        float scoreStartX = centerX - (unitWidth + scoreWidth) / 2;

        //预测分baseline
        float scoreTextHeight = Math.abs(paint.ascent()) - paint.descent();
        float centerBaseLine = centerY + scoreTextHeight / 2;
        canvas.drawText(scoreText, scoreStartX, centerBaseLine, paint);
        paint.setTextSize(unitTextSize);
        canvas.drawText(unitText, scoreStartX + scoreWidth, centerBaseLine, paint);

        //底部标签文字绘制
        paint.setColor(labelColor);
        paint.setTextSize(labelTextSize);
        paint.setStyle(Paint.Style.FILL);
        float labelWidth = paint.measureText("预测分");

        //箭头
        Bitmap changeBitmap;
        String changeText;
        int changeColor;
        // Zero counts as a rise, so an unchanged score shows "+0" with the rising arrow; the arrow
        // bitmap is decoded on each draw.
        if (scoreChange >= 0) {
            changeBitmap = BitmapFactory.decodeResource(getResources(), 2130839835);
            changeText = "+" + formatScore(scoreChange);
            changeColor = Color.parseColor("#FF6619");
        } else {
            changeBitmap = BitmapFactory.decodeResource(getResources(), 2130839834);
            changeText = formatScore(scoreChange);
            changeColor = Color.parseColor("#3C7CFC");
        }
        // The row width combines the arrow, the label and the change text so the row can be
        // centered under the score.
        float changeWidth = changeBitmap.getWidth() + labelWidth + paint.measureText(changeText);
        float labelStartX = centerX - changeWidth / 2;

        //绘制预测分和变化，位于预测分下方与图标底部之间靠上的位置
        float labelTextHeight = Math.abs(paint.ascent()) - paint.descent();
        // The label row sits 40% of the way from the bottom of the score digits toward the logo
        // edge, after allowing for the label's own height.
        float labelOffset = (logoRadius - scoreTextHeight / 2 - labelTextHeight) * 0.4f;
        float labelBaseLine = scoreTextHeight / 2 + centerY + labelOffset + labelTextHeight / 2;
        canvas.drawText("预测分", labelStartX, labelBaseLine, paint);
        // The arrow is placed 5dp after the label, with its bottom 5dp above the text baseline.
        canvas.drawBitmap(changeBitmap, labelStartX + labelWidth + dpToPx(5), labelBaseLine - changeBitmap.getHeight() - dpToPx(5), paint);
        paint.setColor(changeColor);
        canvas.drawText(changeText, labelStartX + labelWidth + dpToPx(5) + changeBitmap.getWidth(), labelBaseLine, paint);
    }

    /**
     * 尺寸换算 dp -> px
     *
     * @param dp 距离（dp）
     * @return 距离（px）
     */
    private int dpToPx(float dp) {
        // ConvertUtils returns whole pixels, so the stroke width and gap are integers.
        return ConvertUtils.dp2px(dp);
    }

    /**
     * 尺寸换算 sp -> px
     *
     * @param sp 字体大小（sp）
     * @return 字体大小（px）
     */
    private int spToPx(float sp) {
        // SP units follow the user's font scale; the cast truncates, so 14sp at a scale of 2.75
        // becomes 38px rather than 38.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP
                , sp
                , DeviceInfo.getInstance().getDisplayMetrics());
    }

    private String formatScore(double score) {
        // "#.#" gives at most one decimal and no trailing zero, the same pattern
        // MemberWeeklyReportView uses.
        DecimalFormat format = new DecimalFormat("#.#");
        return format.format(score);
    }
}
