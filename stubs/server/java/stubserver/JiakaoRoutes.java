package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Driving-test key points (ApiUrlBuilder, /drivingtest/android): the items of a key point, paged
 * by start/len, under the list name of the key point's item type (1 normal, 2 light, 3 voice), and
 * one item's detail. Opening a detail counts a read, so the list shows it from then on.
 */
class JiakaoRoutes {

    private static final String[] LIST_NAMES = {null, "normalItemVOs", "lightItemVOs", "voiceItemVOs"};
    private static final String[] LIST_FIELDS = {"id", "title", "desc", "thumbMediaUrl", "audioUrl", "hasVideo", "duration"};

    static void register(final StubServer s) {
        final Map<Integer, Integer> reads = new HashMap<>();
        s.route("GET", "/drivingtest/android/keypoints/(\\d+)/items", c -> {
            JsonObject keypoint = keypoint(s, c.intGroup(1));
            int itemType = keypoint.get("itemType").getAsInt();
            JsonArray items = new JsonArray();
            for (JsonElement e : keypoint.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String field : LIST_FIELDS) {
                    if (item.has(field)) {
                        row.add(field, item.get(field));
                    }
                }
                int id = item.get("id").getAsInt();
                synchronized (reads) {
                    row.addProperty("readCount", (item.has("readCount") ? item.get("readCount").getAsInt() : 0)
                            + (reads.containsKey(id) ? reads.get(id) : 0));
                }
                items.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("itemType", itemType);
            data.add(LIST_NAMES[itemType], c.page(items));
            return ok(data);
        });
        s.route("GET", "/drivingtest/android/keypoints/(\\d+)/items/(\\d+)", c -> {
            JsonObject item = Data.find(keypoint(s, c.intGroup(1)).getAsJsonArray("items"), "id", c.group(2));
            if (item == null) {
                throw new Call.Status(404, "no item " + c.group(2));
            }
            synchronized (reads) {
                reads.put(c.intGroup(2), reads.containsKey(c.intGroup(2)) ? reads.get(c.intGroup(2)) + 1 : 1);
            }
            JsonObject data = new JsonObject();
            data.add("id", item.get("id"));
            data.addProperty("hasVideo", item.has("hasVideo") && item.get("hasVideo").getAsBoolean());
            if (item.has("mediaUrl")) {
                JsonObject meta = new JsonObject();
                meta.add("url", item.get("mediaUrl"));
                meta.add("width", item.get("width"));
                meta.add("height", item.get("height"));
                data.add("mediaMetaVO", meta);
            }
            data.add("content", item.get("content"));
            data.add("thumbMediaUrl", item.get("thumbMediaUrl"));
            return ok(data);
        });
    }

    private static JsonObject keypoint(StubServer s, int id) {
        JsonObject keypoint = Data.find(s.data.object("keypoint_items.json").getAsJsonArray("keypoints"), "id", String.valueOf(id));
        if (keypoint == null) {
            throw new Call.Status(404, "no keypoint " + id);
        }
        return keypoint;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = Call.error(1, "");
        o.add("data", data);
        return o;
    }
}
