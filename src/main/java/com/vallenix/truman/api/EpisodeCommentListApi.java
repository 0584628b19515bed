/*
 * Requests one page of comments for an episode and decodes the JSON reply into a list of
 * EpisodeComment plus a total count. The URL carries the prefix, episode id, page number and page
 * size. decodeResponse passes the raw string to parseEpisodeCommentList, where Gson fills the
 * result.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.truman.data.EpisodeComment;

import java.util.List;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.BaseApi;
import unnamed.GsonUtils;
import unnamed.RequestParams;

public class EpisodeCommentListApi extends BaseApi<RequestParams, EpisodeCommentListApi.ApiResult> {

    /**
     * Paging is carried entirely in the URL; the request body stays the shared empty form.
     */
    public EpisodeCommentListApi(String urlPrefix, long episodeId, int pageId, int pageSize) {
        super(KeApiUrls.episodeCommentsPageUrl(urlPrefix, episodeId, pageId, pageSize), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeResponse(String s) throws ApiRequestException {
        return parseEpisodeCommentList(s);
    }

    protected ApiResult parseEpisodeCommentList(String json) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(json, ApiResult.class);
    }

    @Override
    protected String apiName() {
        return EpisodeCommentListApi.class.getName();
    }

    public class ApiResult extends DataInfo {
        public List<EpisodeComment> getDatas() {
            return datas;
        }

        public int getTotal() {
            return total;
        }

        private List<EpisodeComment> datas;

        /**
         * Read from the reply's total field; Gson leaves it at 0 when the field is missing.
         */
        private int total;
    }
}
