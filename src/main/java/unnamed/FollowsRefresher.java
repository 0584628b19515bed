/*
 * Adapts a FollowsViewModel to LoadMoreAdapter.LoadTrigger, passing each enable or disable request
 * for further page loads to the view model. Instances come only from create.
 */
package unnamed;

import com.vallenix.android.moment.homepage.follow.FollowsViewModel;

public final class FollowsRefresher implements LoadMoreAdapter.LoadTrigger {

    private final FollowsViewModel viewModel;

    private FollowsRefresher(FollowsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(FollowsViewModel viewModel) {
        return new FollowsRefresher(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }

}
