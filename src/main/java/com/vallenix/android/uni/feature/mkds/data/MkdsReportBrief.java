/*
 * Holds one mock-exam score summary as plain fields with matching getters and setters and no logic
 * of its own. The user's score sits beside avgScore, fullMark, totalUser and scoreRank, together
 * with the subject, start time, difficulty, a jamLabel and a waiting flag. Nothing here checks
 * that these values agree with one another.
 */
package com.vallenix.android.uni.feature.mkds.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.solution.IdName;

/**
 * 模考成绩摘要。score is -1 while the report is not out yet; scoreRank is a fraction (0..1).
 */
public class MkdsReportBrief extends BaseData {
    private int id;
    private int courseId;
    private String subject;
    private long startTime;
    /**
     * Stored as a double, so a fractional mark such as 72.5 keeps its fraction, and the not-out
     * placeholder is held as -1.0.
     */
    private double score;
    private double avgScore;
    private double fullMark;
    private int totalUser;
    private double scoreRank;
    private double difficulty;
    private IdName jamLabel;
    private boolean hasWaiting;

    /**
     * The accessors below store and return fields unchanged, with no range or null checks. So the
     * -1 score, a scoreRank outside 0..1 or a null jamLabel or subject all pass through as given.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public double getFullMark() {
        return fullMark;
    }

    public void setFullMark(double fullMark) {
        this.fullMark = fullMark;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public double getScoreRank() {
        return scoreRank;
    }

    public void setScoreRank(double scoreRank) {
        this.scoreRank = scoreRank;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(double difficulty) {
        this.difficulty = difficulty;
    }

    public IdName getJamLabel() {
        return jamLabel;
    }

    public void setJamLabel(IdName jamLabel) {
        this.jamLabel = jamLabel;
    }

    /**
     * Named as "is" plus the capitalised field name, the bean pattern for the boolean hasWaiting,
     * and paired with setHasWaiting.
     */
    public boolean isHasWaiting() {
        return hasWaiting;
    }

    public void setHasWaiting(boolean hasWaiting) {
        this.hasWaiting = hasWaiting;
    }
}
