package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Live class room, replays and episode downloads (module/video): an episode's detail, the ticket
 * to enter its room, the live server list, the episode's extra info, its media files (meta and
 * bytes), keynote and stroke data urls, and the watch progress the app reports. Episodes come from
 * lectures.json; a finished episode is a replay (playStatus 3). The live room's media server is
 * not served here.
 */
class VideoRoutes {

    private static final String V3 = "/android/([^/]+)/v3";
    /** The formats each episode has as a media file; the file is as many bytes as its size. */
    private static final int[] FORMATS = {1, 2};
    private static final int FILE_SIZE = 4096;

    static void register(final StubServer s) {
        s.route("GET", V3 + "/episodes/(\\d+)", c -> {
            JsonObject episode = episode(s, Long.parseLong(c.group(2)));
            if (episode == null) {
                return Call.error(404, "课时不存在");
            }
            JsonObject o = new JsonObject();
            o.add("data", episode);
            return o;
        });
        s.route("GET", V3 + "/ticket", c -> {
            JsonObject user = c.requireUser();
            JsonObject episode = episode(s, Long.parseLong(c.param("episode_id")));
            if (episode == null) {
                return Call.error(404, "课时不存在");
            }
            JsonObject ticket = new JsonObject();
            ticket.add("id", episode.get("id"));
            ticket.addProperty("type", c.intParam("biz_type", 0));
            ticket.add("userId", user.get("id"));
            ticket.addProperty("userType", 2);
            ticket.add("nickname", user.get("nickname"));
            ticket.addProperty("signature", Integer.toHexString((episode.get("id") + ":" + user.get("id")).hashCode()));
            return ok(ticket);
        });
        s.route("GET", V3 + "/live/config/server/list", c -> {
            JsonObject config = new JsonObject();
            config.add("servers", new JsonArray());
            return ok(config);
        });
        s.route("GET", V3 + "/my/episodes/(\\d+)/info", c -> {
            JsonObject info = new JsonObject();
            info.addProperty("isInFavorites", false);
            info.addProperty("isInTags", false);
            return ok(info);
        });
        s.route("GET", V3 + "/episodes/(\\d+)/mediafile/meta", c -> {
            JsonArray metas = new JsonArray();
            for (int format : FORMATS) {
                JsonObject meta = new JsonObject();
                meta.addProperty("format", format);
                meta.addProperty("url", String.format("http://media.example/android/%s/v3/episodes/%s/mediafile/%d",
                        c.group(1), c.group(2), format));
                meta.addProperty("size", FILE_SIZE * format);
                meta.addProperty("duration", 60 * 90);
                metas.add(meta);
            }
            JsonObject o = ok(null);
            o.addProperty("total", metas.size());
            o.add("datas", metas);
            return o;
        });
        s.route("GET", V3 + "/episodes/(\\d+)/mediafile/(\\d+)", c -> new byte[FILE_SIZE * c.intGroup(3)]);
        s.route("GET", V3 + "/livereplay/keynotes/(\\d+)/path", c -> {
            JsonObject url = new JsonObject();
            JsonArray urls = new JsonArray();
            urls.add(String.format("http://media.example/android/%s/v3/keynotes/%s.pdf", c.group(1), c.group(2)));
            url.add("urls", urls);
            return ok(url);
        });
        s.route("GET", "/android/stroke/dataurl", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", "");
            return o;
        });
        s.route("*", V3 + "/watch/episodes/(\\d+)", c -> {
            JsonObject progress = new JsonObject();
            progress.addProperty("watched_length", c.intParam("watched_length", 0));
            progress.addProperty("is_finished", "true".equals(c.param("is_finished")));
            return ok(progress);
        });
    }

    /** The episode as the app's Episode decodes it; after its end it is a replay (playStatus 3). */
    static JsonObject episode(StubServer s, long id) {
        for (JsonElement e : s.data.object("lectures.json").getAsJsonArray("episodes")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                long lectureId = e.getAsJsonObject().get("lectureId").getAsLong();
                for (JsonElement o : LectureRoutes.episodes(s, System.currentTimeMillis(), lectureId)) {
                    JsonObject episode = o.getAsJsonObject();
                    if (episode.get("id").getAsLong() == id) {
                        if (episode.get("endTime").getAsLong() < System.currentTimeMillis()) {
                            episode.addProperty("playStatus", 3);
                        }
                        return episode;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = Call.error(1, "");
        o.add("data", data);
        return o;
    }
}
