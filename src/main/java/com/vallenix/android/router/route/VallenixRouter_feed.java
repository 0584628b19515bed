/*
 * Registers the article feed screens: review list, column article list, comment detail, article
 * detail, preview detail and search. Each path is mapped to an activity with Integer.MAX_VALUE,
 * and the entries are returned in a new list on each call. Some patterns begin with a {device}
 * segment and others are fully literal.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.feed.activity.ColumnActivity;
import com.vallenix.android.module.feed.activity.CommentDetailActivity;
import com.vallenix.android.module.feed.activity.DetailActivity;
import com.vallenix.android.module.feed.activity.ReviewActivity;
import com.vallenix.android.module.feed.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_feed implements RouteProvider {
    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> routeTargets = new ArrayList();
        routeTargets.add(new RouteTarget("/article/review/list",
                Integer.MAX_VALUE, ReviewActivity.class));
        // The first segment is the brace-enclosed {device}. The column path has four segments and
        // no other entry here has the same shape.
        routeTargets.add(new RouteTarget("/{device}/column/article_list/page",
                Integer.MAX_VALUE, ColumnActivity.class));
        routeTargets.add(new RouteTarget("/article/comment/detail",
                Integer.MAX_VALUE, CommentDetailActivity.class));
        // DetailActivity is reached from three paths: /{device}/article/detail,
        // /{device}/article/preview/detail and the literal /article/detail. They have three, four
        // and two segments.
        routeTargets.add(new RouteTarget("/{device}/article/detail",
                Integer.MAX_VALUE, DetailActivity.class));
        routeTargets.add(new RouteTarget("/{device}/article/preview/detail",
                Integer.MAX_VALUE, DetailActivity.class));
        routeTargets.add(new RouteTarget("/article/detail",
                Integer.MAX_VALUE, DetailActivity.class));
        routeTargets.add(new RouteTarget("/article/search",
                Integer.MAX_VALUE, SearchActivity.class));
        // Returns the seven entries in the order they were added.
        return routeTargets;
    }
}
