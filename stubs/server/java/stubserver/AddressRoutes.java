package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivery addresses of the logged-in user (AddressUrls) and the district list the address editor
 * picks province, city and county from (districts.json, handed out by URL as /district/pullurl does).
 */
class AddressRoutes {

    private static final String[] FIELDS = {"name", "phone", "province", "city", "county", "address"};

    /** Addresses per user id, in the order they were added. */
    private final Map<Integer, JsonArray> addresses = new HashMap<>();
    private int nextId = 301;

    static void register(final StubServer s) {
        final AddressRoutes r = new AddressRoutes();
        s.route("GET", "/android/v3/district/pullurl", c -> {
            JsonObject o = Call.error(1, "");
            o.addProperty("data", "http://address.app-server.example/android/v3/district/list?version=1");
            return o;
        });
        s.route("GET", "/android/v3/district/list", c -> {
            JsonObject o = Call.error(1, "");
            o.add("datas", s.data.array("districts.json"));
            o.addProperty("total", s.data.array("districts.json").size());
            return o;
        });
        s.route("GET", "/android/v3/my/addresses", c -> {
            JsonObject o = Call.error(1, "");
            o.add("datas", r.of(c.requireUser()));
            return o;
        });
        s.route("GET", "/android/v3/my/addresses/default", c -> {
            JsonObject o = Call.error(1, "");
            o.add("data", r.defaultOf(c.requireUser()));
            return o;
        });
        s.route("POST", "/android/v3/my/addresses/add", c -> r.add(c));
        s.route("POST", "/android/v3/my/addresses/(\\d+)/update", c -> r.update(c));
        s.route("POST", "/android/v3/my/addresses/(\\d+)/delete", c -> r.delete(c));
    }

    private synchronized JsonArray of(JsonObject user) {
        int uid = user.get("id").getAsInt();
        if (!addresses.containsKey(uid)) {
            addresses.put(uid, new JsonArray());
        }
        return addresses.get(uid);
    }

    private synchronized JsonElement defaultOf(JsonObject user) {
        for (JsonElement a : of(user)) {
            if (a.getAsJsonObject().get("defaultAddress").getAsBoolean()) {
                return a;
            }
        }
        return null;
    }

    private synchronized JsonObject find(Call c) {
        for (JsonElement a : of(c.requireUser())) {
            if (a.getAsJsonObject().get("id").getAsInt() == c.intGroup(1)) {
                return a.getAsJsonObject();
            }
        }
        throw new Call.Status(404, "no address " + c.group(1));
    }

    /** Name, phone and street are required; the first address of a user becomes the default one. */
    private synchronized void fill(Call c, JsonObject a) {
        for (String f : new String[] {"name", "phone", "address"}) {
            if (c.param(f) == null || c.param(f).trim().isEmpty()) {
                throw new Call.Status(400, f + " missing");
            }
        }
        for (String f : FIELDS) {
            a.addProperty(f, c.param(f));
        }
    }

    private synchronized Object add(Call c) {
        JsonObject user = c.requireUser();
        JsonObject a = new JsonObject();
        fill(c, a);
        a.addProperty("id", nextId++);
        a.add("userId", user.get("id"));
        a.addProperty("defaultAddress", of(user).size() == 0);
        of(user).add(a);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("errorMessage", "");
        o.add("data", a);
        return o;
    }

    private synchronized Object update(Call c) {
        JsonObject a = find(c);
        fill(c, a);
        return a;
    }

    /** Deleting the default address makes the next one the default. */
    private synchronized Object delete(Call c) {
        JsonObject a = find(c);
        JsonArray list = of(c.requireUser());
        list.remove(a);
        if (a.get("defaultAddress").getAsBoolean() && list.size() > 0) {
            list.get(0).getAsJsonObject().addProperty("defaultAddress", true);
        }
        return Call.error(1, "");
    }
}
