/*
 * Notification detail model. Gson maps the JSON keys subjectType and subjectInfo onto type and
 * objectInfo, so the subject is kept as raw JSON. getArticle parses that JSON into an Article, and
 * comments holds the related ArticleComment list.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.JsonUtils;

public class NotificationDetail extends BaseData {
    public static final int TYPE_FEED = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_POST = 3;

    @SerializedName("subjectType")
    private int type;
    @SerializedName("subjectInfo")
    private JsonElement objectInfo;
    // 由objectInfo懒解析得到的article对象
    private Article article;
    private List<ArticleComment> comments;

    public List<ArticleComment> getComments() {
        return comments;
    }

    public int getType() {
        return type;
    }

    /**
     * Parses on the first call and returns the cached object afterwards, so later changes to
     * objectInfo are not reflected. objectInfo must be non-null before that first call.
     */
    public Article getArticle() {
        if (article == null) {
            article = JsonUtils.fromJson(objectInfo.toString(), Article.class);
        }
        return article;
    }

    protected JsonElement getObjectInfo() {
        return objectInfo;
    }
}
