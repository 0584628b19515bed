/*
 * Holds one chapter's name, description, time, question and answer counts, preset score and
 * optionals. It has only getters, so values come from whatever fills the private fields, and
 * getOptionals returns the internal array itself, so changes made through it alter this chapter.
 */
package com.vallenix.android.essay.data.question;

import com.vallenix.android.common.data.BaseData;

public class Chapter extends BaseData {
    private String name;
    private String desc;
    private int time;
    private int questionCount;
    private int answerCount;
    private double presetScore;
    private int[] optionals;

    public Chapter() {
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getTime() {
        return time;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public double getPresetScore() {
        return presetScore;
    }

    public int[] getOptionals() {
        return optionals;
    }
}
