package com.vallenix.android.im.timchat.api;

import com.vallenix.android.module.account.data.DataInfo;

import java.io.File;

import unnamed.ApiRequestException;
import unnamed.GsonUtils;
import unnamed.ImApiUrls;
import unnamed.MultipartApi;
import unnamed.RequestParams;

public class UploadFileApi extends MultipartApi {

    public static class ApiResult extends DataInfo {
        private Boolean data;

        public Boolean getData() {
            return data;
        }
    }

    @Override
    protected Object decodeResponse(final String content) throws ApiRequestException {
        return parseApiResult(content);
    }

    @Override
    protected void onSuccess(final Object data) {
        handleResult((ApiResult) data);
    }

    public UploadFileApi(final long id, final String fileName, final String fileId) {
        super(ImApiUrls.getFileUrl(id, fileName, fileId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public void uploadFile(final File file) {
        addFile("file", file);
    }

    protected void handleResult(final ApiResult result) {

    }

    protected ApiResult parseApiResult(final String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ApiResult.class);
    }
}
