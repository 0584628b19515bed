/*
 * Tracks a user's progress through one exercise. A Sheet supplies the ordered question ids, and
 * userAnswers maps each question's position in that sheet to its UserAnswer. putUserAnswers fills
 * the map by turning question ids into positions, so the sheet must be set first. The completion
 * checks and getTotalTime then read the map while holding the map's own lock. clone copies the
 * sheet and the map but shares the UserAnswer objects with the original.
 */
package com.vallenix.android.uni.data.question;

import com.vallenix.android.common.data.IExercise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.QuestionTypeUtils;

public class Exercise extends BaseExercise implements IExercise, Cloneable{

    private int quizId;

    private Sheet sheet;
    /**
     * Keys are 0-based question positions in the sheet, not question ids, and the completion
     * checks and putUserAnswers rely on that.
     */
    private HashMap<Integer, UserAnswer> userAnswers = new HashMap<Integer, UserAnswer>();
    private long currentTime;
    private int version;

    private int correctCount;
    private int finishCount;

    public Exercise() {
        super();
    }

    @Override
    public boolean isAllQuestionsDone(int sheetType, int[] questionTypes){
        // A null map or a null type array counts as not all done.
        if (userAnswers == null || questionTypes == null) {
            return false;
        }
        synchronized (userAnswers) {
            // Position i in questionTypes is matched with map key i, and unsupported types are
            // skipped. For example, with three types where only those at 0 and 2 are supported,
            // keys 0 and 2 need done answers and key 1 is ignored. An empty type array returns
            // true.
            for (int i = 0; i < questionTypes.length; i++) {
                if (QuestionTypeUtils.isSupportedType(questionTypes[i])) {
                    UserAnswer userAnswer = userAnswers.get(i);
                    if (userAnswer == null || !userAnswer.isDone()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isAnyQuestionDone() {
        if (userAnswers == null) {
            return false;
        }
        synchronized (userAnswers) {
        	// One done answer is enough, and an empty map returns false.
        	for (UserAnswer userAnswer :userAnswers.values()) {
                if (userAnswer.isDone()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void increaseVersion() {
        version++;
    }

    public Map<Integer, UserAnswer> getUserAnswers() {
        synchronized (userAnswers) {
            return userAnswers;
        }
    }

    public void setUserAnswers(HashMap<Integer, UserAnswer> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public Sheet getSheet() {
        return sheet;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    public int getCorrectCount() {
        // The count can only be read once isSubmitted, inherited from BaseExercise, reports true;
        // otherwise a RuntimeException is thrown.
        if (!isSubmitted()) {
            throw new RuntimeException(
                    "It is not a FinishedExerciseVO");
        }
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public int getQuizId() {
        return quizId;
    }

    public int getTotalTime() {
        int time = 0;
        // Adds up each answer's time, in whatever unit UserAnswer stores it; with no answers the
        // total is 0.
        if (userAnswers != null) {
            synchronized (userAnswers) {
                for (UserAnswer answerAnswer : userAnswers.values()) {
                    time += answerAnswer.getTime();
                }
            }
        }
        return time;
    }

    // Stores each answer under the index of its question in the sheet; answers to questions not in the sheet are skipped.
    public void putUserAnswers(List<UserAnswer> userAnswers) {
        // With sheet ids {7, 3, 9}, an answer for id 9 goes under key 2 and one for id 5 is
        // dropped. An id repeated in the sheet maps to its last position. Entries already stored
        // under other keys are kept, and a null sheet throws NullPointerException.
        HashMap<Integer, Integer> questionIdIndexMap = new HashMap<Integer, Integer>();
        int[] questionIds = sheet.getQuestionIds();
        for (int i = 0; i < questionIds.length; i++) {
            questionIdIndexMap.put(questionIds[i], i);
        }
        for (UserAnswer userAnswer : userAnswers) {
            Integer id = userAnswer.getQuestionId();
            if (questionIdIndexMap.containsKey(id)) {
                this.userAnswers.put(questionIdIndexMap.get(id), userAnswer);
            }
        }
    }

    @Override
    public Exercise clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so without the next steps the sheet and the map
        // would be shared; getSheet() must not be null here.
        Exercise exercise = (Exercise) super.clone();
        exercise.setSheet(exercise.getSheet().clone());
        HashMap<Integer, UserAnswer> userAnswers = (HashMap<Integer, UserAnswer>) exercise.getUserAnswers();
        if (userAnswers != null) {
            HashMap<Integer, UserAnswer> answersClone = new HashMap<Integer, UserAnswer>();
            for (Map.Entry<Integer, UserAnswer> entry : userAnswers.entrySet()) {
                // Only the map is new: each UserAnswer is the same object as in the original, so a
                // change to one answer shows in both exercises.
                answersClone.put(entry.getKey(), entry.getValue());
            }
            exercise.setUserAnswers(answersClone);
        }
        return exercise;
    }
}
