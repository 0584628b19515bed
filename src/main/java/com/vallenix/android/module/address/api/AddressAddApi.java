/*
 * Sends a new address as a form request whose parameters are built by reflection from the Address
 * object's fields. Gson decodes the JSON reply into ApiResult, which holds a status, an error
 * message and the returned address. Results go to the ApiCallback given to the constructor.
 */
package com.vallenix.android.module.address.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.address.data.Address;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

import unnamed.AddressUrls;
import unnamed.ApiCallback;
import unnamed.ApiRequestException;
import unnamed.FormApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class AddressAddApi extends FormApi {

    @Override
    protected Object decodeResponse(String response) throws ApiRequestException {
        return parseResponse(response);
    }

    public AddressAddApi(Address address, ApiCallback<ApiResult> callback) {
        // toParams runs before the super constructor, so the parameters capture the address as it
        // is at construction time.
        super(AddressUrls.addAddressUrl(), toParams(address), callback);
    }

    protected ApiResult parseResponse(String responseText) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseText, ApiResult.class);
    }

    @Override
    protected String apiName() {
        return getClass().getSimpleName();
    }

    /**
     * Each field declared on the object's runtime class, static ones included and inherited ones
     * excluded, becomes a parameter named after the field with value.toString(); null values are
     * dropped. Example: id 7 with a null phone yields only id=7.
     */
    public static RequestParams toParams(Object obj) {
        Field[] field = obj.getClass().getDeclaredFields();
        RequestParams params = new RequestParams();
        if (field != null) {
            for (Field f : field) {
                try {
                    // Lets private fields be read; a field that still can't be read is logged and
                    // skipped.
                    f.setAccessible(true);
                    String key = f.getName();
                    Object value = f.get(obj);
                    if (value != null) {
                        params.addParam(f.getName(), value.toString());
                    }
                }
                catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return params;
    }

    public static class ApiResult extends BaseData {
        private String status;
        private String errorMessage;
        private Address data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public Address getData() {
            return data;
        }

        public void setData(Address data) {
            this.data = data;
        }

    }
}
