/*
 * Shows the user's pay orders in a paged list and keeps the unpaid countdowns ticking. onCreate
 * attaches the paging view to the container, builds the view model, and wires an adapter from a
 * load trigger made from that view model plus a click listener that cancels the clicked order; the
 * paging view is then bound and refreshed. A self-rescheduling runnable on the main-thread handler
 * redraws the adapter once a second until onDestroy removes it. A result with request code 100 and
 * RESULT_OK reloads the list.
 */
package com.vallenix.android.module.pay.orderlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

import java.util.concurrent.TimeUnit;

import unnamed.LoadMoreAdapter;
import unnamed.OrderListAdapter;
import unnamed.OrdersViewModelCallback;
import unnamed.PagingView;
import unnamed.PayOrderViewHolder;
import unnamed.R;
import unnamed.Statistics2;

@Route("/pay/orders")
public class OrdersActivity extends BaseActivity {

    private PagingView<UserOrder, Long, PayOrderViewHolder> pagingHelper = new PagingView<>();
    private OrderListAdapter adapter;

    private Handler handler = new Handler();

    // Redraws the list every second so the unpaid countdowns stay current.
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending copy first keeps a single one-second loop even if the task gets
            // posted twice.
            handler.removeCallbacks(this);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Reschedules itself 1000 ms later, so the loop runs until onDestroy removes it.
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.pay_orders_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        // The paging view has to be in the layout before bind is called below.
        container.addView(pagingHelper.inflateView(getLayoutInflater(), container));

        viewModel = new OrdersViewModel();
        LoadMoreAdapter.LoadTrigger loadTrigger = OrdersViewModelCallback.create(viewModel);
        // A click cancels that order through the view model and logs the operation.
        OrderListAdapter.OnOrderClickListener orderClickListener = order -> {
            viewModel.cancelOrder(order);
            Statistics2.onEventWithId(40011302,
                    "选择操作", "取消订单");
        };
        adapter = new OrderListAdapter(loadTrigger, orderClickListener);
        pagingHelper.bind(this, viewModel, adapter).refresh();

        // Starts the redraw loop; onDestroy stops it.
        handler.post(refreshTask);
        Statistics2.onEventWithId(40011301);
    }

    /**
     * Set in onCreate; onActivityResult checks it for null in case a result arrives without it.
     */
    private OrdersViewModel viewModel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with RESULT_OK reloads; any other result goes to the base class.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (viewModel != null) {
                viewModel.refresh();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending task stops the handler from redrawing or holding the activity after
        // it is destroyed.
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }
}
