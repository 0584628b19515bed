/*
 * LoadTrigger that forwards a LoadMoreAdapter's setLoadEnabled calls straight to a
 * BasePagingViewModel. Instances come only from create, because the constructor is private.
 */
package unnamed;

import com.vallenix.android.paging.BasePagingViewModel;

public final class PagingLoadListener implements LoadMoreAdapter.LoadTrigger {

    private final BasePagingViewModel viewModel;

    private PagingLoadListener(BasePagingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(BasePagingViewModel viewModel) {
        return new PagingLoadListener(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);

    }
}
