/*
 * Shows the province ranking card. bindRankData writes the rank and total user count, passes both
 * to the pyramid chart, shows the share of users ranked below the user, and shows a signed rank
 * change against last week. The views are bound in init after the layout is inflated, so
 * bindRankData must be called on a constructed view.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import com.vallenix.android.uni.R;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;
import com.vallenix.android.uni.feature.weeklyreport.ui.chart.PyramidChartView;

import java.text.DecimalFormat;

public class ProvinceRankView extends FbLinearLayout {
    @BindView(R.id.title_rank_text_view)
    TextView titleRankTextView;
    @BindView(R.id.pyramid_chart_view_view)
    PyramidChartView pyramidChartViewView;
    @BindView(R.id.user_count_view)
    TextView userCountView;
    @BindView(R.id.rank_change_text_view)
    TextView rankChangeTextView;
    @BindView(R.id.rank_surpass_text_view)
    TextView rankSurpassTextView;


    public ProvinceRankView(Context context) {
        super(context);
    }

    public ProvinceRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProvinceRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, @Nullable AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The layout must be attached before ButterKnife.bind, since binding looks up the ids
        // among this view's children.
        inflater.inflate(2130969515, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 省排组装数据
     *
     * @param weekly 本周战报
     * @param last   上周战报
     */
    public void bindRankData(WeeklyReportItem weekly, @Nullable WeeklyReportItem last) {
        int rank = weekly.getRankIndex();
        int userCount = weekly.getMeta().getUserCount();
        titleRankTextView.setText(String.valueOf(rank));
        userCountView.setText("总" + userCount + "人");
        // Uses the rank and user count from this week's report alone; last week only affects the
        // change text below.
        pyramidChartViewView.setData(rank, userCount);

        // 排名超过多少人
        DecimalFormat df = new DecimalFormat("#.#");
        // The share is the users behind the rank out of the total: rank 30 of 200 gives 170 × 100
        // / 200 = 85, shown as "85%"; rank 1 of 3 gives "66.7%" because "#.#" keeps one decimal.
        String percent = df.format((userCount - rank) * 100d / userCount) + "%";
        rankSurpassTextView.setText(percent);

        // 排名比上周升降
        if (last == null || weekly.getQuizId() != last.getQuizId()) {
            // With no last week, or a different quiz id, there is nothing comparable, so the
            // change always reads "+0".
            rankChangeTextView.setText("+0");
        } else{
            // A lower index is better, so a rise is shown with a plus: 12 last week and 8 now
            // gives diff -4 and "+4"; 8 then 12 gives "-4"; no change gives "+0". Unlike
            // MemberWeeklyReportView, no icon or color is set here.
            int diff = weekly.getRankIndex() - last.getRankIndex();
            if (diff <= 0) {
                rankChangeTextView.setText("+" + Math.abs(diff));
            } else {
                rankChangeTextView.setText("-" + diff);
            }
        }
    }
}
