package unnamed;

import android.text.TextUtils;

import com.vallenix.android.module.pk.data.PKResult;

public class PkResultRequest extends BaseApi {

    @Override
    protected Object decodeResponse(String str) throws ApiRequestException {
        return parseResult(str);
    }

    public PkResultRequest(String str, int i, String str2) {
        super(PkUrls.historyDetailUrl(str),
                buildParams(i, str2));
    }

    protected PKResult parseResult(String str) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(str, PKResult.class);
    }

    /**
     * sheetId is always sent; paramToken is sent only when non-empty.
     */
    private static RequestParams buildParams(int i, String str) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("sheetId", i);
        if (!TextUtils.isEmpty(str)) {
            requestParams.addParam("paramToken", str);
        }
        return requestParams;
    }

}
