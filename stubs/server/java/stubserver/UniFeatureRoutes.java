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
 * questions), answers, submit and the report with the rank among the users who submitted, the
 * position chosen for a jam from the tree of enroll_positions.json (or by its code), the final
 * report of a union jam over its parts (essay jams too) and the forecast history; the
 * secret paper of a course (secret_papers.json), sold as a class: bought only when its price is 0,
 * as no payment completes here; the interview training camp (interviews.json, times counted from
 * the server's start): this week's interview and the live and upcoming daily interviews, with
 * each user's enrolment; the member lectures (member_lectures.json), each open to the members of
 * its member type (FeedRoutes.setMember), with episodes of lectures.json; the weekly reports of
 * members of type 2, computed per week (key yyyyMMdd of its Monday) from the answers of every
 * user's submitted exercises (in all and per keypoint of their questions), and their tip texts;
 * the check-in of offline lectures (offline_lectures.json): a QR code to show the staff, whose
 * scan (checkIn) registers the user and gives the next seat of the lecture's bus; the mini mock of
 * a course (mini_jams.json): its phase for the user and the exercise made on its sheet (type 25);
 * the homework of the user's lectures (homeworks.json) and its report over all users.
 */
public class UniFeatureRoutes {

    /** Sheet types that count as papers: paper 1, secret paper 21, mock exam 24, mini mock 25. */
    static final List<Integer> PAPER_SHEETS = Arrays.asList(1, 21, 24, 25);

    /** Check-ins: "userId/lectureId" to the seat given, in the order of check-in. */
    private static final Map<String, Integer> checkIns = new java.util.LinkedHashMap<>();

    /** The staff scanned the user's QR code for the offline lecture. */
    public static void checkIn(int userId, long lectureId) {
        synchronized (checkIns) {
            String key = userId + "/" + lectureId;
            if (!checkIns.containsKey(key)) {
                int seat = 1;
                for (String other : checkIns.keySet()) {
                    seat += other.endsWith("/" + lectureId) ? 1 : 0;
                }
                checkIns.put(key, seat);
                checkIns.notifyAll();
            }
        }
    }

    /** Enrolments: "userId/jamId" to the id of the user's exercise of that jam. */
    private static final Map<String, Integer> enrolments = new HashMap<>();

    /** Positions chosen for jams: "userId/jamId" to the position id, the latest saved last. */
    private static final Map<String, Long> positions = new java.util.LinkedHashMap<>();

    static void register(final StubServer s) {
        enrolments.clear();
        positions.clear();
        checkIns.clear();
        registerJams(s);
        registerSecretPapers(s);
        registerInterviews(s);
        registerMemberLectures(s);
        registerWeeklyReports(s);
        registerCheckIn(s);
        registerMiniJams(s);
        registerHomeworks(s);
        // The ticket of the network test: the signed-in user in the engine's test room (id 0).
        s.route("GET", "/android/([^/]+)/v3/ticket/test", c -> {
            JsonObject user = c.requireUser();
            JsonObject ticket = new JsonObject();
            ticket.addProperty("id", 0);
            ticket.add("userId", user.get("id"));
            ticket.addProperty("userType", 2);
            ticket.add("nickname", user.get("nickname"));
            ticket.addProperty("signature", Integer.toHexString(("0:" + user.get("id")).hashCode()));
            JsonObject test = new JsonObject();
            test.add("ticket", ticket);
            return data(test);
        });
        s.route("GET", "/android/([^/]+)/category-exercises", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.store.exercises(c.requireUser().get("id").getAsInt())) {
                int type = e.getAsJsonObject().getAsJsonObject("sheet").get("type").getAsInt();
                if (PAPER_SHEETS.contains(type) == (c.intParam("categoryId", 0) == 1)) {
                    // the row reads how many were right ("答对n题")
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.add("correctCount", QuestionRoutes.report(s, row).get("correctCount"));
                    all.add(row);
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
        // mock exams and forecast exams, which share the jam endpoints
        final JsonArray jams = new JsonArray();
        jams.addAll(file.getAsJsonArray("jams"));
        jams.addAll(file.getAsJsonArray("forecasts"));
        jams.addAll(file.getAsJsonArray("unions"));
        s.route("GET", "/android/([^/]+)/(jams|forecast)/enrollList", c -> {
            JsonObject u = c.requireUser();
            JsonArray metas = new JsonArray();
            for (JsonElement e : file.getAsJsonArray(c.group(2).equals("jams") ? "jams" : "forecasts")) {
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
                Long position;
                synchronized (positions) {
                    position = positions.get(u.get("id").getAsString() + "/" + j.get("id").getAsString());
                }
                if (position != null) {
                    JsonObject p = new JsonObject();
                    p.add("metas", positionChain(s, position));
                    m.add("jamEnrollPositionVO", p);
                }
                metas.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("jamDesc", file.get("jamDesc"));
            o.add("metaVOs", metas);
            return o;
        });
        s.route("GET", "/android/([^/]+)/jams/v3", c -> {
            JsonObject u = c.requireUser();
            JsonObject o = new JsonObject();
            for (String v : new String[]{"uv", "dv", "gdv", "jv", "lv"}) {
                o.addProperty(v, 1);
            }
            o.add("running", running(s, u, file.getAsJsonArray("jams"), t0));
            o.add("grunning", running(s, u, file.getAsJsonArray("forecasts"), t0));
            int ended = 1;
            for (JsonElement e : file.getAsJsonArray("forecasts")) {
                boolean over = System.currentTimeMillis() >= end(e.getAsJsonObject(), t0);
                ended += over && status(s, u, e.getAsJsonObject(), t0) % 1000 == 22 ? 1 : 0;
            }
            o.addProperty("guv", ended);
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
        // The positions of enroll_positions.json: a level of the tree, the user's last chosen
        // position (the chain from the top level down) and the choice for a jam the user enrolled in.
        s.route("GET", "/android/([^/]+)/jams/enrollPosition/\\d+/tree", c -> positionLevel(s, c.param("positionId")));
        // A position by its 13-digit code (single mode): a one-entry list, empty for an unknown code.
        s.route("GET", "/android/([^/]+)/jams/enrollPosition/(\\d+)/(\\d+)/v3", c -> {
            c.requireUser();
            jam(jams, c.group(2));
            JsonArray metas = new JsonArray();
            JsonObject p = Data.find(s.data.object("enroll_positions.json").getAsJsonArray("positions"), "positionIdStr", c.group(3));
            if (p != null) {
                metas.add(p);
            }
            JsonObject o = new JsonObject();
            o.add("metas", metas);
            return o;
        });
        s.route("GET", "/android/([^/]+)/jams/enrollPosition/last/\\d+/v3", c -> {
            String user = c.requireUser().get("id").getAsString() + "/";
            Long last = null;
            synchronized (positions) {
                for (Map.Entry<String, Long> p : positions.entrySet()) {
                    last = p.getKey().startsWith(user) ? p.getValue() : last;
                }
            }
            JsonObject o = new JsonObject();
            o.add("metas", last == null ? new JsonArray() : positionChain(s, last));
            return o;
        });
        s.route("POST", "/android/([^/]+)/jams/(\\d+)/updatePosition", c -> {
            jamExercise(s, c);
            String key = c.requireUser().get("id").getAsString() + "/" + c.group(2);
            long id = Long.parseLong(c.param("positionId"));
            if (Data.find(s.data.object("enroll_positions.json").getAsJsonArray("positions"), "positionId", String.valueOf(id)) == null) {
                throw new Call.Status(404, "no position " + id);
            }
            synchronized (positions) {
                positions.remove(key);
                positions.put(key, id);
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
            o.add("headJamId", j.get("headJamId"));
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
        s.route("GET", "/android/([^/]+)/jams/cdn/solutions/(\\d+)/\\d+/\\d+", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : jam(jams, c.group(2)).getAsJsonArray("questionIds")) {
                JsonObject q = QuestionRoutes.question(s, id.getAsInt());
                JsonObject pure = new JsonObject();
                pure.add("id", q.get("id"));
                pure.add("solution", q.get("solution"));
                pure.add("source", q.get("source"));
                list.add(pure);
            }
            return list;
        });
        // The mock-exam home's history: the user's submitted jams whose report is out, and those
        // still waiting for it. The forecast history lists a forecast once it has ended, and till
        // then as waiting (its version counts the ended ones).
        s.route("GET", "/android/([^/]+)/(jams|forecast)/(VersionLabelJams|VersionLabelForecasts|waitingReportList)", c -> {
            JsonObject u = c.requireUser();
            boolean waiting = c.group(3).equals("waitingReportList");
            boolean forecast = c.group(2).equals("forecast");
            JsonArray briefs = new JsonArray();
            for (JsonElement e : file.getAsJsonArray(forecast ? "forecasts" : "jams")) {
                JsonObject j = e.getAsJsonObject();
                int status = status(s, u, j, t0);
                boolean out = !forecast && status == 1022 || status % 1000 == 22 && System.currentTimeMillis() >= end(j, t0);
                if (status == 22 || status == 1022) {
                    JsonObject r = jamReport(s, u.get("id").getAsString(), j.get("id").getAsString());
                    JsonObject b = new JsonObject();
                    b.add("id", j.get("id"));
                    b.addProperty("courseId", Data.find(s.data.object("courses.json").getAsJsonArray("courses"), "prefix", c.group(1)).get("id").getAsInt());
                    b.add("subject", j.get("subject"));
                    b.addProperty("startTime", start(j, t0));
                    b.add("score", r.get("score"));
                    b.add("avgScore", r.getAsJsonObject("jamStat").get("avgScore"));
                    b.add("fullMark", j.get("fullMark"));
                    b.add("totalUser", r.get("totalCount"));
                    b.add("scoreRank", r.get("scoreRank"));
                    b.add("jamLabel", file.get("label"));
                    b.addProperty("hasWaiting", !out);
                    if (forecast ? waiting != out : waiting || out) {
                        briefs.add(b);
                    }
                }
            }
            if (waiting) {
                return briefs;
            }
            JsonObject o = new JsonObject();
            o.addProperty("uv", forecast ? briefs.size() + 1 : 1);
            o.add("jamBriefReports", briefs);
            return o;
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
        // A union jam (the final report of jams naming it as their head) gives the sum of its
        // parts' scores once every mock-exam part is submitted, with the rank of its first part;
        // an essay jam naming it (essay_jams.json) adds its score once handed in.
        s.route("GET", "/android/([^/]+)/jams/(\\d+)/report", c -> {
            String user = c.requireUser().get("id").getAsString();
            if (Data.find(file.getAsJsonArray("unions"), "id", c.group(2)) == null) {
                return jamReport(s, user, c.group(2));
            }
            JsonObject union = null;
            for (JsonElement e : file.getAsJsonArray("jams")) {
                JsonObject j = e.getAsJsonObject();
                if (j.has("headJamId") && j.get("headJamId").getAsString().equals(c.group(2))) {
                    JsonObject part = jamReport(s, user, j.get("id").getAsString());
                    if (union == null) {
                        union = part;
                        union.addProperty("exerciseId", c.intGroup(2));
                        union.getAsJsonObject("jamStat").addProperty("jamId", c.intGroup(2));
                    } else {
                        union.addProperty("score", union.get("score").getAsDouble() + part.get("score").getAsDouble());
                    }
                }
            }
            for (JsonElement e : s.data.object("essay_jams.json").getAsJsonArray("jams")) {
                Double essay = e.getAsJsonObject().has("headJamId") && e.getAsJsonObject().get("headJamId").getAsString().equals(c.group(2))
                        ? EssayJamRoutes.score(s, c.requireUser(), e.getAsJsonObject().get("id").getAsInt()) : null;
                if (union != null && essay != null) {
                    union.addProperty("score", union.get("score").getAsDouble() + essay);
                }
            }
            return union;
        });
    }

    /** The report of the user's jam exercise, with the rank among the users who submitted the jam. */
    private static JsonObject jamReport(StubServer s, String userId, String jamId) {
        Integer id;
        synchronized (enrolments) {
            id = enrolments.get(userId + "/" + jamId);
        }
        JsonObject e = id == null ? null : s.store.exercise(id);
        if (e == null || e.get("status").getAsInt() != 1) {
            throw new Call.Status(404, "not submitted");
        }
        JsonObject r = QuestionRoutes.report(s, e);
        r.addProperty("exerciseId", Integer.parseInt(jamId));
        List<Double> scores = new ArrayList<>();
        synchronized (enrolments) {
            for (Map.Entry<String, Integer> en : enrolments.entrySet()) {
                JsonObject other = s.store.exercise(en.getValue());
                if (en.getKey().endsWith("/" + jamId) && other.get("status").getAsInt() == 1) {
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
        stat.addProperty("jamId", Integer.parseInt(jamId));
        stat.addProperty("totalUser", scores.size());
        stat.addProperty("highestScore", highest);
        stat.addProperty("avgScore", sum / scores.size());
        stat.addProperty("questionCount", r.get("questionCount").getAsInt());
        r.add("jamStat", stat);
        r.addProperty("scoreRank", rank);
        r.addProperty("totalCount", scores.size());
        r.addProperty("beatPercentage", 100.0 * below / scores.size());
        return r;
    }

    /** The jams not yet ended, with the user's status. */
    private static JsonArray running(StubServer s, JsonObject u, JsonArray jams, long t0) {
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
        return running;
    }

    /** The position with its parents, from the top level down. */
    /** The positions of enroll_positions.json under the given parent: a level of the tree. */
    static JsonArray positionLevel(StubServer s, String parentId) {
        JsonArray children = new JsonArray();
        for (JsonElement e : s.data.object("enroll_positions.json").getAsJsonArray("positions")) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(parentId)) {
                children.add(e);
            }
        }
        return children;
    }

    static JsonArray positionChain(StubServer s, long id) {
        JsonArray all = s.data.object("enroll_positions.json").getAsJsonArray("positions");
        JsonArray metas = new JsonArray();
        for (JsonObject p = Data.find(all, "positionId", String.valueOf(id)); p != null;
             p = Data.find(all, "positionId", p.get("parentId").getAsString())) {
            JsonArray chain = new JsonArray();
            chain.add(p);
            chain.addAll(metas);
            metas = chain;
        }
        return metas;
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
     * 10 not enrolled (enrolment open until the end); enrolled: 11 before the paper is out, 12 once
     * it can be loaded (jams.json loadMinutes before the start), 13 once the exam room opens
     * (enterMinutes before the start), 20 running, 22 submitted (1022 when the jam gives its report on submit).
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
        long ahead = start(j, t0) - System.currentTimeMillis();
        JsonObject file = s.data.object("jams.json");
        return ahead <= 0 ? 20 : ahead <= file.get("enterMinutes").getAsLong() * 60000 ? 13
                : ahead <= file.get("loadMinutes").getAsLong() * 60000 ? 12 : 11;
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

    private static void registerSecretPapers(final StubServer s) {
        final JsonObject papers = s.data.object("secret_papers.json");
        s.route("GET", "/android/([^/]+)/papers/secret/latest", c -> {
            JsonObject u = c.requireUser();
            JsonObject p = papers.getAsJsonObject(c.group(1));
            if (p == null) {
                throw new Call.Status(404, "no secret paper");
            }
            JsonObject info = new JsonObject();
            info.add("classId", p.get("classId"));
            info.addProperty("status", 1); // STATUS_CHECK_PAY
            info.add("title", p.get("title"));
            info.add("shareText", p.get("shareText"));
            info.add("image", p.get("image"));
            int count = 0;
            for (JsonObject e : s.store.allExercises()) {
                JsonObject sheet = e.getAsJsonObject("sheet");
                if (sheet.get("type").getAsInt() == 21 && sheet.has("paperId") && sheet.get("paperId").equals(p.get("paperId"))) {
                    count++;
                    if (e.get("userId").equals(u.get("id"))) {
                        info.add("exerciseId", e.get("id"));
                        info.add("exerciseStatus", e.get("status"));
                    }
                }
            }
            JsonObject meta = new JsonObject();
            meta.add("id", p.get("paperId"));
            meta.addProperty("exerciseCount", count);
            info.add("paperMeta", meta);
            return info;
        });
        s.route("GET", "/([^/]*)/secretPaper/(\\d+)/payInfo", c -> {
            c.requireUser();
            for (Map.Entry<String, JsonElement> e : papers.entrySet()) {
                JsonObject p = e.getValue().getAsJsonObject();
                if (p.get("classId").getAsString().equals(c.group(2))) {
                    JsonObject pay = new JsonObject();
                    // In this stub a class counts as paid only when its price is 0, because no
                    // purchase is ever recorded here, whereas a real sale would report the class
                    // as paid once its payment went through.
                    pay.addProperty("isPaid", p.get("price").getAsInt() == 0);
                    pay.add("studentCount", p.get("studentCount"));
                    pay.addProperty("saleStatus", 0);
                    JsonObject o = Call.error(1, "");
                    o.add("data", pay);
                    return o;
                }
            }
            throw new Call.Status(404, "no class " + c.group(2));
        });
        // A paper's class as the buy page reads its product (a lecture): title and price; other ids are lectures.
        s.route("GET", "/android/([^/]+)/v3/lectures/(\\d+)/?", c -> {
            JsonObject p = secretPaper(s, Long.parseLong(c.group(2)));
            if (p == null) {
                return StubServer.PASS;
            }
            JsonObject l = new JsonObject();
            l.add("id", p.get("classId"));
            l.add("title", p.get("title"));
            l.add("payPrice", p.get("price"));
            l.add("originPrice", p.get("price"));
            l.addProperty("paid", p.get("price").getAsInt() == 0);
            JsonObject o = Call.error(1, "");
            o.add("data", l);
            return o;
        });
    }

    /** The secret paper (secret_papers.json) whose class has the id, or null. */
    static JsonObject secretPaper(StubServer s, long classId) {
        for (Map.Entry<String, JsonElement> e : s.data.object("secret_papers.json").entrySet()) {
            if (e.getValue().getAsJsonObject().get("classId").getAsLong() == classId) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static void registerInterviews(final StubServer s) {
        final long t0 = System.currentTimeMillis();
        final JsonObject file = s.data.object("interviews.json");
        final Map<Long, List<String>> enrolled = new HashMap<>();
        final JsonArray slots = weeklySlots(file.getAsJsonObject("weekly"));
        s.route("GET", "/android/([^/]+)/v3/interview/home", c -> {
            String user = c.requireUser().get("id").getAsString();
            JsonObject weekly = weekly(file.getAsJsonObject("weekly"), t0);
            JsonArray live = new JsonArray();
            JsonArray upcoming = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonElement e : file.getAsJsonArray("daily")) {
                JsonObject d = e.getAsJsonObject();
                long start = t0 + d.get("startMinutes").getAsLong() * 60000;
                long end = start + d.get("minutes").getAsLong() * 60000;
                if (now >= end) {
                    continue;
                }
                List<String> users;
                synchronized (enrolled) {
                    users = enrolled.containsKey(d.get("id").getAsLong()) ? new ArrayList<>(enrolled.get(d.get("id").getAsLong())) : new ArrayList<String>();
                }
                JsonObject i = new JsonObject();
                i.add("id", d.get("id"));
                i.add("title", d.get("title"));
                i.addProperty("startTime", start);
                i.addProperty("endTime", end);
                i.addProperty("hasEnrolled", users.contains(user));
                i.add("enrollLimit", d.get("enrollLimit"));
                i.addProperty("leftEnrollCount", d.get("enrollLimit").getAsInt() - d.get("enrolled").getAsInt() - users.size());
                i.add("inRoomCount", d.get("inRoomCount"));
                (now >= start ? live : upcoming).add(i);
            }
            JsonObject o = new JsonObject();
            o.add("weeklyInterview", weekly);
            o.add("liveDailyInterviews", live);
            o.add("upcomingDailyInterviews", upcoming);
            JsonObject r = Call.error(1, "");
            r.add("data", o);
            return r;
        });
        s.route("GET", "/android/([^/]+)/v3/interview/weekly/replay", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : file.getAsJsonArray("replays")) {
                all.add(weekly(e.getAsJsonObject(), t0));
            }
            return QuestionRoutes.list(c.page(all));
        });
        s.route("POST", "/android/([^/]+)/v3/interview/daily/enroll", c -> {
            String user = c.requireUser().get("id").getAsString();
            JsonObject d = Data.find(file.getAsJsonArray("daily"), "id", c.param("daily_interview_id"));
            if (d == null) {
                d = Data.find(slots, "id", c.param("daily_interview_id"));
            }
            if (d == null) {
                throw new Call.Status(404, "no interview");
            }
            synchronized (enrolled) {
                long id = d.get("id").getAsLong();
                if (!enrolled.containsKey(id)) {
                    enrolled.put(id, new ArrayList<String>());
                }
                if (!enrolled.get(id).contains(user)) {
                    if (d.get("enrollLimit").getAsInt() - d.get("enrolled").getAsInt() - enrolled.get(id).size() <= 0) {
                        return Call.error(-8, "full");
                    }
                    enrolled.get(id).add(user);
                }
            }
            JsonObject r = Call.error(1, "");
            r.addProperty("data", true);
            return r;
        });
        // The weekly interview's slots to enrol in, one row per period with its days next week.
        s.route("GET", "/android/([^/]+)/v3/interview/weekly/(\\d+)/detail", c -> {
            String user = c.requireUser().get("id").getAsString();
            JsonObject w = file.getAsJsonObject("weekly");
            if (!w.get("id").getAsString().equals(c.group(2))) {
                throw new Call.Status(404, "no interview");
            }
            JsonObject o = weekly(w, t0);
            JsonArray groups = new JsonArray();
            int mine = 0;
            for (JsonElement e : slots) {
                JsonObject slot = e.getAsJsonObject();
                List<String> users;
                synchronized (enrolled) {
                    users = enrolled.containsKey(slot.get("id").getAsLong()) ? new ArrayList<>(enrolled.get(slot.get("id").getAsLong())) : new ArrayList<String>();
                }
                mine += users.contains(user) ? 1 : 0;
                JsonObject i = new JsonObject();
                i.add("id", slot.get("id"));
                i.add("title", w.get("title"));
                i.add("startTime", slot.get("startTime"));
                i.add("endTime", slot.get("endTime"));
                i.addProperty("hasEnrolled", users.contains(user));
                i.add("enrollLimit", slot.get("enrollLimit"));
                i.addProperty("leftEnrollCount", slot.get("enrollLimit").getAsInt() - slot.get("enrolled").getAsInt() - users.size());
                JsonObject g = groups.size() > slot.get("group").getAsInt() ? groups.get(slot.get("group").getAsInt()).getAsJsonObject() : null;
                if (g == null) {
                    g = new JsonObject();
                    g.add("startTime", slot.get("startTime"));
                    g.add("endTime", slot.get("endTime"));
                    g.add("dailyInterviews", new JsonArray());
                    groups.add(g);
                }
                g.getAsJsonArray("dailyInterviews").add(i);
            }
            o.add("enrollLimit", w.get("enrollLimit"));
            o.addProperty("enrolledCount", mine);
            o.add("dailyInterviewGroups", groups);
            JsonObject r = Call.error(1, "");
            r.add("data", o);
            return r;
        });
        // A daily interview's episodes on air now, and a past weekly interview's replay episodes.
        s.route("GET", "/android/([^/]+)/v3/interview/currentlivelist", c -> {
            JsonArray live = new JsonArray();
            for (JsonObject e : interviewEpisodes(file, t0, Long.parseLong(c.param("daily_interview_id")))) {
                if (e.get("playStatus").getAsInt() == 1) {
                    live.add(e);
                }
            }
            return QuestionRoutes.list(live);
        });
        s.route("GET", "/android/([^/]+)/v3/interview/replay/(\\d+)/episodes", c -> {
            JsonArray replays = new JsonArray();
            for (JsonObject e : interviewEpisodes(file, t0, Long.parseLong(c.group(2)))) {
                if (e.get("playStatus").getAsInt() == 3) {
                    replays.add(e);
                }
            }
            JsonObject r = QuestionRoutes.list(c.page(replays));
            r.addProperty("total", replays.size());
            return r;
        });
        // The code that opens the lecture on a PC: source type 3 a daily interview, 4 a weekly replay.
        s.route("GET", "/android/([^/]+)/v3/interview/lectures/(\\d+)/code", c -> {
            JsonObject l = Data.find(file.getAsJsonArray("3".equals(c.param("source_type")) ? "daily" : "replays"), "id", c.group(2));
            if (l == null) {
                throw new Call.Status(404, "no lecture");
            }
            JsonObject code = new JsonObject();
            code.add("lectureCode", l.get("lectureCode"));
            JsonObject r = Call.error(1, "");
            r.add("data", code);
            return r;
        });
    }

    /** The weekly interview's slots next week (Monday first): each period of "groups" on each of its days. */
    private static JsonArray weeklySlots(JsonObject w) {
        java.util.Calendar monday = java.util.Calendar.getInstance();
        int today = (monday.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        monday.add(java.util.Calendar.DATE, 8 - today);
        monday.set(java.util.Calendar.HOUR_OF_DAY, 0);
        monday.set(java.util.Calendar.MINUTE, 0);
        monday.set(java.util.Calendar.SECOND, 0);
        monday.set(java.util.Calendar.MILLISECOND, 0);
        JsonArray slots = new JsonArray();
        JsonArray groups = w.getAsJsonArray("groups");
        for (int g = 0; g < groups.size(); g++) {
            JsonObject group = groups.get(g).getAsJsonObject();
            for (JsonElement day : group.getAsJsonArray("days")) {
                java.util.Calendar c = (java.util.Calendar) monday.clone();
                c.add(java.util.Calendar.DATE, day.getAsInt());
                c.set(java.util.Calendar.HOUR_OF_DAY, group.get("hour").getAsInt());
                JsonObject slot = new JsonObject();
                slot.addProperty("id", w.get("id").getAsLong() * 100 + g * 10 + day.getAsInt());
                slot.addProperty("group", g);
                slot.addProperty("startTime", c.getTimeInMillis());
                slot.addProperty("endTime", c.getTimeInMillis() + group.get("minutes").getAsLong() * 60000);
                slot.add("enrollLimit", group.get("enrollLimit"));
                slot.add("enrolled", group.get("enrolled"));
                slots.add(slot);
            }
        }
        return slots;
    }

    private static List<JsonObject> interviewEpisodes(JsonObject file, long t0, long interviewId) {
        List<JsonObject> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : file.getAsJsonArray("episodes")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("interviewId").getAsLong() != interviewId) {
                continue;
            }
            long start = t0 + d.get("startMinutes").getAsLong() * 60000;
            long end = start + d.get("minutes").getAsLong() * 60000;
            JsonObject o = new JsonObject();
            o.add("id", d.get("id"));
            o.add("title", d.get("title"));
            o.addProperty("startTime", start);
            o.addProperty("endTime", end);
            o.addProperty("playStatus", now < start ? 0 : now < end ? 1 : 3);
            o.addProperty("bizType", 6);
            // No comments on these episodes yet.
            JsonObject stat = new JsonObject();
            stat.add("episodeId", d.get("id"));
            stat.addProperty("scoreCount", 0);
            stat.addProperty("avgScore", 0);
            o.add("episodeStat", stat);
            list.add(o);
        }
        return list;
    }

    private static JsonObject weekly(JsonObject w, long t0) {
        JsonObject weekly = new JsonObject();
        weekly.add("id", w.get("id"));
        weekly.add("title", w.get("title"));
        weekly.addProperty("startTime", t0 + w.get("startDays").getAsLong() * 86400000);
        weekly.addProperty("endTime", t0 + (w.get("startDays").getAsLong() + w.get("days").getAsLong()) * 86400000);
        weekly.add("totalAttendNum", w.get("totalAttendNum"));
        return weekly;
    }

    private static void registerMemberLectures(final StubServer s) {
        final JsonArray sets = s.data.object("member_lectures.json").getAsJsonArray("sets");
        s.route("GET", "/android/v3/member_lectures", c -> {
            int user = c.requireUser().get("id").getAsInt();
            int courseId = c.intParam("course_id", 0);
            boolean qualified = false;
            JsonArray list = new JsonArray();
            for (JsonElement e : sets) {
                JsonObject set = e.getAsJsonObject();
                if (set.get("courseId").getAsInt() != courseId) {
                    continue;
                }
                JsonArray lectures = new JsonArray();
                for (JsonElement l : set.getAsJsonArray("lectures")) {
                    JsonObject lecture = l.getAsJsonObject();
                    JsonObject summary = new JsonObject();
                    for (String key : new String[]{"id", "title", "desc", "coverImage"}) {
                        summary.add(key, lecture.get(key));
                    }
                    summary.addProperty("episodeNum", lecture.getAsJsonArray("episodeIds").size());
                    summary.addProperty("courseId", courseId);
                    lectures.add(summary);
                    qualified |= FeedRoutes.isMember(user, lecture.get("memberType").getAsInt());
                }
                JsonObject o = new JsonObject();
                o.add("id", set.get("id"));
                o.add("title", set.get("title"));
                o.add("brief", set.get("brief"));
                o.add("memberLectures", lectures);
                list.add(o);
            }
            JsonObject lecture = new JsonObject();
            lecture.addProperty("courseId", courseId);
            lecture.addProperty("qualified", qualified);
            lecture.add("memberLectureSets", list);
            JsonObject r = Call.error(1, "");
            r.add("data", lecture);
            return r;
        });
        s.route("GET", "/android/v3/member_lectures/(\\d+)/episodes", c -> {
            int user = c.requireUser().get("id").getAsInt();
            for (JsonElement e : sets) {
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("lectures")) {
                    JsonObject lecture = l.getAsJsonObject();
                    if (lecture.get("id").getAsString().equals(c.group(1))) {
                        boolean qualified = FeedRoutes.isMember(user, lecture.get("memberType").getAsInt());
                        JsonArray all = new JsonArray();
                        for (JsonElement id : lecture.getAsJsonArray("episodeIds")) {
                            JsonObject m = new JsonObject();
                            m.add("id", id);
                            m.add("episodeId", id);
                            m.add("memberLectureId", lecture.get("id"));
                            JsonObject episode = VideoRoutes.episode(s, id.getAsLong());
                            m.add("title", episode.get("title"));
                            m.add("episodeDetail", episode);
                            m.addProperty("qualified", qualified);
                            m.addProperty("privilegePopInfo", qualified ? "" : "Open to members only");
                            all.add(m);
                        }
                        JsonObject r = QuestionRoutes.list(c.page(all));
                        r.addProperty("total", all.size());
                        return r;
                    }
                }
            }
            throw new Call.Status(404, "no member lecture " + c.group(1));
        });
    }

    private static void registerWeeklyReports(final StubServer s) {
        s.route("GET", "/android/([^/]+)/weekly_reports", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : weeklyReports(s, member(c)).values()) {
                list.add(r);
            }
            return list;
        });
        s.route("GET", "/android/([^/]+)/weekly_reports/(\\d+)/scripts", c -> {
            JsonObject r = weeklyReports(s, member(c)).get(c.intGroup(2));
            if (r == null) {
                throw new Call.Status(404, "no weekly report " + c.group(2));
            }
            JsonObject meta = r.getAsJsonObject("meta");
            JsonArray tips = new JsonArray();
            tips.add(String.format("Rank %d of %d users this week", r.get("rankIndex").getAsInt(), meta.get("userCount").getAsInt()));
            int users = meta.get("userCount").getAsInt();
            tips.add(String.format("%d questions answered, %d on average", r.get("answerCount").getAsInt(), meta.get("answerCount").getAsInt() / users));
            tips.add(String.format("%d right, %d on average", r.get("correctCount").getAsInt(), meta.get("correctCount").getAsInt() / users));
            tips.add(String.format("%.1f s a question, %.1f s on average", r.get("avgSpeed").getAsDouble(), meta.get("avgSpeed").getAsDouble()));
            return tips;
        });
    }

    /** The caller, who must be a member of type 2 (the weekly reports' member type). */
    private static int member(Call c) {
        int user = c.requireUser().get("id").getAsInt();
        if (!FeedRoutes.isMember(user, 2)) {
            throw new Call.Status(403, "members only");
        }
        return user;
    }

    /** The user's weekly reports, newest week first, each against all users of its week. */
    private static Map<Integer, JsonObject> weeklyReports(StubServer s, int user) {
        // week -> user -> {answers, right, time}
        Map<Integer, Map<Integer, int[]>> weeks = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        // week -> keypoint of the question -> user -> {answers, right, time}, and the keypoints' names
        Map<Integer, Map<Integer, Map<Integer, int[]>>> keypointWeeks = new HashMap<>();
        Map<Integer, JsonElement> names = new HashMap<>();
        for (JsonObject e : s.store.allExercises()) {
            if (e.get("status").getAsInt() != 1) {
                continue;
            }
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(e.get("updatedTime").getAsLong());
            day.add(java.util.Calendar.DAY_OF_MONTH, -((day.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
            int week = Integer.parseInt(new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime()));
            if (!weeks.containsKey(week)) {
                weeks.put(week, new HashMap<Integer, int[]>());
            }
            Map<Integer, int[]> users = weeks.get(week);
            int id = e.get("userId").getAsInt();
            if (!users.containsKey(id)) {
                users.put(id, new int[3]);
            }
            JsonObject r = QuestionRoutes.report(s, e);
            users.get(id)[0] += r.get("answerCount").getAsInt();
            users.get(id)[1] += r.get("correctCount").getAsInt();
            users.get(id)[2] += r.get("elapsedTime").getAsInt();
            for (JsonElement k : r.getAsJsonArray("keypoints")) {
                names.put(k.getAsJsonObject().get("id").getAsInt(), k.getAsJsonObject().get("name"));
            }
            for (JsonElement a : r.getAsJsonArray("answers")) {
                int status = a.getAsJsonObject().get("status").getAsInt();
                int k = QuestionRoutes.question(s, a.getAsJsonObject().get("questionId").getAsInt()).get("keypointId").getAsInt();
                int[] counts = keypointWeeks.computeIfAbsent(week, w -> new java.util.TreeMap<>())
                        .computeIfAbsent(k, x -> new HashMap<>()).computeIfAbsent(id, x -> new int[3]);
                counts[0] += status != 10 ? 1 : 0;
                counts[1] += status == 1 ? 1 : 0;
                counts[2] += a.getAsJsonObject().get("time").getAsInt();
            }
        }
        Map<Integer, JsonObject> reports = new java.util.LinkedHashMap<>();
        for (Map.Entry<Integer, Map<Integer, int[]>> week : weeks.entrySet()) {
            int[] mine = week.getValue().get(user);
            if (mine == null || mine[0] == 0) {
                continue;
            }
            double score = 100.0 * mine[1] / mine[0];
            int rank = 1;
            double sumScore = 0;
            double maxScore = 0;
            int answers = 0;
            int right = 0;
            int time = 0;
            int users = 0;
            for (int[] other : week.getValue().values()) {
                if (other[0] == 0) {
                    continue;
                }
                double otherScore = 100.0 * other[1] / other[0];
                rank += otherScore > score ? 1 : 0;
                sumScore += otherScore;
                maxScore = Math.max(maxScore, otherScore);
                answers += other[0];
                right += other[1];
                time += other[2];
                users++;
            }
            // the week's figures across its users: the app divides the counts by userCount for the average
            JsonObject meta = new JsonObject();
            meta.addProperty("avgScore", sumScore / users);
            meta.addProperty("maxScore", maxScore);
            meta.addProperty("answerCount", answers);
            meta.addProperty("correctCount", right);
            meta.addProperty("avgSpeed", (double) time / answers);
            meta.addProperty("userCount", users);
            JsonObject r = new JsonObject();
            r.addProperty("week", week.getKey());
            r.addProperty("score", score);
            r.addProperty("rankIndex", rank);
            r.addProperty("answerCount", mine[0]);
            r.addProperty("correctCount", mine[1]);
            r.addProperty("avgSpeed", (double) mine[2] / mine[0]);
            r.add("meta", meta);
            // the keypoints the user answered, each against all users' answers to it
            JsonArray keypoints = new JsonArray();
            for (Map.Entry<Integer, Map<Integer, int[]>> k : keypointWeeks.get(week.getKey()).entrySet()) {
                int[] own = k.getValue().get(user);
                if (own == null || own[0] == 0) {
                    continue;
                }
                int[] all = new int[3];
                for (int[] other : k.getValue().values()) {
                    for (int i = 0; i < 3; i++) {
                        all[i] += other[i];
                    }
                }
                JsonObject km = new JsonObject();
                km.addProperty("answerCount", all[0]);
                km.addProperty("correctCount", all[1]);
                km.addProperty("speed", (double) all[2] / all[0]);
                JsonObject kp = new JsonObject();
                kp.addProperty("id", k.getKey());
                kp.add("name", names.get(k.getKey()));
                kp.addProperty("answerCount", own[0]);
                kp.addProperty("correctCount", own[1]);
                kp.addProperty("speed", (double) own[2] / own[0]);
                kp.add("meta", km);
                keypoints.add(kp);
            }
            r.add("keypoints", keypoints);
            reports.put(week.getKey(), r);
        }
        return reports;
    }

    private static void registerCheckIn(final StubServer s) {
        // Every offline lecture's check-in window here is an offset from this stub's start (t0),
        // so it moves with each restart, whereas a real lecture's registration opens at a fixed
        // scheduled time.
        final long t0 = System.currentTimeMillis();
        final JsonObject lectures = s.data.object("offline_lectures.json");
        final String base = "/android/([^/]+)/v3/lectures/(\\d+)/offline/";
        s.route("GET", base + "info", c -> {
            JsonObject l = offlineLecture(lectures, c);
            JsonObject info = new JsonObject();
            info.add("enrollAddress", l.get("registerAddress"));
            long start = t0 + l.get("startMinutes").getAsLong() * 60000;
            info.addProperty("enrollStartTime", start);
            info.addProperty("enrollEndTime", start + l.get("minutes").getAsLong() * 60000);
            info.addProperty("enrollStatus", seat(c) != null ? 1 : 0);
            return data(info);
        });
        s.route("GET", base + "barcode", c -> {
            offlineLecture(lectures, c);
            JsonObject code = new JsonObject();
            code.addProperty("imageData", java.util.Base64.getEncoder().encodeToString(ImageRoutes.picture(200, 200)));
            return data(code);
        });
        // Answers once the user is checked in, or after 2 s with code -1 (ask again).
        s.route("*", base + "enroll", c -> {
            offlineLecture(lectures, c);
            long until = System.currentTimeMillis() + 2000;
            synchronized (checkIns) {
                while (seat(c) == null && System.currentTimeMillis() < until) {
                    checkIns.wait(200);
                }
            }
            if (seat(c) == null) {
                return Call.error(-1, "not checked in yet");
            }
            JsonObject result = new JsonObject();
            result.addProperty("enrolled", true);
            return data(result);
        });
        s.route("GET", base + "register_info", c -> {
            JsonObject l = offlineLecture(lectures, c);
            Integer seat = seat(c);
            if (seat == null) {
                throw new Call.Status(404, "not checked in");
            }
            JsonObject u = c.requireUser();
            JsonObject info = new JsonObject();
            info.addProperty("enrollTicketId", c.group(2) + "-" + u.get("id").getAsString());
            info.add("userName", u.has("nickname") ? u.get("nickname") : u.get("phone"));
            info.add("shuttleBusNumber", l.get("shuttleBusNumber"));
            info.add("shuttleBusLicenseNumber", l.get("shuttleBusLicenseNumber"));
            info.addProperty("shuttleBusSeatNumber", seat);
            info.add("academicStaffPhone", l.get("academicStaffPhone"));
            return data(info);
        });
    }

    private static JsonObject offlineLecture(JsonObject lectures, Call c) {
        c.requireUser();
        JsonElement l = lectures.get(c.group(2));
        if (l == null) {
            throw new Call.Status(404, "no offline lecture " + c.group(2));
        }
        return l.getAsJsonObject();
    }

    private static Integer seat(Call c) {
        synchronized (checkIns) {
            return checkIns.get(c.requireUser().get("id").getAsString() + "/" + c.group(2));
        }
    }

    private static JsonObject data(JsonElement value) {
        JsonObject o = Call.error(1, "");
        o.add("data", value);
        return o;
    }

    private static void registerMiniJams(final StubServer s) {
        final long t0 = System.currentTimeMillis();
        final JsonObject minis = s.data.object("mini_jams.json");
        s.route("GET", "/android/([^/]+)/getMiniJam", c -> {
            JsonObject u = c.requireUser();
            JsonObject m = minis.getAsJsonObject(c.group(1));
            if (m == null) {
                throw new Call.Status(404, "no mini mock");
            }
            long start = t0 + m.get("startMinutes").getAsLong() * 60000;
            JsonObject info = new JsonObject();
            info.add("sheetVO", miniSheet(m));
            info.addProperty("startTime", start);
            info.addProperty("endTime", start + m.get("minutes").getAsLong() * 60000);
            info.addProperty("status", System.currentTimeMillis() < start ? 222 : 444); // next one / one to do
            for (JsonElement e : s.store.exercises(u.get("id").getAsInt())) {
                JsonObject sheet = e.getAsJsonObject().getAsJsonObject("sheet");
                if (sheet.get("type").getAsInt() == 25 && sheet.get("id").equals(m.get("id"))) {
                    info.addProperty("status", e.getAsJsonObject().get("status").getAsInt() == 1 ? 666 : 555);
                    info.add("exerciseId", e.getAsJsonObject().get("id"));
                    break; // the newest
                }
            }
            return info;
        });
        s.route("POST", "/android/([^/]+)/exercises", c -> {
            JsonObject m = minis.getAsJsonObject(c.group(1));
            if (m == null || c.intParam("type", 0) != 25 || c.intParam("sheetId", 0) != m.get("id").getAsInt()) {
                return StubServer.PASS;
            }
            return newExercise(s, c.requireUser(), miniSheet(m));
        });
    }

    /**
     * Homework (homeworks.json) of the user's lectures (the lectures of lectures.json marked mine),
     * each published "publishMinutes" after the server's start, with the user's state: -1 not
     * started, 0 started, 1 submitted; its exercise is made on its sheet (type 20); its report.
     */
    private static void registerHomeworks(final StubServer s) {
        final long t0 = System.currentTimeMillis();
        final JsonArray homeworks = s.data.object("homeworks.json").getAsJsonArray("homeworks");
        s.route("GET", "/android/([^/]+)/v3/lecture_exercises", c -> {
            c.requireUser();
            JsonArray datas = new JsonArray();
            for (JsonElement l : s.data.object("lectures.json").getAsJsonArray("lectures")) {
                if (l.getAsJsonObject().get("mine").getAsBoolean() && Data.find(homeworks, "lectureId", l.getAsJsonObject().get("id").getAsString()) != null) {
                    JsonObject summary = new JsonObject();
                    summary.add("id", l.getAsJsonObject().get("id"));
                    datas.add(summary);
                }
            }
            JsonObject o = Call.error(1, "");
            o.add("datas", datas);
            return o;
        });
        s.route("GET", "/android/([^/]+)/homeworks", c -> {
            JsonObject u = c.requireUser();
            List<String> classIds = Arrays.asList(c.param("classIds").split(","));
            long before = Long.parseLong(c.param("publishTime"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : homeworks) {
                JsonObject h = e.getAsJsonObject();
                long published = t0 + h.get("publishMinutes").getAsLong() * 60000;
                if (classIds.contains(h.get("lectureId").getAsString()) && (before == 0 || published < before)) {
                    JsonObject homework = new JsonObject();
                    homework.add("id", h.get("id"));
                    homework.add("teacherName", h.get("teacherName"));
                    homework.addProperty("publishTime", published);
                    homework.add("sheet", homeworkSheet(h));
                    JsonObject row = new JsonObject();
                    row.add("homework", homework);
                    row.addProperty("status", -1);
                    for (JsonElement x : s.store.exercises(u.get("id").getAsInt())) {
                        JsonObject sheet = x.getAsJsonObject().getAsJsonObject("sheet");
                        if (sheet.get("type").getAsInt() == 20 && sheet.get("id").equals(h.getAsJsonObject("sheet").get("id"))) {
                            row.add("status", x.getAsJsonObject().get("status"));
                            row.add("exerciseId", x.getAsJsonObject().get("id"));
                            row.add("correctCount", QuestionRoutes.report(s, x.getAsJsonObject()).get("correctCount"));
                            break; // the newest
                        }
                    }
                    list.add(row);
                }
            }
            list.sort((a, b) -> Long.compare(b.getAsJsonObject("homework").get("publishTime").getAsLong(),
                    a.getAsJsonObject("homework").get("publishTime").getAsLong()));
            JsonArray page = new JsonArray();
            for (int i = 0; i < list.size() && i < c.intParam("limit", 20); i++) {
                page.add(list.get(i));
            }
            return page;
        });
        s.route("POST", "/android/([^/]+)/exercises", c -> {
            JsonObject h = null;
            for (JsonElement e : homeworks) {
                if (c.intParam("type", 0) == 20 && e.getAsJsonObject().getAsJsonObject("sheet").get("id").getAsInt() == c.intParam("sheetId", 0)) {
                    h = e.getAsJsonObject();
                }
            }
            if (h == null) {
                return StubServer.PASS;
            }
            return newExercise(s, c.requireUser(), homeworkSheet(h));
        });
        // The report of a homework over the submitted exercises of all users on its sheet: how
        // many handed it in, how many got each count of questions right, and each question's answers.
        s.route("GET", "/android/([^/]+)/homeworks/(\\d+)/report", c -> {
            c.requireUser();
            JsonObject h = Data.find(homeworks, "id", c.group(2));
            if (h == null) {
                throw new Call.Status(404, "no homework " + c.group(2));
            }
            int[] ids = Store.ints(h.getAsJsonObject("sheet").get("questionIds"));
            int[][] counts = new int[ids.length][2]; // answered, right
            Map<Integer, Integer> correctStat = new java.util.TreeMap<>();
            int attend = 0;
            for (JsonObject e : s.store.allExercises()) {
                JsonObject sheet = e.getAsJsonObject("sheet");
                if (e.get("status").getAsInt() == 1 && sheet.get("type").getAsInt() == 20
                        && sheet.get("id").equals(h.getAsJsonObject("sheet").get("id"))) {
                    attend++;
                    JsonArray answers = QuestionRoutes.report(s, e).getAsJsonArray("answers");
                    int right = 0;
                    for (int i = 0; i < ids.length; i++) {
                        int status = answers.get(i).getAsJsonObject().get("status").getAsInt();
                        counts[i][0] += status != 10 ? 1 : 0;
                        counts[i][1] += status == 1 ? 1 : 0;
                        right += status == 1 ? 1 : 0;
                    }
                    correctStat.put(right, correctStat.containsKey(right) ? correctStat.get(right) + 1 : 1);
                }
            }
            JsonArray metas = new JsonArray();
            for (int i = 0; i < ids.length; i++) {
                JsonObject meta = new JsonObject();
                meta.addProperty("id", ids[i]);
                meta.addProperty("totalCount", counts[i][0]);
                meta.addProperty("correctRatio", counts[i][0] == 0 ? 0 : 100.0 * counts[i][1] / counts[i][0]);
                metas.add(meta);
            }
            JsonObject report = new JsonObject();
            report.add("questionMetas", metas);
            report.addProperty("attendCount", attend);
            report.add("correctStat", new com.google.gson.Gson().toJsonTree(correctStat));
            return report;
        });
    }

    private static JsonObject homeworkSheet(JsonObject h) {
        JsonObject sheet = h.getAsJsonObject("sheet").deepCopy();
        sheet.addProperty("type", 20);
        JsonArray ids = sheet.getAsJsonArray("questionIds");
        sheet.addProperty("questionCount", ids.size());
        JsonObject chapter = new JsonObject();
        chapter.add("name", sheet.get("name"));
        chapter.addProperty("questionCount", ids.size());
        JsonArray chapters = new JsonArray();
        chapters.add(chapter);
        sheet.add("chapters", chapters);
        sheet.addProperty("time", 60 * ids.size());
        return sheet;
    }

    static JsonObject miniSheet(JsonObject m) {
        JsonObject sheet = new JsonObject();
        sheet.add("id", m.get("id"));
        sheet.addProperty("type", 25);
        sheet.add("name", m.get("name"));
        JsonArray ids = m.getAsJsonArray("questionIds");
        sheet.addProperty("questionCount", ids.size());
        sheet.add("questionIds", ids);
        JsonObject chapter = new JsonObject();
        chapter.add("name", m.get("name"));
        chapter.addProperty("questionCount", ids.size());
        JsonArray chapters = new JsonArray();
        chapters.add(chapter);
        sheet.add("chapters", chapters);
        sheet.addProperty("time", 600);
        return sheet;
    }

    /** A new, unanswered exercise of the user on the sheet, kept in the store. */
    static JsonObject newExercise(StubServer s, JsonObject user, JsonObject sheet) {
        long now = System.currentTimeMillis();
        JsonObject e = new JsonObject();
        e.add("userId", user.get("id"));
        e.addProperty("status", 0);
        e.addProperty("createdTime", now);
        e.addProperty("updatedTime", now);
        e.addProperty("currentTime", now);
        e.addProperty("version", 0);
        e.add("sheet", sheet);
        e.add("userAnswers", new JsonObject());
        return s.store.addExercise(e);
    }
}
