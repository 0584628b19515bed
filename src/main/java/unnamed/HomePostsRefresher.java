/*
 * Adapts the view model to the load-more adapter's LoadTrigger interface by forwarding each enable
 * or disable request straight to the view model.
 */
package unnamed;

import com.vallenix.android.moment.list.HomePostsViewModel;

public final class HomePostsRefresher implements LoadMoreAdapter.LoadTrigger {

    private final HomePostsViewModel viewModel;

    private HomePostsRefresher(HomePostsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(HomePostsViewModel viewModel) {
        return new HomePostsRefresher(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enable) {
        viewModel.setLoadEnabled(enable);
    }
}
