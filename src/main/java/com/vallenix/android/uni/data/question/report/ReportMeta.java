/*
 * Holds a paper's average score and score rank as floats, returned widened to double. The
 * constructor accepts a fractional rank, while setPaperScoreRank takes an int, so a rank of 12.5
 * survives only through the constructor.
 */
package com.vallenix.android.uni.data.question.report;

import com.vallenix.android.common.data.BaseData;

public class ReportMeta extends BaseData {
    private float paperAverageScore;
    private float paperScoreRank;

    public ReportMeta(float paperAverageScore, float paperScoreRank) {
        this.paperAverageScore = paperAverageScore;
        this.paperScoreRank = paperScoreRank;
    }

    public void setPaperAverageScore(float paperAverageScore) {
        this.paperAverageScore = paperAverageScore;
    }
    /**
     * An int argument such as 12 is stored as 12.0f, so getPaperScoreRank then returns 12.0.
     */
    public void setPaperScoreRank(int paperScoreRank) {
        this.paperScoreRank = paperScoreRank;
    }
    public double getPaperAverageScore() {
        return paperAverageScore;
    }

    public double getPaperScoreRank() {
        return paperScoreRank;
    }
}
