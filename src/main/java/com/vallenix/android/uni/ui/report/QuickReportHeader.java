/*
 * Header of a quick exercise report, showing an answer card, a ring chart of correct against total
 * questions, an optional score chart and a difficulty widget. bindAnswerCard fills the card, the
 * ring chart and the difficulty widget. bindDiagram binds the score chart separately and decides
 * its visibility from the homework report. The exercise stat block is hidden in init and no method
 * here shows it again. applyTheme recolors titles, dividers and backgrounds, then passes theming
 * on to the difficulty widget.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;
import com.vallenix.android.uni.feature.homework.ui.ScoreChartView;
import com.vallenix.android.uni.ui.chart.RightAnswerRingChartView;
import com.live.puzzle.R;

import unnamed.UiUtils;
import unnamed.ThemeAware;
import unnamed.CollectionUtil;

/**
 * header 包含：
 * 作答时间，作答聚合条形图，作答答案, 练习难度
 */
public class QuickReportHeader extends FbLinearLayout implements ThemeAware {
    @ViewId(R.id.exercise_stat)
    private View exerciseStatView;

    @ViewId(R.id.answer_count)
    private TextView answerCountView;

    @ViewId(R.id.answer_time)
    private TextView answerTimeView;

    @ViewId(R.id.answer_card)
    private AnswerCardQuick answerCard;
    @ViewId(R.id.diagram_container)
    private ScoreChartView diagramContainer;
    @ViewId(R.id.report_answer_number_right)
    private RightAnswerRingChartView answerNumberRightChartView;

    @ViewId(R.id.panel_title)
    private TextView treeTitleView;

    @ViewId(R.id.difficulty_container)
    private ExerciseReportDifficultyItemView difficultyItemView;

    @ViewId(R.id.difficulty_bar)
    private ImageView difficultyBar;

    public QuickReportHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuickReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReportHeader(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        inflater.inflate(2130969461, this);
        Injector.inject(this, this);

        // Hidden right after injection: the view still exists for applyTheme to color, but it is
        // not displayed.
        exerciseStatView.setVisibility(GONE);
    }

    public void bindAnswerCard(ExerciseReport report, AnswerCardQuick.Delegate delegate) {
        // The delegate receives the card before the report is set, so any setup it does on the
        // card happens before setReport.
        delegate.bind(answerCard);
        answerCard.setReport(report);
        if (CollectionUtil.isEmpty(report.getKeypoints())) {
            UiUtils.hideView(treeTitleView);
        }
        answerNumberRightChartView.setData(report.getCorrectCount(), report.getQuestionCount());
        treeTitleView.setVisibility(VISIBLE);

        bindDifficulty(report);
    }

    /**
     * 對外接口 综合得分图
     */
    public void bindDiagram(ExerciseReport report, HomeworkReport homeworkReport) {
        // A null report, a null homework report, or a missing or empty correct-stat list hides the
        // chart and returns early. The chart is therefore only given a non-empty correct stat.
        if (report == null || homeworkReport == null || homeworkReport.getCorrectStat() == null ||
                homeworkReport.getCorrectStat().size() == 0) {
            diagramContainer.setVisibility(GONE);
            return;
        }
        diagramContainer.setVisibility(VISIBLE);
        diagramContainer.setReport(report, homeworkReport);
    }

    private void bindDifficulty(ExerciseReport report) {
        difficultyItemView.setDifficultyValue(report.getDifficulty());
        // The quick header uses mode 1, where the paper header uses mode 0.
        difficultyItemView.setDisplayMode(1);
        difficultyItemView.disable();
    }

    @Override
    public void applyTheme() {
        // Unlike QuickReportFooter, this does not call super.applyTheme; only the listed views and
        // the difficulty widget are themed here.
        getThemePlugin().applyTextColor(treeTitleView, 2131690282);
        getThemePlugin().applyTextColor(answerCountView, 2131690180);
        getThemePlugin().applyTextColor(answerTimeView, 2131690180);
        getThemePlugin().applyTextColorById(this, R.id.answer_card_title, 2131690181);
        getThemePlugin().applyTextColorById(this, R.id.time_title, 2131690181);
        getThemePlugin().applyBackgroundById(this, R.id.answer_number_divider, 2131689596);
        getThemePlugin().applyBackgroundById(this, R.id.difficulty_divider, 2131689596);
        getThemePlugin().applyBackgroundById(this, 2131821986, 2131689593);
        getThemePlugin().applyBackgroundById(this, R.id.answer_card, 2131689594);
        getThemePlugin().applyBackgroundById(this, R.id.exercise_stat, 2131689553);
        getThemePlugin().applyImage(difficultyBar, 2130837680);
        difficultyItemView.applyTheme();
    }
}
