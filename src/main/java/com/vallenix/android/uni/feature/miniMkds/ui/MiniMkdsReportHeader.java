/*
 * Renders the top of the report: the title and submit time, the user's finishing rank, the
 * percentage beaten, the participant count, a ring chart of correct answers, the highest and
 * average correct counts, and a summary of answer outcomes. showReport fills every view from one
 * report. It refreshes the two highlight colors first, because the rank and percentage spans read
 * them. It ends by calling updateExamStatus, which either builds the summary text or hides the
 * whole exam-info block. applyTheme also reloads the colors, but the percentage span that is
 * already set keeps its old color until showReport runs again.
 */
package com.vallenix.android.uni.feature.miniMkds.ui;

import android.content.Context;
import com.live.puzzle.R;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.AnswerReport;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

import unnamed.SpanUtils2;
import unnamed.ThemeAware;
import unnamed.ColorResolver;
import unnamed.AnswerFormatter;
import unnamed.DateTimeUtil;
import unnamed.ViewUtil;
import unnamed.CollectionUtil;

public class MiniMkdsReportHeader extends FbLinearLayout implements ThemeAware {

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.submit_time)
    TextView submitTimeView;

    @BindView(R.id.finish_tip1)
    TextView finishTipView;

    @BindView(R.id.defeat_number)
    TextView defeatNumberView;

    @BindView(R.id.join_status)
    TextView joinStatusView;

    @BindView(R.id.explaination)
    ImageView explainationView;

    @BindView(R.id.answer_status)
    RightAnswerDoubleRingChartView answerStatusView;

    @BindView(R.id.max_answer_right_number)
    TextView maxAnswerRightNumberView;

    @BindView(R.id.average_answer_right_number)
    TextView avergeAnswerRightNumberView;

    @BindView(R.id.exam_info_label)
    TextView examInfoLabelView;

    @BindView(R.id.exam_status)
    TextView examStatusView;

    @BindView(R.id.answer_status_divider)
    View divider;

    /**
     * Set by initColors from the current theme, and read when showReport builds its spans.
     */
    private int defeatColor;
    private int highlightColor;

    public MiniMkdsReportHeader(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Attaches the layout to this view so ButterKnife.bind can find the children by id.
        inflater.inflate(2130969435, this, true);
        ButterKnife.bind(this);
    }

    public void showReport(ExerciseReport report, ExplainationListener explainationListener) {
        titleView.setText(String.format("已完成【%s】", report.getName()));
        submitTimeView.setText(String.format("交卷时间：%s", DateTimeUtil.formatDateHyphen(report.getSubmitTime())));

        initColors();
        // The highlight covers only the rank digits. The template has five characters before the
        // placeholder ("你是第" plus two spaces), so rank 42 gives the range 5 to 7.
        SpannableString spannableString = SpanUtils2.applyAppearance(
                getContext(),
                String.format("你是第  %s  位完成考试的", report.getSubmitRank()),
                highlightColor,
                5,
                5 + String.valueOf(report.getSubmitRank()).length());
        finishTipView.setText(spannableString);

        String percent = ViewUtil.formatDouble(report.getBeatPercentage());
        SpannableStringBuilder ssb;
        ssb = new SpannableStringBuilder(String.format("已击败 %s%% 的考生", percent));
        // The span starts at index 4, right after "已击败 ", and ends at 5 plus the length of
        // percent, so it covers the number and the "%" that "%%" produces. For example, percent
        // "87.5" gives the range 4 to 9, which is "87.5%".
        ssb.setSpan(new ForegroundColorSpan(defeatColor), 4, 5 + percent.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        defeatNumberView.setText(ssb);

        // Shows the participant total and the report's fetch time, formatted to the minute.
        joinStatusView.setText(String.format("共%s人参加模考（截止至%s）",
                report.getTotalCount(),
                DateTimeUtil.formatDateTimeMinutes(report.getGetReportTime())));
        // The click listener is replaced on every showReport call, and a null listener makes a tap
        // do nothing.
        explainationView.setOnClickListener((view) -> {
            if (explainationListener != null) {
                explainationListener.onExplainationClick();
            }
        });

        // The chart draws nothing unless the question count is above 0 and the correct count is
        // between 0 and the question count.
        answerStatusView.setData(report.getCorrectCount(), report.getQuestionCount());
        maxAnswerRightNumberView.setText(String.format("%s题", report.getHighestCorrectNum()));
        avergeAnswerRightNumberView.setText(String.format("%s题",
                ViewUtil.formatDouble(report.getAvgCorrectNum())));
        updateExamStatus(report);
    }

    private void initColors() {
        highlightColor = ColorResolver.resolveStyle(getContext(), 2131493295);
        defeatColor = ColorResolver.getThemeColor(getContext(), 2131689957);

    }

    private void updateExamStatus(ExerciseReport report) {
        // With no report or no keypoints, the label, the status text and the divider are hidden,
        // and no summary is built.
        if (report == null || CollectionUtil.isEmpty(report.getKeypoints())) {
            examInfoLabelView.setVisibility(View.GONE);
            examStatusView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            return;
        }

        // Each answer falls into at most one bucket by status: isCode11 counts as complete,
        // isCode10 as partial, and isCodeMinusOne or isCodeZero as wrong, while any other status
        // is not counted.
        int wrongNumber = 0;
        int partialCorrect = 0;
        int completeCorrect = 0;
        if (report.getAnswers() != null) {
            AnswerReport[] answerReports = report.getAnswers();
            for (AnswerReport answerReport : answerReports) {
                if (AnswerFormatter.isCode11(answerReport.getStatus())) {
                    completeCorrect++;
                } else if (AnswerFormatter.isCode10(answerReport.getStatus())) {
                    partialCorrect++;
                } else if (AnswerFormatter.isCodeMinusOne(answerReport.getStatus()) ||
                           AnswerFormatter.isCodeZero(answerReport.getStatus())) {
                    wrongNumber++;
                }
            }
        }
        // total is the length of the answers array and not getQuestionCount, and it is 0 when
        // answers is null.
        int total = report.getAnswers() != null ? report.getAnswers().length : 0;

        // The base text takes the total, the correct count and the wrong count, and the partial
        // and complete parts are appended only when their counts are non-zero.
        String content = getContext().getString(2131427940,
                total,
                report.getCorrectCount(),
                wrongNumber);
        if (partialCorrect != 0) {
            content += getContext().getString(2131427942,
                    partialCorrect);
        }
        if (completeCorrect != 0) {
            content += getContext().getString(2131427941,
                    completeCorrect);
        }
        // The styled range starts at 5 plus the number of digits in total and runs for the number
        // of digits in the correct count. For example, total 20 with 15 correct gives the range 7
        // to 9.
        int endTotal = 5 + String.valueOf(total).length();
        int endCorrect = endTotal + String.valueOf(report.getCorrectCount()).length();
        content += getContext().getString(2131427943,
                DateTimeUtil.formatDurationShort(report.getElapsedTime()));
        // The partial, complete and elapsed-time parts are only appended after the base text, so
        // they do not shift the range computed above.
        SpannableString spannableString = SpanUtils2.applyAppearance(
                getContext(),
                content,
                2131493307,
                endTotal,
                endCorrect);
        examStatusView.setText(spannableString);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Reloads the colors so that the next showReport builds its spans with the current theme.
        initColors();
        // This R is com.live.puzzle.R, matching the title binding. The other ids name
        // com.live.puzzle.R in full.
        getThemePlugin().applyTextColorById(this, R.id.title, 2131689955);
        getThemePlugin().applyTextColorById(this, com.live.puzzle.R.id.submit_time, 2131689959);
        getThemePlugin().applyTextColorById(this, com.live.puzzle.R.id.finish_tip1, 2131689955);
        getThemePlugin().applyTextColorById(this, com.live.puzzle.R.id.defeat_number, 2131689955);
        getThemePlugin().applyTextColorById(this, com.live.puzzle.R.id.join_status, 2131689959);
        getThemePlugin().applyTextColorById(this, 2131823104, 2131689963);
        getThemePlugin().applyTextColorById(this, 2131823107, 2131689955);
        getThemePlugin().applyTextColorById(this, com.live.puzzle.R.id.max_answer_right_number, 2131689955);
        getThemePlugin().applyTextColorById(this, 2131823109, 2131689955);
        getThemePlugin().applyTextColorById(this, com.live.puzzle.R.id.average_answer_right_number, 2131689955);
        getThemePlugin().applyTextColorById(this, com.live.puzzle.R.id.exam_info_label, 2131689955);
        getThemePlugin().applyTextColorById(this, com.live.puzzle.R.id.exam_status, 2131689960);
        getThemePlugin().applyImageById(this, 2131823099, 2130838723);
        getThemePlugin().applyImageById(this, com.live.puzzle.R.id.explaination, 2130838725);
        getThemePlugin().applySecondaryBackgroundById(this, com.live.puzzle.R.id.top_divider,
                com.live.puzzle.R.color.new_divider_gray);
        getThemePlugin().applySecondaryBackgroundById(this, com.live.puzzle.R.id.answer_status_divider,
                com.live.puzzle.R.color.new_divider_gray);
        getThemePlugin().applySecondaryBackgroundById(this, com.live.puzzle.R.id.divider,
                com.live.puzzle.R.color.new_divider_gray);
        getThemePlugin().applyBackgroundById(this, com.live.puzzle.R.id.join_status_container,
                com.live.puzzle.R.drawable.card_bg);
        getThemePlugin().applyBackgroundById(this, com.live.puzzle.R.id.exam_info_container,
                com.live.puzzle.R.drawable.card_bg);
        getThemePlugin().applyBackgroundById(this, 2131823104, 2130837860);
    }

    /**
     * Callback for taps on the explanation icon, and showReport checks it for null before calling
     * it.
     */
    public interface ExplainationListener {
        void onExplainationClick();
    }

}
