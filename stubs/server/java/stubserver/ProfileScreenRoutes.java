package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Profile screens of the question bank: the exam-range picker (AppApiUrls /android/{course set}/users/quiz-range and
 * /update), from quiz_ranges.json with each user's own choice kept once saved (at least three ranges, as the app asks);
 * and the user's parcels (/android/v3/orders/logistics/list): the paid orders that ship to an address, with their carrier's
 * tracking (PayRoutes).
 */
class ProfileScreenRoutes {

    /** Per user: the range ids saved. */
    private static final Map<Integer, JsonArray> ranges = new HashMap<>();

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/users/quiz-range", c -> {
            JsonObject data = s.data.object("quiz_ranges.json");
            JsonArray ids;
            synchronized (ranges) {
                ids = ranges.get(c.requireUser().get("id").getAsInt());
            }
            JsonArray chosen = new JsonArray();
            for (JsonElement id : ids != null ? ids : data.getAsJsonArray("selected")) {
                chosen.add(Data.find(data.getAsJsonArray("defaultRanges"), "id", id.getAsString()));
            }
            JsonObject range = new JsonObject();
            range.add("ranges", chosen);
            range.add("defaultTypes", data.get("defaultTypes"));
            range.add("defaultRanges", data.get("defaultRanges"));
            range.add("forceIds", new JsonArray());
            return range;
        });
        s.route("GET", "/android/v3/orders/logistics/list", c -> {
            // A parcel per paid order that ships to an address (read from the pay routes' own order list).
            JsonArray parcels = new JsonArray();
            for (JsonElement o : BookRoutes.self(s, c, "/android/v3/user_orders/my?len=1000").getAsJsonObject().getAsJsonArray("datas")) {
                JsonObject order = o.getAsJsonObject();
                if (order.get("status").getAsInt() == 1 /* paid */ && order.has("address")) {
                    JsonObject parcel = order.getAsJsonObject("address").deepCopy();
                    parcel.add("orderId", order.get("id"));
                    for (Map.Entry<String, JsonElement> e : order.getAsJsonObject("logisticsInfo").entrySet()) {
                        parcel.add(e.getKey(), e.getValue()); // carrier, waybill, tracking URL, delivered
                    }
                    parcel.add("lectureName", order.getAsJsonArray("items").get(0).getAsJsonObject().get("contentTitle"));
                    parcels.add(parcel);
                }
            }
            JsonObject page = new JsonObject();
            page.add("datas", c.page(parcels));
            page.addProperty("total", parcels.size());
            return page;
        });
        s.route("POST", "/android/([^/]+)/users/quiz-range/update", c -> {
            JsonArray ids = new JsonArray();
            for (JsonElement range : c.json().getAsJsonArray()) {
                ids.add(range.getAsJsonObject().get("id"));
            }
            if (ids.size() < 3) {
                throw new Call.Status(400, "at least 3 ranges");
            }
            synchronized (ranges) {
                ranges.put(c.requireUser().get("id").getAsInt(), ids);
            }
            return null;
        });
    }
}
