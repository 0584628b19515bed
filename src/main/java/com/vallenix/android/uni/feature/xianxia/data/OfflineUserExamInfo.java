package com.vallenix.android.uni.feature.xianxia.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The position and written exam results a user gave for an offline lecture. A negative rank or
 * score gap means it was left empty.
 */
public class OfflineUserExamInfo extends BaseData {
    private long positionId;
    private String position;
    private int admissionCount;
    private int candidateCount;
    private int rank;
    private double score;
    private double scoreGap;

    public long getPositionId() {
        return positionId;
    }

    public String getPosition() {
        return position;
    }

    public int getAdmissionCount() {
        return admissionCount;
    }

    public int getCandidateCount() {
        return candidateCount;
    }

    public int getRank() {
        return rank;
    }

    public double getScore() {
        return score;
    }

    public double getScoreGap() {
        return scoreGap;
    }
}
