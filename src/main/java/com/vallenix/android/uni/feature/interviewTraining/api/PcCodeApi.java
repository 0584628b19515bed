/*
 * Asks the server for a lecture code tied to one course set and one course, then decodes the reply
 * with Gson into ApiResult, whose data holds a Code carrying lectureCode. It extends BaseApi
 * rather than DataApi. Its constructor and parse methods are protected, so only subclasses or code
 * in this package can use them.
 */
package com.vallenix.android.uni.feature.interviewTraining.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.InterviewUrls;
import unnamed.RequestParams;

public class PcCodeApi extends BaseApi<RequestParams, PcCodeApi.ApiResult> {

    public class ApiResult extends DataInfo {

        /**
         * Null when the reply lacks the data object; check getData before calling getLectureCode
         * on the result.
         */
        private Code data;

        public Code getData() {
            return data;
        }

        public class Code extends BaseData {

            private String lectureCode;

            public String getLectureCode() {
                return lectureCode;
            }
        }
    }

    protected PcCodeApi(String interviewPrefix, long courseSetId, int courseId) {
        super(InterviewUrls.lectureCodePath(interviewPrefix, courseSetId, courseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parsePcCodeResult(rawData);
    }

    protected ApiResult parsePcCodeResult(String rawData) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawData, ApiResult.class);
    }
}
