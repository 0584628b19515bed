/*
 * Read-only summary of one past report as listed in the history page. It holds the user, exercise
 * and paper ids, this score alongside paper-wide average, rank, sigma and highest score, review
 * and creation times, difficulty, status, source and question type. Every field is exposed only
 * through getters, apart from the video flag, which is turned into a boolean.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.common.data.BaseData;

public class BriefReport extends BaseData {

    /**
     * Values expected in status: 0 for unfinished and 1 for finished.
     */
    public static final int STATUS_UNFINISHED = 0;
    public static final int STATUS_FINISHED = 1;

    private int userId;
    private int exerciseId;
    private int paperId;
    private String paperName;
    private double score;
    private double paperAverageScore;
    private double paperScoreRank;
    private double paperScoreSigma;
    private double paperHighestScore;
    private long reviewTime;
    private long createdTime;
    private double difficulty;
    private int status;
    private String source;
    /**
     * Held as a String here, although SmartCheckHistoriesApi takes question type as an int.
     */
    private String questionType;
    private int hasVideo;

    public boolean hasVideo() {
        // Only the exact value 1 counts as true; 0, 2 or any other value is false. ExerciseReport
        // instead treats any positive value as true.
        return hasVideo == 1;
    }

    public int getUserId() {
        return userId;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public double getScore() {
        return score;
    }

    public double getPaperAverageScore() {
        return paperAverageScore;
    }

    public double getPaperScoreRank() {
        return paperScoreRank;
    }

    public double getPaperScoreSigma() {
        return paperScoreSigma;
    }

    public double getPaperHighestScore() {
        return paperHighestScore;
    }

    public long getReviewTime() {
        return reviewTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public int getStatus() {
        return status;
    }

    public String getSource() {
        return source;
    }

    public String getQuestionType() {
        return questionType;
    }
}
