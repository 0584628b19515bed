/*
 * Tracks the handout being shown: its id, the page count and the page on screen.
 */
package com.vallenix.android.module.video.data;

/**
 * 当前讲义：id、总页数和正在显示的页。
 */
public class KeynoteInfo {
    /**
     * Set only through the constructor, so the id and the total stay fixed for this handout.
     */
    private int id;
    private int totalPageNumber;
    /**
     * The only field that changes; page turns update it through setCurrentPageIndex.
     */
    private int currentPageIndex;

    public KeynoteInfo(int id, int totalPageNumber, int currentPageIndex) {
        this.id = id;
        this.totalPageNumber = totalPageNumber;
        this.currentPageIndex = currentPageIndex;
    }

    public int getId() {
        return id;
    }

    public int getTotalPageNumber() {
        return totalPageNumber;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /**
     * Takes any value as given: it is not checked against totalPageNumber.
     */
    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }
}
