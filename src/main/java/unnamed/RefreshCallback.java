/*
 * Wraps a BasePagingViewModel as a LoadMoreAdapter.LoadTrigger whose setLoadEnabled passes the
 * flag straight to the view model; the private constructor leaves create as the only way to get
 * one.
 */
package unnamed;

import com.vallenix.android.paging.BasePagingViewModel;

public final class RefreshCallback implements LoadMoreAdapter.LoadTrigger {

    private final BasePagingViewModel viewModel;

    public static LoadMoreAdapter.LoadTrigger create(BasePagingViewModel viewModel) {
        return new RefreshCallback(viewModel);
    }

    private RefreshCallback(BasePagingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        this.viewModel.setLoadEnabled(enabled);
    }
}
