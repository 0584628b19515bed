/*
 * LoadTrigger bridge from LoadMoreAdapter to BasePagingViewModel: setLoadEnabled is forwarded
 * unchanged. create is the only way to obtain one.
 */
package unnamed;

import com.vallenix.android.paging.BasePagingViewModel;

public final class PagingStateListener implements LoadMoreAdapter.LoadTrigger {

    private final BasePagingViewModel viewModel;

    private PagingStateListener(BasePagingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(BasePagingViewModel viewModel) {
        return new PagingStateListener(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
