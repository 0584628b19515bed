/*
 * Renders the correct-rate card of the weekly report: the user's overall correct percentage, a
 * radar chart of per-keypoint rates beside comparison rates, the change in percentage points
 * against a comparison week, and the group's rate. init inflates and binds the views. bindData
 * returns early when there are no keypoints. Otherwise it builds parallel name and rate arrays in
 * keypoint order and sets the text fields, and calcRate supplies the capped headline, comparison
 * and group rates.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportKeypoint;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportKeypointMeta;
import com.vallenix.android.uni.feature.weeklyreport.ui.chart.RadarChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CorrectRateView extends FbLinearLayout {


    @BindView(2131823325)
    RadarChartView radarChartView;
    @BindView(2131823327)
    TextView titleRateTextView;
    @BindView(2131823329)
    TextView rankChangeTextView;
    @BindView(2131823331)
    TextView rateAvgTextView;

    public CorrectRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CorrectRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorrectRateView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(2130969511, this, true);
        ButterKnife.bind(this);
    }

    public void bindData(WeeklyReportItem item, WeeklyReportItem compareItem) {
        // With no keypoints nothing is bound: the headline, change and average texts keep their
        // current contents.
        if (item.getKeypoints() == null || item.getKeypoints().length == 0) {
            return;
        }
        // The headline rate is capped at 100 by calcRate and shown without a percent sign.
        double rate = calcRate(item.getCorrectCount(), item.getAnswerCount());
        titleRateTextView.setText(formatValue(rate));

        List<String> names = new ArrayList<String>();
        List<Double> rates = new ArrayList<Double>();
        List<Double> compareRates = new ArrayList<Double>();
        for (int i = 0; i < item.getKeypoints().length; i++) {
            WeeklyReportKeypoint keypoint = item.getKeypoints()[i];
            WeeklyReportKeypointMeta keypointMeta = keypoint.getMeta();
            // Keypoints with a zero or negative id are left out of all three lists.
            if (keypoint.getId() <= 0) {
                continue;
            }
            String name = keypoint.getName();
            if (name.length() > 4) {
                name = name.substring(0, 4);
            }
            names.add(name);
            int keypointAnswerCount = keypoint.getAnswerCount();
            int keypointCorrectCount = keypoint.getCorrectCount();
            // Same formula as calcRate but without the 100 cap. For example, 7 correct out of 8
            // answers gives 87.5, and zero answers give 0.
            double keypointRate = keypointAnswerCount > 0 ? keypointCorrectCount * 100.0 / keypointAnswerCount : 0;
            rates.add(keypointRate);

            // A missing meta counts as zero answers, so its comparison rate becomes 0 and the
            // lists stay aligned.
            int keypointMetaAnswerCount = keypointMeta != null ? keypointMeta.getAnswerCount() : 0;
            int keypointMetaCorrectCount = keypointMeta != null ? keypointMeta.getCorrectCount() : 0;
            double compareKeypointMetaRate = keypointMetaAnswerCount > 0 ? 100d * keypointMetaCorrectCount / keypointMetaAnswerCount : 0;
            compareRates.add(compareKeypointMetaRate);
        }

        String[] allNames = new String[(names.size())];
        double[] allRates = new double[rates.size()];
        double[] allCompareRates = new double[compareRates.size()];

        // Each kept keypoint adds exactly one entry to each list, so the arrays share one length
        // and every bounds check here passes.
        for (int i = 0; i < (names.size()); i++) {
            if (allNames.length > i) {
                allNames[i] = names.get(i);
            }
            if (allRates.length > i) {
                allRates[i] = rates.get(i);
            }
            if (allCompareRates.length > i) {
                allCompareRates[i] = compareRates.get(i);
            }
        }

        // Unlike the speed card, the arrays keep keypoint order and are not reversed.
        radarChartView.setData(allNames, allRates, allCompareRates);

        // The change is the difference in percentage points between the two capped rates: 80
        // against 75.5 gives "+4.5%", 70 against 75 gives "-5%", an equal rate gives "+0%", and a
        // missing comparison week also gives "+0%".
        if (compareItem == null) {
            rankChangeTextView.setText("+0%");
        } else {
            double correctRate = calcRate(compareItem.getCorrectCount(), compareItem.getAnswerCount());
            double rateChange = rate - correctRate;
            if (rateChange >= 0) {
                rankChangeTextView.setText("+" + formatValue(rateChange) + "%");
            } else {
                rankChangeTextView.setText(formatValue(rateChange) + "%");
            }
        }

        // Group-wide rate from meta, capped like the headline, shown with a percent sign.
        double totalRate = calcRate(item.getMeta().getCorrectCount(), item.getMeta().getAnswerCount());
        rateAvgTextView.setText(formatValue(totalRate) + "%");
    }

    /**
     * Percentage of correct answers, 0 when answerCount is zero or negative and never above 100.
     * For example, 45 of 60 gives 75.0, and 70 of 60 gives 100 instead of 116.7.
     */
    private double calcRate(int correctCount, int answerCount) {
        double correctRate = 0;
        if (answerCount > 0) {
            correctRate = (double) correctCount / answerCount * 100;
        }
        return correctRate > 100 ? 100 : correctRate;
    }

    /**
     * At most one decimal and no trailing zero: 75.0 becomes "75" and 87.56 becomes "87.6".
     */
    private String formatValue(double rate) {
        return new DecimalFormat("#.#").format(rate);
    }
}
