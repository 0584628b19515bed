package unnamed;

import com.vallenix.android.uni.data.sikao.Tip;

/**
 * Fetches one tip and parses it into a Tip; it has no status code. The URL comes from
 * AppApiUrls.getTipUrl, so it uses the course-set prefix in effect when the request is
 * constructed.
 */
public class TipRequest extends ObjectApi {

    @Override
    protected Object parseObject(JsonObject respObj) throws ApiRequestException {
        return parseTip(respObj);
    }

    @Override
    protected String apiName() {
        return TipRequest.class.getSimpleName();
    }

    public TipRequest(int tipId) {
        super(AppApiUrls.getTipUrl(tipId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected Tip parseTip(JsonObject respObj) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(respObj, Tip.class);
    }
}
