package com.vallenix.android.im.timchat.api;

import com.vallenix.android.common.data.BaseData;

import unnamed.ApiRequestException;
import unnamed.DataApi;
import unnamed.GsonHolder;
import unnamed.ImApiUrls;
import unnamed.RequestParams;

public class UnreadNoticeInfoApi extends DataApi {
    public class ApiResult extends BaseData {

        public int getUnReadCount() {
            return unReadCount;
        }

        private int unReadCount;
    }

    @Override
    public Object decodeResponse(final String content) throws ApiRequestException {
        return parseApiResult(content);
    }

    public UnreadNoticeInfoApi(final String groupId) {
        super(ImApiUrls.getGroupUnreadUrl(groupId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    public ApiResult parseApiResult(final String content) throws ApiRequestException {
        return GsonHolder.getAltGson().fromJson(content, ApiResult.class);
    }
}
