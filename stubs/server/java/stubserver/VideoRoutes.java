package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Live class room, replays and episode downloads (module/video): an episode's detail, the solution
 * videos of questions (questions.json and essay.json "solutionVideo"), the ticket
 * to enter its room, the live server list, its media files (meta and bytes), a replay's meta and
 * data chunks, keynote and stroke data urls, episode handouts, and the watch progress the app reports. Episodes come
 * from lectures.json; a finished episode is a replay (playStatus 3). The live room's media server
 * is not served here.
 */
class VideoRoutes {

    private static final String V3 = "/android/([^/]+)/v3";
    /** The formats each episode has as a media file; the file is as many bytes as its size. */
    private static final int[] FORMATS = {1, 2};
    private static final int FILE_SIZE = 4096;
    /** The chunks a replay's data has of each kind. */
    private static final int CHUNKS = 2;

    static void register(final StubServer s) {
        // The solution video of each asked question that has one (questions.json, else essay.json), by question id.
        s.route("GET", V3 + "/episodes/question_episodes", c -> {
            JsonObject videos = new JsonObject();
            for (String id : c.param("question_ids").split(",")) {
                JsonObject question = Data.find(s.data.array("questions.json"), "id", id);
                question = question != null ? question : EssayRoutes.question(s, Integer.parseInt(id));
                if (question != null && question.has("solutionVideo")) {
                    videos.add(id, question.get("solutionVideo"));
                }
            }
            return ok(videos);
        });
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
        s.route("GET", V3 + "/livereplay/replay/lectures/(\\d+)/episodes/(\\d+)/metapath", c -> {
            JsonObject episode = episode(s, Long.parseLong(c.group(3)));
            if (episode == null || episode.get("playStatus").getAsInt() != 3) {
                return Call.error(404, "回放不存在");
            }
            JsonObject path = new JsonObject();
            JsonArray urls = new JsonArray();
            urls.add(String.format("http://media.example/android/%s/v3/livereplay/episodes/%s/meta", c.group(1), c.group(3)));
            path.add("urls", urls);
            return ok(path);
        });
        // The replay's meta as the engine reads it: its length and its chunks of each kind.
        s.route("GET", V3 + "/livereplay/episodes/(\\d+)/meta", c -> {
            JsonObject episode = episode(s, Long.parseLong(c.group(2)));
            JsonObject meta = new JsonObject();
            meta.addProperty("durationMs", episode.get("endTime").getAsLong() - episode.get("startTime").getAsLong());
            meta.addProperty("cmdChunkCount", CHUNKS);
            meta.addProperty("rtpChunkCount", CHUNKS);
            meta.addProperty("videoChunkCount", 0);
            meta.addProperty("dataVersion", 1);
            return meta.toString();
        });
        // Where each asked chunk of a kind (cmd, rtp, rtp_new, video) lies; ids past the meta's count are not there.
        s.route("GET", V3 + "/livereplay/replay/lectures/(\\d+)/episodes/(\\d+)/mediapath", c -> {
            JsonArray chunks = new JsonArray();
            for (String id : String.valueOf(c.param("chunk_ids")).split(",")) {
                if (id.matches("\\d+") && Integer.parseInt(id) < CHUNKS) {
                    JsonObject chunk = new JsonObject();
                    chunk.addProperty("chunkId", Integer.parseInt(id));
                    chunk.addProperty("replayVersion", 1);
                    JsonArray urls = new JsonArray();
                    urls.add(String.format("http://media.example/android/%s/v3/livereplay/episodes/%s/%s/%s",
                            c.group(1), c.group(3), c.param("type"), id));
                    chunk.add("urls", urls);
                    chunks.add(chunk);
                }
            }
            JsonObject o = ok(null);
            o.add("datas", chunks);
            return o;
        });
        s.route("GET", V3 + "/livereplay/episodes/(\\d+)/([a-z_]+)/(\\d+)", c -> new byte[FILE_SIZE]);
        s.route("GET", V3 + "/keynotes/(\\d+)\\.pdf", c -> new byte[FILE_SIZE]);
        // An episode's handout (its materialId): where it lies, and the file.
        s.route("GET", V3 + "/livereplay/materials/([^/]+)/path", c -> {
            JsonObject url = new JsonObject();
            JsonArray urls = new JsonArray();
            urls.add(String.format("http://media.example/android/%s/v3/livereplay/materials/%s/file", c.group(1), c.group(2)));
            url.add("urls", urls);
            return ok(url);
        });
        s.route("GET", V3 + "/livereplay/materials/([^/]+)/file", c -> new byte[FILE_SIZE]);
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
