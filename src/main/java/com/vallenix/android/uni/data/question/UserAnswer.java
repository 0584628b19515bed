/*
 * Holds a user's answer to one question, with the question id, its position in the exercise, the
 * time spent and a flag bitmap. The constructor that takes a question type picks the Answer
 * subclass, and isDone relies on that answer.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

import unnamed.AnswerFormatter;

public class UserAnswer extends BaseData {
	/**
	 * 0x02 is bit 1 when counting from 0.
	 */
	static final private int FLAG_OVERTIME = 0x02;

	// id of question.
	private int questionId;
	// index of question in the exercise.
	private int questionIndex;
	// answer of the question
	private Answer answer;
    // the time used to answer.
    private int time;
	// function bitmap.
	// bit 1 : overtime.
	private int flag;

	public UserAnswer() {
	}

    public UserAnswer(int questionType, int questionId, int questionIndex) {
        this.questionId = questionId;
        this.questionIndex = questionIndex;
        // The checks run in this order and the first match wins. A type that matches none gets an
        // UnknownTypeAnswer, so answer is never null after this constructor.
        if (AnswerFormatter.isStatus201(questionType)) {
            this.answer = new ChoiceAnswer();
        } else if (AnswerFormatter.isStatus203(questionType)) {
            this.answer = new RichTextAnswer();
        } else if (AnswerFormatter.isStatus202(questionType)) {
            this.answer = new BlankFillingAnswer();
        } else if (AnswerFormatter.isStatus204(questionType)) {
            this.answer = new WritingAnswer();
        } else {
            this.answer = new Answer.UnknownTypeAnswer();
        }
    }

	/**
	 * Copies only questionId and the Answer reference, which stays shared with ua; questionIndex,
	 * time and flag start at 0.
	 */
	public UserAnswer(UserAnswer ua) {
		this.questionId = ua.getQuestionId();
		this.answer = ua.getAnswer();
	}

	public boolean isDone() {
		return answer != null && answer.isDone();
	}

	public void setOverTime(boolean v) {
		// Other bits are left alone: a flag of 0x05 becomes 0x07 when set and returns to 0x05 when
		// cleared.
		if (v) {
			flag |= FLAG_OVERTIME;
		} else {
			flag &= (~FLAG_OVERTIME);
		}
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

    @Override
    protected UserAnswer clone() throws CloneNotSupportedException {
        UserAnswer userAnswer = (UserAnswer) super.clone();
        // Unlike the copy constructor, this gives the clone its own Answer; a null answer throws
        // NullPointerException.
        userAnswer.setAnswer(userAnswer.answer.clone());
        return userAnswer;
    }
}
