/*
 * Wraps one favorited entry whose payload arrives as raw JSON. The payload is parsed into a Post
 * or an Article on first access and then cached, and getScore uses the type code to pick which
 * parse to read.
 */
package com.vallenix.android.moment.homepage.favorite;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.moment.create.Post;
import com.google.gson.JsonElement;

import unnamed.JsonUtils;

public class Favorite extends BaseData {
    public static final int TYPE_FEED = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_POST = 3;

    private int type;
    private JsonElement objectInfo;

    private Post post;
    private Article article;

    public int getType() {
        return type;
    }

    public Post getPost() {
        if (post == null) {
            post = JsonUtils.fromJson(objectInfo.toString(), Post.class);
        }
        return post;
    }

    public Article getArticle() {
        if (article == null) {
            article = JsonUtils.fromJson(objectInfo.toString(), Article.class);
        }
        return article;
    }

    /**
     * Score used for paging: feed entries take the article's score, post entries take the post's,
     * and any other type, such as TYPE_COMMENT, yields 0.
     */
    public long getScore() {
        long score = 0;
        switch (type) {
            case TYPE_FEED:
                score = getArticle().getScore();
                break;
            case TYPE_POST:
                score = getPost().getScore();
        }
        return score;
    }
}
