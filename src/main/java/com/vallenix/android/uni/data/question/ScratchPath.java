/*
 * Holds one path as two float arrays, xs and ys, which are set and returned as the same array
 * references.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

public class ScratchPath extends BaseData {
    private float[] xs;
    private float[] ys;

    public float[] getXs() {
        return xs;
    }

    public void setXs(float[] xs) {
        this.xs = xs;
    }

    public float[] getYs() {
        return ys;
    }

    public void setYs(float[] ys) {
        this.ys = ys;
    }
}
