/*
 * Loads the user-entered info for one lecture, putting the content type into the URL unchanged,
 * and parses it with the alternate Gson into an ApiResult that wraps a single
 * SmallClassPersonalInfo.
 */
package com.vallenix.truman.feature.smallclass.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.truman.feature.smallclass.data.SmallClassPersonalInfo;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonHolder;
import unnamed.LectureUrls;
import unnamed.RequestParams;

public class GetSmallClassPersonalInfoApi extends BaseApi<RequestParams, GetSmallClassPersonalInfoApi.ApiResult> {
    public GetSmallClassPersonalInfoApi(String baseUrl, long lectureId, int contentType) {
        super(LectureUrls.userContentInfoUrl(baseUrl, lectureId, contentType), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseSmallClassPersonalInfo(rawData);
    }

    /**
     * Extends DataInfo rather than BaseData; data has a getter only, and getData returns null when
     * the response carries no data key.
     */
    public class ApiResult extends DataInfo {

        private SmallClassPersonalInfo data;

        public SmallClassPersonalInfo getData() {
            return data;
        }
    }

    public ApiResult parseSmallClassPersonalInfo(String rawData) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(rawData, ApiResult.class);
    }
}
