/*
 * Draws an endlessly scrolling sine line across the view's vertical center, its height scaled by
 * an externally supplied level. Each onDraw advances the phase, refills wavePoints from the
 * current height and then strokes them as a curve, and its invalidate call schedules the next
 * frame, so the wave animates for as long as the view is drawn. Sizes come from the screen metrics
 * read once in the constructor.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

public class SoundWave extends View {
    private int amplitude;
    private int waveColor;
    private int waveStrokeWidth;

    private float screenWidth;
    private float screenHeight;


    private Path wavePath;
    private Paint wavePaint;

    final float minWaveHeight = dpToPx(5); // 最小振幅，防止音量过低时纵坐标变为0
    final float maxWaveHeight = dpToPx(35);


    float[] wavePoints;

    float wavelength; // 波长

    float xScale; // 屏幕横向缩放因子,为了渲染波的时候节约性能

    float phase; // 波的相位，当这值越来越大时，sin 值一直在 0 上下浮动，形成波动效果。
    float phaseStep; // 相邻两点之间的相位差。

    float currentWaveHeight; //当前波的振幅。

    Context context;

    /**
     * Highest accepted level; larger values are stored back as 30.
     */
    final int maxLevel = 30;

    private boolean clampToMinHeight;

    DisplayMetrics displayMetrics;

    public SoundWave(Context con, AttributeSet setting) {
        super(con, setting);

        amplitude = 0;

        waveColor = Color.parseColor("#3C7CFC");
        waveStrokeWidth = ConvertUtils.dp2px(0.5f);

        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

    //设置wave的初始状态
        xScale = 1;
        phase = 0;
        clampToMinHeight = true;
        currentWaveHeight = minWaveHeight;
        wavelength = screenWidth / 1.5f;
        // Phase change per sample; with the wavelength at screen width / 1.5, the samples span one
        // and a half sine cycles.
        phaseStep = (2 * (float) Math.PI / wavelength) * xScale;
        // One sample per pixel of screen width while xScale is 1, whatever the view's own width.
        wavePoints = new float[(int) (screenWidth / xScale)];


        context = con;
        wavePath = new Path();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(waveColor);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeJoin(Paint.Join.ROUND);
        wavePaint.setStrokeWidth(waveStrokeWidth);
    }

    public void setSoundWaveColor(int color) {
        waveColor = color;
        wavePaint.setColor(color);
    }

    public void setSoundWaveStrokeWidth(int width) {
        waveStrokeWidth = width;
        wavePaint.setStrokeWidth(width);
    }

    public void setAmplitudeLevel(int amplitudeLevel) {
        amplitude = amplitudeLevel;
    }

    void updateWave() {
        // 当前帧 相位左移 ， 从右往左滚动效果。
        phase = (float) (phase +  0.2);
        // phase1 walks the samples from the new start, so phase itself moves only 0.2 radians per
        // frame.
        float phase1 = phase;

        getAmplitudeValue(); // 计算振幅

        for (int i = 0; i < wavePoints.length; i++) {
            wavePoints[i] = (float) Math.sin(phase1) * currentWaveHeight;
            phase1 = phase1 + phaseStep;
        }
    }

    void getAmplitudeValue() {
        // Height per level is the maximum / 30, so level 15 gives 17.5dp, while levels up to about
        // 4 and any negative level fall below 5dp and are raised to the minimum while
        // clampToMinHeight is true.
        float amplitudeValue = maxWaveHeight / maxLevel;
        if (amplitude > maxLevel) {
            amplitude = maxLevel;
        }

        currentWaveHeight = amplitudeValue * amplitude;
        if (currentWaveHeight < minWaveHeight && clampToMinHeight) {
            currentWaveHeight = minWaveHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateWave();
        // 绘制
        drawWave(canvas);
        // Requests the next frame from inside the draw, so the view keeps redrawing continuously.
        invalidate();
    }

    void drawWave(Canvas canvas) {
        int waveCenterY = getHeight() / 2;

        // 根据最新的 wavePoints 数组画线 , 贝兹尔曲线思想 , 点两两配对进行画线
        wavePath.moveTo(0, wavePoints[0] + waveCenterY);
        // Each step uses point i as the control point and point i + 1 as the end point, so every
        // quadratic segment advances two samples.
        for(int i = 1; i < wavePoints.length - 1; i = i + 2) {
            wavePath.quadTo(i * xScale, wavePoints[i] + waveCenterY, (i + 1) * xScale, wavePoints[i + 1] + waveCenterY);
        }
        canvas.drawPath(wavePath, wavePaint);
        // Cleared after drawing so the next frame's moveTo starts a new path rather than appending
        // to this one.
        wavePath.reset();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel, so 5dp at density 2.75 gives 13.75, plus 0.5 is 14.25,
        // truncated to 14.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
