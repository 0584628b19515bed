/*
 * A TextView that always reports itself as focused, so focus-dependent behaviour such as marquee
 * scrolling runs without real focus.
 */
package com.vallenix.truman.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Answering true at all times lets a marquee keep scrolling while another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
