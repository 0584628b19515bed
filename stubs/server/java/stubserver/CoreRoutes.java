package stubserver;

import com.google.gson.JsonObject;

/**
 * Start-up checks: the latest client release (data/client.json) and the membership of the
 * signed-in user for a course set, as FeedRoutes.setMember records it.
 */
public class CoreRoutes {

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/versions", c -> s.data.object("client.json"));
        s.route("*", "/android/([^/]+)/v3/members/is_member", c -> {
            int uid = c.requireUser().get("id").getAsInt();
            JsonObject o = Call.error(1, "");
            o.addProperty("data", FeedRoutes.isMember(uid, c.intParam("member_type", 0)));
            return o;
        });
    }
}
