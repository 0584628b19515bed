/*
 * Builds the header of a paper exercise report. setReport takes an ExerciseReport and fills the
 * score counters, three stat items, the answer-status line, a score-distribution chart, the
 * difficulty widget and an optional analysis video card. Views reach the fields through two
 * binders: Injector fills @ViewId fields and ButterKnife fills @BindView fields, and both run
 * after inflation in init. The last report is kept in a field so applyTheme can rebuild the status
 * text. If applyTheme runs before any setReport, it skips that step and only recolors views.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.vallenix.android.module.vip.ui.VipVideoView;
import com.vallenix.android.ui.ExpandableCardView;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.data.question.report.AnswerReport;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.live.puzzle.R;

import unnamed.KeCourseSetManager;
import unnamed.CourseManager;
import unnamed.UmengStatistics;
import unnamed.SpanUtils2;
import unnamed.Router;
import unnamed.ThemeAware;
import unnamed.SubjectUtils;
import unnamed.AnswerFormatter;
import unnamed.DateTimeUtil;
import unnamed.ViewUtil;

public class PaperReportHeader extends ReportHeader implements ThemeAware {
    @ViewId(R.id.report_total)
    private MagicIntView totalScoreView;

    @ViewId(R.id.report_score)
    private MagicIntView scoreView;

    @ViewId(R.id.report_highest_score)
    private ExerciseReportStatItemView highestScoreStatItemView;

    @ViewId(R.id.report_beat_users)
    private ExerciseReportStatItemView beatUsersStatItemView;

    @ViewId(R.id.report_avg_score)
    private ExerciseReportStatItemView avgScoreStatItemView;

    @ViewId(R.id.report_status)
    private TextView examStatusView;

    @ViewId(R.id.report_header_trend_tip)
    private TextView reportHeaderTrendTipView;

    @ViewId(R.id.report_header_trend_area)
    private ViewGroup reportHeaderTrendArea;

    @ViewId(R.id.trend_bg)
    private ReportImageAxis trendBgView;

    @ViewId(R.id.trend_view)
    private ReportDistView trendView;

    @ViewId(R.id.difficulty_container)
    private ExerciseReportDifficultyItemView difficultyItemView;
    @ViewId(R.id.difficulty_bar)
    private ImageView difficultyBar;

    /**
     * These two fields are filled by ButterKnife through PaperReportHeader_ViewBinding rather than
     * by Injector, and that class assigns them directly, so they must not be private.
     */
    @BindView(R.id.video_container)
    ExpandableCardView videoContainer;
    @BindView(R.id.video_divider)
    View videoDivider;
    /**
     * Created the first time a report carries a video and reused by later setReport calls; each of
     * those calls replaces its video info and listener.
     */
    private VipVideoView videoView;
    /**
     * Stored by setReport and read by applyTheme; null until the first report arrives.
     */
    private ExerciseReport report;

    public PaperReportHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaperReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperReportHeader(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        // Inflation has to come first, because both binders below look up ids inside the tree this
        // adds to the view.
        inflater.inflate(2130969450, this);
        Injector.inject(this, this);
        ButterKnife.bind(this);
    }

    private void bindDifficulty(ExerciseReport report) {
        difficultyItemView.setDifficultyValue(report.getDifficulty());
        // The paper header uses display mode 0, while QuickReportHeader uses mode 1 for the same
        // widget; disable is called after the value and mode are set.
        difficultyItemView.setDisplayMode(0);
        difficultyItemView.disable();
    }

    @Override
    public void setReport(ExerciseReport report) {
        // Kept so that applyTheme can rebuild the status text from the same report later.
        this.report = report;
        bindExamStatus(report);
        bindTrend(report);
        totalScoreView.display(report.getFullMark());
        // Math.round returns a long that is cast to int, rounding half up: 87.5 shows as 88 and
        // 87.4 as 87. The full mark above is passed without rounding.
        int score = (int) Math.round(report.getScore());
        scoreView.display(score);

        // With no questions, each stat shows a dash with an empty unit instead of paper-wide
        // figures. Only types 1 and 2 change the highest-score label; any other type keeps the
        // label already on the view.
        if (report.getQuestionCount() > 0) {
            if (report.getType() == 1) {
                highestScoreStatItemView.setLabel(getContext().getString(2131428779));
            } else if (report.getType() == 2) {
                highestScoreStatItemView.setLabel(getContext().getString(2131428161));
            }
            highestScoreStatItemView.setStat(
                    ViewUtil.formatDouble(report.getPaperHighestScore()),
                    getContext().getString(R.string.fen));
            avgScoreStatItemView.setStat(
                    ViewUtil.formatDouble(report.getPaperAverageScore()),
                    getContext().getString(R.string.fen));
            beatUsersStatItemView.setStat(
                    ViewUtil.formatDouble(report.getPaperScoreRank()),
                    getContext().getString(R.string.percentage));
        } else {
            highestScoreStatItemView.setStat("-", "");
            avgScoreStatItemView.setStat("-", "");
            beatUsersStatItemView.setStat("-", "");
        }

        // The stat background is switched on in both branches, so dashes and real figures share
        // the same look.
        highestScoreStatItemView.setStatHasBg(true);
        avgScoreStatItemView.setStatHasBg(true);
        beatUsersStatItemView.setStatHasBg(true);
        bindDifficulty(report);

        // 视频
        if (report.getVideo() != null) {
            // This event is logged on every setReport call whose report has a video, including
            // repeated binds of the same report.
            UmengStatistics.getInstance().onEventWithId(10012904L);
            if (videoView == null) {
                videoView = new VipVideoView(getContext());
            }
            // The video info uses the course-set prefix, while routing and the subject code use
            // the current course prefix; the two come from different managers.
            final String courseSetPrefix = KeCourseSetManager.getInstance().getPrefix();
            final String currentPrefix = CourseManager.getInstance().getCurrentPrefix();
            VipVideoView.VideoInfo videoInfo = new VipVideoView.VideoInfo(courseSetPrefix, report.getVideo());
            // Claim and buy take the same path: with a current prefix of "abc", both open
            // "/abc/member" and log the same event id. Playback start logs a separate id.
            videoView.setVideo(videoInfo, SubjectUtils.getSubjectCode(currentPrefix), new VipVideoView.Listener() {
                @Override
                public void onClaimClicked() {
                    Router.getInstance().open(getContext(), String.format("/%s/member", currentPrefix));
                    UmengStatistics.onEventWithId(10012906L);
                }

                @Override
                public void onBuyClicked() {
                    Router.getInstance().open(getContext(), String.format("/%s/member", currentPrefix));
                    UmengStatistics.onEventWithId(10012906L);
                }

                @Override
                public void onPlayStarted() {
                    UmengStatistics.onEventWithId(10012905L);
                }
            });

            videoContainer.setTitle("试卷分析");
            // The card is expanded before it is locked with setExpandable(false), so it stays in
            // its expanded state.
            videoContainer.expand();
            videoContainer.setExpandable(false);
            videoContainer.setContent(videoView);
            videoContainer.setVisibility(VISIBLE);
            videoDivider.setVisibility(VISIBLE);

        } else {
            // The card and its divider are hidden together, so the divider never shows without the
            // card.
            videoContainer.setVisibility(GONE);
            videoDivider.setVisibility(GONE);
        }
    }

    private void bindExamStatus(ExerciseReport report) {
        // 统计各作答状态的题目数量
        int correctCount = 0;
        int wrongCodeCount = 0;
        int partCorrectCount = 0;
        // Each answer adds to at most one counter. isCode11 goes to correctCount, isCode10 to
        // partCorrectCount, and isCodeMinusOne or isCodeZero to wrongCodeCount. Any other status
        // is not counted, and a null array leaves all three at zero.
        if (report.getAnswers() != null) {
            for (AnswerReport answerReport : report.getAnswers()) {
                if (AnswerFormatter.isCode11(answerReport.getStatus())) {
                    correctCount++;
                } else if (AnswerFormatter.isCode10(answerReport.getStatus())) {
                    partCorrectCount++;
                } else if (AnswerFormatter.isCodeMinusOne(answerReport.getStatus())
                        || AnswerFormatter.isCodeZero(answerReport.getStatus())) {
                    wrongCodeCount++;
                }
            }
        }

        // The total here is the length of the answers array, not report.getQuestionCount(), and it
        // falls to 0 when the array is null.
        int questionCount = 0;
        if (report.getAnswers() != null) {
            questionCount = report.getAnswers().length;
        }

        // The correct figure in the base text comes from report.getCorrectCount(); the loop's
        // correctCount only drives an optional suffix. Suffixes are appended only for non-zero
        // counts, part-correct first.
        String status = getContext().getString(2131427940, questionCount,
                report.getCorrectCount(), wrongCodeCount);
        if (partCorrectCount != 0) {
            status += getContext().getString(2131427942, partCorrectCount);
        }
        if (correctCount != 0) {
            status += getContext().getString(2131427941, correctCount);
        }

        // The span offsets assume the correct count comes five characters after the question-count
        // digits in the formatted text. With 40 questions, start is 2+5=7, and 12 correct gives
        // end 7+2=9. Changing that format string means changing these offsets.
        int start = String.valueOf(questionCount).length() + 5;
        int end = start + String.valueOf(report.getCorrectCount()).length();
        // The elapsed time is appended after the offsets are computed; it sits at the end, so it
        // does not shift them.
        status += getContext().getString(2131427943,
                DateTimeUtil.formatDurationShort(report.getElapsedTime()));

        examStatusView.setText(SpanUtils2.applyAppearance(getContext(), status, 2131493307, start, end));
    }


    private void bindTrend(ExerciseReport report) {
        // Below a sigma of 5, the whole distribution area is hidden; at 5 or more, it is shown
        // with the report's trend label.
        double sigma = report.getPaperScoreSigma();
        if (sigma < 5) {
            reportHeaderTrendArea.setVisibility(GONE);
        } else {
            reportHeaderTrendArea.setVisibility(VISIBLE);
            reportHeaderTrendTipView.setText(report.getTrendLabel());

            // The chart input is built from the paper report. The user's score fills the forecast
            // slot, the paper average fills the average slot, and the full mark and sigma are
            // copied as they are.
            SimpleUserReport userReport = new SimpleUserReport();
            userReport.setFullMark(report.getFullMark());
            userReport.setForecastScore(report.getScore());
            userReport.setAvgForecastScore(report.getPaperAverageScore());
            userReport.setSigma(sigma);

            // The background axis takes the same full mark as its maximum, matching the fullMark
            // given to the chart data.
            trendBgView.setMaxValue(report.getFullMark());
            trendView.setReport(userReport, true);
        }
    }

    @Override
    public void applyTheme() {
        // Rebuilding the status text applies the span appearance again under the current theme;
        // this is skipped until setReport has stored a report.
        if (report != null)
            bindExamStatus(report);
        getThemePlugin().applyTextColor(totalScoreView, 2131690276);
        getThemePlugin().applyTextColor(scoreView, 2131690274);
        getThemePlugin().applyTextColor(examStatusView, 2131690280);
        getThemePlugin().applyTextColorById(this, 2131822002, 2131690282);
        getThemePlugin().applyTextColorById(this, R.id.total_score_label, 2131690276);
        getThemePlugin().applyTextColorById(this, R.id.score_label, 2131690276);
        getThemePlugin().applyTextColorById(this, R.id.score, 2131690274);
        getThemePlugin().applyBackground(this, 2131689593);
        getThemePlugin().applyBackgroundById(this, R.id.exercise_not_synced_bg, 2131689596);
        getThemePlugin().applyBackgroundById(this, R.id.report_total_divider, 2131689596);
        getThemePlugin().applyBackgroundById(this, 2131822001, 2131689596);
        getThemePlugin().applyBackgroundById(this, 2131821986, 2131689593);
        getThemePlugin().applyBackgroundById(this, 2131821991, 2131689553);

        getThemePlugin().applyBackgroundById(this, 2131821995, 2131689796);
        getThemePlugin().applyBackgroundById(this, 2131821993, 2131689796);

        getThemePlugin().applyBackgroundById(this, R.id.report_header_trend_area, 2131689604);
        getThemePlugin().applyImage(difficultyBar, 2130837680);
        // The difficulty widget is themed by its own applyTheme after its bar image is swapped
        // here.
        difficultyItemView.applyTheme();
    }
}
