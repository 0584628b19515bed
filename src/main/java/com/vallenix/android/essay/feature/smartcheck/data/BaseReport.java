/*
 * Read-only report fields filled from parsed data, with no setters; each subclass fixes K to its
 * own keypoint type, so getKeypoints returns an array of that type without casts.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Common part of essay reports: the exercise, its counts and times, and the keypoint tree.
 */
public abstract class BaseReport<K extends BaseKeypointReport<K>> extends BaseData {
    private String name;
    private long exerciseId;
    private long createdTime;
    private int questionCount;
    // 答了的题目数量
    private int answerCount;
    private int correctCount;
    private int elapsedTime;
    private double fullMark;
    private K[] keypoints;

    public String getName() {
        return name;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public double getFullMark() {
        return fullMark;
    }

    /**
     * Returns the held array itself, not a copy, so a caller that writes into it changes the
     * report.
     */
    public K[] getKeypoints() {
        return keypoints;
    }
}
