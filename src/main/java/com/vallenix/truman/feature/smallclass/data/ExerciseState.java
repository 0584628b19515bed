/*
 * Holds one exercise's state as parsed from the state APIs: counts of questions and exercises,
 * ids, end time and a type flag; title, slogan, episodeId and haveHistoryExercise have getters
 * only, so outside this class they are filled by reflective parsing.
 */
package com.vallenix.truman.feature.smallclass.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 训练练习状态.
 */
public class ExerciseState extends BaseData {
    /**
     * An absent type field leaves the int at 0, which equals TYPE_COMMON, so missing data reads as
     * a common item.
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_RECOMMEND = 1;
    public static final int EXERCISE_STATE_EMPTY = -2;
    private String title;
    private String slogan;
    /**
     * courseId is an int while the other ids are longs; the setter keeps that width.
     */
    private int courseId;
    private String courseStr;
    private long exerciseId;
    private long episodeId;
    private long endTime;
    private int totalQuestionCount;
    /**
     * No relation to totalQuestionCount is enforced; any value the server or a setter supplies is
     * kept as is.
     */
    private int questionLeftCount;
    private int totalExerciseCount;
    /**
     * Like questionLeftCount, this is not checked against its total.
     */
    private int exerciseLeftCount;
    private int totalCorrectCount;
    private int type;
    private long lectureId;

    // 1 表示有历史练习
    private int haveHistoryExercise;

    private long paperId;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseStr() {
        return courseStr;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public int getQuestionLeftCount() {
        return questionLeftCount;
    }

    public int getTotalExerciseCount() {
        return totalExerciseCount;
    }

    public int getExerciseLeftCount() {
        return exerciseLeftCount;
    }

    public int getType() {
        return type;
    }

    public int getTotalCorrectCount() {
        return totalCorrectCount;
    }

    public long getLectureId() {
        return lectureId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setCourseId(final int courseId) {
        this.courseId = courseId;
    }

    public void setCourseStr(final String courseStr) {
        this.courseStr = courseStr;
    }

    public void setExerciseId(final long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setEndTime(final long endTime) {
        this.endTime = endTime;
    }

    public void setTotalQuestionCount(final int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }

    public void setQuestionLeftCount(final int questionLeftCount) {
        this.questionLeftCount = questionLeftCount;
    }

    public void setTotalExerciseCount(final int totalExerciseCount) {
        this.totalExerciseCount = totalExerciseCount;
    }

    public void setExerciseLeftCount(final int exerciseLeftCount) {
        this.exerciseLeftCount = exerciseLeftCount;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setTotalCorrectCount(final int totalCorrectCount) {
        this.totalCorrectCount = totalCorrectCount;
    }

    public void setLectureId(final long lectureId) {
        this.lectureId = lectureId;
    }

    public void setPaperId(final long paperId) {
        this.paperId = paperId;
    }

    /**
     * Only the exact value 1 gives true; a missing field (0) or a value such as 2 gives false.
     */
    public boolean isHaveHistoryExercise() {
        return haveHistoryExercise == 1;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public String getSlogan() {
        return slogan;
    }
}
