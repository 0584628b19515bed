/*
 * Derives from an exercise's sheet the valid question ids, each one's sheet position, the chapters
 * cut down to their valid questions, and each question's optional flag. buildQuestions fills four
 * parallel arrays indexed by position in the filtered list. getQuestionIds triggers it lazily,
 * while getQuestionIndex, isOptional, getUserAnswer and getChapters read the arrays directly.
 * Subclasses narrow the list by overriding isQuestionValid.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Chapter;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;

import java.util.ArrayList;
import java.util.List;

public class ExerciseQuestionList {
    private Exercise exercise;
    private int[] questionIds;
    private int[] questionIndexes;
    private Chapter[] chapters;
    private boolean[] optionalFlags;

    public ExerciseQuestionList(Exercise exercise) {
        this.exercise = exercise;
    }

    // keeps only the valid questions and shrinks the chapters accordingly
    public void buildQuestions() {
        List<Integer> ids = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        List<Chapter> chs = new ArrayList<>();
        List<Boolean> optionals = new ArrayList<>();
        int[] questionIds = this.exercise.getSheet().getQuestionIds();
        Chapter[] chapters = this.exercise.getSheet().getChapters();
        int questionIndex = 0;

        for (Chapter ch : chapters) {
            // Chapters cover consecutive sheet positions. Example: chapter counts 3 and 2 with ids
            // [5,0,7,9,0] give ids [5,7,9], indexes [0,2,3] and chapters with counts 2 and 1.
            int end = questionIndex + ch.getQuestionCount();
            int availableQuestionCount = 0;

            for(; questionIndex < end; ++questionIndex) {
                // Positions beyond the id array are skipped but still used up, so later chapters
                // stay aligned with their sheet positions.
                if(questionIndex >= 0 && questionIndex < questionIds.length) {
                    int id = questionIds[questionIndex];
                    if(this.isQuestionValid(id, questionIndex)) {
                        ids.add(Integer.valueOf(id));
                        indexes.add(Integer.valueOf(questionIndex));
                        ++availableQuestionCount;
                        boolean optional = false;
                        if(!ArrayUtil.isEmpty(ch.getOptionals())) {
                            // Optionals hold sheet positions, so they are compared with
                            // questionIndex rather than with the filtered position.
                            for (int j : ch.getOptionals()) {
                                if(j == questionIndex) {
                                    optional = true;
                                    break;
                                }
                            }
                        }

                        optionals.add(Boolean.valueOf(optional));
                    }
                }
            }

            // A chapter with no valid question is dropped. setQuestionCount acts on the new
            // Chapter, not on the sheet's own chapter.
            if(availableQuestionCount > 0) {
                Chapter newCh = new Chapter(ch);
                newCh.setQuestionCount(availableQuestionCount);
                chs.add(newCh);
            }
            questionIndex = end;
        }

        this.questionIds = CollectionUtil.toIntArray(ids);
        this.questionIndexes = CollectionUtil.toIntArray(indexes);
        this.chapters = chs.toArray(new Chapter[chs.size()]);
        this.optionalFlags = CollectionUtil.toBooleanArray(optionals);
    }

    public Exercise getExercise() {
        return this.exercise;
    }

    /**
     * Builds on first use. getQuestionIndex, isOptional and getChapters read arrays that only
     * buildQuestions fills, so build first.
     */
    public int[] getQuestionIds() {
        if(this.questionIds == null) {
            this.buildQuestions();
        }

        return this.questionIds;
    }

    public int getQuestionIndex(int questionIndex) {
        return this.questionIndexes[questionIndex];
    }

    public int getQuestionCount() {
        // Counts the whole sheet, so it can exceed the length of getQuestionIds.
        return this.exercise.getSheet().getQuestionCount();
    }

    public UserAnswer getUserAnswer(int questionIndex) {
        // Takes a filtered position and looks the answer up by the matching sheet position.
        return this.exercise.getUserAnswers().get(this.getQuestionIndex(questionIndex));
    }

    public Chapter[] getChapters() {
        return this.chapters;
    }

    public boolean isOptional(int questionIndex) {
        return this.optionalFlags[questionIndex];
    }

    protected boolean isQuestionValid(int questionId, int questionIndex) {
        return questionId > 0;
    }
}
