package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * PK (module/pk): the portal (PkUrls.pkIndexUrl) with the user's wins today and their rank from the matches
 * played here, the two PK kinds (the position kind with the position the user picked and its rank), random (pkType 1) and by enrolled position (pkType 2), and the
 * match over the PK web socket (/websocket/entry, messages {"type":..,"payload":..} as
 * SocketMessage has them): 201 asks for the user's PK state (1002 an unfinished PK, 1007 none: match),
 * 202 matches (1003 waiting, then 1004 with both players). The rival is a player of data/pk.json
 * whose answers are there too; the sheet is pk.json's, the app makes its exercise (type 23), each
 * answer is scored (incrAndScore) and the last one ends the PK, with its result and history; the
 * rank charts of today's and this week's wins; the points socket (/comet), where a PK won earns
 * pk.json's winPoints (added to the user's points, which points products are redeemed with).
 */
class PkRoutes {

    /** The exercise type of a PK sheet (CreateExerciseForm.genPKForm). */
    static final int PK_EXERCISE = 23;

    static final int WIN = 2002;
    static final int DEFEAT = 2003;
    static final int DEUCE = 2005;

    /** One PK of a user against a rival from pk.json. */
    static class Match {
        int pkId;
        int pkType;
        int sheetId;
        int exerciseId;
        int userId;
        JsonObject rival;
        int myScore;
        int myCorrect;
        int myTime;
        int result;
        long time = System.currentTimeMillis();
    }

    private static final Map<StubServer, List<Match>> MATCHES = Collections.synchronizedMap(new WeakHashMap<StubServer, List<Match>>());

    static void register(final StubServer s) {
        final JsonObject pk = s.data.object("pk.json");
        final List<Match> matches = Collections.synchronizedList(new ArrayList<Match>());
        MATCHES.put(s, matches);
        final Map<Integer, Long> positions = Collections.synchronizedMap(new HashMap<Integer, Long>());

        s.route("*", "/android/([^/]+)/pk/pkIndex", c -> {
            JsonObject u = c.requireUser();
            JsonObject portal = new JsonObject();
            portal.add("userId", u.get("id"));
            portal.addProperty("nickName", u.has("nickname") ? u.get("nickname").getAsString() : "");
            portal.addProperty("headUrl", "");
            // the screen shows today's wins and their rank ("今天胜利")
            JsonObject today = ranker(s, pk, u.get("id").getAsInt(), wins(matches, 0));
            portal.add("winCount", today.get("winCount"));
            portal.add("rank", today.get("rank"));
            JsonArray kinds = new JsonArray();
            kinds.add(kind(1, "随机PK", "与随机对手答题"));
            JsonObject byPosition = kind(2, "职位PK", "与同职位对手答题");
            // the user's position (the chain from the top level), and the rank among the players
            // of that position by their wins in position PKs
            Long position = positions.get(u.get("id").getAsInt());
            JsonObject vo = new JsonObject();
            vo.add("positionInfo", position == null ? new JsonArray() : UniFeatureRoutes.positionChain(s, position));
            byPosition.add("positionVO", vo);
            Map<Integer, Integer> wins = new HashMap<>();
            for (Match m : snapshot(matches)) {
                if (m.pkType == 2 && m.result == WIN) {
                    wins.merge(m.userId, 1, Integer::sum);
                }
            }
            int total = 0;
            int rank = position == null ? 0 : 1;
            synchronized (positions) {
                for (Map.Entry<Integer, Long> p : positions.entrySet()) {
                    if (p.getValue().equals(position)) {
                        total++;
                        rank += wins.getOrDefault(p.getKey(), 0) > wins.getOrDefault(u.get("id").getAsInt(), 0) ? 1 : 0;
                    }
                }
            }
            byPosition.addProperty("positionRank", rank);
            byPosition.addProperty("positionTotal", total);
            kinds.add(byPosition);
            portal.add("pkPortalVOS", kinds);
            return portal;
        });
        // A level of the position tree (enroll_positions.json), and the position the user picks for position PKs.
        s.route("GET", "/android/([^/]+)/enrollPosition/tree", c -> UniFeatureRoutes.positionLevel(s, c.param("positionId")));
        s.route("*", "/android/([^/]+)/pk/updatePosition", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            long id = Long.parseLong(c.param("positionId"));
            if (Data.find(s.data.object("enroll_positions.json").getAsJsonArray("positions"), "positionId", String.valueOf(id)) == null) {
                throw new Call.Status(404, "no position " + id);
            }
            positions.put(userId, id);
            return null;
        });

        // The points socket (PayUrls.cometUrl) of each signed-in user: a PK won earns pk.json's winPoints, sent as POINTS.
        final Map<Integer, List<WebSocket>> comets = new HashMap<>();
        s.socket("/comet", request -> new WebSocketListener() {
            final JsonObject user = s.store.sessionUser(sess(request.header("Cookie")));

            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (user != null) {
                    synchronized (comets) {
                        comets.computeIfAbsent(user.get("id").getAsInt(), id -> new ArrayList<>()).add(socket);
                    }
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                synchronized (comets) {
                    comets.values().forEach(sockets -> sockets.remove(socket));
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                onClosed(socket, 0, null);
            }
        });
        s.socket("/websocket/entry", request -> new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                JsonObject message = new JsonParser().parse(text).getAsJsonObject();
                JsonObject payload = message.getAsJsonObject("payload");
                int userId = payload.get("userId").getAsInt();
                int pkType = payload.get("pkType").getAsInt();
                int type = message.get("type").getAsInt();
                if (type == 201) {
                    Match open = null;
                    for (Match m : snapshot(matches)) {
                        if (m.userId == userId && m.result == 0) {
                            open = m;
                        }
                    }
                    send(socket, 201, open != null ? info(s, open, 1002) : status(pkType, 1007));
                } else if (type == 202) {
                    send(socket, 202, status(pkType, 1003));
                    Match m = new Match();
                    m.pkId = matches.size() + 1;
                    m.pkType = pkType;
                    m.sheetId = 6000 + m.pkId;
                    m.userId = userId;
                    JsonArray rivals = pk.getAsJsonArray("rivals");
                    m.rival = rivals.get((m.pkId - 1) % rivals.size()).getAsJsonObject();
                    matches.add(m);
                    send(socket, 202, info(s, m, 1004));
                }
            }
        });

        s.route("GET", "/android/([^/]+)/pk/matchList", c -> {
            JsonObject list = new JsonObject();
            JsonArray users = new JsonArray();
            for (JsonElement rival : pk.getAsJsonArray("rivals")) {
                users.add(userInfo(s, rival.getAsJsonObject().get("userId").getAsInt(), pk));
            }
            list.add("users", users);
            return list;
        });
        s.route("GET", "/android/([^/]+)/pk/users/userInfos", c -> {
            JsonObject byId = new JsonObject();
            for (String id : c.param("ids").split(",")) {
                byId.add(id, userInfo(s, Integer.parseInt(id), pk));
            }
            return byId;
        });
        s.route("POST", "/android/([^/]+)/async/pk/exercises/(\\d+)/incrAndScore", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            Match m = null;
            for (Match each : snapshot(matches)) {
                if (each.exerciseId == c.intGroup(2) && each.userId == userId) {
                    m = each;
                }
            }
            if (m == null || m.result != 0) {
                throw new Call.Status(404, "no running pk for exercise " + c.group(2));
            }
            JsonObject e = s.store.exercise(m.exerciseId);
            int[] ids = Store.ints(e.getAsJsonObject("sheet").get("questionIds"));
            JsonObject score = new JsonObject();
            score.addProperty("oldScore", m.myScore);
            int added = 0;
            boolean correct = false;
            for (JsonElement a : c.json().getAsJsonArray()) {
                JsonObject answer = a.getAsJsonObject();
                int index = indexOf(ids, answer.get("questionId").getAsInt());
                String choice = answer.getAsJsonObject("answer").get("choice").getAsString();
                correct = choice.equals(answerOf(s, ids[index]));
                added += correct ? pk.get("pointsPerQuestion").getAsInt() : 0;
                m.myCorrect += correct ? 1 : 0;
                m.myTime += answer.has("time") ? answer.get("time").getAsInt() : 0;
                answer.addProperty("questionIndex", index);
                e.getAsJsonObject("userAnswers").add(String.valueOf(index), answer);
            }
            m.myScore += added;
            if (e.getAsJsonObject("userAnswers").size() == ids.length) {
                // The last answer ends the PK: the rival has answered from pk.json.
                e.addProperty("status", 1);
                int rivalScore = rivalScore(s, pk, m, ids)[0];
                m.result = m.myScore > rivalScore ? WIN : m.myScore < rivalScore ? DEFEAT : DEUCE;
                m.time = System.currentTimeMillis();
                if (m.result == WIN) {
                    JsonObject winner = s.store.user(userId);
                    winner.addProperty("points", (winner.has("points") ? winner.get("points").getAsInt() : 0)
                            + pk.getAsJsonObject("winPoints").get("count").getAsInt());
                    JsonObject message = new JsonObject();
                    message.addProperty("type", "POINTS");
                    message.add("payload", pk.get("winPoints"));
                    synchronized (comets) {
                        comets.getOrDefault(userId, new ArrayList<>()).forEach(socket -> socket.send(message.toString()));
                    }
                }
            }
            score.addProperty("correct", correct);
            score.addProperty("addScore", added);
            score.addProperty("newScore", m.myScore);
            return score;
        });
        s.route("GET", "/android/([^/]+)/pk/historyDetail", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            for (Match m : snapshot(matches)) {
                if (m.sheetId == c.intParam("sheetId", 0) && m.userId == userId) {
                    return result(s, pk, m);
                }
            }
            throw new Call.Status(404, "no pk of sheet " + c.param("sheetId"));
        });
        s.route("GET", "/android/([^/]+)/pk/rankCharts", c -> {
            // type 0 ranks today's wins, 1 this week's; toPage is where the page starts (the app sends the count it has).
            Map<Integer, Integer> wins = wins(matches, c.intParam("type", 0));
            List<Integer> ranked = new ArrayList<>(wins.keySet());
            ranked.sort((a, b) -> wins.get(b) - wins.get(a));
            int from = c.intParam("toPage", 0);
            int size = c.intParam("pageSize", 100);
            JsonArray list = new JsonArray();
            for (int i = from; i < ranked.size() && i < from + size; i++) {
                list.add(ranker(s, pk, ranked.get(i), wins));
            }
            JsonObject info = new JsonObject();
            info.addProperty("currentPage", from / size);
            info.addProperty("pageSize", size);
            info.addProperty("totalPage", (ranked.size() + size - 1) / size);
            info.addProperty("totalItem", ranked.size());
            JsonObject chart = new JsonObject();
            chart.add("pageInfo", info);
            chart.add("list", list);
            JsonObject o = new JsonObject();
            o.add("userVO", ranker(s, pk, c.requireUser().get("id").getAsInt(), wins));
            o.add("chartVO", chart);
            return o;
        });
        s.route("GET", "/android/([^/]+)/pk/historyList", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            List<Match> mine = new ArrayList<>();
            for (Match m : snapshot(matches)) {
                if (m.userId == userId && m.result != 0) {
                    mine.add(0, m);
                }
            }
            int cursor = c.intParam("cursor", 0);
            int end = Math.min(mine.size(), cursor + c.intParam("limit", 20));
            JsonArray datas = new JsonArray();
            for (Match m : mine.subList(Math.min(cursor, end), end)) {
                JsonObject r = result(s, pk, m);
                JsonObject h = new JsonObject();
                h.addProperty("pkId", m.pkId);
                h.addProperty("pkType", m.pkType);
                h.addProperty("exerciseId", m.exerciseId);
                h.addProperty("sheetId", m.sheetId);
                h.addProperty("result", m.result);
                h.addProperty("pkTime", m.time);
                h.add("myScore", r.get("myScore"));
                h.add("rivalScore", r.get("rivalScore"));
                datas.add(h);
            }
            JsonObject page = new JsonObject();
            page.addProperty("cursor", end);
            page.add("datas", datas);
            return page;
        });
    }

    /** The exercise of a PK sheet (POST exercises with type 23 and sheetId), made once per PK. */
    static JsonObject createExercise(StubServer s, Call c) {
        int userId = c.requireUser().get("id").getAsInt();
        for (Match m : snapshot(MATCHES.get(s))) {
            if (m.sheetId == c.intParam("sheetId", 0) && m.userId == userId) {
                if (m.exerciseId == 0) {
                    long now = System.currentTimeMillis();
                    JsonObject sheet = s.data.object("pk.json").getAsJsonObject("sheet").deepCopy();
                    sheet.addProperty("id", m.sheetId);
                    sheet.addProperty("type", PK_EXERCISE);
                    sheet.addProperty("questionCount", sheet.getAsJsonArray("questionIds").size());
                    JsonObject e = new JsonObject();
                    e.addProperty("userId", userId);
                    e.addProperty("status", 0);
                    e.addProperty("createdTime", now);
                    e.addProperty("updatedTime", now);
                    e.addProperty("currentTime", now);
                    e.addProperty("version", 0);
                    e.add("sheet", sheet);
                    e.add("userAnswers", new JsonObject());
                    m.exerciseId = s.store.addExercise(e).get("id").getAsInt();
                }
                return s.store.exercise(m.exerciseId);
            }
        }
        throw new Call.Status(404, "no pk of sheet " + c.param("sheetId"));
    }

    private static List<Match> snapshot(List<Match> matches) {
        synchronized (matches) {
            return new ArrayList<>(matches);
        }
    }

    /** Wins per user since the start of today (type 0) or of this week (type 1). */
    private static Map<Integer, Integer> wins(List<Match> matches, int type) {
        LocalDate today = LocalDate.now();
        long since = (type == 0 ? today : today.with(DayOfWeek.MONDAY)).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<Integer, Integer> wins = new HashMap<>();
        for (Match m : snapshot(matches)) {
            if (m.result == WIN && m.time >= since) {
                wins.merge(m.userId, 1, Integer::sum);
            }
        }
        return wins;
    }

    /** The session token of a Cookie header ("sess"), or null. */
    private static String sess(String cookies) {
        for (String part : cookies == null ? new String[0] : cookies.split(";")) {
            if (part.trim().startsWith("sess=")) {
                return part.trim().substring(5);
            }
        }
        return null;
    }

    /** A user of a rank chart: 0 (not ranked) without a win, else one more than the players with more wins. */
    private static JsonObject ranker(StubServer s, JsonObject pk, int userId, Map<Integer, Integer> wins) {
        JsonObject user = userInfo(s, userId, pk);
        int mine = wins.getOrDefault(userId, 0);
        int rank = 1;
        for (int other : wins.values()) {
            rank += other > mine ? 1 : 0;
        }
        user.addProperty("rank", mine == 0 ? 0 : rank);
        user.addProperty("winCount", mine);
        return user;
    }

    /** The rival's score and time over the sheet, from its choices and seconds in pk.json. */
    private static int[] rivalScore(StubServer s, JsonObject pk, Match m, int[] ids) {
        int score = 0;
        int correct = 0;
        int time = 0;
        for (int i = 0; i < ids.length; i++) {
            boolean right = m.rival.getAsJsonArray("choices").get(i).getAsString().equals(answerOf(s, ids[i]));
            score += right ? pk.get("pointsPerQuestion").getAsInt() : 0;
            correct += right ? 1 : 0;
            time += m.rival.getAsJsonArray("seconds").get(i).getAsInt();
        }
        return new int[]{score, correct, time};
    }

    /** As PKResult reads it; 2001 while the PK runs. */
    private static JsonObject result(StubServer s, JsonObject pk, Match m) {
        int[] ids = Store.ints(pk.getAsJsonObject("sheet").get("questionIds"));
        int[] rival = rivalScore(s, pk, m, ids);
        JsonObject me = s.store.user(m.userId);
        JsonObject r = new JsonObject();
        r.addProperty("pkId", m.pkId);
        r.addProperty("status", m.result == 0 ? 2001 : m.result);
        r.addProperty("pkTime", m.time);
        r.addProperty("myScore", m.myScore);
        r.addProperty("myCorrectCount", m.myCorrect);
        r.addProperty("myUseTime", m.myTime);
        r.addProperty("myNick", me != null && me.has("nickname") ? me.get("nickname").getAsString() : "");
        r.addProperty("myHeadUrl", "");
        r.addProperty("rivalScore", rival[0]);
        r.addProperty("rivalCorrectCount", rival[1]);
        r.addProperty("rivalUseTime", rival[2]);
        r.add("rivalNick", m.rival.get("nickName"));
        r.add("rivalHeadUrl", m.rival.get("headUrl"));
        r.addProperty("waitTime", 0);
        r.addProperty("shareUrl", "");
        return r;
    }

    private static JsonObject status(int pkType, int status) {
        JsonObject info = new JsonObject();
        info.addProperty("pkType", pkType);
        info.addProperty("status", status);
        return info;
    }

    private static JsonObject info(StubServer s, Match m, int status) {
        JsonObject info = status(m.pkType, status);
        info.addProperty("pkId", m.pkId);
        info.addProperty("sheetId", m.sheetId);
        info.addProperty("exerciseId", m.exerciseId);
        info.addProperty("positionId", 0);
        JsonArray users = new JsonArray();
        for (int id : new int[]{m.userId, m.rival.get("userId").getAsInt()}) {
            JsonObject user = userInfo(s, id, s.data.object("pk.json"));
            user.addProperty("sheetId", m.sheetId);
            user.addProperty("score", 0);
            users.add(user);
        }
        info.add("users", users);
        return info;
    }

    /** A user as BaseUserInfo: a player of the store, or a rival of pk.json. */
    private static JsonObject userInfo(StubServer s, int id, JsonObject pk) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", id);
        JsonObject rival = Data.find(pk.getAsJsonArray("rivals"), "userId", String.valueOf(id));
        JsonObject user = rival == null ? s.store.user(id) : null;
        info.addProperty("nickName", rival != null ? rival.get("nickName").getAsString()
                : user != null && user.has("nickname") ? user.get("nickname").getAsString() : "");
        info.addProperty("headUrl", "");
        return info;
    }

    private static String answerOf(StubServer s, int questionId) {
        return Data.find(s.data.array("questions.json"), "id", String.valueOf(questionId)).get("answer").getAsString();
    }

    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        throw new Call.Status(400, "question " + id + " is not on the sheet");
    }

    private static void send(WebSocket socket, int type, JsonObject payload) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.add("payload", payload);
        socket.send(message.toString());
    }

    private static JsonObject kind(int type, String title, String subTitle) {
        JsonObject o = new JsonObject();
        o.addProperty("pkType", type);
        o.addProperty("mainTitle", title);
        o.addProperty("subTitle", subTitle);
        o.addProperty("valid", 1);
        return o;
    }
}
