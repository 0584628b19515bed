package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Question-bank endpoints of CourseApiUrls and QuizUrls: keypoint trees, exercises made from
 * questions.json, questions, solutions, answers sent in parts or at once, the report computed
 * from them (with its standing among the hand-ins of its sheet) and the course menu's counts.
 * Paths start /android/{course prefix}; a question's audio file lies under /media/questions.
 */
class QuestionRoutes {

    static final int CHOICE_ANSWER = 201;

    /** The exercise type of a question list's row (QuestionListFragment), whose sheet is its question's. */
    static final int QUESTION_LIST_SHEET = 29;

    /** The questions of a keypoint practice: the tree's requestNum, and the default limit. */
    static final int PRACTICE_SIZE = 5;

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/categories", c -> categories(s, c));
        // The counts of the course's menu: the user's exercises, questions last answered wrong, collects and notes.
        s.route("GET", "/android/([^/]+)/menu", c -> {
            JsonObject user = c.requireUser();
            Map<Integer, Integer> answered = answered(s, user);
            int errors = 0;
            for (JsonElement root : tree(s, c.group(1))) {
                for (JsonElement q : questionsOf(s, subtree(root.getAsJsonObject(), new ArrayList<Integer>()))) {
                    errors += Integer.valueOf(-1).equals(answered.get(q.getAsJsonObject().get("id").getAsInt())) ? 1 : 0;
                }
            }
            JsonObject menu = new JsonObject();
            menu.addProperty("exerciseCount", s.store.exercises(user.get("id").getAsInt()).size());
            menu.addProperty("errorCount", errors);
            menu.addProperty("collectCount", collects(c).size());
            menu.addProperty("noteCount", NoteRoutes.count(user.get("id").getAsInt()));
            return menu;
        });
        s.route("POST", "/android/([^/]+)/exercises", c -> createExercise(s, c));
        s.route("GET", "/android/([^/]+)/exercises", c -> c.pageResult(s.store.exercises(c.requireUser().get("id").getAsInt())));
        s.route("GET", "/android/([^/]+)/exercises/(\\d+)", c -> exercise(s, c, 2));
        s.route("GET", "/android/([^/]+)/questions", c -> questions(s, c, false));
        s.route("GET", "/media/questions/(\\d+)\\.wav", c -> audio(question(s, c.intGroup(1)).getAsJsonObject("audio").get("duration").getAsInt()));
        s.route("GET", "/android/([^/]+)/pure/solutions", c -> {
            JsonArray list = new JsonArray();
            for (int id : ids(c)) {
                JsonObject q = question(s, id);
                JsonObject pure = new JsonObject();
                pure.add("id", q.get("id"));
                pure.add("solution", q.get("solution"));
                pure.add("source", q.get("source"));
                list.add(pure);
            }
            return list(list);
        });
        s.route("GET", "/android/([^/]+)/solution/keypoints", c -> {
            JsonArray list = new JsonArray();
            for (int id : ids(c)) {
                JsonArray keypoints = new JsonArray();
                keypoints.add(keypoint(s, question(s, id).get("keypointId").getAsInt()));
                list.add(keypoints);
            }
            return list;
        });
        s.route("GET", "/android/([^/]+)/question/meta", c -> {
            JsonArray list = new JsonArray();
            for (int id : ids(c)) {
                list.add(meta(s, id));
            }
            return list(list);
        });
        s.route("GET", "/android/([^/]+)/collects", c -> {
            JsonArray list = new JsonArray();
            for (int id : ids(c)) {
                if (collects(c).contains(id)) {
                    list.add(id);
                }
            }
            return list;
        });
        s.route("POST", "/android/([^/]+)/collects/(\\d+)", c -> {
            collects(c).add(c.intGroup(2));
            return null;
        });
        s.route("DELETE", "/android/([^/]+)/collects/(\\d+)", c -> {
            collects(c).remove(Integer.valueOf(c.intGroup(2)));
            return null;
        });
        s.route("GET", "/android/([^/]+)/solutions", c -> questions(s, c, true));
        s.route("POST", "/android/([^/]+)/async/exercises/(\\d+)/incr", c -> {
            JsonObject e = exercise(s, c, 2);
            for (JsonElement a : c.json().getAsJsonArray()) {
                putAnswer(e, a.getAsJsonObject());
            }
            return null;
        });
        s.route("POST", "/android/([^/]+)/async/exercises/(\\d+)/submit", c -> {
            exercise(s, c, 2).addProperty("status", c.intParam("status", 1));
            return null;
        });
        s.route("POST", "/android/([^/]+)/exercises/(\\d+)/submit/incr", c -> {
            JsonObject e = exercise(s, c, 2);
            JsonObject sent = c.json().getAsJsonObject();
            if (sent.has("userAnswers")) {
                for (Map.Entry<String, JsonElement> a : sent.getAsJsonObject("userAnswers").entrySet()) {
                    putAnswer(e, a.getValue().getAsJsonObject());
                }
            }
            e.addProperty("status", 1);
            return report(s, e);
        });
        s.route("GET", "/android/([^/]+)/exercises/(\\d+)/report/v2", c -> {
            JsonObject e = exercise(s, c, 2);
            if (e.get("status").getAsInt() != 1) {
                throw new Call.Status(404, "exercise not submitted");
            }
            return report(s, e);
        });
    }

    private static final Map<Integer, List<Integer>> collects = new HashMap<>();

    /** The caller's collected question ids. */
    private static List<Integer> collects(Call c) {
        synchronized (collects) {
            int userId = c.requireUser().get("id").getAsInt();
            if (!collects.containsKey(userId)) {
                collects.put(userId, new java.util.concurrent.CopyOnWriteArrayList<Integer>());
            }
            return collects.get(userId);
        }
    }

    /** The question ids of ids=1,2,3. */
    private static int[] ids(Call c) {
        String[] parts = c.param("ids").split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }

    /** How many stored answers the question has over all users, and the share of right ones. */
    private static JsonObject meta(StubServer s, int id) {
        int total = 0;
        int correct = 0;
        for (JsonObject e : s.store.allExercises()) {
            for (Map.Entry<String, JsonElement> a : e.getAsJsonObject("userAnswers").entrySet()) {
                JsonObject answer = a.getValue().getAsJsonObject();
                int status = answer.get("questionId").getAsInt() == id ? correctness(question(s, id), answer) : 10;
                total += status != 10 ? 1 : 0;
                correct += status == 1 ? 1 : 0;
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("id", id);
        meta.addProperty("totalCount", total);
        meta.addProperty("correctRatio", total == 0 ? 0 : 100.0 * correct / total);
        return meta;
    }

    static JsonObject question(StubServer s, int id) {
        return Data.find(s.data.array("questions.json"), "id", String.valueOf(id));
    }

    /** The ids of the keypoint and of all keypoints under it. */
    private static List<Integer> subtree(JsonObject keypoint, List<Integer> ids) {
        ids.add(keypoint.get("id").getAsInt());
        if (keypoint.has("children")) {
            for (JsonElement child : keypoint.getAsJsonArray("children")) {
                subtree(child.getAsJsonObject(), ids);
            }
        }
        return ids;
    }

    /** Every question whose keypoint is in the list. */
    private static JsonArray questionsOf(StubServer s, List<Integer> keypointIds) {
        JsonArray list = new JsonArray();
        for (JsonElement q : s.data.array("questions.json")) {
            if (keypointIds.contains(q.getAsJsonObject().get("keypointId").getAsInt())) {
                list.add(q);
            }
        }
        return list;
    }

    /** The course's keypoint tree; a course of courses.json that keypoints.json gives none (homework) has an empty one. */
    private static JsonArray tree(StubServer s, String prefix) {
        JsonElement tree = s.data.object("keypoints.json").get(prefix);
        if (tree == null && Data.find(s.data.object("courses.json").getAsJsonArray("courses"), "prefix", prefix) != null) {
            return new JsonArray();
        }
        if (tree == null) {
            throw new Call.Status(404, "no course " + prefix);
        }
        return tree.getAsJsonArray();
    }

    /** The user's latest answer status (1 right, -1 wrong) per question id, over all exercises. */
    private static Map<Integer, Integer> answered(StubServer s, JsonObject user) {
        Map<Integer, Integer> status = new HashMap<>();
        if (user == null) {
            return status;
        }
        JsonArray exercises = s.store.exercises(user.get("id").getAsInt());
        for (int i = exercises.size() - 1; i >= 0; i--) {
            for (Map.Entry<String, JsonElement> a : exercises.get(i).getAsJsonObject().getAsJsonObject("userAnswers").entrySet()) {
                JsonObject answer = a.getValue().getAsJsonObject();
                status.put(answer.get("questionId").getAsInt(), correctness(question(s, answer.get("questionId").getAsInt()), answer));
            }
        }
        return status;
    }

    /** Fills count and answerCount (for filter=error: wrong answers), requestNum, level and parentId; drops empty error nodes. */
    private static JsonArray fill(StubServer s, JsonArray nodes, int level, int parentId, Map<Integer, Integer> answered, boolean errors) {
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject k = e.getAsJsonObject();
            int count = 0;
            int answerCount = 0;
            for (JsonElement q : questionsOf(s, subtree(k, new ArrayList<Integer>()))) {
                Integer st = answered.get(q.getAsJsonObject().get("id").getAsInt());
                count += errors ? (st != null && st == -1 ? 1 : 0) : 1;
                answerCount += st != null ? 1 : 0;
            }
            if (errors && count == 0) {
                continue;
            }
            k.addProperty("count", count);
            k.addProperty("answerCount", answerCount);
            k.addProperty("requestNum", Math.min(count, PRACTICE_SIZE));
            k.addProperty("level", level);
            k.addProperty("parentId", parentId);
            if (k.has("children")) {
                k.add("children", fill(s, k.getAsJsonArray("children"), level + 1, k.get("id").getAsInt(), answered, errors));
            }
            out.add(k);
        }
        return out;
    }

    private static Object categories(StubServer s, Call c) {
        return list(fill(s, tree(s, c.group(1)), 0, 0, answered(s, c.user()), "error".equals(c.param("filter"))));
    }

    /** An exercise of up to "limit" (default PRACTICE_SIZE) questions of the keypoint (0 or none: the whole course). */
    static Object createExercise(StubServer s, Call c) {
        if (c.intParam("type", 0) == PkRoutes.PK_EXERCISE) {
            return PkRoutes.createExercise(s, c);
        }
        if (c.intParam("type", 0) == LectureRoutes.SMALL_CLASS_EXERCISE) {
            return LectureRoutes.createExercise(s, c);
        }
        JsonObject user = c.requireUser();
        int keypointId = c.intParam("keypointId", 0);
        List<Integer> keypoints = new ArrayList<>();
        JsonObject keypoint = null;
        for (JsonElement root : tree(s, c.group(1))) {
            List<Integer> ids = subtree(root.getAsJsonObject(), new ArrayList<Integer>());
            if (keypointId == 0) {
                keypoints.addAll(ids);
            } else if (ids.contains(keypointId)) {
                keypoint = findKeypoint(root.getAsJsonObject(), keypointId);
                subtree(keypoint, keypoints);
            }
        }
        if (keypointId != 0 && keypoint == null) {
            throw new Call.Status(404, "no keypoint " + keypointId);
        }
        JsonArray questions = questionsOf(s, keypoints);
        if (c.intParam("type", 0) == QUESTION_LIST_SHEET) {
            // a row of a keypoint's question list: the sheet of its question
            questions = new JsonArray();
            questions.add(question(s, c.intParam("sheetId", 0)));
        }
        Map<Integer, Integer> answered = answered(s, user);
        JsonArray ids = new JsonArray();
        // Questions not yet answered come first, then the rest.
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement q : questions) {
                int id = q.getAsJsonObject().get("id").getAsInt();
                if (answered.containsKey(id) == (pass == 1) && ids.size() < c.intParam("limit", PRACTICE_SIZE)) {
                    ids.add(id);
                }
            }
        }
        long now = System.currentTimeMillis();
        JsonObject sheet = new JsonObject();
        sheet.addProperty("id", keypointId);
        sheet.addProperty("type", c.intParam("type", 1));
        sheet.addProperty("name", keypoint != null ? keypoint.get("name").getAsString() : "Practice");
        sheet.addProperty("questionCount", ids.size());
        sheet.add("questionIds", ids);
        JsonObject chapter = new JsonObject();
        chapter.add("name", sheet.get("name"));
        chapter.addProperty("questionCount", ids.size());
        JsonArray chapters = new JsonArray();
        chapters.add(chapter);
        sheet.add("chapters", chapters);
        sheet.addProperty("keypointId", keypointId);
        sheet.addProperty("time", 60 * ids.size());
        JsonObject e = new JsonObject();
        e.addProperty("userId", user.get("id").getAsInt());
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

    private static JsonObject findKeypoint(JsonObject node, int id) {
        if (node.get("id").getAsInt() == id) {
            return node;
        }
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                JsonObject found = findKeypoint(child.getAsJsonObject(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The exercise of the path group, which must belong to the caller. */
    private static JsonObject exercise(StubServer s, Call c, int group) {
        JsonObject e = s.store.exercise(c.intGroup(group));
        if (e == null || e.get("userId").getAsInt() != c.requireUser().get("id").getAsInt()) {
            throw new Call.Status(404, "no exercise " + c.group(group));
        }
        e.addProperty("currentTime", System.currentTimeMillis());
        return e;
    }

    /** Keeps one UserAnswer under its index in the sheet; the version goes up by one. */
    static void putAnswer(JsonObject e, JsonObject answer) {
        int[] ids = Store.ints(e.getAsJsonObject("sheet").get("questionIds"));
        int index = answer.has("questionIndex") ? answer.get("questionIndex").getAsInt() : -1;
        for (int i = 0; index < 0 && i < ids.length; i++) {
            if (ids[i] == answer.get("questionId").getAsInt()) {
                index = i;
            }
        }
        answer.addProperty("questionId", ids[index]);
        answer.addProperty("questionIndex", index);
        e.getAsJsonObject("userAnswers").add(String.valueOf(index), answer);
        e.addProperty("version", e.get("version").getAsInt() + 1);
        e.addProperty("updatedTime", System.currentTimeMillis());
    }

    /** 1 right, -1 wrong, 10 not answered. */
    private static int correctness(JsonObject question, JsonObject userAnswer) {
        JsonObject answer = userAnswer == null ? null : userAnswer.getAsJsonObject("answer");
        if (answer == null || !answer.has("choice") || answer.get("choice").getAsString().isEmpty()) {
            return 10;
        }
        return answer.get("choice").getAsString().equals(question.get("answer").getAsString()) ? 1 : -1;
    }

    /** Silence of the given seconds as a WAV file (8 kHz, 16-bit mono). */
    private static byte[] audio(int seconds) {
        int size = seconds * 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        return wav.array();
    }

    /** A question as Question (or, with solutions, QuestionWithSolution) decodes it. */
    static JsonObject view(StubServer s, JsonObject q, boolean solution, JsonObject userAnswer) {
        JsonObject v = new JsonObject();
        v.add("id", q.get("id"));
        v.add("content", q.get("content"));
        v.add("type", q.get("type"));
        v.add("difficulty", q.get("difficulty"));
        v.add("shortSource", q.get("source"));
        v.addProperty("createdTime", 1700000000000L);
        JsonObject options = new JsonObject();
        options.addProperty("type", 101);
        options.add("options", q.get("options"));
        JsonArray accessories = new JsonArray();
        accessories.add(options);
        if (q.has("audio")) {
            // Its listening audio (AudioAccessory), served by the route above.
            JsonObject audio = q.getAsJsonObject("audio").deepCopy();
            audio.addProperty("type", 185);
            audio.addProperty("url", "http://127.0.0.1:" + s.port() + "/media/questions/" + q.get("id") + ".wav");
            accessories.add(audio);
        }
        v.add("accessories", accessories);
        JsonObject correct = new JsonObject();
        correct.addProperty("type", CHOICE_ANSWER);
        correct.add("choice", q.get("answer"));
        v.add("correctAnswer", correct);
        if (solution) {
            v.add("solution", q.get("solution"));
            v.add("source", q.get("source"));
            JsonArray keypoints = new JsonArray();
            keypoints.add(keypoint(s, q.get("keypointId").getAsInt()));
            v.add("keypoints", keypoints);
            v.add("userAnswer", userAnswer);
        }
        return v;
    }

    /** The keypoint of any course as {id, name}. */
    private static JsonObject keypoint(StubServer s, int id) {
        for (Map.Entry<String, JsonElement> course : s.data.object("keypoints.json").entrySet()) {
            for (JsonElement root : course.getValue().getAsJsonArray()) {
                JsonObject k = findKeypoint(root.getAsJsonObject(), id);
                if (k != null) {
                    JsonObject idName = new JsonObject();
                    idName.add("id", k.get("id"));
                    idName.add("name", k.get("name"));
                    return idName;
                }
            }
        }
        return null;
    }

    /** By ids=1,2,3; solutions also by exerciseId (or the materialId the app sends for it). */
    private static Object questions(StubServer s, Call c, boolean solution) {
        JsonObject e = null;
        String ids = c.param("ids");
        String exerciseId = c.param("exerciseId") != null ? c.param("exerciseId") : c.param("materialId");
        if (ids == null && exerciseId != null) {
            e = s.store.exercise(Integer.parseInt(exerciseId));
            if (e == null) {
                throw new Call.Status(404, "no exercise " + exerciseId);
            }
            ids = e.getAsJsonObject("sheet").get("questionIds").toString().replaceAll("[\\[\\]]", "");
        }
        JsonArray list = new JsonArray();
        for (String id : (ids == null ? "" : ids).split(",")) {
            JsonObject q = id.isEmpty() ? null : question(s, Integer.parseInt(id.trim()));
            if (q == null) {
                throw new Call.Status(404, "no question " + id);
            }
            JsonObject userAnswer = null;
            if (e != null) {
                for (Map.Entry<String, JsonElement> a : e.getAsJsonObject("userAnswers").entrySet()) {
                    if (a.getValue().getAsJsonObject().get("questionId").getAsInt() == q.get("id").getAsInt()) {
                        userAnswer = a.getValue().getAsJsonObject();
                    }
                }
            }
            list.add(view(s, q, solution, userAnswer));
        }
        return list(list);
    }

    /** A whole list in the envelope of the app's ListApi and ItemApi. */
    static JsonObject list(JsonArray list) {
        JsonObject result = Call.error(1, "");
        result.addProperty("total", list.size());
        result.add("datas", list);
        return result;
    }

    /** The report of an exercise, from its stored answers and the questions' right answers. */
    static JsonObject report(StubServer s, JsonObject e) {
        JsonObject sheet = e.getAsJsonObject("sheet");
        int[] ids = Store.ints(sheet.get("questionIds"));
        JsonArray answers = new JsonArray();
        JsonArray keypoints = new JsonArray();
        int answerCount = 0;
        int correctCount = 0;
        int elapsed = 0;
        double difficulty = 0;
        for (int i = 0; i < ids.length; i++) {
            difficulty += question(s, ids[i]).get("difficulty").getAsDouble();
            JsonElement ua = e.getAsJsonObject("userAnswers").get(String.valueOf(i));
            int status = correctness(question(s, ids[i]), ua == null ? null : ua.getAsJsonObject());
            int time = ua != null && ua.getAsJsonObject().has("time") ? ua.getAsJsonObject().get("time").getAsInt() : 0;
            answerCount += status != 10 ? 1 : 0;
            correctCount += status == 1 ? 1 : 0;
            elapsed += time;
            JsonObject a = new JsonObject();
            a.addProperty("questionId", ids[i]);
            a.addProperty("status", status);
            a.addProperty("correct", status == 1);
            a.addProperty("time", time);
            answers.add(a);
            JsonObject k = keypoint(s, question(s, ids[i]).get("keypointId").getAsInt());
            JsonObject kr = Data.find(keypoints, "id", k.get("id").getAsString());
            if (kr == null) {
                kr = k;
                kr.addProperty("questionCount", 0);
                kr.addProperty("correctCount", 0);
                keypoints.add(kr);
            }
            kr.addProperty("questionCount", kr.get("questionCount").getAsInt() + 1);
            kr.addProperty("correctCount", kr.get("correctCount").getAsInt() + (status == 1 ? 1 : 0));
        }
        JsonObject r = new JsonObject();
        r.add("exerciseId", e.get("id"));
        r.add("name", sheet.get("name"));
        r.add("sheetId", sheet.get("id"));
        r.add("type", sheet.get("type"));
        r.add("userId", e.get("userId"));
        r.add("createdTime", e.get("createdTime"));
        r.add("submitTime", e.get("updatedTime"));
        r.addProperty("questionCount", ids.length);
        r.addProperty("answerCount", answerCount);
        r.addProperty("correctCount", correctCount);
        r.addProperty("correctRate", ids.length == 0 ? 0 : 100 * correctCount / ids.length);
        r.addProperty("elapsedTime", elapsed);
        // the questions' average difficulty (the quick report's difficulty bar)
        r.addProperty("difficulty", ids.length == 0 ? 0 : Math.round(difficulty / ids.length * 10) / 10.0);
        r.addProperty("fullMark", 100);
        r.addProperty("score", ids.length == 0 ? 0 : 100.0 * correctCount / ids.length);
        r.add("answers", answers);
        r.add("keypoints", keypoints);
        // its standing among the hand-ins of the same sheet (a mini mock's rank), by right answers
        List<double[]> handedIn = new ArrayList<>();
        for (JsonObject other : s.store.allExercises()) {
            JsonObject os = other.getAsJsonObject("sheet");
            if (other.get("status").getAsInt() == 1 && os.get("type").equals(sheet.get("type")) && java.util.Objects.equals(os.get("id"), sheet.get("id"))) {
                handedIn.add(new double[]{rightAnswers(s, other), other.get("updatedTime").getAsLong()});
            }
        }
        standing(r, handedIn, new double[]{correctCount, e.get("updatedTime").getAsLong()}, "highestCorrectNum", "avgCorrectNum");
        return r;
    }

    private static int rightAnswers(StubServer s, JsonObject e) {
        int[] ids = Store.ints(e.getAsJsonObject("sheet").get("questionIds"));
        int right = 0;
        for (int i = 0; i < ids.length; i++) {
            JsonElement ua = e.getAsJsonObject("userAnswers").get(String.valueOf(i));
            right += correctness(question(s, ids[i]), ua == null ? null : ua.getAsJsonObject()) == 1 ? 1 : 0;
        }
        return right;
    }

    /**
     * A hand-in's standing among all of its sheet ({value, time handed in} each, itself included): how many,
     * its place in the order of handing in, the share of the others it beat (100 alone), when this was
     * counted, and the highest and average value under the given names.
     */
    static void standing(JsonObject r, List<double[]> handedIn, double[] mine, String highest, String average) {
        int earlier = 0;
        int beaten = 0;
        double top = 0;
        double sum = 0;
        for (double[] other : handedIn) {
            earlier += other[1] < mine[1] ? 1 : 0;
            beaten += other[0] < mine[0] ? 1 : 0;
            top = Math.max(top, other[0]);
            sum += other[0];
        }
        int n = handedIn.size();
        r.addProperty("totalCount", n);
        r.addProperty("submitRank", earlier + 1);
        r.addProperty("beatPercentage", n > 1 ? Math.round(beaten * 1000.0 / (n - 1)) / 10.0 : 100);
        r.addProperty("getReportTime", System.currentTimeMillis());
        r.addProperty(highest, top);
        r.addProperty(average, n == 0 ? 0 : Math.round(sum / n * 10) / 10.0);
    }
}
