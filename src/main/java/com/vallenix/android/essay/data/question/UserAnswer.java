/*
 * Holds one question's answer within an exercise: the question id, the time value and a nested
 * Answer. The nested Answer carries the text together with its own time and elapsedTime. All
 * fields are plain getters and setters with no checks.
 */
package com.vallenix.android.essay.data.question;

import com.vallenix.android.common.data.BaseData;

/**
 * The user's answer to one question of an exercise. time is the seconds spent on the question;
 * answer holds the text with its own times.
 */
public class UserAnswer extends BaseData {
    private long questionId;
    private long time;
    /**
     * May be null. Exercise.getAnswerCount checks this object and its text for null, and counts
     * the answer only when the text is non-empty.
     */
    private Answer answer;

    /**
     * Holds the answer text with two longs of its own, time and elapsedTime, kept apart from the
     * outer time field.
     */
    public static class Answer extends BaseData {
        private String answer;
        private long time;
        private long elapsedTime;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getElapsedTime() {
            return elapsedTime;
        }

        public void setElapsedTime(long elapsedTime) {
            this.elapsedTime = elapsedTime;
        }
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }
}
