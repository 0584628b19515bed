/*
 * Fetches the community list from the server, asking for ten entries stamped with the current
 * time, and returns only the first one.
 */
package unnamed;

import com.vallenix.android.moment.list.CommunityInfo;

import java.util.List;

public class CommunityApi {
    public static CommunityInfo fetchCommunity() throws Exception {
        RequestParams params = new RequestParams();
        params.addParam("num", 10);
        params.addParam("timestamp", System.currentTimeMillis());
        String path = HeraUrls.buildUrl("/community/list");
        List<CommunityInfo> list = ApiRequests.requestList(path, params, CommunityInfo.class);
        // An empty result list makes get(0) throw IndexOutOfBoundsException, which reaches the
        // caller.
        return list.get(0);
    }
}
