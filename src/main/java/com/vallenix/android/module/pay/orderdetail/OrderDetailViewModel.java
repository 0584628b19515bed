/*
 * Holds one order's detail for OrderDetailActivity, keyed by an id fixed at construction. Loading
 * the order posts it to orderData. If the order has logistics info but no tracks, the tracks are
 * then fetched, attached to the same object, and the order is posted again. cancelOrder() and load
 * failures report through resultData as codes: 0 for a successful cancel, 1 for a refused or
 * failed cancel, and 3 for a failed load. postValue is used throughout, so the request callbacks
 * may run off the main thread.
 */
package com.vallenix.android.module.pay.orderdetail;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.pay.orderlist.UserOrder;
import com.vallenix.android.module.pay.orderlist.UserOrderLogisticsInfo;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.PayUrls;
import unnamed.RequestParams;

public class OrderDetailViewModel extends ViewModel {

    private final MutableLiveData<UserOrder> orderData = new MutableLiveData<>();
    private final MutableLiveData<Integer> resultData = new MutableLiveData<>();
    private final long orderId;

    public OrderDetailViewModel(long userOrderId, UserOrder userOrder) {
        super();
        if (userOrder != null) {
            this.orderId = userOrder.getId();
        } else {
            this.orderId = userOrderId;
        }
    }

    public LiveData<UserOrder> getOrderData() {
        // The load starts only while no order is held. Once a value has been posted, later calls
        // just return the same LiveData.
        if (orderData.getValue() == null) {
            loadOrder(orderId);
        }

        return orderData;
    }

    public LiveData<Integer> getResultData() {
        return resultData;
    }


    /**
     * True when nothing is loaded yet, when status is not 0, or when expiredTime is at or before
     * the current time in epoch milliseconds. An order whose expiredTime equals the current
     * millisecond already counts as invalid.
     */
    boolean isOrderInvalid() {
        if (orderData.getValue() == null) {
            return true;
        }
        return orderData.getValue().getStatus() != 0
                || orderData.getValue().getExpiredTime() <= System.currentTimeMillis();
    }

    void cancelOrder() {
        // The reply is read as a boolean, and onCancelResult maps true to code 0 and false to code
        // 1.
        ApiRequests.fromSupplier(() -> (Boolean) ApiRequests.requestObjectByPath(PayUrls.cancelUserOrderUrl(orderId), "{}", boolean.class))
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object value) {
                        onCancelResult((Boolean) value);
                    }

                    public void onCancelResult(Boolean value) {
                        super.onNext(value);
                        resultData.postValue(value ? 0 : 1);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // A failed request reports the same code 1 as a refused cancel, so the
                        // screen shows the same failure toast for both.
                        resultData.postValue(1);
                    }
                });
    }

    private void loadOrder(long orderId) {
        ApiRequests.fromSupplier(() -> (UserOrder) ApiRequests.requestObject(PayUrls.userOrderDetailUrl(orderId), (RequestParams) null, UserOrder.class))
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object value) {
                        onOrderResult((UserOrder) value);
                    }

                    public void onOrderResult(UserOrder order) {
                        super.onNext(order);
                        orderData.postValue(order);
                        dispatchLogisticsLoad(OrderDetailViewModel.this, order);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // Code 3 makes the activity finish, since there is no order to show.
                        resultData.postValue(3);
                    }
                });
    }

    static void dispatchLogisticsLoad(OrderDetailViewModel model, UserOrder orderResult) {
        model.loadLogisticsTracks(orderResult);
    }

    private void loadLogisticsTracks(UserOrder order) {
        // Skips the fetch when there is no order, no logistics info, or the order already carries
        // tracks.
        if (order == null || order.getLogisticsInfo() == null || ObjectUtils.isNotEmpty(order.getLogisticsTracks())) {
            return;
        }
        UserOrderLogisticsInfo logisticsInfo = order.getLogisticsInfo();
        ApiRequests.fromSupplier(() -> ApiRequests.requestList(logisticsInfo.getLogisticsUrl(), null, UserOrder.OrderLogisticsTrack.class))
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object value) {
                        onLogisticsResult((List) value);
                    }

                    public void onLogisticsResult(List<UserOrder.OrderLogisticsTrack> value) {
                        super.onNext(value);
                        // The tracks are attached to the same order object that was already
                        // posted, and the repost makes observers redraw with them. There is no
                        // onError override here, so a failed fetch leaves resultData untouched.
                        order.setLogisticsTracks(value);
                        orderData.postValue(order);
                    }
                });
    }

}
