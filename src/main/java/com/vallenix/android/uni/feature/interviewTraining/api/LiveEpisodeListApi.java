/*
 * Requests the live episode list for one interview id under a prefix, using the path from
 * InterviewUrls.currentLiveListPath and an empty form. decodeResponse forwards to
 * parseEpisodeListResult, which lets Gson fill an ApiResult.
 */
package com.vallenix.android.uni.feature.interviewTraining.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.business.ke.data.Episode;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonUtils;
import unnamed.InterviewUrls;
import unnamed.RequestParams;

public class LiveEpisodeListApi extends DataApi<RequestParams, LiveEpisodeListApi.ApiResult> {

    public static class ApiResult extends DataInfo {
        /**
         * Stays null when the response has no matching field, so check it before iterating.
         */
        private List<Episode> datas;

        public List<Episode> getDatas() {
            return datas;
        }
    }

    public LiveEpisodeListApi(String interviewPrefix, long id) {
        super(InterviewUrls.currentLiveListPath(interviewPrefix, id), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseEpisodeListResult(rawData);
    }

    public ApiResult parseEpisodeListResult(String rawData) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawData, ApiResult.class);
    }
}
