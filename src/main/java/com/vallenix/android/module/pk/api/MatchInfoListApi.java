/*
 * Builds a GET-style request for a course's pk match list with an empty form, and turns the JSON
 * reply into ApiResult using the shared Gson instance. decodeResponse, the base class hook, only
 * forwards to parseResult, so changing the decoding means overriding parseResult.
 */
package com.vallenix.android.module.pk.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.account.data.BaseUserInfo;
import com.google.gson.Gson;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.PkUrls;
import unnamed.RequestParams;

/**
 * Request for the pk match list of course; Gson decodes the response body into ApiResult.
 */
public class MatchInfoListApi extends BaseApi<RequestParams, MatchInfoListApi.ApiResult> {

    @Override
    protected ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResult(content);
    }

    public MatchInfoListApi(String course) {
        super(PkUrls.matchListUrl(course), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseResult(String content) throws ApiRequestException {
        Gson gson = GsonUtils.getGson();
        return gson.fromJson(content, ApiResult.class);
    }

    /**
     * Gson fills users by field name; it stays null, not empty, when the reply has no users key.
     */
    public class ApiResult extends BaseData {
        private List<BaseUserInfo> users;

        public List<BaseUserInfo> getUsers() {
            return users;
        }
    }

}
