/*
 * All handlers share the live.json object loaded at registration and change it in place, so
 * balance, lives, invite code and session token change only in memory for that server. The run
 * object tracks the player's progress through the show, and each new show thread resets it. Socket
 * answers go into one shared queue, which the show thread polls for up to ANSWER_WAIT per
 * question. Each engine.io session has its own outgoing queue: a polling GET waits up to 20
 * seconds for a first packet, sends the noop packet 6 if none comes, then drains the rest into one
 * length-prefixed payload. Sessions opened with a sessionToken parameter count as barrage sockets,
 * and a login sent on them is ignored.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.socket.engineio.parser.Packet;
import io.socket.engineio.parser.Parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Live quiz show (com.live.puzzle): config, login, the lobby's user and next show, rankings, invite
 * code, profile, withdraw and coupon redemption, from data/live.json. One player ("me") signs in;
 * balance and lives change with what the app sends. Envelope {"code":0,"msg":"","data":...}.
 * The show's sockets (message and barrage) are one socket.io endpoint (engine.io 3 over long
 * polling, the app's own socket.io client library decoding what it sends): once "me" logs in on
 * the message socket, the show of live.json runs: each question pushed, the answer checked
 * against it and shown with the other players' choices, a wrong one costing the run unless a life
 * is used (recover), and the players still in at the end splitting the prize.
 */
class LiveRoutes {

    /** Withdrawing needs at least this balance, in fen. */
    static final int WITHDRAW_MIN = 2000;
    static final int ERROR_TOKEN_OUT = 7;

    private static final Map<StubServer, JsonObject> STATES = Collections.synchronizedMap(new WeakHashMap<StubServer, JsonObject>());

    /** Puts the next show on air now (as the clock would at its start). */
    static void startShow(StubServer s) {
        STATES.get(s).getAsJsonObject("live").addProperty("startsInMinutes", 0);
    }

    static void register(final StubServer s) {
        final JsonObject state = s.data.object("live.json");
        final JsonObject me = state.getAsJsonObject("me");
        STATES.put(s, state);
        // me in the running show: still in, and whether a life was used.
        final JsonObject run = new JsonObject();
        run.addProperty("alive", true);
        run.addProperty("recovered", false);
        run.addProperty("questionId", 0);
        final Map<String, BlockingQueue<String>> sessions = new ConcurrentHashMap<>();
        final Set<String> barrage = ConcurrentHashMap.newKeySet();
        final BlockingQueue<JsonObject> answers = new LinkedBlockingQueue<>();
        final JsonArray myCoupons = new JsonArray();
        final long started = System.currentTimeMillis();

        s.route("GET", "/android/config/app", c -> {
            // The show's sockets are served here, on this machine.
            JsonObject config = state.getAsJsonObject("config").deepCopy();
            JsonArray sockets = new JsonArray();
            sockets.add("http://127.0.0.1:" + s.port());
            config.add("messageSocketUrls", sockets);
            config.add("barrageSocketUrls", sockets);
            return ok(config);
        });
        s.route("POST", "/android/user/login", c -> {
            me.addProperty("sessionToken", "live-session-" + me.get("userId").getAsInt());
            JsonObject login = new JsonObject();
            login.add("user", me);
            return ok(login);
        });
        s.route("GET", "/android/user/current", c -> {
            // The app's own server (PuzzleApiUrl, for coupons and withdraw) knows the player by the
            // app's session; the quiz API by the quiz session token.
            if (c.host.equals("api.example")) {
                c.requireUser();
                return ok(me);
            }
            return signedIn(c, me) ? ok(me) : tokenOut();
        });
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
            // ExchangeApi reads the data as a string: the new coupon's id.
            return ok(new JsonPrimitive(userCoupon.get("id").getAsString()));
        });
        s.route("GET", "/android/redeem/user_contents", c -> ok(myCoupons));

        s.route("POST", "/android/live/recover", c -> {
            boolean used = me.get("lifePoints").getAsInt() > 0 && !run.get("recovered").getAsBoolean();
            if (used) {
                me.addProperty("lifePoints", me.get("lifePoints").getAsInt() - 1);
                run.addProperty("recovered", true);
                run.addProperty("alive", true);
            }
            return ok(new JsonPrimitive(used));
        });
        s.route("POST", "/android/live/status", c -> {
            JsonObject status = new JsonObject();
            status.add("currentQuestionId", run.get("questionId"));
            status.add("alive", run.get("alive"));
            return ok(status);
        });

        // engine.io: a GET without sid opens a session (the socket.io connect packet with it), a GET
        // with sid waits for what is to be sent, a POST brings what the app sends.
        s.route("GET", "/socket.io/", c -> {
            List<String> packets = new ArrayList<>();
            if (c.param("sid") == null) {
                String sid = "live-" + (sessions.size() + 1);
                sessions.put(sid, new LinkedBlockingQueue<String>());
                if (c.param("sessionToken") != null) {
                    barrage.add(sid);
                }
                JsonObject open = new JsonObject();
                open.addProperty("sid", sid);
                open.add("upgrades", new JsonArray());
                open.addProperty("pingInterval", 25000);
                open.addProperty("pingTimeout", 60000);
                packets.add("0" + open);
                packets.add("40");
            } else {
                BlockingQueue<String> out = session(sessions, c.param("sid"));
                String first = out.poll(20, TimeUnit.SECONDS);
                packets.add(first == null ? "6" : first);
                out.drainTo(packets);
            }
            StringBuilder payload = new StringBuilder();
            for (String packet : packets) {
                payload.append(packet.length()).append(':').append(packet);
            }
            return payload.toString();
        });
        s.route("POST", "/socket.io/", c -> {
            final String sid = c.param("sid");
            final BlockingQueue<String> out = session(sessions, sid);
            Parser.decodePayload(c.body, (packet, index, total) -> {
                if (Packet.PING.equals(packet.type)) {
                    out.add("3" + (packet.data == null ? "" : packet.data));
                } else if (Packet.MESSAGE.equals(packet.type) && packet.data.startsWith("2")) {
                    JsonArray event = new JsonParser().parse(packet.data.substring(packet.data.indexOf('['))).getAsJsonArray();
                    String name = event.get(0).getAsString();
                    if (name.equals("login") && !barrage.contains(sid)) {
                        if (!event.get(1).getAsString().equals(me.has("sessionToken") ? me.get("sessionToken").getAsString() : null)) {
                            out.add(event("fail", Call.error(1, "请重新登录")));
                            return true;
                        }
                        out.add(event("logined", null));
                        Thread show = new Thread(() -> show(state, me, run, out, answers), "live-show");
                        show.setDaemon(true);
                        show.start();
                    } else if (name.equals("answer")) {
                        answers.add(event.get(1).getAsJsonObject());
                    } else if (name.equals("status")) {
                        out.add(event("status", new JsonPrimitive(state.getAsJsonObject("show").getAsJsonObject("choices").size() + 1)));
                    }
                }
                return true;
            });
            return "ok";
        });
    }

    /** The show, pushed in turn: question, its answer with every option's count, then the winners. */
    private static void show(JsonObject state, JsonObject me, JsonObject run, BlockingQueue<String> out, BlockingQueue<JsonObject> answers) {
        try {
            JsonObject live = state.getAsJsonObject("live");
            JsonArray questions = state.getAsJsonObject("show").getAsJsonArray("questions");
            JsonObject choices = state.getAsJsonObject("show").getAsJsonObject("choices");
            List<String> playersIn = new ArrayList<>(choices.keySet());
            run.addProperty("alive", true);
            run.addProperty("recovered", false);
            for (int i = 0; i < questions.size(); i++) {
                Thread.sleep(SHOW_PAUSE);
                JsonObject q = questions.get(i).getAsJsonObject();
                int id = q.get("questionId").getAsInt();
                run.addProperty("questionId", id);
                JsonObject question = new JsonObject();
                question.addProperty("questionId", id);
                question.add("desc", q.get("desc"));
                question.addProperty("options", q.get("options").toString());
                question.addProperty("answerTime", 10);
                question.addProperty("showTime", 0);
                out.add(event("showQuestion", question));
                int mine = -1;
                long end = System.currentTimeMillis() + ANSWER_WAIT;
                for (JsonObject a; mine < 0 && (a = answers.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
                    mine = a.get("questionId").getAsInt() == id ? a.get("option").getAsInt() : -1;
                }
                int correct = q.get("answer").getAsInt();
                int[] stats = new int[3];
                for (String player : new ArrayList<>(playersIn)) {
                    int choice = choices.getAsJsonArray(player).get(i).getAsInt();
                    stats[choice]++;
                    if (choice != correct) {
                        playersIn.remove(player);
                    }
                }
                boolean meIn = run.get("alive").getAsBoolean();
                if (meIn && mine >= 0) {
                    stats[mine]++;
                }
                if (mine != correct) {
                    run.addProperty("alive", false);
                }
                int right = playersIn.size() + (meIn && mine == correct ? 1 : 0);
                JsonObject answer = new JsonObject();
                answer.addProperty("questionId", id);
                answer.addProperty("liveId", live.get("liveId").getAsInt());
                answer.addProperty("displayOrder", i);
                answer.add("desc", q.get("desc"));
                answer.addProperty("options", q.get("options").toString());
                answer.addProperty("correctOption", correct);
                JsonArray statList = new JsonArray();
                for (int n : stats) {
                    statList.add(n);
                }
                answer.add("stats", statList);
                answer.addProperty("correctUsers", right);
                answer.addProperty("totalPassUsers", right);
                answer.addProperty("recoverUsers", 0);
                answer.addProperty("showTime", 0);
                out.add(event("showAnswer", answer));
            }
            Thread.sleep(SHOW_PAUSE);
            List<JsonObject> winners = new ArrayList<>();
            for (String player : playersIn) {
                winners.add(Data.find(state.getAsJsonArray("players"), "userId", player));
            }
            if (run.get("alive").getAsBoolean()) {
                winners.add(me);
            }
            int prize = live.get("prize").getAsInt() / Math.max(1, winners.size());
            JsonArray wins = new JsonArray();
            for (JsonObject w : winners) {
                wins.add(rank(w, prize));
                if (w == me) {
                    me.addProperty("balance", me.get("balance").getAsInt() + prize);
                }
            }
            JsonObject result = new JsonObject();
            result.add("wins", wins);
            result.addProperty("winCount", winners.size());
            result.add("prize", live.get("prize"));
            result.addProperty("showTime", 0);
            out.add(event("showWinner", result));
        } catch (InterruptedException e) {
            // the server stopped
        }
    }

    /** Real-time pause before each step of the show, and how long an answer is waited for. */
    static final long SHOW_PAUSE = 2000;
    static final long ANSWER_WAIT = 8000;

    private static BlockingQueue<String> session(Map<String, BlockingQueue<String>> sessions, String sid) {
        BlockingQueue<String> out = sessions.get(sid);
        if (out == null) {
            throw new Call.Status(400, "unknown sid " + sid);
        }
        return out;
    }

    /** A socket.io event packet (engine.io message "4", socket.io event "2"). */
    private static String event(String name, JsonElement data) {
        JsonArray event = new JsonArray();
        event.add(name);
        if (data != null) {
            event.add(data);
        }
        return "42" + event;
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
