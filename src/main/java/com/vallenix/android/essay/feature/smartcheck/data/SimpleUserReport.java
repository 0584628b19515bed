package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The score distribution of one report: the full mark, the user's forecast score, the average and
 * the spread of all users.
 */
public class SimpleUserReport extends BaseData {
    private int fullMark;
    private double forecastScore;
    private double avgForecastScore;
    private double sigma;

    public int getFullMark() {
        return fullMark;
    }

    public double getForecastScore() {
        return forecastScore;
    }

    public double getAvgForecastScore() {
        return avgForecastScore;
    }

    public double getSigma() {
        return sigma;
    }
}
