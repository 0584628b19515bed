package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lecture endpoints (KeApiUrls): lecture courses, banners, search words and lecture search, my
 * lectures (visible, hidden, pin/unpin/hide/unhide), lecture sets, a lecture's episodes, the live calendar and the
 * episodes to remind, a small class's exercises and their history. Computed from lectures.json; an episode starts "startInMinutes" after the
 * server started, so live lessons always lie ahead. Pins and hides are kept while the server runs.
 */
class LectureRoutes {

    private static final String V3 = "/android/([^/]+)/v3";

    /** The exercise type of a small class's exercise (CreateExerciseForm.genSmallclassForm). */
    static final int SMALL_CLASS_EXERCISE = 22;

    static void register(final StubServer s) {
        final long now = System.currentTimeMillis() / 60000 * 60000;
        final Set<Long> pinned = new HashSet<>();
        final Set<Long> hidden = new HashSet<>();
        final Map<String, JsonObject> contentInfo = new ConcurrentHashMap<>();

        s.route("GET", "/android/v3/courses(?:/my)?", c -> page(c, s.data.object("lectures.json").getAsJsonArray("courses")));
        s.route("*", "/android/v3/users/set/usercourse", c -> Call.error(1, ""));
        s.route("GET", "/android/v3/courses/banners", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.data.object("lectures.json").getAsJsonArray("banners")) {
                if (e.getAsJsonObject().get("courseId").getAsInt() == c.intParam("course_id", 0)) {
                    all.add(e);
                }
            }
            return page(c, all);
        });
        s.route("GET", "/android/v3/search/hot_words", c -> page(c, s.data.object("lectures.json").getAsJsonArray("hotWords")));
        s.route("GET", "/android/v3/search/search_words", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.data.object("lectures.json").getAsJsonArray("hintWords")) {
                if (e.getAsJsonObject().get("type").getAsInt() == c.intParam("type", 0)) {
                    all.add(e);
                }
            }
            return page(c, all);
        });
        s.route("GET", "/android/v3/search/(lectures|user_lectures)", c -> {
            String keyword = String.valueOf(c.param("keyword")).toLowerCase();
            JsonArray all = new JsonArray();
            for (JsonObject l : lectures(s, now, c.group(1).equals("user_lectures") ? Boolean.TRUE : null, pinned, hidden)) {
                if (l.get("title").getAsString().toLowerCase().contains(keyword)) {
                    all.add(l);
                }
            }
            return page(c, all);
        });
        s.route("GET", V3 + "/my/lectures/(visible|hidden)", c -> {
            JsonArray all = new JsonArray();
            boolean wantHidden = c.group(2).equals("hidden");
            // Pinned lectures come first, in the order of the data file.
            for (int round = 0; round < 2; round++) {
                for (JsonObject l : lectures(s, now, Boolean.TRUE, pinned, hidden)) {
                    if (l.get("hidden").getAsBoolean() == wantHidden && l.get("pinned").getAsBoolean() == (round == 0)) {
                        all.add(l);
                    }
                }
            }
            return page(c, all);
        });
        s.route("*", V3 + "/my/lectures/(\\d+)/(pin|unpin|hide|unhide)", c -> {
            long id = Long.parseLong(c.group(2));
            if (lecture(s, id) == null) {
                throw new Call.Status(404, "no lecture " + id);
            }
            switch (c.group(3)) {
                case "pin": pinned.add(id); break;
                case "unpin": pinned.remove(id); break;
                case "hide": hidden.add(id); pinned.remove(id); break;
                default: hidden.remove(id);
            }
            JsonObject o = Call.error(1, "");
            o.addProperty("data", true);
            return o;
        });
        s.route("GET", V3 + "/my/lectures/entrance", c -> {
            JsonObject entrance = new JsonObject();
            entrance.addProperty("hasInterview", false);
            entrance.addProperty("hasHidden", !hidden.isEmpty());
            JsonObject o = Call.error(1, "");
            o.add("data", entrance);
            return o;
        });
        // A lecture set (lectures.json "lectureSets"): its title and banner, and a page of its lectures.
        s.route("GET", V3 + "/lecturesets/(\\d+)/(brief|lectures)", c -> {
            JsonObject set = Data.find(s.data.object("lectures.json").getAsJsonArray("lectureSets"), "id", c.group(2));
            if (set == null) {
                throw new Call.Status(404, "no lecture set " + c.group(2));
            }
            JsonArray all = new JsonArray();
            for (JsonElement id : set.getAsJsonArray("lectureIds")) {
                all.add(lecture(s, now, id.getAsLong(), pinned, hidden));
            }
            if (c.group(3).equals("lectures")) {
                return page(c, all);
            }
            JsonObject brief = new JsonObject();
            for (String key : new String[]{"id", "title", "bannerImage"}) {
                brief.add(key, set.get(key));
            }
            JsonObject o = Call.error(1, "");
            o.add("data", brief);
            return o;
        });
        s.route("GET", V3 + "/(?:my/)?lectures/(\\d+)/episodes", c -> page(c, liveCat(c, episodes(s, now, Long.parseLong(c.group(2))))));
        // The lecture's extra info below its episode list: its episode sets, QQ group and whether it asks for personal
        // info (lectures.json); no exam season or IM group.
        s.route("GET", V3 + "/my/lectures/(\\d+)/summary", c -> {
            JsonObject l = lecture(s, Long.parseLong(c.group(2)));
            if (l == null) {
                throw new Call.Status(404, "no lecture " + c.group(2));
            }
            JsonObject summary = new JsonObject();
            summary.add("lectureId", l.get("id"));
            summary.add("courseId", l.get("courseId"));
            summary.add("title", l.get("title"));
            summary.addProperty("code", "L" + l.get("id").getAsString());
            JsonArray sets = new JsonArray();
            if (l.has("episodeSets")) {
                for (JsonElement e : l.getAsJsonArray("episodeSets")) {
                    JsonObject set = new JsonObject();
                    set.add("id", e.getAsJsonObject().get("id"));
                    set.add("name", e.getAsJsonObject().get("name"));
                    sets.add(set);
                }
            }
            summary.add("episodeSets", sets);
            summary.add("qqGroup", l.get("qqGroup"));
            summary.add("hasUserContentInfo", l.get("hasUserContentInfo"));
            JsonObject o = Call.error(1, "");
            o.add("data", summary);
            return o;
        });
        // The episodes of one of a lecture's episode sets.
        s.route("GET", V3 + "/my/lectures/(\\d+)/episode_sets/(\\d+)/episodes", c -> {
            JsonObject set = Data.find(lecture(s, Long.parseLong(c.group(2))).getAsJsonArray("episodeSets"), "id", c.group(3));
            JsonArray all = new JsonArray();
            for (JsonElement e : liveCat(c, episodes(s, now, Long.parseLong(c.group(2))))) {
                if (set.getAsJsonArray("episodeIds").contains(e.getAsJsonObject().get("id"))) {
                    all.add(e);
                }
            }
            return page(c, all);
        });
        // The nations and a lecture's applicant districts (lectures.json) of the small class's personal info form.
        s.route("GET", "/android/(?:[^/]+/)?v3/nation", c -> page(c, s.data.object("lectures.json").getAsJsonArray("nations")));
        s.route("GET", V3 + "/lectures/(\\d+)/positions", c -> page(c, lecture(s, Long.parseLong(c.group(2))).getAsJsonArray("positions")));
        // A teacher's episodes over all lectures, with the lecture's course.
        s.route("GET", V3 + "/teachers/(\\d+)/episodes", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement l : s.data.object("lectures.json").getAsJsonArray("lectures")) {
                for (JsonElement e : episodes(s, now, l.getAsJsonObject().get("id").getAsLong())) {
                    if (e.getAsJsonObject().getAsJsonObject("teacher").get("id").getAsString().equals(c.group(2))) {
                        e.getAsJsonObject().add("courseId", l.getAsJsonObject().get("courseId"));
                        all.add(e);
                    }
                }
            }
            return page(c, all);
        });
        // Small class (a lecture flagged writtenSmallClassLecture): the student's number and the
        // question bank it belongs to, its exercises' state, its episodes left to watch or coming
        // live, and the personal info the student gives (kept while the server runs).
        s.route("GET", V3 + "/my/lectures/(\\d+)/written_small_class_summary", c -> {
            JsonObject summary = new JsonObject();
            summary.addProperty("studentNumber", c.group(2) + "-" + c.requireUser().get("id").getAsString());
            // The question bank it belongs to: the first course of the course set.
            JsonObject set = HomeRoutes.courseSet(s, c.group(1));
            for (JsonElement e : s.data.object("courses.json").getAsJsonArray("courses")) {
                if (set != null && !summary.has("apeCoursePrefix") && e.getAsJsonObject().get("courseSetId").getAsInt() == set.get("id").getAsInt()) {
                    summary.add("apeCoursePrefix", e.getAsJsonObject().get("prefix"));
                }
            }
            JsonObject o = Call.error(1, "");
            o.add("data", summary);
            return o;
        });
        s.route("GET", "/android/([^/]+)/getLectureState", c -> {
            c.requireUser();
            JsonArray states = new JsonArray();
            for (String id : String.valueOf(c.param("lectureIds")).split(",")) {
                JsonObject l = lecture(s, Long.parseLong(id));
                if (l != null) {
                    // The small class's exercises (lectures.json "exercises", question bank only): each to
                    // do until the user hands it in, then in the history.
                    JsonArray items = new JsonArray();
                    int left = 0;
                    for (JsonElement x : c.group(1).equals("shenlun") || !l.has("exercises") ? new JsonArray() : l.getAsJsonArray("exercises")) {
                        JsonObject item = new JsonObject();
                        item.addProperty("type", 1);
                        item.add("lectureId", l.get("id"));
                        item.add("episodeId", x.getAsJsonObject().get("id"));
                        item.add("title", x.getAsJsonObject().get("name"));
                        item.add("slogan", x.getAsJsonObject().get("slogan"));
                        item.addProperty("totalExerciseCount", 1);
                        item.addProperty("exerciseLeftCount", 1);
                        for (JsonObject e : smallClassExercises(s, c.requireUser(), l.get("id").getAsLong())) {
                            if (e.getAsJsonObject("sheet").get("id").equals(x.getAsJsonObject().get("id"))) {
                                if (e.get("status").getAsInt() == 1) {
                                    item.addProperty("haveHistoryExercise", 1);
                                    item.addProperty("exerciseLeftCount", 0);
                                } else {
                                    item.add("exerciseId", e.get("id"));
                                }
                            }
                        }
                        left += item.get("exerciseLeftCount").getAsInt();
                        items.add(item);
                    }
                    JsonObject summary = new JsonObject();
                    summary.add("lectureId", l.get("id"));
                    summary.add("title", l.get("title"));
                    summary.add("courseId", l.get("courseId"));
                    summary.addProperty("totalExerciseCount", items.size());
                    summary.addProperty("exerciseLeftCount", left);
                    summary.addProperty("haveHistoryExercise", left < items.size() ? 1 : 0);
                    JsonObject state = new JsonObject();
                    state.add("summary", summary);
                    state.add("items", items);
                    states.add(state);
                }
            }
            return states.toString();
        });
        // The user's exercises of the small class, newest first, count per page from cursor (-1 after the last).
        s.route("GET", "/android/([^/]+)/getRecExercises", c -> {
            List<JsonObject> all = smallClassExercises(s, c.requireUser(), Long.parseLong(c.param("lectureId")));
            int cursor = c.intParam("cursor", 0);
            int count = c.intParam("count", 20);
            JsonArray datas = new JsonArray();
            for (int i = cursor; i < all.size() && i < cursor + count; i++) {
                JsonObject row = all.get(i).deepCopy();
                row.add("correctCount", QuestionRoutes.report(s, row).get("correctCount"));
                row.remove("userAnswers"); // a row is read with a Gson that has no adapter for answers
                JsonObject wrapper = new JsonObject();
                wrapper.add("exerciseVO", row);
                datas.add(wrapper);
            }
            JsonObject o = new JsonObject();
            o.addProperty("cursor", cursor + count < all.size() ? cursor + count : -1);
            o.add("datas", datas);
            return o;
        });
        s.route("GET", V3 + "/my/lectures/(\\d+)/episode_watch_info", c -> {
            JsonArray unwatched = new JsonArray();
            JsonArray living = new JsonArray();
            for (JsonElement e : episodes(s, now, Long.parseLong(c.group(2)))) {
                (e.getAsJsonObject().get("playStatus").getAsInt() == 3 ? unwatched : living).add(e);
            }
            JsonObject state = new JsonObject();
            state.add("unwatchedEpisodes", unwatched);
            state.add("latestLivingEpisodes", living);
            JsonObject o = Call.error(1, "");
            o.add("data", state);
            return o;
        });
        s.route("GET", V3 + "/users/user_content_info", c -> {
            JsonObject o = Call.error(1, "");
            o.add("data", contentInfo.get(c.requireUser().get("id").getAsString() + ":" + c.param("content_id")));
            return o;
        });
        s.route("POST", V3 + "/users/user_content_info", c -> {
            JsonObject info = c.json().getAsJsonObject();
            contentInfo.put(c.requireUser().get("id").getAsString() + ":" + info.get("contentId").getAsString(), info);
            JsonObject o = Call.error(1, "");
            o.addProperty("data", true);
            return o;
        });
        // The buyer's info a lecture asks for before paying (lectures.json "userInfoTemplate": 2 with the exam
        // ticket number, 3 without), kept per user and lecture.
        s.route("GET", V3 + "/lectures/(\\d+)/user_info_template", c -> {
            JsonObject o = Call.error(1, "");
            o.add("data", lecture(s, Long.parseLong(c.group(2))).get("userInfoTemplate"));
            return o;
        });
        s.route("GET", V3 + "/users/user_content_info/get", c -> {
            JsonObject o = Call.error(1, "");
            o.add("data", contentInfo.get(c.requireUser().get("id").getAsString() + ":buy:" + c.param("content_id")));
            return o;
        });
        s.route("POST", V3 + "/users/user_content_info/save", c -> {
            JsonObject info = new JsonObject();
            info.addProperty("id", c.intParam("content_id", 0));
            for (String[] key : new String[][]{{"name", "name"}, {"phone", "phone"}, {"id_number", "idNumber"},
                    {"ticket_number", "ticketNumber"}, {"gender", "gender"}, {"nation", "nation"}}) {
                info.addProperty(key[1], c.param(key[0]));
            }
            contentInfo.put(c.requireUser().get("id").getAsString() + ":buy:" + c.param("content_id"), info);
            return Call.error(1, "");
        });
        s.route("GET", V3 + "/lectures/(\\d+)/?", c -> {
            JsonObject l = lecture(s, now, Long.parseLong(c.group(2)), pinned, hidden);
            if (l == null) {
                throw new Call.Status(404, "no lecture " + c.group(2));
            }
            l.add("episodes", episodes(s, now, Long.parseLong(c.group(2))));
            JsonObject o = Call.error(1, "");
            o.add("data", l);
            return o;
        });
        s.route("GET", V3 + "/timetable/list", c -> {
            long min = Long.parseLong(c.param("min_time"));
            long max = Long.parseLong(c.param("max_time"));
            JsonArray days = new JsonArray();
            JsonArray today = new JsonArray();
            for (JsonObject e : myEpisodes(s, now)) {
                long start = e.get("startTime").getAsLong();
                if (start >= min && start <= max) {
                    JsonObject day = new JsonObject();
                    day.addProperty("lectureId", e.get("lectureId").getAsString());
                    day.addProperty("startTime", start);
                    days.add(day);
                }
                if (start / 86400000L == System.currentTimeMillis() / 86400000L) {
                    today.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", days);
            data.add("todayEpisodes", today);
            JsonObject o = Call.error(1, "");
            o.add("data", data);
            return o;
        });
        s.route("GET", V3 + "/timetable/detail", c -> {
            long min = Long.parseLong(c.param("min_time"));
            long max = Long.parseLong(c.param("max_time"));
            List<String> ids = new ArrayList<>();
            for (String id : String.valueOf(c.param("lecture_ids")).split(",")) {
                ids.add(id.trim());
            }
            JsonArray all = new JsonArray();
            for (JsonObject e : myEpisodes(s, now)) {
                long start = e.get("startTime").getAsLong();
                if (ids.contains(e.get("lectureId").getAsString()) && start >= min && start <= max) {
                    all.add(e);
                }
            }
            return page(c, all);
        });
        // The live lessons of my lectures that have not started yet, for the reminder alarms.
        s.route("GET", "/android/v3/remind/episodes", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject e : myEpisodes(s, now)) {
                if (e.get("startTime").getAsLong() > System.currentTimeMillis()) {
                    all.add(e);
                }
            }
            JsonObject o = Call.error(1, "");
            o.add("datas", all);
            return o;
        });
    }

    /** The user's exercises of the lecture's small-class exercises, newest first. */
    private static List<JsonObject> smallClassExercises(StubServer s, JsonObject user, long lectureId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.store.exercises(user.get("id").getAsInt())) {
            JsonObject sheet = e.getAsJsonObject().getAsJsonObject("sheet");
            if (sheet.get("type").getAsInt() == SMALL_CLASS_EXERCISE && sheet.get("lectureId").getAsLong() == lectureId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The exercise of a small class's exercise: its sheet of the exercise's questions (lectureId, episodeId: its id). */
    static JsonObject createExercise(StubServer s, Call c) {
        JsonObject l = lecture(s, Long.parseLong(c.param("lectureId")));
        JsonObject x = l == null || !l.has("exercises") ? null : Data.find(l.getAsJsonArray("exercises"), "id", c.param("episodeId"));
        if (x == null) {
            throw new Call.Status(404, "no small class exercise " + c.param("episodeId"));
        }
        JsonObject sheet = UniFeatureRoutes.miniSheet(x);
        sheet.addProperty("type", SMALL_CLASS_EXERCISE);
        sheet.add("lectureId", l.get("id"));
        return UniFeatureRoutes.newExercise(s, c.requireUser(), sheet);
    }

    /** One page in the list envelope of the app's ListApi: code 1, datas, total. */
    private static JsonObject page(Call c, Iterable<? extends JsonElement> all) {
        JsonArray array = new JsonArray();
        for (JsonElement e : all) {
            array.add(e);
        }
        JsonObject o = c.pageResult(array);
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        return o;
    }

    /** The episodes of the live_cat asked for: 2 live now, 1 coming, 3 ended (the replays to watch); none: all. */
    static JsonArray liveCat(Call c, JsonArray episodes) {
        JsonArray list = new JsonArray();
        long time = System.currentTimeMillis();
        for (JsonElement e : episodes) {
            JsonObject o = e.getAsJsonObject();
            int cat = o.get("startTime").getAsLong() > time ? 1 : o.get("endTime").getAsLong() > time ? 2 : 3;
            if (c.intParam("live_cat", cat) == cat) {
                list.add(o);
            }
        }
        return list;
    }

    private static JsonObject lecture(StubServer s, long id) {
        return Data.find(s.data.object("lectures.json").getAsJsonArray("lectures"), "id", String.valueOf(id));
    }

    /** A lecture as the app's Lecture decodes it: its teachers, and the pin/hide state. */
    static JsonObject lecture(StubServer s, long now, long id, Set<Long> pinned, Set<Long> hidden) {
        JsonObject l = lecture(s, id);
        if (l == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "courseId", "title", "brief", "classHours", "typeFlags", "hasUserContentInfo", "needAgreement",
                "buyLimitDisable", "grouponRule"}) {
            o.add(key, l.get(key));
        }
        o.add("payPrice", l.get("price"));
        o.add("originPrice", l.get("price"));
        o.addProperty("paid", l.get("mine").getAsBoolean());
        o.addProperty("pinned", pinned.contains(id));
        o.addProperty("hidden", hidden.contains(id));
        JsonArray teachers = new JsonArray();
        for (JsonElement t : l.getAsJsonArray("teacherIds")) {
            teachers.add(Data.find(s.data.object("lectures.json").getAsJsonArray("teachers"), "id", t.getAsString()));
        }
        o.add("teachers", teachers);
        boolean live = false;
        long start = Long.MAX_VALUE, stop = 0, minutes = 0;
        for (JsonElement e : episodes(s, now, id)) {
            JsonObject episode = e.getAsJsonObject();
            live |= episode.get("startTime").getAsLong() > System.currentTimeMillis();
            start = Math.min(start, episode.get("startTime").getAsLong());
            stop = Math.max(stop, episode.get("endTime").getAsLong());
            minutes += (episode.get("endTime").getAsLong() - episode.get("startTime").getAsLong()) / 60000L;
        }
        o.addProperty("hasLiveEpisodes", live);
        // The class span the lecture rows show: first start to last end of its episodes.
        JsonObject stat = new JsonObject();
        stat.addProperty("lectureId", id);
        stat.addProperty("classStartTime", stop == 0 ? 0 : start);
        stat.addProperty("classStopTime", stop);
        stat.addProperty("classMinutes", minutes);
        o.add("lectureStat", stat);
        return o;
    }

    /** All lectures, or only mine (TRUE) / only the others (FALSE). */
    private static List<JsonObject> lectures(StubServer s, long now, Boolean mine, Set<Long> pinned, Set<Long> hidden) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.data.object("lectures.json").getAsJsonArray("lectures")) {
            if (mine == null || e.getAsJsonObject().get("mine").getAsBoolean() == mine) {
                list.add(lecture(s, now, e.getAsJsonObject().get("id").getAsLong(), pinned, hidden));
            }
        }
        return list;
    }

    /** A lecture's episodes as the app's Episode decodes them, with absolute start and end times. */
    static JsonArray episodes(StubServer s, long now, long lectureId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.object("lectures.json").getAsJsonArray("episodes")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("lectureId").getAsLong() != lectureId) {
                continue;
            }
            long start = now + d.get("startInMinutes").getAsLong() * 60000L;
            JsonObject o = new JsonObject();
            o.add("id", d.get("id"));
            o.add("lectureId", d.get("lectureId"));
            o.add("title", d.get("title"));
            long end = start + d.get("minutes").getAsLong() * 60000L;
            long time = System.currentTimeMillis();
            o.addProperty("startTime", start);
            o.addProperty("endTime", end);
            // 0 not started, 1 live, 3 ended (a replay)
            o.addProperty("playStatus", time < start ? 0 : time < end ? 1 : 3);
            o.add("teacher", Data.find(s.data.object("lectures.json").getAsJsonArray("teachers"), "id", d.get("teacherId").getAsString()));
            for (String key : new String[]{"materialId", "offlineSize"}) {
                if (d.has(key)) {
                    o.add(key, d.get(key));
                }
            }
            // Its comments' count and average score (out of 10).
            JsonObject stat = new JsonObject();
            List<JsonObject> comments = new ArrayList<>(s.store.episodeComments(d.get("id").getAsLong()));
            float sum = 0;
            for (JsonObject comment : comments) {
                sum += comment.get("score").getAsFloat();
            }
            stat.add("episodeId", d.get("id"));
            stat.addProperty("scoreCount", comments.size());
            stat.addProperty("avgScore", comments.isEmpty() ? 0 : sum / comments.size());
            o.add("episodeStat", stat);
            list.add(o);
        }
        return list;
    }

    private static List<JsonObject> myEpisodes(StubServer s, long now) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement l : s.data.object("lectures.json").getAsJsonArray("lectures")) {
            if (l.getAsJsonObject().get("mine").getAsBoolean()) {
                for (JsonElement e : episodes(s, now, l.getAsJsonObject().get("id").getAsLong())) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }
}
