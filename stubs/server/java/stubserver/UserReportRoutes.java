package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The personal study report (UserReportRequest, UserReportMetaRequest): computed from the
 * submitted exercises of the signed-in user, each scored as its exercise report is. The forecast
 * is the mean score; the meta compares it with every user who has submitted an exercise.
 * Reports are shared (ShareInfoRequest) under a shared id whose picture the server draws.
 */
class UserReportRoutes {

    /** Shared ids issued by report/share/info, with the line their picture shows. */
    private static final java.util.Map<String, String> shared = new java.util.concurrent.ConcurrentHashMap<>();

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/users/(\\d+)/reports/simple", c -> {
            JsonObject r = userReport(s, c.requireUser().get("id").getAsInt());
            copy(meta(s, c.requireUser().get("id").getAsInt()), r);
            return r;
        });
        s.route("GET", "/android/([^/]+)/users/(\\d+)/reports/simple/meta",
                c -> meta(s, c.requireUser().get("id").getAsInt()));
        // ShareInfoRequest: type 1 shares the user's own report, 2 and 3 the report of one of the
        // user's submitted exercises (id). The shared id names what is shared and whose it is.
        for (String method : new String[]{"GET", "POST"}) {
            s.route(method, "/android/([^/]+)/report/share/info", c -> {
                int userId = c.requireUser().get("id").getAsInt();
                int type = c.intParam("type", 0);
                JsonObject info = new JsonObject();
                if (type == 1) {
                    JsonObject r = userReport(s, userId);
                    info.addProperty("title", "My study report");
                    info.addProperty("description", String.format("%d exercises, forecast score %.1f",
                            r.get("exerciseCount").getAsInt(), r.get("forecastScore").getAsDouble()));
                    info.addProperty("sharedId", String.format("u%d", userId));
                } else {
                    JsonObject e = s.store.exercise(c.intParam("id", 0));
                    if (e == null || e.get("userId").getAsInt() != userId || e.get("status").getAsInt() != 1) {
                        throw new Call.Status(404, "no report");
                    }
                    JsonObject report = QuestionRoutes.report(s, e);
                    info.addProperty("title", "My exercise report");
                    info.addProperty("description", String.format("%d of %d right, score %.1f",
                            report.get("correctCount").getAsInt(), report.get("questionCount").getAsInt(),
                            report.get("score").getAsDouble()));
                    info.addProperty("sharedId", String.format("e%d-%d", e.get("id").getAsInt(), userId));
                }
                shared.put(info.get("sharedId").getAsString(), info.get("description").getAsString());
                return info;
            });
        }
        // CourseApiUrls.getShareUrl: the picture of a shared report, its line of figures drawn as text.
        s.route("GET", "/api/([^/]+)/shares/([^/]+)", c -> {
            String text = shared.get(c.group(2));
            if (text == null) {
                throw new Call.Status(404, "not shared");
            }
            return ImageRoutes.formula(text, 16, "333333");
        });
    }

    static JsonObject userReport(StubServer s, int userId) {
        JsonArray trends = new JsonArray();
        Set<Long> days = new HashSet<>();
        int exerciseCount = 0;
        int answerCount = 0;
        int correctCount = 0;
        int exerciseTime = 0;
        double scores = 0;
        JsonObject last = null;
        JsonArray exercises = s.store.exercises(userId);
        // exercises() is newest first; the trend runs oldest first.
        for (int i = exercises.size() - 1; i >= 0; i--) {
            JsonObject e = exercises.get(i).getAsJsonObject();
            if (e.get("status").getAsInt() != 1) {
                continue;
            }
            JsonObject report = QuestionRoutes.report(s, e);
            exerciseCount++;
            answerCount += report.get("answerCount").getAsInt();
            correctCount += report.get("correctCount").getAsInt();
            exerciseTime += report.get("elapsedTime").getAsInt();
            scores += report.get("score").getAsDouble();
            days.add(e.get("createdTime").getAsLong() / (24 * 3600 * 1000L));
            JsonObject point = new JsonObject();
            point.add("exerciseId", e.get("id"));
            point.add("score", report.get("score"));
            trends.add(point);
            last = e;
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("exerciseId", last == null ? 0 : last.get("id").getAsInt());
        r.addProperty("updatedTime", last == null ? 0 : last.get("updatedTime").getAsLong());
        r.addProperty("exerciseDay", days.size());
        r.addProperty("exerciseCount", exerciseCount);
        r.addProperty("answerCount", answerCount);
        r.addProperty("correctCount", correctCount);
        r.addProperty("exerciseTime", exerciseTime);
        r.addProperty("forecastScore", exerciseCount == 0 ? 0 : scores / exerciseCount);
        r.add("trends", trends);
        return r;
    }

    /** Where the user's forecast stands among all users with a submitted exercise. */
    static JsonObject meta(StubServer s, int userId) {
        double mine = 0;
        double sum = 0;
        double squares = 0;
        double max = 0;
        int maxCount = 0;
        int users = 0;
        int scoreRank = 0;
        JsonArray forecasts = new JsonArray();
        for (JsonElement u : s.data.array("users.json")) {
            JsonObject r = userReport(s, u.getAsJsonObject().get("id").getAsInt());
            if (r.get("exerciseCount").getAsInt() > 0) {
                forecasts.add(r);
            }
        }
        for (JsonElement f : forecasts) {
            double score = f.getAsJsonObject().get("forecastScore").getAsDouble();
            users++;
            sum += score;
            squares += score * score;
            max = Math.max(max, score);
            maxCount = Math.max(maxCount, f.getAsJsonObject().get("answerCount").getAsInt());
            if (f.getAsJsonObject().get("userId").getAsInt() == userId) {
                mine = score;
            }
        }
        for (JsonElement f : forecasts) {
            scoreRank += f.getAsJsonObject().get("forecastScore").getAsDouble() > mine ? 1 : 0;
        }
        double avg = users == 0 ? 0 : sum / users;
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("fullMark", 100);
        m.addProperty("totalUserCount", users);
        m.addProperty("avgForecastScore", avg);
        m.addProperty("maxForecastScore", max);
        m.addProperty("maxQuestionCount", maxCount);
        m.addProperty("scoreRankIndex", scoreRank);
        m.addProperty("sigma", users == 0 ? 0 : Math.sqrt(Math.max(0, squares / users - avg * avg)));
        return m;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (java.util.Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!to.has(e.getKey())) {
                to.add(e.getKey(), e.getValue());
            }
        }
    }
}
