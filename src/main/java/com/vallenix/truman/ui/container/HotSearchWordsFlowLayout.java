/*
 * Lays out a set of String labels in a FlowLayout, using an adapter that shows each string
 * unchanged as its item text; the three constructors pass straight to the base class.
 */
package com.vallenix.truman.ui.container;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.ui.FlowLayout;

public class HotSearchWordsFlowLayout extends FlowLayout<String> {
    public HotSearchWordsFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HotSearchWordsFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSearchWordsFlowLayout(Context context) {
        super(context);
    }

    /**
     * The base class hands over the label array here, and each entry becomes one item through
     * HotWordAdapter.
     */
    @Override
    protected FlowLayout<String>.FlowAdapter createAdapter(String[] labels) {
        return new HotWordAdapter(labels);
    }

    class HotWordAdapter extends FlowLayout<String>.FlowAdapter {
        public HotWordAdapter(String[] labels) {
            super(labels);
        }

        /**
         * No formatting is applied, so a null entry yields a null label.
         */
        @Override
        protected CharSequence toLabel(String label) {
            return label;
        }
    }
}
