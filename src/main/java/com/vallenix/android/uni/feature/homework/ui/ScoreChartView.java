/*
 * Shows how a class's correct counts on a homework are spread and where this report's own count
 * falls. setReport groups the HomeworkReport histogram into at most four bands and picks the band
 * holding the report's correct count. It then renders three things from the same steps list: a
 * title for that band, one legend row per band, and a pie chart with one slice per band.
 * applyTheme swaps day and night color arrays and re-renders the legend and pie, because colors
 * are looked up by band position every time.
 */
package com.vallenix.android.uni.feature.homework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.xclcharts.chart.PieData;

public class ScoreChartView extends FbLinearLayout {

    @ViewId(R.id.score_title)
    TextView scoreTitleView;
    @ViewId(R.id.step_list_container)
    ViewGroup stepListContainer;
    @ViewId(R.id.correct_num)
    TextView correctNumView;

    private PieChartView pieChart;

    /**
     * steps, selectedIndex and correctCount are written only by computeSteps and read by the
     * title, legend and pie methods, so those methods must run after it.
     */
    private ArrayList<ScoreStep> steps = new ArrayList<ScoreStep>();
    private int selectedIndex;
    private int correctCount;


    /**
     * Indexed by legend row position, not by band level; getColorResId clamps the index to this
     * array.
     */
    private static int[] dayColors = new int[]{
            R.color.score_item_indicator_day_top,
            R.color.score_item_indicator_day_good,
            R.color.score_item_indicator_day_pass,
            R.color.score_item_indicator_day_bad
    };
    private static int[] nightColors = new int[]{
            R.color.score_item_indicator_night_top,
            R.color.score_item_indicator_night_good,
            R.color.score_item_indicator_night_pass,
            R.color.score_item_indicator_night_bad
    };
    /**
     * Indexed by level. updateScoreTitle forces 0 for the full-score band and the last entry for a
     * band whose top score is zero.
     */
    private static int[] titleResIds = new int[]{
            R.string.ShowPeopleTitle0,
            R.string.ShowPeopleTitle1,
            R.string.ShowPeopleTitle2,
            R.string.ShowPeopleTitle3
    };
    /**
     * Set to dayColors in init and replaced by applyTheme.
     */
    private int[] currentColors;

    public ScoreChartView(Context context) {
        super(context);
    }

    public ScoreChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_score_chart, this, true);
        Injector.inject(this, this);
        pieChart = (PieChartView) findViewById(R.id.pie_chart);
        currentColors = dayColors;
    }


    public void setReport(ExerciseReport report, HomeworkReport homeworkReport) {
        computeSteps(report, homeworkReport);
        // When correctStat is empty, computeSteps adds no steps, so nothing is redrawn and the
        // previous title, legend and pie stay.
        if (steps.size() > 0) {
            updateScoreTitle();
            refreshStepList();
            refreshPieChart();
        }
    }


    /**
     * Groups the sorted distinct correct counts into bands of groupSize keys each, counted by
     * position in keys rather than by score value. A full score, if anyone got it, becomes its own
     * special band and leaves room for two regular bands instead of three. The remaining bottom
     * keys form one last band, so there are at most four bands. Example: 10 questions gives
     * groupSize round(1.5)=2, and keys {3,5,6,8,9,10} yield bands [10], [8-9], [5-6] and [3] with
     * levels 0, 1, 2 and 3.
     */
    private void computeSteps(ExerciseReport report, HomeworkReport homeworkReport) {
        steps = new ArrayList<ScoreStep>();
        correctCount = report.getCorrectCount();
        int totalCount = report.getQuestionCount();
        int splitCount = 3;
        HashMap<Integer, Integer> correctStat = homeworkReport.getCorrectStat();
        // total sums the head counts over all keys; each band's rate is divided by it.
        int total = 0;
        for (int correct : correctStat.keySet()) {
            total += correctStat.get(correct);
        }
        // A band covers 15% of the question count, with a minimum of 1 key; 4 questions gives
        // round(0.6)=0, which is raised to 1.
        int groupSize = Math.round((float) totalCount * 0.15F);
        if (groupSize < 1) {
            groupSize = 1;
        }
        // Ascending order puts the highest scores at the last indexes, so bands are built from the
        // top down.
        Integer[] keys = correctStat.keySet().toArray(new Integer[0]);
        Arrays.sort(keys);
        int maxIndex = keys.length - 1;
        int index = 1;

        // 满分 单独一组
        if (correctStat.containsKey(totalCount)) {
            // The special band holds only keys[maxIndex], passed as both from and to, at level 0.
            addStep(correctStat, keys, total, maxIndex, maxIndex, true, 0);
            --maxIndex;
            --splitCount;
        }
        // minIndex goes negative when fewer than groupSize keys remain; addStep then stops at
        // index 0.
        int minIndex = maxIndex - groupSize + 1;


        for (int i = 0; i < splitCount && maxIndex >= 0; i++) {
            addStep(correctStat, keys, total, maxIndex, minIndex, false, index++);
            maxIndex = minIndex - 1;
            minIndex = maxIndex - groupSize + 1;
        }
        //最后一组从<=0的情况开始，无论有多少。
        if (maxIndex >= 0) {
            // index is 3 or 4 here, and ScoreStep caps it to 3.
            addStep(correctStat, keys, total, maxIndex, 0, false, index++);
        }

        //更新一下最后的selectedIndex
        for (int i = 0; i < steps.size(); ++i) {
            // The first band whose range holds correctCount wins. If none does, for example a
            // score falling between two bands' keys, selectedIndex keeps its previous value, which
            // is 0 on first use.
            ScoreStep step = steps.get(i);
            if (correctCount <= step.getMaxCorrect() && correctCount >= step.getMinCorrect()){
                selectedIndex = i;
                break;
            }
        }

    }

    /**
     * Sums the head counts of keys[from] down to keys[max(to, 0)]. After the loop, i sits one
     * below the lowest index summed, so keys[i + 1] is the band's lowest score. Nothing is added
     * when from is negative. Example: keys {3,5,6} with head counts 4, 2, 1, total 20, from 2 and
     * to 1 give count 3, rate 0.15 and range 5-6.
     */
    private void addStep(HashMap<Integer, Integer> correctStat, Integer[] keys, int total
            , int from, int to, boolean special, int level) {
        if (from >= 0) {
            int t = 0;
            int i;
            for (i = from; i >= to && i >= 0; i--) {
                t += correctStat.get(keys[i]);
            }
            double rate = t * 1.0D / total;
            int maxCorrect = keys[from];
            int minCorrect = keys[(i + 1)];
            ScoreStep step = new ScoreStep(rate, t, maxCorrect, minCorrect, special, level);
            steps.add(step);
        }
    }

    /**
     * Picks the title by band level. A band that tops out at zero correct, or has an out-of-range
     * level, falls back to the last title.
     */
    private void updateScoreTitle() {
        ScoreStep step = steps.get(selectedIndex);
        if (step != null) {
            int levelIndex = steps.get(selectedIndex).getLevel();
            if (step.isSpecial()) {
                levelIndex = 0;
            }else if (step.getMaxCorrect() == 0){
                levelIndex = titleResIds.length - 1;
            }else if (levelIndex < 0 || levelIndex > titleResIds.length - 1){
                levelIndex = titleResIds.length - 1;
            }
            String title = getResources().getString(getTitleResId(levelIndex));
            scoreTitleView.setText(title);
        }
    }

    /**
     * Clamps the index into the four title entries.
     */
    private int getTitleResId(int index){
        if (index < 0){
            index = 0;
        }else if(index >= titleResIds.length){
            index = titleResIds.length - 1;
        }
        return titleResIds[index];
    }

    /**
     * Builds one legend row per band in band order, so row i shares color i with pie slice i. With
     * bands [10], [8-9], [5-6], [3] the rows read 答对10道, 答对8-9道, 答对5-6道 and 答对3道, because
     * single-score bands skip the range form.
     */
    private void refreshStepList() {
        // Clearing first keeps repeated calls from applyTheme from stacking duplicate rows.
        stepListContainer.removeAllViews();
        for (int i = 0; i < steps.size(); i++) {
            ScoreStep step = steps.get(i);
            // Only the row at position 3 uses the '以下' wording, whatever steps.size() is.
            boolean isLast = i == 3;
            String desc;
            if (step.isSpecial() || step.getMinCorrect() == step.getMaxCorrect()) {
                desc = String.format("答对%d道", step.getMaxCorrect());
            } else if (isLast) {
                desc = String.format("答对%d道以下", step.getMaxCorrect());
            } else {
                desc = String.format("答对%d-%d道", step.getMinCorrect(), step.getMaxCorrect());
            }
            StepItemView stepItemView = new StepItemView(getContext());
            stepItemView.bind(desc, getColorResId(i));
            stepListContainer.addView(stepItemView);
        }
    }

    /**
     * Clamps the index into the current four-color array.
     */
    private int getColorResId(int index) {
        if (index < 0) {
            index = 0;
        } else if (index >= currentColors.length) {
            index = currentColors.length - 1;
        }
        return currentColors[index];
    }

    /**
     * Each slice takes its band's rate in percent as its value and its head count plus 人 as its
     * label, and only the selected band passes true as the last PieData argument. degree sums the
     * rates of the bands before the selected one. With rates 0.1, 0.3, 0.4, 0.2 and band 2
     * selected, degree 0.4 gives an angle of 360 − (144 + 90) = 126.
     */
    private void refreshPieChart() {
        ArrayList<PieData> sliceList = new ArrayList<PieData>();
        double degree = 0D;
        for (int i = 0; i < steps.size(); i++) {
            ScoreStep step = steps.get(i);
            sliceList.add(new PieData(step.getCount() + "人", step.getRate() * 100D,
                    getResources().getColor(getColorResId(i)), selectedIndex == i));
            if (selectedIndex > i) {
                degree += step.getRate();
            }
        }
        pieChart.showChart(sliceList, 360D - (360D * degree + 90D));
        // Shows the report's own correct count, not a band range.
        correctNumView.setText(String.format("答对%d道", correctCount));
    }

    /**
     * Chooses the color array for the current theme, then repaints the pie and legend from the
     * existing steps so they pick up the new colors. The score title text is left as it is.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        if (ThemePlugin.THEME.DAY == getThemePlugin().getTheme()) {
            currentColors = dayColors;
        } else {
            currentColors = nightColors;
        }
        getThemePlugin().applyTextColorById(this, R.id.score_label, R.color.text_h1_n);
        getThemePlugin().applyTextColorById(this, R.id.score_title, R.color.text_h3_n);
        getThemePlugin().applyBackgroundById(this, R.id.score_chart_background, R.drawable.bg_rect_solid_light);
        getThemePlugin().applyImageById(this, R.id.pie_chart_mask, R.drawable.score_pie_chart_mask);

        if (steps != null && steps.size() > 0){
            refreshPieChart();
            refreshStepList();
        }
    }


    /**
     * One band: its share of all people, its head count, its highest and lowest correct counts,
     * whether it is the full-score band, and its title level.
     */
    public static class ScoreStep {
        private double rate;
        private int count;
        private int maxCorrect;
        private int minCorrect;
        private boolean special;
        private int level;

        public ScoreStep(double rate, int count, int maxCorrect, int minCorrect, boolean special, int level) {
            this.special = false;
            this.rate = rate;
            this.count = count;
            this.maxCorrect = maxCorrect;
            this.minCorrect = minCorrect;
            this.special = special;
            this.level = level;
            // Levels above 3 are capped, so the fourth regular band, which gets level 4 when there
            // is no full score, maps to 3.
            if (this.level > 3) {
                this.level = 3;
            }
        }

        public double getRate() {
            return rate;
        }

        public int getCount() {
            return count;
        }

        public boolean isSpecial() {
            return special;
        }

        public int getMaxCorrect() {
            return maxCorrect;
        }

        public int getMinCorrect() {
            return minCorrect;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * One legend row: a text plus an indicator view whose background is set to the band's color
     * resource.
     */
    public static class StepItemView extends FbLinearLayout {
        @ViewId(R.id.desc)
        TextView descView;
        @ViewId(R.id.indicator)
        View indicatorView;

        public StepItemView(Context context) {
            super(context);
        }

        public StepItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public StepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
            super.init(context, inflater, attrs);
            inflater.inflate(R.layout.view_score_step_item_chart, this, true);
            Injector.inject(this, this);
        }

        public void bind(String desc, int colorResId) {
            descView.setText(desc);
            indicatorView.setBackgroundResource(colorResId);
        }
    }


}
