/*
 * Full report for one exercise, parsed from JSON. It extends BaseReport typed with
 * ExerciseKeypointReport, so the keypoint tree uses that node type. It holds score, timing,
 * ranking and paper statistics, arrays of per-question analyses, diagnoses and answer reports,
 * difficulty, an optional JamStatEntity and an optional video Episode. Most members are getters; a
 * few setters let score, type, paper average, rank and video be overwritten after parsing.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.data.IExerciseReport;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExerciseReport extends BaseReport<ExerciseKeypointReport> implements IExerciseReport {

    /**
     * Values for reportType; the field starts at TYPE_REPORT_NEW_RULES.
     */
    public static final int TYPE_REPORT_OLD_RULES = 1;
    public static final int TYPE_REPORT_NEW_RULES = 2;

    public static final int TYPE_SMALLCLASS = 24;

    private long paperId;
    private double score;
    private int type;
    private double answerableScore;
    private double qualifiedScore;
    private int presetTime;
    private long submitTime;
    /**
     * Its getter is named getGetReportTime because the field name itself starts with "get".
     */
    private long getReportTime;

    private int totalCount;
    private int submitRank;
    /**
     * A double, while correctRate below is an int.
     */
    private double beatPercentage;
    private int correctRate;
    private double avgCorrectNum;
    private int highestCorrectNum;
    private double paperAverageScore;
    private double paperScoreRank;
    private double paperScoreSigma;
    private double paperHighestScore;
    /**
     * When the object is built through the no-argument constructor, this stays 2 unless the JSON
     * supplies the key.
     */
    private int reportType = TYPE_REPORT_NEW_RULES; // 默认是新规则
    /**
     * The JSON key shenLunQuestionAnalysisVO is mapped onto analyses. Renaming the Java field
     * leaves parsing intact, but changing the annotation value breaks it.
     */
    @SerializedName("shenLunQuestionAnalysisVO")
    private QuestionAnalysis[] analyses;

    private QuestionDiagnose[] diagnoses;
    private AnswerReport[] answers;

    private double difficulty;
    private String difficultyInterval;
    private JamStatEntity jamStat;
    private double scoreRank;

    private long endTime;

    private int hasVideo;
    private Episode video;

    private String shareUrl;
    private String device;

    public long getId() {
        // The id is the exercise id from BaseReport, not paperId.
        return getExerciseId();
    }

    public long getPaperId() {
        return paperId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getPresetTime() {
        return presetTime;
    }

    public double getPaperAverageScore() {
        return paperAverageScore;
    }

    public double getPaperScoreRank() {
        return paperScoreRank;
    }

    public QuestionDiagnose[] getDiagnoses() {
        return diagnoses;
    }

    public AnswerReport[] getAnswers() {
        return answers;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public String getDifficultyInterval() {
        return difficultyInterval;
    }

    public void setPaperAverageScore(double paperAverageScore) {
        this.paperAverageScore = paperAverageScore;
    }

    public void setPaperScoreRank(double paperScoreRank) {
        this.paperScoreRank = paperScoreRank;
    }

    public double getPaperScoreSigma() {
        return paperScoreSigma;
    }

    public double getPaperHighestScore() {
        return paperHighestScore;
    }


    public JamStatEntity getJamStat() {
        return jamStat;
    }

    public double getScoreRank() {
        return scoreRank;
    }

    public int getReportType() {
        return reportType;
    }

    public QuestionAnalysis[] getAnalyses() {
        return analyses;
    }

    public boolean hasVideo() {
        // Any positive value counts as having a video, unlike BriefReport, which requires exactly
        // 1.
        return hasVideo > 0;
    }

    public Episode getVideo() {
        return video;
    }

    public void setVideo(Episode video) {
        // Lets a video Episode be attached after parsing; it is kept separate from the hasVideo
        // flag.
        this.video = video;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSubmitRank() {
        return submitRank;
    }

    public double getBeatPercentage() {
        return beatPercentage;
    }

    public double getAvgCorrectNum() {
        return avgCorrectNum;
    }

    public int getHighestCorrectNum() {
        return highestCorrectNum;
    }

    public long getGetReportTime() {
        return getReportTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    /**
     * Statistics block with both setters and getters, so it can be built in code as well as
     * parsed. The two chapter lists stay null when Gson finds no matching key.
     */
    public static class JamStatEntity extends BaseData {
        private int courseId;
        private long jamId;
        private double highestScore;
        private double avgScore;
        private int questionCount;
        private double avgAnswerCount;
        private int presetTime;
        private double sigma;

        private List<Double> avgChapterScore;
        private List<Double> avgChapterTime;

        private int totalUser;

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setJamId(long jamId) {
            this.jamId = jamId;
        }

        public void setHighestScore(double highestScore) {
            this.highestScore = highestScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public void setAvgAnswerCount(double avgAnswerCount) {
            this.avgAnswerCount = avgAnswerCount;
        }

        public void setPresetTime(int presetTime) {
            this.presetTime = presetTime;
        }

        public void setSigma(double sigma) {
            this.sigma = sigma;
        }

        public void setAvgChapterScore(List<Double> avgChapterScore) {
            this.avgChapterScore = avgChapterScore;
        }

        public void setAvgChapterTime(List<Double> avgChapterTime) {
            this.avgChapterTime = avgChapterTime;
        }

        public int getCourseId() {
            return courseId;
        }

        public long getJamId() {
            return jamId;
        }

        public double getHighestScore() {
            return highestScore;
        }

        public double getAvgScore() {
            return avgScore;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public double getAvgAnswerCount() {
            return avgAnswerCount;
        }

        public int getPresetTime() {
            return presetTime;
        }

        public double getSigma() {
            return sigma;
        }

        public List<Double> getAvgChapterScore() {
            return avgChapterScore;
        }

        public List<Double> getAvgChapterTime() {
            return avgChapterTime;
        }

        public int getTotalUser() {
            return totalUser;
        }

        public void setTotalUser(int totalUser) {
            this.totalUser = totalUser;
        }
    }

}
