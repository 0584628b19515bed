/*
 * Displays a RotatableBitmap through a matrix made of two parts. The base matrix rotates the
 * bitmap and fits it into the view. The supplementary matrix adds zoom and pan on top. Each change
 * recomputes their product into one shared display matrix and sets it as the image matrix. Setting
 * a bitmap before the view has a width is put off until the next layout, and each bitmap replaced
 * by another goes to the Recycler.
 */
package com.vallenix.android.essay.feature.input.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.RotatableBitmap;

/**
 * An ImageView that shows a RotatableBitmap fitted into the view (the base matrix) with a zoom
 * and pan on top of it (the supplementary matrix). Discarded bitmaps go to the Recycler.
 */
public abstract class ImageViewTouchBase extends ImageView {

    /**
     * Receives each bitmap the view stops showing.
     */
    public interface Recycler {
        void recycle(Bitmap b);
    }

    /**
     * Rotation, fit-scale and centering only; rebuilt by setBaseMatrix on each layout and on each
     * new bitmap.
     */
    protected Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan applied after the base. getScale reads its x scale, which is 1 right after a
     * reset.
     */
    protected Matrix suppMatrix = new Matrix();
    /**
     * Reused by getImageViewMatrix, which returns this same object on each call. A caller keeping
     * the result sees it change on the next call.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    protected final RotatableBitmap bitmapDisplayed = new RotatableBitmap(null, 0);
    protected Handler handler = new Handler();
    private Recycler recycler;
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The pending runnable is cleared before it runs. If the view still has no width, the
        // rerun can store a fresh runnable without it being wiped afterwards.
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        // Refits the base matrix to the new view size on every layout, keeping the current zoom
        // and pan.
        if (bitmapDisplayed.getBitmap() != null) {
            setBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void clear() {
        setImageRotateBitmapResetBase(new RotatableBitmap(null, 0), true);
    }

    /**
     * Shows the bitmap fitted into the view; resetSupp drops the zoom and pan. Until the view has
     * a size, the work waits for the next layout.
     */
    public void setImageRotateBitmapResetBase(final RotatableBitmap bitmap, final boolean resetSupp) {
        // With no width the fit scale cannot be computed. Only the latest deferred call is kept,
        // so an earlier pending bitmap is dropped.
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        if (bitmap.getBitmap() != null) {
            setBaseMatrix(bitmap, baseMatrix);
        } else {
            baseMatrix.reset();
        }
        setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    private void setImageBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);
        Bitmap old = bitmapDisplayed.getBitmap();
        bitmapDisplayed.setBitmap(bitmap);
        bitmapDisplayed.setRotation(rotation);
        // The old bitmap goes to the recycler only when it differs from the new one, so re-setting
        // the same bitmap does not recycle it.
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycle(old);
        }
    }

    /**
     * Centers the image on each axis where it is smaller than the view, else closes any gap at the
     * edges.
     */
    public void center() {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = centerDelta(rect.left, rect.right, getWidth());
        float deltaY = centerDelta(rect.top, rect.bottom, getHeight());
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Example with a view of size 500: span 100..300 is shorter, so it moves (500-200)/2-100=50.
     * Span 50..650 leaves a gap at the start and moves -50. Span -200..400 leaves a gap at the end
     * and moves 100.
     */
    private static float centerDelta(float start, float end, int size) {
        float length = end - start;
        if (length < size) {
            return (size - length) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void setBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getDisplayWidth();
        float h = bitmap.getDisplayHeight();
        matrix.reset();
        // Fits the whole image and never enlarges it beyond 3x. Example: a view of 1000x500 and an
        // image of 200x200 give min(min(5,3), min(2.5,3)) = 2.5. The translation is then
        // ((1000-500)/2, (500-500)/2) = (250, 0).
        float scale = Math.min(Math.min(viewWidth / w, 3.0f), Math.min(viewHeight / h, 3.0f));
        // Rotation comes first so the scale and centering act on the rotated display width and
        // height.
        matrix.postConcat(bitmap.getRotationMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    /**
     * Base first, then supplementary, so zoom and pan work in view coordinates on the fitted
     * image.
     */
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * The image matrix without the bitmap's rotation, for frames drawn on the unrotated image.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        // Recomputes the fit with rotation 0 into a new matrix, then adds the same zoom and pan.
        // The stored base matrix is left unchanged.
        setBaseMatrix(new RotatableBitmap(bitmapDisplayed.getBitmap(), 0), unrotated);
        unrotated.postConcat(suppMatrix);
        return unrotated;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Turns the absolute target into a factor on the current supplementary scale. For example,
        // going from 2 to 3 posts a scale of 1.5 about the given point.
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
    }

    /**
     * Zooms step by step over durationMs, on the view's handler.
     */
    protected void animateZoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        // Linear zoom. For example, going from 1 to 3 over 300 ms adds 2/300 per millisecond, so
        // at 150 ms the scale is 2.
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clamping elapsed time to durationMs makes the last step land exactly on the
                // target. Reposting stops once the full duration has passed.
                float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
                zoomTo(oldScale + incrementPerMs * currentMs, centerX, centerY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * Changes only the supplementary matrix. The image is not updated until setImageMatrix is
     * called, as panBy and center do.
     */
    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    protected void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    protected void translateImageBy(float dx, float dy) {
        panBy(dx, dy);
    }
}
