/*
 * Requests episode watch info for one lecture and decodes it with the GsonHolder Gson into an
 * ApiResult holding two episode lists; unlike most APIs here it extends DataApi rather than
 * BaseApi.
 */
package com.vallenix.truman.feature.smallclass.api;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonHolder;
import unnamed.LectureUrls;
import unnamed.RequestParams;

public class EpisodeStateApi extends DataApi<RequestParams, EpisodeStateApi.ApiResult> {
    public EpisodeStateApi(String baseUrl, long lectureId) {
        super(LectureUrls.episodeWatchInfoUrl(baseUrl, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseEpisodeState(rawData);
    }

    /**
     * Both lists are public and are left null if the response omits them, so callers should check
     * before iterating.
     */
    public static class ApiResult extends BaseData {
        public List<Episode> unwatchedEpisodes;
        public List<Episode> latestLivingEpisodes;
    }

    public ApiResult parseEpisodeState(String rawData) throws ApiRequestException {
        return GsonHolder.getGson().fromJson(rawData, ApiResult.class);
    }

}
