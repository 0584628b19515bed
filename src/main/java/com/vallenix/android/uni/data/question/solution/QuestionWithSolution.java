/*
 * Combines a question with its solution data, the user's answer and optional extras for showing a
 * question's solution; the extras are knowledge-point entries, a video episode and a writing
 * analysis. The four-argument constructor copies the question's own fields, then the SolutionPure
 * fields, then turns the prefetched keypoint list into an array. The user answer, exercise id and
 * writing analysis are set afterwards through setters. isCorrect and isWrong compare the stored
 * user answer with the correct answer inherited from Question.
 */
package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.IExerciseData;
import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.logic.SolutionKeypointPrefetcher;

import unnamed.QuestionTypeUtils;

/**
 * 包含答案解析和个人答案的Question子类，一般用于展现问题的解析部分。
 */
public class QuestionWithSolution extends Question implements IExerciseData {

    private String solution;
    private String source;
    /**
     * Built from the prefetched keypoint list in the constructor, and stays null when that list is
     * null.
     */
    private IdName[] keypoints;
    private IdName[] tags;
    private IdName[] flags;
    /**
     * Neither constructor sets this, so it is null until setUserAnswer is called, and until then
     * isCorrect and isWrong both return false.
     */
    private UserAnswer userAnswer;
    private Accessory[] solutionAccessories;

    // transient: not serialized or deserialized
    private transient int exerciseId;
    private WritingAnalysis writingAnalysis;

    private Episode video;

    public QuestionWithSolution() {

    }

    /**
     * Same as the four-argument form, but with no video, so video stays null.
     */
    public QuestionWithSolution(Question q, SolutionPure pure, SolutionKeypointPrefetcher.SolutionKeypoints keypoints) {
        this(q, pure, keypoints, null);
    }

    public QuestionWithSolution(Question q, SolutionPure pure, SolutionKeypointPrefetcher.SolutionKeypoints keypoints,
            Episode video) {
        // Copies the base question fields through the inherited setters rather than keeping q
        // itself.
        setId(q.getId());
        setContent(q.getContent());
        setShortSource(q.getShortSource());
        setMaterial(q.getMaterial());
        setType(q.getType());
        setDifficulty(q.getDifficulty());
        setCreatedTime(q.getCreatedTime());
        setCorrectAnswer(q.getCorrectAnswer());
        setAccessories(q.getAccessories());

        // Solution text, source, tags, flags and solution accessories come from pure, while
        // keypoints come from the separate prefetched object.
        setSolution(pure.getSolution());
        setSource(pure.getSource());
        setTags(pure.getTags());
        setFlags(pure.getFlags());
        setSolutionAccessories(pure.getSolutionAccessories());

        // Reset to null first so that a null keypoint list leaves the field null. The keypoints
        // argument itself must be non-null, because getIdNameList is called on it. toArray(new
        // IdName[0]) sizes a new array to the list, so three entries give an IdName[3].
        this.keypoints = null;
        if (keypoints.getIdNameList() != null) {
            this.keypoints = keypoints.getIdNameList().toArray(new IdName[0]);
        }
        this.video = video;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public UserAnswer getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(UserAnswer userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * True only when a correct answer exists, QuestionTypeUtils.isAnswered accepts the user
     * answer, and the answer's isCorrect accepts the correct answer. The isAnswered check runs
     * before getAnswer is called on userAnswer.
     */
    public boolean isCorrect() {
        return correctAnswer != null
                && QuestionTypeUtils.isAnswered(userAnswer)
                && userAnswer.getAnswer().isCorrect(correctAnswer);
    }

    /**
     * Uses the same guards as isCorrect but asks the answer's isWrong instead. Both methods return
     * false for an unanswered question, so "not correct" does not imply "wrong".
     */
    public boolean isWrong() {
        return correctAnswer != null
                && QuestionTypeUtils.isAnswered(userAnswer)
                && userAnswer.getAnswer().isWrong(correctAnswer);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public IdName[] getKeypoints() {
        return keypoints;
    }

    public void setKeypoints(IdName[] keypoints) {
        this.keypoints = keypoints;
    }

    public IdName[] getTags() {
        return tags;
    }

    public void setTags(IdName[] tags) {
        this.tags = tags;
    }

    public IdName[] getFlags() {
        return flags;
    }

    public void setFlags(IdName[] flags) {
        this.flags = flags;
    }

    public Accessory[] getSolutionAccessories() {
        return solutionAccessories;
    }

    public void setSolutionAccessories(Accessory[] solutionAccessories) {
        this.solutionAccessories = solutionAccessories;
    }

    /**
     * The field is transient, so a serializer that honours transient, as Gson does by default,
     * leaves it at 0 until setExerciseId is called.
     */
    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public Episode getVideo() {
        return video;
    }

    public void setVideo(Episode video) {
        this.video = video;
    }

    public WritingAnalysis getWritingAnalysis() {
        return writingAnalysis;
    }

    public void setWritingAnalysis(WritingAnalysis writingAnalysis) {
        this.writingAnalysis = writingAnalysis;
    }
}
