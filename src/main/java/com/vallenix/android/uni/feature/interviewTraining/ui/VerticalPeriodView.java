/*
 * Shows a time span as two stacked labels, a start time and an end time. init inflates the layout
 * and injects the two TextView fields, after which setPeriod can be called with epoch-millisecond
 * timestamps.
 */
package com.vallenix.android.uni.feature.interviewTraining.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VerticalPeriodView extends FbLinearLayout {

    @ViewId(R.id.start_time)
    private TextView startTimeView;
    @ViewId(R.id.end_time)
    private TextView endTimeView;


    public VerticalPeriodView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.init(context, layoutInflater, attributeSet);

        layoutInflater.inflate(2130969378, this, true);
        Injector.inject(this, this);

    }

    /**
     * Formats each timestamp as an unpadded hour and two-digit minutes in the device's default
     * time zone, giving strings such as 9:05 or 14:30.
     */
    public void setPeriod(long start, long end) {
        startTimeView.setText(new SimpleDateFormat("H:mm").format(new Date(start)));
        endTimeView.setText(new SimpleDateFormat("H:mm").format(new Date(end)));
    }
}
