/*
 * Calls the tourist-enter URL and decodes the reply into TouristInfo with the double-adapter Gson
 * from GsonUtils.
 */
package unnamed;

import com.vallenix.android.module.account.data.TouristInfo;

public class TouristInfoApi extends FormApi {
    public TouristInfoApi(String touristToken) {
        super(UserUrls.touristEnterUrl(), buildTouristForm(touristToken));
    }

    public static ParamsProvider buildTouristForm(String touristToken) {
        RequestParams form = new RequestParams();
        // A null or empty token sends an empty form instead of an empty touristToken field.
        if (!StringUtils2.isEmpty(touristToken)) {
            form.addParam("touristToken", touristToken);
        }
        return form;
    }

    @Override
    protected Object decodeResponse(String response) throws ApiRequestException {
        return parseTouristInfo(response);
    }

    protected TouristInfo parseTouristInfo(String response) throws ApiRequestException {
        return GsonUtils.getDoubleAdapterGson().fromJson(response, TouristInfo.class);
    }
}
