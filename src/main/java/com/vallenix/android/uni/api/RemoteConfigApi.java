/*
 * Fetches the app's remote configuration from KeApiUrls.appsConfigUrl with no form parameters.
 * GsonUtils maps the JSON onto ApiResult, whose "data" field holds a RemoteConfig. The offline
 * cache is enabled, so a stored copy can be returned.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.uni.data.RemoteConfig;

import unnamed.KeApiUrls;
import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class RemoteConfigApi extends ObjectApi<RequestParams, RemoteConfigApi.ApiResult> {
    /**
     * A non-static inner class. getConfig and setConfig read and write the field data, so the JSON
     * key stays "data".
     */
    public class ApiResult extends DataInfo {
        RemoteConfig data;

        public RemoteConfig getConfig() {
            return data;
        }

        public void setConfig(RemoteConfig data) {
            this.data = data;
        }
    }

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseResponse(json);
    }

    public RemoteConfigApi() {
        super(KeApiUrls.appsConfigUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseResponse(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }
}
