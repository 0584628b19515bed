/*
 * Fills the header of a mock-exam report from an ExerciseReport. The header shows the title, the
 * submit time, the submit rank, the beat percentage and the participant count. init inflates the
 * layout into this view and then binds the TextView fields with ButterKnife. setReport only writes
 * text and visibility, so it needs the fields that init bound and must not run before init.
 */
package com.vallenix.android.essay.feature.smartcheck.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;

import java.text.DecimalFormat;

import unnamed.DateTimeUtils;
import unnamed.R;

public class EssayMiniJamReportTitleView extends FbLinearLayout  {

    /**
     * These fields are package-visible because the binding class assigns them directly, so they
     * cannot be private.
     */
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.submit_time_view)
    TextView submitTimeView;
    @BindView(R.id.rank_view)
    TextView rankView;

    @BindView(R.id.submit_rank_view)
    TextView submitRankView;


    @BindView(R.id.user_count_view)
    TextView userCountView;


    public EssayMiniJamReportTitleView(Context context) {
        super(context);
    }

    public EssayMiniJamReportTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayMiniJamReportTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_mini_jam_report_title_view, this);
        // The bind call must come after the inflate, or the ids it looks up are not yet children
        // of this view.
        ButterKnife.bind(this);
    }

    /**
     * report is dereferenced at once and must be non-null.
     */
    public void setReport(final ExerciseReport report) {
        titleView.setText("已完成【" + report.getName() + "】");
        // Visibility is forced on each call, so the line appears even if the layout starts with it
        // hidden.
        submitTimeView.setVisibility(VISIBLE);
        String submitTimeStr = "交卷时间：" + DateTimeUtils.formatDate(report.getSubmitTime());
        submitTimeView.setText(submitTimeStr);

        submitRankView.setText(String.valueOf(report.getSubmitRank()));

        // "#.##" keeps at most two fraction digits and drops trailing zeros: 87.456 shows "87.46%"
        // and 90.0 shows "90%".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        rankView.setText(decimalFormat.format(report.getBeatPercentage()) + "%");

        userCountView.setVisibility(VISIBLE);
        // The submit time above goes through formatDate, while this cutoff time goes through
        // formatDateTime. The total count is inserted through %s as returned.
        userCountView.setText(String.format("共%s人参加模考（截止至%s）", report.getTotalCount(), DateTimeUtils.formatDateTime(report.getGetReportTime())));
    }
}
