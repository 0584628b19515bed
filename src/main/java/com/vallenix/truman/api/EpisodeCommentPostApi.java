/*
 * Posts a comment and score for one episode as a raw JSON body. The episode id both builds the
 * comment URL and travels inside the body produced by EpisodeCommentPost.writeJson. When the
 * request is built, onCreateRequest rebuilds the URL from baseUrl with an optional biz_type query
 * parameter. It runs that URL through onPreProcessUrl before setting it on the builder.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.data.BaseData;

import okhttp3.Request;

import unnamed.KeApiUrls;
import unnamed.RawBodyApi;
import unnamed.RequestParams;
import unnamed.QueryUrlBuilder;

public class EpisodeCommentPostApi extends RawBodyApi<Void> {

    /**
     * Sent as the biz_type query parameter only when positive; zero or negative values leave the
     * URL without it.
     */
    private final int bizType;

    public EpisodeCommentPostApi(String urlPrefix, long episodeId, String comment, float score, int bizType) {
        // Wraps the loose arguments in an EpisodeCommentPost; the float score is widened to double
        // when stored there.
        this(urlPrefix, new EpisodeCommentPost(episodeId, comment, score), bizType);
    }

    public EpisodeCommentPostApi(String urlPrefix, EpisodeCommentPost epCommentPost, int bizType) {
        super(KeApiUrls.episodeCommentUrl(urlPrefix, epCommentPost.getEpisodeId()), epCommentPost.writeJson());
        this.bizType = bizType;
    }

    @Override
    protected String apiName() {
        return EpisodeCommentPostApi.class.getSimpleName();
    }

    @Override
    protected Request.Builder onCreateRequest() {
        RequestParams reqParams = new RequestParams();
        // For example, bizType 3 adds biz_type=3 to the query, while 0 adds nothing and the URL
        // keeps only what baseUrl already had.
        if(this.bizType > 0) {
            reqParams.addParam("biz_type", bizType);
        }

        return super.onCreateRequest().url(onPreProcessUrl(
                QueryUrlBuilder.buildUrl(baseUrl, reqParams)
        ));
    }

    /**
     * Static, so it can be created without an outer API instance, as the first constructor does.
     */
    public static class EpisodeCommentPost extends BaseData {

        public EpisodeCommentPost(long episodeId, String comment, float score) {
            this.episodeId = episodeId;
            this.comment = comment;
            this.score = score;
        }

        public long getEpisodeId() {
            return episodeId;
        }

        public void setEpisodeId(long episodeId) {
            this.episodeId = episodeId;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        private long episodeId;
        private double score;
        private String comment;
    }

}
