/*
 * Pages through gallery images while sharing horizontal drags with the zoomable image on the
 * current page. onTouchEvent and onInterceptTouchEvent both ask the hosting activity for the
 * current fragment's TouchImageView. They pass the event to the pager's default handling in a few
 * cases: no image is showing, the image is at its fitted scale, the drag pushes outward past an
 * edge the image already touches, or there is no delta and the image touches either side.
 * Otherwise they return false so the image keeps panning. getTouchDelta gives the drag direction,
 * measured from the down point it stores on ACTION_DOWN.
 */
package com.vallenix.android.essay.ui.image;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.essay.activity.profile.ImageGalleryActivity;
import com.vallenix.android.essay.fragment.image.GalleryImageFragment;

public class ImageGalleryViewPager extends FbViewPager {
    /**
     * Position of the first pointer at the latest ACTION_DOWN. MOVE and UP deltas are measured
     * from it, so a DOWN must arrive before them.
     */
    PointF lastDownPoint;

    public ImageGalleryViewPager(Context context) {
        super(context);
    }

    public ImageGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns {dx, dy} from the down point for MOVE and UP, and null for DOWN and any other
     * action, such as a second pointer going down. Example: down at x=500 and a move to x=420 give
     * dx=-80, a leftward drag.
     */
    private float[] getTouchDelta(MotionEvent ev) {
        float[] delta = null;

        // get masked (not specific to a pointer) action
        int maskedAction = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (maskedAction) {

            case MotionEvent.ACTION_DOWN: {
                // Remember where the gesture started
                lastDownPoint = new PointF(ev.getX(0), ev.getY(0));
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                PointF f = new PointF(ev.getX(0), ev.getY(0));
                delta = new float[]{f.x - lastDownPoint.x, f.y - lastDownPoint.y};
                break;
            }

        }

        return delta;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // On ACTION_UP the default handling receives the event whatever the checks below decide.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }

        float[] delta = getTouchDelta(ev);

        TouchImageView imageView = getCurrentImageView();
        if (imageView == null) {
            handled = super.onTouchEvent(ev);
        } else if (imageView.isAtOriginalScale()) {
            handled = super.onTouchEvent(ev);
        } else if (delta != null && imageView.atRightEdge && delta[0] < 0) {
            handled = super.onTouchEvent(ev);
        } else if (delta != null && imageView.atLeftEdge && delta[0] > 0) {
            handled = super.onTouchEvent(ev);
        } else if (delta == null && (imageView.atLeftEdge || imageView.atRightEdge)){
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(ev);
        }

        float[] delta = getTouchDelta(ev);

        TouchImageView imageView = getCurrentImageView();
        if (imageView == null) {
            handled = super.onInterceptTouchEvent(ev);
        } else if (imageView.isAtOriginalScale()) {
            handled = super.onInterceptTouchEvent(ev);
        } else if (delta != null && imageView.atRightEdge && delta[0] < 0) {
            handled = super.onInterceptTouchEvent(ev);
        } else if (delta != null && imageView.atLeftEdge && delta[0] > 0) {
            handled = super.onInterceptTouchEvent(ev);
        } else if (delta == null && (imageView.atLeftEdge || imageView.atRightEdge)){
            handled = super.onInterceptTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Requires the view's context to be an ImageGalleryActivity. Returns null when the activity
     * has no current fragment.
     */
    private TouchImageView getCurrentImageView() {
        ImageGalleryActivity activity = (ImageGalleryActivity) getContext();
        GalleryImageFragment fragment = activity.getCurrentFragment();
        return fragment == null ? null : fragment.getImageView();
    }
}
