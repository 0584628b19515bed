// Stand-in for XCL-Charts' pie chart renderer (chart library, not served; the app calls its
// members by one-letter names): draws the slices of its data clockwise from a start angle
// within the padded view, the selected slice pulled out and enlarged, with each label on its
// slice (INSIDE) or beyond it (OUTSIDE).
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class PieChart {
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private XEnum.SliceLabelStyle labelStyle = XEnum.SliceLabelStyle.OUTSIDE;
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;
    private float selectedScale = 1f;
    private float selectedOffset;
    private float startAngle;
    private float totalAngle = 360f;
    private List<PieData> slices = new ArrayList<>();

    public PieChart() {
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The size of the view drawn on. */
    public void a(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Where the labels go. */
    public void a(XEnum.SliceLabelStyle style) {
        this.labelStyle = style;
    }

    /** The paint of the labels. */
    public Paint i() {
        return labelPaint;
    }

    /** Padding around the pie. */
    public void b(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /** How much larger the selected slice is drawn (1 for the same size). */
    public void c(float scale) {
        this.selectedScale = scale;
    }

    /** How far the selected slice is pulled out from the centre. */
    public void b(float offset) {
        this.selectedOffset = offset;
    }

    /** The angle the first slice starts at, in degrees clockwise from three o'clock. */
    public void e(float angle) {
        this.startAngle = angle;
    }

    /** The angle all slices together fill. */
    public void a(float angle) {
        this.totalAngle = angle;
    }

    /** The slices. */
    public void a(List<PieData> slices) {
        this.slices = slices;
    }

    /** Draws the pie. */
    public void d(Canvas canvas) {
        double sum = 0;
        for (PieData slice : slices) {
            sum += slice.percent;
        }
        if (sum <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f;
        float cy = paddingTop + (height - paddingTop - paddingBottom) / 2f;
        float radius = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom) / 2f
                / Math.max(selectedScale, 1f);
        float angle = startAngle;
        for (PieData slice : slices) {
            float sweep = (float) (totalAngle * slice.percent / sum);
            double middle = Math.toRadians(angle + sweep / 2);
            float r = slice.selected ? radius * selectedScale : radius;
            float x = cx + (slice.selected ? (float) (selectedOffset * Math.cos(middle)) : 0);
            float y = cy + (slice.selected ? (float) (selectedOffset * Math.sin(middle)) : 0);
            slicePaint.setColor(slice.color);
            canvas.drawArc(new RectF(x - r, y - r, x + r, y + r), angle, sweep, true, slicePaint);
            float labelRadius = labelStyle == XEnum.SliceLabelStyle.INSIDE ? r * 0.6f : r + labelPaint.getTextSize();
            canvas.drawText(slice.label, x + (float) (labelRadius * Math.cos(middle)),
                    y + (float) (labelRadius * Math.sin(middle)) + labelPaint.getTextSize() / 3, labelPaint);
            angle += sweep;
        }
    }
}
