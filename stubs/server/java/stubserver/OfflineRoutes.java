package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Offline (xianxia) lecture endpoints: the xingce enroll position tree of a label (JamApiUrls'
 * xingce urls, from enroll_positions.json) and the exam info a user gives for an offline lecture
 * (OfflineUserExamInfoRequest, VipPositionRequest), kept per user and lecture.
 */
public class OfflineRoutes {

    static void register(final StubServer s) {
        final JsonArray positions = s.data.object("enroll_positions.json").getAsJsonArray("positions");
        final Map<String, JsonObject> examInfos = new HashMap<>();
        s.route("GET", "/android/xingce/+enrollPosition/\\d+/tree", c -> {
            JsonArray children = new JsonArray();
            for (JsonElement e : positions) {
                if (e.getAsJsonObject().get("parentId").getAsString().equals(c.param("positionId"))) {
                    children.add(e);
                }
            }
            return children;
        });
        s.route("GET", "/android/xingce/+enrollPosition/\\d+/(\\d+)", c -> {
            // the chain from the root down to the position
            JsonArray metas = new JsonArray();
            for (JsonObject p = Data.find(positions, "positionId", c.group(1)); p != null;
                 p = Data.find(positions, "positionId", p.get("parentId").getAsString())) {
                JsonArray chain = new JsonArray();
                chain.add(p);
                chain.addAll(metas);
                metas = chain;
            }
            JsonObject o = new JsonObject();
            o.add("metas", metas);
            return o;
        });
        s.route("*", "/android/[^/]+/v3/lectures/(\\d+)/offline/exam_info", c -> {
            String key = c.requireUser().get("id").getAsString() + "/" + c.group(1);
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.addProperty("msg", "");
            synchronized (examInfos) {
                if ("POST".equals(c.method)) {
                    JsonObject info = new JsonObject();
                    info.addProperty("positionId", Long.parseLong(c.param("positionId")));
                    info.addProperty("position", c.param("position"));
                    info.addProperty("admissionCount", Integer.parseInt(c.param("admissionCount")));
                    info.addProperty("candidateCount", Integer.parseInt(c.param("candidateCount")));
                    info.addProperty("rank", Integer.parseInt(c.param("rank")));
                    info.addProperty("score", Double.parseDouble(c.param("score")));
                    info.addProperty("scoreGap", Double.parseDouble(c.param("scoreGap")));
                    examInfos.put(key, info);
                    o.add("data", JsonNull.INSTANCE);
                } else {
                    o.add("data", examInfos.containsKey(key) ? examInfos.get(key) : JsonNull.INSTANCE);
                }
            }
            return o;
        });
    }
}
