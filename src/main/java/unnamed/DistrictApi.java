/*
 * Fetches a district list from a URL supplied by the caller and decodes each list item from JSON
 * into a District with the shared Gson instance.
 */
package unnamed;

import com.vallenix.android.module.address.data.District;

public class DistrictApi extends ListApi<RequestParams.EmptyRequestParams, District> {
    public DistrictApi(String url) {
        super(url, RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public District decodeItem(String item) {
        return parseDistrict(item);
    }

    public District parseDistrict(String item) {
        return GsonUtils.getGson().fromJson(item, District.class);
    }
}
