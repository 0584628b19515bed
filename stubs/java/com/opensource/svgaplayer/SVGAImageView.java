// Stand-in for SVGAPlayer's SVGAImageView (animation widget, not served): an ImageView that shows
// its drawable; a() plays it through once, b() pauses and a(clear) stops it, with the
// SvgaCallback told when playing stops (onPause) and when it has run to its end (onFinished).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.SvgaCallback;

public class SVGAImageView extends ImageView {
    private SvgaCallback callback;
    private boolean animating;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                b();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SvgaCallback callback) {
        this.callback = callback;
    }

    /** Starts playing. */
    public void a() {
        animating = true;
        removeCallbacks(end);
        post(end);
    }

    /** Pauses playing. */
    public void b() {
        removeCallbacks(end);
        if (animating) {
            animating = false;
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    /** Stops playing; clear drops the drawable. */
    public void a(boolean clear) {
        b();
        if (clear) {
            setImageDrawable(null);
        }
    }
}
