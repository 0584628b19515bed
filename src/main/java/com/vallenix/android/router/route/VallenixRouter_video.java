/*
 * Returns a new list of three templates: two lecture-episode paths mapped to OfflinePlayActivity
 * and LiveActivity, and a replay path mapped to ReplaysActivity.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.video.activity.LiveActivity;
import com.vallenix.android.module.video.activity.OfflinePlayActivity;
import com.vallenix.android.module.video.module.replay.ReplaysActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_video implements RouteProvider {

    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> list = new ArrayList<>();
        // This template and the next are identical up to the final literal segment, "video" versus
        // "live", which alone selects the activity.
        list.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/episode/{episodeId}/video", Integer.MAX_VALUE, OfflinePlayActivity.class));
        list.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/episode/{episodeId}/live", Integer.MAX_VALUE, LiveActivity.class));
        list.add(new RouteTarget("/{kePrefix}/video/replay/{episodeId}", Integer.MAX_VALUE, ReplaysActivity.class));
        return list;
    }
}
