package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The mistake, collection and note books of CourseApiUrls (/android/{course prefix}/errors|collects|notes/keypoint-tree):
 * the course's keypoint tree with, on each node, the count and ids of the caller's questions under it that were last
 * answered wrong (and not removed since), are collected, or carry a note. Collections and notes are read from the
 * server's own collects and notes routes. DELETE /errors/{questionId} takes a question out of the mistake book until
 * it is answered wrong again. Also the caller's latest answers to questions (/user-answers), the high-frequency
 * questions of a keypoint (/giants: all its questions), question search (/android/search) and feedback (/android/feedback).
 */
class BookRoutes {

    /** Per user: question id -> how many answers it had when it was removed from the mistake book. */
    private static final Map<Integer, Map<Integer, Integer>> removed = new HashMap<>();

    /** The feedback sent, as its form. */
    static final List<String> feedback = new ArrayList<>();

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/errors/keypoint-tree", c -> tree(s, c, errors(s, c)));
        s.route("DELETE", "/android/([^/]+)/errors/(\\d+)", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            synchronized (removed) {
                if (!removed.containsKey(userId)) {
                    removed.put(userId, new HashMap<Integer, Integer>());
                }
                removed.get(userId).put(c.intGroup(2), answers(s, userId).get(c.intGroup(2)).size());
            }
            return Call.error(1, "");
        });
        s.route("GET", "/android/([^/]+)/user-answers", c -> {
            // The caller's latest answer to each of the questions (ids=1,2), for those answered.
            JsonArray latest = new JsonArray();
            for (String id : c.param("ids").split(",")) {
                JsonObject found = null;
                for (JsonElement e : s.store.exercises(c.requireUser().get("id").getAsInt())) {
                    for (Map.Entry<String, JsonElement> a : e.getAsJsonObject().getAsJsonObject("userAnswers").entrySet()) {
                        if (found == null && a.getValue().getAsJsonObject().get("questionId").getAsString().equals(id.trim())) {
                            found = a.getValue().getAsJsonObject();
                        }
                    }
                }
                if (found != null) {
                    latest.add(found);
                }
            }
            return QuestionRoutes.list(latest);
        });
        s.route("GET", "/android/search", c -> search(s, c));
        s.route("GET", "/android/([^/]+)/giants", c -> {
            JsonArray ids = new JsonArray();
            for (JsonElement root : s.data.object("keypoints.json").getAsJsonArray(c.group(1))) {
                List<Integer> keypoints = new ArrayList<>();
                keypoints(root.getAsJsonObject(), keypoints);
                if (!keypoints.contains(c.intParam("keypointId", 0))) {
                    continue;
                }
                JsonObject k = root.getAsJsonObject();
                for (JsonElement q : s.data.array("questions.json")) {
                    List<Integer> under = new ArrayList<>();
                    keypoints(find(k, c.intParam("keypointId", 0)), under);
                    if (under.contains(q.getAsJsonObject().get("keypointId").getAsInt())) {
                        ids.add(q.getAsJsonObject().get("id"));
                    }
                }
            }
            return ids;
        });
        s.route("POST", "/android/feedback", c -> {
            if (c.param("content") == null || c.param("content").trim().isEmpty()) {
                throw new Call.Status(400, "empty feedback");
            }
            synchronized (feedback) {
                feedback.add(c.params.toString());
            }
            return null;
        });
        s.route("GET", "/android/([^/]+)/collects/keypoint-tree", c -> {
            Set<Integer> ids = new TreeSet<>();
            for (JsonElement id : self(s, c, "/android/" + c.group(1) + "/collects?ids=" + allIds(s)).getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
            return tree(s, c, ids);
        });
        s.route("GET", "/android/([^/]+)/notes/keypoint-tree", c -> {
            Set<Integer> ids = new TreeSet<>();
            for (JsonElement note : self(s, c, "/android/" + c.group(1) + "/notes?questionIds=" + allIds(s))
                    .getAsJsonObject().getAsJsonArray("datas")) {
                if (note.getAsJsonObject().get("id").getAsInt() != -1) {
                    ids.add(note.getAsJsonObject().get("questionId").getAsInt());
                }
            }
            return tree(s, c, ids);
        });
    }

    /** Questions of the given courses (courseId=1,2) whose text has the word q, as SearchResult rows with the text as snippet. */
    private static Object search(StubServer s, Call c) {
        JsonArray results = new JsonArray();
        String q = c.param("q") == null ? "" : c.param("q").toLowerCase();
        for (String courseId : c.param("courseId").split(",")) {
            JsonObject course = Data.find(s.data.object("courses.json").getAsJsonArray("courses"), "id", courseId.trim());
            JsonElement tree = course == null ? null : s.data.object("keypoints.json").get(course.get("prefix").getAsString());
            List<Integer> keypoints = new ArrayList<>();
            for (JsonElement root : tree == null ? new JsonArray() : tree.getAsJsonArray()) {
                keypoints(root.getAsJsonObject(), keypoints);
            }
            for (JsonElement e : s.data.array("questions.json")) {
                JsonObject question = e.getAsJsonObject();
                String text = question.get("content").getAsString().replaceAll("\\[[^\\]]*\\]", "");
                if (!q.isEmpty() && keypoints.contains(question.get("keypointId").getAsInt()) && text.toLowerCase().contains(q)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("courseId", Integer.parseInt(courseId.trim()));
                    r.add("questionId", question.get("id"));
                    r.add("type", question.get("type"));
                    r.add("source", question.get("source"));
                    r.addProperty("snippet", text);
                    results.add(r);
                }
            }
        }
        JsonObject page = c.pageResult(results);
        page.addProperty("code", 1);
        page.addProperty("msg", "");
        return page;
    }

    /** The user's answered choices per question id, newest first, over all exercises. */
    private static Map<Integer, List<String>> answers(StubServer s, int userId) {
        Map<Integer, List<String>> answers = new HashMap<>();
        for (JsonElement e : s.store.exercises(userId)) {
            for (Map.Entry<String, JsonElement> a : e.getAsJsonObject().getAsJsonObject("userAnswers").entrySet()) {
                JsonObject answer = a.getValue().getAsJsonObject();
                JsonObject choice = answer.getAsJsonObject("answer");
                if (choice == null || !choice.has("choice") || choice.get("choice").getAsString().isEmpty()) {
                    continue;
                }
                int id = answer.get("questionId").getAsInt();
                if (!answers.containsKey(id)) {
                    answers.put(id, new ArrayList<String>());
                }
                answers.get(id).add(choice.get("choice").getAsString());
            }
        }
        return answers;
    }

    /** Questions whose latest answer is wrong and that were not removed since. */
    private static Set<Integer> errors(StubServer s, Call c) {
        int userId = c.requireUser().get("id").getAsInt();
        Set<Integer> ids = new TreeSet<>();
        Map<Integer, Integer> gone;
        synchronized (removed) {
            gone = removed.containsKey(userId) ? removed.get(userId) : new HashMap<Integer, Integer>();
        }
        for (Map.Entry<Integer, List<String>> a : answers(s, userId).entrySet()) {
            JsonObject q = Data.find(s.data.array("questions.json"), "id", String.valueOf(a.getKey()));
            boolean wrong = !a.getValue().get(0).equals(q.get("answer").getAsString());
            if (wrong && (!gone.containsKey(a.getKey()) || a.getValue().size() > gone.get(a.getKey()))) {
                ids.add(a.getKey());
            }
        }
        return ids;
    }

    private static String allIds(StubServer s) {
        StringBuilder ids = new StringBuilder();
        for (JsonElement q : s.data.array("questions.json")) {
            ids.append(ids.length() > 0 ? "," : "").append(q.getAsJsonObject().get("id").getAsInt());
        }
        return ids.toString();
    }

    /** Asks this server's own route with the caller's cookies (so collects and notes stay where their routes keep them). */
    static JsonElement self(StubServer s, Call c, String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + s.port() + path).openConnection();
        String cookie = c.exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            http.setRequestProperty("Cookie", cookie);
        }
        if (http.getResponseCode() != 200) {
            throw new Call.Status(http.getResponseCode(), path);
        }
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    private static Object tree(StubServer s, Call c, Set<Integer> ids) {
        JsonElement tree = s.data.object("keypoints.json").get(c.group(1));
        if (tree == null) {
            throw new Call.Status(404, "no course " + c.group(1));
        }
        return QuestionRoutes.list(fill(s, tree.getAsJsonArray(), 0, ids));
    }

    /** The nodes with a question of the set under them, each with count, level and questionIds. */
    private static JsonArray fill(StubServer s, JsonArray nodes, int level, Set<Integer> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            List<Integer> keypoints = new ArrayList<>();
            keypoints(k, keypoints);
            JsonArray questionIds = new JsonArray();
            for (JsonElement q : s.data.array("questions.json")) {
                int id = q.getAsJsonObject().get("id").getAsInt();
                if (ids.contains(id) && keypoints.contains(q.getAsJsonObject().get("keypointId").getAsInt())) {
                    questionIds.add(id);
                }
            }
            if (questionIds.size() == 0) {
                continue;
            }
            k.addProperty("count", questionIds.size());
            k.addProperty("level", level);
            k.add("questionIds", questionIds);
            if (k.has("children")) {
                k.add("children", fill(s, k.getAsJsonArray("children"), level + 1, ids));
            }
            out.add(k);
        }
        return out;
    }

    private static JsonObject find(JsonObject k, int id) {
        if (k.get("id").getAsInt() == id) {
            return k;
        }
        for (JsonElement child : k.has("children") ? k.getAsJsonArray("children") : new JsonArray()) {
            JsonObject found = find(child.getAsJsonObject(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void keypoints(JsonObject k, List<Integer> ids) {
        ids.add(k.get("id").getAsInt());
        if (k.has("children")) {
            for (JsonElement child : k.getAsJsonArray("children")) {
                keypoints(child.getAsJsonObject(), ids);
            }
        }
    }
}
