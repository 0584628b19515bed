/*
 * Asks the enroll endpoint, for the given enroll code and course, whether the user is enrolled.
 * Gson reads the JSON reply into a result that holds one flag. decodeResponse only forwards to
 * parseResult, so any change to parsing belongs in parseResult.
 */
package com.vallenix.android.uni.feature.xianxia.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonUtils;
import unnamed.OfflineLectureApis;
import unnamed.RequestParams;

public class RegisterResultApi extends DataApi<RequestParams, RegisterResultApi.ApiResult> {

    public RegisterResultApi(String enrollCode, long courseId) {
        super(OfflineLectureApis.getEnrollUrl(enrollCode, courseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseResult(rawData);
    }

    public ApiResult parseResult(String rawData) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawData, ApiResult.class);
    }

    public static class ApiResult extends BaseData {
        /**
         * A reply without this field leaves it false, so missing data reads as not enrolled.
         */
        private boolean enrolled;

        public boolean isEnrolled() {
            return enrolled;
        }
    }

}
