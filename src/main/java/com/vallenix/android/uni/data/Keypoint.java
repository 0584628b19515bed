/*
 * Represents a node in a keypoint tree. It extends BaseKeypoint with itself as the type argument,
 * so the tree methods return Keypoint, and it overrides level and children. Each node holds its
 * parent id, child array, counts, a request type checked against the REQUEST_TYPE constants,
 * several flags and progress reports. The children array can be null, and the helper methods treat
 * null the same as an empty array.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.uni.data.sikao.ProgressReport;

public class Keypoint extends BaseKeypoint<Keypoint> {

    private int  parentId;
    private int  level;
    private String  desc;
    private int count;
    private int answerCount;
    private int requestNum;
    /**
     * Compared with the REQUEST_TYPE_ constants below; the setter does not reject other values.
     */
    private int requestType;

    /**
     * Protected, so subclasses and classes in this package can read it directly; null means no
     * children.
     */
    protected Keypoint[] children;

    private boolean isSmart;

    private boolean giantOnly;

    private boolean choiceOnly;

    private boolean additional;

    private boolean optional;

    private int capacity;

    private ProgressReport[] progresses;

    private int keypointType;

    public static final int REQUEST_TYPE_QUESTION = 0; //  按照普通题目处理
    public static final int REQUEST_TYPE_GIANT = 1; // 按照巨人版请求
    public static final int REQUEST_TYPE_MATERIAL = 2; // 按照资料文档请求

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public Keypoint[] getChildren() {
        return children;
    }

    public void setChildren(Keypoint[] children) {
        this.children = children;
    }

    /**
     * Null children count as 0, so a leaf with a null array returns 0 rather than throwing.
     */
    public int getChildrenCount() {
        return children != null ? children.length : 0;
    }

    /**
     * Returns null both when children is null and when it is empty.
     */
    public Keypoint getFirstChild() {
        return (getChildrenCount() > 0) ? children[0] : null;
    }

    public boolean isSmart() {
        return isSmart;
    }

    public void setSmart(boolean smart) {
        isSmart = smart;
    }

    public boolean isGiantOnly() {
        return giantOnly;
    }

    public void setGiantOnly(boolean giantOnly) {
        this.giantOnly = giantOnly;
    }

    public boolean isChoiceOnly() {
        return choiceOnly;
    }

    public void setChoiceOnly(boolean choiceOnly) {
        this.choiceOnly = choiceOnly;
    }

    /**
     * additional, optional, capacity and keypointType have getters only, so they keep the values
     * the object was built with.
     */
    public boolean isAdditional() {
        return additional;
    }

    public boolean isOptional() {
        return optional;
    }

    public int getCapacity() {
        return capacity;
    }

    public ProgressReport[] getProgresses() {
        return progresses;
    }

    public void setProgresses(ProgressReport[] progresses) {
        this.progresses = progresses;
    }

    public int getKeypointType() {
        return keypointType;
    }
}
