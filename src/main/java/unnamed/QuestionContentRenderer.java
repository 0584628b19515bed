package unnamed;

import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.ui.UniUbbView;

import java.util.LinkedList;
import java.util.List;

/**
 * Puts a question's content into a ubb view, led by its tags in em markup: the type name (when
 * showType is set and the type shows one) and "选做" for an optional question. For example a
 * multiple-choice optional question starts with "(多选题 选做) ".
 */
public class QuestionContentRenderer {

    public static void render(UniUbbView view, int courseId, int exerciseId, Question question,
            boolean showType, boolean optional) {
        List<String> tags = new LinkedList<String>();
        if (showType && QuestionTypeUtils.shouldShowAnalysis(question.getType())) {
            tags.add(QuestionTypeUtils.getTypeName(question.getType()));
        }
        if (optional) {
            tags.add("选做");
        }
        String content = question.getContent() == null ? "" : question.getContent();
        if (tags.size() > 0) {
            content = MaterialTagUtils.insertPrefixAfterTags(content,
                    "[em=@2131690246](" + CollectionUtil.join(tags.toArray(new String[0]), " ") + ")[/em] ");
        }
        view.setUbbSource(courseId, exerciseId, question.getId(), content);
    }
}
