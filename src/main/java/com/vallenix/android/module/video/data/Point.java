/*
 * One point of a pen stroke, stored as fractions of the canvas size.
 */
package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 笔迹上的一个点，x、y 为相对画布宽高的比例（0~1）。
 */
public class Point extends BaseData {
    /**
     * To draw it, multiply by the canvas size: x 0.5 on an 800-pixel-wide canvas is at 400.
     */
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
