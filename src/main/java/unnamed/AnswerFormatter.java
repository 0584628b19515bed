/*
 * Turns question-category codes and user answers into display text and status codes. Category
 * groups come from QuestionTypeUtils, choice ids are read through the inherited id-list helpers,
 * and getAnswerStatus maps each group to one of the codes the isStatus20x checks test. The isCode
 * checks compare a correctness value against fixed codes.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.BlankFillingAnswer;
import com.vallenix.android.uni.data.question.ChoiceAnswer;

public class AnswerFormatter extends IdListUtils {

    /**
     * 答案为$、＄或默认字母时，显示为“答案”加默认字母
     */
    public static String normalizeBlankAnswer(int blankPosition, String answer) {
        // A null answer becomes empty and surrounding spaces are dropped, so " $ " still matches
        // the placeholder test below.
        answer = answer == null ? "" : answer.trim();
        String defAnswer = toLetter(blankPosition);
        // Half-width $, full-width ＄, or the letter toLetter gives for this position are all
        // treated as placeholders and replaced by 答案 plus that letter; any other text is returned
        // trimmed.
        if (answer.equals("$") || answer.equals("＄") || answer.equals(defAnswer)) {
            answer = "答案" + defAnswer;
        }
        return answer;
    }

    public static String getCorrectnessText(int correctness) {
        // Only 0 reads as correct; every other value, including negative codes, gives 错误.
        return correctness == 0 ? "正确" : "错误";
    }

    public static boolean isStatus201(int status) {
        return status == 201;
    }

    public static boolean isStatus203(int status) {
        return status == 203;
    }

    public static boolean isStatus202(int status) {
        return status == 202;
    }

    public static boolean isStatus204(int status) {
        return status == 204;
    }

    public static int getAnswerStatus(int category) {
        // Branch order decides the code: 5 gives 201, 61 gives 202, 102 gives 204, and a category
        // outside isSupportedType, such as 11, gives 203.
        if (QuestionTypeUtils.isChoiceType(category) || QuestionTypeUtils.isJudgment(category)) {
            return 201;
        } else if (QuestionTypeUtils.isType61(category)) {
            return 202;
        } else if (QuestionTypeUtils.isSpecialType(category)) {
            return 204;
        } else if (!QuestionTypeUtils.isSupportedType(category)) {
            return 203;
        } else {
            return 0;
        }
    }

    public static String formatAnswer(int category, Answer answer, String split) {
        String answerStr = "";
        if (QuestionTypeUtils.isChoiceType(category)) {
            // The cast assumes choice categories carry a ChoiceAnswer; judgment below relies on
            // the same, and category 61 on a BlankFillingAnswer.
            int[] ids = parseSortedIds(((ChoiceAnswer) answer).getChoice());
            answerStr = joinLetters(ids, split);
        } else if (QuestionTypeUtils.isJudgment(category)) {
            // 判断0代表对 1代表错
            int[] ids = sortedUnique(parseSortedIds(((ChoiceAnswer) answer).getChoice()));
            // Ids are deduplicated first, so exactly one distinct id is needed: 0 shows √, any
            // other single id shows ×, and no id or two different ids leave the text empty.
            if (!ArrayUtil.isEmpty(ids) && ids.length==1) {
                if (ids[0]==0) {
                    answerStr = "√";
                } else {
                    answerStr = "×";
                }
            }
        } else if (QuestionTypeUtils.isType61(category)) {
            String[] blanks = ((BlankFillingAnswer) answer).getBlanks();
            if (blanks != null) {
                // Blanks are joined with split; null blanks, like any category not matched above,
                // give an empty string.
                answerStr = CollectionUtil.join(blanks, split);
            }
        }
        return answerStr;
    }

    public static boolean isCode10(int correctness) {
        return correctness == 10;
    }

    public static boolean isCode11(int correctness) {
        return correctness == 11;
    }

    public static boolean isCode1(int correctness) {
        return correctness == 1;
    }

    public static boolean isCodeMinusOne(int correctness) {
        return correctness == -1;
    }

    public static boolean isCodeZero(int correctness) {
        return correctness == 0;
    }

    public static boolean isCode5(int correctness) {
        return correctness == 5;
    }
}
