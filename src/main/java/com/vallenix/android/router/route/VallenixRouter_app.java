/*
 * Registers a single route, /balance/withdraw, which opens WithdrawDialogActivity.
 */
package com.vallenix.android.router.route;

import com.live.puzzle.feature.exchange.WithdrawDialogActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_app implements RouteProvider {
    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> routeTargets = new ArrayList();
        // The activity comes from the com.live.puzzle package rather than a com.vallenix one.
        routeTargets.add(new RouteTarget("/balance/withdraw",
                Integer.MAX_VALUE, WithdrawDialogActivity.class));
        return routeTargets;
    }
}
