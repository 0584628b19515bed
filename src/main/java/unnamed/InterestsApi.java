/*
 * Fetches the interests for a keCode with an empty form; each array element is turned back into
 * text with toString and parsed by Gson into an InfoItem.
 */
package unnamed;

import com.vallenix.android.module.account.info.InfoItem;

public class InterestsApi extends ArrayResultApi {
    public InterestsApi(String keCode) {
        super(AccountUrls.interestsUrl(keCode), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object parseItem(Object item) throws ApiRequestException {
        return parseInfoItem(item);
    }

    protected InfoItem parseInfoItem(Object item) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(item.toString(), InfoItem.class);
    }
}
