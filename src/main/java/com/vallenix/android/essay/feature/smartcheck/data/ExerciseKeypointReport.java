/*
 * A node in a tree of keypoint results. Each node holds correct and total question counts, score
 * and total score, time, a level, its children array and a link to its parent. setChanged marks a
 * node and walks parent links up to the root. setKeypoints and setParent are separate calls, so
 * the downward and upward links are only consistent if the caller sets both.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import unnamed.CollectionUtil;

public class ExerciseKeypointReport extends BaseKeypointReport<ExerciseKeypointReport> {
    // 做对题数、总题数。
    protected int correctCount;
    protected int questionCount;
    protected double score;
    protected double totalScore;

    protected int oldCapacity;
    protected int time;
    private boolean giantOnly;
    private int level;
    /**
     * Only ever set to true, by setChanged; this class has no method that clears it.
     */
    private boolean changed;

    protected ExerciseKeypointReport[] keypoints;
    /**
     * Upward link used only by setChanged in this class. It is null at a root.
     */
    private ExerciseKeypointReport parent;

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public int getOldCapacity() {
        return oldCapacity;
    }

    public void setOldCapacity(int oldCapacity) {
        this.oldCapacity = oldCapacity;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isGiantOnly() {
        return giantOnly;
    }

    public void setGiantOnly(boolean giantOnly) {
        this.giantOnly = giantOnly;
    }

    public ExerciseKeypointReport getLastChild() {
        // Returns null when keypoints is null or empty, otherwise the element at the highest
        // index.
        return CollectionUtil.isEmpty(keypoints) ? null : keypoints[keypoints.length - 1];
    }

    @Override
    public ExerciseKeypointReport[] getChildren() {
        // Returns the same array as getKeypoints, so the base class tree view and direct callers
        // see the same nodes.
        return keypoints;
    }

    public ExerciseKeypointReport[] getKeypoints() {
        return keypoints;
    }

    public void setKeypoints(ExerciseKeypointReport[] subKeypoints) {
        // Children's parent links are not touched here; each child needs setParent(this) for
        // setChanged to reach this node.
        keypoints = subKeypoints;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isChanged() {
        return changed;
    }

    // 标记本节点及所有祖先节点为已修改。
    public void setChanged() {
        // Recursion goes one call per ancestor. For example, leaf, then middle node, then root:
        // calling it on the leaf marks all three. A sibling's flag is not affected.
        this.changed = true;
        if (parent != null) {
            parent.setChanged();
        }
    }

    public ExerciseKeypointReport getParent() {
        return parent;
    }

    public void setParent(ExerciseKeypointReport parent) {
        this.parent = parent;
    }
}
