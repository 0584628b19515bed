/*
 * Fetches the position entries for one lecture: the constructor builds the request URL from the
 * base URL and lecture id with an empty form, and decodeResponse hands the raw body to
 * parseApplicantDistrictList, which uses the shared Gson from GsonUtils to fill ApiResult.
 */
package com.vallenix.truman.feature.smallclass.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.truman.feature.smallclass.data.SmallClassApplicantDistrict;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.LectureUrls;
import unnamed.RequestParams;

public class ApplicantDistrictListApi extends BaseApi<RequestParams, ApplicantDistrictListApi.ApiResult> {

    public ApplicantDistrictListApi(String baseUrl, long lectureId) {
        super(LectureUrls.lecturePositionsUrl(baseUrl, lectureId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseApplicantDistrictList(rawData);
    }

    /**
     * Protected so a subclass can swap the parsing; decodeResponse always routes through it.
     */
    protected ApiResult parseApplicantDistrictList(String rawData) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawData, ApiResult.class);
    }

    public class ApiResult extends BaseData {
        /**
         * Stays null when the JSON has no datas key, since Gson only sets fields present in the
         * body.
         */
        private List<SmallClassApplicantDistrict> datas;

        public List<SmallClassApplicantDistrict> getDatas() {
            return datas;
        }
    }
}
