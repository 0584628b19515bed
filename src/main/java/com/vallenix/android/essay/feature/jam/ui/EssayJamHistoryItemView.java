/*
 * A list row showing a jam report's title, exam time range and either its score or an unfinished
 * marker. init inflates the row layout into this view and then binds the annotated fields. bind
 * fills them from a report plus the status the adapter looked up.
 */
package com.vallenix.android.essay.feature.jam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.jam.data.JamBriefReport;

import java.text.DecimalFormat;

import unnamed.DateTimeUtils;
import unnamed.R;

public class EssayJamHistoryItemView extends FbLinearLayout {
    @BindView(R.id.paper_title)
    TextView paperTitleView;
    @BindView(R.id.check_time)
    TextView checkTimeView;
    @BindView(R.id.score_view)
    TextView scoreView;
    @BindView(R.id.score_container)
    ViewGroup scoreContainer;

    @BindView(R.id.unfinished_view)
    TextView unfinishedView;

    public EssayJamHistoryItemView(Context context) {
        super(context);
    }

    public EssayJamHistoryItemView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public EssayJamHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_history_jam_item_view, this, true);
        ButterKnife.bind(this);
    }

    public void bind(JamBriefReport briefReport, int status) {
        if (briefReport == null) {
            return;
        }
        paperTitleView.setText(briefReport.getSubject());

        String checkTipStr = getResources().getString(R.string.jam_exam_time);
        String checkTimeStr = DateTimeUtils.formatDateRange(briefReport.getStartTime(), briefReport.getEndTime());
        checkTimeView.setText(checkTipStr + checkTimeStr);

        // Same rule as the history click handler: a negative score counts as unfinished unless the
        // status is 1022. Both branches set both views' visibility, so a row rebound from the
        // other state shows only one of them.
        if (briefReport.getScore() < 0 && status != 1022) {
            unfinishedView.setVisibility(View.VISIBLE);
            scoreContainer.setVisibility(View.GONE);
        } else {
            // Keeps at most one decimal and drops a trailing zero: 87.0 shows as "87", and 72.34
            // as "72.3".
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String reportScoreStr = decimalFormat.format(briefReport.getScore());
            scoreView.setText(reportScoreStr);
            unfinishedView.setVisibility(View.GONE);
            scoreContainer.setVisibility(View.VISIBLE);
        }
    }
}
