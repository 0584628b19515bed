/*
 * Fetches the comment at the my-episode-comments URL for one episode. It extends ObjectApi rather
 * than working from the raw string, so it receives an already parsed JsonObject. parseObject
 * delegates to parseEpisodeCommentMine, which unwraps it through GsonUtils.parseJsonWrapper into
 * an ApiResult holding a single EpisodeComment.
 */
package com.vallenix.truman.api;

import com.vallenix.android.business.ke.data.DataInfo;
import com.vallenix.truman.data.EpisodeComment;

import unnamed.ApiRequestException;
import unnamed.KeApiUrls;
import unnamed.GsonUtils;
import unnamed.JsonObject;
import unnamed.ObjectApi;
import unnamed.RequestParams;

public class EpisodeCommentMineApi extends ObjectApi<RequestParams, EpisodeCommentMineApi.ApiResult> {

    /**
     * The constructor is protected, so instances can only be created from this package or a
     * subclass.
     */
    protected EpisodeCommentMineApi(String urlPrefix, long episodeId) {
        super(KeApiUrls.myEpisodeCommentsUrl(urlPrefix, episodeId), RequestParams.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult parseObject(JsonObject json) throws ApiRequestException {
        return parseEpisodeCommentMine(json);
    }

    protected ApiResult parseEpisodeCommentMine(JsonObject json) throws ApiRequestException {
        return GsonUtils.parseJsonWrapper(json, ApiResult.class);
    }

    @Override
    protected String apiName() {
        return EpisodeCommentMineApi.class.getName();
    }

    public class ApiResult extends DataInfo {
        public EpisodeComment getData() {
            return data;
        }

        /**
         * Holds a single comment rather than a list, and is null when the reply carries no data
         * field.
         */
        private EpisodeComment data;
    }
}
