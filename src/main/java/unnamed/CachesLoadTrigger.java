/*
 * Connects a CachesViewModel to LoadMoreAdapter.LoadTrigger by passing each setLoadEnabled flag to
 * the view model unchanged. Instances are built only through create.
 */
package unnamed;

import com.vallenix.android.essay.feature.cache.CachesViewModel;

public final class CachesLoadTrigger implements LoadMoreAdapter.LoadTrigger {
    private final CachesViewModel viewModel;

    private CachesLoadTrigger(CachesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(CachesViewModel viewModel) {
        return new CachesLoadTrigger(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean flag) {
        viewModel.setLoadEnabled(flag);
    }
}
