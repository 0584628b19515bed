/*
 * Shows the user's essay answer with score highlights, the score as score over full mark, and a
 * summary diagnosis. bindAnalysis drives everything: collectSegments gathers the leaves of the
 * score-analysis tree, splits the answer into SmartCheckReport segments from the input-analysis
 * tree, marks and annotates them, then turns segment lengths into LayoutState ranges that the
 * UbbView draws. The leaf list, segment list and range list are fields shared by these steps, so
 * the steps must run in that order. Tapping a marked element finds its segment and opens a popup
 * listing that segment's diagnoses.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.InputAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;
import com.vallenix.android.essay.feature.smartcheck.data.ScoreAnalysis;
import com.vallenix.android.ubb.UbbView;
import com.vallenix.android.ui.PopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Block;
import unnamed.Element;
import unnamed.LayoutState;
import unnamed.R;
import unnamed.SmartCheckReport;
import unnamed.StringUtils2;
import unnamed.UbbSelectionHandler;
import unnamed.UiUtils;

public class EssayMyAnswerView extends FbLinearLayout {
    /**
     * Leaf nodes of the score-analysis tree that have at least one rule; buildSegments resolves
     * input refIds against this list.
     */
    private List<ScoreAnalysis> leafScoreAnalyses = new ArrayList<>();
    private List<InputAnalysis> inputAnalyses = new ArrayList<>();
    /**
     * Answer pieces in display order; their texts joined form the answer markup and their end
     * indexes set the highlight offsets. Here correctCount is used as the mark kind (0 none, 1 or
     * 2) and wrongCount holds the question type.
     */
    private ArrayList<SmartCheckReport> answerSegments = new ArrayList<>();
    /**
     * Highlight ranges handed to myAnswerView: width is the start offset, height the end offset,
     * depth 1 or 2 per marked segment, plus one depth 3 range per diagnosed analysis id, kept in
     * delay.
     */
    private CopyOnWriteArrayList<LayoutState> inputAnalysisList = new CopyOnWriteArrayList<>();
    private String answerText;

    @BindView(R.id.my_answer_view)
    UbbView myAnswerView;
    @BindView(R.id.score_container)
    ViewGroup scoreContainer;
    @BindView(R.id.score_view)
    TextView scoreView;
    @BindView(R.id.total_score_view)
    TextView totalScoreView;
    @BindView(R.id.summary_diagnose_container)
    ViewGroup summaryDiagnoseContainer;
    @BindView(R.id.summary_diagnose_view)
    EssayAnalysisDiagnoseView summaryDiagnoseView;

    public EssayMyAnswerView(Context context) {
        super(context);
    }

    public EssayMyAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayMyAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_analysis_my_answer_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Makes the answer text selectable, sending selection events to the given handler and using
     * the given root as the scroll container.
     */
    public void setUbbHandler(UbbSelectionHandler ubbSelectionHandler, ViewGroup ubbSelectionRoot) {
        myAnswerView.setDelegate(ubbSelectionHandler);
        myAnswerView.setScrollView(ubbSelectionRoot);
        myAnswerView.setSelectable(true);
    }

    public void bindAnalysis(QuestionAnalysis analysis) {
        // Default shown when analysis is null; otherwise collectSegments replaces it with the
        // built markup.
        answerText = "你没有作答本题";
        // 收集分值标注
        if (analysis != null) {
            InputAnalysis answerAnalysis = analysis.getInputAnalysisVO();
            ScoreAnalysis scoreAnalysis = analysis.getScoreAnalysisVO();
            // Rebuilds answerText as paragraph-wrapped markup and fills the segment and range
            // lists.
            collectSegments(answerAnalysis, scoreAnalysis, analysis.getQuestionType());

            // 没有有效内容时显示未作答提示
            if (!hasContent(answerText)) {
                answerText = "你没有作答本题";
            }
            // Score and summary are only touched when an analysis exists; with null their views
            // keep their inflated visibility.
            showScore(scoreAnalysis);
            showDiagnose(analysis);
        }

        // The ranges count visible characters of answerText, which is why tags and newlines are
        // left out of segment lengths.
        myAnswerView.setInputAnalysisList(inputAnalysisList);
        myAnswerView.setIndent(false);
        myAnswerView.setUbb(answerText);
        // Returning false leaves the tap unhandled; true means a popup was shown.
        myAnswerView.setElementClickListener(new UbbView.ElementClickListener() {
            @Override
            public boolean onElementClick(Block block) {
                Element element = block.getNode();
                // 找到该分析对应的分值点
                List<QuestionDiagnose.Diagnose> diagnose = new ArrayList<>();
                // The element id is parsed as an integer and matched against each segment's
                // diagnosed analysis id, and the first match supplies the diagnoses; a non-numeric
                // id throws NumberFormatException.
                for (SmartCheckReport segment : answerSegments) {
                    if (Integer.valueOf(element.getId()) == segment.getDiagnosedAnalysisId()) {
                        diagnose = segment.getDiagnoses();
                        break;
                    }
                }
                // With no matching segment the list stays empty, so the tap falls through.
                if (diagnose == null || diagnose.size() == 0) {
                    return false;
                }

                View diagnoseView = null;
                LayoutInflater inflater = LayoutInflater.from(getContext());
                diagnoseView = inflater.inflate(R.layout.popup_diagnose, null);
                ViewGroup container = (ViewGroup) diagnoseView.findViewById(R.id.popup_container);
                // The first diagnosis becomes one UbbView block: its advantages text followed by
                // its issues text.
                String[] contents = {
                        StringUtils2.join(diagnose.get(0).getAdvantages()),
                        StringUtils2.join(diagnose.get(0).getIssues())};

                // 添加分析内容
                UbbView rightView = new UbbView(getContext());
                rightView.setTextSize(UiUtils.dpToPx(12));
                rightView.setLineSpacing(ConvertUtils.dp2px(2));
                rightView.setUbb(StringUtils2.join(contents));
                rightView.setTextColor(getResources().getColor(R.color.white_default));
                container.addView(rightView);
                // Each further diagnosis gets a 2dp divider with 5dp above and below, then its own
                // block; all dividers share one layout params object.
                if (diagnose.size() > 1) {
                    ViewGroup.MarginLayoutParams dividerLayoutParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(2));
                    dividerLayoutParams.setMargins(0, UiUtils.dpToPx(5), 0, UiUtils.dpToPx(5));
                    for (int i = 1; i < diagnose.size(); i++) {
                        View divider = inflater.inflate(R.layout.view_point_divider, null);
                        divider.setLayoutParams(dividerLayoutParams);

                        String[] tmpContents = {
                                StringUtils2.join(diagnose.get(i).getAdvantages()),
                                StringUtils2.join(diagnose.get(i).getIssues())};
                        // These later blocks get no white color or line spacing, unlike the first
                        // one.
                        UbbView tmpView = new UbbView(getContext());
                        tmpView.setTextSize(UiUtils.dpToPx(12));
                        tmpView.setUbb(StringUtils2.join(tmpContents));
                        container.addView(divider);
                        container.addView(tmpView);
                    }
                }

                // The context must be an FbActivity or this cast throws; the popup is shown at the
                // rects of the tapped element.
                PopupMenu menu = new PopupMenu((FbActivity) getContext());
                menu.setContent(diagnoseView);
                menu.setBgColor(getResources().getColor(R.color.bg_score_analysis_tips));
                menu.show(myAnswerView.getElementRects(block));

                return true;
            }
        });
    }

    private void showScore(ScoreAnalysis scoreAnalysis) {
        if (scoreAnalysis != null) {
            scoreContainer.setVisibility(VISIBLE);
            double score = scoreAnalysis.getScore();
            // A whole value prints without decimals: 8.0 shows "8", while 7.5 shows "7.5"; the
            // full mark follows the same rule.
            if (score % 1 == 0) {
                scoreView.setText(String.valueOf((int) score));
            } else {
                scoreView.setText(String.valueOf(score));
            }
            double fullMark = scoreAnalysis.getFullMark();
            if (fullMark % 1 == 0) {
                totalScoreView.setText(String.valueOf((int) fullMark));
            } else {
                totalScoreView.setText(String.valueOf(fullMark));
            }
        }
    }

    private void showDiagnose(QuestionAnalysis analysis) {
        QuestionDiagnose.Diagnose summaryDiagnose = analysis.getDiagnose();
        if (summaryDiagnose != null) {
            String advantage = StringUtils2.join(summaryDiagnose.getAdvantages());
            String issue = StringUtils2.join(summaryDiagnose.getIssues());
            // Shown only when at least one of the joined advantage or issue texts is non-empty;
            // otherwise the container is left as inflated.
            if (!StringUtils2.isEmpty(advantage) || !StringUtils2.isEmpty(issue)) {
                summaryDiagnoseView.setUbbContent(summaryDiagnose.getAdvantages(), summaryDiagnose.getIssues());
                summaryDiagnoseContainer.setVisibility(VISIBLE);
            }
        }
    }

    private void collectSegments(InputAnalysis answerAnalysis, ScoreAnalysis scoreAnalysis, int questionType) {
        // Order matters: leaves must exist before buildSegments looks them up, and addAnnotations
        // must run before buildElements because it rewrites end indexes and inserts icon segments
        // that shift every later offset.
        answerText = "";
        collectLeaves(scoreAnalysis);
        buildSegments(answerAnalysis, questionType);
        addAnnotations();
        buildElements();
        for (SmartCheckReport segment : answerSegments) {
            answerText += segment.getText();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Each line becomes its own paragraph: "ab\ncd" turns into [p]ab[/p][p]cd[/p]; split drops
        // trailing empty lines.
        String[] paragraphs = answerText.split("\\n");
        for (String paragraph : paragraphs) {
            stringBuilder.append(String.format("[p]%s[/p]", paragraph));
        }
        answerText = stringBuilder.toString();
    }

    /**
     * 收集得分点分析
     *
     * @param analysis 得分分析
     */
    private void collectLeaves(ScoreAnalysis analysis) {
        // Recursion stops at childless nodes; a leaf with an empty rules array is not collected,
        // so refIds pointing at it are ignored later.
        if (analysis == null) {
            return;
        }
        boolean hasSub = (analysis.getChildren() != null && analysis.getChildren().length > 0);
        if (hasSub) {
            for (int i = 0; i < analysis.getChildren().length; i++) {
                collectLeaves(analysis.getChildren()[i]);
            }
        } else {
            if (analysis.getRules().length > 0) {
                leafScoreAnalyses.add(analysis);
            }
        }
    }

    /**
     * 构造高亮片段
     *
     * @param analysis     用户填空分析
     * @param questionType 题型
     */
    private void buildSegments(InputAnalysis analysis, int questionType) {
        // Only childless input nodes become segments, in depth-first order, so segment order
        // follows the answer text.
        if (analysis == null) {
            return;
        }
        boolean hasSub = (analysis.getChildren() != null && analysis.getChildren().length > 0);
        if (hasSub) {
            for (int i = 0; i < analysis.getChildren().length; i++) {
                buildSegments(analysis.getChildren()[i], questionType);
            }
        } else {
            SmartCheckReport report = new SmartCheckReport();
            String answerSegment = analysis.getContent();
            report.setText(answerSegment);
            int length = visibleLength(answerSegment);
            report.setEndIndex(length);
            // Every segment starts unmarked; the question type travels in wrongCount for
            // addAnnotations and buildElements.
            report.setCorrectCount(0);
            report.setWrongCount(questionType);
            // Example: "ab\ncd" has length 5 and one newline, so the end index becomes 4.
            if (report.getText().contains("\n")) {
                // 换行符不计入长度
                Pattern newlinePattern = Pattern.compile("\n");
                Matcher matcher = newlinePattern.matcher(report.getText());
                int newlineCount = 0;
                while (matcher.find()) {
                    newlineCount++;
                }
                report.setEndIndex(length - newlineCount);
            }

            // Without refIds the segment is added unmarked at the end of this branch.
            if (analysis.getRefIds().length > 0) {
                for (int i = 0; i < analysis.getRefIds().length; i++) {
                    ScoreAnalysis scoreAnalysis = findScoreAnalysis(analysis.getRefIds()[i]);
                    if (scoreAnalysis == null) {
                        continue;
                    }
                    // Analyses already attached by id are skipped, so a leaf listed twice is
                    // attached once.
                    if (!report.containsAnalysis(scoreAnalysis.getId())) {
                        report.getAnalyses().add(scoreAnalysis);
                    }
                }

                // 排除和分值点无关的段落
                if (report.getAnalyses().size() == 0) {
                    answerSegments.add(report);
                    return;
                }

                // 题型为25且没有诊断时，不做标注
                boolean isProblem = questionType == 25;
                boolean hasDiag = report.hasDiagnoses();
                if (isProblem && !hasDiag) {
                    report.getAnalyses().clear();
                    answerSegments.add(report);
                    return;
                }

                // 找到诊断分析对应的一些关联信息
                ScoreAnalysis diagnosedAnalysis = report.getDiagnosedAnalysis();
                // The diagnosed analysis supplies the segment's score, later used as its range's
                // scale.
                report.setScore(diagnosedAnalysis.getScore());
                // 根据类型判定是否需要添加标注信息
                if (diagnosedAnalysis.getRules().length > 0) {
                    // Only the first rule's type decides the mark: types 1 and 2 give kind 2,
                    // types 3 to 7 give kind 1, and any other type leaves kind 0, so the segment
                    // is not highlighted.
                    int type = diagnosedAnalysis.getRules()[0].getType();
                    if (type == 1 || type == 2) {
                        report.setCorrectCount(2);
                    } else if (type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
                        report.setCorrectCount(1);
                    }
                }
                // 因为可能会出现多个相同的分值点，各自都做了分割片段后，需要将之前的都取消展开
                if (report.getCorrectCount() == 2) {
                    // Among kind-2 segments sharing a diagnosed analysis id only the newest stays
                    // expanded: three segments for id 7 leave just the third expanded.
                    for (SmartCheckReport segment : answerSegments) {
                        if (segment.getCorrectCount() == 2
                                && segment.getDiagnosedAnalysisId() == report.getDiagnosedAnalysisId()
                                && segment.isExpanded()) {
                            segment.setExpanded(false);
                        }
                    }
                    report.setExpanded(true);
                }
            }
            answerSegments.add(report);
        }
    }

    /**
     * Length without [p] and [/p] tags: "[p]ab[/p]" gives 2.
     */
    private int visibleLength(String answerSegment) {
        answerSegment = answerSegment.replaceAll("\\[p]", "");
        answerSegment = answerSegment.replaceAll("\\[/p]", "");
        return answerSegment.length();
    }

    /**
     * 添加标记信息，比如下划线、删除线、波浪线
     */
    private void addAnnotations() {
        // The color resource id is written into the em tag as @ followed by the id.
        int color = R.color.text_input_analysis_score;
        for (int i = 0; i < answerSegments.size(); i++) {
            SmartCheckReport report = answerSegments.get(i);
            boolean isProblem = report.getWrongCount() == 25;
            boolean isDiag = report.getCorrectCount() == 2 || report.getCorrectCount() == 1;
            // Marked segments outside question type 25 are wrapped in an em tag; the end index is
            // recomputed from the raw text without newlines, so the tags add nothing to the
            // offset.
            if (isDiag && !isProblem) {
                String text = report.getText();
                String wrapped = "[em=@" + color + "]" + text + "[/em]";
                report.setEndIndex(visibleLength(text.replace("\n", "")));
                report.setText(wrapped);
            }
            boolean withAnn = report.getCorrectCount() == 1
                    || (report.getCorrectCount() == 2 && report.isExpanded());
            // For type 25 a marked segment gets an icon segment right after it instead of an em
            // wrap, kind-2 segments only when expanded; the icon counts as one character and
            // carries the diagnosed analysis id.
            if (isProblem && withAnn) {
                SmartCheckReport annotation = new SmartCheckReport();
                String description = "[imgspan=id:" + report.getDiagnosedAnalysisId() + "]drawable:"
                        + R.drawable.ic_analysis_annotation + "[/imgspan]";
                annotation.setText(description);
                annotation.setEndIndex(1);
                // 跳过刚插入的标注片段
                i++;
                answerSegments.add(i, annotation);
            }
        }
    }

    private void buildElements() {
        // With no segments there is nothing to turn into ranges.
        if (answerSegments == null || answerSegments.size() == 0) {
            return;
        }
        int width = 0;
        int height = 0;
        for (SmartCheckReport report : answerSegments) {
            // 当前片段结尾作为下一片段的开头
            width = height;
            // Offsets accumulate: segment lengths 5, 3 and 4 give ranges 0 to 5, 5 to 8 and 8 to
            // 12.
            height = width + report.getEffectiveEndIndex();
            // 某些片段，不需要高亮该内容
            if (report.getCorrectCount() == 0) {
                // Unmarked segments still advance the offsets but add no range.
                continue;
            }
            boolean isProblem = report.getWrongCount() == 25;
            LayoutState state = new LayoutState();
            state.setWidth(width);
            state.setHeight(height);
            state.setScale(report.getScore());
            // Type 25 ranges are kept but marked invisible.
            state.setVisible(!isProblem);
            // 每次需要高亮该片段，都需要添加对应的高亮UI
            if (report.getCorrectCount() == 1) {
                state.setDepth(1);
            } else if (report.getCorrectCount() == 2) {
                // 同一分值点共用一个深度为3的节点，已存在时延长其结束位置
                state.setDepth(2);
                boolean hasProxy = false;
                // The depth 3 entry is added before the segment's own range, and later segments
                // with the same id only move its end, so it spans from the first such segment's
                // start to the last one's end.
                for (LayoutState proxy : inputAnalysisList) {
                    if (proxy.getDelay() == report.getDiagnosedAnalysisId() && proxy.getDepth() == 3) {
                        proxy.setHeight(height);
                        hasProxy = true;
                        break;
                    }
                }
                if (!hasProxy) {
                    LayoutState proxy = new LayoutState();
                    proxy.setDelay(report.getDiagnosedAnalysisId());
                    proxy.setDepth(3);
                    proxy.setWidth(width);
                    proxy.setHeight(height);
                    proxy.setScale(report.getScore());
                    proxy.setVisible(!isProblem);
                    inputAnalysisList.add(proxy);
                }
            }
            inputAnalysisList.add(state);
        }
    }

    /**
     * Linear search over the leaves; returns null for an id that is not a leaf with rules.
     */
    private ScoreAnalysis findScoreAnalysis(long id) {
        for (ScoreAnalysis leaf : leafScoreAnalyses) {
            if (id == leaf.getId()) {
                return leaf;
            }
        }
        return null;
    }

    /**
     * An answer of only tags or whitespace, such as "[p] [/p]", counts as empty.
     */
    private boolean hasContent(String text) {
        // 这里需要去掉ubb符号
        text = text.replaceAll("\\[p]", "");
        text = text.replaceAll("\\[/p]", "");
        return !StringUtils2.isEmpty(text.trim());
    }
}
