/*
 * Registers one route, /kefu/chat, which opens ChatActivity from the com.easemob.helpdeskdemo.ui
 * package.
 */
package com.vallenix.android.router.route;

import com.easemob.helpdeskdemo.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_easemob implements RouteProvider {
    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> routeTargets = new ArrayList();
        routeTargets.add(new RouteTarget("/kefu/chat",
                Integer.MAX_VALUE, ChatActivity.class));
        return routeTargets;
    }
}
