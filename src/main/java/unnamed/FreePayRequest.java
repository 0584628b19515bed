/*
 * Requests a free pay for content, with every argument encoded in the URL query instead of the
 * form body, which stays empty.
 */
package unnamed;

import com.vallenix.android.common.data.BaseData;

public class FreePayRequest extends FormApi<RequestParams.EmptyRequestParams, BaseData> {

    public FreePayRequest(String kePrefix, long contentId) {
        // Defaults are content type 0, quantity 1 and address 0. Unlike CreateOrderParams, the URL
        // still carries address_id=0.
        super(PayUrls.freePayUrl(kePrefix, contentId, 0, 1, 0), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public FreePayRequest(String kePrefix, long contentId, int contentType, int quantity,
                          long addressId) {
        super(PayUrls.freePayUrl(kePrefix, contentId, contentType, quantity, addressId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected String apiName() {
        return null;
    }

}
