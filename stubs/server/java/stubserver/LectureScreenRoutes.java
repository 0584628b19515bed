/*
 * Registers handlers on the given StubServer. Each list reply goes through page, which takes
 * Call.pageResult and sets code 1 and an empty msg. The time now is rounded down to a whole minute
 * once, at registration, and passed to LectureRoutes for every episode built here. Favourites are
 * a map from user id to a synchronized list with the newest first; each list is created on first
 * use under the map's lock. The favourites list and the watch history both judge an episode
 * against the current time. The favourites list puts it as 1 when it has not started, 2 while it
 * runs and 3 once it has ended. The watch history takes only episodes that have already started.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the lecture screens (KeApiUrls, LiveUrls): the lecture store's goods of a course
 * set and its categories, a lecture's episode tags and tagged episodes, episode comments (list,
 * mine, write), favourite episodes (add, list, delete, an episode's state) and the watch
 * history. Computed from lectures.json; comments and favourites are kept per user while the server
 * runs.
 */
class LectureScreenRoutes {

    private static final String V3 = "/android/([^/]+)/v3";

    static void register(final StubServer s) {
        final long now = System.currentTimeMillis() / 60000 * 60000;
        final Map<Integer, List<Long>> favorites = new LinkedHashMap<>();

        // Goods of the course set named by the prefix; cat 0 is all, the data has no other category.
        s.route("GET", V3 + "/content", c -> {
            JsonArray all = new JsonArray();
            JsonObject course = Data.find(s.data.object("lectures.json").getAsJsonArray("courses"), "prefix", c.group(1));
            for (JsonElement e : s.data.object("lectures.json").getAsJsonArray("lectures")) {
                JsonObject l = e.getAsJsonObject();
                if (course != null && l.get("courseId").getAsInt() == course.get("id").getAsInt() && c.intParam("cat", 0) == 0) {
                    JsonObject goods = new JsonObject();
                    goods.add("id", l.get("id"));
                    goods.addProperty("contentType", 0);
                    goods.add("lectureSummary", LectureRoutes.lecture(s, now, l.get("id").getAsLong(), Collections.<Long>emptySet(), Collections.<Long>emptySet()));
                    all.add(goods);
                }
            }
            return page(c, all);
        });
        s.route("GET", V3 + "/cats", c -> page(c, new JsonArray()));
        s.route("GET", V3 + "/lectures/(\\d+)/tags", c -> page(c, new JsonArray()));
        s.route("GET", V3 + "/lectures/(\\d+)/tags/(\\d+)/episodes", c -> page(c, LectureRoutes.liveCat(c, LectureRoutes.episodes(s, now, Long.parseLong(c.group(2))))));

        s.route("GET", V3 + "/comments/episodes/(\\d+)", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject comment : s.store.episodeComments(Long.parseLong(c.group(2)))) {
                all.add(comment);
            }
            return page(c, all);
        });
        s.route("GET", V3 + "/comments/episodes/(\\d+)/my", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            for (JsonObject comment : s.store.episodeComments(Long.parseLong(c.group(2)))) {
                if (comment.get("userId").getAsInt() == userId) {
                    JsonObject o = Call.error(1, "");
                    o.add("data", comment);
                    return o;
                }
            }
            c.status(404); // the app reads 404 as "no comment of mine yet" and offers the input
            return null;
        });
        s.route("POST", V3 + "/comments/episodes/(\\d+)", c -> {
            JsonObject user = c.requireUser();
            JsonObject post = c.json().getAsJsonObject();
            List<JsonObject> list = s.store.episodeComments(Long.parseLong(c.group(2)));
            JsonObject comment = new JsonObject();
            comment.addProperty("id", list.size() + 1);
            comment.addProperty("createdTime", System.currentTimeMillis());
            comment.add("userId", user.get("id"));
            comment.add("nickName", user.get("nickname"));
            comment.addProperty("score", post.get("score").getAsFloat());
            comment.addProperty("episodeId", Long.parseLong(c.group(2)));
            comment.add("comment", post.get("comment"));
            list.add(0, comment);
            return Call.error(1, "");
        });

        s.route("POST", V3 + "/favorites/lectures/(\\d+)/episodes/(\\d+)", c -> {
            List<Long> mine = favorites(favorites, c.requireUser());
            long episodeId = Long.parseLong(c.group(3));
            if (!mine.contains(episodeId)) {
                mine.add(0, episodeId);
            }
            return Call.error(1, "");
        });
        s.route("*", V3 + "/favorites/(?:lectures/\\d+/)?episodes/(\\d+)(?:/delete)?", c -> {
            favorites(favorites, c.requireUser()).remove(Long.valueOf(c.group(2)));
            return Call.error(1, "");
        });
        // The user's own state of an episode (the live and replay screens' favourite switch).
        s.route("GET", V3 + "/my/episodes/(\\d+)/info", c -> {
            JsonObject info = new JsonObject();
            info.addProperty("isInFavorites", favorites(favorites, c.requireUser()).contains(Long.valueOf(c.group(2))));
            info.addProperty("isInTags", false);
            JsonObject o = Call.error(1, "");
            o.add("data", info);
            return o;
        });
        // live_cat: 2 live now, 1 coming, 3 ended (the replays to watch); none: all.
        s.route("GET", V3 + "/favorites/episodes", c -> {
            JsonArray all = new JsonArray();
            long time = System.currentTimeMillis();
            for (long id : favorites(favorites, c.requireUser())) {
                JsonObject e = episode(s, now, id);
                int cat = e == null ? 0 : e.get("startTime").getAsLong() > time ? 1 : e.get("endTime").getAsLong() > time ? 2 : 3;
                if (e != null && c.intParam("live_cat", cat) == cat) {
                    all.add(e);
                }
            }
            return page(c, all);
        });
        s.route("*", V3 + "/favorites/episodes/batch_delete", c -> {
            List<Long> mine = favorites(favorites, c.requireUser());
            List<Long> listed = new ArrayList<>();
            for (String id : String.valueOf(c.param(c.intParam("delete_all", 0) == 1 ? "exclude_episode_ids" : "episode_ids")).split(",")) {
                if (!id.isEmpty() && !id.equals("null")) {
                    listed.add(Long.valueOf(id));
                }
            }
            if (c.intParam("delete_all", 0) == 1) {
                mine.retainAll(listed);
            } else {
                mine.removeAll(listed);
            }
            JsonObject o = Call.error(1, "");
            o.addProperty("data", true);
            return o;
        });

        // Watch history: the user's past episodes, newest first.
        s.route("GET", "/android/v3/watch/history", c -> {
            c.requireUser();
            List<JsonObject> past = new ArrayList<>();
            for (JsonElement l : s.data.object("lectures.json").getAsJsonArray("lectures")) {
                JsonObject lecture = l.getAsJsonObject();
                if (!lecture.get("mine").getAsBoolean()) {
                    continue;
                }
                for (JsonElement e : LectureRoutes.episodes(s, now, lecture.get("id").getAsLong())) {
                    if (e.getAsJsonObject().get("startTime").getAsLong() < System.currentTimeMillis()) {
                        // watched once, to the end, when it ended
                        JsonObject watch = new JsonObject();
                        watch.addProperty("watchedTimes", 1);
                        watch.addProperty("watchedPercent", 100);
                        watch.add("lastWatchedTime", e.getAsJsonObject().get("endTime"));
                        e.getAsJsonObject().add("episodeWatch", watch);
                        JsonObject item = new JsonObject();
                        item.add("episode", e);
                        item.add("courseId", lecture.get("courseId"));
                        item.addProperty("contentType", 0);
                        item.add("contentId", lecture.get("id"));
                        item.add("contentTitle", lecture.get("title"));
                        past.add(item);
                    }
                }
            }
            Collections.sort(past, (a, b) -> Long.compare(b.getAsJsonObject("episode").get("startTime").getAsLong(),
                    a.getAsJsonObject("episode").get("startTime").getAsLong()));
            JsonArray all = new JsonArray();
            for (JsonObject item : past) {
                all.add(item);
            }
            return page(c, all);
        });
    }

    private static List<Long> favorites(Map<Integer, List<Long>> favorites, JsonObject user) {
        synchronized (favorites) {
            int id = user.get("id").getAsInt();
            List<Long> list = favorites.get(id);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<Long>());
                favorites.put(id, list);
            }
            return list;
        }
    }

    private static JsonObject episode(StubServer s, long now, long episodeId) {
        for (JsonElement l : s.data.object("lectures.json").getAsJsonArray("lectures")) {
            for (JsonElement e : LectureRoutes.episodes(s, now, l.getAsJsonObject().get("id").getAsLong())) {
                if (e.getAsJsonObject().get("id").getAsLong() == episodeId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject page(Call c, JsonArray all) {
        JsonObject o = c.pageResult(all);
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        return o;
    }
}
