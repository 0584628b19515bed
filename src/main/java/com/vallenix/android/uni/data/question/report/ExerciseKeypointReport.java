/*
 * Per-keypoint result node that forms a tree of ExerciseKeypointReport objects. The keypoints
 * array serves both as the data field and as the children returned by getChildren. The parent and
 * level fields are plain values that nothing here derives from the tree, so whoever walks it must
 * call setParent and setLevel. oldCapacity, giantOnly and subjectCount have getters only.
 */
package com.vallenix.android.uni.data.question.report;

public class ExerciseKeypointReport extends BaseKeypointReport<ExerciseKeypointReport> {
    protected double score;
    protected int correctCount;
    protected int questionCount;
    protected int oldCapacity;
    protected int time;
    private boolean giantOnly;
    protected double totalScore;
    int subjectCount;
    /**
     * Child nodes; getChildren and getKeypoints return this same array, so setKeypoints also
     * replaces the tree's children.
     */
    protected ExerciseKeypointReport[] keypoints;
    // 在树中的层级关系
    private int level;

    /**
     * Not filled from the keypoints array; a child's parent stays null until setParent is called
     * on it.
     */
    private ExerciseKeypointReport parent;

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(final int correctCount) {
        this.correctCount = correctCount;
    }
    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(final int questionCount) {
        this.questionCount = questionCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(final double score) {
        this.score = score;
    }

    public int getOldCapacity() {
        return oldCapacity;
    }

    public int getTime() {
        return time;
    }

    public void setTime(final int time) {
        this.time = time;
    }

    public boolean isGiantOnly() {
        return giantOnly;
    }
    public int getSubjectCount() {
        return subjectCount;
    }

    @Override
    public ExerciseKeypointReport[] getChildren() {
        return keypoints;
    }

    public ExerciseKeypointReport[] getKeypoints() {
        return keypoints;
    }

    public void setKeypoints(ExerciseKeypointReport[] keypoints) {
        this.keypoints = keypoints;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    public ExerciseKeypointReport getParent() {
        return parent;
    }

    public void setParent(ExerciseKeypointReport parent) {
        this.parent = parent;
    }
}
