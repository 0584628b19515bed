/*
 * Posts an order id to the WeChat pay endpoint and decodes the JSON response into a PayWeixinInfo.
 * decodeResponse overrides the base class and only delegates to parseWeixinInfo.
 */
package unnamed;

import com.vallenix.android.module.pay.data.PayWeixinInfo;

public class WeixinOrderRequest extends FormPostApi {
    public WeixinOrderRequest(String kePrefix, String orderId) {
        super(PayUrls.weixinPayUrl(kePrefix), new WeixinOrderParams(orderId));
    }

    public PayWeixinInfo parseWeixinInfo(String json) throws ApiRequestException {
        return GsonUtils.parseJson(json, PayWeixinInfo.class);
    }

    @Override
    public Object decodeResponse(String json) throws ApiRequestException {
        return parseWeixinInfo(json);
    }

    public static class WeixinOrderParams extends RequestParams {
        public WeixinOrderParams(String orderId) {
            // The order id is the only form field, under the key order_id.
            addParam("order_id", orderId);
        }
    }
}
