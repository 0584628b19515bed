/*
 * Requests a fixed URL with an empty form and turns the JSON reply into an ApiResult whose datas
 * field holds a list of strings. decodeResponse only forwards to parseResult, so a subclass can
 * change the parsing by overriding parseResult alone.
 */
package com.vallenix.android.module.pay.api;

import com.vallenix.android.business.ke.data.DataInfo;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.PayUrls;
import unnamed.RequestParams;

public class NationListApi extends BaseApi<RequestParams, NationListApi.ApiResult> {

    public NationListApi() {
        super(PayUrls.nationUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected NationListApi.ApiResult decodeResponse(String rawData) throws ApiRequestException {
        return parseResult(rawData);
    }

    protected NationListApi.ApiResult parseResult(String rawData) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(rawData, NationListApi.ApiResult.class);
    }

    /**
     * Gson fills datas by field name from the reply, so getDatas returns null when the reply has
     * no datas key.
     */
    public static class ApiResult extends DataInfo {
        private List<String> datas;

        public List<String> getDatas() {
            return datas;
        }

        public void setDatas(List<String> datas) {
            this.datas = datas;
        }
    }
}
