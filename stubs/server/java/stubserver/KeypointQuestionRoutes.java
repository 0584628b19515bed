package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The question list of a key point (QuestionListUrls, /android/{course}/question-list; the essay
 * list of /android/shenlun is EssayJamRoutes'): one page (toPage, pageSize) of the questions of
 * questions.json whose keypointId is the sent questionType, each with its sheet.
 */
public class KeypointQuestionRoutes {

    static void register(final StubServer s) {
        s.route("GET", "/android/(?!shenlun/)[^/]+/question-list", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.data.array("questions.json")) {
                JsonObject q = e.getAsJsonObject();
                if (q.get("keypointId").getAsInt() == c.intParam("questionType", 0)) {
                    JsonObject item = new JsonObject();
                    item.add("questionId", q.get("id"));
                    item.add("sheetId", q.get("id"));
                    // the row shows the stem as plain text, without its UBB tags
                    item.addProperty("content", q.get("content").getAsString().replaceAll("\\[[^\\]]*\\]", ""));
                    item.add("source", q.get("source"));
                    all.add(item);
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
        });
    }
}
