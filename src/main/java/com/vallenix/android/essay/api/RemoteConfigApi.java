/*
 * Fetches the remote configuration through ObjectApi with offline caching turned on. Each response
 * is parsed by GsonUtils.parseJsonWrapper into ApiResult, whose config accessors wrap the field
 * data.
 */
package com.vallenix.android.essay.api;

import com.vallenix.android.essay.data.DataInfo;
import com.vallenix.android.essay.data.RemoteConfig;

import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;

public class RemoteConfigApi extends ObjectApi {

    @Override
    protected Object parseObject(JsonObject jsonObject) throws ApiRequestException {
        // The parsed object handed back to ObjectApi is the ApiResult wrapper, not the
        // RemoteConfig inside it.
        return parseResult(jsonObject);
    }

    protected ApiResult parseResult(JsonObject jsonObject) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(jsonObject, ApiResult.class);
    }

    @Override
    protected boolean enableOfflineCache() {
        return true;
    }

    protected RemoteConfigApi() {
        super(null, null);
    }

    /**
     * An inner, non-static class, so each instance is tied to a RemoteConfigApi instance.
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
}
