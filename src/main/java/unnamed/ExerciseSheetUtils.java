/*
 * Checks an exercise's sheet type, where 1 is tested as single choice and 4 as completion, and
 * checks a category id against 1, 2 and 51; a null exercise or sheet answers false.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.Sheet;

public class ExerciseSheetUtils {
    public static boolean isSingleChoiceSheet(Exercise exercise) {
        Sheet sheet = getSheet(exercise);
        return sheet != null && sheet.getType() == 1;
    }

    public static boolean isCompletionSheet(Exercise exercise) {
        Sheet sheet = getSheet(exercise);
        return sheet != null && sheet.getType() == 4;
    }

    private static Sheet getSheet(Exercise exercise) {
        return exercise == null ? null : exercise.getSheet();
    }

    public static boolean isChoiceCategory(int categoryId) {
        return categoryId == 1 || categoryId == 2 || categoryId == 51;
    }
}
