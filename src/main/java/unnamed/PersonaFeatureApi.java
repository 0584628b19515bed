/*
 * Fetches the entries for one persona feature type from a host chosen by the configured app name;
 * each array element's toString text is parsed by Gson into an InfoItem.
 */
package unnamed;

import com.vallenix.android.module.account.info.InfoItem;

public class PersonaFeatureApi extends ArrayResultApi {
    public PersonaFeatureApi(int type) {
        super(AccountUrls.eachPersonaFeatureUrl(type), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object parseItem(Object item) throws ApiRequestException {
        return parseInfoItem(item);
    }

    protected InfoItem parseInfoItem(Object item) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(item.toString(), InfoItem.class);
    }
}
