/*
 * Builds a question's analysis screen from a column of expandable cards. setData is the entry
 * point: it sets the type label and fills the video, my-answer and reference cards. It then uses
 * from to choose the rest: 2 adds score analysis and demonstration, and 1 adds diagnosis, thinking
 * and process. Each card is filled only when its data exists, and most setups build a fresh
 * content view. setUbbHandler must be called before setData, or the report answer view gets null
 * handler values.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.essay.data.question.SolutionAccessory;
import com.vallenix.android.essay.data.question.UserAnswer;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;
import com.vallenix.android.module.vip.ui.VipVideoView;
import com.vallenix.android.ubb.UbbView;
import com.vallenix.android.ui.ExpandableCardView;
import com.vallenix.android.ui.PopupMenu;

import unnamed.ArrayUtil;
import unnamed.CardExpandHooks;
import unnamed.R;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.UbbDefaultListener;
import unnamed.UbbSelectionHandler;

public class EssayAnalysisPanel extends FbLinearLayout {
    @BindView(R.id.question_type_view)
    TextView questionTypeView;
    @BindView(R.id.video_analysis_view)
    ExpandableCardView videoAnalysisView;
    @BindView(R.id.my_answer_view)
    ExpandableCardView myAnswerView;
    @BindView(R.id.score_analysis_view)
    ExpandableCardView scoreAnalysisView;
    @BindView(R.id.solution_view)
    ExpandableCardView solutionView;
    @BindView(R.id.demonstrate_view)
    ExpandableCardView demonstrateView;
    @BindView(R.id.diagnose_view)
    ExpandableCardView diagnoseView;
    @BindView(R.id.thought_view)
    ExpandableCardView thoughtView;
    @BindView(R.id.process_view)
    ExpandableCardView processView;
    /**
     * Created by setupVideo the first time a video is set, then reused by later calls; until then
     * it is null, and getVideoView returns null.
     */
    VipVideoView videoView;

    /**
     * Passed unchanged to each EssayMyAnswerView built in report mode; both are null until
     * setUbbHandler is called.
     */
    private UbbSelectionHandler ubbHandler;
    private ViewGroup ubbContainer;

    public EssayAnalysisPanel(Context context) {
        super(context);
    }

    public EssayAnalysisPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayAnalysisPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUbbHandler(UbbSelectionHandler ubbHandler, ViewGroup ubbContainer) {
        this.ubbHandler = ubbHandler;
        this.ubbContainer = ubbContainer;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_analysis_panel, this, true);
        // Fills the @BindView fields from the just-inflated layout.
        ButterKnife.bind(this);
    }

    public void setData(int from, QuestionSolution solution, UserAnswer userAnswer, QuestionDiagnose diagnose,
                        QuestionAnalysis questionAnalysis, VipVideoView.VideoInfo videoInfo) {
        // A null analysis or an empty type hides the label; otherwise the label shows the type
        // text.
        if (questionAnalysis == null || StringUtils.isEmpty(questionAnalysis.getType())) {
            questionTypeView.setVisibility(View.GONE);
        } else {
            questionTypeView.setText(questionAnalysis.getType());
        }

        setupVideo(videoInfo);
        setupMyAnswer(from, userAnswer, questionAnalysis);
        setupReference(solution);
        // from selects the mode: 2 adds score analysis and demonstration, 1 adds diagnosis,
        // thinking and process, and any other value keeps only the common cards.
        if (from == 2) {
            // The question type defaults to 0 when there is no analysis, and setupScoreAnalysis
            // then returns at once anyway.
            setupScoreAnalysis(questionAnalysis, questionAnalysis == null ? 0 : questionAnalysis.getQuestionType());
            setupDemonstrate(solution);
        } else if (from == 1){
            setupDiagnose(diagnose);
            setupThought(solution);
            setupProcess(solution);
        }
    }

    /**
     * Returns null when no video has been set, so callers must check before controlling playback.
     */
    public VipVideoView getVideoView() {
        return videoView;
    }

    private void setupVideo(VipVideoView.VideoInfo videoInfo) {
        // A null videoInfo leaves the video card untouched, so its visibility stays as the layout
        // sets it.
        if (videoInfo != null) {
            if (videoView == null) {
                videoView = new VipVideoView(getContext());
            }
            videoAnalysisView.setTitle("解析视频");
            videoAnalysisView.expand();
            videoAnalysisView.setContent(videoView);
            videoAnalysisView.setVisibility(VISIBLE);
            // All three callbacks log an event whose type attribute is single question when
            // extraData casts to 26 and whole paper otherwise; the two button callbacks also open
            // the member centre route.
            videoView.setVideo(videoInfo, 1, new VipVideoView.Listener() {
                @Override
                public void onClaimClicked() {
                    Router.getInstance().open(getContext(), "/shenlun/member/center");
                    Statistics2.onEventWithId(10020704, "类型", (int) videoInfo.extraData == 26 ? "单题" : "套题");
                }

                @Override
                public void onBuyClicked() {
                    Router.getInstance().open(getContext(), "/shenlun/member/center");
                    Statistics2.onEventWithId(10020705, "类型", (int) videoInfo.extraData == 26 ? "单题" : "套题");
                }

                @Override
                public void onPlayStarted() {
                    Statistics2.onEventWithId(10020703, "类型", (int) videoInfo.extraData == 26 ? "单题" : "套题");
                }
            });
        }
    }

    private void setupMyAnswer(int from, UserAnswer userAnswer, QuestionAnalysis analysis) {
        // from == 2 is report mode; any other value, including 1, shows the raw answer text.
        boolean isReport = from == 2;
        if (isReport) {
            // In report mode a null analysis leaves the card untouched instead of showing a
            // placeholder.
            if (analysis != null) {
                myAnswerView.setTitle("我的作答");
                myAnswerView.expand();
                myAnswerView.setTipsVisible(true);
                EssayMyAnswerView essayMyAnswerView = new EssayMyAnswerView(getContext());
                essayMyAnswerView.setUbbHandler(ubbHandler, ubbContainer);
                essayMyAnswerView.bindAnalysis(analysis);
                // Zeroes the side margins of the card's content container so the answer view spans
                // the card; the cast assumes that container's parent is a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myAnswerView.getContentContainer().getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = 0;
                myAnswerView.setContent(essayMyAnswerView);
                myAnswerView.setExpandListener(new ExpandableCardView.ExpandListener() {
                    @Override
                    public void onTipsClick(View v) {
                        // Type 25 (isRecite) gets the tip that underlines mark the main marking
                        // focus and that tapping "批" shows comments. Every other type gets the tip
                        // that underlines mark scored points and coloured words are core keywords.
                        boolean isRecite = analysis.getQuestionType() == 25;
                        String content = isRecite ? "划线处为阅卷过程中的主要关注点，点“批”可见评语。" : "划线表示该要点得分；标颜色的词为核心关键词。";
                        View tipsView = LayoutInflater.from(getContext()).inflate(R.layout.popup_tips, null);
                        TextView textView = (TextView) tipsView.findViewById(R.id.text_view);
                        textView.setLineSpacing(ConvertUtils.dp2px(2), 1);
                        textView.setText(content);
                        // The cast requires the panel's context to be an Activity; any other
                        // context throws ClassCastException here.
                        PopupMenu popupMenu = new PopupMenu((Activity) getContext());
                        popupMenu.setContent(tipsView);
                        popupMenu.setBgColor(getResources().getColor(R.color.bg_score_analysis_tips));
                        popupMenu.showAt(v);
                    }

                    @Override
                    public void onExpand() {
                        CardExpandHooks.expandCard(this);
                    }

                    @Override
                    public void onCollapse() {
                        CardExpandHooks.collapseCard(this);
                    }
                });
                myAnswerView.setVisibility(VISIBLE);
            }
        } else {
            // Falls back to a fixed "you did not answer" text when the answer object, its nested
            // answer or its text is null or empty; e.g. an answer of "" shows the fallback text.
            String content = userAnswer == null || userAnswer.getAnswer() == null || StringUtils.isEmpty(userAnswer.getAnswer().getAnswer())
                    ? "你没有作答本题" : userAnswer.getAnswer().getAnswer();
            UbbView ubbView = new UbbView(getContext());
            ubbView.setUbb(content);
            myAnswerView.setTitle("我的作答");
            myAnswerView.expand();
            myAnswerView.setContent(ubbView);
            myAnswerView.setVisibility(VISIBLE);
        }
    }

    private void setupScoreAnalysis(QuestionAnalysis analysis, int questionType) {
        // Returns without showing the card unless the analysis has a score analysis flagged to
        // show.
        if (analysis == null || analysis.getScoreAnalysisVO() == null
                || !analysis.getScoreAnalysisVO().isShow()) {
            return;
        }
        EssayScoreAnalysisView scoreAnalysis = new EssayScoreAnalysisView(getContext());
        scoreAnalysis.showScoreAnalysis(analysis, questionType);
        scoreAnalysisView.setContent(scoreAnalysis);
        scoreAnalysisView.setVisibility(VISIBLE);
    }

    /**
     * The accessory cards share one pattern: look up a named accessory on the solution, return if
     * the solution, the accessory or its content is missing, and otherwise render the content in a
     * new UbbView and show the card.
     */
    private void setupReference(QuestionSolution solution) {
        if (solution == null) {
            return;
        }
        SolutionAccessory reference = solution.getSolutionAccessory("reference");
        if (reference == null || StringUtils.isEmpty(reference.getContent())) {
            return;
        }
        UbbView ubbView = new UbbView(getContext());
        // The reference and demonstration views get a UbbDefaultListener delegate and the
        // reference view also turns indent off; the thought and process views set neither.
        ubbView.setDelegate(new UbbDefaultListener());
        ubbView.setIndent(false);
        ubbView.setUbb(reference.getContent());
        solutionView.setTitle("参考答案");
        solutionView.setContent(ubbView);
        solutionView.setVisibility(VISIBLE);
    }

    private void setupDemonstrate(QuestionSolution solution) {
        if (solution == null) {
            return;
        }
        SolutionAccessory demonstrate = solution.getSolutionAccessory("demonstrate");
        if (demonstrate == null || StringUtils.isEmpty(demonstrate.getContent())) {
            return;
        }
        UbbView ubbView = new UbbView(getContext());
        ubbView.setDelegate(new UbbDefaultListener());
        ubbView.setUbb(demonstrate.getContent());
        demonstrateView.setTitle("答题演示");
        demonstrateView.setContent(ubbView);
        demonstrateView.setVisibility(VISIBLE);
    }

    private void setupDiagnose(QuestionDiagnose diagnose) {
        if (diagnose == null) {
            return;
        }
        // There are two checks: first both arrays empty, then both joined texts empty, so arrays
        // whose entries join to nothing also skip the card.
        if (ArrayUtil.isEmpty(diagnose.getAdvantages()) && ArrayUtil.isEmpty(diagnose.getIssues())) {
            return;
        }
        String advantages = StringUtils2.joinAll(diagnose.getAdvantages());
        String issues = StringUtils2.joinAll(diagnose.getIssues());
        if (StringUtils.isEmpty(advantages) && StringUtils.isEmpty(issues)) {
            return;
        }
        // The local diagnoseView is the content view; this.diagnoseView is the card that holds it.
        EssayAnalysisDiagnoseView diagnoseView = new EssayAnalysisDiagnoseView(getContext());
        diagnoseView.setPlainContent(diagnose.getAdvantages(), diagnose.getIssues());
        this.diagnoseView.setTitle("答卷诊断");
        this.diagnoseView.setContent(diagnoseView);
        this.diagnoseView.setVisibility(VISIBLE);
    }

    /**
     * Thinking card, filled only in mode 1.
     */
    private void setupThought(QuestionSolution solution) {
        if (solution == null) {
            return;
        }
        SolutionAccessory accessory = solution.getSolutionAccessory("thought");
        if (accessory == null || StringUtils.isEmpty(accessory.getContent())) {
            return;
        }
        UbbView ubbView = new UbbView(getContext());
        ubbView.setUbb(accessory.getContent());
        thoughtView.setTitle("答题思路");
        thoughtView.setContent(ubbView);
        thoughtView.setVisibility(VISIBLE);
    }

    /**
     * Process card, also filled only in mode 1, built the same way from the process accessory.
     */
    private void setupProcess(QuestionSolution solution) {
        if (solution == null) {
            return;
        }
        SolutionAccessory accessory = solution.getSolutionAccessory("process");
        if (accessory == null || StringUtils.isEmpty(accessory.getContent())) {
            return;
        }
        UbbView ubbView = new UbbView(getContext());
        ubbView.setUbb(accessory.getContent());
        processView.setTitle("答题过程");
        processView.setContent(ubbView);
        processView.setVisibility(VISIBLE);
    }
}
