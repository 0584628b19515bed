/*
 * Fetches summary fields for one lecture from the written summary URL and parses them with the
 * GsonHolder Gson into an ApiResult of two strings; it extends DataApi.
 */
package com.vallenix.truman.feature.smallclass.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonHolder;
import unnamed.LectureUrls;
import unnamed.RequestParams;

public class SmallClassSummaryApi extends DataApi<RequestParams, SmallClassSummaryApi.ApiResult> {
    public SmallClassSummaryApi(String baseUrl, long lectureId) {
        super(LectureUrls.writtenSummaryUrl(baseUrl, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseSmallClassSummary(rawData);
    }

    public static class ApiResult extends BaseData {
        /**
         * Both values are kept as strings and are null when the response omits them.
         */
        public String studentNumber;
        public String apeCoursePrefix;
    }

    public ApiResult parseSmallClassSummary(String rawData) throws ApiRequestException {
        return GsonHolder.getGson().fromJson(rawData, ApiResult.class);
    }
}
