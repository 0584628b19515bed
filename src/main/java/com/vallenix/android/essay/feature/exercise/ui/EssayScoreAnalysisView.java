/*
 * Turns the score tree of a QuestionAnalysis into grouped, indented rows and hands them to the
 * bound EssayScoreAnalysisTreeView. showScoreAnalysis skips the root node itself, builds one group
 * per root child, and lets collectItems flatten that child's subtree into the group, recording a
 * depth for each row. Tapping any row opens ScoreAnalysisDialogFragment for that row's score id. A
 * null analysis or a null root leaves the view untouched.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.ScoreAnalysis;
import com.vallenix.android.essay.ui.question.ScoreAnalysisDialogFragment;
import com.vallenix.android.essay.ui.question.ScoreAnalysisItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppRuntime;
import unnamed.R;

public class EssayScoreAnalysisView extends FbLinearLayout {
    @BindView(R.id.score_analysis_tree_view)
    EssayScoreAnalysisTreeView scoreAnalysisTreeView;

    public EssayScoreAnalysisView(Context context) {
        super(context);
    }

    public EssayScoreAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayScoreAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The layout is inflated into this view before binding, because bind looks up
        // score_analysis_tree_view among the inflated children.
        inflater.inflate(R.layout.essay_analysis_score_analysis_view, this, true);
        ButterKnife.bind(this);
    }

    public void showScoreAnalysis(QuestionAnalysis analysis, int level) {
        if (analysis != null) {
            ScoreAnalysis top = analysis.getScoreAnalysisVO();
            if (top != null) {
                List<List<ScoreAnalysisItemView.ScoreItem>> treeItems = new ArrayList<>();
                // As in collectItems, a null children array on the root counts as no children.
                for (int i = 0; top.getChildren() != null && i < top.getChildren().length; i++) {
                    List<ScoreAnalysisItemView.ScoreItem> items = new ArrayList<>();
                    // Depth starts at 0 for root children. Example: child A (shown, with a hidden
                    // A1 and a shown A2) and child B (hidden) yield the groups [A@0, A2@1] and [],
                    // and the empty group is still passed on.
                    collectItems(items, 0, top.getChildren()[i]);
                    treeItems.add(items);
                }
                // The level argument becomes the selected index for every group.
                this.scoreAnalysisTreeView.populate(treeItems, level);
                this.scoreAnalysisTreeView.setAnalysisDelegate(new EssayScoreAnalysisTreeView.AnalysisDelegate() {
                    @Override
                    public void onAnalysisSelected(String scoreId) {
                        Bundle bundle = ScoreAnalysisDialogFragment.createArguments(scoreId);
                        // The dialog is opened through the context delegate of whatever activity
                        // AppRuntime reports at the moment of the tap.
                        AppRuntime.getInstance().getActivity().getContextDelegate().showDialog(ScoreAnalysisDialogFragment.class, bundle);
                    }
                });
            }
        }
    }

    // Flattens the visible part of the analysis tree depth-first, keeping each node's depth.
    private void collectItems(List<ScoreAnalysisItemView.ScoreItem> items, int level, ScoreAnalysis analysis) {
        boolean hasChildren = false;
        // A hidden node drops its whole subtree, including any shown descendants.
        if (analysis.isShow()) {
            if (!(analysis.getChildren() == null || analysis.getChildren().length <= 0)) {
                hasChildren = true;
            }
            String title = analysis.getName();
            String comment = analysis.getComment();
            double score = analysis.getScore();
            double fullMark = analysis.getFullMark();
            items.add(new ScoreAnalysisItemView.ScoreItem(level, title, comment, score, fullMark));
            if (hasChildren) {
                for (int i = 0; i < analysis.getChildren().length; i++) {
                    collectItems(items, level + 1, analysis.getChildren()[i]);
                }
            }
        }
    }
}
