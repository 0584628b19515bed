/*
 * Loads the user's orders one page at a time using a cursor key, and cancels single orders. The
 * base class starts from getFirstKey, which is 0, and calls loadPage with a key and a count.
 * loadPage runs the request through ApiRequests.fromSupplier, stores the server's next id in
 * nextId, and passes the page's data to the callback. computeNextKey just returns that stored id,
 * so it is only correct once the previous loadPage has finished. The constructor passes 5 to the
 * base class.
 */
package com.vallenix.android.module.pay.orderlist;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.module.pay.data.PagingResponse;
import com.vallenix.android.paging.BasePagingViewModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.ListCallback;
import unnamed.PayUrls;
import unnamed.RequestParams;

public class OrdersViewModel extends BasePagingViewModel<UserOrder, Long> {

    /**
     * Written inside the request supplier and read by computeNextKey, which ignores both of its
     * arguments.
     */
    private long nextId;
    private ListCallback<UserOrder> listCallback;

    public OrdersViewModel() {
        super(5);
    }

    @Override
    protected Long getFirstKey() {
        return 0L;
    }

    @Override
    protected Long computeNextKey(Long currentId, List<UserOrder> datas) {
        return nextId;
    }

    @Override
    protected void loadPage(Long id, int count, ListCallback<UserOrder> callback) {
        listCallback = callback;
        final ErrorAwareSubscriber<PagingResponse<UserOrder>> subscriber = new ErrorAwareSubscriber<PagingResponse<UserOrder>>() {
            @Override
            public void onNext(PagingResponse<UserOrder> response) {
                super.onNext(response);
                callback.onSuccess(response.getDatas());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
            }
        };

        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            // The key is sent as max_id and the count as len; for the first page that gives max_id
            // 0.
            params.addParam("max_id", id.longValue());
            params.addParam("len", count);
            PagingResponse<UserOrder> response = ApiRequests.requestObjectFlagged(PayUrls.myOrdersUrl(),
                    params, new TypeToken<PagingResponse<UserOrder>>() {}.getType(), false);
            // Stored before the response reaches the subscriber, so the next key is ready by the
            // time the callback sees the page.
            nextId = response.getNextId();
            return response;
        }).subscribe(subscriber);
    }

    /**
     * Sends "{}" to the order's cancel URL; a successful response sets the status locally, and the
     * activity's one-second redraw shows the new label.
     */
    public void cancelOrder(UserOrder order) {
        ApiRequests.<Boolean>fromSupplier(() ->
                ApiRequests.requestObjectByPath(PayUrls.cancelUserOrderUrl(order.getId()),
                        "{}", boolean.class)
        ).subscribe(new ErrorAwareSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean ret) {
                super.onNext(ret);
                order.setStatus(UserOrder.STATUS_CANCELED);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The toast text means "failed to cancel order"; the order's status is left
                // unchanged.
                ToastUtils.showShort("取消订单失败");
            }
        });
    }
}
