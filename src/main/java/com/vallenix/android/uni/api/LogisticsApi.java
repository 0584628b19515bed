/*
 * Requests one page of list items from KeApiUrls.logisticsListUrl with no form parameters. The
 * JSON answer is mapped by GsonUtils onto ApiResult, which holds the page of LogisticsItem entries
 * and a total. The constructors are protected, so the request is built from this package or from a
 * subclass.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.LogisticsItem;

import java.util.List;

import unnamed.KeApiUrls;
import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class LogisticsApi extends ObjectApi<RequestParams, LogisticsApi.ApiResult> {

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseResponse(json);
    }

    /**
     * Uses a page size of 20 when only the start page is given.
     */
    protected LogisticsApi(int startPage) {
        this(startPage, 20);
    }

    protected LogisticsApi(int startPage, int pageSize) {
        super(KeApiUrls.logisticsListUrl(startPage, pageSize), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseResponse(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    /**
     * One page: datas holds this page's items, and total is the count reported by the server.
     */
    public static class ApiResult extends BaseData {
        private List<LogisticsItem> datas;
        private int total;

        public void setDatas(List<LogisticsItem> datas) {
            this.datas = datas;
        }
        public void setTotal(int total) {
            this.total = total;
        }
        public List<LogisticsItem> getDatas() {
            return datas;
        }
        public int getTotal() {
            return total;
        }

    }

}
