/*
 * Supplies the route table for the group-file download screen: each routeList call builds a new
 * list holding one entry that maps "/download/group/file" to DownloadGroupFileListActivity.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.im.timchat.ui.DownloadGroupFileListActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_im implements RouteProvider {

    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> list = new ArrayList<>();
        list.add(new RouteTarget("/download/group/file", Integer.MAX_VALUE, DownloadGroupFileListActivity.class));
        return list;
    }
}
