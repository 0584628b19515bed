/*
 * Drives one payment from the pay button to the result dialog. payByAlipay and payByWeixin first
 * divert free orders, then show a progress dialog and hand the order to PayManager. Alipay results
 * come back through the subscriber, while Weixin results arrive as a local "pay.weixin" broadcast.
 * Both paths end either in checkPayResult, which asks the server whether the order is paid, or in
 * handlePayError, whose failure dialog retries through the channel view. The Weixin receiver stays
 * registered until release is called, so the owner must call release when the activity goes away.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.module.pay.data.UnPaidOrder;
import com.vallenix.android.module.pay.dialog.CheckPayResultProgressDialog;
import com.vallenix.android.module.pay.dialog.CreatePayFormProgressDialog;
import com.vallenix.android.module.pay.dialog.UnPaidOrderDialog;
import com.vallenix.android.network.api2.data.Response;

public class PayFlowController {
    private final FbActivity activity;
    private final PayManager payManager;
    private final PayChannelView channelView;

    private BroadcastReceiver payReceiver;

    /**
     * Builds a PayManager for the given channel; the other constructor takes an existing one,
     * which keeps its cached order.
     */
    public PayFlowController(FbActivity activity, String payChannel, PayChannelView view) {
        this(activity, view, new PayManager(payChannel));
    }

    public PayFlowController(FbActivity activity, PayChannelView view, PayManager manager) {
        this.activity = activity;
        this.channelView = view;
        this.payManager = manager;
    }

    public void payByAlipay(final RequestOrder order) {
        if (handleFreeOrder(order)) return;
        activity.getContextDelegate().showDialog(CreatePayFormProgressDialog.class, null);
        // The Alipay task runs inside PayManager's chain on an io thread, and the subscriber below
        // receives the result on the main thread.
        payManager.payWithAlipay(order, PayRequests.createAlipayTask(activity), new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object rsp) {
                handleAlipayResult((AlipayResult) rsp);
            }

            public void handleAlipayResult(AlipayResult rsp) {
                super.onNext(rsp);
                activity.getContextDelegate().dismissDialog(CreatePayFormProgressDialog.class);
                // Status "9000" leads to the server-side paid check, and "6001" only shows a
                // cancellation toast. Any other status goes to the failure path.
                if (TextUtils.equals("9000", rsp.getResultStatus())) {
                    checkPayResult(order, "支付宝");
                } else if (TextUtils.equals("6001", rsp.getResultStatus())) {
                    ToastUtils.showShort("支付取消");
                } else {
                    handlePayError(order, null, "支付宝");
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                handlePayError(order, error, "支付宝");
            }
        });
        // The start is logged right after the asynchronous request is started, not after it
        // finishes.
        if (order!=null) {
            order.logStartPay("支付宝");
        }
    }

    public void payByWeixin(final RequestOrder order) {
        if (handleFreeOrder(order)) return;
        // The receiver is created and registered only on the first Weixin payment, and it is
        // reused afterwards.
        if (payReceiver == null) {
            payReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("pay.weixin".equals(intent.getAction())) {
                        // A missing error code falls back to -97686, which is neither 0 nor -2 and
                        // so lands in the failure branch.
                        int errCode = intent.getIntExtra("key.pay.weixin.errcode",
                                -97686);
                        String prepayId = intent.getStringExtra("key.pay.weixin.prepayId");
                        activity.getContextDelegate().dismissDialog(CreatePayFormProgressDialog.class);
                        // Success needs both errCode 0 and the prepay id that PayManager stored
                        // when it sent the request, so a broadcast carrying another id goes to the
                        // failure branch. An errCode of -2 is shown as a cancellation.
                        if (payManager.isPaySuccess(prepayId, errCode)) {
                            checkPayResult(order, "微信");
                        } else if (errCode == -2) {
                            ToastUtils.showShort("支付取消");
                        } else {
                            handlePayError(order, null, "微信");
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(activity).registerReceiver(payReceiver,
                    new IntentFilter("pay.weixin"));
        }
        activity.getContextDelegate().showDialog(CreatePayFormProgressDialog.class, null);
        // Only errors reach this callback; a successful send just records the prepay id and waits
        // for the broadcast.
        payManager.payWithWeixinCheck(order, PayRequests.createWeixinApi(activity), throwable -> {
            handlePayError(order, throwable, "微信");
            return true;
        });
        if (order!=null) {
            order.logStartPay("微信");
        }
    }

    /**
     * Unregisters the Weixin receiver, if one was ever registered.
     */
    public void release() {
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(payReceiver);
        }
    }

    // 0元订单不用参与支付
    private boolean handleFreeOrder(RequestOrder order) {
        // An order whose pay fee is not above zero is only created on the server, with no Alipay
        // or Weixin step, and true tells the caller to stop. A null order returns false, so the
        // caller carries on with the normal pay path.
        if (order != null && !(order.getPayFee() > 0.0f)) {
            activity.getContextDelegate().showDialog(CreatePayFormProgressDialog.class, null);
            payManager.requestPayOrder(order, new ErrorAwareSubscriber() {
                @Override
                public void onNext(Object rsp) {
                    handleFreeResult((PayOrder) rsp);
                }

                public void handleFreeResult(PayOrder rsp) {
                    super.onNext(rsp);
                    activity.getContextDelegate().dismissDialog(CreatePayFormProgressDialog.class);
                    // The success dialog's action finishes the activity with RESULT_OK.
                    ResultDialog.showSuccess(activity, () -> {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    });
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                    handlePayError(order, error, "免费");
                }
            });
            return true;
        }
        return false;
    }

    private void checkPayResult(RequestOrder order, String payType) {
        // A stopped activity skips the check entirely. The callback below checks again because the
        // query is asynchronous.
        if (activity == null || activity.isStopped()) {
            return;
        }
        activity.getContextDelegate().dismissDialog(CreatePayFormProgressDialog.class);
        activity.getContextDelegate().showDialog(CheckPayResultProgressDialog.class, null);
        // A true result shows the success dialog and finishes with RESULT_OK. A false result,
        // including a failed query, shows the still-paying dialog and finishes without setting a
        // result.
        payManager.queryPaid(rsp -> {
            if (activity != null && !activity.isStopped()) {
                activity.getContextDelegate().dismissDialog(CheckPayResultProgressDialog.class);
                if (rsp) {
                    ResultDialog.showSuccess(activity, () -> {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    });
                } else {
                    ResultDialog.showPaying(activity, () -> {
                        activity.finish();
                    });
                }
            }
            return rsp;
        });
        // The result is logged as successful because the channel already reported success,
        // whatever the status query returns.
        if (order!=null) {
            order.logPayResult(payType,true);
        }
    }

    private void handlePayError(RequestOrder order, Throwable e, String payType) {
        if (activity == null || activity.isStopped()) {
            return;
        }
        activity.getContextDelegate().dismissDialog(CreatePayFormProgressDialog.class);
        if (order!=null) {
            order.logPayResult(payType,false);
        }
        // A server code of 2 whose data parses to an order with a positive id opens the
        // unpaid-order dialog instead of the failure dialog. Any other server error shows its
        // message as a toast before the failure dialog.
        if (e instanceof ServerException) {
            Response r = ((ServerException) e).getResponse();
            boolean done = false;
            switch (r.getCode()) {
                case 2:
                    PayOrder unPaidOrder = JsonUtils.fromJson(String.valueOf(r.getData()), PayOrder.class);
                    if (unPaidOrder != null && unPaidOrder.getId() > 0) {
                        Bundle args = new Bundle();
                        UnPaidOrder unPaidOrder2 = new UnPaidOrder();
                        unPaidOrder2.setOrderId(unPaidOrder.getId());
                        args.putSerializable(UnPaidOrder.class.getName(), unPaidOrder2);
                        activity.getContextDelegate().showDialog(UnPaidOrderDialog.class, args);
                        done = true;
                    }
                    break;
            }
            if (done) {
                return;
            } else {
                ToastUtils.showShort(r.getMsg());
            }
        }
        // Errors that are not ServerException come straight here. The dialog's action repeats the
        // pay click with whichever channel is currently checked.
        ResultDialog.showFailure(activity, () -> {
            if (channelView != null) {
                channelView.onPayClick();
            }
        });
    }
}
