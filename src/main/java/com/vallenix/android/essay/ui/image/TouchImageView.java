/*
 * Displays a bitmap fitted inside the view and lets the user pan, pinch-zoom, double-tap zoom and
 * fling it, all by editing one Matrix. onMeasure fits the image and sets the content size and
 * offsets. Each gesture then changes currentScale and the matrix, while translateImage and
 * scaleImage clamp the translation using the overflow values that updateBounds derives from
 * currentScale. A touch listener drives the gestures, onDraw plays out flings frame by frame, and
 * single taps reach the click listener after a delay through a Timer and a Handler. The public
 * edge flags and isAtOriginalScale tell a parent pager when it may take a swipe.
 */
package com.vallenix.android.essay.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TouchImageView extends ImageView {

    /**
     * The live matrix, handed to the view through setImageMatrix after each change.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // Offset of the fitted image inside the view
    float offsetX;
    float offsetY;
    // image overflow in drawable box when scaling
    float overflowX;
    float overflowY;
    /**
     * Size of the fitted image at scale 1, set in onMeasure. Scaled sizes are this value times
     * currentScale.
     */
    float contentWidth;
    float contentHeight;
    float imageWidth;
    float imageHeight;
    float viewWidth;
    float viewHeight;
    float[] matrixValues;
    /**
     * Matrix translation cached by updateMatrixValues. It goes stale after any matrix change until
     * that method runs again.
     */
    float transX;
    float transY;
    /**
     * 0 means no gesture, 1 a one-finger drag, 2 a pinch.
     */
    int touchMode = 0;
    PointF lastTouch = new PointF();
    PointF midPoint = new PointF();
    PointF downPoint = new PointF();
    /**
     * Zoom relative to the fitted size, kept within minScale..maxScale. 1 is fitted and 3 is three
     * times fitted.
     */
    float currentScale = 1;
    float minScale = 1;
    float maxScale = 3;
    /**
     * Finger distance at the last accepted step of the manual pinch path.
     */
    float lastSpan = 1;
    /**
     * Fling speed in pixels per second, captured on ACTION_UP and decayed in onDraw.
     */
    float flingVelocityX = 0;
    float flingVelocityY = 0;
    /**
     * Time of the last single tap. It is reset to 0 after a double tap, so a third tap starts a
     * new pair.
     */
    long lastTapTime = 0;
    long previousTapTime = 0;

    private Context context;
    private Timer tapTimer;
    private View.OnClickListener clickListener;
    /**
     * Held as Object and cast where used. It stays null below Froyo, and that enables the manual
     * pinch path in ACTION_MOVE.
     */
    private Object scaleDetector;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    boolean flinging = false;
    private Handler clickHandler = null;
    /**
     * -1 while no pointer is being tracked.
     */
    private int activePointerId = -1;
    private boolean zoomToOriginal = false;
    private boolean touchEnabled = true;
    // indicate whether the image bounds touch the corresponding view bounds
    public boolean atLeftEdge = false;
    public boolean atTopEdge = false;
    public boolean atRightEdge = false;
    public boolean atBottomEdge = false;

    public TouchImageView(Context context) {
        super(context);
        super.setClickable(true);
        this.context = context;
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        init();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }

    public void setZoomToOriginalSize(boolean zoomToOrignal) {
        this.zoomToOriginal = zoomToOrignal;
    }

    /**
     * Reads the platform touch thresholds, switches the view to matrix scaling and installs the
     * gesture listener. onMeasure later replaces the initial translate when it calls setScale.
     */
    protected void init() {
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        clickHandler = new ClickHandler(this);
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        setScaleType(ScaleType.MATRIX);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With touch disabled the listener returns at once, leaving the matrix untouched
                // and the event to the view.
                if (!touchEnabled) {
                    return false;
                }
                // The detector sees every event first, and its callbacks may set touchMode to 2
                // before the switch below reads it.
                if (scaleDetector != null) {
                    ((ScaleGestureDetector) scaleDetector).onTouchEvent(event);
                }

                float delta, deltaX, deltaY;

                // Refreshes transX and transY so the branches below work on the current
                // translation.
                updateMatrixValues();
                PointF curF = new PointF(event.getX(), event.getY());

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        // Starts a drag: velocity tracking is reset, the down point is kept for
                        // tap detection, and mode 1 enables panning in ACTION_MOVE.
                        obtainVelocityTracker();
                        activePointerId = event.getPointerId(0);
                        velocityTracker.addMovement(event);

                        flinging = false;
                        savedMatrix.set(imageMatrix);
                        lastTouch.set(event.getX(), event.getY());
                        downPoint.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        flinging = false;

                        if (touchMode == 1) {
                            velocityTracker.addMovement(event);
                            // Deltas run from the previous MOVE, not from the down point.
                            // translateImage may shrink them to keep the image in bounds.
                            deltaX = curF.x - lastTouch.x;
                            deltaY = curF.y - lastTouch.y;

                            translateImage(deltaX, deltaY);
                            lastTouch.set(curF.x, curF.y);
                        } else if (scaleDetector == null && touchMode == 2) {
                            float newSpan = getPointerSpread(event);

                            // A step is accepted only when the span changed by 10 to 50 pixels.
                            // Smaller changes build up until they pass 10; larger ones are
                            // ignored. Example: lastSpan 100 and newSpan 120 give delta 1.2, so
                            // currentScale 1 becomes 1.2.
                            if (2 <= event.getPointerCount()
                                    && !(10 > Math.abs(lastSpan - newSpan))
                                    && !(50 < Math.abs(lastSpan - newSpan))) {
                                delta = newSpan / lastSpan;
                                lastSpan = newSpan;
                                float oldScale = currentScale;
                                currentScale *= delta;

                                // Sanitize scale
                                if (currentScale > maxScale) {
                                    // Clamping also resets delta so the matrix lands exactly on
                                    // the limit. At 2.8 a factor of 1.2 would give 3.36, so
                                    // currentScale becomes 3 and delta becomes 3/2.8, about 1.071.
                                    currentScale = maxScale;
                                    delta = maxScale / oldScale;
                                } else if (currentScale < minScale) {
                                    currentScale = minScale;
                                    delta = minScale / oldScale;
                                }

                                // Overflow must follow the new scale before scaleImage clamps
                                // against it.
                                updateBounds();
                                PointF midf = createMidpoint(event);
                                scaleImage(currentScale, delta, midf.x, midf.y);

                                updateEdgeFlags();
                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts a pinch only if the fingers are more than 10
                        // pixels apart. This also seeds lastSpan for the manual path.
                        lastSpan = getPointerSpread(event);

                        if (lastSpan > 10) {
                            savedMatrix.set(imageMatrix);
                            fillMidpoint(midPoint, event);
                            touchMode = 2;
                        }
                        break;

                    case MotionEvent.ACTION_UP:

                        // compute the fling velocity, then recycle velocityTracker:
                        VelocityTracker tracker = velocityTracker;
                        // Units of 1000 give pixels per second, capped at the platform maximum.
                        // The values are then truncated to whole numbers.
                        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        flingVelocityY = (int) tracker.getYVelocity(activePointerId);
                        flingVelocityX = (int) tracker.getXVelocity(activePointerId);
                        activePointerId = -1;
                        recycleVelocityTracker();
                        // With flinging set, the following onDraw passes glide the image at this
                        // velocity.
                        flinging = true;
                        touchMode = 0;

                        // Handle tap events
                        deltaX = (int) Math.abs(event.getX() - downPoint.x);
                        deltaY = (int) Math.abs(event.getY() - downPoint.y);

                        if (deltaX < touchSlop && deltaY < touchSlop) {
                            // Click detected

                            // ------------------- Double click --------------------
                            long currentTime = System.currentTimeMillis();
                            // A tap within 600 ms of the previous one is a double tap. It cancels
                            // the pending single click, whose 700 ms delay is longer than this
                            // window.
                            if (currentTime - lastTapTime <= 600) {
                                // handle double tap
                                if (tapTimer != null) {
                                    tapTimer.cancel();
                                }

                                // A double tap toggles between the fitted size and maxScale. When
                                // zooming in, an axis whose content still fits the view at the new
                                // scale zooms about the view center, and the other about the tap.
                                // Example: contentWidth 300 at scale 3 is 900, which fits a 1080
                                // view, so focusX is 540.
                                if (currentScale == 1f) {
                                    // Double-tapped to desired zoom size
                                    float scale = maxScale / currentScale;
                                    float focusX = contentWidth * scale <= viewWidth ? viewWidth/2f : downPoint.x;
                                    float focusY = contentHeight * scale <= viewHeight ? viewHeight/2f : downPoint.y;
                                    imageMatrix.postScale(scale, scale, focusX, focusY);
                                    currentScale = maxScale;
                                } else {
                                    // Zooming out returns to minScale about the view center.
                                    imageMatrix.postScale(minScale / currentScale, minScale
                                            / currentScale, viewWidth / 2f, viewHeight / 2f);
                                    currentScale = minScale;
                                }

                                // Overflow is recomputed for the new scale. A zero move then
                                // clamps the translation into range and refreshes the edge flags.
                                updateBounds();
                                translateImage(0, 0);
                                lastTapTime = 0;
                            } else {
                                // Remembers this tap so that a second tap within 600 ms counts as
                                // a double tap.
                                lastTapTime = currentTime;
                                // set tapTimer
                                tapTimer = new Timer();
                                // Deliver a click unless a second tap follows
                                tapTimer.schedule(new DelayedClickTask(),
                                        700);
                            }

                            // Re-center when back at the minimum scale
                            if (currentScale == minScale) {
                                centerImage();
                            }

                        } else {
                            // A drag ended, so the view redraws and onDraw starts the fling.
                            invalidate();
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting one finger ends the pinch. In mode 0 the remaining finger does
                        // not pan until a new ACTION_DOWN, and no fling follows.
                        touchMode = 0;
                        flingVelocityY = flingVelocityX = 0;
                        savedMatrix.set(imageMatrix);
                        lastSpan = getPointerSpread(event);

                        break;
                }

                setImageMatrix(imageMatrix);
                invalidate();

                // Let the view handle the event as well.
                return false;
            }
        });
    }

    /**
     * True only when no gesture is in progress and the image is at its fitted scale.
     */
    public boolean isAtOriginalScale() {
        return this.touchMode == 0 && this.currentScale == this.minScale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each frame moves the image by a hundredth of the velocity and cuts the velocity by 10%.
        // Example: 2000 px/s moves 20 px, then 18, then 16.2, and so on until both steps fall
        // under 0.1 px.
        if (flinging) {
            float deltaX = flingVelocityX / 100.0f;
            float deltaY = flingVelocityY / 100.0f;

            flingVelocityX *= 0.9f;
            flingVelocityY *= 0.9f;

            if (Math.abs(deltaX) < 0.1 && Math.abs(deltaY) < 0.1) {
                // Don't invalidate !
                // Stop flinging.
            } else {
                // The step is clamped at the image bounds, so the glide cannot carry the image
                // past an edge.
                translateImage(deltaX, deltaY);
                setImageMatrix(imageMatrix);
                // Loop the flinging
            }
        }
    }

    /**
     * Moves the image but clamps each axis so its translation stays between -overflow and 0. When
     * the scaled image is narrower than the view, only vertical movement is kept; when it is
     * shorter, only horizontal. Example: transX -50, overflowX 200 and deltaX -180 would reach
     * -230, so deltaX becomes -150 and the image stops at -200.
     */
    private void translateImage(float deltaX, float deltaY) {
        float drawableX = Math.round(contentWidth * currentScale);
        float drawableY = Math.round(contentHeight * currentScale);

        updateMatrixValues();

        if (drawableX < viewWidth) {
            if (transY + deltaY > 0) {
                deltaY = -transY;
                deltaX = 0;
            } else if (transY + deltaY < -overflowY) {
                deltaY = -(transY + overflowY);
                deltaX = 0;
            } else {
                deltaX = 0;
            }

        } else if (drawableY < viewHeight) {
            if (transX + deltaX > 0) {
                deltaX = -transX;
                deltaY = 0;
            } else if (transX + deltaX < -overflowX) {
                deltaX = -(transX + overflowX);
                deltaY = 0;
            } else {
                deltaY = 0;
            }
        } else {
            if (transX + deltaX > 0) {
                deltaX = -transX;
            } else if (transX + deltaX < -overflowX) {
                deltaX = -(transX + overflowX);
            }
            if (transY + deltaY > 0) {
                deltaY = -transY;
            } else if (transY + deltaY < -overflowY) {
                deltaY = -(transY + overflowY);
            }
        }

        imageMatrix.postTranslate(deltaX, deltaY);

        updateEdgeFlags();
    }

    /**
     * Recomputes all four flags from scratch with a 10 pixel tolerance. The pager reads atLeftEdge
     * and atRightEdge to decide who gets a horizontal drag.
     */
    private void updateEdgeFlags() {
        updateMatrixValues();

        final float scaledWidth = Math.round(contentWidth * currentScale);
        final float scaledHeight = Math.round(contentHeight * currentScale);

        atBottomEdge = false;
        atTopEdge = false;
        atRightEdge = false;
        atLeftEdge = false;

        if (-transX < 10.0f) {
            atLeftEdge = true;
        }

        // When the image is wider than the view, "right edge" means its right side is within 10 px
        // of the view's right side. When it is not wider, it means the image ends inside the view.
        if ((scaledWidth >= viewWidth && transX + scaledWidth - viewWidth < 10)
                || (scaledWidth <= viewWidth && scaledWidth + -transX <= viewWidth)) {
            atRightEdge = true;
        }

        if (-transY < 10.0f) {
            atTopEdge = true;
        }

        if (Math.abs((-transY + viewHeight) - scaledHeight) < 10) {
            atBottomEdge = true;
        }
    }

    /**
     * Update the drawable bounding dimensions. These change as a result of the drawable dimensions
     * changing from scaling.
     */
    private void updateBounds() {
        // Since contentWidth is viewWidth - 2*offsetX, this equals contentWidth*currentScale -
        // viewWidth: the farthest the image may move left, and negative when the scaled content
        // fits. Example: contentWidth 1080 in a 1080 view at scale 3 gives 2160.
        this.overflowX = viewWidth * currentScale - viewWidth - 2 * offsetX * currentScale;
        this.overflowY = viewHeight * currentScale - viewHeight - 2 * offsetY * currentScale;
    }

    /**
     * Must run after any matrix change before transX or transY are read.
     */
    private void updateMatrixValues() {
        imageMatrix.getValues(matrixValues);
        transX = matrixValues[Matrix.MTRANS_X];
        transY = matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Translates each axis to -overflow/2, which leaves equal space on both sides, and skips
     * corrections under half a pixel. Relies on transX and transY being current. Example:
     * contentHeight 600 in an 1800 view at scale 1 gives overflowY -1200, so transY goes to 600.
     */
    private void centerImage() {
        if (Math.abs(transX + overflowX / 2f) > 0.5f) {
            imageMatrix.postTranslate(-(transX + overflowX / 2f), 0);
        }

        if (Math.abs(transY + overflowY / 2f) > 0.5f) {
            imageMatrix.postTranslate(0, -(transY + overflowY / 2f));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

        // Only bitmaps set through this method update the size that onMeasure fits. A null bitmap
        // leaves zero.
        if (bitmap == null) {
            this.imageWidth = 0;
            this.imageHeight = 0;
        } else {
            this.imageWidth = bitmap.getWidth();
            this.imageHeight = bitmap.getHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each measure pass refits the image and resets currentScale to 1, discarding any zoom and
        // pan.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Save original scale
        final float origScale = Math.min(viewWidth / imageWidth,
                viewHeight / imageHeight);

        // Example: a 2000x1000 bitmap in a 1080x1800 view gives min(0.54, 1.8) = 0.54, so it draws
        // at 1080x540.
        imageMatrix.setScale(origScale, origScale);
        setImageMatrix(imageMatrix);

        currentScale = 1f;

        // The offsets are half the leftover space, which centers the fitted image. In the example
        // above, offsetX is 0 and offsetY is (1800-540)/2 = 630.
        offsetY = viewHeight - imageHeight * origScale;
        offsetX = viewWidth - origScale * imageWidth;

        offsetY /= 2;
        offsetX /= 2;

        imageMatrix.postTranslate(offsetX, offsetY);

        // Calculate the content bounds
        contentWidth = viewWidth - 2 * offsetX;
        contentHeight = viewHeight - 2 * offsetY;

        updateBounds();

        setImageMatrix(imageMatrix);
    }

    /**
     * Determine the space between the first two fingers
     */
    private float getPointerSpread(MotionEvent event) {
        // Requires at least two pointers and uses pointer indices 0 and 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void fillMidpoint(PointF point, MotionEvent event) {
        // Writes into the given point, unlike createMidpoint, which allocates a new one.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private PointF createMidpoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    /**
     * Delivers a delayed single tap on the looper of the thread that built the view, since the
     * handler is created in init. The weak reference keeps a pending message from holding on to
     * the view.
     */
    static class ClickHandler extends Handler {

        private final WeakReference<TouchImageView> viewRef;

        ClickHandler(TouchImageView view) {
            viewRef = new WeakReference<TouchImageView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // performClick runs first, then the listener stored by setOnClickListener.
            viewRef.get().performClick();

            if (viewRef.get().clickListener != null) {
                viewRef.get().clickListener.onClick(viewRef.get());
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves the view work to
     * ClickHandler.
     */
    class DelayedClickTask extends TimerTask {
        @Override
        public void run() {
            clickHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The listener is kept here rather than passed to View, so it fires only through the delayed
     * single-tap path and not on double taps.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Mode 2 stops one-finger panning in ACTION_MOVE until the gesture ends.
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Limit the scale change per event
            float newScale = (float) Math.min(Math.max(0.95f, detector.getScaleFactor()), 1.05);
            // Each event changes the scale by at most 5%: a factor of 1.2 is applied as 1.05, and
            // 0.8 as 0.95.
            float oldScale = currentScale;
            currentScale *= newScale;

            // Sanitize scale
            if (currentScale > maxScale) {
                currentScale = maxScale;
                newScale = maxScale / oldScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                newScale = minScale / oldScale;
            }

            // Same formula as updateBounds, so scaleImage clamps against the new scale.
            overflowX = viewWidth * currentScale - viewWidth - 2 * offsetX
                    * currentScale;
            overflowY = viewHeight * currentScale - viewHeight - 2 * offsetY
                    * currentScale;

            scaleImage(currentScale, newScale, detector.getFocusX(),
                    detector.getFocusY());
            return true;
        }
    }

    /**
     * Reuses the tracker if one is held. Recycling sets the field to null, so the next ACTION_DOWN
     * obtains a fresh one.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Applies the relative factor delta to the matrix; newScale is the total scale after it and
     * decides whether the content fits the view. An axis that fits is scaled about the view center
     * so it stays centered. Only when shrinking is the translation pulled back inside
     * -overflow..0, since a shrink about the focus can open a gap at an edge.
     */
    private void scaleImage(float newScale, float delta, float focusX, float focusY) {
        final boolean scaleFitsHorizontal = contentWidth * newScale <= viewWidth;
        final boolean scaleFitsVertical = contentHeight * newScale <= viewHeight;

        if (scaleFitsHorizontal || scaleFitsVertical) {
            // Center the image
            float focusPointX = scaleFitsHorizontal ? viewWidth / 2f : focusX;
            float focusPointY = scaleFitsVertical ? viewHeight / 2f : focusY;
            imageMatrix.postScale(delta, delta, focusPointX, focusPointY);

            if (delta < 1) {
                updateMatrixValues();

                final float drawableWidth = Math.round(contentWidth * newScale);
                // When the image is narrower than the view, only Y is corrected; otherwise only X
                // is.
                if (drawableWidth < viewWidth) {
                    if (transY < -overflowY) {
                        imageMatrix.postTranslate(0, -(transY + overflowY));
                    } else if (transY > 0) {
                        imageMatrix.postTranslate(0, -transY);
                    }
                } else {
                    if (transX < -overflowX) {
                        imageMatrix.postTranslate(-(transX + overflowX), 0);
                    } else if (transX > 0) {
                        imageMatrix.postTranslate(-transX, 0);
                    }
                }
            }
        } else {
            // Post scale
            imageMatrix.postScale(delta, delta, focusX, focusY);
            updateMatrixValues();

            if (delta < 1) {
                // Correct transX
                if (transX < (-overflowX)) {
                    imageMatrix.postTranslate(-(transX + overflowX), 0);
                } else if (transX > 0) {
                    imageMatrix.postTranslate(-transX, 0);
                }

                // Correct transY
                if (transY < (-overflowY)) {
                    imageMatrix.postTranslate(0, -(transY + overflowY));
                } else if (transY > 0) {
                    imageMatrix.postTranslate(0, -transY);
                }
            }
        }
    }


}
