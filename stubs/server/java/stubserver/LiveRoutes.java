package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Live quiz show (com.live.puzzle): config, login, the lobby's user and next show, rankings, invite
 * code, profile, withdraw and coupon redemption, from data/live.json. One player ("me") signs in;
 * balance and lives change with what the app sends. Envelope {"code":0,"msg":"","data":...}.
 * The question socket is a game server and is not served here.
 */
class LiveRoutes {

    /** Withdrawing needs at least this balance, in fen. */
    static final int WITHDRAW_MIN = 2000;
    static final int ERROR_TOKEN_OUT = 7;

    static void register(final StubServer s) {
        final JsonObject state = s.data.object("live.json");
        final JsonObject me = state.getAsJsonObject("me");
        final JsonArray myCoupons = new JsonArray();
        final long started = System.currentTimeMillis();

        s.route("GET", "/android/config/app", c -> ok(state.get("config")));
        s.route("POST", "/android/user/login", c -> {
            me.addProperty("sessionToken", "live-session-" + me.get("userId").getAsInt());
            JsonObject login = new JsonObject();
            login.add("user", me);
            return ok(login);
        });
        s.route("GET", "/android/user/current", c -> signedIn(c, me) ? ok(me) : tokenOut());
        s.route("GET", "/android/live/now", c -> {
            JsonObject live = state.getAsJsonObject("live").deepCopy();
            long start = started + live.remove("startsInMinutes").getAsLong() * 60000L;
            live.addProperty("planTs", String.valueOf(start));
            live.addProperty("active", System.currentTimeMillis() >= start);
            return ok(live);
        });
        s.route("GET", "/android/win/weeklyRankings", c -> ok(rankings(state, me, "weeklyPrize")));
        s.route("GET", "/android/win/totalRankings", c -> ok(rankings(state, me, "totalPrize")));
        s.route("GET", "/android/win/me", c -> {
            JsonObject prize = new JsonObject();
            for (String board : new String[]{"weekly", "total"}) {
                JsonArray ranks = rankings(state, me, board + "Prize");
                for (int i = 0; i < ranks.size(); i++) {
                    JsonObject rank = ranks.get(i).getAsJsonObject();
                    if (rank.getAsJsonObject("user").get("userId").equals(me.get("userId"))) {
                        prize.addProperty(board + "Ranking", i + 1);
                        prize.add(board + "Prize", rank.get("prize"));
                    }
                }
            }
            return ok(prize);
        });
        s.route("POST", "/android/user/bindInviteCode", c -> {
            String code = c.json().getAsJsonObject().get("inviteCode").getAsString();
            if (!me.get("inviteCode").getAsString().isEmpty()) {
                return Call.error(101, "已经填写过邀请码");
            }
            if (Data.find(state.getAsJsonArray("players"), "shareCode", code) == null) {
                return Call.error(102, "邀请码不存在");
            }
            // Both sides get an extra life; here only the signed-in player is kept.
            me.addProperty("inviteCode", code);
            me.addProperty("lifePoints", me.get("lifePoints").getAsInt() + 1);
            return ok(null);
        });
        s.route("POST", "/android/user/update", c -> {
            for (java.util.Map.Entry<String, JsonElement> e : c.json().getAsJsonObject().entrySet()) {
                if (e.getKey().equals("username") || e.getKey().equals("avatarUrl")) {
                    me.add(e.getKey(), e.getValue());
                }
            }
            return ok(me);
        });
        s.route("POST", "/android/withdraw/create", c -> {
            int amount = Integer.parseInt(c.json().getAsJsonObject().get("amount").getAsString());
            int balance = me.get("balance").getAsInt();
            if (balance < WITHDRAW_MIN || amount > balance) {
                return Call.error(201, "余额不足 20 元，不能提现");
            }
            me.addProperty("balance", balance - amount);
            return ok(me);
        });
        s.route("GET", "/android/redeem/contents", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("coupons")) {
                JsonObject coupon = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", coupon.get("id"));
                item.add("amount", coupon.get("amount"));
                item.add("contentType", coupon.get("contentType"));
                item.add("userCouponTemplate", coupon.get("couponTemplate"));
                item.addProperty("canExchanged", me.get("balance").getAsInt() >= coupon.get("amount").getAsInt());
                list.add(item);
            }
            return ok(list);
        });
        s.route("POST", "/android/redeem/do_exchange", c -> {
            JsonObject coupon = Data.find(state.getAsJsonArray("coupons"), "id", c.param("redeem_content_id"));
            if (coupon == null) {
                return Call.error(301, "兑换内容不存在");
            }
            int balance = me.get("balance").getAsInt();
            if (balance < coupon.get("amount").getAsInt()) {
                return Call.error(302, "余额不足");
            }
            me.addProperty("balance", balance - coupon.get("amount").getAsInt());
            JsonObject userCoupon = new JsonObject();
            userCoupon.addProperty("id", myCoupons.size() + 1);
            userCoupon.add("amount", coupon.get("amount"));
            userCoupon.add("contentType", coupon.get("contentType"));
            JsonObject owned = new JsonObject();
            owned.add("couponTemplate", coupon.get("couponTemplate"));
            owned.addProperty("validStartTime", System.currentTimeMillis());
            owned.addProperty("validEndTime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            userCoupon.add("userCoupon", owned);
            myCoupons.add(userCoupon);
            return ok(me);
        });
        s.route("GET", "/android/redeem/user_contents", c -> ok(myCoupons));
    }

    /** Everyone with a prize on the board, the signed-in player included, by prize, highest first. */
    static JsonArray rankings(JsonObject state, JsonObject me, final String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray("players")) {
            JsonObject player = e.getAsJsonObject();
            rows.add(rank(player, player.get(field).getAsInt()));
        }
        rows.add(rank(me, state.getAsJsonObject("myPrize").get(field).getAsInt()));
        rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("prize").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        return list;
    }

    private static JsonObject rank(JsonObject player, int prize) {
        JsonObject user = new JsonObject();
        user.add("userId", player.get("userId"));
        user.add("username", player.get("username"));
        user.add("avatarUrl", player.get("avatarUrl"));
        JsonObject rank = new JsonObject();
        rank.add("user", user);
        rank.addProperty("prize", prize);
        return rank;
    }

    private static boolean signedIn(Call c, JsonObject me) {
        String token = c.exchange.getRequestHeaders().getFirst("X-Live-Session-Token");
        return token != null && me.has("sessionToken") && token.equals(me.get("sessionToken").getAsString());
    }

    private static JsonObject tokenOut() {
        return Call.error(ERROR_TOKEN_OUT, "请重新登录");
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = Call.error(0, "");
        o.add("data", data);
        return o;
    }
}
