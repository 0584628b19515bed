/*
 * Adds a capacity and an optional flag to the keypoint base; T is the concrete subclass itself,
 * handed on to BaseKeypoint<T>.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.uni.data.BaseKeypoint;

/**
 * A keypoint node of an essay exercise report.
 */
public abstract class BaseKeypointReport<T extends BaseKeypointReport<T>> extends BaseKeypoint<T> {
    private int capacity;
    private boolean optional;

    public int getCapacity() {
        return capacity;
    }

    public boolean isOptional() {
        return optional;
    }
}
