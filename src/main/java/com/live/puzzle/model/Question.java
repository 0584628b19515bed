/*
 * Question model with id, description, answer time, show time, and the player's pick and answer
 * status. Choices arrive as one JSON string and become a list only when getOptionList asks for
 * them.
 */
package com.live.puzzle.model;

import android.text.TextUtils;

import java.util.List;

import unnamed.JsonUtils;

/**
 * A question pushed by the socket's showQuestion. options is the JSON text of the choices, read
 * into optionList on first use. userSelected and userAnswerDoStatus are -1 until known.
 */
public class Question extends BaseModel {

    private int questionId;
    private String desc;
    /**
     * Raw JSON array text, for example ["A","B"].
     */
    private String options;
    /**
     * Built from options on demand and cached after that.
     */
    private List<String> optionList;
    private int answerTime;
    private long showTime;
    /**
     * -1 means no pick yet, so any valid choice index is 0 or above.
     */
    private int userSelected = -1;
    private int userAnswerDoStatus = -1;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getOptionList() {
        // Parses again while the cached list is null or empty. If options is null or empty it
        // skips parsing and returns the cache, which may still be null.
        if ((optionList == null || optionList.size() == 0) && !TextUtils.isEmpty(options)) {
            // For options ["A","B"] this yields a list of two strings. Later calls return the
            // cached list without parsing.
            optionList = JsonUtils.parseList(options, String.class);
        }
        return optionList;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getUserSelected() {
        return userSelected;
    }

    public void setUserSelected(int userSelected) {
        this.userSelected = userSelected;
    }

    public int getUserAnswerDoStatus() {
        return userAnswerDoStatus;
    }

    public void setUserAnswerDoStatus(int userAnswerDoStatus) {
        this.userAnswerDoStatus = userAnswerDoStatus;
    }
}
