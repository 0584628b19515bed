/*
 * Returns a newly built list of nine path-to-activity entries for the moment screens, appended in
 * the order shown. Every entry passes the same Integer.MAX_VALUE as its second argument, so only
 * the path and the activity class tell entries apart.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.moment.create.CreatePostActivity;
import com.vallenix.android.moment.detail.PostDetailActivity;
import com.vallenix.android.moment.forward.ForwardPostActivity;
import com.vallenix.android.moment.homepage.HomePageActivity;
import com.vallenix.android.moment.homepage.notification.CommentDetailActivity;
import com.vallenix.android.moment.homepage.notification.LikeNotificationDetailActivity;
import com.vallenix.android.moment.list.NotificationListActivity;
import com.vallenix.android.moment.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_moment implements RouteProvider {

    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> list = new ArrayList<>();
        list.add(new RouteTarget("/moment/search", Integer.MAX_VALUE, SearchActivity.class));
        list.add(new RouteTarget("/moment/post/forward", Integer.MAX_VALUE, ForwardPostActivity.class));
        // PostDetailActivity is reachable from two templates: this four-segment one ending in
        // {postId}, and the next one, which puts a brace segment first and has no id segment at
        // all.
        list.add(new RouteTarget("/moment/post/detail/{postId}", Integer.MAX_VALUE, PostDetailActivity.class));
        list.add(new RouteTarget("/{device}/post/detail", Integer.MAX_VALUE, PostDetailActivity.class));
        // The two "/moment/notification" entries that follow this one share that prefix and differ
        // only in their last literal segment, "like" versus "list", which picks the activity.
        list.add(new RouteTarget("/moment/comment/detail", Integer.MAX_VALUE, CommentDetailActivity.class));
        list.add(new RouteTarget("/moment/notification/like", Integer.MAX_VALUE, LikeNotificationDetailActivity.class));
        // The single brace segment sits last, after the literal "/moment/home", unlike the device
        // template above, where the brace segment comes first.
        list.add(new RouteTarget("/moment/home/{userId}", Integer.MAX_VALUE, HomePageActivity.class));
        list.add(new RouteTarget("/moment/post/create", Integer.MAX_VALUE, CreatePostActivity.class));
        list.add(new RouteTarget("/moment/notification/list", Integer.MAX_VALUE, NotificationListActivity.class));
        return list;
    }
}
