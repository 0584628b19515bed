/*
 * Requests the district URL with an empty form and decodes the JSON reply with Gson into
 * ApiResult, whose data string is read through getData. Here decodeResponse and parseResponse are
 * public, so callers can decode a reply text directly.
 */
package com.vallenix.android.module.address.api;

import com.vallenix.android.business.ke.data.DataInfo;

import unnamed.AddressUrls;
import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class GetDistrictUrlApi extends BaseApi<RequestParams.EmptyRequestParams, GetDistrictUrlApi.ApiResult> {
    @Override
    public ApiResult decodeResponse(String response) throws ApiRequestException {
        return parseResponse(response);
    }

    public GetDistrictUrlApi() {
        super(AddressUrls.districtUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public ApiResult parseResponse(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, ApiResult.class);
    }

    public static class ApiResult extends DataInfo {
        /**
         * Has no setter; Gson writes it by reflection from the "data" key.
         */
        private String data;

        public String getData() {
            return data;
        }
    }
}
