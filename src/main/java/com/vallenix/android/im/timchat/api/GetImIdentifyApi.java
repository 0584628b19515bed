package com.vallenix.android.im.timchat.api;

import com.vallenix.android.module.account.data.DataInfo;
import com.vallenix.android.im.timchat.model.ImSignature;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonHolder;
import unnamed.ImApiUrls;
import unnamed.RequestParams;

public class GetImIdentifyApi extends BaseApi {
    public class ApiResult extends DataInfo {
        public ImSignature getSignature() {
            return data;
        }

        private ImSignature data;
    }

    @Override
    public Object decodeResponse(final String content) throws ApiRequestException {
        return parseApiResult(content);
    }

    public GetImIdentifyApi() {
        super(ImApiUrls.getSignatureUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public ApiResult parseApiResult(final String content) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(content, ApiResult.class);
    }
}
