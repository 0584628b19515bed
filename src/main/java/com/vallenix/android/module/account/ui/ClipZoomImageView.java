/*
 * Shows an image under a fixed crop square and lets the user pinch and drag it. All movement goes
 * into one Matrix. A scale gesture detector handles zoom, and onTouchEvent handles single-finger
 * drags. onLayout fits each new drawable once so that it covers the square. clip() renders the
 * view and cuts out the centred square that is horizontalPadding in from each side.
 */
package com.vallenix.android.module.account.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image under ClipImageLayout's circle: pinch to zoom, drag to move. clip() cuts out the
 * square that holds the circle (the width less horizontalPadding on each side, centred).
 */
public class ClipZoomImageView extends ImageView {
    /**
     * Must be set before the first layout, because both the initial fit and clip() use it to size
     * the crop square.
     */
    private int horizontalPadding;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    /**
     * Makes the fit happen only once per drawable, so later layouts keep the user's zoom and
     * position.
     */
    private boolean fitted;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the fingers' focus point, so the spot under the fingers stays put
                // while zooming.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        // The fit waits until the view has a width and the drawable has real intrinsic sizes;
        // otherwise the scale would divide by zero.
        if (!fitted && d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // 初始缩放：图片刚好盖住裁剪圆，并居中
            int side = getWidth() - horizontalPadding * 2;
            // Uses the larger scale so the image covers the square on both axes, e.g. width 1080
            // and padding 40 give side 1000, and a 2000×1000 image gets max(0.5, 1.0) = 1.0.
            float scale = Math.max((float) side / d.getIntrinsicWidth(), (float) side / d.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            // Centres the scaled image in the view: in that example x = (1080 − 2000) / 2 = −460,
            // so 460 pixels hang off each side.
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
            setImageMatrix(matrix);
            fitted = true;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Cleared before the new drawable is set, so the next layout fits it afresh.
        fitted = false;
        super.setImageDrawable(drawable);
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first; the drag logic below then runs only while
        // one finger is down.
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Moves by the change since the last event, so the image follows the finger
                // without jumping to it.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(matrix);
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the other one (index 1 if index 0 lifts, else 0)
            // becomes the drag anchor, so the next single-finger move does not jump.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        }
        return true;
    }

    public Bitmap clip() {
        // Draws the whole view, with the matrix applied, into a bitmap the size of the view before
        // cropping.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int side = getWidth() - horizontalPadding * 2;
        // The square is centred vertically: a height of 1920 with side 1000 starts it at y = 460.
        return Bitmap.createBitmap(bitmap, horizontalPadding, (getHeight() - side) / 2, side, side);
    }
}
