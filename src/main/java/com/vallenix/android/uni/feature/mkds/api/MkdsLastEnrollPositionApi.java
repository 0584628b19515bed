/*
 * Fetches a user's last enrollment positions for one jam. The constructor builds the request URL
 * from the jam id with an empty form. decodeResponse hands the response string to parseResult,
 * which Gson-decodes it into a Result holding a list of JamEnrollPositionMeta.
 */
package com.vallenix.android.uni.feature.mkds.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.JamApiUrls;
import unnamed.RequestParams;

/**
 * 返回用户报名信息
 */
public class MkdsLastEnrollPositionApi extends BaseApi {
    @Override
    protected Object decodeResponse(String url) throws ApiRequestException {
        return parseResult(url);
    }

    /**
     * Gson target for the response body; metas stays null when the JSON has no metas key.
     */
    public class Result extends BaseData {
        private List<JamEnrollPositionMeta> metas;

        public List<JamEnrollPositionMeta> getMetas() {
            return metas;
        }

        public void setMetas(List<JamEnrollPositionMeta> metas) {
            this.metas = metas;
        }
    }

    public MkdsLastEnrollPositionApi(int jamId) {
        super(JamApiUrls.getLastEnrollPositionUrl(jamId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    protected Result parseResult(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, Result.class);
    }
}
