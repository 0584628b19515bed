/*
 * Shows a diagnosis of an answer as two sections, advantages and issues, each with a tip heading.
 * A section is drawn either as plain indented text (setPlainContent) or as UBB markup
 * (setUbbContent). init inflates the layout named by getLayoutId and caches seven child views, and
 * both setters toggle visibility so only one rendering is shown. A section whose entries join to
 * an empty string is hidden along with its heading, and the divider above issues appears only when
 * an advantages section exists.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.ubb.UbbView;

import unnamed.ArrayUtil;
import unnamed.R;
import unnamed.StringUtils2;
import unnamed.TextIndenter;

public class EssayAnalysisDiagnoseView extends FbLinearLayout {
    private TextView advantageTipView;
    private TextView advantageView;
    private UbbView advantageUbbView;
    private TextView issueTipView;
    private TextView issueView;
    private UbbView issueUbbView;
    private View issueDividerView;

    public EssayAnalysisDiagnoseView(Context context) {
        super(context);
    }

    public EssayAnalysisDiagnoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayAnalysisDiagnoseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The layout from getLayoutId must contain all seven ids looked up below, or those fields
        // stay null.
        inflater.inflate(this.getLayoutId(), this, true);
        Injector.inject(this, this);
        advantageTipView = (TextView) findViewById(R.id.question_analysis_advantage_tip);
        advantageView = (TextView) findViewById(R.id.question_analysis_advantage);
        advantageUbbView = (UbbView) findViewById(R.id.question_analysis_advantage_ubb);
        issueTipView = (TextView) findViewById(R.id.question_analysis_issue_tip);
        issueView = (TextView) findViewById(R.id.question_analysis_issue);
        issueUbbView = (UbbView) findViewById(R.id.question_analysis_issue_ubb);
        issueDividerView = findViewById(R.id.question_analysis_issue_divider);
    }

    public void setPlainContent(String[] advantages, String[] issues) {
        // Plain views start visible and UBB views hidden; the checks below may then hide either
        // plain section.
        advantageView.setVisibility(VISIBLE);
        issueView.setVisibility(VISIBLE);

        advantageUbbView.setVisibility(GONE);
        issueUbbView.setVisibility(GONE);

        // The merged text only decides whether the section has content; the text actually shown is
        // rebuilt below with line breaks.
        String advantage = StringUtils2.joinAll(advantages);
        if (StringUtils2.isEmpty(advantage)) {
            advantageTipView.setVisibility(GONE);
            advantageView.setVisibility(GONE);
        } else {
            int length = advantages.length;
            String[] strings = new String[length];
            for (int i = 0; i < advantages.length; i++) {
                strings[i] = advantages[i];
            }
            advantageTipView.setVisibility(VISIBLE);
            advantageView.setVisibility(VISIBLE);
            // Each entry becomes its own line, e.g. {"A","B"} gives "A\nB", which TextIndenter
            // then indents.
            advantage = StringUtils2.join(strings, "\n");
            advantageView.setText(TextIndenter.indent(advantage));
        }
        String issue = StringUtils2.joinAll(issues);
        if (StringUtils2.isEmpty(issue)) {
            issueTipView.setVisibility(GONE);
            issueView.setVisibility(GONE);
        } else {
            // The divider separates issues from the advantages block, so it is hidden when the
            // advantages array is empty.
            if (ArrayUtil.isEmpty(advantages)) {
                issueDividerView.setVisibility(GONE);
            } else {
                issueDividerView.setVisibility(VISIBLE);
            }
            int length = issues.length;
            String[] strings = new String[length];
            for (int i = 0; i < issues.length; i++) {
                strings[i] = issues[i];
            }
            issueTipView.setVisibility(VISIBLE);
            issueView.setVisibility(VISIBLE);
            issue = StringUtils2.join(strings, "\n");
            issueView.setText(TextIndenter.indent(issue));
        }
    }

    public void setUbbContent(String[] advantages, String[] issues) {
        advantageView.setVisibility(GONE);
        issueView.setVisibility(GONE);

        advantageUbbView.setVisibility(VISIBLE);
        issueUbbView.setVisibility(VISIBLE);

        String advantage = StringUtils2.joinAll(advantages);
        if (StringUtils2.isEmpty(advantage)) {
            advantageTipView.setVisibility(GONE);
            advantageUbbView.setVisibility(GONE);
        } else {
            advantageTipView.setVisibility(VISIBLE);
            advantageUbbView.setVisibility(VISIBLE);
            // The UBB view receives the joinAll result directly, with no "\n" joining and no
            // TextIndenter step as in the plain path.
            advantageUbbView.setUbb(advantage);
        }
        String issue = StringUtils2.joinAll(issues);
        if (StringUtils2.isEmpty(issue)) {
            issueTipView.setVisibility(GONE);
            issueUbbView.setVisibility(GONE);
        } else {
            // Here the divider depends on whether the joined advantages text is empty.
            if (StringUtils2.isEmpty(advantage)) {
                issueDividerView.setVisibility(GONE);
            } else {
                issueDividerView.setVisibility(VISIBLE);
            }
            issueTipView.setVisibility(VISIBLE);
            issueUbbView.setVisibility(VISIBLE);
            issueUbbView.setUbb(issue);
        }
    }

    /**
     * Layout that init inflates; overriding it changes the structure of the whole view.
     */
    protected int getLayoutId() {
        return R.layout.essay_analysis_diagnose_view;
    }
}
