/*
 * Draws a list of strokes as smoothed paths scaled to the canvas. onDraw turns each stroke's
 * points into one Path, mixing quadratic curves with line segments. Before each draw it sets the
 * colour and width of the single shared Paint from that stroke. Point coordinates are multiplied
 * by the canvas width and height, so they act as fractions of the drawing area.
 */
package com.vallenix.android.module.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.module.video.data.Point;
import com.vallenix.android.module.video.data.Stroke;

import java.util.List;

import unnamed.R;

public class StrokeView extends View {
    private List<Stroke> strokes;
    private Path path;
    private int strokeUnit;
    /**
     * One Paint is reused for every stroke. applyStrokePaint overwrites its colour and width
     * before each draw, so the colour and width set here are replaced.
     */
    Paint paint = new Paint() {
        {
            setStyle(Paint.Style.STROKE);
            setColor(0xffff0000);
            setStrokeCap(Paint.Cap.ROUND);
            setStrokeWidth(3);
            setAntiAlias(true);
        }
    };

    public StrokeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawing();
    }


    public StrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    public StrokeView(Context context) {
        super(context);
        initDrawing();
    }

    private void initDrawing() {
        strokeUnit = getResources().getDimensionPixelSize(R.dimen.stroke_width_unit);
        path = new Path();
    }

    /**
     * Only stores the list. No redraw is requested here, so the strokes appear on the view's next
     * draw.
     */
    public void setStrokes(List<Stroke> strokes) {
        this.strokes = strokes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokes != null && !strokes.isEmpty()) {
            for (Stroke stroke : strokes) {
                Point[] points = stroke.getPoints();
                if (points == null) {
                    continue;
                }
                int len = points.length;
                // Strokes with fewer than two points are skipped. The shared Path is reset for
                // each stroke.
                if (len >= 2) {
                    int i = 0;
                    Point pointI = points[i];
                    Point pointIPlus1 = points[i + 1];
                    path.reset();
                    addMoveTo(canvas, path, pointI);
                    i++;
                    // Each pass adds a quadratic curve with pointI as control point and points[i]
                    // as end point, then skips ahead two points. For 4 points: move to p0, curve
                    // to p1 with control p0, i becomes 3, then lines to p2 and p3.
                    while (i < len - 1) {
                        Point current = points[i];
                        pointIPlus1 = points[i + 1];
                        addQuadCurve(canvas, path, pointI, current);
                        i += 2;
                        pointI = pointIPlus1;
                    }
                    // An even count ends with i at len-1 and two lines. An odd count ends with i
                    // at len and one line; for example, 3 points give a curve to p1 and a line to
                    // p2. With 2 points, both lines go to p1.
                    if (i == len - 1) {
                        addLineTo(canvas, path, pointIPlus1);
                        addLineTo(canvas, path, points[i]);
                    } else if (i == len) {
                        addLineTo(canvas, path, pointIPlus1);
                    }
                    applyStrokePaint(stroke);
                    canvas.drawPath(path, paint);
                }
            }

        } else {
            canvas.drawColor(0x00000000);

        }
    }

    private void applyStrokePaint(Stroke stroke) {
        // A colour of 0 means opaque red. Values at or above 0x01000000 already have a non-zero
        // top byte and are used as they are. Otherwise 0xff000000 is added, so 0x0000ff00 becomes
        // 0xff00ff00.
        if (stroke.getColor() == 0) {
            paint.setColor(0xffff0000);
        } else if (stroke.getColor() >= 0x01000000) {
            paint.setColor(stroke.getColor());
        } else {
            paint.setColor(0xff000000 + stroke.getColor());
        }
        int userStrokeWidth = stroke.getWidth();
        // Width 0 maps to 2 units. Any other width is halved and rounded up (3 → 2, 5 → 3), then
        // multiplied by the stroke_width_unit dimension in pixels.
        int pixelStrokeWidth = (userStrokeWidth == 0) ? 2 : (int) Math.ceil(userStrokeWidth / 2.0);
        paint.setStrokeWidth(pixelStrokeWidth * strokeUnit);
    }

    private void addLineTo(Canvas canvas, Path path, Point pointI) {
        path.lineTo(toViewX(canvas, pointI), toViewY(canvas, pointI));
    }

    private void addQuadCurve(Canvas canvas, Path path, Point pointIPlus1,
                              Point pointI) {
        path.quadTo(toViewX(canvas, pointIPlus1), toViewY(canvas, pointIPlus1), toViewX(canvas, pointI),
                toViewY(canvas, pointI));
    }

    private void addMoveTo(Canvas canvas, Path path, Point pointI) {
        path.moveTo(toViewX(canvas, pointI), toViewY(canvas, pointI));
    }

    /**
     * For example, x 0.25 on a 400 px wide canvas maps to 100 px.
     */
    private float toViewX(Canvas canvas, Point pointIPlus1) {
        return (float) (canvas.getWidth() * pointIPlus1.getX());
    }

    private float toViewY(Canvas canvas, Point pointIPlus1) {
        return (float) (canvas.getHeight() * pointIPlus1.getY());
    }
}
