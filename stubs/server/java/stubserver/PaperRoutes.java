package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Past papers of CourseApiUrls (/android/{course prefix}/papers, /papers/{id}, /labels, the list's /banner/byType) from
 * papers.json, each paper with the caller's latest exercise on it; and the exercise a paper starts (POST /exercises with
 * paperId), holding the paper's questions (other exercise forms are handed on to QuestionRoutes), and the number of
 * options of each question
 * of an exercise (/exercises/{id}/options, for an answer sheet scanned from paper). A paper's PDF: /exercises/pdf?paperId
 * names the exercise printed for it (the caller's unfinished one, or a new one; without paperId, for the template
 * paper of type 2), /exercises/{id}/pdf is its PDF file.
 */
class PaperRoutes {

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/papers", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement p : course(s, c).getAsJsonArray("papers")) {
                JsonObject paper = p.getAsJsonObject();
                if (c.param("labelId") == null || paper.get("labelId").getAsString().equals(c.param("labelId"))) {
                    list.add(view(s, c, paper));
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", c.page(list));
            return result;
        });
        s.route("GET", "/android/([^/]+)/papers/(\\d+)", c -> view(s, c, paper(s, c, c.intGroup(2))));
        // The paper's answer sheet: its question ids, which the paper's giant solutions page reads.
        s.route("GET", "/android/([^/]+)/papers/(\\d+)/sheet", c -> {
            JsonObject paper = paper(s, c, c.intGroup(2));
            JsonObject sheet = new JsonObject();
            sheet.add("id", paper.get("id"));
            sheet.add("name", paper.get("name"));
            sheet.add("questionIds", paper.get("questionIds"));
            return sheet;
        });
        // The banners above the course's paper list, of the type asked for.
        s.route("GET", "/android/([^/]+)/banner/byType", c -> {
            JsonArray datas = new JsonArray();
            for (JsonElement b : course(s, c).getAsJsonArray("banners")) {
                if (b.getAsJsonObject().get("type").getAsString().equals(c.param("type"))) {
                    datas.add(b);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.add("datas", datas);
            return o;
        });
        s.route("GET", "/android/([^/]+)/labels", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement l : course(s, c).getAsJsonArray("labels")) {
                JsonObject label = l.getAsJsonObject().deepCopy();
                JsonObject meta = new JsonObject();
                meta.add("id", label.get("id"));
                int count = 0;
                double difficulty = 0;
                for (JsonElement p : course(s, c).getAsJsonArray("papers")) {
                    if (p.getAsJsonObject().get("labelId").equals(label.get("id"))) {
                        count++;
                        difficulty += p.getAsJsonObject().get("difficulty").getAsDouble();
                    }
                }
                meta.addProperty("paperCount", count);
                // The mean difficulty of the label's papers.
                meta.addProperty("difficulty", count == 0 ? 0 : difficulty / count);
                label.add("labelMeta", meta);
                list.add(label);
            }
            return QuestionRoutes.list(list);
        });
        s.route("GET", "/android/([^/]+)/exercises/(\\d+)/options", c -> {
            JsonObject e = s.store.exercise(c.intGroup(2));
            if (e == null || e.get("userId").getAsInt() != c.requireUser().get("id").getAsInt()) {
                throw new Call.Status(404, "no exercise " + c.group(2));
            }
            JsonArray options = new JsonArray();
            for (JsonElement id : e.getAsJsonObject("sheet").getAsJsonArray("questionIds")) {
                options.add(Data.find(s.data.array("questions.json"), "id", id.getAsString()).getAsJsonArray("options").size());
            }
            return options;
        });
        s.route("*", "/android/([^/]+)/exercises/pdf", c -> {
            // The exercise printed for the paper (or, without paperId, for the template paper of type 2):
            // the caller's unfinished one on it, or a new one.
            JsonObject paper = c.param("paperId") == null ? null : paper(s, c, c.intParam("paperId", 0));
            String key = paper == null ? "type" : "paperId";
            JsonElement value = paper == null ? new JsonPrimitive(2) : paper.get("id");
            JsonObject exercise = null;
            for (JsonElement e : s.store.exercises(c.requireUser().get("id").getAsInt())) {
                JsonObject sheet = e.getAsJsonObject().getAsJsonObject("sheet");
                if (exercise == null && sheet.has(key) && sheet.get(key).equals(value)
                        && e.getAsJsonObject().get("status").getAsInt() == 0) {
                    exercise = e.getAsJsonObject();
                }
            }
            if (exercise == null) {
                c.params.put("type", paper == null ? "2" : "1");
                exercise = paper == null ? (JsonObject) QuestionRoutes.createExercise(s, c) : paperExercise(s, c, paper);
            }
            JsonObject info = new JsonObject();
            info.add("exerciseId", exercise.get("id"));
            info.add("sheetName", exercise.getAsJsonObject("sheet").get("name"));
            return info;
        });
        s.route("GET", "/android/([^/]+)/exercises/(\\d+)/pdf", c -> {
            JsonObject e = s.store.exercise(c.intGroup(2));
            if (e == null || e.get("userId").getAsInt() != c.requireUser().get("id").getAsInt()) {
                throw new Call.Status(404, "no exercise " + c.group(2));
            }
            String text = "BT /F1 18 Tf 72 720 Td (" + e.getAsJsonObject("sheet").get("name").getAsString() + ") Tj ET";
            return "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]/Contents 4 0 R>>endobj\n"
                    + "4 0 obj<</Length " + text.length() + ">>stream\n" + text + "\nendstream endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        });
        s.route("POST", "/android/([^/]+)/exercises", c -> {
            if (c.param("paperId") == null) {
                return StubServer.PASS;
            }
            return paperExercise(s, c, paper(s, c, c.intParam("paperId", 0)));
        });
    }

    /** A new exercise of the caller on the paper's questions. */
    private static JsonObject paperExercise(StubServer s, Call c, JsonObject paper) {
        JsonObject user = c.requireUser();
        long now = System.currentTimeMillis();
        JsonObject sheet = new JsonObject();
        sheet.add("id", paper.get("id"));
        sheet.addProperty("type", c.intParam("type", 1));
        sheet.add("name", paper.get("name"));
        sheet.add("paperId", paper.get("id"));
        sheet.addProperty("questionCount", paper.getAsJsonArray("questionIds").size());
        sheet.add("questionIds", paper.get("questionIds"));
        JsonObject chapter = new JsonObject();
        chapter.add("name", paper.get("name"));
        chapter.add("questionCount", sheet.get("questionCount"));
        JsonArray chapters = new JsonArray();
        chapters.add(chapter);
        sheet.add("chapters", chapters);
        sheet.addProperty("time", 60 * paper.getAsJsonArray("questionIds").size());
        JsonObject e = new JsonObject();
        e.add("userId", user.get("id"));
        e.addProperty("status", 0);
        e.addProperty("createdTime", now);
        e.addProperty("updatedTime", now);
        e.addProperty("currentTime", now);
        e.addProperty("version", 0);
        e.addProperty("quizId", user.has("quizId") ? user.get("quizId").getAsInt() : 0);
        e.add("sheet", sheet);
        e.add("userAnswers", new JsonObject());
        return s.store.addExercise(e);
    }

    private static JsonObject course(StubServer s, Call c) {
        JsonObject course = s.data.object("papers.json").getAsJsonObject(c.group(1));
        if (course == null) {
            throw new Call.Status(404, "no papers for " + c.group(1));
        }
        return course;
    }

    private static JsonObject paper(StubServer s, Call c, int id) {
        JsonObject paper = Data.find(course(s, c).getAsJsonArray("papers"), "id", String.valueOf(id));
        if (paper == null) {
            throw new Call.Status(404, "no paper " + id);
        }
        return paper;
    }

    /** The paper as Paper decodes it, with the caller's latest exercise on it (or none). */
    private static JsonObject view(StubServer s, Call c, JsonObject paper) {
        JsonObject v = new JsonObject();
        v.add("id", paper.get("id"));
        v.add("name", paper.get("name"));
        JsonObject meta = new JsonObject();
        meta.add("id", paper.get("id"));
        meta.add("difficulty", paper.get("difficulty"));
        v.add("paperMeta", meta);
        JsonObject user = c.user();
        for (JsonElement e : user == null ? new JsonArray() : s.store.exercises(user.get("id").getAsInt())) {
            JsonObject sheet = e.getAsJsonObject().getAsJsonObject("sheet");
            if (sheet.has("paperId") && sheet.get("paperId").equals(paper.get("id"))) {
                v.add("exercise", e);
                break;
            }
        }
        return v;
    }
}
