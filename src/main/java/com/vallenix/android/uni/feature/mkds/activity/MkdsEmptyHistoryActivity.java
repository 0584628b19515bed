/*
 * Fills an empty-history screen with a fixed sample chart of two five-point score series on a
 * 0–100 scale. Above it sits a label with the current year followed by an exam name picked from
 * the course prefix.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.ui.chart.SeriesLinearView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.KeCourseSetManager;
import unnamed.StatusBarUtils;
import unnamed.ViewUtil;

public class MkdsEmptyHistoryActivity extends BaseActivity {
    @ViewId(R.id.back_btn)
    private View backBtn;
    @ViewId(R.id.container_view)
    ViewGroup containerView;
    @ViewId(R.id.graph_view)
    SeriesLinearView graphView;
    @ViewId(R.id.label_view)
    TextView labelView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mkds_empty_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLight(this);
        String title = "";
        // Only the prefixes "gwy" and "zj" get a name; any other prefix leaves title empty, so the
        // label shows just the year.
        if (KeCourseSetManager.getInstance().getPrefix().equals("gwy")) {
            title = "国考";
        } else if (KeCourseSetManager.getInstance().getPrefix().equals("zj")) {
            title = "教师招聘";
        }
        this.labelView.setText(String.format("%s%s", Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR)), title));
        setupGraph();
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MkdsEmptyHistoryActivity.this.onBackPressed();
            }
        });
        this.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swallow clicks on the container.
            }
        });
    }

    private void setupGraph() {
        // These values are the y-axis marks, 0 to 100 in steps of 20; the x axis is hidden, so the
        // index labels on points are not drawn as an axis.
        int[] gradeLabels = {0, 20, 40, 60, 80, 100};
        this.graphView.setXVisible(false);
        this.graphView.setData(gradeLabels, buildSeries(new int[]{63, 71, 68, 76, 81}), buildSeries(new int[]{68, 73, 70, 70, 72}), 2);
    }

    private List<SeriesLinearView.ChartPoint> buildSeries(int[] scores) {
        List<SeriesLinearView.ChartPoint> list = new ArrayList<>();
        // Each point uses its position as the label ("0" to "4") and its score as the value. For
        // example, 63 is widened to 63.0 for ViewUtil.formatDouble, and 分 is appended to the
        // result.
        for (int i = 0; i < scores.length; i++) {
            list.add(new SeriesLinearView.ChartPoint(scores[i], String.valueOf(i), formatScore(scores[i])));
        }
        return list;
    }

    /**
     * Taking a float lets the int scores pass in through implicit widening.
     */
    private static String formatScore(float score) {
        return String.format("%s分", ViewUtil.formatDouble((double) score));
    }
}
