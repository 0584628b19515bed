/*
 * Adds an answer panel below each question page of the solution pager, using a separate list of
 * answer strings indexed by page position. The base adapter calls createExtraView while it builds
 * each page, and it hides the extra area when it gets null.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.essay.feature.exercise.ui.EssayAnswerPanel;

import java.util.ArrayList;
import java.util.List;

public class AnswerPagerAdapter extends SolutionPagerAdapter {

    private List<String> answers;

    public AnswerPagerAdapter(Context context) {
        super(context);
        answers = new ArrayList<>();
    }

    public void setAnswers(List<String> answers) {
        this.answers.clear();
        this.answers.addAll(answers);
    }

    @Override
    protected View createExtraView(int position) {
        EssayAnswerPanel answerPanel = null;

        // Positions past the end of the answer list give null, and so do empty or null answers, so
        // those pages show no panel.
        if (answers.size() > position) {
            String answerText = answers.get(position);

            if (!StringUtils.isEmpty(answerText)) {
                answerPanel = new EssayAnswerPanel(context);
                answerPanel.setAnswerText(answerText);
            }
        }

        return answerPanel;
    }
}
