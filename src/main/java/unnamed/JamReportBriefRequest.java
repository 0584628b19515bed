/*
 * Loads the jam report brief for a given label version and unwraps it into a JamReportBrief with
 * GsonUtils.parseJsonWrapper.
 */
package unnamed;

import com.vallenix.android.uni.feature.mkds.data.JamReportBrief;

public class JamReportBriefRequest extends ObjectApi<RequestParams.EmptyRequestParams, JamReportBrief> {
    /**
     * Used by MkdsReportBriefCache as the fallback version when none is stored.
     */
    public static int defaultVersion = 0;

    /**
     * The version becomes the uv query parameter of the version-label URL.
     */
    public JamReportBriefRequest(long userVersion) {
        super(JamApiUrls.getVersionLabelUrl(userVersion), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected JamReportBrief parseObject(JsonObject jsonObject) throws ApiRequestException {
        return parseReportBrief(jsonObject);
    }

    protected JamReportBrief parseReportBrief(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, JamReportBrief.class);
    }
}
