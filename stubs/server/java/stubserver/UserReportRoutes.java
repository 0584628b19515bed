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
 */
class UserReportRoutes {

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/users/(\\d+)/reports/simple", c -> {
            JsonObject r = userReport(s, c.requireUser().get("id").getAsInt());
            copy(meta(s, c.requireUser().get("id").getAsInt()), r);
            return r;
        });
        s.route("GET", "/android/([^/]+)/users/(\\d+)/reports/simple/meta",
                c -> meta(s, c.requireUser().get("id").getAsInt()));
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
