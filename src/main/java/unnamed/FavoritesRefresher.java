/*
 * Adapts a FavoritesViewModel to LoadMoreAdapter.LoadTrigger, forwarding each enable or disable
 * request for further page loads to the view model. Instances come only from create.
 */
package unnamed;

import com.vallenix.android.moment.homepage.favorite.FavoritesViewModel;

public final class FavoritesRefresher implements LoadMoreAdapter.LoadTrigger {
    private final FavoritesViewModel viewModel;

    private FavoritesRefresher(FavoritesViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(FavoritesViewModel viewModel) {
        return new FavoritesRefresher(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
