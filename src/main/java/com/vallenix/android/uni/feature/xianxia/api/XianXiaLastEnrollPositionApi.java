/*
 * Fetches the enroll positions for a year id and course id, and Gson parses the reply into a
 * Result that wraps a list of position metas. Unlike the two register APIs, it extends BaseApi and
 * keeps both decodeResponse and parseResult protected rather than public.
 */
package com.vallenix.android.uni.feature.xianxia.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.JamApiUrls;
import unnamed.RequestParams;

public class XianXiaLastEnrollPositionApi extends BaseApi<RequestParams, XianXiaLastEnrollPositionApi.Result> {
    public XianXiaLastEnrollPositionApi(int yearId, long courseId) {
        super(JamApiUrls.getXingceEnrollPositionUrl(yearId, courseId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Result decodeResponse(String rawData) throws ApiRequestException {
        return parseResult(rawData);
    }

    protected Result parseResult(String rawData) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawData, Result.class);
    }

    /**
     * Result is a non-static inner class, so code that builds one directly needs an enclosing
     * XianXiaLastEnrollPositionApi instance.
     */
    public class Result extends BaseData {
        /**
         * Stays null when the reply has no such field, so callers may get null here and not only
         * an empty list.
         */
        private List<JamEnrollPositionMeta> metas;

        public List<JamEnrollPositionMeta> getMetas() {
            return metas;
        }

        public void setMetas(List<JamEnrollPositionMeta> metas) {
            this.metas = metas;
        }
    }
}
