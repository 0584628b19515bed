/*
 * Asks the server which robot and which agent name belong to a key. The constructor builds the
 * request URL under the host's version prefix, with the key and its type as query parameters, and
 * sends an empty form. decodeResponse turns the JSON reply into an ApiResult with Gson.
 */
package com.easemob.helpdeskdemo.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonUtils;
import unnamed.HostConfig;
import unnamed.RequestParams;

/**
 * Which customer-service robot (and menu agent) serves a course id (keyType 0) or an exam prefix
 * (keyType 1).
 */
public class GetKefuNameMappingApi extends DataApi<RequestParams, GetKefuNameMappingApi.ApiResult> {

    public static class ApiResult extends BaseData {
        private String robotName;
        private String keFuName;

        public String getRobotName() {
            return robotName;
        }

        public String getKeFuName() {
            return keFuName;
        }
    }

    public GetKefuNameMappingApi(String key, int keyType) {
        // For key "abc" and keyType 1 the URL ends in "/kefu/name_mapping?key=abc&key_type=1".
        super(String.format("%s/kefu/name_mapping?key=%s&key_type=%d", HostConfig.getVersionPrefix(), key, keyType),
                RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    public ApiResult decodeResponse(String json) throws ApiRequestException {
        // Gson fills robotName and keFuName by field name, and a field missing from the reply
        // stays null.
        return GsonUtils.getGson().fromJson(json, ApiResult.class);
    }
}
