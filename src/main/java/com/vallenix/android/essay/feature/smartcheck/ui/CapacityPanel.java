/*
 * Shows the capacity-change section of a report and animates its bars once when the panel comes
 * into view. setReports fills the inner CapacityListView and hides the panel when there is nothing
 * to show. The exposure callbacks drive ProgressAnimator: onExposure starts it, isExposureEnabled
 * turns false once it has started, and each tick calls updateProgress, which passes the step down
 * to every list row.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseKeypointReport;

import unnamed.AppRuntime;
import unnamed.ExposureItem;
import unnamed.MarginConfig;
import unnamed.OptionalTextHelper;
import unnamed.R;
public class CapacityPanel extends FbLinearLayout implements ExposureItem {
    private TextView titleView;
    private CapacityListView listView;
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
        this.setOrientation(VERTICAL);
        inflater.inflate(R.layout.essay_view_capacity_panel, this);
        titleView = (TextView) findViewById(R.id.label_capacity);
        listView = (CapacityListView) findViewById(R.id.capacity_list);
    }


    public void setReports(ExerciseKeypointReport[] reports) {
        // On false the whole panel is set GONE; on true the description text is set from a string
        // resource through OptionalTextHelper.
        if (!listView.loadReports(reports)) {
            setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) findViewById(R.id.text_capacity_desc);
            textView.setText(OptionalTextHelper.getStringRes(getContext(), R.string.desc_capacity_change));
        }
    }

    public void updateProgress(int i) {
        listView.updateProgress(i);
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
        // Exposure is offered only until the animation has started, so the animation plays once
        // per panel.
        return !animator.isStarted();
    }

    @Override
    public int getExposureTolerance() {
        // The tolerance in pixels is the section's vertical margin plus the edge and normal
        // margins from MarginConfig.
        return AppRuntime.getInstance().getApplication().getResources().getDimensionPixelSize(R.dimen.report_section_margin_v)
                + MarginConfig.MARGIN_EDGE
                + MarginConfig.MARGIN_NORMAL;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(titleView, R.attr.text_report_section_title);
        getThemePlugin().applyTextColorById(this, R.id.text_capacity_desc, R.attr.text_report_section_desc);
    }

    /**
     * Steps the bars through 0 to 4 at a 333 ms interval. Trace: start posts the first tick at 333
     * ms; the ticks at 333, 666, 999, 1332 and 1665 ms call updateProgress with 0 to 4, and each
     * posts the next tick; the tick at 1998 ms finds step 5, posts nothing, and the loop ends.
     */
    class ProgressAnimator {

        private int step = 0;
        private boolean started;
        /**
         * Built with the no-argument constructor, so it posts to the looper of the thread that
         * builds the panel.
         */
        private Handler handler = new Handler();

        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (step < 5) {
                    updateProgress(step);
                    handler.postDelayed(tickRunnable, 333);
                }
                step++;
            }
        };

        private ProgressAnimator() {}

        public synchronized void start() {
            // The started flag stops a second tick loop from being posted when start is called
            // again.
            if (!started) {
                handler.postDelayed(tickRunnable, 333);
                started = true;
            }
        }

        public boolean isStarted() {
            return started;
        }
    }
}
