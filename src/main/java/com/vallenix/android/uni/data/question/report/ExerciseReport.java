/*
 * Full exercise report extending BaseReport with ExerciseKeypointReport keypoints. It adds scores,
 * paper-wide statistics, per-question answers, trend points, writing analyses, a video episode and
 * a nested JamStatEntity. Most members are plain accessors, and several fields have getters only.
 * hasWrongQuestion scans the answers, and the static processWritingAnalysisList turns an analysis
 * list into a map keyed by question id.
 */
package com.vallenix.android.uni.data.question.report;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.data.IExerciseReport;
import com.vallenix.android.uni.data.question.solution.WritingAnalysis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArrayUtil;

public class ExerciseReport extends BaseReport<ExerciseKeypointReport> implements IExerciseReport {
    /**
     * Candidate values for the type field read by getType; nothing in this class checks that type
     * is one of them.
     */
    public static final int TYPE_HISTORY_EXAM = 1;
    public static final int TYPE_TEMPLATE_PRACTICE = 2;

    private double score;
    private double paperAverageScore;
    private double paperHighestScore;
    private double paperScoreRank;
    /**
     * Per-question results scanned by hasWrongQuestion.
     */
    private AnswerReport[] answers;
    private TrendPoint[] trends;
    private double difficulty;
    private String difficultyInterval;
    private int correctRate;

    private JamStatEntity jamStat;
    private double scoreRank;
    private String provinceName;
    // 省份 id
    private long pd;
    private int type;
    private double paperScoreSigma;
    private List<WritingAnalysis> analysis;

    /**
     * Starts as an empty string rather than null, so getTrendLabel returns non-null unless
     * setTrendLabel(null) is called.
     */
    private String trendLabel = "";
    /**
     * Public field that getPaperId also returns, so it can be read or written directly.
     */
    public long paperId;

    private int sheetId;
    private String shareUrl;
    private int totalCount;
    private int submitRank;
    private double beatPercentage;
    /**
     * The field name makes its getter getGetReportTime.
     */
    private long getReportTime;
    private long submitTime;
    private int highestCorrectNum;
    private double avgCorrectNum;
    private long endTime;
    
    //视频解析
    private Episode video;

    /**
     * Returns false when ArrayUtil.isEmpty reports the answers empty, and returns true at the
     * first answer whose isWrong is true. For example, answers [right, wrong, right] stop at index
     * 1. A null element in the array would throw NullPointerException on isWrong.
     */
    public boolean hasWrongQuestion() {
        if (ArrayUtil.isEmpty(answers)) {
            return false;
        }
        for (AnswerReport ans : answers) {
            if (ans.isWrong()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Alias for the inherited exerciseId, so both accessors give the same value.
     */
    public int getId() {
        return getExerciseId();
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

    public double getPaperAverageScore() {
        return paperAverageScore;
    }

    public double getPaperHighestScore() {
        return paperHighestScore;
    }

    public double getPaperScoreRank() {
        return paperScoreRank;
    }

    public AnswerReport[] getAnswers() {
        return answers;
    }

    public void setAnswers(AnswerReport[] answers) {
        this.answers = answers;
    }

    public TrendPoint[] getTrends() {
        return trends;
    }

    public double getDifficulty() {
        return difficulty;
    }

    public String getDifficultyInterval() {
        return difficultyInterval;
    }

    public void setJamStat(JamStatEntity jamStat) {
        this.jamStat = jamStat;
    }

    public JamStatEntity getJamStat() {
        return jamStat;
    }

    public double getScoreRank() {
        return scoreRank;
    }

    public void setScoreRank(double scoreRank) {
        this.scoreRank = scoreRank;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Reads the pd field.
     */
    public long getProvinceId() {
        return pd;
    }

    /**
     * Paper average and rank have setters, while paperHighestScore has only a getter.
     */
    public void setPaperAverageScore(double paperAverageScore) {
        this.paperAverageScore = paperAverageScore;
    }

    public void setPaperScoreRank(double paperScoreRank) {
        this.paperScoreRank = paperScoreRank;
    }

    public double getPaperScoreSigma() {
        return paperScoreSigma;
    }

    public void setTrendLabel(String trendLabel) {
        this.trendLabel = trendLabel;
    }

    public String getTrendLabel() {
        return trendLabel;
    }

	public int getSheetId() {
		return sheetId;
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

	/**
	 * Integer percentage-style field with no setter here, independent of correctCount and
	 * questionCount in BaseReport.
	 */
	public int getCorrectRate(){
        return correctRate;
    }

    public Episode getVideo() {
        return video;
    }

    public void setVideo(Episode video) {
        this.video = video;
    }

    public long getPaperId() {
        return paperId;
    }

    public List<WritingAnalysis> getAnalysis() {
        return analysis;
    }

    /**
     * Builds a new HashMap from analysis.questionId to the analysis. A null or empty list yields
     * an empty map. With duplicate ids the later entry wins, so two analyses for question 7 leave
     * only the second in the map.
     */
    public static Map<Integer, WritingAnalysis> processWritingAnalysisList(List<WritingAnalysis> analysis) {
        Map<Integer, WritingAnalysis> analysisQuestionMap = new HashMap<>();
        if (!ObjectUtils.isEmpty(analysis)) {
            for (WritingAnalysis writingAnalysis : analysis) {
                analysisQuestionMap.put(writingAnalysis.questionId, writingAnalysis);
            }
        }
        return analysisQuestionMap;
    }

    /**
     * Nested statistics holder with a getter and setter per field. The two chapter lists are
     * stored and returned by reference.
     */
    public static class JamStatEntity extends BaseData {
        private int courseId;
        private int jamId;
        private double highestScore;
        private double avgScore;
        private int questionCount;
        private int totalUser;
        private double avgAnswerCount;
        private int presetTime;
        private double sigma;
        private List<Double> avgChapterScore;
        private List<Double> avgChapterTime;

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setJamId(int jamId) {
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

        public int getJamId() {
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
