/*
 * Answer for single- and multiple-choice questions that stores the chosen options as one string.
 * Grading uses the inherited equals-based isCorrect and isWrong, so two answers match only when
 * their strings are identical. The int[] constructor builds the string through
 * AnswerFormatter.joinSortedIds.
 */
package com.vallenix.android.uni.data.question;

import unnamed.AnswerFormatter;
import unnamed.StringUtils2;

/**
 * <pre>
 * 多选题，单选题都可以。
 * </pre>
 *
 */
public class ChoiceAnswer extends Answer {
	/** 选项排列成一串 */
    private String choice;

    public ChoiceAnswer() {
        type = CHOICE_TYPE;
    }

    public ChoiceAnswer(String choice) {
        this();
        this.choice = choice;
    }

	/**
     * Create a choice answer from the user's choice indices
     */
    public ChoiceAnswer(int[] choiceIndices) {
        this();
        this.choice = AnswerFormatter.joinSortedIds(choiceIndices);
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    @Override
    public String toString() {
        return "choice : " + choice;
    }

    @Override
    public boolean isDone() {
        // A null or empty choice means the user has not answered.
        return !StringUtils2.isEmpty(choice);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChoiceAnswer)) {
            return false;
        }

        ChoiceAnswer that = (ChoiceAnswer) obj;
        // Null-safe comparison, so two answers that both have a null choice are equal.
        return choice != null ? choice.equals(that.choice) : that.choice == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null choice hashes to 0.
        return choice != null ? choice.hashCode() : 0;
    }
}
