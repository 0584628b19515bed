/*
 * Adapts a paging view model to the adapter's load trigger, so each call that turns loading on or
 * off is forwarded directly to the view model.
 */
package unnamed;

import com.vallenix.android.paging.BasePagingViewModel;

public final class PagingLoadingListener implements LoadMoreAdapter.LoadTrigger {
    private final BasePagingViewModel viewModel;

    private PagingLoadingListener(BasePagingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The only way to create one, because the constructor is private.
     */
    public static LoadMoreAdapter.LoadTrigger of(BasePagingViewModel viewModel) {
        return new PagingLoadingListener(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
