/*
 * List row that inflates its own layout, binds its four text views by annotated id, and fills them
 * from one report summary in bind. bind dereferences the fields that Injector.inject fills in
 * init, so init must have run before bind is called.
 */
package com.vallenix.android.uni.feature.forecast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;
import com.live.puzzle.R;

import unnamed.ViewUtil;

public class ForecastHistoryItemView extends FbLinearLayout {
    @ViewId(R.id.paper_title)
    private TextView paperTitleView;
    @ViewId(R.id.score)
    private TextView scoreView;
    @ViewId(R.id.difficulty)
    private TextView difficultyView;
    @ViewId(R.id.report_waiting)
    private TextView reportWaiting;

    public ForecastHistoryItemView(Context paramContext,
            AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public ForecastHistoryItemView(Context paramContext,
            AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ForecastHistoryItemView(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
            AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        // Inflates straight into this view, so the layout's children become children of this row
        // and must carry the ids named in the ViewId annotations.
        inflater.inflate(2130969417, this);
        setBackgroundResource(R.drawable.selector_list_item_bg);
        // Injection must follow inflation so the annotated ids can be found among the inflated
        // children.
        Injector.inject(this, this);
    }

    public void bind(MkdsReportBrief report) {
        paperTitleView.setText(report.getSubject());
        // The score is formatted by ViewUtil and suffixed with 分; the difficulty below is rounded
        // to one decimal, so 3.14 shows as 难度：3.1.
        String scoreStr = ViewUtil.formatDouble(report.getScore()) + "分";
        scoreView.setText(scoreStr);
        difficultyView.setText(String.format("难度：%.1f", report.getDifficulty()));
        // Visibility is set on every bind, in both directions, so a reused row never keeps the
        // previous report's waiting state.
        if (report.isHasWaiting()) {
            reportWaiting.setVisibility(View.VISIBLE);
        } else {
            reportWaiting.setVisibility(View.GONE);
        }
    }
}
