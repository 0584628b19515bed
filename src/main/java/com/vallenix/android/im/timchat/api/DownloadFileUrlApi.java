package com.vallenix.android.im.timchat.api;

import com.vallenix.android.module.account.data.DataInfo;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.ImApiUrls;
import unnamed.RequestParams;

public class DownloadFileUrlApi extends BaseApi {
    public class ApiResult extends DataInfo {

        private List<String> data;

        public List<String> getData() {
            return data;
        }
    }

    @Override
    public Object decodeResponse(final String content) throws ApiRequestException {
        return parseApiResult(content);
    }

    public DownloadFileUrlApi(final long targetId) {
        super(ImApiUrls.getFilePathUrl(targetId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public ApiResult parseApiResult(final String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ApiResult.class);
    }

}
