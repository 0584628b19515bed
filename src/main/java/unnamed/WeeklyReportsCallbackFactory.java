/*
 * A LoadTrigger that forwards setLoadEnabled to the WeeklyReportsViewModel passed to create. The
 * constructor is private, so create is the only way to build one.
 */
package unnamed;

import com.vallenix.android.uni.feature.weeklyreport.viewmodel.WeeklyReportsViewModel;

import unnamed.LoadMoreAdapter.LoadTrigger;

/**
 * load trigger bound to a weekly reports view model.
 */
public final class WeeklyReportsCallbackFactory implements LoadTrigger {
    /**
     * Every setLoadEnabled call goes straight to this view model.
     */
    private final WeeklyReportsViewModel viewModel;

    private WeeklyReportsCallbackFactory(WeeklyReportsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadTrigger create(WeeklyReportsViewModel viewModel) {
        return new WeeklyReportsCallbackFactory(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
