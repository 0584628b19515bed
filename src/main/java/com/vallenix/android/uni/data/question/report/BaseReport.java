/*
 * Abstract base for exercise report data, generic over the keypoint type K stored in its keypoints
 * array. It holds plain identifiers, counters, timings and share/trend ids filled through setters
 * or deserialization, without checks between values. Its only behaviour is getTrendImageUrl, which
 * combines the stored trendId with caller-supplied exercise type and image size through
 * CourseApiUrls.
 */
package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.BaseKeypoint;

import unnamed.CourseApiUrls;

/**
 * K is bounded by BaseKeypoint, so subclasses fix the keypoint element type, as ExerciseReport
 * does with ExerciseKeypointReport.
 */
public abstract class BaseReport<K extends BaseKeypoint<?>> extends BaseData {
    private String name;
    private int exerciseId;
    /**
     * Kept as long, unlike the other numeric fields here, which are all int.
     */
    private long createdTime;
    private int userId;
    /**
     * questionCount, answerCount and correctCount are stored independently. Nothing here enforces
     * correctCount <= answerCount <= questionCount.
     */
    private int questionCount;
    // 答了的题目数量
    private int answerCount;
    private int correctCount;
    private int elapsedTime;
    private int fullMark;
    private String trendId;
    private String shareId;
    /**
     * The setter keeps the given array reference and the getter returns that same array, so edits
     * by a caller show up in the report.
     */
    private K[] keypoints;

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    /**
     * 用户做题消耗时间.
     */
    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getFullMark() {
        return fullMark;
    }

    public void setFullMark(int fullMark) {
        this.fullMark = fullMark;
    }

    public String getTrendId() {
        return trendId;
    }

    public void setTrendId(String trendId) {
        this.trendId = trendId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public K[] getKeypoints() {
        return keypoints;
    }

    public void setKeypoints(K[] keypoints) {
        this.keypoints = keypoints;
    }

    /**
     * Only trendId comes from this object, so setTrendId (or deserialization) must have filled it
     * before the URL is built; the other three values pass straight through to CourseApiUrls.
     */
    public String getTrendImageUrl(int exerciseType, int imageWidth, int imageHeight) {
        return CourseApiUrls.getTrendsImageUrl(exerciseType, trendId, imageWidth, imageHeight);
    }
}
