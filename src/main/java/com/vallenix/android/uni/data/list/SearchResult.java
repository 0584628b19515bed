/*
 * Holds one question search hit: its course, question id, type, source, a text snippet, and a
 * material id that ties the question to a material.
 */
package com.vallenix.android.uni.data.list;

import com.vallenix.android.common.data.BaseData;

/**
 * 搜题结果。A question of a material carries the material id.
 */
public class SearchResult extends BaseData {
    private int courseId;
    private int questionId;
    private int type;
    private String source;
    private int materialId;
    private String snippet;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /**
     * Any positive materialId counts as a material question. 0, which is the value when none is
     * set, and negative ids both count as standalone questions.
     */
    public boolean isMaterialQuestion() {
        return materialId > 0;
    }
}
