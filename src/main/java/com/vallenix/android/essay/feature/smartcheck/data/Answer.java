/*
 * Abstract base for one answer to a question, tagged with an int type code that each subclass sets
 * in its constructor. Subclasses must say whether the answer is done. By default isAnswered is the
 * same as isDone, and correctness is plain equals against the other answer. The STATUS constants
 * are result codes kept alongside the type codes.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.common.data.BaseData;

public abstract class Answer extends BaseData implements Cloneable {
    /** 未知类型。 */
    public static final int UNKNOWN_TYPE = 0;
    /** 选择题答题。 */
    public static final int CHOICE_TYPE = 201;
    /** 填空题答题。 */
    public static final int BLANK_FILLING_TYPE = 202;
    public static final int RICH_TEXT_TYPE = 203;

    /**
     * Result codes: wrong, partial and correct are -1, 0 and 1, while "no answer" and "cannot
     * answer" use 10 and 11, outside that range.
     */
    public static final int STATUS_WRONG = -1;
    public static final int STATUS_PARTIAL = 0;
    public static final int STATUS_CORRECT = 1;
    public static final int STATUS_NO_ANSWER = 10;
    public static final int STATUS_CANNOT_ANSWER = 11;

    protected int type;

    /**
     * Placeholder for an unrecognised type. It never counts as done, so the inherited isAnswered
     * is false as well.
     */
    public static final class UnknownTypeAnswer extends Answer {
        public UnknownTypeAnswer() {
            type = UNKNOWN_TYPE;
        }

        @Override
        public boolean isDone() {
            return false;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAnswered() {
        return isDone();
    }

    /**
     * The default test uses equals, and isWrong is its exact negation, so in the base class every
     * comparison is either correct or wrong and never neither.
     */
    public boolean isCorrect(Answer other) {
        return equals(other);
    }

    public boolean isWrong(Answer other) {
        return !equals(other);
    }

    /**
     * 是否已经答题。
     *
     * @return true if 答题完成。
     */
    public abstract boolean isDone();

    @Override
    public Answer clone() throws CloneNotSupportedException {
        return (Answer) super.clone();
    }
}
