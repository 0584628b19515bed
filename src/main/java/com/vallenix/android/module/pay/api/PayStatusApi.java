/*
 * Asks whether one order is paid. The URL is built from an API prefix and the order number and
 * sent with an empty form. The JSON reply is read into ApiResult, whose boolean data field carries
 * the answer.
 */
package com.vallenix.android.module.pay.api;

import com.vallenix.android.business.ke.data.DataInfo;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.PayUrls;
import unnamed.RequestParams;

public class PayStatusApi extends BaseApi {

    public PayStatusApi(String apiPrefix, String orderNumber) {
        super(PayUrls.isPaidUrl(apiPrefix, orderNumber), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object decodeResponse(String rawData) throws ApiRequestException {
        return parseResult(rawData);
    }

    protected ApiResult parseResult(String rawData) throws ApiRequestException {
        return GsonUtils.parseJson(rawData, ApiResult.class);
    }

    @Override
    protected String apiName() {
        return null;
    }


    /**
     * isPaid and setPaid read and write the field named data, so the JSON key Gson maps is data,
     * not paid.
     */
    public class ApiResult extends DataInfo {

        boolean data;

        public boolean isPaid() {
            return data;
        }

        public void setPaid(boolean paid) {
            data = paid;
        }
    }
}
