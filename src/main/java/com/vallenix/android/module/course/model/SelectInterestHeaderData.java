/*
 * Keeps the skip listener passed at construction and hands it back through getOnSkipListener.
 */
package com.vallenix.android.module.course.model;

import com.vallenix.android.common.data.BaseData;

public class SelectInterestHeaderData extends BaseData {
    private OnSkipListener onSkipListener;

    public SelectInterestHeaderData(OnSkipListener onSkipListener) {
        this.onSkipListener = onSkipListener;
    }

    public OnSkipListener getOnSkipListener() {
        return onSkipListener;
    }

    /**
     * Declares no methods, so holders can only store it or pass it on.
     */
    public interface OnSkipListener {
    }
}
