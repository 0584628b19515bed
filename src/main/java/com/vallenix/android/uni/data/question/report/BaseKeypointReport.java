/*
 * Abstract keypoint node that adds an int capacity and a boolean optional flag to BaseKeypoint;
 * the bound T extends BaseKeypointReport<T> ties the type parameter to the subclass itself.
 */
package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.uni.data.BaseKeypoint;

/**
 * A keypoint node of an exercise report.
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
