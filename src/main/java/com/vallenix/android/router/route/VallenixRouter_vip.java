/*
 * Maps two member paths to the same MemberActivity. Each routeList call returns a new two-entry
 * list.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.vip.membercenter.MemberActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_vip implements RouteProvider {

    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> list = new ArrayList<>();
        list.add(new RouteTarget("/{courseSetPrefix}/member/center", Integer.MAX_VALUE, MemberActivity.class));
        // The brace segment has a different name in each entry, and this template is two segments
        // long against three for the other.
        list.add(new RouteTarget("/{courseSetPrefix2}/member", Integer.MAX_VALUE, MemberActivity.class));
        return list;
    }
}
