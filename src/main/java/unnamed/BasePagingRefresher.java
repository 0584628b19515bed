/*
 * Adapts a BasePagingViewModel to LoadMoreAdapter.LoadTrigger, so an adapter's requests to enable
 * or disable further page loads go straight to the view model. Instances come only from create.
 */
package unnamed;

import com.vallenix.android.paging.BasePagingViewModel;

public final class BasePagingRefresher implements LoadMoreAdapter.LoadTrigger {

    private final BasePagingViewModel viewModel;

    private BasePagingRefresher(BasePagingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(BasePagingViewModel viewModel) {
        return new BasePagingRefresher(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }

}
