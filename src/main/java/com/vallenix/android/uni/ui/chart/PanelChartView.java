/*
 * Draws a semicircular gauge: a thick ring and a thin ring around one center, five ticks labelled
 * from 0 to scale along the upper half, a bitmap pointer placed by value, the value in the middle
 * and a label at the bottom. setData stores the numbers and drops the cached rotated pointer.
 * onDraw recomputes all geometry from the current view size on every pass, and the draw helpers
 * read the center and radii it leaves in fields. Nothing is drawn until a positive scale has been
 * set.
 */
package com.vallenix.android.uni.ui.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

import unnamed.StringUtils2;

public class PanelChartView extends View {
    private final String tag = "PanelChartView";

    /**
     * Full opacity; the paints below take fractions of it, for example (int) (255 * .3f) = 76 for
     * the thick ring.
     */
    private final int alpha = 255;

    private float outerRadius;
    private float innerRadius;

    private float centerX;
    private float centerY;

    /**
     * 1.25π; onDraw and drawPointer derive their angles from how far it lies past π.
     */
    private double startAngle;
    /**
     * Angle of the zero tick, π, which points left; because canvas y grows downward, values sweep
     * clockwise from there over the top.
     */
    private float rotation;
    private float centerOffsetY;

    private double value;
    private double scale;
    /**
     * 30 times scale: the value at which the pointer reaches its furthest point past the last
     * tick.
     */
    private double scaleLimit;
    private String centerLabel;

    private int tickTextSize;
    private int valueTextSize;
    private int labelTextSize;
    private int spacing;
    private int padding;
    private float ringStroke;
    private float thinStroke;
    private float tickStroke;

    private Paint outerRingPaint;
    private Paint innerRingPaint;

    private Paint tickPaint;
    private Paint tickTextPaint;

    private Paint valuePaint;
    private Paint labelPaint;

    private Paint bitmapPaint;
    private Bitmap bitmap;
    private Bitmap rotatedBitmap;

    public PanelChartView(final Context context) {
        super(context);
        initPaints();
    }

    public PanelChartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PanelChartView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        startAngle = Math.PI * 1.25D;

        rotation = (float) Math.PI;

        tickTextSize = spToPx(14f);
        valueTextSize = spToPx(50);
        labelTextSize = spToPx(14);

        spacing = dpToPx(10);
        padding = dpToPx(10);

        ringStroke = dpToPx(10);
        thinStroke = dpToPx(2f);
        tickStroke = dpToPx(1f);

        outerRingPaint = new Paint();
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStrokeWidth(ringStroke);
        // The color literal carries no alpha byte; the setAlpha call right after supplies it.
        outerRingPaint.setColor(0x0099ff);
        outerRingPaint.setAlpha((int) (alpha * .3f));
        outerRingPaint.setStyle(Paint.Style.STROKE);

        innerRingPaint = new Paint();
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStrokeWidth(thinStroke);
        innerRingPaint.setColor(0x0099ff);
        innerRingPaint.setAlpha((int) (alpha * .5f));
        innerRingPaint.setStyle(Paint.Style.STROKE);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(tickStroke);
        tickPaint.setColor(0x0099ff);
        tickPaint.setAlpha((int) (alpha * .5f));
        tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        tickTextPaint = new Paint();
        tickTextPaint.setAntiAlias(true);
        tickTextPaint.setColor(0x0099ff);
        tickTextPaint.setAlpha((int) (alpha * .5f));
        tickTextPaint.setTextSize(tickTextSize);
        tickTextPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(0x0099ff);
        valuePaint.setAlpha(alpha);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0x666666);
        labelPaint.setAlpha(alpha);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint();

        // Pointer image that drawPointer rotates and centers on the thin ring.
        bitmap = BitmapFactory.decodeResource(getResources(), 2130839080);
    }

    /**
     * A value or scale of 0 or less is ignored and the previous one kept. Clearing rotatedBitmap
     * makes drawPointer rebuild it for the new angle.
     */
    public void setData(double value, String centerLabel, double scale) {
        if (value > 0) {
            this.value = value;
        }
        this.centerLabel = centerLabel;
        if (scale > 0) {
            this.scale = scale;
            this.scaleLimit = 30 * scale;
        }
        this.rotatedBitmap = null;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.scale != 0) {
            // Room for a tick label up to two text sizes wide plus spacing, reserved on both
            // sides; yOffset reserves one label line above the dial.
            float xOffset = tickTextSize * 2 + spacing;
            xOffset *= 2;
            float yOffset = tickTextSize + spacing;
            float size = getWidth() - xOffset - thinStroke * 2 - padding * 2;

            // The thick stroke is centered on its radius, so removing its full width keeps half of
            // it inside on each side.
            size -= ringStroke;

            float ySpaceSize = getHeight() - yOffset - padding - ringStroke * 0.5f - thinStroke;
            // Holds an angle, not a length: (2π - 1.25π) / 2 = 0.375π. yRadius is the radius whose
            // height r * (1 + cos 0.375π), about 1.383r, fills ySpaceSize.
            double radius = (Math.PI * 2.0D - startAngle) / 2.0D;

            float xSpaceRadius = size / 2;
            double yRadius = ySpaceSize / (Math.cos(radius) + 1.0D);

            // The thick ring takes the smaller of the width-limited and height-limited radii, so
            // the dial fits both ways.
            outerRadius = xSpaceRadius >= yRadius ? (float) yRadius : xSpaceRadius;
            // innerRadius is larger than outerRadius by padding plus half of each stroke, so the
            // thin ring encloses the thick one with exactly padding between the strokes.
            innerRadius = outerRadius + padding + ringStroke * 0.5f + thinStroke * 0.5f;

            // Center drop: the thin ring's reach times (1 - cos 0.375π) plus yOffset, then half of
            // the height left after yOffset and the thin ring's full diameter; centerY adds this
            // to the view's middle.
            centerOffsetY = (float) ((innerRadius + thinStroke * 0.5f) * (1 - Math.cos(radius)) + yOffset);
            centerOffsetY = centerOffsetY + (getHeight() - (yOffset + (innerRadius * 2 + thinStroke))) / 2;
            centerX = getWidth() / 2;
            centerY = getHeight() / 2 + centerOffsetY;

            drawRings(canvas);
            drawTicks(canvas);
            drawPointer(canvas);

            drawCenterValue(canvas);
            drawCenterLabel(canvas, centerLabel);
        }
    }

    private void drawRings(final Canvas canvas) {
        canvas.drawCircle(centerX, centerY, outerRadius, outerRingPaint);
        canvas.drawCircle(centerX, centerY, innerRadius, innerRingPaint);
    }

    private void drawTicks(final Canvas canvas) {
        Path path = new Path();
        float halfRingStrokeWidth = ringStroke * 0.5f;
        float halfThinStrokeWidth = thinStroke * 0.5f;
        double partAngle = Math.PI * 0.25D;
        // Five ticks at 45° steps from π to 2π are labelled 0, scale / 4 and so on up to scale;
        // with scale 10 they read 0.0, 2.5, 5.0, 7.5, 10.0.
        double scalePart = scale / 4.0D;

        DecimalFormat format = new DecimalFormat("#.#");
        format.setMinimumFractionDigits(1);

        for (int i = 0; i < 5; i++) {
            double angle = this.rotation + partAngle * i;

            // Each tick spans the thick ring's stroke, from its inner edge outward.
            float outer = outerRadius - halfRingStrokeWidth;
            path.moveTo((float) (centerX + outer * Math.cos(angle)), (float) (centerY + outer * Math.sin(angle)));
            path.lineTo((float) (centerX + (outer + ringStroke) * Math.cos(angle)), (float) (centerY + (outer + ringStroke) * Math.sin(angle)));

            canvas.drawPath(path, tickPaint);

            // Tick text is anchored spacing beyond the thin ring's inner edge.
            float inner = innerRadius - halfThinStrokeWidth + spacing;
            float x = (float) (centerX + inner * Math.cos(angle));
            float y = (float) (centerY + inner * Math.sin(angle));

            String label = format.format( i * scalePart);
            // The left-end label is right-aligned to its anchor, the right-end one left-aligned
            // and the three between centered; both ends drop half a spacing.
            switch (i) {
                case 0: {
                    x -= tickTextPaint.measureText(label);
                    y += spacing / 2;
                    break;
                }
                case 1: {
                    x -= tickTextPaint.measureText(label) / 2;
                    break;
                }
                case 2: {
                    x -= tickTextPaint.measureText(label) / 2;
                    break;
                }
                case 3: {
                    x -= tickTextPaint.measureText(label) / 2;
                    break;
                }
                case 4: {
                    y += spacing / 2;
                    break;
                }
            }
            canvas.drawText(label, x, y, tickTextPaint);
        }
    }

    private void drawCenterValue(final Canvas canvas) {
        // "" + value uses Double.toString, so 12 shows as 12.0; the text is centered on centerX
        // with its baseline on centerY.
        float xOffset = valuePaint.measureText("" + value);
        xOffset = centerX - xOffset * 0.5f;

        canvas.drawText("" + value, xOffset, centerY, valuePaint);
    }

    private void drawCenterLabel(final Canvas canvas, final String text) {
        if (!StringUtils2.isEmpty(text)) {
            float xOffset = labelPaint.measureText(text);
            xOffset = centerX - xOffset * 0.5f;

            // Baseline 1 dp above the view's bottom edge.
            canvas.drawText(text, xOffset, getHeight() - dpToPx(1), labelPaint);
        }
    }

    private void drawPointer(final Canvas canvas) {
        // π/8, half of the 45° that startAngle lies past π.
        double halfAngle = (startAngle - Math.PI) / 2.0D;
        // pointerOffset is how far past the last tick the pointer may go, as a fraction of a half
        // turn: the thick ring's reach at π/8, less half the pointer height, plus 0.5 dp, divided
        // by 4 and by innerRadius.
        double pointerOffset = outerRadius * Math.sin(halfAngle) - bitmap.getHeight() / 2 + dpToPx(.5f);
        pointerOffset /= 4.0D;
        pointerOffset /= innerRadius;

        double percent = pointerOffset + 1.0D;

        // Up to scale the pointer moves linearly over the half turn; beyond it, (value - scale) /
        // (scaleLimit - scale) of pointerOffset is added. With scale 10, value 5 gives 0.5,
        // straight up, and value 155 gives 1 + 0.5 * pointerOffset.
        if (value <= scale) {
            double arg = value / scale;
            percent = arg;
        } else {
            double arg = (value - scale) / (scaleLimit - scale);
            arg *= pointerOffset;
            percent = arg + 1.0D;
        }

        // Clamps to 0..1 + pointerOffset, so values past scaleLimit stop at the same spot.
        if (percent < 0) {
            percent = 0;
        } else if (percent > pointerOffset + 1.0D) {
            percent = pointerOffset + 1.0D;
        }

        double angle = this.rotation + Math.PI * percent;

        float xTmp = (float) (centerX + innerRadius * Math.cos(angle));
        float yTmp = (float) (centerY + innerRadius * Math.sin(angle));

        // Built once per setData and reused on later draws.
        if (rotatedBitmap == null) {
            double tmpAngle = Math.PI * percent;
            if (tmpAngle > 0) {
                Matrix matrix = new Matrix();
                // Rotates the image by the pointer's sweep in degrees. Rotation enlarges the
                // bounds, so the matrix then gains a scale of original over rotated size and the
                // image is rebuilt from the original, keeping its footprint near the original
                // size.
                matrix.postRotate((float) Math.toDegrees(tmpAngle));
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                float scaleX = 1.0f * bitmap.getWidth() / rotatedBitmap.getWidth();
                float scaleY = 1.0f * bitmap.getHeight() / rotatedBitmap.getHeight();

                matrix.postScale(scaleX, scaleY);

                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                // At percent 0 the unrotated image is used as it is.
                rotatedBitmap = bitmap;
            }
        }

        // Centers the image on the point on the thin ring.
        xTmp = xTmp - rotatedBitmap.getWidth() / 2;
        yTmp = yTmp - rotatedBitmap.getHeight() / 2;
        canvas.drawBitmap(rotatedBitmap, xTmp, yTmp, bitmapPaint);
    }

    private int dpToPx(final float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 28.
        return (int) (dp * scale + .5f);
    }

    private int spToPx(final float sp) {
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + .5f);
    }
}
