/*
 * Asks for one page of a course's pk history, with cursor and limit put into the URL by PkUrls,
 * and decodes the JSON body through the shared Gson into ApiResult. decodeResponse only forwards
 * to parseResult, which holds the actual parsing.
 */
package com.vallenix.android.module.pk.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.pk.data.PKHistoryInfo;
import com.google.gson.Gson;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.PkUrls;
import unnamed.RequestParams;

public class PKHistoryListApi extends BaseApi<RequestParams, PKHistoryListApi.ApiResult> {

    @Override
    protected ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResult(content);
    }

    public PKHistoryListApi(String course, int cursor, int limit) {
        super(PkUrls.historyListUrl(course, cursor, limit), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseResult(String content) throws ApiRequestException {
        Gson gson = GsonUtils.getGson();
        return gson.fromJson(content, ApiResult.class);
    }

    public class ApiResult extends BaseData {
        /**
         * Read from the reply by field name; it is 0 when the key is absent, since Gson leaves an
         * unset int at its default.
         */
        private int cursor;
        /**
         * Null rather than an empty list when the reply lacks datas, so check before iterating.
         */
        private List<PKHistoryInfo> datas;

        public int getCursor() {
            return cursor;
        }

        public List<PKHistoryInfo> getDatas() {
            return datas;
        }
    }
}
