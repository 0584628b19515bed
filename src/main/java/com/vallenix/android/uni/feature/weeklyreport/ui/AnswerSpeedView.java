/*
 * Renders the answer-speed card of the weekly report: the user's average speed, the percentage
 * change against a comparison week, the group's average, and a horizontal bar chart of
 * per-keypoint speed next to the comparison speeds. init inflates the layout, binds the views and
 * hides the arrow. bindData then computes every text, builds three parallel lists from the
 * keypoints and passes them to the chart as arrays in reversed order.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.live.puzzle.R;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportKeypoint;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportKeypointMeta;
import com.vallenix.android.uni.feature.weeklyreport.ui.chart.HorizontalBarChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnswerSpeedView extends FbLinearLayout {
    /**
     * Upper limit applied to both the user's and the comparison average speed before they are
     * displayed or compared; anything above 999 is treated as 999.
     */
    private final int defaultSpeed = 999;

    @BindView(2131823319)
    TextView titleSpeedTextView;
    @BindView(2131823317)
    HorizontalBarChartView horizontalBarChartView;
    @BindView(2131823321)
    TextView speedChangeTextView;
    @BindView(2131823323)
    TextView speedAvgTextView;
    @BindView(R.id.arrow_view)
    View arrowView;


    public AnswerSpeedView(Context context) {
        super(context);
    }

    public AnswerSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(2130969510, this, true);
        ButterKnife.bind(this);

        // The arrow is hidden here, and bindData does not change its visibility.
        arrowView.setVisibility(INVISIBLE);
    }

    public void bindData(WeeklyReportItem item, WeeklyReportItem compareItem) {
        double speed = item.getAvgSpeed();
        // Example: an average speed of 1500 is shown as "999".
        if (speed > defaultSpeed) {
            speed = defaultSpeed;
        }
        titleSpeedTextView.setText(formatValue(speed));

        if (compareItem == null) {
            speedChangeTextView.setText("+0%");
        } else {
            double compareSpeed = compareItem.getAvgSpeed();
            if (compareSpeed > defaultSpeed) {
                compareSpeed = defaultSpeed;
            }
            // Rate stays 0 when the comparison speed is zero or negative, so that case shows
            // "+0%". Otherwise rate is the percentage change, e.g. 8 against 10 gives 100 * (8 -
            // 10) / 10 = -20.
            double rate = 0;
            if (compareSpeed > 0) {
                rate = 100 * (speed - compareSpeed) / compareSpeed;
            }
            // A fall or no change is shown with "+" and its size, a rise with "-": 8 against 10
            // shows "+20%", and 12 against 10 shows "-20%".
            if (rate <= 0) {
                speedChangeTextView.setText("+" + formatValue(Math.abs(rate)) + "%");
            } else {
                speedChangeTextView.setText("-" + formatValue(rate) + "%");
            }
        }

        // The group average is shown as received, without the 999 cap.
        speedAvgTextView.setText(formatValue(item.getMeta().getAvgSpeed()));

        List<String> names = new ArrayList<String>();
        List<Double> speeds = new ArrayList<Double>();
        List<Double> compareSpeeds = new ArrayList<Double>();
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
            speeds.add(keypoint.getSpeed());
            // A keypoint without meta gets a comparison speed of 0 so the lists stay the same
            // length.
            if (keypointMeta != null) {
                compareSpeeds.add(keypointMeta.getSpeed());
            } else {
                compareSpeeds.add(0d);
            }
        }
        // The three lists are reversed together so each name stays aligned with its two values;
        // the chart gets keypoints in reverse order.
        Collections.reverse(names);
        Collections.reverse(speeds);
        Collections.reverse(compareSpeeds);

        String[] allNames = new String[names.size()];
        double[] allSpeeds = new double[speeds.size()];
        double[] allCompareSpeeds = new double[compareSpeeds.size()];

        // Each kept keypoint adds exactly one entry to each list, so all three arrays have the
        // same length and every bounds check here passes.
        for (int i = 0; i < (names.size()); i++) {
            if (allNames.length > i) {
                allNames[i] = names.get(i);
            }
            if (allSpeeds.length > i) {
                allSpeeds[i] = speeds.get(i);
            }
            if (allCompareSpeeds.length > i) {
                allCompareSpeeds[i] = compareSpeeds.get(i);
            }
        }

        horizontalBarChartView.setData(allNames, allSpeeds, allCompareSpeeds);
    }

    /**
     * At most one decimal and no trailing zero: 12.0 becomes "12" and 3.14 becomes "3.1".
     */
    private String formatValue(double speed) {
        return new DecimalFormat("#.#").format(speed);
    }
}
