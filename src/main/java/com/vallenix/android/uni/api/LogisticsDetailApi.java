/*
 * Fetches a list of LogisticsDetailKuaidi100.DataEntity entries from a URL that the caller passes
 * in whole, with no form parameters. The JSON is mapped onto ApiResult, a DataInfo subclass
 * holding that list. The API identifies itself by its class name.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.uni.data.LogisticsDetailKuaidi100;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class LogisticsDetailApi extends ObjectApi<RequestParams, LogisticsDetailApi.ApiResult> {

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseResponse(json);
    }

    /**
     * content is passed straight to the base class as the request URL, with nothing added.
     */
    protected LogisticsDetailApi(String content) {
        super(content, RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected String apiName() {
        return LogisticsDetailApi.class.getName();
    }

    protected ApiResult parseResponse(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }


    public static class ApiResult extends DataInfo {
        /**
         * No setter is declared, so only JSON mapping fills this list. It stays null when the key
         * is absent.
         */
        private List<LogisticsDetailKuaidi100.DataEntity> datas;

        public List<LogisticsDetailKuaidi100.DataEntity> getDatas() {
            return datas;
        }

    }


}
