/*
 * A FlowLayout for NameDesc items that labels each item with its name only; the description is not
 * shown. createAdapter returns the nested adapter that FlowLayout.setItems uses to build the
 * labels.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.data.question.NameDesc;

public class NameDescFlowLayout extends FlowLayout<NameDesc> {

    public NameDescFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NameDescFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameDescFlowLayout(Context context) {
        super(context);
    }

    @Override
    protected FlowLayout<NameDesc>.FlowAdapter createAdapter(NameDesc[] items) {
        return new NameDescAdapter(items);
    }

    /**
     * A non-static inner class, because FlowLayout.FlowAdapter is itself inner and needs an
     * enclosing layout instance.
     */
    class NameDescAdapter extends FlowLayout<NameDesc>.FlowAdapter {
        public NameDescAdapter(NameDesc[] items) {
            super(items);
        }
        @Override
        protected CharSequence toLabel(NameDesc item) {
            return item.getName();
        }
    }
}
