package com.vallenix.android.uni.util;

import android.text.TextUtils;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.share.ShareInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallException;
import unnamed.ApiRequests;
import unnamed.CourseApiUrls;
import unnamed.JsonUtils;
import unnamed.QueryStrings;
import unnamed.RequestParams;

public class ShareUtils {

    /**
     * Requests a share token and puts it into the native url as the "token" parameter.
     * @return shareInfo
     * @throws ApiCallException if the token request fails
     */
    public static ShareInfo attachShareToken(String tokenApiUrl, ShareInfo shareInfo, RequestBody body)
            throws ApiCallException {
        // An empty or null native url returns shareInfo unchanged and sends no token request.
        if (!TextUtils.isEmpty(shareInfo.getNativeUrl())) { // no url do nothing
            try {
                ShareToken shareToken = (ShareToken) ApiRequests
                        .requestObjectByPathFlagged(CourseApiUrls.getParamTokenInfoUrl(tokenApiUrl), new RequestParams(),
                                JsonUtils.toJson(body), ShareToken.class, false);
                shareInfo.setNativeUrl(
                        QueryStrings.replaceQueryParam(shareInfo.getNativeUrl(), "token", shareToken.getSharedId()));
            } catch (Exception e) {
                // Every failure inside the block, including a failed cast or a null response,
                // reaches the caller as ApiCallException wrapping the cause.
                throw new ApiCallException(e);
            }
        }
        return shareInfo;
    }

    public static String appendShowQr(String url, boolean isShow) {
        if (!TextUtils.isEmpty(url)) {
            // A null or empty url is returned as is; otherwise showqr is set to "true" or "false".
            url = QueryStrings.replaceQueryParam(url, "showqr", String.valueOf(isShow));
        }
        return url;
    }

    static class ShareToken extends BaseData {
        private String sharedId;

        private ShareToken() {
        }

        public String getSharedId() {
            return sharedId;
        }
    }

    public static class RequestBody extends BaseData {

        private final int type;
        private final Map<String, Long> param;

        public RequestBody(int type) {
            this.param = new HashMap<>();
            this.type = type;
        }

        public RequestBody add(String paramKey, long paramValue) {
            // Adding an existing key replaces its earlier value; returning this allows chained
            // calls.
            param.put(paramKey, paramValue);
            return this;
        }
    }

}
