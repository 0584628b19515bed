package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Question-bank data endpoints (CourseApiUrls, AppApiUrls): the keypoints of solutions, share
 * tokens for report links, and clearing a user's answers (password checked).
 */
class UniDataRoutes {

    static void register(final StubServer s) {
        // One list of {id, name} per asked question id, in the order asked: the keypoint the question is filed under.
        s.route("GET", "/android/([^/]+)/solution/keypoints", c -> {
            JsonArray lists = new JsonArray();
            for (String id : c.param("ids").split(",")) {
                JsonArray list = new JsonArray();
                JsonObject q = Data.find(s.data.array("questions.json"), "id", id);
                JsonObject k = q == null ? null : keypoint(s, q.get("keypointId").getAsInt());
                if (k != null) {
                    list.add(k);
                }
                lists.add(list);
            }
            return lists;
        });
        // The share token of a report link: made from what the app sends, the same body gives the same id.
        s.route("POST", "/android/([^/]+)/paramToken/info", c -> {
            JsonObject token = new JsonObject();
            token.addProperty("sharedId", Integer.toHexString((c.group(1) + c.body).hashCode()));
            JsonObject o = Call.error(1, "");
            o.add("data", token);
            return o;
        });
        // 412 without a password, 403 with a wrong one; else the user's exercises are dropped.
        s.route("POST", "/android/([^/]+)/users/reset", c -> {
            JsonObject user = c.requireUser();
            String password = s.decrypt(c.param("password"));
            if (password == null || password.isEmpty()) {
                throw new Call.Status(412, "password required");
            }
            if (!user.has("password") || !password.equals(user.get("password").getAsString())) {
                throw new Call.Status(403, "wrong password");
            }
            s.store.clearExercises(user.get("id").getAsInt());
            return null;
        });
    }

    private static JsonObject keypoint(StubServer s, int id) {
        for (java.util.Map.Entry<String, JsonElement> course : s.data.object("keypoints.json").entrySet()) {
            for (JsonElement root : course.getValue().getAsJsonArray()) {
                JsonObject k = find(root.getAsJsonObject(), id);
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

    private static JsonObject find(JsonObject k, int id) {
        if (k.get("id").getAsInt() == id) {
            return k;
        }
        if (k.has("children")) {
            for (JsonElement child : k.getAsJsonArray("children")) {
                JsonObject found = find(child.getAsJsonObject(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
