/*
 * A FlowLayout for IdName items that labels each item with getName(). createAdapter returns the
 * nested adapter that FlowLayout.setItems uses to build the labels.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.data.question.solution.IdName;

public class IdNameFlowLayout extends FlowLayout<IdName> {

    public IdNameFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IdNameFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdNameFlowLayout(Context context) {
        super(context);
    }

    @Override
    protected FlowLayout<IdName>.FlowAdapter createAdapter(IdName[] items) {
        return new IdNameAdapter(items);
    }

    /**
     * A non-static inner class, because FlowLayout.FlowAdapter is itself inner and needs an
     * enclosing layout instance.
     */
    class IdNameAdapter extends FlowLayout<IdName>.FlowAdapter {
        public IdNameAdapter(IdName[] items) {
            super(items);
        }
        @Override
        protected CharSequence toLabel(IdName item) {
            return item.getName();
        }
    }
}
