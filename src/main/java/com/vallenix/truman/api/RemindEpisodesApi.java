/*
 * Fetches the remind-episodes list from a fixed URL with no arguments. It decodes the raw JSON
 * string with Gson into ApiResult, which exposes the episodes from its datas field.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.android.business.ke.data.Episode;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class RemindEpisodesApi extends BaseApi<RequestParams, RemindEpisodesApi.ApiResult> {

    /**
     * Takes no prefix, unlike most of these APIs, so the URL comes entirely from
     * remindEpisodesUrl.
     */
    public RemindEpisodesApi() {
        super(KeApiUrls.remindEpisodesUrl(), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeResponse(String s) throws ApiRequestException {
        return parseRemindEpisodes(s);
    }

    protected ApiResult parseRemindEpisodes(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, ApiResult.class);
    }

    public static class ApiResult extends DataInfo {
        public List<Episode> getDatas() {
            return datas;
        }

        private List<Episode> datas;
    }
}
