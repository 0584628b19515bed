package com.vallenix.android.essay.data.question;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;

/**
 * One essay exercise: the sheet it was made from and the user's answers keyed by question id.
 * Times are in milliseconds.
 */
public class Exercise extends BaseData {
    private long id;
    private Sheet sheet;
    private long createdTime;
    private long currentTime;
    private HashMap<Long, UserAnswer> userAnswers;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public HashMap<Long, UserAnswer> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(HashMap<Long, UserAnswer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    /**
     * Counts the answers that hold text.
     */
    public int getAnswerCount() {
        int count = 0;
        if (userAnswers != null) {
            for (UserAnswer userAnswer : userAnswers.values()) {
                if (userAnswer.getAnswer() != null && userAnswer.getAnswer().getAnswer() != null
                        && userAnswer.getAnswer().getAnswer().length() > 0) {
                    count++;
                }
            }
        }
        return count;
    }
}
