/*
 * A keypoint tree node whose children are QKeypoints too, so a whole tree nests in one type. It
 * implements BaseKeypoint's level accessors with its own field and adds a count, optional and
 * hidden flags, and the question ids under the node.
 */
package com.vallenix.android.uni.data.list;

import com.vallenix.android.uni.data.BaseKeypoint;

/**
 * 题目列表（错题、收藏、笔记）中的考点，带子考点和题目 id。
 */
public class QKeypoint extends BaseKeypoint<QKeypoint> {
    private int level;
    private int count;
    /**
     * Stays null unless set, so code walking the tree has to handle a node with no children array.
     */
    private QKeypoint[] children;
    private boolean optional;
    private boolean hidden;
    private int[] questionIds;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public QKeypoint[] getChildren() {
        return children;
    }

    public void setChildren(QKeypoint[] children) {
        this.children = children;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int[] getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(int[] questionIds) {
        this.questionIds = questionIds;
    }
}
