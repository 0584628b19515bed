package com.vallenix.android.router.route;

import com.vallenix.android.pickimage.PickImagesActivity;
import com.vallenix.android.pickimage.ViewImagesActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

/**
 * These paths start with /moment, but they belong to this provider and not VallenixRouter_moment, so
 * they must stay distinct from that module's paths.
 */
public class VallenixRouter_pickimage implements RouteProvider {

    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> list = new ArrayList<>();
        list.add(new RouteTarget("/moment/images/pick", Integer.MAX_VALUE, PickImagesActivity.class));
        list.add(new RouteTarget("/moment/images/view", Integer.MAX_VALUE, ViewImagesActivity.class));
        return list;
    }
}
