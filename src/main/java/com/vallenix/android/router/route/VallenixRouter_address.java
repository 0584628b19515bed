/*
 * Maps the two user address paths, edit and list, to their activities, each with
 * Integer.MAX_VALUE, in a new list on each call.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.address.activity.AddressEditActivity;
import com.vallenix.android.module.address.activity.AddressListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_address implements RouteProvider {
    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> routeTargets = new ArrayList();
        // Both paths share the /user/address prefix and differ only in the last segment.
        routeTargets.add(new RouteTarget("/user/address/edit",
                Integer.MAX_VALUE, AddressEditActivity.class));
        routeTargets.add(new RouteTarget("/user/address/list",
                Integer.MAX_VALUE, AddressListActivity.class));
        return routeTargets;
    }
}
