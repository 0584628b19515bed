/*
 * Specialises the chip layout for KefuMenuItem arrays. The adapter labels each chip with the
 * item's getName() value, and the base class handles layout, locking after a choice, and the
 * delegate callback.
 */
package com.easemob.helpdeskdemo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.easemob.helpdeskdemo.data.KefuMenuItem;

public class TagFlowLayout extends FlowLayout<KefuMenuItem> {

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    @Override
    protected FlowLayoutAdapter getAdapter(KefuMenuItem[] items) {
        // render calls this every time, so each render gets a new adapter over the new array.
        return new InnerAdapter(items);
    }

    class InnerAdapter extends FlowLayoutAdapter {

        public InnerAdapter(KefuMenuItem[] items) {
            super(items);
        }

        @Override
        protected CharSequence getBtnText(KefuMenuItem item) {
            return item.getName();
        }
    }
}
