/*
 * Requests one page of lectures in a lecture set and decodes the JSON reply into a list of Lecture
 * and a total count. The set id, page id and page size all go into the URL. decodeResponse hands
 * the string to parseLectureSetList for Gson mapping.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.business.ke.data.Lecture;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class LectureSetListApi extends BaseApi<RequestParams, LectureSetListApi.ApiResult> {

    public LectureSetListApi(String urlPrefix, long lectureSetId, int pageId, int pageSize) {
        super(KeApiUrls.lectureSetLecturesUrl(urlPrefix, lectureSetId, pageId, pageSize), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeResponse(String s) throws ApiRequestException {
        return parseLectureSetList(s);
    }

    protected ApiResult parseLectureSetList(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, ApiResult.class);
    }

    public static class ApiResult extends DataInfo {
        public List<Lecture> getDatas() {
            return datas;
        }

        public int getTotal() {
            return total;
        }

        private List<Lecture> datas;

        /**
         * Stays 0 when the reply has no total field, since Gson leaves unmatched primitives at
         * their default.
         */
        private int total;
    }
}
