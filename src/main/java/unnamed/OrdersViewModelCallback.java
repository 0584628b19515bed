/*
 * Adapts an OrdersViewModel to LoadMoreAdapter's LoadTrigger, forwarding each load-enabled change
 * straight to the view model; instances come only from create.
 */
package unnamed;

import com.vallenix.android.module.pay.orderlist.OrdersViewModel;

import unnamed.LoadMoreAdapter.LoadTrigger;

/**
 *
 * load trigger bound to an orders view model.
 */

public final class OrdersViewModelCallback implements LoadTrigger {
    private final OrdersViewModel viewModel;

    private OrdersViewModelCallback(OrdersViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static LoadTrigger create(OrdersViewModel viewModel) {
        return new OrdersViewModelCallback(viewModel);
    }


    @Override
    public void setLoadEnabled(boolean enabled) {
        viewModel.setLoadEnabled(enabled);
    }
}
