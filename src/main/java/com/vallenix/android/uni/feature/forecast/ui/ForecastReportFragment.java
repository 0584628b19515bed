/*
 * Report fragment specialised for forecasts. A factory packs the jam, position report and
 * enrollment flag into arguments, and the overrides change the bar text, the header and the share
 * text.
 */
package com.vallenix.android.uni.feature.forecast.ui;

import android.os.Bundle;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.JamPositionReport;
import com.vallenix.android.uni.feature.mkds.fragment.MkdsReportFragment;

import unnamed.DateTimeUtil;

public class ForecastReportFragment extends MkdsReportFragment {

    public static ForecastReportFragment newInstance(Jam jam, JamPositionReport jamPositionReport, boolean needEnroll) {
        ForecastReportFragment instance = new ForecastReportFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("mkds.data", jam);
        arg.putParcelable("mkds.position.score", jamPositionReport);
        // The needEnroll value is stored under "is.full.report".
        arg.putBoolean("is.full.report", needEnroll);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    protected int getBarTextRes() {
        return R.string.forecast_bar_title;
    }

    @Override
    protected void fillJamInfo(Jam jam) {
        // The early return covers a header view that does not exist yet and a missing jam, leaving
        // the header unchanged.
        if (titleView == null || jam == null) {
            return;
        }
        titleView.getTitleLabelView().setText(R.string.mkdsFull);
        titleView.getTitleValueView().setText(jam.getSubject());
        titleView.getTimeLabelView().setText(R.string.forecast_title);
        // The time row shows the jam's start and end formatted as a day range by DateTimeUtil.
        titleView.getTimeValueView().setText(DateTimeUtil.formatDayRange(jam.getStartTime(), jam.getEndTime()));
    }

    @Override
    protected String refreshReport() {
        // The text contains no format specifiers, so String.format returns it unchanged as fixed
        // share text.
        return String.format("我在示例学堂进行了估分，晒晒我的估分报告");
    }
}
