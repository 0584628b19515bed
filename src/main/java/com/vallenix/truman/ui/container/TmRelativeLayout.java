/*
 * A RelativeLayout that can force its size to an aspect ratio and offers a hook for reading XML
 * attributes. Each constructor runs init, which calls applyAttributes once with the view's own
 * attributes when any are given. If none were given, generateLayoutParams later passes each
 * child's attributes to the same hook instead. Once setRatio stores a non-null ratio, onMeasure
 * measures a second time with the specs that ratio returns.
 */
package com.vallenix.truman.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import unnamed.AspectRatio;

public class TmRelativeLayout extends RelativeLayout {
    /**
     * Set only in init when the layout is built with attributes; it stops generateLayoutParams
     * from running applyAttributes a second time.
     */
    private boolean attrsApplied = false;

    private AspectRatio ratio;

    public TmRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
    }

    public TmRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
    }

    public TmRelativeLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        if (attrs != null) {
            attrsApplied = true;
            applyAttributes(attrs);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (!attrsApplied) {
            applyAttributes(attrs);
        }
        return super.generateLayoutParams(attrs);
    }

    /**
     * Empty here; subclasses override it to read attributes, and it may run once per child when
     * the layout was built without attributes.
     */
    protected void applyAttributes(AttributeSet attrs) {

    }

    /**
     * set Ratio
     */
    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal pass always runs first, and with no ratio its result stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(ratio!=null) {
            // re-measure with the specs adjusted to the aspect ratio
            int[] wh = ratio.getMeasureSpecs(this);
            // Width spec comes from index 0 and height spec from index 1 of the returned array.
            super.onMeasure(wh[0], wh[1]);
        }
    }
}
