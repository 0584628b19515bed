/*
 * Account model with id, nickname, phone, email and the chosen quiz. Phone and email have getters
 * only here, while id, nickname and quiz can be set.
 */
package com.vallenix.android.business.common.model;

import com.vallenix.android.common.data.BaseData;

/**
 * The logged-in user, with the quiz (exam) the user studies for.
 */
public class User extends BaseData {
    private int id;
    private String nickname;
    private String phone;
    private String email;
    /**
     * Null until a quiz is set or filled in, so callers of getQuiz must check.
     */
    private Quiz quiz;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public void setQuiz(Quiz quiz) {
        this.quiz = quiz;
    }
}
