/*
 * Adapts a NotificationsViewModel to LoadMoreAdapter.LoadTrigger, so each request to enable or
 * disable further page loads is forwarded to the view model. Instances come only from create.
 */
package unnamed;

import com.vallenix.android.moment.homepage.notification.NotificationsViewModel;

public final class NotificationsRefresher implements LoadMoreAdapter.LoadTrigger {

    private final NotificationsViewModel viewModel;

    private NotificationsRefresher(NotificationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadMoreAdapter.LoadTrigger create(NotificationsViewModel viewModel) {
        return new NotificationsRefresher(viewModel);
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }

}
