/*
 * Describes a question sheet: its ids, name, type, time, question count, chapters, question ids,
 * request settings and difficulty. Type is compared against the constants below. It has only
 * getters; getChapters and getQuestionIds return the internal arrays themselves, not copies.
 */
package com.vallenix.android.essay.data.question;

import com.vallenix.android.common.data.BaseData;

public class Sheet extends BaseData {

    public static final int SHEET_TYPE_SMART_CHECK = 1;

    public static final int SHEET_TYPE_MINI_JAM = 25;
    /**
     * Defined relative to SHEET_TYPE_MINI_JAM, so it equals 26 and moves if that value changes.
     */
    public static final int SHEET_TYPE_SINGLE_QUESTION = SHEET_TYPE_MINI_JAM + 1;

    private int id;
    private int keypointId;
    private int paperId;
    private String name;
    private int type;
    private int time;
    private int questionCount;
    private Chapter[] chapters;
    private int[] questionIds;
    private int requestType;
    private int requestNum;
    private double difficulty;

    public int getId() {
        return id;
    }

    public int getKeypointId() {
        return keypointId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getPaperId() {
        return paperId;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getTime() {
        return time;
    }

    public Chapter[] getChapters() {
        return chapters;
    }

    public int[] getQuestionIds() {
        return questionIds;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public double getDifficulty() {
        return difficulty;
    }
}
