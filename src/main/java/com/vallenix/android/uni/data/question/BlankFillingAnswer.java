/*
 * Fill-in-the-blank answer that stores one string per blank; during grading the user's blank text
 * is split on "/" into alternatives. isCorrect and isWrong, called on the standard answer, first
 * require the user to have filled every blank and the standard answer to pass isAnswered, then
 * compare the two blank by blank. equals instead does an exact array comparison and is not the
 * grading rule.
 */
package com.vallenix.android.uni.data.question;

import java.util.Arrays;

import unnamed.ArrayCopier;
import unnamed.ArrayUtil;
import unnamed.CollectionUtil;
import unnamed.AppLogger;
import unnamed.QuestionTypeUtils;
import unnamed.StringUtils2;

/**
 * <pre>
 * 填空题。可以有多个空，每个空又可以有多个答案，
 * 同一个空的多个答案用"/"分隔。
 * </pre>
 * 
 */
public class BlankFillingAnswer extends Answer {

    // ======================================
    // 定义
    // ======================================
    private String[] blanks; // 答案中所有空的数组，也只有一个空的时候数组的长度也设置为1

    // ======================================
    // 构造函数
    // ======================================
    public BlankFillingAnswer() {
        type = BLANK_FILLING_TYPE;
    }

    public BlankFillingAnswer(String[] blanks) {
        this();
        setBlanks(blanks);
    }

    // ======================================
    // 各个抽象方法需要的实现
    // ======================================
    @Override
    public boolean isDone() {
        // A null or empty array is not done; otherwise every blank must be non-blank, so ["a", ""]
        // is not done.
        if (CollectionUtil.isEmpty(blanks)) {
            return false;
        }
        //判空
        for (String s : blanks) {
            if (StringUtils2.isBlank(s)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isAnswered() {
        // Delegates to QuestionTypeUtils.hasValidItem instead of the every-blank test in isDone.
        return QuestionTypeUtils.hasValidItem(blanks);
    }
    
    public int getBlankCount() {
        // Throws NullPointerException while blanks is unset.
        return blanks.length;
    }

    public String[] getBlanks() {
        return blanks;
    }

    public void setBlanks(String[] blanks) {
        this.blanks = blanks;
    }

    // 便利方法,比直接操作blanks清楚
    public void setBlank(String blank) {
        // Creates a one-slot array only when none exists; an existing array keeps its length and
        // only slot 0 changes.
        if (this.blanks == null) {
            this.blanks = new String[1];
        }
        this.blanks[0] = blank;
    }

    @Override
    public boolean isCorrect(Answer userAnswer) {
        // A user answer of another type, including null, is logged and then graded as correct.
        if(!(userAnswer instanceof BlankFillingAnswer)) {
            AppLogger.error(this, new Exception("correct answer type error!"));
            return true;
        } else {
            BlankFillingAnswer blankFillingUserAnswer = (BlankFillingAnswer) userAnswer;
            return isAnswered(blankFillingUserAnswer) && isAnswerCorrect(blankFillingUserAnswer);
        }
    }
    
    private boolean isAnswered(BlankFillingAnswer userAnswer) {
        // Requires the user's answer to be done (every blank filled) and this standard answer to
        // pass isAnswered.
        return userAnswer != null && userAnswer.isDone() && isAnswered();
    }
    
    private boolean isAnswerCorrect(BlankFillingAnswer userAnswer) {
        // The blank counts must match; then each standard blank must appear among the
        // "/"-separated parts of the user's blank at the same index. Example: standard ["cat"]
        // with user ["dog/cat"] is correct, while standard ["cat/kitten"] with user ["kitten"] is
        // not, because only the user's text is split.
        if (blanks.length == userAnswer.blanks.length) {
            for (int i = 0; i < blanks.length; i++) {
                if (!ArrayUtil.contains(userAnswer.blanks[i].split(SPLIT_CHAR), blanks[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isWrong(Answer userAnswer) {
        // This cast has no type check, so an answer of another type throws ClassCastException. An
        // unfinished answer is neither correct nor wrong here.
        BlankFillingAnswer blankFillingUserAnswer = (BlankFillingAnswer)userAnswer;
        return isAnswered(blankFillingUserAnswer) && !isAnswerCorrect(blankFillingUserAnswer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlankFillingAnswer)) {
            return false;
        }

        BlankFillingAnswer that = (BlankFillingAnswer) o;
        // Exact, order-sensitive comparison with no splitting on "/".
        return Arrays.equals(blanks, that.blanks);
    }

    @Override
    public int hashCode() {
        return blanks != null ? Arrays.hashCode(blanks) : 0;
    }

    @Override
    public Answer clone() throws CloneNotSupportedException {
        BlankFillingAnswer clonedAnswer = (BlankFillingAnswer) super.clone();
        // After super.clone the clone shares this answer's blanks array; the clone's field is then
        // replaced with the result of ArrayCopier.copy.
        clonedAnswer.setBlanks(ArrayCopier.copy(clonedAnswer.getBlanks()));
        
        return clonedAnswer;
    }

    // ======================================
    // 常量
    // ======================================
    private static final String SPLIT_CHAR = "/";
}
