/*
 * Classifies integer question-category codes and reads question data. Choice categories are 1, 2,
 * 3, 4 and 6, judgment is 5, 61 stands on its own, 101 to 103 are special, and isSupportedType is
 * the union of these groups. It also names categories, finds accessories in arrays, joins keypoint
 * names and checks whether a user answer is present or answered.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.data.question.solution.LabelContentAccessory;

public class QuestionTypeUtils {

    /**
     * 判断类型是否为 1 4 6
     */
    public static boolean isTypeOneFourSix(int type) {
        return type == 1 || type == 4 || type == 6;
    }

    public static boolean isMultipleChoice(int category){
        return category == 2;
    }

    public static boolean isUncertainChoice(int category){
        return category == 3;
    }

    public static boolean isChoiceType(int category) {
        return category == 1 || category == 2 || category == 3 || category == 4 || category == 6;
    }

    public static boolean isJudgment(int category){
        return category == 5;
    }

    public static boolean isType61(int category) {
        return category == 61;
    }

    public static boolean isSpecialType(int category) {
        return 101 == category || 102 == category || 103 == category;
    }

    public static boolean shouldShowAnalysis(int category) {
        // Analysis shows for every category when the ChapterUtilsConfig switch is on; otherwise
        // only for categories 2 and 3.
        return ChapterUtilsConfig.getInstance().isEnabled() || isMultipleChoice(category) || isUncertainChoice(category);
    }

    public static String getTypeName(int category) {
        // Categories not listed here, including the supported 61 and 101 to 103, fall back to 其他.
        if (category == 1)
            return "单选题";
        if (isMultipleChoice(category))
            return "多选题";
        if (isUncertainChoice(category))
            return "不定项";

        if (category == 4)
            return "完形填空";

        if (isJudgment(category))
            return "判断题";

        if (category == 6)
            return "阅读理解7选5";

        if (category == 11)
            return "证明题";

        if (category == 12)
            return "论述题";

        if (category == 13)
            return "计算题";

        if (category == 14)
            return "阅读理解";

        if (category == 15)
            return "分析题";

        if (category == 16)
            return "改错题";

        return "其他";
    }

    public static boolean isSupportedType(int category) {
        return QuestionTypeUtils.isChoiceType(category) ||
                QuestionTypeUtils.isJudgment(category) || QuestionTypeUtils.isType61(category) ||
                QuestionTypeUtils.isSpecialType(category);
    }

    public static LabelContentAccessory findLabelAccessory(Accessory[] accessories, String label){
        if(accessories == null){
            return null;
        }
        for(Accessory accessory : accessories){
            if(accessory instanceof LabelContentAccessory){
                LabelContentAccessory labelContent = (LabelContentAccessory) accessory;
                // Returns the first LabelContentAccessory whose label equals the given one; label
                // must be non-null, while null array elements fail instanceof and are skipped.
                if(label.equals(labelContent.getLabel())){
                    return labelContent;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Accessory> T findAccessory(Accessory[] accessories, Class<T> targetType){
        if(accessories == null){
            return null;
        }
        for(Accessory accessory : accessories){
            // Matches the exact runtime class only, so an instance of a subclass of targetType is
            // not returned; elements must be non-null.
            if(accessory.getClass() == targetType){
                return (T) accessory;
            }
        }
        return null;
    }

    public static String joinNames(IdName[] keypoints) {
        if (ArrayUtil.isEmpty(keypoints)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(keypoints[0].getName());
        for (int i = 1; i < keypoints.length; i++) {
            // Names are joined with a full-width semicolon, e.g. A and B give A；B; a null or empty
            // array gives an empty string.
            sb.append("；").append(keypoints[i].getName());
        }
        return sb.toString();
    }

    /**
     * check user answer is not null.
     */
    public static boolean hasAnswer(UserAnswer userAnswer) {
        return userAnswer != null && userAnswer.getAnswer() != null;
    }

    /**
     * check Answer.isAnswered()
     */
    public static boolean isAnswered(UserAnswer userAnswer) {
        // A null UserAnswer or a null inner answer gives false before isAnswered is reached.
        return hasAnswer(userAnswer) && userAnswer.getAnswer().isAnswered();
    }

    // 数组中有非null非""的字符串
    public static boolean hasValidItem(String[] items) {
        if (CollectionUtil.isEmpty(items)) {
            return false;
        }
        for (String str : items) {
            // Returns at the first non-empty string, so one filled entry among nulls is enough.
            if (StringUtils2.isNotEmpty(str)) {
                return true;
            }
        }
        return false;
    }
}
