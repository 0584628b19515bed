package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uni feature endpoints: the exercise history (CategoryExerciseUrls.categoryExercisesUrl) with its
 * exam tab (categoryId 1: paper-like sheets) and practice tab (categoryId 2: the rest), from the
 * exercises the user made here; the mock exams (jams) of jams.json, whose times count from the
 * server's start: enrolment, the running list with each user's status, the paper (jam, sheet,
 * questions), answers, submit and the report with the rank among the users who submitted.
 */
public class UniFeatureRoutes {

    /** Sheet types that count as papers: paper 1, secret paper 21, mock exam 24, mini mock 25. */
    static final List<Integer> PAPER_SHEETS = Arrays.asList(1, 21, 24, 25);

    /** Enrolments: "userId/jamId" to the id of the user's exercise of that jam. */
    private static final Map<String, Integer> enrolments = new HashMap<>();

    static void register(final StubServer s) {
        enrolments.clear();
        registerJams(s);
        s.route("GET", "/android/([^/]+)/category-exercises", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.store.exercises(c.requireUser().get("id").getAsInt())) {
                int type = e.getAsJsonObject().getAsJsonObject("sheet").get("type").getAsInt();
                if (PAPER_SHEETS.contains(type) == (c.intParam("categoryId", 0) == 1)) {
                    all.add(e);
                }
            }
            int cursor = c.intParam("cursor", 0);
            int count = c.intParam("count", 20);
            JsonArray datas = new JsonArray();
            for (int i = cursor; i < all.size() && i < cursor + count; i++) {
                datas.add(all.get(i));
            }
            JsonObject o = new JsonObject();
            o.add("datas", datas);
            o.addProperty("cursor", cursor + count < all.size() ? cursor + count : -1);
            return o;
        });
    }

    private static void registerJams(final StubServer s) {
        final long t0 = System.currentTimeMillis();
        final JsonObject file = s.data.object("jams.json");
        final JsonArray jams = file.getAsJsonArray("jams");
        s.route("GET", "/android/([^/]+)/jams/enrollList", c -> {
            JsonObject u = c.requireUser();
            JsonArray metas = new JsonArray();
            for (JsonElement e : jams) {
                JsonObject j = e.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.add("jamId", j.get("id"));
                m.add("subject", j.get("subject"));
                m.add("enrollMode", j.get("enrollMode"));
                m.addProperty("timeInfo", new java.text.SimpleDateFormat("MM-dd HH:mm").format(start(j, t0)));
                m.addProperty("enrollNumber", j.get("enrollNumber").getAsInt() + enrolled(j));
                int status = status(s, u, j, t0);
                m.addProperty("status", status == 22 || status == 1022 ? 22 : status);
                m.addProperty("dt", delta(status, j, t0));
                metas.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("jamDesc", file.get("jamDesc"));
            o.add("metaVOs", metas);
            return o;
        });
        s.route("GET", "/android/([^/]+)/jams/v3", c -> {
            JsonObject u = c.requireUser();
            JsonArray running = new JsonArray();
            for (JsonElement e : jams) {
                JsonObject j = e.getAsJsonObject();
                if (System.currentTimeMillis() < end(j, t0)) {
                    int status = status(s, u, j, t0);
                    JsonObject r = new JsonObject();
                    r.add("id", j.get("id"));
                    r.addProperty("s", status);
                    r.addProperty("dt", delta(status, j, t0));
                    r.addProperty("ldt", 0);
                    r.addProperty("pd", 0);
                    running.add(r);
                }
            }
            JsonObject o = new JsonObject();
            for (String v : new String[]{"uv", "dv", "gdv", "guv", "jv", "lv"}) {
                o.addProperty(v, 1);
            }
            o.add("running", running);
            o.add("grunning", new JsonArray());
            return o;
        });
        s.route("POST", "/android/([^/]+)/jams/(\\d+)/enroll", c -> {
            JsonObject u = c.requireUser();
            JsonObject j = jam(jams, c.group(2));
            if (System.currentTimeMillis() >= end(j, t0)) {
                throw new Call.Status(403, "enrolment closed");
            }
            synchronized (enrolments) {
                String key = u.get("id").getAsString() + "/" + j.get("id").getAsString();
                if (!enrolments.containsKey(key)) {
                    JsonObject e = new JsonObject();
                    e.add("userId", u.get("id"));
                    e.addProperty("status", 0);
                    e.addProperty("createdTime", System.currentTimeMillis());
                    e.addProperty("updatedTime", System.currentTimeMillis());
                    e.addProperty("currentTime", System.currentTimeMillis());
                    e.addProperty("version", 0);
                    e.add("sheet", sheet(j, t0));
                    e.add("userAnswers", new JsonObject());
                    enrolments.put(key, s.store.addExercise(e).get("id").getAsInt());
                }
            }
            return null;
        });
        s.route("GET", "/api/([^/]+)/jams/cdn/(\\d+)/v3/\\d+", c -> {
            JsonObject j = jam(jams, c.group(2));
            JsonObject o = new JsonObject();
            o.add("id", j.get("id"));
            o.add("subject", j.get("subject"));
            o.add("fullMark", j.get("fullMark"));
            o.add("enrollMode", j.get("enrollMode"));
            o.addProperty("startTime", start(j, t0));
            o.addProperty("endTime", end(j, t0));
            return o;
        });
        s.route("GET", "/api/([^/]+)/jams/cdn/sheets/(\\d+)/\\d+/\\d+", c -> sheet(jam(jams, c.group(2)), t0));
        s.route("GET", "/android/([^/]+)/jams/cdn/questions/(\\d+)/\\d+/\\d+", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : jam(jams, c.group(2)).getAsJsonArray("questionIds")) {
                list.add(QuestionRoutes.view(s, QuestionRoutes.question(s, id.getAsInt()), false, null));
            }
            return list;
        });
        // The app fetches a jam's exercise under the jam's id; other ids are the question bank's.
        s.route("GET", "/android/([^/]+)/exercises/(\\d+)", c -> {
            Integer id;
            synchronized (enrolments) {
                id = enrolments.get(c.requireUser().get("id").getAsString() + "/" + c.group(2));
            }
            if (id == null) {
                return StubServer.PASS;
            }
            JsonObject e = s.store.exercise(id).deepCopy();
            e.addProperty("id", c.intGroup(2));
            e.addProperty("currentTime", System.currentTimeMillis());
            return e;
        });
        s.route("GET", "/android/([^/]+)/jams/(\\d+)/userAnswers", c -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> a : jamExercise(s, c).getAsJsonObject("userAnswers").entrySet()) {
                list.add(a.getValue());
            }
            return list;
        });
        s.route("POST", "/android/([^/]+)/async/jams/(\\d+)/exercise/update", c -> {
            JsonObject e = jamExercise(s, c);
            for (JsonElement a : c.json().getAsJsonArray()) {
                QuestionRoutes.putAnswer(e, a.getAsJsonObject());
            }
            return null;
        });
        s.route("POST", "/android/([^/]+)/jams/(\\d+)/exercise/submit", c -> {
            jamExercise(s, c).addProperty("status", 1);
            return null;
        });
        s.route("GET", "/android/([^/]+)/jams/(\\d+)/report", c -> {
            JsonObject e = jamExercise(s, c);
            if (e.get("status").getAsInt() != 1) {
                throw new Call.Status(404, "not submitted");
            }
            JsonObject r = QuestionRoutes.report(s, e);
            r.addProperty("exerciseId", c.intGroup(2));
            // rank among the users who submitted this jam
            List<Double> scores = new ArrayList<>();
            synchronized (enrolments) {
                for (Map.Entry<String, Integer> en : enrolments.entrySet()) {
                    JsonObject other = s.store.exercise(en.getValue());
                    if (en.getKey().endsWith("/" + c.group(2)) && other.get("status").getAsInt() == 1) {
                        scores.add(QuestionRoutes.report(s, other).get("score").getAsDouble());
                    }
                }
            }
            double score = r.get("score").getAsDouble();
            int rank = 1;
            int below = 0;
            double sum = 0;
            double highest = 0;
            for (double other : scores) {
                rank += other > score ? 1 : 0;
                below += other < score ? 1 : 0;
                sum += other;
                highest = Math.max(highest, other);
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("jamId", c.intGroup(2));
            stat.addProperty("totalUser", scores.size());
            stat.addProperty("highestScore", highest);
            stat.addProperty("avgScore", sum / scores.size());
            stat.addProperty("questionCount", r.get("questionCount").getAsInt());
            r.add("jamStat", stat);
            r.addProperty("scoreRank", rank);
            r.addProperty("totalCount", scores.size());
            r.addProperty("beatPercentage", 100.0 * below / scores.size());
            return r;
        });
    }

    private static JsonObject jam(JsonArray jams, String id) {
        JsonObject j = Data.find(jams, "id", id);
        if (j == null) {
            throw new Call.Status(404, "no jam " + id);
        }
        return j;
    }

    private static long start(JsonObject j, long t0) {
        return t0 + j.get("startMinutes").getAsLong() * 60000;
    }

    private static long end(JsonObject j, long t0) {
        return start(j, t0) + j.get("minutes").getAsLong() * 60000;
    }

    private static int enrolled(JsonObject j) {
        int n = 0;
        synchronized (enrolments) {
            for (String key : enrolments.keySet()) {
                n += key.endsWith("/" + j.get("id").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }

    /** The caller's exercise of the jam of path group 2; 404 when not enrolled. */
    private static JsonObject jamExercise(StubServer s, Call c) {
        Integer id;
        synchronized (enrolments) {
            id = enrolments.get(c.requireUser().get("id").getAsString() + "/" + c.group(2));
        }
        if (id == null) {
            throw new Call.Status(404, "not enrolled");
        }
        return s.store.exercise(id);
    }

    /**
     * 10 not enrolled (enrolment open until the end), 11 enrolled before the start, 20 enrolled and
     * running, 22 submitted (1022 when the jam gives its report on submit).
     */
    private static int status(StubServer s, JsonObject u, JsonObject j, long t0) {
        Integer id;
        synchronized (enrolments) {
            id = enrolments.get(u.get("id").getAsString() + "/" + j.get("id").getAsString());
        }
        if (id == null) {
            return 10;
        }
        if (s.store.exercise(id).get("status").getAsInt() == 1) {
            return j.has("reportOnSubmit") && j.get("reportOnSubmit").getAsBoolean() ? 1022 : 22;
        }
        return System.currentTimeMillis() < start(j, t0) ? 11 : 20;
    }

    /** In progress: the time left; otherwise the time to the start (negative once started). */
    private static long delta(int status, JsonObject j, long t0) {
        return (status == 20 ? end(j, t0) : start(j, t0)) - System.currentTimeMillis();
    }

    private static JsonObject sheet(JsonObject j, long t0) {
        JsonObject sheet = new JsonObject();
        sheet.add("id", j.get("id"));
        sheet.addProperty("type", 24);
        sheet.add("name", j.get("subject"));
        JsonArray ids = j.getAsJsonArray("questionIds");
        sheet.addProperty("questionCount", ids.size());
        sheet.add("questionIds", ids);
        JsonObject chapter = new JsonObject();
        chapter.add("name", j.get("subject"));
        chapter.addProperty("questionCount", ids.size());
        JsonArray chapters = new JsonArray();
        chapters.add(chapter);
        sheet.add("chapters", chapters);
        sheet.addProperty("time", j.get("minutes").getAsInt() * 60);
        return sheet;
    }
}
