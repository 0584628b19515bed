/*
 * Header showing a title and a percentage. init inflates the layout and binds the two TextViews,
 * and setTitleAndRank then writes into them.
 */
package com.vallenix.android.essay.feature.smartcheck.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import java.text.DecimalFormat;

import unnamed.R;

public class EssayReportTitleView extends FbLinearLayout  {

    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.rank_view)
    TextView rankView;

    public EssayReportTitleView(Context context) {
        super(context);
    }

    public EssayReportTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayReportTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_report_title_view, this);
        ButterKnife.bind(this);
    }

    /**
     * rank is shown as it is followed by "%", with up to two fraction digits: 33.333 shows
     * "33.33%" and 0.5 shows "0.5%", so callers pass a percentage, not a fraction.
     */
    public void setTitleAndRank(String title, double rank) {
        titleView.setText(title);

        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        rankView.setText(decimalFormat.format(rank) + "%");
    }
}
