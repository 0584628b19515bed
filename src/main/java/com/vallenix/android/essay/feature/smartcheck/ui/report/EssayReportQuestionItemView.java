/*
 * Renders one question row of an essay report: a title with the question number and type, and a
 * line with full marks, earned score and time. bindDiagnose and bindAnalysis build identical text
 * from two different data types. isExam chooses which duration each of them shows. init inflates
 * the layout, sets the background and caches the two TextViews that both bind methods write.
 */
package com.vallenix.android.essay.feature.smartcheck.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;

import unnamed.DateTimeUtils;
import unnamed.IntParser;
import unnamed.R;
import unnamed.ScoreFormatter;

public class EssayReportQuestionItemView extends FbLinearLayout {

    private TextView titleView;
    private TextView descView;

    public EssayReportQuestionItemView(Context context) {
        super(context);
    }

    public EssayReportQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayReportQuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_report_question_item_view, this);
        setBackgroundResource(R.drawable.selector_list_item_bg);
        // The views are found by id rather than through annotations, so these fields can stay
        // private. They remain null until init runs.
        titleView = (TextView) findViewById(R.id.question_title);
        descView = (TextView) findViewById(R.id.question_desc);
    }

    /**
     * When isExam is true the row shows getTime, otherwise getElapsedTime. Both pass through
     * DateTimeUtils.formatDuration.
     */
    public void bindDiagnose(final QuestionDiagnose diagnose, boolean isExam) {
        // Four spaces separate the formatted order from the question type in the title.
        String titleStr = "问题" + formatOrder(diagnose.getQuestionOrder()) + "    " + diagnose.getType();
        titleView.setText(titleStr);

        String timeStr = DateTimeUtils.formatDuration(isExam ? diagnose.getTime() : diagnose.getElapsedTime());
        // The preset score is printed through %s as returned, while the earned score first goes
        // through ScoreFormatter.formatScore.
        String descStr = String.format("满分%s分，得分%s分，用时%s",
                diagnose.getPresetScore(),
                ScoreFormatter.formatScore(diagnose.getScore()),
                timeStr);
        descView.setText(descStr);
    }

    /**
     * Mirrors bindDiagnose field for field, so any change to the row text must be made in both
     * methods.
     */
    public void bindAnalysis(final QuestionAnalysis analysis, boolean isExam) {
        String titleStr = "问题" + formatOrder(analysis.getQuestionOrder()) + "    " + analysis.getType();
        titleView.setText(titleStr);

        String timeStr = DateTimeUtils.formatDuration(isExam ? analysis.getTime() : analysis.getElapsedTime());
        String descStr = String.format("满分%s分，得分%s分，用时%s",
                analysis.getPresetScore(),
                ScoreFormatter.formatScore(analysis.getScore()),
                timeStr);
        descView.setText(descStr);
    }

    /**
     * Only the first character of order is passed to IntParser.parse, and later characters are
     * ignored. A null or empty order is returned unchanged without parsing.
     */
    private String formatOrder(String order) {
        if (StringUtils.isEmpty(order)) {
            return order;
        }
        return String.valueOf(IntParser.parse(order.charAt(0)));
    }
}
