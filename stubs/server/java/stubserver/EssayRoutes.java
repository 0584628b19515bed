/*
 * Keeps one State per registered server, shared by every route, whose exercise map is only read or
 * changed while holding a lock on it; ids count up from 5001, and status goes from 0 to 1 at
 * submit. Opening an exercise returns the user's unsubmitted one of the same sheet type, paper and
 * question if there is one, else builds a sheet from the paper's questions. Answer parts are
 * stored under their question id, and report scores each by its trimmed length against the word
 * limit. Corrections left are the data file's count minus the user's submitted exercises.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Essay (/android/shenlun) endpoints of ApiUrls, ShenlunUrls and MockUrls: labels and papers from
 * essay.json, a paper's materials and questions (the "solution" requests), exercises made from a
 * paper or a single question, answers sent in parts, the submit (which spends one of the user's
 * free corrections: none left answers 402, a second submit 409), the report computed from the
 * answers, the history (brief reports), the left count (also as the user's correction counts), the banners, the PDFs and the photo
 * recognition (no OCR here: it answers the text a test set with {@link #recognize}, else the
 * placeholder text of essay.json). Registered before QuestionRoutes, whose /android/{prefix} paths
 * would take these.
 */
public class EssayRoutes {

    static final int TYPE_PAPER = 1;
    static final int TYPE_SINGLE = 26;
    static final int TYPE_MINI_JAM = 25;

    private static volatile String recognized;

    /** The text the next photo recognitions answer; null goes back to the placeholder. */
    public static void recognize(String text) {
        recognized = text;
    }

    /** The essay exercises of one server, by id, in creation order. */
    private static class State {
        final Map<Integer, JsonObject> exercises = new LinkedHashMap<>();
        int nextId = 5001;
    }

    static void register(final StubServer s) {
        final State st = new State();
        final String base = "/android/shenlun";
        s.route("GET", base + "/labels", c -> labels(s, c));
        s.route("GET", base + "/papers", c -> papers(s, st, c, false));
        s.route("GET", base + "/papers/recommend", c -> papers(s, st, c, true));
        s.route("GET", base + "/banners", c -> banners(s));
        s.route("GET", base + "/solution/papers/(\\d+)", c -> paperSolution(paper(s, c.intGroup(1)), 0));
        s.route("GET", base + "/solution/questions/(\\d+)", c -> paperSolution(paperOf(s, c.intGroup(1)), c.intGroup(1)));
        s.route("POST", base + "/exercises", c -> {
            int type = c.intParam("type", TYPE_PAPER);
            return c.param("paperId") != null ? openExercise(s, st, c, c.intParam("paperId", 0), 0)
                    : type == TYPE_PAPER ? openExercise(s, st, c, c.intParam("sheetId", 0), 0)
                    : openExercise(s, st, c, 0, c.intParam("sheetId", 0));
        });
        s.route("POST", base + "/shenlunExercise", c -> openExercise(s, st, c, c.intParam("paperId", 0), c.intParam("questionId", 0)));
        s.route("GET", base + "/exercises/(\\d+)", c -> exercise(st, c));
        s.route("POST", base + "/async/exercises/(\\d+)/incr", c -> {
            JsonObject answers = exercise(st, c).getAsJsonObject("userAnswers");
            for (JsonElement a : c.json().getAsJsonArray()) {
                answers.add(a.getAsJsonObject().get("questionId").getAsString(), a);
            }
            return null;
        });
        s.route("POST", base + "/async/exercises/(\\d+)/submit", c -> submit(s, st, c));
        s.route("GET", base + "/exercises/(\\d+)/report", c -> {
            JsonObject e = exercise(st, c);
            if (e.get("status").getAsInt() != 1) {
                throw new Call.Status(404, "exercise not submitted");
            }
            // the paper's statistics: its standing among the hand-ins of the same sheet, by score
            JsonObject r = report(s, e);
            List<double[]> handedIn = new ArrayList<>();
            synchronized (st) {
                for (JsonObject other : st.exercises.values()) {
                    if (other.get("status").getAsInt() == 1 && other.getAsJsonObject("sheet").get("type").equals(e.getAsJsonObject("sheet").get("type"))
                            && other.getAsJsonObject("sheet").get("id").equals(e.getAsJsonObject("sheet").get("id"))) {
                        handedIn.add(new double[]{report(s, other).get("score").getAsDouble(), other.get("submitTime").getAsLong()});
                    }
                }
            }
            QuestionRoutes.standing(r, handedIn, new double[]{r.get("score").getAsDouble(), e.get("submitTime").getAsLong()},
                    "paperHighestScore", "paperAverageScore");
            r.add("paperScoreRank", r.get("beatPercentage"));
            return r;
        });
        s.route("GET", base + "/exercises/briefReports", c -> briefReports(s, st, c));
        s.route("GET", base + "/leftCount/(\\d+)", c -> {
            JsonObject left = new JsonObject();
            left.addProperty("globalLeft", left(s, st, c.requireUser()));
            return left;
        });
        // The user's correction counts (UniUser): papers and single questions draw on the same free corrections.
        s.route("GET", base + "/users/(\\d+)", "questions", c -> {
            int left = left(s, st, c.requireUser());
            JsonObject counts = new JsonObject();
            counts.addProperty("leftCount", left);
            counts.addProperty("unitLeftCount", left);
            return counts;
        });
        s.route("GET", base + "/(papers|exercises|solution)/(\\d+)/pdf", c -> pdf(c.group(1) + " " + c.group(2)));
        s.route("GET", base + "/jams/(\\d+)/(pdf|solution/pdf)", c -> pdf("jam " + c.group(1)));
        s.route("POST", "/android/ape/image", c -> {
            JsonObject result = new JsonObject();
            result.addProperty("status", 0);
            result.addProperty("waitTimeInSeconds", 0);
            result.addProperty("text", recognized != null ? recognized : s.data.object("essay.json").get("recognizedText").getAsString());
            return result;
        });
    }

    private static JsonArray allPapers(StubServer s) {
        return s.data.object("essay.json").getAsJsonArray("papers");
    }

    static JsonObject paper(StubServer s, int id) {
        JsonObject paper = Data.find(allPapers(s), "id", String.valueOf(id));
        if (paper == null) {
            throw new Call.Status(404, "no paper " + id);
        }
        return paper;
    }

    /** The paper that holds the question. */
    private static JsonObject paperOf(StubServer s, int questionId) {
        for (JsonElement p : allPapers(s)) {
            if (question(p.getAsJsonObject(), questionId) != null) {
                return p.getAsJsonObject();
            }
        }
        throw new Call.Status(404, "no question " + questionId);
    }

    /** The essay question of that id in any paper, or null. */
    static JsonObject question(StubServer s, int questionId) {
        for (JsonElement p : allPapers(s)) {
            if (question(p.getAsJsonObject(), questionId) != null) {
                return question(p.getAsJsonObject(), questionId);
            }
        }
        return null;
    }

    private static JsonObject question(JsonObject paper, int questionId) {
        return Data.find(paper.getAsJsonArray("questions"), "id", String.valueOf(questionId));
    }

    private static Object labels(StubServer s, Call c) {
        JsonArray labels = s.data.object("essay.json").getAsJsonArray("labels");
        for (JsonElement l : labels) {
            JsonObject label = l.getAsJsonObject();
            int count = 0;
            for (JsonElement p : allPapers(s)) {
                count += p.getAsJsonObject().get("labelId").getAsInt() == label.get("id").getAsInt() ? 1 : 0;
            }
            JsonObject meta = new JsonObject();
            meta.add("id", label.get("id"));
            meta.addProperty("paperCount", count);
            label.add("labelMeta", meta);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        o.addProperty("total", labels.size());
        o.add("datas", labels);
        return o;
    }

    /** One page (toPage from 0, pageSize) of a label's papers, or of the recommended ones. */
    private static Object papers(StubServer s, State st, Call c, boolean recommended) {
        JsonObject user = c.user();
        List<JsonObject> mine = user == null ? new ArrayList<>() : mine(st, user);
        int labelId = c.intParam("labelId", -1);
        JsonArray all = new JsonArray();
        for (JsonElement p : allPapers(s)) {
            JsonObject paper = p.getAsJsonObject();
            if (recommended ? !paper.get("recommend").getAsBoolean() : paper.get("labelId").getAsInt() != labelId) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("id", paper.get("id"));
            item.add("name", paper.get("name"));
            item.add("topic", paper.get("topic"));
            item.addProperty("type", TYPE_PAPER);
            JsonObject meta = new JsonObject();
            int finished = 0;
            JsonObject last = null;
            for (JsonObject e : mine) {
                if (e.getAsJsonObject("sheet").get("paperId").getAsInt() == paper.get("id").getAsInt()
                        && e.getAsJsonObject("sheet").get("type").getAsInt() == TYPE_PAPER) {
                    finished += e.get("status").getAsInt();
                    last = e;
                }
            }
            meta.addProperty("exerciseCount", finished);
            item.add("paperMeta", meta);
            if (last != null) {
                JsonObject exercise = new JsonObject();
                exercise.add("id", last.get("id"));
                exercise.add("status", last.get("status"));
                exercise.add("createdTime", last.get("createdTime"));
                exercise.addProperty("finishCount", finished);
                item.add("exercise", exercise);
            }
            all.add(item);
        }
        int size = c.intParam("pageSize", 20);
        int page = c.intParam("toPage", 0);
        JsonArray list = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            list.add(all.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("currentPage", page);
        info.addProperty("pageSize", size);
        info.addProperty("totalPage", (all.size() + size - 1) / size);
        info.addProperty("totalItem", all.size());
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("pageInfo", info);
        return o;
    }

    private static Object banners(StubServer s) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        o.add("datas", s.data.object("essay.json").getAsJsonArray("banners"));
        return o;
    }

    /** The paper's materials and questions with their reference answers; questionId > 0 keeps that question only. */
    static JsonObject paperSolution(JsonObject paper, int questionId) {
        JsonObject o = new JsonObject();
        o.add("id", paper.get("id"));
        o.add("name", paper.get("name"));
        o.add("materials", paper.get("materials"));
        JsonArray questions = new JsonArray();
        for (JsonElement q : paper.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (questionId > 0 && question.get("id").getAsInt() != questionId) {
                continue;
            }
            JsonObject solution = new JsonObject();
            solution.add("id", question.get("id"));
            solution.add("content", question.get("content"));
            JsonObject limit = new JsonObject();
            limit.add("wordCount", question.get("wordCount"));
            JsonArray accessories = new JsonArray();
            accessories.add(limit);
            solution.add("accessories", accessories);
            JsonObject reference = new JsonObject();
            reference.addProperty("label", "reference");
            reference.add("content", question.get("reference"));
            JsonArray solutionAccessories = new JsonArray();
            solutionAccessories.add(reference);
            solution.add("solutionAccessories", solutionAccessories);
            questions.add(solution);
        }
        o.add("questions", questions);
        return o;
    }

    /** The user's exercises, oldest first. */
    private static List<JsonObject> mine(State st, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (st) {
            for (JsonObject e : st.exercises.values()) {
                if (e.get("userId").getAsInt() == user.get("id").getAsInt()) {
                    list.add(e);
                }
            }
        }
        return list;
    }

    private static JsonObject exercise(State st, Call c) {
        JsonObject user = c.requireUser();
        JsonObject e;
        synchronized (st) {
            e = st.exercises.get(c.intGroup(1));
        }
        if (e == null || e.get("userId").getAsInt() != user.get("id").getAsInt()) {
            throw new Call.Status(404, "no exercise " + c.group(1));
        }
        return e;
    }

    /**
     * The user's unsubmitted exercise of the paper (paperId > 0) or of the single question, else a
     * new one.
     */
    private static JsonObject openExercise(StubServer s, State st, Call c, int paperId, int questionId) {
        JsonObject user = c.requireUser();
        JsonObject paper = paperId > 0 ? paper(s, paperId) : paperOf(s, questionId);
        // A question's sheet is a single question (26) or, asked with type 25, the mini jam's.
        int type = paperId > 0 ? TYPE_PAPER : c.intParam("type", TYPE_SINGLE);
        synchronized (st) {
            for (JsonObject e : st.exercises.values()) {
                JsonObject sheet = e.getAsJsonObject("sheet");
                if (e.get("userId").getAsInt() == user.get("id").getAsInt() && e.get("status").getAsInt() == 0
                        && sheet.get("type").getAsInt() == type && sheet.get("paperId").getAsInt() == paper.get("id").getAsInt()
                        && (type == TYPE_PAPER || sheet.getAsJsonArray("questionIds").get(0).getAsInt() == questionId)) {
                    e.addProperty("currentTime", System.currentTimeMillis());
                    return e;
                }
            }
            JsonArray ids = new JsonArray();
            for (JsonElement q : paper.getAsJsonArray("questions")) {
                if (type == TYPE_PAPER || q.getAsJsonObject().get("id").getAsInt() == questionId) {
                    ids.add(q.getAsJsonObject().get("id"));
                }
            }
            JsonObject sheet = new JsonObject();
            sheet.addProperty("id", type == TYPE_PAPER ? paper.get("id").getAsInt() : questionId);
            sheet.add("paperId", paper.get("id"));
            sheet.add("name", type == TYPE_PAPER ? paper.get("name") : question(paper, questionId).get("type"));
            sheet.addProperty("type", type);
            sheet.addProperty("time", type == TYPE_PAPER ? paper.get("time").getAsInt() * 60 : type == TYPE_MINI_JAM
                    ? s.data.object("essay_jams.json").getAsJsonObject("miniJam").get("minutes").getAsInt() * 60 : 0);
            sheet.addProperty("questionCount", ids.size());
            sheet.add("questionIds", ids);
            JsonObject e = new JsonObject();
            e.addProperty("id", st.nextId++);
            e.add("userId", user.get("id"));
            e.add("sheet", sheet);
            e.addProperty("createdTime", System.currentTimeMillis());
            e.addProperty("currentTime", System.currentTimeMillis());
            e.addProperty("status", 0);
            e.add("userAnswers", new JsonObject());
            st.exercises.put(e.get("id").getAsInt(), e);
            return e;
        }
    }

    /** Free corrections of the data file less the user's submitted exercises; buying adds none. */
    private static int left(StubServer s, State st, JsonObject user) {
        int left = s.data.object("essay.json").get("freeCorrections").getAsInt();
        synchronized (st) {
            for (JsonObject e : st.exercises.values()) {
                if (e.get("userId").getAsInt() == user.get("id").getAsInt()) {
                    left -= e.get("status").getAsInt();
                }
            }
        }
        return left;
    }

    private static Object submit(StubServer s, State st, Call c) {
        JsonObject e = exercise(st, c);
        synchronized (st) {
            if (e.get("status").getAsInt() == 1) {
                throw new Call.Status(409, "already submitted");
            }
            if (left(s, st, c.requireUser()) <= 0) {
                throw new Call.Status(402, "no corrections left");
            }
            e.addProperty("status", 1);
            e.addProperty("submitTime", System.currentTimeMillis());
        }
        return null;
    }

    private static int length(JsonObject userAnswer) {
        JsonObject answer = userAnswer == null ? null : userAnswer.getAsJsonObject("answer");
        return answer == null || !answer.has("answer") || answer.get("answer").isJsonNull() ? 0
                : answer.get("answer").getAsString().trim().length();
    }

    /**
     * Each question scores its full mark times the share of its word limit the answer fills (at
     * most all of it), to one decimal; an empty answer scores 0.
     */
    static JsonObject report(StubServer s, JsonObject e) {
        JsonObject sheet = e.getAsJsonObject("sheet");
        JsonObject paper = paper(s, sheet.get("paperId").getAsInt());
        JsonObject answers = e.getAsJsonObject("userAnswers");
        JsonArray analyses = new JsonArray();
        double score = 0;
        double fullMark = 0;
        int answered = 0;
        int elapsed = 0;
        int order = 0;
        for (JsonElement id : sheet.getAsJsonArray("questionIds")) {
            JsonObject q = question(paper, id.getAsInt());
            JsonObject userAnswer = answers.has(id.getAsString()) ? answers.getAsJsonObject(id.getAsString()) : null;
            int length = length(userAnswer);
            int words = q.get("wordCount").getAsInt();
            double full = q.get("presetScore").getAsDouble();
            double got = Math.round(full * Math.min(1.0, (double) length / words) * 10) / 10.0;
            int time = userAnswer == null ? 0 : userAnswer.get("time").getAsInt();
            JsonObject diagnose = new JsonObject();
            JsonArray advantages = new JsonArray();
            JsonArray issues = new JsonArray();
            if (length == 0) {
                issues.add("未作答");
            } else if (length * 2 < words) {
                issues.add("字数不足，要点不全");
            } else {
                advantages.add("字数充足，要点较全");
            }
            diagnose.add("advantages", advantages);
            diagnose.add("issues", issues);
            JsonObject a = new JsonObject();
            a.add("questionId", id);
            a.addProperty("questionOrder", String.valueOf(++order));
            a.add("type", q.get("type"));
            a.add("presetScore", q.get("presetScore"));
            a.addProperty("score", got);
            a.addProperty("time", time);
            a.addProperty("elapsedTime", time);
            a.add("diagnose", diagnose);
            if (length > 0) {
                // The answer as one segment that no scoring point refers to.
                JsonObject input = new JsonObject();
                input.add("id", id);
                input.add("content", userAnswer.getAsJsonObject("answer").get("answer"));
                input.add("refIds", new JsonArray());
                a.add("inputAnalysisVO", input);
            }
            analyses.add(a);
            score += got;
            fullMark += full;
            answered += length > 0 ? 1 : 0;
            elapsed += time;
        }
        JsonObject r = new JsonObject();
        r.add("exerciseId", e.get("id"));
        r.add("paperId", sheet.get("paperId"));
        r.add("name", sheet.get("name"));
        r.add("type", sheet.get("type"));
        r.addProperty("reportType", 2);
        r.add("createdTime", e.get("createdTime"));
        r.add("submitTime", e.get("submitTime"));
        r.add("questionCount", sheet.get("questionCount"));
        r.addProperty("answerCount", answered);
        r.addProperty("elapsedTime", elapsed);
        r.addProperty("presetTime", sheet.get("time").getAsInt());
        r.addProperty("fullMark", fullMark);
        r.addProperty("score", Math.round(score * 10) / 10.0);
        r.addProperty("hasVideo", 0);
        r.add("shenLunQuestionAnalysisVO", analyses);
        return r;
    }

    /**
     * The user's exercises of a sheet type (categoryId), newest first, count per page from cursor;
     * the next cursor is -1 after the last page.
     */
    private static Object briefReports(StubServer s, State st, Call c) {
        JsonObject user = c.requireUser();
        int type = c.intParam("categoryId", TYPE_PAPER);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : mine(st, user)) {
            if (e.getAsJsonObject("sheet").get("type").getAsInt() == type) {
                all.add(0, e);
            }
        }
        int cursor = c.intParam("cursor", 0);
        int count = c.intParam("count", 15);
        JsonArray datas = new JsonArray();
        for (int i = cursor; i < all.size() && i < cursor + count; i++) {
            JsonObject e = all.get(i);
            JsonObject sheet = e.getAsJsonObject("sheet");
            JsonObject brief = new JsonObject();
            brief.add("userId", user.get("id"));
            brief.add("exerciseId", e.get("id"));
            brief.add("paperId", type == TYPE_PAPER ? sheet.get("paperId") : sheet.getAsJsonArray("questionIds").get(0));
            brief.add("paperName", paper(s, sheet.get("paperId").getAsInt()).get("name"));
            brief.add("status", e.get("status"));
            brief.add("createdTime", e.get("createdTime"));
            if (e.get("status").getAsInt() == 1) {
                brief.add("score", report(s, e).get("score"));
                brief.add("reviewTime", e.get("submitTime"));
            }
            brief.add("questionType", sheet.get("name"));
            brief.add("source", paper(s, sheet.get("paperId").getAsInt()).get("name"));
            datas.add(brief);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cursor", cursor + count < all.size() ? cursor + count : -1);
        o.add("datas", datas);
        return o;
    }

    /** A one-page PDF whose text names what it holds. */
    private static String pdf(String what) {
        String text = "BT /F1 18 Tf 72 720 Td (" + what + ") Tj ET";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R>>endobj\n"
                + "4 0 obj<</Length " + text.getBytes(StandardCharsets.US_ASCII).length + ">>stream\n" + text + "\nendstream endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n";
        return pdf;
    }
}
