/*
 * Renders groups of score rows as a vertical stack on a white background, with one
 * ScoreAnalysisItemView list per group, and reports row taps through an optional delegate.
 * populate gives each list its own adapter and line decoration, both fed the same group. The
 * delegate field is read only when a tap happens, so it may be set before or after populate.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.ui.question.ScoreAnalysisItemView;

import java.util.List;

import unnamed.R;

public class EssayScoreAnalysisTreeView extends FbLinearLayout {
    private AnalysisDelegate analysisDelegate;

    public interface AnalysisDelegate {
        void onAnalysisSelected(String scoreId);
    }

    public EssayScoreAnalysisTreeView(Context context) {
        super(context);
    }

    public EssayScoreAnalysisTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayScoreAnalysisTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white_default);
    }

    /**
     * Children are only ever added, never removed, so a second call stacks new groups below the
     * existing ones; an empty outer list adds nothing.
     */
    public void populate(List<List<ScoreAnalysisItemView.ScoreItem>> items, int selectIndex) {
        for (int i = 0; i < items.size(); i++) {
            ScoreAnalysisItemView itemView = new ScoreAnalysisItemView(getContext());
            // Every group after the first gets a 15 dp top gap, so with three groups only the
            // second and third are padded.
            if (i > 0) {
                itemView.setPadding(0, ConvertUtils.dp2px(15.0f), 0, 0);
            }
            itemView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Nested scrolling is turned off so each inner list moves with this container instead
            // of scrolling on its own.
            itemView.setNestedScrollingEnabled(false);
            ScoreAnalysisItemView.ScoreAnalysisAdapter adapter = new ScoreAnalysisItemView.ScoreAnalysisAdapter();
            itemView.setAdapter(adapter);
            adapter.setOnContentClickListener(scoreId -> {
                if (analysisDelegate != null) {
                    analysisDelegate.onAnalysisSelected(scoreId);
                }
            });
            // Every group receives the same selectIndex.
            adapter.setData(items.get(i), selectIndex);
            adapter.notifyDataSetChanged();
            ScoreAnalysisItemView.ScoreLineDecoration decoration = new ScoreAnalysisItemView.ScoreLineDecoration();
            decoration.setItems(items.get(i));
            itemView.addItemDecoration(decoration);
            addView(itemView);
        }
    }

    public void setAnalysisDelegate(AnalysisDelegate analysisDelegate) {
        this.analysisDelegate = analysisDelegate;
    }
}
