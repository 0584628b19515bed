/*
 * Shows a remaining time as four separate digit views, two for minutes and two for seconds. The
 * views are inflated from video_count_down_view and bound through ButterKnife.
 */
package com.vallenix.android.module.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class VideoMicTimeView extends FbLinearLayout {

    @BindView(R.id.minute_ten)
    TextView minuteTenView;
    @BindView(R.id.minute_one)
    TextView minuteOneView;
    @BindView(R.id.second_ten)
    TextView secondTenView;
    @BindView(R.id.second_one)
    TextView secondOneView;

    public VideoMicTimeView(Context context) {
        super(context);
    }

    public VideoMicTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMicTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.video_count_down_view, this);
        ButterKnife.bind(this);
    }

    /**
     * 754 s gives 12 minutes and 34 seconds, shown as 1, 2, 3, 4. Only the last two minute digits
     * show, because the tens digit is taken mod 10: 6000 s (100 min) shows 00:00.
     */
    public void setRemainingTime(int remainingSeconds) {
        int minutes = remainingSeconds / 60;
        minuteTenView.setText("" + (minutes / 10) % 10);
        minuteOneView.setText("" + minutes % 10);
        int seconds = remainingSeconds % 60;
        secondTenView.setText("" + seconds / 10);
        secondOneView.setText("" + seconds % 10);
    }
}
