/*
 * Fetches the default address with an empty form and decodes the JSON reply with Gson into
 * ApiResult, whose data field holds one Address.
 */
package com.vallenix.android.module.address.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.module.address.data.Address;

import unnamed.AddressUrls;
import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class AddressDefaultApi extends BaseApi<RequestParams, AddressDefaultApi.ApiResult> {

    @Override
    protected ApiResult decodeResponse(String response) throws ApiRequestException {
        return parseResponse(response);
    }

    public AddressDefaultApi() {
        super(AddressUrls.defaultAddressUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseResponse(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, ApiResult.class);
    }

    /**
     * Gson fills the field named data; its accessors are named getAddress and setAddress, not
     * after that key.
     */
    public class ApiResult extends DataInfo {

        private Address data;

        public Address getAddress() {
            return data;
        }

        public void setAddress(Address data) {
            this.data = data;
        }
    }
}
