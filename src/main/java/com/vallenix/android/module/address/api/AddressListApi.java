/*
 * Requests the address list with an empty form; the JsonObject that ObjectApi passes in is turned
 * back into text and decoded by Gson into ApiResult. AddressListActivity subclasses it to refill
 * its adapter from getAddresses.
 */
package com.vallenix.android.module.address.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.module.address.data.Address;

import java.util.List;

import unnamed.AddressUrls;
import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class AddressListApi extends ObjectApi{

    @Override
    protected Object parseObject(JsonObject jsonObject) throws ApiRequestException {
        return parseResponse(jsonObject);
    }

    public AddressListApi() {
        super(AddressUrls.addressesUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected ApiResult parseResponse(JsonObject data) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(data.toString(),ApiResult.class);
    }

    public static class ApiResult extends DataInfo {

        /**
         * Gson sets this from the JSON key "datas" and leaves it null if the reply lacks that key.
         */
        private List<Address> datas;

        public List<Address> getAddresses() {
            return datas;
        }

        public void setAddresses(List<Address> datas) {
            this.datas = datas;
        }
    }
}
