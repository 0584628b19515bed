package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Subject, course set and quiz selection and the question-bank home card (module course/home):
 * candidate and recommended subjects, the user's favorite quizzes (PUT), the courses of a course
 * set, the push tags sync and the last unfinished exercise. Built from courses.json and the user.
 */
public class CourseSelectRoutes {
    private static final java.util.Map<String, JsonObject> pushTags = new java.util.concurrent.ConcurrentHashMap<>();

    /** The push tags the stand-in keeps for the user after his last sync, or null. */
    public static JsonObject pushTags(int userId) {
        return pushTags.get(String.valueOf(userId));
    }

    static void register(final StubServer s) {
        // One subject per course set; its only child is the course set itself, as the app picks it.
        s.route("GET", "/android/([^/]+)/courseset/candidate", c -> list(c, subjects(s, false)));
        s.route("GET", "/android/([^/]+)/courseset/recommend_candidate", c -> list(c, subjects(s, true)));
        // The body is [{courseSetId, quizId}, ...]; stored on the user and answered as FavoriteQuiz list.
        s.route("PUT", "/android/([^/]+)/favorite_quiz_list", c -> {
            JsonObject u = c.requireUser();
            JsonArray favorites = new JsonArray();
            for (JsonElement e : c.json().getAsJsonArray()) {
                JsonObject id = e.getAsJsonObject();
                JsonObject set = Data.find(s.data.object("courses.json").getAsJsonArray("courseSets"), "id", id.get("courseSetId").getAsString());
                if (set == null) {
                    throw new Call.Status(400, "no course set " + id.get("courseSetId"));
                }
                JsonObject favorite = new JsonObject();
                favorite.add("courseSet", set);
                int quizId = id.has("quizId") ? id.get("quizId").getAsInt() : 0;
                favorite.add("quiz", quizId == 0 ? JsonNull.INSTANCE : HomeRoutes.quiz(s, quizId));
                favorites.add(favorite);
            }
            u.add("favoriteQuizzes", favorites);
            return favorites;
        });
        s.route("GET", "/android/(?!v3/)([^/]+)/courses", c -> {
            JsonObject set = HomeRoutes.courseSet(s, c.group(1));
            JsonArray courses = new JsonArray();
            for (JsonElement e : s.data.object("courses.json").getAsJsonArray("courses")) {
                if (set != null && e.getAsJsonObject().get("courseSetId").getAsInt() == set.get("id").getAsInt()) {
                    courses.add(e);
                }
            }
            return list(c, courses);
        });
        // The path holds the course-set prefix (KeApiUrls.getUserBasePath); the tags are kept for the session's user.
        s.route("POST", "/android/([^/]+)/([^/]+)/push/tags/json", c -> {
            JsonObject p = c.json().getAsJsonObject();
            JsonArray tags = new JsonArray();
            tags.add("courseSet_" + p.get("courseSetId").getAsInt());
            tags.add("course_" + p.get("courseId").getAsInt());
            tags.add("quiz_" + p.get("quizId").getAsInt());
            JsonObject o = new JsonObject();
            o.add("tags", tags);
            pushTags.put(c.requireUser().get("id").getAsString(), o);
            return o;
        });
        // Nothing is left unfinished until the user starts one, so the answer is empty.
        s.route("GET", "/android/([^/]+)/category-exercises-unfinished", c -> JsonNull.INSTANCE);
    }

    /** The course sets as subjects; recommended ones are those courses.json marks "recommend". */
    private static JsonArray subjects(StubServer s, boolean recommended) {
        JsonArray subjects = new JsonArray();
        for (JsonElement e : s.data.object("courses.json").getAsJsonArray("courseSets")) {
            JsonObject set = e.getAsJsonObject();
            if (recommended != (set.has("recommend") && set.get("recommend").getAsBoolean())) {
                continue;
            }
            JsonObject app = new JsonObject();
            app.add("courseSet", set);
            JsonObject child = new JsonObject();
            child.add("name", set.get("name"));
            child.add("appItemVO", app);
            JsonArray children = new JsonArray();
            children.add(child);
            JsonObject subject = new JsonObject();
            subject.add("name", set.get("name"));
            subject.add("appItemVO", app);
            subject.add("children", children);
            subjects.add(subject);
        }
        return subjects;
    }

    /** A list as the app's list requests decode it: code 1, datas, total. */
    static JsonObject list(Call c, JsonArray all) {
        JsonObject o = c.pageResult(all);
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        return o;
    }
}
