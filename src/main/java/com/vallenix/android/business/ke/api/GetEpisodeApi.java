/*
 * Fetches one episode. The URL is built from a prefix and the episode id, no request parameters
 * are sent, and the JSON response becomes an ApiResult whose data field holds the Episode.
 */
package com.vallenix.android.business.ke.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.business.ke.data.Episode;

import unnamed.ApiRequestException;
import unnamed.CourseUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class GetEpisodeApi extends ObjectApi<RequestParams, GetEpisodeApi.ApiResult> {
    public GetEpisodeApi(String prefix, long id) {
        super(CourseUrls.episodeUrl(prefix, id), null);
    }

    @Override
    protected ApiResult parseObject(JsonObject response) throws ApiRequestException {
        return parseResult(response);
    }

    protected ApiResult parseResult(JsonObject response) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(response, ApiResult.class);
    }

    @Override
    protected String apiName() {
        return GetEpisodeApi.class.getSimpleName();
    }

    public static class ApiResult extends DataInfo {
        private Episode data;

        public Episode getEpisode() {
            return data;
        }

        public void setEpisode(Episode episode) {
            this.data = episode;
        }
    }
}
