/*
 * Fetches the URL of an episode's replay metadata for a given key and version. The URL comes from
 * LiveUrls.replayMetaPathUrl, and the request sends an empty form. ObjectApi passes the parsed
 * JSON object to parseObject, which defers to parseResponse. There GsonUtils.parseJsonWrapper maps
 * it to an ApiResult whose data member is a MetaPathInfo.
 */
package com.vallenix.android.module.video.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.LiveUrls;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class EpisodeMetaUrlApi extends ObjectApi<RequestParams, EpisodeMetaUrlApi.ApiResult> {
    public EpisodeMetaUrlApi(String prefix, long episodeId, long key, int version) {
        super(LiveUrls.replayMetaPathUrl(prefix, episodeId, key, version), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseResponse(json);
    }

    /**
     * parseObject only delegates here, so a subclass that overrides this method changes how every
     * reply of this request is decoded.
     */
    protected ApiResult parseResponse(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    public class ApiResult extends DataInfo {
        public MetaPathInfo getData() {
            return data;
        }

        private MetaPathInfo data;
    }

    /**
     * Unlike the other URL holders in this package, this one has setUrl, so a caller can replace
     * the parsed url after decoding, while urls stays as parsed.
     */
    public class MetaPathInfo extends BaseData {
        String url;
        List<String> urls;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<String> getUrls() {
            return urls;
        }
    }
}
