/*
 * Home screen summary panel inflated from its own layout. It holds two alternative containers, one
 * with a countdown and one without, plus the number views inside each. init inflates the layout,
 * has Injector bind the annotated fields and sets the countdown label text. The gate image is
 * exposed through getMkdsGateView so callers can set it up.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.live.puzzle.R;

import unnamed.DimensionConfig;

public class HomeReportView extends FbLinearLayout{
    /**
     * Container for the layout without a countdown; the next field is its counterpart with the
     * countdown.
     */
    @ViewId(R.id.view_home_count_report_container)
    private View containerNoCountDown;

    @ViewId(R.id.view_home_count_report_count_down_container)
    private View containerWithCountDown;

    @ViewId(R.id.view_home_count_report_forecast_num)
    private MagicIntView forecastView;

    @ViewId(R.id.view_home_count_report_answer_num_without_count_down)
    private MagicIntView answerCountNoCountDownView;

    @ViewId(R.id.view_home_count_report_checkin_num_without_count_down)
    private MagicIntView checkinCountNoCountDownView;

    @ViewId(R.id.view_home_count_down_days)
    private MagicIntView countDownView;

    @ViewId(R.id.view_home_count_down_label)
    private TextView countDownLabelView;

    @ViewId(R.id.view_home_count_answer_num)
    private MagicIntView answerCountView;

    @ViewId(R.id.view_home_count_checkin_num)
    private MagicIntView checkinCountView;

    @ViewId(R.id.image_mkds_gate)
    private ImageView mkdsGateView;


    private static final int  margin= DimensionConfig.marginNormal;

    public HomeReportView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public HomeReportView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public HomeReportView(Context context) {
        super(context);
    }

    /**
     * The countdown label text is set only after inject, because countDownLabelView is assigned
     * nowhere else. Calling setText before that would dereference null.
     */
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(R.layout.view_home_count_report,this,true);
        Injector.inject(this, this);

        countDownLabelView.setText(R.string.count_down_exam);
    }

    /**
     * Returns the gate image view bound by init.
     */
    public ImageView getMkdsGateView() {
        return mkdsGateView;
    }
}
