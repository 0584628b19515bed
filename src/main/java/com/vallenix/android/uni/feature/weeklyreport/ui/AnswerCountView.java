/*
 * Renders the answer-count card of the weekly report: a headline count, a pie chart of answers per
 * keypoint with a legend laid out below it, the change against a comparison week, and the group's
 * average answers per user. init inflates the layout, binds the annotated views and builds the
 * color palette, so it must run before bindData. bindData turns each keypoint into a PieData slice
 * in pieItems and passes that list to the chart. buildLegend then reads the same list to add one
 * swatch and label per slice.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportKeypoint;
import com.vallenix.android.uni.feature.weeklyreport.ui.chart.PieChartView;
import com.live.puzzle.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.PieData;

public class AnswerCountView extends FbLinearLayout {

    @BindView(2131823307)
    TextView titleCountTextView;
    @BindView(2131823310)
    PieChartView pieChartView;
    @BindView(2131823311)
    ViewGroup pieChartAnnotationContainer;
    @BindView(2131823313)
    TextView countChangeTextView;
    @BindView(2131823315)
    TextView countAvgTextView;

    /**
     * Filled by bindData and then read by buildLegend, so the legend has to be built after every
     * slice has been added.
     */
    private List<PieData> pieItems = new ArrayList<PieData>();
    /**
     * Eight slice colors in keypoint order; this list is null until init has run.
     */
    private List<Integer> colors;

    public AnswerCountView(Context context) {
        super(context);
    }

    public AnswerCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bound view fields stay null until ButterKnife.bind runs here, and bindData dereferences
     * them.
     */
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(2130969509, this, true);
        ButterKnife.bind(this);

        initColors();
    }

    private void initColors() {
        colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#3C7CFC"));
        colors.add(Color.parseColor("#FF6054"));
        colors.add(Color.parseColor("#FFC040"));
        colors.add(Color.parseColor("#90CE6E"));
        colors.add(Color.parseColor("#60C0EF"));
        colors.add(Color.parseColor("#FF884C"));
        colors.add(Color.parseColor("#C44CFF"));
        colors.add(Color.parseColor("#FF4CA6"));
    }

    /**
     * Requires item, its keypoints array and its meta to be non-null; compareItem may be null.
     */
    public void bindData(WeeklyReportItem item, WeeklyReportItem compareItem) {
        titleCountTextView.setText(String.valueOf(item.getAnswerCount()));

        WeeklyReportKeypoint[] keypoints = item.getKeypoints();
        for (int i = 0; i < keypoints.length; i++) {
            // Keypoints past the eighth all fall back to one gray resource color. For example,
            // index 8 is gray because colors.size() is 8.
            int color = getResources().getColor(R.color.gray_bg_default);
            if (colors.size() > i) {
                color = colors.get(i);
            }
            String name = keypoints[i].getName();
            // Only the first four characters are kept, and the shortened name appears both on the
            // slice and in its legend label.
            if (name.length() > 4) {
                // make the name shorter
                name = name.substring(0, 4);
            }
            PieData pieItem = new PieData(name, keypoints[i].getAnswerCount(), color);
            pieItems.add(pieItem);
        }
        // The chart receives the full list first, then buildLegend draws a legend entry for each
        // slice from the same list.
        pieChartView.setPieDataList(pieItems);
        buildLegend();

        // Without a comparison week the text is "+0". Otherwise only a positive difference gets an
        // explicit "+": 30 against 25 gives "+5", 20 against 25 gives "-5", and equal counts give
        // "0".
        if (compareItem == null) {
            countChangeTextView.setText("+" + 0);
        } else {
            int count = item.getAnswerCount() - compareItem.getAnswerCount();
            if (count > 0) {
                countChangeTextView.setText("+" + count);
            } else {
                countChangeTextView.setText(String.valueOf(count));
            }
        }

        // Group answers per user, shown with at most one decimal; a non-positive user count leaves
        // 0. Example: 100 answers over 3 users gives 33.33..., shown as "33.3".
        int userCount = item.getMeta().getUserCount();
        int answerCount = item.getMeta().getAnswerCount();
        double avg = 0;
        if (userCount > 0) {
            avg = (double) answerCount / (double) userCount;
        }
        countAvgTextView.setText(new DecimalFormat("#.#").format(avg));
    }

    /**
     * Places legend entries three per row. One row is opened before the loop and a new one each
     * time three entries fill the current row, so seven slices give rows of 3, 3 and 1.
     */
    private void buildLegend() {
        LinearLayout currentLayout = createLegendRow();
        pieChartAnnotationContainer.addView(currentLayout);
        int keyPosition = 0;

        for (PieData pieItem : pieItems) {
            if (keyPosition == 3) {
                currentLayout = createLegendRow();
                pieChartAnnotationContainer.addView(currentLayout);
                keyPosition = 0;
            }
            View colorView = new View(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(7), ConvertUtils.dp2px(7));
            // The first entry in a row gets a wider left inset than the entries after it.
            if (keyPosition == 0) {
                layoutParams.leftMargin = ConvertUtils.dp2px(25);
            } else {
                layoutParams.leftMargin = ConvertUtils.dp2px(15);
            }
            layoutParams.topMargin = ConvertUtils.dp2px(5);
            colorView.setLayoutParams(layoutParams);
            // The drawable must resolve to a GradientDrawable, otherwise this cast throws, because
            // its fill is then set to the slice color.
            GradientDrawable backgroundDrawable = (GradientDrawable) getResources().getDrawable(2130839550);
            backgroundDrawable.setColor(pieItem.getColor());
            colorView.setBackground(backgroundDrawable);
            currentLayout.addView(colorView);
            TextView nameTextView = new TextView(getContext());
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = ConvertUtils.dp2px(5);
            nameTextView.setLayoutParams(textParams);
            nameTextView.setTextSize(12);
            nameTextView.setTextColor(Color.parseColor("#3C464F"));
            // Label is the shortened name, a full-width colon, the slice value with at most one
            // decimal, and a fixed suffix character; a value of 12 shows as "12", not "12.0".
            nameTextView.setText(pieItem.getName() + "：" + new DecimalFormat("#.#").format(pieItem.getValue()) + "题");
            currentLayout.addView(nameTextView);
            keyPosition++;
        }
    }

    /**
     * Full-width horizontal row with a top gap; buildLegend adds a swatch and a label to it for
     * each entry.
     */
    private LinearLayout createLegendRow() {
        LinearLayout currentLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = ConvertUtils.dp2px(10);
        currentLayout.setLayoutParams(rowParams);
        currentLayout.setOrientation(LinearLayout.HORIZONTAL);
        return currentLayout;
    }
}
