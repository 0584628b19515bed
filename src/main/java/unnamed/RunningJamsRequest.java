/*
 * Fetches the jams for a course prefix and decodes the full body with Gson into one RunningJams
 * object.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.RunningJams;

public class RunningJamsRequest extends BaseApi {
    public RunningJamsRequest(String prefix) {
        super(JamApiUrls.getJamsUrl(prefix), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected RunningJams decodeResponse(String responseText) throws ApiRequestException {
        return parseRunningJams(responseText);
    }

    protected RunningJams parseRunningJams(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, RunningJams.class);
    }
}
