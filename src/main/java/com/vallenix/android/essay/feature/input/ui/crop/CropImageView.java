/*
 * An image view that keeps crop frames (HighlightView) on top of a pannable, zoomable image and
 * sends touches to them. Each layout, zoom or pan passes the image matrix into every frame and
 * recomputes the frame's display rectangle, so the frames stay in step with the picture. A touch
 * down picks a frame by hit test, and each move feeds it the change since the previous event. On
 * release the view zooms so the frame fills about 60% of the view, then pans it back inside the
 * bounds.
 */
package com.vallenix.android.essay.feature.input.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {

    public ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
    public Context context;
    HighlightView selectedView;
    private int dragMode;
    private float downX;
    private float downY;
    private int pointerId;
    /**
     * zoomTo ignores every request while this is false, and nothing in this class sets it to true.
     */
    private boolean scalable = false;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Skipped until a bitmap is shown; each frame then takes the unrotated matrix afresh, and
        // visible frames are refitted to the new size.
        if (bitmapDisplayed.getBitmap() != null) {
            for (HighlightView hv : highlightViews) {
                hv.matrix.set(getUnrotatedMatrix());
                hv.updateDisplayRect();
                if (hv.isVisible()) {
                    zoomToFit(hv);
                }
            }
        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        if (!scalable) {
            return;
        }
        super.zoomTo(scale, centerX, centerY);
        for (HighlightView hv : highlightViews) {
            // The matrix is set rather than posted, so the frame's matrix equals the image matrix
            // after the zoom instead of stacking on the old one.
            hv.matrix.set(getUnrotatedMatrix());
            hv.updateDisplayRect();
        }
    }

    @Override
    protected void panBy(float dx, float dy) {
        super.panBy(dx, dy);
        for (HighlightView hv : highlightViews) {
            // A pan only adds a translation, so that translation is appended to each frame's
            // matrix instead of the whole matrix being copied again.
            hv.matrix.postTranslate(dx, dy);
            hv.updateDisplayRect();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Frames are tested in list order and the inner break stops at the first hit, so a
                // later overlapping frame never wins; the outer break leaves the switch.
                for (HighlightView hv : highlightViews) {
                    int edge = hv.hitTest(event.getX(), event.getY());
                    if (edge != HighlightView.GROW_NONE) {
                        dragMode = edge;
                        selectedView = hv;
                        downX = event.getX();
                        downY = event.getY();
                        pointerId = event.getPointerId(event.getActionIndex());
                        // hitTest values keep the GROW_NONE bit, so a touch near the left edge
                        // gives 1|2 = 3, which is not MOVE, and the frame enters Grow mode.
                        selectedView.setModifyMode(edge == HighlightView.MOVE ? HighlightView.ModifyMode.Move : HighlightView.ModifyMode.Grow);
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (selectedView != null) {
                    zoomToFit(selectedView);
                    selectedView.setModifyMode(HighlightView.ModifyMode.None);
                }
                selectedView = null;
                // center runs on every release, even when no frame was touched.
                center();
                break;

            case MotionEvent.ACTION_MOVE:
                if (selectedView != null) {
                    if(event.getPointerId(event.getActionIndex()) == pointerId) {
                        // Deltas are measured from the previous move, because downX and downY are
                        // updated after each step; moves at x 100, 110 and 125 give dx 10 and then
                        // 15.
                        selectedView.applyMotion(dragMode, event.getX() - downX, event.getY() - downY);
                        downX = event.getX();
                        downY = event.getY();
                    }
                }
                if(getScale() == 1F) {
                    center();
                }
                break;
        }

        // Every event is reported as consumed, and the superclass handler is never called.
        return true;
    }

    /**
     * Shifts the image by the overshoot on the left or top side first and checks the right or
     * bottom side only when there is none. For example, r.left -30 gives dx 30.
     */
    private void keepInsideView(HighlightView hv) {
        Rect r = hv.displayRect;
        // For a second example, with view width 1000, r.left 10 and r.right 1040, dx becomes
        // min(0, 1000 - 1040) = -40, which shifts the image left by 40.
        int dx = Math.max(0, 0 - r.left);
        dx = dx == 0 ? Math.min(0, getWidth() - r.right) : dx;
        int dy = Math.max(0, 0 - r.top);
        dy = dy == 0 ? Math.min(0, getHeight() - r.bottom) : dy;
        if (dx != 0 || dy != 0) {
            translateImageBy(dx, dy);
        }
    }

    private void zoomToFit(HighlightView hv) {
        Rect r = hv.displayRect;

        float hvWidth = r.width();
        float hvHeight = r.height();

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // Each ratio is the zoom factor that makes the frame fill 60% of the view. Example: a
        // 1000x1600 view and a 500x400 frame at scale 1 give ratios 1.2 and 4.0, so the target is
        // 1.2.
        float widthRatio = viewWidth / hvWidth * 0.6f;
        float heightRatio = viewHeight / hvHeight * 0.6f;

        float targetZoom = Math.min(widthRatio, heightRatio) * getScale();
        // The image is never zoomed out below scale 1.
        targetZoom = Math.max(1F, targetZoom);

        float diff = Math.abs(targetZoom - getScale());
        // Changes smaller than 10% of the target are skipped; in the example above 0.2 / 1.2 is
        // about 0.17, so the zoom animates.
        if (diff / targetZoom > 0.1) {
            // The crop centre is in image coordinates, so it is mapped to view pixels before being
            // used as the zoom pivot.
            float[] mid = {hv.cropRect.centerX(), hv.cropRect.centerY()};
            getUnrotatedMatrix().mapPoints(mid);
            animateZoomTo(targetZoom, mid[0], mid[1], 300F);
        }
        keepInsideView(hv);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }

    public void addHighlight(HighlightView highlightView) {
        // The frame must already have been through HighlightView.initialize, because onLayout and
        // onDraw read its matrix and rectangles.
        highlightViews.add(highlightView);
        invalidate();
    }
}
