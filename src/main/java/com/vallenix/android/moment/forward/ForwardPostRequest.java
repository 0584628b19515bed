/*
 * Request body for forwarding a post, turned into JSON by ForwardPostViewModel with
 * JsonUtils.toJson.
 */
package com.vallenix.android.moment.forward;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.create.Post;

import java.util.List;

public class ForwardPostRequest extends BaseData {
    private int communityId;
    private List<Post.ContentItem> content;
    private long originPostId;
    private long parentPostId;
    /**
     * Starts at 1 and has no setter, so every request carries 1.
     */
    private int inputChannel = 1;
    private boolean addComment;

    ForwardPostRequest() {

    }

    public void setAddComment(boolean addComment) {
        this.addComment = addComment;
    }

    public void setContent(List<Post.ContentItem> content) {
        this.content = content;
    }

    public void updateWithPost(Post post) {
        // For a forward, originPostId is the origin post's id and parentPostId the post directly
        // forwarded.
        originPostId = post.getOriginPost() != null ? post.getOriginPost().getId() : post.getId();
        parentPostId = post.getId();
        communityId = post.getCommunityId();
    }
}
