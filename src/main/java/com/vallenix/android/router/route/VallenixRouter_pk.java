/*
 * Builds a new list of five templates for the PK screens. Each starts with a {course} brace
 * segment followed by the literal "pk", so only the remaining literal segments set them apart.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.pk.activity.PKHistoryActivity;
import com.vallenix.android.module.pk.activity.PKHomeActivity;
import com.vallenix.android.module.pk.activity.PKMatchActivity;
import com.vallenix.android.module.pk.activity.PKPositionSelectActivity;
import com.vallenix.android.module.pk.activity.PKRankActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_pk implements RouteProvider {

    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> list = new ArrayList<>();
        // This is the only four-segment template here. The other four have three segments and
        // differ solely in their last literal: match, rank, history or home.
        list.add(new RouteTarget("/{course}/pk/position/select", Integer.MAX_VALUE, PKPositionSelectActivity.class));
        list.add(new RouteTarget("/{course}/pk/match", Integer.MAX_VALUE, PKMatchActivity.class));
        list.add(new RouteTarget("/{course}/pk/rank", Integer.MAX_VALUE, PKRankActivity.class));
        list.add(new RouteTarget("/{course}/pk/history", Integer.MAX_VALUE, PKHistoryActivity.class));
        list.add(new RouteTarget("/{course}/pk/home", Integer.MAX_VALUE, PKHomeActivity.class));
        return list;
    }
}
