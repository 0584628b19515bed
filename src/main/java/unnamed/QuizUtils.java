/*
 * Converts between Range arrays and id sets, builds text from string resources out of a quiz date
 * and a course syllabus, and validates exercise QR data.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.uni.data.profile.Range;
import com.vallenix.android.uni.scan.ExerciseQR;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuizUtils {
    public static Set<Integer> toIdSet(Range[] type) {
        Set<Integer> ids = new HashSet<>();
        // Duplicate ids collapse and order is lost; a null array throws.
        for (Range range : type) {
            ids.add(range.getId());
        }
        return ids;
    }

    public static Range[] toRangeArray(Set<Integer> ids) {
        List<Range> items = new ArrayList<>();
        for (int id : ids) {
            // Each Range carries only its id, and array order follows the set's iteration order.
            Range range = new Range();
            range.setId(id);
            items.add(range);
        }
        return items.toArray(new Range[items.size()]);
    }

    public static String buildQuizDateLabel(Context context, Quiz quiz, CourseWithConfig course) {
        // A missing quiz, course or properties yields an empty string, but a missing date or
        // syllabus yields null, so callers see both.
        if (quiz == null || course == null || course.getProperties() == null) {
            return "";
        } else {
            String syllabus = course.getProperties().getProperty("syllabus");
            return quiz.getDate() != null && syllabus != null ?
                    context.getString(2131429079,
                            quiz.getDate(),
                            syllabus) : null;
        }
    }

    public static String  buildQuizTitle(Context context, Quiz quiz, CourseWithConfig course){
        if(quiz == null || course == null || course.getProperties() == null){
            return "";
        }else{
            String syllabus = course.getProperties().getProperty("syllabus");
            // Same checks as buildQuizDateLabel; only the string resource differs, with date then
            // syllabus as its format arguments.
            return  quiz.getDate() != null && syllabus != null ?
                    context.getString(2131429033,
                            quiz.getDate(),
                            syllabus) : null;
        }
    }

    public static boolean isValidExerciseQr(ExerciseQR exerciseQr) {
        // All four ids must be positive, so zero or a negative in any field fails; exerciseQr
        // itself must be non-null.
        return exerciseQr.courseId > 0 && exerciseQr.version > 0 && exerciseQr.userId > 0 && exerciseQr.exerciseId > 0;
    }
}
