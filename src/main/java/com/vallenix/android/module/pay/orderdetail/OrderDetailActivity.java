/*
 * Screen showing one order, opened by route with either a userOrderId or a whole UserOrder. It
 * builds an OrderDetailViewModel and redraws the list each time the view model posts an order. It
 * reacts to integer result codes by showing a toast, finishing, or returning the order with a new
 * status to the caller. The cancel and pay buttons check the order's validity first, and paying
 * goes through a PayFlowController that is created on first use. Once the list is drawn, a polling
 * runnable keeps rescheduling itself.
 */
package com.vallenix.android.module.pay.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.orderlist.UserOrder;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.OrderDetailAdapter;
import unnamed.PayChannelView;
import unnamed.PayFlowController;
import unnamed.PayManager;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.ViewBinder;

@Route("/pay/orders/detail")
public class OrderDetailActivity extends BaseActivity {

    @RequestParam
    private long userOrderId;

    @RequestParam
    private UserOrder userOrder;


    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    private PayFlowController payHelper;
    private OrderDetailAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When both parameters are given, the view model uses the id inside userOrder.
        // getOrderData() starts the network load on its first call.
        OrderDetailViewModel model = new OrderDetailViewModel(userOrderId, userOrder);
        model.getOrderData().observe(this, order -> onOrderLoaded(model, order));
        model.getResultData().observe(this, code -> {
            // Guards the unboxing in the switch below, which would throw on a null Integer.
            if (code == null) {
                return;
            }
            switch (code) {
                case 0:
                    ToastUtils.showShort("取消订单成功");
                    setResultAndFinish(-1);
                    break;
                case 1:
                    ToastUtils.showShort("取消订单失败");
                    break;
                case 3:
                    finish();
                    break;
                case 4:
                    setResultAndFinish(1);
                    break;
                case 5:
                    ToastUtils.showShort("支付订单失败");
                    break;
            }
        });
    }

    private void setResultAndFinish(int status) {
        Intent intent = new Intent();
        // The caller receives the order only if one was loaded or passed in. Otherwise the result
        // intent carries no extra.
        if (userOrder != null) {
            userOrder.setStatus(status);
            intent.putExtra(UserOrder.class.getName(), userOrder);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Runs for every order the view model posts, including the repost after logistics tracks are
     * attached, so the layout manager and adapter are rebuilt each time.
     */
    private void onOrderLoaded(OrderDetailViewModel model, UserOrder order) {
        userOrder = order;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OrderDetailAdapter(order, new PayChannelView.PayActionListener() {
            @Override
            public void onAlipaySelected() {
                getPayHelper(order).payByAlipay(null);
            }

            @Override
            public void onWeixinSelected() {
                getPayHelper(order).payByWeixin(null);
            }
        });
        recyclerView.setAdapter(adapter);


        // The action buttons appear only for status 0, which is also the status isOrderInvalid()
        // requires before cancel or pay can proceed.
        new ViewBinder(findViewById(R.id.container))
                .setVisibility(R.id.actions, order.getStatus() != 0 ? View.GONE : View.VISIBLE)
                .setClickListener(R.id.cancel, v -> {
                    if (model.isOrderInvalid()) {
                        ToastUtils.showShort("订单已失效");
                    } else {
                        model.cancelOrder();
                        Statistics2.onEventWithId(40011303L, "选择操作", "取消订单");
                    }
                })
                .setClickListener(R.id.pay, v -> {
                    if (model.isOrderInvalid()) {
                        ToastUtils.showShort("订单已失效，请重新下单");
                    } else {
                        adapter.getItemHelper().onPayClick();
                        Statistics2.onEventWithId(40011303L, "选择操作", "立即支付");

                    }
                });

        recyclerView.post(pollRunnable);
    }

    private PayFlowController getPayHelper(UserOrder order) {
        // Created on the first payment choice and then kept, so later choices reuse the same order
        // id and item helper.
        if (payHelper == null) {
            PayOrder payOrder = new PayOrder();
            payOrder.setOrderId(order.getId());
            payHelper = new PayFlowController(this, adapter.getItemHelper(), new PayManager("gwy", payOrder));
        }
        return payHelper;
    }

    // Repeats every second for as long as the adapter asks for another refresh.
    private Runnable pollRunnable = new Runnable() {


        @Override
        public void run() {
            if (recyclerView == null || adapter == null || !adapter.refreshOnStatusChange()) {
                return;
            }

            recyclerView.postDelayed(this, 1000L);
        }
    };
}
