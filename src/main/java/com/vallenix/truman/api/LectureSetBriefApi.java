/*
 * Fetches the summary of a lecture set for a given page and decodes it with Gson into ApiResult.
 * Its data is a LectureSetBrief carrying a title and banner image. decodeResponse forwards the raw
 * reply to parseLectureSetBrief.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class LectureSetBriefApi extends BaseApi<RequestParams, LectureSetBriefApi.ApiResult> {

    /**
     * Page id and size go into the URL alongside the set id; the form body is always empty.
     */
    public LectureSetBriefApi(String urlPrefix, long lectureSetId, int pageId, int pageSize) {
        super(KeApiUrls.lectureSetBriefUrl(urlPrefix, lectureSetId, pageId, pageSize), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeResponse(String s) throws ApiRequestException {
        return parseLectureSetBrief(s);
    }

    protected ApiResult parseLectureSetBrief(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, ApiResult.class);
    }

    public static class ApiResult extends DataInfo {
        public LectureSetBrief getData() {
            return data;
        }

        private LectureSetBrief data;
    }

    /**
     * Static, so Gson can build it without an enclosing LectureSetBriefApi instance.
     */
    public static class LectureSetBrief extends BaseData {
        public String getBannerImage() {
            return bannerImage;
        }

        public String getTitle() {
            return title;
        }

        private int id;
        private String title;
        private String bannerImage;
    }

}
