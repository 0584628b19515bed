/*
 * Publishes a comment. The constructor turns a CommentToPublish into a JSON body through writeJson
 * and posts it to the comment-add URL. decodeResponse maps the reply into a CommentResult with
 * Gson. A successful reply goes from onSuccess through onCommentAdded to the base handler, which
 * then logs a statistics event. CommentWithReferToPublish extends the payload with a referenced
 * comment id.
 */
package com.vallenix.android.module.feed.api;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.ArticleComment;

import unnamed.ApiRequestException;
import unnamed.ArticleUrls;
import unnamed.GsonUtils;
import unnamed.RawBodyApi;
import unnamed.Statistics2;

public class AddCommentApi extends RawBodyApi<AddCommentApi.CommentResult> {
    /**
     * commentToPublish must not be null, because writeJson is called on it while the super
     * constructor arguments are built.
     */
    public AddCommentApi(AddCommentApi.CommentToPublish commentToPublish) {
        super(ArticleUrls.commentAddUrl(), commentToPublish.writeJson());
    }

    @Override
    public CommentResult decodeResponse(String responseContent) throws ApiRequestException {
        return parseResult(responseContent);
    }

    public CommentResult parseResult(String responseContent) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(responseContent, CommentResult.class);
    }

    @Override
    protected void onSuccess(CommentResult commentResult) {
        onCommentAdded(commentResult);
    }

    /**
     * Order matters here: the base success handling runs first, then the statistics event is
     * logged with the application context. A subclass that overrides this must call super to keep
     * both steps.
     */
    protected void onCommentAdded(CommentResult commentResult) {
        super.onSuccess(commentResult);
        Statistics2.getInstance().onEvent(Utils.getApp(), "30020005");
    }

    public static class CommentResult extends BaseData {
        private int code;
        private String msg;
        private ArticleComment data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ArticleComment getData() {
            return data;
        }
    }

    /**
     * Request payload. The fields are protected so CommentWithReferToPublish can assign them
     * directly; the no-arg constructor leaves targetId and targetType at 0 and comment null.
     */
    public static class CommentToPublish extends BaseData {
        protected long targetId;
        protected int targetType;
        protected String comment;

        public CommentToPublish() {

        }

        public CommentToPublish(long targetId, int targetType, String comment) {
            this.targetId = targetId;
            this.targetType = targetType;
            this.comment = comment;
        }
    }

    /**
     * Its constructor goes through the empty parent constructor and sets every inherited field
     * itself. Note that referCommentId comes before comment in the parameter list, unlike the
     * parent's constructor.
     */
    public static class CommentWithReferToPublish extends CommentToPublish {
        private long referCommentId;

        public CommentWithReferToPublish(long targetId, int targetType, long referCommentId, String comment) {
            this.targetId = targetId;
            this.targetType = targetType;
            this.comment = comment;
            this.referCommentId = referCommentId;
        }

    }
}
