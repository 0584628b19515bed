/*
 * Fetches one page of brief report records and decodes the JSON body with Gson into an ApiResult,
 * which holds a cursor and a list of BriefReport. The constructor builds the request URL from all
 * four arguments, and decodeResponse passes the raw text to parseApiResult. getStatusCode returns
 * the database version from EssayConfig, not a value taken from the response.
 */
package com.vallenix.android.essay.feature.smartcheck.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.essay.feature.smartcheck.data.BriefReport;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.EssayConfig;
import unnamed.GsonUtils;
import unnamed.RequestParams;
import unnamed.ShenlunUrls;
import unnamed.StatusCode;

public class SmartCheckHistoriesApi extends BaseApi implements StatusCode {

    @Override
    protected Object decodeResponse(String xml) throws ApiRequestException {
        return parseApiResult(xml);
    }

    /**
     * Cursor, count, status and question type go only into the URL; the request body is always the
     * shared empty form instance.
     */
    public SmartCheckHistoriesApi(int cursor, int count, int status, int questionType) {
        super(ShenlunUrls.briefReportsUrl(cursor, count, status, questionType), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseApiResult(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, SmartCheckHistoriesApi.ApiResult.class);
    }

    @Override
    protected String apiName() {
        return SmartCheckHistoriesApi.class.getSimpleName();
    }

    public static class ApiResult extends BaseData {
        /**
         * Gson fills this from the response key of the same name. Paging code reads it back
         * through getCursor.
         */
        private int cursor;
        private List<BriefReport> datas;

        public int getCursor() {
            return cursor;
        }

        public List<BriefReport> getDatas() {
            return datas;
        }
    }

    @Override
    public int getStatusCode() {
        return EssayConfig.getInstance().getDbVersion();
    }
}
