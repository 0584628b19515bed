/*
 * Fetches the waiting report list as an array and turns each item into an MkdsReportBrief.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;

/**
 * 成绩分析API
 */
public class MkdsReportBriefRequest extends ArrayResultApi {

    @Override
    protected Object parseItem(Object jsonObject) throws ApiRequestException {
        return parseReport(jsonObject);
    }

    public MkdsReportBriefRequest() {
        super(ForecastUrls.waitingReportListUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    /**
     * Each item is turned back into JSON text with toString before it is decoded.
     */
    protected MkdsReportBrief parseReport(Object jsonObject) throws ApiRequestException {
        //use double adapter
        return GsonUtils.getDoubleAdapterGson().fromJson(jsonObject.toString(), MkdsReportBrief.class);
    }
}
