/*
 * Holds what is saved locally for one question of one exercise: excluded answer options, scratch
 * drawing paths with a next-stroke index, and the scroll offsets of the scratch area. It is a
 * plain holder, and no field is derived from another.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.BaseData;

/**
 * Local saved exercise information.
 */
public class ExerciseLocalData extends BaseData {
	private int exerciseId;
	private int questionId;
	private int[] excludedAnswer;
	// 可能为null
	private ScratchPath[] paths;
	/**
	 * Stored on its own; nothing here checks it against the length of paths.
	 */
	private int nextStroke;
	private int scratchScrollX;
	private int scratchScrollY;

	public ExerciseLocalData(){
	}

	/**
	 * Only the two ids are set. excludedAnswer and paths start as null, and the stroke index and
	 * scroll offsets start at 0.
	 */
	public ExerciseLocalData(int exerciseId, int questionId) {
		this.exerciseId = exerciseId;
		this.questionId = questionId;
	}

	public int getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(int exerciseId) {
		this.exerciseId = exerciseId;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int[] getExcludedAnswer() {
		return excludedAnswer;
	}

	public void setExcludedAnswer(int[] excludedAnswer) {
		this.excludedAnswer = excludedAnswer;
	}

	public ScratchPath[] getPaths() {
        return paths;
    }

    public void setPaths(ScratchPath[] paths) {
        this.paths = paths;
    }

    public int getNextStroke() {
        return nextStroke;
    }

    public void setNextStroke(int nextStroke) {
        this.nextStroke = nextStroke;
    }

    public int getScratchScrollY() {
        return scratchScrollY;
    }

    public void setScratchScrollY(int scratchScrollY) {
        this.scratchScrollY = scratchScrollY;
    }

    public int getScratchScrollX() {
        return scratchScrollX;
    }

    public void setScratchScrollX(int scratchScrollX) {
        this.scratchScrollX = scratchScrollX;
    }
}
