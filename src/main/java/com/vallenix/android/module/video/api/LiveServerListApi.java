/*
 * Fetches the server configuration for an episode and a type, using the URL from
 * LiveUrls.liveConfigServerListUrl and an empty form. The constructor is protected, so only
 * subclasses and code in this package can create the request. decodeResponse parses the raw body
 * with the shared Gson into an ApiResult.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.module.video.data.ServerConfig;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.LiveUrls;
import unnamed.RequestParams;

public class LiveServerListApi extends BaseApi<RequestParams, LiveServerListApi.ApiResult> {
    protected LiveServerListApi(String prefix, long episodeId, int type) {
        super(LiveUrls.liveConfigServerListUrl(prefix, episodeId, type), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ApiResult.class);
    }

    @Override
    protected ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResponse(content);
    }

    /**
     * The reply's data member is parsed into a ServerConfig. The getter and setter call it
     * serverConfig only on the Java side, so renaming them does not change which key is read.
     */
    public static class ApiResult extends DataInfo {
        public ServerConfig getServerConfig() {
            return data;
        }

        public void setServerConfig(ServerConfig serverConfig) {
            this.data = serverConfig;
        }

        private ServerConfig data;
    }
}
