/*
 * Data model for a quiz answer as the server sends it: timing, the correct option, per-option
 * stats, user counts and the user's own choice. The options arrive as a JSON array string, and the
 * class keeps a parsed List<String> of them in step, parsing once when options are set and again
 * on read if the list is still empty.
 */
package com.live.puzzle.model;

import android.text.TextUtils;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class Answer extends BaseModel {

    private int answerTime;
    private String created;
    private int displayOrder;
    private int questionId;
    private int liveId;
    /**
     * -1 means no correct option is known yet; the same sentinel is used for userSelected and
     * userAnswerDoStatus.
     */
    private int correctOption = -1;
    private String desc;
    private String options;
    private List<String> optionList;
    private int recoverUsers;
    private String updated;
    private int used;
    private int userSelected = -1;
    /**
     * Returned and stored as the same list reference, with no copying.
     */
    private List<Integer> stats;
    private long showTime;
    private int correctUsers;
    private int totalPassUsers;
    private long delayTime;
    private int userAnswerDoStatus = -1;

    public int getUserAnswerDoStatus() {
        return userAnswerDoStatus;
    }

    public void setUserAnswerDoStatus(int userAnswerDoStatus) {
        this.userAnswerDoStatus = userAnswerDoStatus;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public int getCorrectOption() {
        return correctOption;
    }

    public void setCorrectOption(int correctOption) {
        this.correctOption = correctOption;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public List<Integer> getStats() {
        return stats;
    }

    public void setStats(List<Integer> stats) {
        this.stats = stats;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getOptions() {
        return options;
    }

    /**
     * Parses before storing, e.g. a two-element JSON array gives a two-item list; an empty or null
     * string leaves any earlier optionList in place.
     */
    public void setOptions(String options) {
        if (!TextUtils.isEmpty(options)) {
            setOptionList(JSON.parseArray(options, String.class));
        }
        this.options = options;
    }

    public List<String> getOptionList() {
        // Lazy parse covers the case where optionList was set empty or null while options holds
        // text; an empty options string returns the list unchanged.
        if ((optionList == null || optionList.size() == 0) && !TextUtils.isEmpty(options)) {
            setOptionList(JSON.parseArray(options, String.class));
        }
        return optionList;
    }

    /**
     * Sets the list without touching options, so the two can differ until options is set again.
     */
    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getUserSelected() {
        return userSelected;
    }

    public void setUserSelected(int userSelected) {
        this.userSelected = userSelected;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public int getCorrectUsers() {
        return correctUsers;
    }

    public void setCorrectUsers(int asCorrectUsers) {
        this.correctUsers = asCorrectUsers;
    }

    public int getRecoverUsers() {
        return recoverUsers;
    }

    public void setRecoverUsers(int asRecoverUsers) {
        this.recoverUsers = asRecoverUsers;
    }

    public int getTotalPassUsers() {
        return totalPassUsers;
    }

    public void setTotalPassUsers(int asTotalPassUsers) {
        this.totalPassUsers = asTotalPassUsers;
    }
}
