/*
 * Fetches the URL of stroke data for a live episode, chosen by episodeId, idx and key. Unlike the
 * other requests here, it takes no prefix. The body is parsed with the alternate Gson from
 * GsonHolder, not the one from GsonUtils.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonHolder;
import unnamed.LiveUrls;
import unnamed.RequestParams;

public class EpisodeLiveStrokeDataUrlApi extends DataApi<RequestParams, EpisodeLiveStrokeDataUrlApi.ApiResult> {

    public EpisodeLiveStrokeDataUrlApi(long episodeId, int idx, int key) {
        super(LiveUrls.strokeDataUrl(episodeId, idx, key), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResponse(content);
    }

    public ApiResult parseResponse(String content) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(content, ApiResult.class);
    }

    /**
     * url is read from a top-level url key of the reply, not from a nested data member as in the
     * other results here.
     */
    public class ApiResult extends BaseData {
        public String getUrl() {
            return url;
        }

        String url;
    }
}
