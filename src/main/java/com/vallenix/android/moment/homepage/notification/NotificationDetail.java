/*
 * Adds a lazily parsed Post: the first getPost call converts getObjectInfo() to a Post through
 * JSON and caches any non-null result.
 */
package com.vallenix.android.moment.homepage.notification;

import com.vallenix.android.moment.create.Post;

import unnamed.JsonUtils;

public class NotificationDetail extends com.vallenix.android.module.feed.model.NotificationDetail {
    private Post post;

    public Post getPost() {
        if (post == null) {
            post = JsonUtils.fromJson(getObjectInfo().toString(), Post.class);
        }
        return post;
    }
}
