/*
 * Adapts a KeyPointItemsViewModel to the LoadMoreAdapter.LoadTrigger interface by forwarding each
 * setLoadEnabled call to the view model; instances are obtained through create.
 */
package unnamed;

import com.vallenix.android.jiakao.keypointitems.KeyPointItemsViewModel;

public final class ViewModelLoadingListener implements LoadMoreAdapter.LoadTrigger {

    private final KeyPointItemsViewModel viewModel;

    private ViewModelLoadingListener(KeyPointItemsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(KeyPointItemsViewModel viewModel) {
        return new ViewModelLoadingListener(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean loadEnabled) {
        viewModel.setLoadEnabled(loadEnabled);
    }
}
