/*
 * Requests forecast report briefs for a given uv version and parses the JSON object into a
 * JamReportBrief with GsonUtils.parseJsonWrapper.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.JamReportBrief;

/**
 * 成绩分析API
 */
public class ForecastReportRequest extends ObjectApi {

    @Override
    protected Object parseObject(JsonObject jsonObject) throws ApiRequestException {
        return parseReport(jsonObject);
    }

    public ForecastReportRequest(long uv) {
        super(ForecastUrls.versionLabelForecastsUrl(uv), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected JamReportBrief parseReport(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, JamReportBrief.class);
    }

    /**
     * A mutable static. ForecastBriefReportStore uses it as its default list version, and it
     * starts at 0.
     */
    public static int reportVersion = 0;
}
