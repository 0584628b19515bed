/*
 * Fetches the result detail of one pk answer sheet and parses the body with Gson into a PKResult.
 * It sends the sheet id, plus a token when one is given, as parameters.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.module.pk.data.PKResult;

public class PkResultRequest extends BaseApi {

    @Override
    protected Object decodeResponse(String content) throws ApiRequestException {
        return parseResult(content);
    }

    public PkResultRequest(String course, int sheetId, String token) {
        super(PkUrls.historyDetailUrl(course),
                buildParams(sheetId, token));
    }

    protected PKResult parseResult(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, PKResult.class);
    }

    private static RequestParams buildParams(int sheetId, String paramToken) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("sheetId", sheetId);
        // The token is added only when non-null and non-empty, so a null or "" token sends just
        // sheetId.
        if (!TextUtils.isEmpty(paramToken)) {
            requestParams.addParam("paramToken", paramToken);
        }
        return requestParams;
    }

}
