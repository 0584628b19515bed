/*
 * Shows an image that is first fitted and centered, then lets the user pinch to zoom between
 * minZoom and maxZoom, drag to pan, and tap to trigger a click. onMeasure sets the fit scale and
 * offsets from the image size captured by setImageBitmap or setImageDrawable, and it resets the
 * zoom to 1. onTouchEvent passes single-pointer events to a GestureDetector, whose tap hooks can
 * consume them, and otherwise to a ScaleGestureDetector. It then pans the same matrix while in
 * drag mode. The two listeners and onTouchEvent share the matrix, mode, currentZoom and the
 * maxTrans bounds.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import unnamed.AppLogger;

public class TouchImageView extends ImageView {

    Context context;
    private Matrix matrix = new Matrix();
    /**
     * Gesture state: 0 is idle, 1 is a one-finger drag, and 2 is a pinch. Panning in onTouchEvent
     * only happens in mode 1.
     */
    private int mode = 0;
    private PointF startPoint = new PointF();
    private PointF lastPoint = new PointF();
    private float minZoom = 1f;
    private float maxZoom = 3f;
    /**
     * Size of the image once fitted into the view at zoom 1, set in onMeasure.
     */
    private float fitWidth;
    private float fitHeight;
    private float imageWidth;
    private float imageHeight;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    boolean multiTouch;
    private float viewWidth;
    private float viewHeight;
    private float[] matrixValues;
    /**
     * How far the scaled image extends past the view, which limits how far the translation may go
     * negative. For example, with a view 1000 wide, no offset and a zoom of 2, maxTransX = 2000 -
     * 1000 - 0 = 1000, so x stays between -1000 and 0.
     */
    private float maxTransX;
    private float maxTransY;
    /**
     * Half of the empty space left on each axis after fitting, used to center the image.
     */
    private float offsetX;
    private float offsetY;

    private float currentZoom = 1F;

    public TouchImageView(Context context) {
        super(context);
        setup(context);
    }

    public TouchImageView(Context context, AttributeSet src) {
        super(context, src);
        setup(context);
    }

    public TouchImageView(Context context, AttributeSet src, int defStyle) {
        super(context, src, defStyle);
        setup(context);
    }

    protected void setup(Context context) {
        // Making the view clickable lets performClick, fired from a small tap in onTouchEvent,
        // reach the click listener.
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // MATRIX scale type makes the view draw through the matrix set above instead of its own
        // fit rules.
        setScaleType(ScaleType.MATRIX);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {}

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here means GestureDetector.onTouchEvent does not consume
            // ACTION_DOWN, so onTouchEvent still records the start point and enters drag mode.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return handleDoubleTap();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return handleSingleTap();
        }

    }

    /**
     * Hook for subclasses. Returning true consumes the event, so onTouchEvent returns before any
     * scaling or panning.
     */
    protected boolean handleDoubleTap() {
        return false;
    }

    protected boolean handleSingleTap() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = (event.getAction() & MotionEvent.ACTION_MASK);

        // The pointer count is only sampled when a finger goes down, so a gesture that started
        // with two fingers stays multi-touch until the next down event.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            multiTouch = event.getPointerCount() > 1;
        }
        // Single-finger events go to the tap detector first, and the scale detector only sees them
        // when the tap hooks decline. Multi-finger events skip the tap detector.
        if (!multiTouch && gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            scaleDetector.onTouchEvent(event);
        }

        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X];
        float y = matrixValues[Matrix.MTRANS_Y];
        PointF curr = new PointF(event.getX(), event.getY());

        float xTrans;
        float yTrans;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                lastPoint.set(startPoint);
                mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = 2;
                AppLogger.debug(this, "multi down");
                break;
            case MotionEvent.ACTION_UP:
                mode = 0;
                // lastPoint is only set on ACTION_DOWN, so this measures the total travel since
                // the press. A press at (100,100) released at (102,101) gives diffs of 2 and 1,
                // both under 3, so it counts as a click.
                int xDiff = (int) Math.abs(curr.x - lastPoint.x);
                int yDiff = (int) Math.abs(curr.y - lastPoint.y);
                if (xDiff < 3 && yDiff < 3) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Measured from startPoint, which moves to curr after each step, so every move
                    // event pans by the distance since the last one.
                    float dxDrag = curr.x - startPoint.x;
                    float dyDrag = curr.y - startPoint.y;

                    final float scaledImageWidth = Math.round(fitWidth * currentZoom);
                    final float scaledImageHeight = Math.round(fitHeight * currentZoom);

                    // When the scaled image is narrower than the view, horizontal panning is
                    // locked and only y is clamped to the range -maxTransY to 0. The next branch
                    // does the same with the axes swapped when only the height fits.
                    if (scaledImageWidth < viewWidth) {
                        if (y + dyDrag > 0) {
                            dyDrag = -y;
                        } else if (y + dyDrag < -maxTransY) {
                            dyDrag = -(maxTransY + y);
                        }
                        xTrans = 0;
                        yTrans = dyDrag;
                    } else if (scaledImageHeight < viewHeight) {
                        if (x + dxDrag > 0) {
                            dxDrag = -x;
                        } else if (x + dxDrag < -maxTransX) {
                            dxDrag = -(maxTransX + x);
                        }
                        xTrans = dxDrag;
                        yTrans = 0;
                    } else {
                        // Each check clamps the new translation into the range -maxTransX to 0.
                        // For example, with x = -50 and dxDrag = 80, x + dxDrag = 30 is above 0,
                        // so dxDrag becomes 50 and x lands on 0.
                        if (x + dxDrag > 0) {
                            dxDrag = -x;
                        } else if (x + dxDrag < -maxTransX) {
                            dxDrag = -(maxTransX + x);
                        }

                        if (y + dyDrag > 0) {
                            dyDrag = -y;
                            xTrans = dxDrag;
                        } else if (y + dyDrag < -maxTransY) {
                            dyDrag = -(maxTransY + y);
                            xTrans = dxDrag;
                        } else {
                            xTrans = dxDrag;
                        }
                        yTrans = dyDrag;
                    }

                    matrix.postTranslate(xTrans, yTrans);
                    startPoint.set(curr.x, curr.y);
                }
                break;
        }

        setImageMatrix(matrix);
        invalidate();

        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Records the bitmap's pixel size for the fit calculation in onMeasure. A null bitmap
        // resets the size to 0.
        super.setImageBitmap(bm);
        if (bm == null) {
            imageWidth = 0;
            imageHeight = 0;
        } else {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        } else {
            imageHeight = 0;
            imageWidth = 0;
        }
    }

    public void setMaxZoom(float x) {
        maxZoom = x;
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private ScaleListener() {}

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each scale event's factor is limited to the range 0.95 to 1.95, which caps how much
            // the zoom can change in a single event.
            float deltaScale = (float) Math.min(Math.max(0.95f, detector.getScaleFactor()), 1.95);
            float prevZoom = currentZoom;
            currentZoom *= deltaScale;

            // When a step would pass a limit, currentZoom is pinned to that limit and deltaScale
            // is recomputed so the matrix lands exactly on it. From 2.8 with a factor of 1.2, the
            // zoom would reach 3.36, so it is held at 3 and deltaScale becomes 3 / 2.8, about
            // 1.071.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                deltaScale = maxZoom / prevZoom;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                deltaScale = minZoom / prevZoom;
            }

            // Recomputed at the new zoom so that the drag and zoom-out clamps use the current
            // overflow.
            maxTransX = viewWidth * currentZoom - viewWidth - offsetX * 2 * currentZoom;
            maxTransY = viewHeight * currentZoom - viewHeight - offsetY * 2 * currentZoom;
            // Keep image centered when zoom out.
            if (fitWidth * currentZoom <= viewWidth || fitHeight * currentZoom <= viewHeight) {
                // Scales about the view center rather than the pinch focus, so an image that fits
                // on an axis stays centered on it.
                matrix.postScale(deltaScale, deltaScale, viewWidth / 2, viewHeight / 2);
                // Only zooming out can leave a gap at an edge, so the translation is only pulled
                // back into range when deltaScale is below 1, and only on the axis where the image
                // overflows.
                if (deltaScale < 1) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (deltaScale < 1) {
                        if (Math.round(fitWidth * currentZoom) < viewWidth) {
                            if (y < -maxTransY) {
                                matrix.postTranslate(0, -(y + maxTransY));
                            } else if (y > 0) {
                                matrix.postTranslate(0, -y);
                            }
                        } else {
                            if (x < -maxTransX) {
                                matrix.postTranslate(-(x + maxTransX), 0);
                            } else if (x > 0) {
                                matrix.postTranslate(-x, 0);
                            }
                        }
                    }
                }
            } else {
                // Once the image overflows on both axes, scaling follows the pinch focus, and on
                // zoom-out both axes are clamped back into range.
                matrix.postScale(deltaScale, deltaScale, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                if (deltaScale < 1) {
                    if (x < -maxTransX) {
                        matrix.postTranslate(-(x + maxTransX), 0);
                    } else if (x > 0) {
                        matrix.postTranslate(-x, 0);
                    }
                    if (y < -maxTransY) {
                        matrix.postTranslate(0, -(y + maxTransY));
                    } else if (y > 0) {
                        matrix.postTranslate(0, -y);
                    }
                }
            }
            return true;
        }
    }

    /**
     * Returns the live startPoint object, which updates on each press and each drag step.
     */
    protected PointF getLastEventPoint() {
        return startPoint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Fit-center scale. For a 1080 by 1920 view and a 540 by 540 image, the scale is min(2,
        // 3.56) = 2, giving an offsetX of 0, an offsetY of (1920 - 1080) / 2 = 420, and a fitted
        // size of 1080 by 1080.
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        // Each measure pass resets the matrix and the zoom, which drops any zoom or pan the user
        // applied before.
        currentZoom = 1;
        offsetY = viewHeight - scale * imageHeight;
        offsetX = viewWidth - scale * imageWidth;
        offsetY /= 2;
        offsetX /= 2;
        matrix.postTranslate(offsetX, offsetY);
        fitWidth = viewWidth - offsetX * 2;
        fitHeight = viewHeight - offsetY * 2;
        maxTransX = viewWidth * currentZoom - viewWidth - offsetX * 2 * currentZoom;
        maxTransY = viewHeight * currentZoom - viewHeight - offsetY * 2 * currentZoom;
        setImageMatrix(matrix);
    }
}
