/*
 * Supplies one episode's extra information as an ObjectApi. The base class hands over a parsed
 * JsonObject and parseObject forwards it to parseEpisodeExtraInfo. GsonUtils.parseJsonWrapper then
 * maps it onto the static ApiResult, whose data field holds an EpisodeExtraInfo.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.truman.data.EpisodeExtraInfo;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

/**
 * Loads the episode's data from lectureSummaryUrl and unwraps the JsonObject into ApiResult.
 */
public class EpisodeExtraInfoApi extends ObjectApi<RequestParams, EpisodeExtraInfoApi.ApiResult> {
    /**
     * Only the URL varies per episode; every instance sends the shared empty form.
     */
    public EpisodeExtraInfoApi(String urlPrefix, long episodeId) {
        super(KeApiUrls.lectureSummaryUrl(urlPrefix, episodeId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseEpisodeExtraInfo(json);
    }


    protected ApiResult parseEpisodeExtraInfo(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    @Override
    protected String apiName() {
        return EpisodeExtraInfoApi.class.getName();
    }

    public static class ApiResult extends DataInfo {
        public EpisodeExtraInfo getData() {
            return data;
        }

        private EpisodeExtraInfo data;
    }
}
