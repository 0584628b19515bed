package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Essay (/android/shenlun) mock exams, mini jam, question list and search, from essay_jams.json and
 * the papers of essay.json. A jam runs at fixed times counted from the server's start; a user
 * enrols (the app's JamEnrollRequest with the shenlun course), enters, saves answers, hands in,
 * and gets the report EssayRoutes computes, with a rank among the jam's stored users. Registered
 * before QuestionRoutes, whose /android/{prefix} paths would take these.
 */
public class EssayJamRoutes {

    static final int ENROLL_NOT_ENROLLED = 10;
    static final int ENROLLED = 11;
    static final int ENTER_AHEAD = 13;
    static final int ENROLL_END = 14;
    static final int IN_PROGRESS = 20;
    static final int ENTER_EXPIRED = 21;
    static final int SUBMITTED = 22;

    /** What the users did, by user id: enrolments (jam id to position id) and jam exercises by jam id. */
    private static class State {
        final long t0 = System.currentTimeMillis();
        final Map<Integer, Map<Integer, Long>> enrolments = new HashMap<>();
        final Map<Integer, Map<Integer, JsonObject>> exercises = new HashMap<>();
    }

    /** The state of the server started last, which the union jams' reports read their essay parts from. */
    private static State last;

    /** The user's score in the essay jam, or null while it isn't handed in. */
    static Double score(StubServer s, JsonObject user, int jamId) {
        JsonObject e = exercise(last, user, jamId);
        return e == null || e.get("status").getAsInt() != 1 ? null : EssayRoutes.report(s, e).get("score").getAsDouble();
    }

    static void register(final StubServer s) {
        final State st = new State();
        last = st;
        final String base = "/android/shenlun";
        // The app enrols through the current course's base (JamApiUrls), so these take any course
        // prefix, for the essay jams' own ids only.
        String ids = "";
        for (JsonElement j : s.data.object("essay_jams.json").getAsJsonArray("jams")) {
            ids += (ids.isEmpty() ? "" : "|") + j.getAsJsonObject().get("id").getAsString();
        }
        s.route("POST", "/android/[^/]+/jams/(" + ids + ")/enroll", c -> {
            JsonObject jam = jam(s, c.intGroup(1));
            synchronized (st) {
                if (status(s, st, c.requireUser(), jam) != ENROLL_NOT_ENROLLED) {
                    throw new Call.Status(403, "enrolment closed");
                }
                enrolments(st, c.requireUser()).put(jam.get("id").getAsInt(), 0L);
            }
            return null;
        });
        s.route("POST", "/android/[^/]+/jams/(" + ids + ")/updatePosition", c -> {
            synchronized (st) {
                Map<Integer, Long> mine = enrolments(st, c.requireUser());
                if (!mine.containsKey(c.intGroup(1))) {
                    throw new Call.Status(404, "not enrolled");
                }
                mine.put(c.intGroup(1), Long.parseLong(c.param("positionId")));
            }
            return null;
        });
        s.route("GET", base + "/jams/running", c -> running(s, st, c.requireUser()));
        s.route("GET", base + "/jams/enrollList", c -> enrollList(s, st, c.requireUser()));
        s.route("GET", base + "/jams/briefReports", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("uv", submittedCount(st, c.requireUser()));
            o.add("reports", briefs(s, st, c.requireUser(), true));
            return o;
        });
        s.route("GET", base + "/jams/pendingReports", c -> briefs(s, st, c.requireUser(), false));
        s.route("GET", base + "/jams/(\\d+)", c -> jamInfo(s, st, jam(s, c.intGroup(1))));
        s.route("GET", base + "/jams/(\\d+)/solution", c -> {
            JsonObject jam = jam(s, c.intGroup(1));
            return EssayRoutes.paperSolution(EssayRoutes.paper(s, jam.get("paperId").getAsInt()), 0);
        });
        s.route("POST", base + "/jams/(\\d+)/exercise", c -> {
            enter(s, st, c);
            return null;
        });
        s.route("GET", base + "/jams/(\\d+)/userAnswers", c -> {
            JsonArray list = new JsonArray();
            JsonObject e = exercise(st, c.requireUser(), c.intGroup(1));
            if (e != null) {
                for (Map.Entry<String, JsonElement> a : e.getAsJsonObject("userAnswers").entrySet()) {
                    list.add(a.getValue());
                }
            }
            return list;
        });
        s.route("POST", base + "/async/jams/(\\d+)/incr", c -> {
            JsonObject e = enter(s, st, c);
            synchronized (st) {
                for (JsonElement a : c.json().getAsJsonArray()) {
                    e.getAsJsonObject("userAnswers").add(a.getAsJsonObject().get("questionId").getAsString(), a);
                }
            }
            return null;
        });
        s.route("POST", base + "/async/jams/(\\d+)/submit", c -> {
            JsonObject e = enter(s, st, c);
            synchronized (st) {
                if (e.get("status").getAsInt() == 1) {
                    throw new Call.Status(409, "already submitted");
                }
                e.addProperty("status", 1);
                e.addProperty("submitTime", System.currentTimeMillis());
            }
            return null;
        });
        s.route("GET", base + "/jams/(\\d+)/report", c -> jamReport(s, st, c));
        s.route("GET", base + "/jams/(\\d+)/positionReport", c -> positionReport(s, st, c));
        s.route("GET", base + "/miniJam/frontPage", c -> {
            JsonObject mini = s.data.object("essay_jams.json").getAsJsonObject("miniJam");
            JsonObject o = new JsonObject();
            o.add("title", mini.get("title"));
            o.add("content", mini.get("content"));
            return o;
        });
        s.route("GET", base + "/getMiniJamStatus", c -> miniJamStatus(s, st, c));
        s.route("GET", base + "/miniJam/(\\d+)/report", c -> miniJamReport(s, c));
        s.route("GET", base + "/question-list", c -> questionList(s, c));
        s.route("GET", "/android/+shenlun-search/(question|paper)", c -> search(s, c, c.group(1).equals("paper")));
    }

    private static JsonObject jam(StubServer s, int id) {
        JsonObject jam = Data.find(s.data.object("essay_jams.json").getAsJsonArray("jams"), "id", String.valueOf(id));
        if (jam == null) {
            throw new Call.Status(404, "no jam " + id);
        }
        return jam;
    }

    private static long start(State st, JsonObject timed) {
        return st.t0 + timed.get("startInMinutes").getAsLong() * 60000;
    }

    private static long end(State st, JsonObject timed) {
        return start(st, timed) + timed.get("minutes").getAsLong() * 60000;
    }

    private static Map<Integer, Long> enrolments(State st, JsonObject user) {
        return st.enrolments.computeIfAbsent(user.get("id").getAsInt(), k -> new HashMap<>());
    }

    private static JsonObject exercise(State st, JsonObject user, int jamId) {
        synchronized (st) {
            Map<Integer, JsonObject> mine = st.exercises.get(user.get("id").getAsInt());
            return mine == null ? null : mine.get(jamId);
        }
    }

    private static int submittedCount(State st, JsonObject user) {
        int n = 0;
        synchronized (st) {
            Map<Integer, JsonObject> mine = st.exercises.get(user.get("id").getAsInt());
            for (JsonObject e : mine == null ? new ArrayList<JsonObject>() : mine.values()) {
                n += e.get("status").getAsInt();
            }
        }
        return n;
    }

    /** The user's state of the jam now, with RunningJam's codes. */
    private static int status(StubServer s, State st, JsonObject user, JsonObject jam) {
        long now = System.currentTimeMillis();
        long late = s.data.object("essay_jams.json").get("lateMinutes").getAsLong() * 60000;
        boolean enrolled;
        synchronized (st) {
            enrolled = enrolments(st, user).containsKey(jam.get("id").getAsInt());
        }
        JsonObject e = exercise(st, user, jam.get("id").getAsInt());
        if (!enrolled) {
            return now < start(st, jam) + late ? ENROLL_NOT_ENROLLED : ENROLL_END;
        }
        if (now < start(st, jam)) {
            return start(st, jam) - now <= late ? ENTER_AHEAD : ENROLLED;
        }
        if (e != null && e.get("status").getAsInt() == 1 || now >= end(st, jam)) {
            return e != null ? SUBMITTED : ENTER_EXPIRED;
        }
        return e != null || now < start(st, jam) + late ? IN_PROGRESS : ENTER_EXPIRED;
    }

    /** Time to the jam's next boundary: its start before it, its end while it runs. */
    private static long delta(State st, JsonObject jam) {
        long now = System.currentTimeMillis();
        return now < start(st, jam) ? start(st, jam) - now : Math.max(0, end(st, jam) - now);
    }

    private static JsonObject running(StubServer s, State st, JsonObject user) {
        JsonArray running = new JsonArray();
        for (JsonElement j : s.data.object("essay_jams.json").getAsJsonArray("jams")) {
            JsonObject jam = j.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.add("id", jam.get("id"));
            r.addProperty("s", status(s, st, user, jam));
            r.addProperty("dt", delta(st, jam));
            running.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("uv", submittedCount(st, user));
        o.addProperty("dv", 1);
        o.addProperty("jv", 1);
        o.addProperty("lv", 1);
        o.add("running", running);
        return o;
    }

    private static JsonObject enrollList(StubServer s, State st, JsonObject user) {
        JsonArray metas = new JsonArray();
        for (JsonElement j : s.data.object("essay_jams.json").getAsJsonArray("jams")) {
            JsonObject jam = j.getAsJsonObject();
            int enrolled = s.data.object("essay_jams.json").getAsJsonArray("jamUsers").size();
            synchronized (st) {
                for (Map<Integer, Long> mine : st.enrolments.values()) {
                    enrolled += mine.containsKey(jam.get("id").getAsInt()) ? 1 : 0;
                }
            }
            JsonObject meta = new JsonObject();
            meta.add("jamId", jam.get("id"));
            meta.add("subject", jam.get("subject"));
            meta.addProperty("timeInfo", String.format("%tF %<tR 开考，%s分钟", start(st, jam), jam.get("minutes").getAsInt()));
            meta.addProperty("enrollNumber", enrolled);
            meta.add("enrollMode", jam.get("enrollMode"));
            meta.addProperty("status", status(s, st, user, jam));
            metas.add(meta);
        }
        JsonObject o = new JsonObject();
        o.add("metaVOs", metas);
        return o;
    }

    private static JsonObject jamInfo(StubServer s, State st, JsonObject jam) {
        JsonObject paper = EssayRoutes.paper(s, jam.get("paperId").getAsInt());
        double fullMark = 0;
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            fullMark += q.getAsJsonObject().get("presetScore").getAsDouble();
        }
        JsonObject o = new JsonObject();
        o.add("id", jam.get("id"));
        o.add("subject", jam.get("subject"));
        o.add("desc", paper.get("name"));
        o.addProperty("startTime", start(st, jam));
        o.addProperty("endTime", end(st, jam));
        o.add("enrollMode", jam.get("enrollMode"));
        o.addProperty("fullMark", (int) fullMark);
        return o;
    }

    /**
     * The user's exercise of the jam, made on entering: only an enrolled user, from the jam's start
     * (a late entry is refused) to its end.
     */
    private static JsonObject enter(StubServer s, State st, Call c) {
        JsonObject user = c.requireUser();
        JsonObject jam = jam(s, c.intGroup(1));
        synchronized (st) {
            JsonObject e = exercise(st, user, jam.get("id").getAsInt());
            if (e != null) {
                return e;
            }
            if (status(s, st, user, jam) != IN_PROGRESS) {
                throw new Call.Status(403, "jam not open to this user");
            }
            JsonObject paper = EssayRoutes.paper(s, jam.get("paperId").getAsInt());
            JsonArray ids = new JsonArray();
            for (JsonElement q : paper.getAsJsonArray("questions")) {
                ids.add(q.getAsJsonObject().get("id"));
            }
            JsonObject sheet = new JsonObject();
            sheet.add("id", jam.get("id"));
            sheet.add("paperId", paper.get("id"));
            sheet.add("name", jam.get("subject"));
            sheet.addProperty("type", EssayRoutes.TYPE_PAPER);
            sheet.addProperty("time", jam.get("minutes").getAsInt() * 60);
            sheet.addProperty("questionCount", ids.size());
            sheet.add("questionIds", ids);
            e = new JsonObject();
            e.add("id", jam.get("id"));
            e.add("userId", user.get("id"));
            e.add("sheet", sheet);
            e.addProperty("createdTime", System.currentTimeMillis());
            e.addProperty("status", 0);
            e.add("userAnswers", new JsonObject());
            st.exercises.computeIfAbsent(user.get("id").getAsInt(), k -> new HashMap<>()).put(jam.get("id").getAsInt(), e);
            return e;
        }
    }

    private static JsonObject submitted(StubServer s, State st, Call c) {
        JsonObject e = exercise(st, c.requireUser(), c.intGroup(1));
        if (e == null || e.get("status").getAsInt() != 1) {
            throw new Call.Status(404, "jam not handed in");
        }
        return e;
    }

    /** Scores of the jam: the stored users' and those of the users who handed in here. */
    private static List<Double> scores(StubServer s, State st, int jamId, long positionId) {
        List<Double> scores = new ArrayList<>();
        for (JsonElement u : s.data.object("essay_jams.json").getAsJsonArray("jamUsers")) {
            if (positionId == 0 || u.getAsJsonObject().get("positionId").getAsLong() == positionId) {
                scores.add(u.getAsJsonObject().get("score").getAsDouble());
            }
        }
        synchronized (st) {
            for (Map.Entry<Integer, Map<Integer, JsonObject>> mine : st.exercises.entrySet()) {
                JsonObject e = mine.getValue().get(jamId);
                Long position = st.enrolments.containsKey(mine.getKey()) ? st.enrolments.get(mine.getKey()).get(jamId) : null;
                if (e != null && e.get("status").getAsInt() == 1 && (positionId == 0 || position != null && position == positionId)) {
                    scores.add(EssayRoutes.report(s, e).get("score").getAsDouble());
                }
            }
        }
        return scores;
    }

    private static JsonObject jamReport(StubServer s, State st, Call c) {
        JsonObject e = submitted(s, st, c);
        JsonObject report = EssayRoutes.report(s, e);
        double score = report.get("score").getAsDouble();
        List<Double> scores = scores(s, st, c.intGroup(1), 0);
        int beaten = 0;
        double sum = 0;
        double highest = 0;
        for (double other : scores) {
            beaten += other < score ? 1 : 0;
            sum += other;
            highest = Math.max(highest, other);
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("jamId", c.intGroup(1));
        stat.addProperty("totalUser", scores.size());
        stat.addProperty("highestScore", highest);
        stat.addProperty("avgScore", Math.round(sum / scores.size() * 10) / 10.0);
        stat.add("presetTime", report.get("presetTime"));
        stat.add("questionCount", report.get("questionCount"));
        report.add("jamStat", stat);
        report.addProperty("scoreRank", scores.size() > 1 ? Math.round(beaten * 1000.0 / (scores.size() - 1)) / 10.0 : 100);
        return report;
    }

    /** The user's rank among those of the jam who enrolled for the same position. */
    private static JsonObject positionReport(StubServer s, State st, Call c) {
        JsonObject e = submitted(s, st, c);
        Long positionId;
        synchronized (st) {
            positionId = enrolments(st, c.requireUser()).get(c.intGroup(1));
        }
        double score = EssayRoutes.report(s, e).get("score").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("jamId", c.intGroup(1));
        o.add("userId", c.requireUser().get("id"));
        o.add("enrollMode", jam(s, c.intGroup(1)).get("enrollMode"));
        if (positionId == null || positionId == 0) {
            return o;
        }
        List<Double> scores = scores(s, st, c.intGroup(1), positionId);
        int rank = 1;
        double sum = 0;
        double highest = 0;
        for (double other : scores) {
            rank += other > score ? 1 : 0;
            sum += other;
            highest = Math.max(highest, other);
        }
        JsonObject meta = Data.find(s.data.object("essay_jams.json").getAsJsonArray("positions"), "positionId", String.valueOf(positionId));
        JsonArray metas = new JsonArray();
        metas.add(meta);
        JsonObject position = new JsonObject();
        position.add("metas", metas);
        o.addProperty("positionId", positionId);
        o.add("jamEnrollPosition", position);
        o.addProperty("rank", rank);
        o.addProperty("total", scores.size());
        o.addProperty("highestScore", highest);
        o.addProperty("avgScore", Math.round(sum / scores.size() * 10) / 10.0);
        return o;
    }

    /** Jams the user entered: handed in (with the score) or, for pending, not yet (score -1). */
    private static JsonArray briefs(StubServer s, State st, JsonObject user, boolean handedIn) {
        JsonArray list = new JsonArray();
        for (JsonElement j : s.data.object("essay_jams.json").getAsJsonArray("jams")) {
            JsonObject jam = j.getAsJsonObject();
            JsonObject e = exercise(st, user, jam.get("id").getAsInt());
            if (e == null || (e.get("status").getAsInt() == 1) != handedIn) {
                continue;
            }
            JsonObject brief = new JsonObject();
            brief.add("id", jam.get("id"));
            brief.add("subject", jam.get("subject"));
            brief.addProperty("startTime", start(st, jam));
            brief.addProperty("endTime", end(st, jam));
            brief.addProperty("score", handedIn ? EssayRoutes.report(s, e).get("score").getAsDouble() : -1);
            list.add(brief);
        }
        return list;
    }

    /**
     * 111 no mini jam, 222 not started (startTime), 444 open (sheetId: its question), as the
     * landing page reads them.
     */
    private static JsonObject miniJamStatus(StubServer s, State st, Call c) {
        c.requireUser();
        JsonObject mini = s.data.object("essay_jams.json").getAsJsonObject("miniJam");
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.add("paperId", mini.get("paperId"));
        o.addProperty("startTime", start(st, mini));
        o.addProperty("status", now < start(st, mini) ? 222 : now < end(st, mini) ? 444 : 111);
        o.add("sheetId", mini.get("questionId"));
        return o;
    }

    /**
     * A mini jam is an essay exercise of its question (sheet type 25): its report is the one the
     * exercise report endpoint (EssayRoutes) answers, asked here in the caller's session.
     */
    private static Object miniJamReport(StubServer s, Call c) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + s.port()
                + "/android/shenlun/exercises/" + c.group(1) + "/report?categoryId=25"
                + (c.param("touristToken") != null ? "&touristToken=" + c.param("touristToken") : "")).openConnection();
        if (c.cookie("sess") != null) {
            conn.setRequestProperty("Cookie", "sess=" + c.cookie("sess"));
        }
        if (conn.getResponseCode() != 200) {
            throw new Call.Status(conn.getResponseCode(), "no report of mini jam " + c.group(1));
        }
        try (InputStream in = conn.getInputStream()) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /** One page (toPage, pageSize) of the questions of essay.json whose type is the category's. */
    private static JsonObject questionList(StubServer s, Call c) {
        JsonObject category = Data.find(s.data.object("essay_jams.json").getAsJsonArray("categories"),
                "type", String.valueOf(c.intParam("questionType", 0)));
        JsonArray all = new JsonArray();
        for (JsonElement p : s.data.object("essay.json").getAsJsonArray("papers")) {
            for (JsonElement q : p.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                if (category != null && question.get("type").equals(category.get("name"))) {
                    all.add(brief(p.getAsJsonObject(), question));
                }
            }
        }
        int size = c.intParam("pageSize", 20);
        int page = c.intParam("toPage", 0);
        JsonArray list = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonObject brief(JsonObject paper, JsonObject question) {
        JsonObject o = new JsonObject();
        o.add("questionId", question.get("id"));
        o.add("sheetId", question.get("id"));
        o.addProperty("status", -1);
        o.add("content", question.get("content"));
        o.add("source", paper.get("name"));
        o.addProperty("hasVideo", 0);
        JsonObject meta = new JsonObject();
        meta.addProperty("exerciseCount", 0);
        o.add("sheetMeta", meta);
        return o;
    }

    /**
     * Papers whose name or topic, or questions whose stem or paper's materials, hold the word q;
     * offset/length page them.
     */
    private static JsonObject search(StubServer s, Call c, boolean papers) {
        String word = c.param("q") == null ? "" : c.param("q");
        JsonArray hits = new JsonArray();
        for (JsonElement p : s.data.object("essay.json").getAsJsonArray("papers")) {
            JsonObject paper = p.getAsJsonObject();
            if (papers) {
                if (paper.get("name").getAsString().contains(word) || paper.get("topic").getAsString().contains(word)) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("courseId", 2);
                    hit.add("paperId", paper.get("id"));
                    hit.addProperty("paperNameSnippet", paper.get("name").getAsString().replace(word, "[em]" + word + "[/em]"));
                    hit.addProperty("videoStatus", 0);
                    hits.add(hit);
                }
                continue;
            }
            String materials = "";
            for (JsonElement m : paper.getAsJsonArray("materials")) {
                materials += m.getAsJsonObject().get("content").getAsString();
            }
            for (JsonElement q : paper.getAsJsonArray("questions")) {
                String stem = q.getAsJsonObject().get("content").getAsString();
                if (stem.contains(word) || materials.contains(word)) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("courseId", 2);
                    hit.add("questionId", q.getAsJsonObject().get("id"));
                    hit.add("source", paper.get("name"));
                    hit.addProperty("stemSnippet", stem.replace(word, "[em]" + word + "[/em]"));
                    hit.addProperty("materialSnippet", materials.contains(word) ? materials.replace(word, "[em]" + word + "[/em]") : "");
                    hit.addProperty("videoStatus", 0);
                    hits.add(hit);
                }
            }
        }
        int offset = c.intParam("offset", 0);
        int length = c.intParam("length", 20);
        JsonArray items = new JsonArray();
        for (int i = offset; i < hits.size() && i < offset + length; i++) {
            items.add(hits.get(i));
        }
        JsonObject message = new JsonObject();
        message.addProperty("totalCount", hits.size());
        message.addProperty("itemSize", items.size());
        message.addProperty("offset", offset);
        message.add("items", items);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("message", message);
        return o;
    }
}
