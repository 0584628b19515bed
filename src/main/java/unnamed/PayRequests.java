/*
 * Static helpers that turn the payment calls into observables: creating the server order, reading
 * its status and, for each channel, fetching the signed channel data from the server and handing
 * it to the Alipay task or the Weixin SDK. The observables do blocking work when subscribed, so
 * PayManager subscribes them on an io thread. The Weixin API object is registered with the app id
 * from PayConfig.
 */
package unnamed;

import io.reactivex.Observable;

import android.app.Activity;

import com.vallenix.android.module.pay.data.PayAlipayInfo;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.PayWeixinInfo;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayRequests {

    /**
     * Sends the RequestOrder as JSON to the channel's unified order URL and parses the reply as a
     * PayOrder.
     */
    public static Observable<PayOrder> fetchOrder(RequestOrder requestOrder, String channel) {
        return ApiRequests.fromSupplier(() ->
                (PayOrder) ApiRequests.requestObject(PayUrls.uniOrderUrl(channel), JsonUtils.toJsonObj(requestOrder), PayOrder.class));
    }

    public static Observable<String> fetchPayStatus(PayOrder payOrder, String channel) {
        // Requests the status URL for the order id with no parameters and parses the body as a
        // String.
        return ApiRequests.fromSupplier(() ->
                (String) ApiRequests.requestObject(PayUrls.orderStatusUrl(channel, payOrder.getId()),
                        (RequestParams) null, String.class));
    }

    public static IWXAPI createWeixinApi(Activity activity) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null);
        iwxapi.registerApp(PayConfig.getInstance().getAppId());
        return iwxapi;
    }

    public static AlipayPayTask createAlipayTask(Activity activity) {
        return new AlipayPayTask(activity);
    }

    /**
     * Runs once per subscription: a blocking server call for the signed Alipay fields, then the
     * parameter string built from them, then task.pay, whose returned string becomes the
     * AlipayResult.
     */
    public static Observable<AlipayResult> payAlipay(long orderID, AlipayPayTask task, String channel) {
        return Observable.create(emitter -> {
            try {
                AlipayOrderRequest orderRequest = new AlipayOrderRequest(channel, String.valueOf(orderID), "");
                PayAlipayInfo alipayInfo = (PayAlipayInfo) orderRequest.syncCall(null);
                String payInfo = buildAlipayParams(alipayInfo);
                String result = task.pay(payInfo);
                emitter.onNext(new AlipayResult(result));
                emitter.onComplete();
            } catch (Exception e) {
                // An error raised after disposal is dropped rather than emitted.
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }

        });
    }

    /**
     * build alipay params with java code
     *
     * @param info pay info returned by server.
     * @return params of alipay.
     */
    private static String buildAlipayParams(PayAlipayInfo info) {
        // Produces key="value" pairs joined by & in a fixed order, skipping null fields. For
        // example, charset "utf-8" and body "book" give _input_charset="utf-8"&body="book".
        String params = "";
        if (info.get_input_charset() != null) {
            params = "_input_charset=\"" + info.get_input_charset() + "\"";
        }
        if (info.getBody() != null) {
            params = params + "&body=\"" + info.getBody() + "\"";
        }
        if (info.getIt_b_pay() != null) {
            params = params + "&it_b_pay=\"" + info.getIt_b_pay() + "\"";
        }
        if (info.getNotify_url() != null) {
            params = params + "&notify_url=\"" + info.getNotify_url() + "\"";
        }
        if (info.getOut_trade_no() != null) {
            params = params + "&out_trade_no=\"" + info.getOut_trade_no() + "\"";
        }
        if (info.getPartner() != null) {
            params = params + "&partner=\"" + info.getPartner() + "\"";
        }
        if (info.getPayment_type() != null) {
            params = params + "&payment_type=\"" + info.getPayment_type() + "\"";
        }
        if (info.getSeller_id() != null) {
            params = params + "&seller_id=\"" + info.getSeller_id() + "\"";
        }
        if (info.getService() != null) {
            params = params + "&service=\"" + info.getService() + "\"";
        }
        if (info.getSubject() != null) {
            params = params + "&subject=\"" + info.getSubject() + "\"";
        }
        if (info.getTotal_fee() != null) {
            params = params + "&total_fee=\"" + info.getTotal_fee() + "\"";
        }
        if (info.getSign() != null) {
            try {
                // Only the sign is URL-encoded. Every Java platform supports UTF-8, so the catch
                // does not run in practice; if it did, the sign would be left out.
                String encodeUrl = URLEncoder.encode(info.getSign(), "UTF-8");
                params = params + "&sign=\"" + encodeUrl + "\"";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (info.getSign_type() != null) {
            params = params + "&sign_type=\"" + info.getSign_type() + "\"";
        }
        return params;
    }

    public static Observable<PayReq> payWeixin(long orderID, IWXAPI iwxapi, String channel) {
        // The server data fills the PayReq field by field, and the SDK is asked to send it. The
        // request is then emitted so PayManager can keep its prepay id; the payment outcome itself
        // comes later, outside this observable.
        return Observable.create(emitter -> {
            try {
                WeixinOrderRequest orderRequest = new WeixinOrderRequest(channel, String.valueOf(orderID));
                PayWeixinInfo weixinInfo = (PayWeixinInfo) orderRequest.syncCall(null);
                PayReq req = new PayReq();
                req.appId = weixinInfo.getAppid();
                req.partnerId = weixinInfo.getPartnerid();
                req.prepayId = weixinInfo.getPrepayid();
                req.packageValue = weixinInfo.getPackage();
                req.nonceStr = weixinInfo.getNoncestr();
                req.timeStamp = weixinInfo.getTimestamp();
                req.sign = weixinInfo.getSign();
                iwxapi.sendReq(req);
                emitter.onNext(req);
                emitter.onComplete();
            } catch (Exception e) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }
}
