/*
 * Holds the quiz-range options as plain arrays: the selectable ranges, the default types, the
 * default question ranges and a list of forced ids. Each array has a count method that treats a
 * null array as size 0. The index accessors read the array directly, so callers should check the
 * count first to avoid a NullPointerException or an index error.
 */
package com.vallenix.android.uni.data.profile;

import com.vallenix.android.common.data.BaseData;

public class QuizRange extends BaseData {

    private Range[] ranges;

    private int[] defaultTypes;

    private QuestionRange[] defaultRanges;

    private int[] forceIds;

    public Range[] getRanges() {
        return ranges;
    }

    public void setRanges(Range[] ranges) {
        this.ranges = ranges;
    }

    public Range getRange(int index) {
        return ranges[index];
    }

    public int getRangeCount() {
        return ranges == null ? 0 : ranges.length;
    }

    public int[] getDefaultTypes() {
        return defaultTypes;
    }

    public void setDefaultTypes(int[] defaultTypes) {
        this.defaultTypes = defaultTypes;
    }

    public int getDefaultType(int index) {
        return defaultTypes[index];
    }

    public int getDefaultTypeCount() {
        return defaultTypes == null ? 0 : defaultTypes.length;
    }

    public QuestionRange[] getDefaultRanges() {
        return defaultRanges;
    }

    public void setDefaultRanges(QuestionRange[] defaultRanges) {
        this.defaultRanges = defaultRanges;
    }

    /**
     * Reads defaultRanges; getDefaultQuizCount gives its valid index range.
     */
    public QuestionRange getDefaultQuiz(int index) {
        return defaultRanges[index];
    }

    public int getDefaultQuizCount() {
        return defaultRanges == null ? 0 : defaultRanges.length;
    }

    /**
     * No setter is defined in this class for forceIds.
     */
    public int[] getForceIds() {
        return forceIds;
    }
}
