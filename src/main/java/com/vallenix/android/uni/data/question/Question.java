/*
 * Describes one question: its id, stem text, source, type code, difficulty, creation time,
 * material, attachments and reference answer. The int constants list the type codes that type may
 * hold. setType accepts any int without checking it against them.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.data.IQuestion;

/**
 * 试题。
 */
public class Question extends BaseData implements IQuestion{

    /**
     * The codes are neither contiguous nor declared in numeric order (50 sits between 5 and 6, and
     * 101 to 103 come last), so they cannot be handled as one continuous range.
     */
    public static final int SINGLE_CHOICE = 1;
    public static final int MULTI_CHOICE = 2;
    public static final int UNCERTAIN_CHOICE = 3;
    public static final int CLOZE = 4;
    public static final int TRUE_OR_FALSE = 5;
    public static final int OTHER = 50;
    public static final int READING_COMPREHENSION_5_IN_7 = 6;
    public static final int ESSAY = 12;
    public static final int CALCULATION = 13;
    public static final int PROOF = 11;
    public static final int READING_COMPREHENSION = 14;
    public static final int ANALYSIS = 15;
    public static final int CORRECTION = 16;
    public static final int BLANK_FILLING = 61;
    public static final int TRANSLATION = 101; // 翻译题
    public static final int WRITING_LONG = 102;      // 写作--长篇
    public static final int WRITING_SHORT = 103;     // 写作--短文

    /** 编号 */
    private int id;
    /** 题干 */
    private String content;
    /** 来源 */
    private String shortSource;
    /** 题型 */
    private int type;
    /** 难度等级 */
    private int difficulty;
    /** 出题时间 */
    private long createdTime;
    /** 材料 */
    private Material material;
    /** 附件 */
    private Accessory[] accessories = new Accessory[0];
    /** 参考答案 */
    protected Answer correctAnswer;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShortSource() {
        return shortSource;
    }

    public void setShortSource(String shortSource) {
        this.shortSource = shortSource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Here difficulty is an int level, while Sheet stores its difficulty as a double.
     */
    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    /**
     * correctAnswer is protected, so subclasses can assign it directly without calling
     * setCorrectAnswer.
     */
    public Answer getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(Answer correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    /**
     * A new Question returns an empty array here, not null, because the field starts as an empty
     * Accessory array. setAccessories can still replace it with null.
     */
    public Accessory[] getAccessories() {
        return accessories;
    }

    public void setAccessories(Accessory[] accessories) {
        this.accessories = accessories;
    }
}
