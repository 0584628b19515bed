/*
 * Runs the network side of a payment for one channel and caches the server order between attempts.
 * Every pay method goes through fetchPayOrder, which reuses the stored PayOrder while the same
 * RequestOrder is paid again and otherwise creates a new one. The work then runs on an io thread
 * and reports on the main thread. payWithWeixinCheck records the prepay id that isPaySuccess later
 * compares with the broadcast. queryPaid asks for the status of whichever order was cached last,
 * so it only reports true after an order has been fetched.
 */
package unnamed;

import io.reactivex.Observable;

import android.text.TextUtils;

import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class PayManager {

    private final String channel;
    private RequestOrder lastRequestOrder;
    private PayOrder payOrder;
    private boolean paid;
    private String prepayId;

    public PayManager(String channel) {
        this(channel, null);
    }

    /**
     * A preset order has no matching request order, so fetchPayOrder reuses it only when called
     * with a null RequestOrder.
     */
    public PayManager(String channel, PayOrder payOrder) {
        this.channel = channel;
        this.payOrder = payOrder;
    }

    public void payWithAlipay(RequestOrder requestOrder, AlipayPayTask task, ErrorAwareSubscriber<AlipayResult> subscriber) {
        // The pay order is resolved first and its id drives the Alipay call; the callback
        // subscriber may be null.
        fetchPayOrder(requestOrder)
                .flatMap(payOrder ->
                        PayRequests.payAlipay(payOrder.getId(), task, channel))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object rsp) {
                        handleResult((AlipayResult) rsp);
                    }

                    public void handleResult(AlipayResult rsp) {
                        super.onNext(rsp);
                        if (subscriber != null) {
                            subscriber.onNext(rsp);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        if (subscriber != null) {
                            subscriber.onError(error);
                        }
                    }
                });
    }

    public void payWithWeixin(RequestOrder requestOrder, IWXAPI api, Runnable action) {
        // The Runnable runs only on error; this method reports no success to its caller.
        payWithWeixinCheck(requestOrder, api, error -> {
            action.run();
            return true;
        });
    }

    public void payWithWeixinCheck(RequestOrder requestOrder, IWXAPI api, ResultCallback<Throwable, Boolean> subscriber) {
        fetchPayOrder(requestOrder)
                .flatMap(payOrder ->
                        PayRequests.payWeixin(payOrder.getId(), api, channel))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object rsp) {
                        handleReq((PayReq) rsp);
                    }

                    public void handleReq(PayReq rsp) {
                        super.onNext(rsp);
                        // The prepay id is kept so isPaySuccess can match it against the id
                        // carried by the later result broadcast.
                        prepayId = rsp.prepayId;
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        if (subscriber != null) {
                            subscriber.call(error);
                        }
                    }
                });
    }

    /**
     * Creates the server order without starting any pay channel and stores it so queryPaid can use
     * it.
     */
    public void requestPayOrder(RequestOrder requestOrder, ErrorAwareSubscriber<PayOrder> subscriber) {
        fetchPayOrder(requestOrder)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object rsp) {
                        handlePayOrder((PayOrder) rsp);
                    }

                    public void handlePayOrder(PayOrder rsp) {
                        super.onNext(rsp);
                        payOrder = rsp;
                        if (subscriber != null) {
                            subscriber.onNext(rsp);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        if (subscriber != null) {
                            subscriber.onError(error);
                        }
                    }
                });
    }

    private Observable<PayOrder> fetchPayOrder(RequestOrder requestOrder) {
        Observable<PayOrder> orderObservable;
        // For example, paying the same RequestOrder twice (equal by equals) reuses the first
        // PayOrder, while a first or different request fetches a new one.
        if (payOrder != null && isSameOrder(lastRequestOrder, requestOrder)) {
            orderObservable = Observable.just(payOrder);
        } else {
            orderObservable = PayRequests.fetchOrder(requestOrder, channel).flatMap(rsp -> {
                // Both fields are updated only once the response arrives, on the io thread, so a
                // failed fetch leaves the previous cache in place.
                payOrder = rsp;
                lastRequestOrder = requestOrder;
                return Observable.just(payOrder);
            });
        }
        return orderObservable;
    }

    /**
     * The same reference, including both null, counts as the same order, and a single null does
     * not; otherwise equals decides.
     */
    private boolean isSameOrder(RequestOrder requestOrder, RequestOrder reqOrder) {
        if (requestOrder == reqOrder) {
            return true;
        }
        if (requestOrder == null || reqOrder == null) {
            return false;
        }
        return requestOrder.equals(reqOrder);
    }

    public boolean isPaySuccess(String prepayId, int errCode) {
        // TextUtils.equals treats two nulls as equal, so with no stored prepay id only a null
        // broadcast id can match.
        return TextUtils.equals(prepayId, this.prepayId) && (errCode == 0);
    }

    public void queryPaid(ResultCallback<Boolean, Boolean> callback) {
        // With a null callback nothing is requested. With no cached order the answer is false at
        // once, synchronously.
        if (callback != null) {
            if (payOrder == null) {
                callback.call(false);
            } else {
                PayRequests.fetchPayStatus(payOrder, channel)
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(new ErrorAwareSubscriber() {
                            @Override
                            public void onNext(Object rsp) {
                                handlePaidStatus((String) rsp);
                            }

                            public void handlePaidStatus(String rsp) {
                                super.onNext(rsp);
                                // Only the exact status "1" counts as paid; a request error is
                                // reported as false.
                                paid = TextUtils.equals(rsp, "1");
                                callback.call(paid);
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                callback.call(false);
                            }
                        });
            }
        }
    }
}
