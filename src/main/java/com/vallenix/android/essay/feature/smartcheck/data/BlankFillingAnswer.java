/*
 * A fill-in-the-blank answer that holds one string per blank. "Done" means every blank has text,
 * while "answered" means at least one does. To check correctness, this answer is compared with a
 * reference answer: each reference blank may list several accepted values separated by "/", and
 * the blank at the same index here must equal one of them.
 */
package com.vallenix.android.essay.feature.smartcheck.data;

import java.util.Arrays;

import unnamed.ArrayUtil;
import unnamed.BlankStringUtils;
import unnamed.CollectionUtil;
import unnamed.AppLogger;
import unnamed.StringArrayUtils;
import unnamed.StringUtils2;

public class BlankFillingAnswer extends Answer {

    /**
     * Separator between accepted values within one reference blank. It is passed to String.split
     * as a regex, and "/" has no special meaning there.
     */
    private static final String SPLIT_CHAR = "/";

    private String[] blanks;

    public BlankFillingAnswer() {
        type = Answer.BLANK_FILLING_TYPE;
    }

    public BlankFillingAnswer(String[] blanks) {
        this();
        setBlanks(blanks);
    }

    @Override
    public boolean isDone() {
        // A null or empty array counts as not done.
        if (CollectionUtil.isEmpty(blanks)) {
            return false;
        }

        // 所有空白都非空则完成。
        for (String blank : blanks) {
            if (StringUtils2.isBlank(blank)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isAnswered() {
        // 所有空白都是空则未答。
        return BlankStringUtils.containsNonBlank(blanks);
    }

    public int getBlankCount() {
        // Throws NullPointerException if no blanks have been set.
        return blanks.length;
    }

    public String[] getBlanks() {
        return blanks;
    }

    public void setBlanks(String[] blanks) {
        this.blanks = blanks;
    }

    public void setBlank(String blank) {
        // A first call on an empty answer creates a one-slot array. With an existing array, only
        // index 0 is replaced and any other blanks are kept.
        if (this.blanks == null) {
            this.blanks = new String[1];
        }
        blanks[0] = blank;
    }

    @Override
    public boolean isCorrect(Answer other) {
        // Any other type, null included, is logged as an error and the method returns true.
        if (!(other instanceof BlankFillingAnswer)) {
            AppLogger.error(this, new Exception("correct answer type error!"));
            return true;
        }

        BlankFillingAnswer otherAnswer = (BlankFillingAnswer) other;
        // The reference must be done and this answer must have at least one non-blank entry; only
        // then are the blanks compared.
        return isAnswered(otherAnswer) && isAnswerCorrect(otherAnswer);
    }

    private boolean isAnswered(BlankFillingAnswer other) {
        return other != null && other.isDone() && isAnswered();
    }

    private boolean isAnswerCorrect(BlankFillingAnswer other) {
        // Example: reference {"red/crimson","5"} against this {"crimson","5"}. The first reference
        // blank splits into ["red","crimson"], which contains "crimson", and the second splits
        // into ["5"], which matches, so the result is true. A difference in blank count returns
        // false before any split.
        if (blanks.length != other.blanks.length) {
            return false;
        }

        for (int i = 0; i < blanks.length; i++) {
            if (!ArrayUtil.contains(other.blanks[i].split(SPLIT_CHAR), this.blanks[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isWrong(Answer other) {
        // Unchecked cast: a different Answer subtype throws ClassCastException here, unlike in
        // isCorrect. A null argument casts fine and then fails the isAnswered check, giving false.
        BlankFillingAnswer otherAnswer = (BlankFillingAnswer) other;
        return isAnswered(otherAnswer) && !isAnswerCorrect(otherAnswer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BlankFillingAnswer)) return false;

        BlankFillingAnswer answer = (BlankFillingAnswer) o;

        // Only the blank contents are compared; the type field takes no part, and hashCode uses
        // the same array.
        if (!Arrays.equals(blanks, answer.blanks)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return blanks != null ? Arrays.hashCode(blanks) : 0;
    }

    @Override
    public Answer clone() throws CloneNotSupportedException {
        // super.clone shares the blanks array reference, so the field is reassigned through
        // StringArrayUtils.copyStrings after cloning.
        BlankFillingAnswer answer = (BlankFillingAnswer) super.clone();
        answer.setBlanks(StringArrayUtils.copyStrings(answer.getBlanks()));
        return answer;
    }

}
