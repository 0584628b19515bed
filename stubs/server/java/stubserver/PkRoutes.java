package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The PK portal (PkUrls.pkIndexUrl): the user's PK card with today's wins and rank, and the two PK
 * kinds, random (pkType 1) and by enrolled position (pkType 2). No match has been played here, so
 * wins are 0 and the user is not ranked; no position is enrolled.
 */
class PkRoutes {

    static void register(final StubServer s) {
        s.route("*", "/android/([^/]+)/pk/pkIndex", c -> {
            JsonObject u = c.requireUser();
            JsonObject portal = new JsonObject();
            portal.add("userId", u.get("id"));
            portal.addProperty("nickName", u.has("nickname") ? u.get("nickname").getAsString() : "");
            portal.addProperty("headUrl", "");
            portal.addProperty("winCount", 0);
            portal.addProperty("rank", 0);
            JsonArray kinds = new JsonArray();
            kinds.add(kind(1, "随机PK", "与随机对手答题"));
            kinds.add(kind(2, "职位PK", "与同职位对手答题"));
            portal.add("pkPortalVOS", kinds);
            return portal;
        });
    }

    private static JsonObject kind(int type, String title, String subTitle) {
        JsonObject o = new JsonObject();
        o.addProperty("pkType", type);
        o.addProperty("mainTitle", title);
        o.addProperty("subTitle", subTitle);
        o.addProperty("valid", 1);
        return o;
    }
}
