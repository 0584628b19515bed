/*
 * Fetches the URL of one keynote of an episode, chosen by keynoteIndex. Unlike the chunk and meta
 * requests, it extends BaseApi, so it decodes the raw response text. decodeResponse passes the
 * whole body to parseResponse, which reads it with the shared Gson into an ApiResult whose data is
 * a Url.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.LiveUrls;
import unnamed.RequestParams;

public class EpisodeKeynoteUrlApi extends BaseApi<RequestParams, EpisodeKeynoteUrlApi.ApiResult> {

    public EpisodeKeynoteUrlApi(String prefix, int episodeId, int keynoteIndex) {
        super(LiveUrls.keynotePathUrl(prefix, episodeId, keynoteIndex), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResponse(content);
    }

    protected ApiResult parseResponse(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ApiResult.class);
    }

    /**
     * Holds a single url and a urls list. Both fields are package-private, so code in this package
     * can read them without the getters.
     */
    public class Url extends BaseData {
        public String getUrl() {
            return url;
        }

        public List<String> getUrls() {
            return urls;
        }

        String url;
        List<String> urls;
    }

    public class ApiResult extends DataInfo {
        public Url getData() {
            return data;
        }

        private Url data;
    }
}
