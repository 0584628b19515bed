/*
 * Collects the fields of a new post. The activity fills it, and CreatePostViewModel adds the image
 * ids and sends it as JSON.
 */
package com.vallenix.android.moment.create;

import com.vallenix.android.common.data.BaseData;

import java.util.Collections;
import java.util.List;

public class PostRequest extends BaseData {
    private int communityId;
    private String content;
    private Post.PostTailInfo tailInfo;
    private List<Post.ContentItem> contentFrags;
    private List<Long> picIds;
    private List<Integer> tagIds;
    private int inputChannel;

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    /**
     * Also replaces contentFrags with a single type 1 fragment holding the same text. That list is
     * immutable.
     */
    public void setContent(String content) {
        this.content = content;
        Post.ContentItem item = new Post.ContentItem();
        item.setDisplay(content);
        item.setType(1);
        contentFrags = Collections.singletonList(item);
    }

    /**
     * Called by CreatePostViewModel after upload, with ids only for images that were compressed
     * successfully.
     */
    public void setPicIds(List<Long> picIds) {
        this.picIds = picIds;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    /**
     * Creates a new tail each time, replacing any earlier one.
     */
    public void setPostTailInfo(String text, String url) {
        this.tailInfo = new Post.PostTailInfo();
        tailInfo.setText(text);
        tailInfo.setUrl(url);
    }

    public void setInputChannel(int inputChannel) {
        this.inputChannel = inputChannel;
    }
}
