/*
 * Article comment type that adds target-type code 3, used when commenting on a post.
 */
package com.vallenix.android.moment.detail;

import com.vallenix.android.module.feed.model.ArticleComment;

class PostComment extends ArticleComment {

    public static final int TARGET_TYPE_POST = 3;
}
