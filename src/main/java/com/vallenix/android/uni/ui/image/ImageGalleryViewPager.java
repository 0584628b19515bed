/*
 * Pages through zoomable gallery images and gives a touch to the pager only when the current
 * TouchImageView cannot use it: when there is no image, when the image is at minimum zoom, or when
 * it rests at an edge and the finger moves past that edge. In every other case onTouchEvent and
 * onInterceptTouchEvent return false, so the image keeps the gesture. Both methods make the same
 * choice from a horizontal delta measured against lastTouchPoint, which is recorded on
 * ACTION_DOWN. The context must be an ImageGalleryActivity, because the current image is found
 * through its current fragment.
 */
package com.vallenix.android.uni.ui.image;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.vallenix.android.uni.fragment.GalleryImageFragment;

public class ImageGalleryViewPager extends FbViewPager {

    /**
     * The first pointer's position at the last ACTION_DOWN; deltas are measured from it, not from
     * the previous move.
     */
    PointF lastTouchPoint;

    public ImageGalleryViewPager(Context context) {
        super(context);
    }

    public ImageGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null for DOWN and any action other than MOVE or UP. For MOVE and UP it returns {dx,
     * dy} for the first pointer, e.g. a down at x 100 and a move to x 60 give dx -40.
     */
    private float[] getTouchDelta(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                PointF curr = new PointF(ev.getX(0), ev.getY(0));
                lastTouchPoint = curr;
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                curr = new PointF(ev.getX(0), ev.getY(0));
                return new float[]{curr.x - lastTouchPoint.x, curr.y - lastTouchPoint.y};
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean onTouchEvent = false;

        // ACTION_UP is forwarded to the pager before the checks, so the pager sees the release
        // even when the image keeps the gesture.
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onTouchEvent(ev);
        }
        float[] delta = getTouchDelta(ev);

        TouchImageView imageView = getCurrentImageView();
        if (imageView == null) {
            onTouchEvent = super.onTouchEvent(ev);
        } else if (imageView.isAtMinZoom()) {
            onTouchEvent = super.onTouchEvent(ev);
        } else if (delta != null && imageView.atRightEdge && delta[0] < 0) {
            onTouchEvent = super.onTouchEvent(ev);
        } else if (delta != null && imageView.atLeftEdge && delta[0] > 0) {
            onTouchEvent = super.onTouchEvent(ev);
        } else if (delta == null && (imageView.atLeftEdge || imageView.atRightEdge)) {
            onTouchEvent = super.onTouchEvent(ev);
        }
        return onTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent = false;

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            super.onInterceptTouchEvent(ev);
        }
        float[] delta = getTouchDelta(ev);

        TouchImageView imageView = getCurrentImageView();
        if (imageView == null) {
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        } else if (imageView.isAtMinZoom()) {
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        } else if (delta != null && imageView.atRightEdge && delta[0] < 0) {
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        } else if (delta != null && imageView.atLeftEdge && delta[0] > 0) {
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        } else if (delta == null && (imageView.atLeftEdge || imageView.atRightEdge)) {
            onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        }
        return onInterceptTouchEvent;
    }

    /**
     * Returns null when the activity has no current fragment, which makes both touch methods fall
     * back to normal paging.
     */
    private TouchImageView getCurrentImageView() {
        ImageGalleryActivity activity = (ImageGalleryActivity) getContext();
        GalleryImageFragment fragment = activity.getCurrentFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getImageView();
    }

}
