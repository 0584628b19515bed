/*
 * Fetches the waiting report list as an array and turns each element into an MkdsReportBrief.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;

public class WaitingReportListRequest extends ArrayResultApi {
    public WaitingReportListRequest(){
        // No callback and no parameters are passed.
        super(JamApiUrls.getWaitingReportListUrl(),RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected MkdsReportBrief parseItem(Object response) throws ApiRequestException {
        return parseReportBrief(response);
    }

    /**
     * Uses GsonUtils.getDoubleAdapterGson, not the usual getGson that the other requests here use.
     */
    protected MkdsReportBrief parseReportBrief(Object response) throws ApiRequestException{
        return GsonUtils.getDoubleAdapterGson().fromJson(response.toString(),MkdsReportBrief.class);
    }

}
