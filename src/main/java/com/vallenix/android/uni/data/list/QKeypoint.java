package com.vallenix.android.uni.data.list;

import com.vallenix.android.common.data.BaseData;

/**
 * 题目列表（错题、收藏、笔记）中的考点，带子考点和题目 id。
 */
public class QKeypoint extends BaseData {
    private int id;
    private String name;
    private int count;
    private QKeypoint[] children;
    private boolean optional;
    private boolean hidden;
    private int[] questionIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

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
