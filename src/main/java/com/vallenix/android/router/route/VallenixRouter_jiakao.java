/*
 * Builds a new list on every routeList call, with two path templates that open the key-point
 * detail screen and the key-point item list screen.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.jiakao.keypointdetail.JiakaoKeyPointDetailActivity;
import com.vallenix.android.jiakao.keypointitems.KeyPointItemsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_jiakao implements RouteProvider {

    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> list = new ArrayList<>();
        // Unlike the next entry, this template begins with a brace segment rather than a literal
        // "/jiakao", and it adds a trailing {itemId} segment after "items".
        list.add(new RouteTarget("/{tiCourseId}/keypoints/{keypointId}/items/{itemId}", Integer.MAX_VALUE, JiakaoKeyPointDetailActivity.class));
        list.add(new RouteTarget("/jiakao/{tiCourseId}/keypoints/{keypointId}/items", Integer.MAX_VALUE, KeyPointItemsActivity.class));
        return list;
    }
}
