/*
 * Shows the capacity section of a report and animates it once, on first exposure. setReports fills
 * the inner CapacityListView, hides the whole panel when the list has nothing to show, and sets
 * the donate text. When the exposure mechanism calls onExposure, the inner ProgressAnimator posts
 * delayed ticks that feed step values into setProgress, which forwards them to every list row.
 * isExposureEnabled turns false as soon as the animator starts, so the animation runs once per
 * panel.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseKeypointReport;
import com.live.puzzle.R;

import unnamed.AppRuntime;
import unnamed.DimensionConfig;
import unnamed.ExposureItem;
import unnamed.LabelTextUtils;

public class CapacityPanel extends FbLinearLayout implements ExposureItem {

    /**
     * Runs the tick chain on a Handler created along with the panel, so the ticks run on the
     * looper of the thread that built the view; started keeps the chain from being started twice.
     */
    class ProgressAnimator {
        private boolean started;

        private int step = 0;

        private Handler handler = new Handler();

        public synchronized void start() {
            if (!started) {
                handler.postDelayed(tickRunnable, 333);
                started = true;
            }
        }

        // Advances the progress for steps 0 to 4, one step every 333 ms.
        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Ticks at 333, 666, 999, 1332 and 1665 ms after start pass steps 0 to 4. The
                // sixth run, at 1998 ms, sees step 5, posts nothing more and ends the chain with
                // step at 6.
                if (step < 5) {
                    CapacityPanel.this.setProgress(step);
                    handler.postDelayed(tickRunnable, 333);
                }
                step++;
            }
        };

        public boolean isStarted() {
            return started;
        }
    }

    @ViewId(R.id.capacity_label)
    private TextView capacityLabel;


    @ViewId(R.id.capacity_list_view)
    private CapacityListView capacityListView;

    private ProgressAnimator animator = new ProgressAnimator();

    public CapacityPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CapacityPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapacityPanel(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.report_capacity_panel, this);
        Injector.inject(this, this);
    }

    public void setReports(ExerciseKeypointReport[] reports) {
        // The donate text below is still set when the panel is hidden.
        if (!capacityListView.populate(reports)) {
            setVisibility(GONE);
        }
        TextView donate = (TextView) findViewById(R.id.capacity_donate);
        donate.setText(LabelTextUtils.getStringRes(getContext(), R.string.paper_report_donate));
    }

    public void setProgress(int progress) {
        capacityListView.updateProgress(progress);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onExposure() {
        animator.start();
    }

    @Override
    public boolean isExposureEnabled() {
        return !animator.isStarted();
    }

    @Override
    public int getExposureTolerance() {
        // Sums the icon_s dimension in pixels and two margin values from DimensionConfig.
        return AppRuntime.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.icon_s) + DimensionConfig.marginEdge + DimensionConfig.marginNormal;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(capacityLabel, R.color.text_blue);
        getThemePlugin().applyTextColorById(this, R.id.capacity_donate, R.color.text_red);
        getThemePlugin().applyBackgroundById(this, R.id.divider, R.color.new_divider_gray);
    }
}
