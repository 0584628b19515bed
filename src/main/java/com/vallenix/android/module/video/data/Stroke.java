/*
 * One pen stroke on one page of a handout: its colour, its width and the points it passes through.
 */
package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 讲义某一页上的一笔：颜色、粗细和点序列。
 */
public class Stroke extends BaseData {
    /**
     * Ties the stroke to a page, so only strokes of the page on screen need to be drawn.
     */
    private int pageIndex;
    private int color;
    private int width;
    /**
     * Points use canvas fractions, so the stroke can be redrawn at any canvas size.
     */
    private Point[] points;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public Point[] getPoints() {
        return points;
    }

    /**
     * The only setter, so the point list can be replaced after parsing while the other fields stay
     * as received.
     */
    public void setPoints(Point[] points) {
        this.points = points;
    }
}
