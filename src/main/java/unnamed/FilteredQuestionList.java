/*
 * Narrows ExerciseQuestionList to questions whose allowedIndexes entry, taken at the question's
 * sheet position, is a supported question type.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Exercise;

public class FilteredQuestionList extends ExerciseQuestionList {
    private int[] allowedIndexes;

    public FilteredQuestionList(Exercise exercise, int[] allowedIndexes) {
        super(exercise);
        this.allowedIndexes = allowedIndexes;
    }

    public int[] getAllowedIndexes() {
        return allowedIndexes;
    }

    @Override
    protected boolean isQuestionValid(int id, int index) {
        // allowedIndexes must reach every sheet position with a positive id, since the && checks
        // it only after the id test.
        return super.isQuestionValid(id, index)
                && QuestionTypeUtils.isSupportedType(allowedIndexes[index]);
    }
}
