/*
 * Fetches one page of a course's rank chart for a given rank type and decodes the reply with the
 * shared Gson. ApiResult holds a single PKUser in userVO and a Chart in chartVO, and the Chart in
 * turn holds the page info and a PKUser array. decodeResponse simply forwards to parseResult.
 */
package com.vallenix.android.module.pk.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.pk.data.PKUser;
import com.vallenix.android.module.pk.data.PageInfo;
import com.google.gson.Gson;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.PkUrls;
import unnamed.RequestParams;

public class PKRankListApi extends BaseApi<RequestParams, PKRankListApi.ApiResult> {

    @Override
    protected ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResult(content);
    }

    /**
     * Arguments reach PkUrls.rankChartsUrl in this order; toPage and pageSize share a type, so
     * swapping them still compiles.
     */
    public PKRankListApi(String course, int rankType,
                         int toPage, int pageSize) {
        super(PkUrls.rankChartsUrl(course, rankType, toPage, pageSize), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseResult(String content) throws ApiRequestException {
        Gson gson = GsonUtils.getGson();
        return gson.fromJson(content, ApiResult.class);
    }

    public class ApiResult extends BaseData {
        private PKUser userVO;
        private Chart chartVO;

        public PKUser getUserVO() {
            return userVO;
        }

        public Chart getChartVO() {
            return chartVO;
        }
    }

    /**
     * A non-static inner class like ApiResult; Gson builds it from the chartVO object and fills
     * pageInfo and list by field name.
     */
    public class Chart extends BaseData {
        private PageInfo pageInfo;
        /**
         * An array rather than a List; null when the reply has no list key, so callers need a null
         * check before looping.
         */
        private PKUser[] list;

        public PageInfo getPageInfo() {
            return pageInfo;
        }

        public PKUser[] getList() {
            return list;
        }
    }
}
