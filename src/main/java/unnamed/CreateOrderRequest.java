/*
 * Creates an order by posting content, quantity and optional address and user-info ids to the
 * orders endpoint, and decodes the JSON response into a PayOrder. The nested params class decides
 * which form fields are sent.
 */
package unnamed;

import com.vallenix.android.module.pay.data.PayOrder;

public class CreateOrderRequest extends FormPostApi {
    public CreateOrderRequest(String kePrefix, long contentId, long addressId) {
        // Short form: content type 0, quantity 1 and user-info id 0. Because of that 0, the
        // user_info_id field is left out.
        this(kePrefix, contentId, 0, 1, addressId, 0);
    }

    public CreateOrderRequest(String kePrefix, long contentId, int contentType, int quantity,
                              long addressId, long userInfoId) {
        super(PayUrls.ordersUrl(kePrefix), new CreateOrderParams(contentId, contentType, quantity, addressId, userInfoId));
    }

    public PayOrder parseOrder(String json) throws ApiRequestException {
        return GsonUtils.parseJson(json, PayOrder.class);
    }

    @Override
    public Object decodeResponse(String json) throws ApiRequestException {
        return parseOrder(json);
    }

    public static class CreateOrderParams extends RequestParams {

        public CreateOrderParams(long contentId, int contentType, int quantity,
                                 long addressId, long userInfoId) {
            addParam("content_id", contentId);
            addParam("content_type", contentType);
            addParam("quantity", quantity);
            // An id of 0 means none, so the address and user-info fields are only sent when they
            // are non-zero.
            if (addressId != 0) {
                addParam("address_id", addressId);
            }
            if (userInfoId != 0) {
                addParam("user_info_id", userInfoId);
            }
            // Every order built here reports the agreement as signed, whatever the caller passes.
            addParam("signed_agreement", true);
        }
    }
}
