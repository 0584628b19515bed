/*
 * Posts an order id and a bank to the Alipay mobile pay endpoint and turns the JSON response into
 * a PayAlipayInfo; decodeResponse overrides the base class and only delegates to parseAlipayInfo.
 */
package unnamed;

import com.vallenix.android.module.pay.data.PayAlipayInfo;

public class AlipayOrderRequest extends FormPostApi {
    public AlipayOrderRequest(String kePrefix, String orderId, String bank) {
        super(PayUrls.alipayMobileUrl(kePrefix), new AlipayOrderParams(orderId, bank));
    }

    public PayAlipayInfo parseAlipayInfo(String json) throws ApiRequestException {
        return GsonUtils.parseJson(json, PayAlipayInfo.class);
    }

    @Override
    public Object decodeResponse(String json) throws ApiRequestException {
        return parseAlipayInfo(json);
    }

    public static class AlipayOrderParams extends RequestParams {

        public AlipayOrderParams(String orderId, String bank) {
            // Both values are added as given, under the form keys order_id and bank.
            addParam("order_id", orderId);
            addParam("bank", bank);
        }
    }
}
