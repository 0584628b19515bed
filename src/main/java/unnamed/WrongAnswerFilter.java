/*
 * Narrows an exercise's question list to the questions the user answered wrongly, using the
 * answers in the exercise report.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.report.AnswerReport;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

public class WrongAnswerFilter extends ExerciseQuestionList {
    private ExerciseReport exerciseReport;

    public WrongAnswerFilter(Exercise exercise, ExerciseReport report) {
        super(exercise);
        this.exerciseReport = report;
    }

    @Override
    protected boolean isQuestionValid(int questionIndex, int solutionIndex) {
        // 从用户答案数组中取出这道题的用户答案
        AnswerReport answer =
                ArrayUtil.isEmpty(exerciseReport.getAnswers()) ? null : exerciseReport.getAnswers()[solutionIndex];
        // A question passes only if the base check passes and it has a non-null answer marked
        // wrong; solutionIndex must lie within the answers array.
        return super.isQuestionValid(questionIndex, solutionIndex) && answer != null
            // 判断是否错误
            && answer.isWrong();
    }
}
