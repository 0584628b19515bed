package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Question notes of CourseApiUrls (/android/{course prefix}/notes): read by question ids, created,
 * saved under the question id and deleted by note id. Notes are kept per user and question; a
 * question without a note reads as an empty note with id -1.
 */
class NoteRoutes {

    private static final Map<String, JsonObject> notes = new HashMap<>();
    private static int nextId = 1;

    /** How many notes the user keeps. */
    static int count(int userId) {
        int count = 0;
        synchronized (notes) {
            for (String key : notes.keySet()) {
                count += key.startsWith(userId + "/") ? 1 : 0;
            }
        }
        return count;
    }

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/notes", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (String id : c.param("questionIds").split(",")) {
                JsonObject note = notes.get(userId + "/" + id.trim());
                if (note == null) {
                    note = new JsonObject();
                    note.addProperty("id", -1);
                    note.addProperty("questionId", Integer.parseInt(id.trim()));
                    note.addProperty("content", "");
                }
                list.add(note);
            }
            return QuestionRoutes.list(list);
        });
        s.route("POST", "/android/([^/]+)/notes", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            JsonObject note = c.json().getAsJsonObject();
            String key = userId + "/" + note.get("questionId").getAsInt();
            if (notes.containsKey(key)) {
                throw new Call.Status(409, "note exists");
            }
            note.addProperty("id", nextId++);
            notes.put(key, note);
            return note;
        });
        s.route("PUT", "/android/([^/]+)/notes/(\\d+)", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            JsonObject note = c.json().getAsJsonObject();
            JsonObject old = notes.get(userId + "/" + c.intGroup(2));
            if (old == null) {
                throw new Call.Status(404, "no note");
            }
            note.add("id", old.get("id"));
            note.addProperty("questionId", c.intGroup(2));
            notes.put(userId + "/" + c.intGroup(2), note);
            return note;
        });
        s.route("DELETE", "/android/([^/]+)/notes/(\\d+)", c -> {
            String prefix = c.requireUser().get("id").getAsInt() + "/";
            for (Map.Entry<String, JsonObject> e : notes.entrySet()) {
                if (e.getKey().startsWith(prefix) && e.getValue().get("id").getAsInt() == c.intGroup(2)) {
                    notes.remove(e.getKey());
                    return null;
                }
            }
            throw new Call.Status(404, "no note");
        });
    }
}
