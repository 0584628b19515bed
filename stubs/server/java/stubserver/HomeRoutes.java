package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Start and home endpoints: launcher ad, banners, remote config, home data versions, course menu,
 * course sets and quizzes (AppApiUrls, KeApiUrls, CourseApiUrls, MenuListApi).
 */
class HomeRoutes {

    static void register(final StubServer s) {
        s.route("GET", "/android/([^/]+)/launcher", c -> datas(s, c, "launcher"));
        s.route("GET", "/android/([^/]+)/banners/v2", c -> {
            JsonObject app = s.data.object("app.json");
            JsonObject o = new JsonObject();
            o.add("bannerStringVO", app.get("bannerString"));
            o.add("banners", datas(s, c, "banners"));
            JsonObject mini = new JsonObject();
            mini.add("datas", new JsonArray());
            mini.addProperty("total", 0);
            o.add("miniBanners", mini);
            return o;
        });
        s.route("GET", "/android/v3/apps/config", c -> {
            JsonObject o = Call.error(1, "");
            // The app's RemoteConfig holds these values under "params".
            JsonObject config = new JsonObject();
            config.add("params", s.data.object("app.json").get("config"));
            o.add("data", config);
            return o;
        });
        s.route("GET", "/android/v3/courses/config", c -> {
            JsonObject byId = new JsonObject();
            for (JsonElement e : s.data.object("courses.json").getAsJsonArray("courseSets")) {
                JsonObject set = e.getAsJsonObject();
                JsonObject course = new JsonObject();
                course.add("id", set.get("id"));
                course.add("name", set.get("name"));
                course.add("shortName", set.get("name"));
                course.add("prefix", set.get("prefix"));
                course.addProperty("status", "online");
                course.addProperty("statusInt", 1);
                byId.add(set.get("id").getAsString(), course);
            }
            JsonObject o = Call.error(1, "");
            o.add("data", byId);
            return o;
        });
        s.route("GET", "/android/([^/]+)/course-versions", c -> {
            // The course set's data versions ride in a header (CacheVersionManager), as on the app's course requests.
            c.exchange.getResponseHeaders().set("X-Yuantiku-CourseSet-Version", s.data.object("app.json").get("courseSetVersion").getAsString());
            return s.data.object("app.json").get("versions");
        });
        s.route("GET", "/android/([^/]+)/course/module/config/v2", c -> s.data.object("app.json").get("menu"));
        s.route("GET", "/android/([^/]+)/course-set-list", c -> s.data.object("courses.json").get("courseSets"));
        s.route("GET", "/android/([^/]+)/quizzes", c -> CourseSelectRoutes.list(c, quizzes(s, c.group(1), null)));
        s.route("GET", "/android/([^/]+)/quizzes/group", c -> {
            JsonArray groups = new JsonArray();
            for (JsonElement q : quizzes(s, c.group(1), null)) {
                String name = q.getAsJsonObject().remove("group").getAsString();
                JsonObject group = Data.find(groups, "name", name);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("name", name);
                    group.add("quizzes", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("quizzes").add(q);
            }
            return CourseSelectRoutes.list(c, groups);
        });
        s.route("GET", "/android/([^/]+)/favorite_quiz_list", c -> {
            JsonObject u = c.requireUser();
            // The app reads each entry as a FavoriteQuiz: the quiz with its course set.
            JsonArray favorites = new JsonArray();
            for (JsonElement q : quizzes(s, c.group(1), u.has("quizId") ? u.get("quizId").getAsString() : "")) {
                JsonObject favorite = new JsonObject();
                favorite.add("courseSet", q.getAsJsonObject().get("courseSet"));
                favorite.add("quiz", q);
                favorites.add(favorite);
            }
            return favorites;
        });
        // Both choose the user's quiz; the id in the path is the quiz.
        s.route("PUT", "/android/([^/]+)/(?:update_favorite_quiz|users/quiz)/(\\d+)", c -> {
            if (quiz(s, c.intGroup(2)) == null) {
                throw new Call.Status(404, "no quiz " + c.group(2));
            }
            c.requireUser().addProperty("quizId", c.intGroup(2));
            return null;
        });
    }

    /** The entries of app.json's list for the course set of the prefix, as {datas, total}. */
    private static JsonObject datas(StubServer s, Call c, String list) {
        JsonObject set = courseSet(s, c.group(1));
        JsonArray all = new JsonArray();
        for (JsonElement e : s.data.object("app.json").getAsJsonArray(list)) {
            if (set == null || e.getAsJsonObject().get("courseSetId").getAsInt() == set.get("id").getAsInt()) {
                all.add(e);
            }
        }
        return c.pageResult(all);
    }

    /** The course set named by a prefix, its own or that of one of its courses. */
    static JsonObject courseSet(StubServer s, String prefix) {
        JsonObject courses = s.data.object("courses.json");
        JsonObject set = Data.find(courses.getAsJsonArray("courseSets"), "prefix", prefix);
        JsonObject course = Data.find(courses.getAsJsonArray("courses"), "prefix", prefix);
        if (set == null && course != null) {
            set = Data.find(courses.getAsJsonArray("courseSets"), "id", course.get("courseSetId").getAsString());
        }
        return set;
    }

    /** A quiz as the app's Quiz decodes it, with its course set. */
    static JsonObject quiz(StubServer s, int id) {
        JsonObject courses = s.data.object("courses.json");
        JsonObject q = Data.find(courses.getAsJsonArray("quizzes"), "id", String.valueOf(id));
        if (q != null) {
            q.add("courseSet", Data.find(courses.getAsJsonArray("courseSets"), "id", q.remove("courseSetId").getAsString()));
        }
        return q;
    }

    /** The quizzes of the prefix's course set (all when the prefix names none), or only the one id. */
    static JsonArray quizzes(StubServer s, String prefix, String onlyId) {
        JsonObject set = courseSet(s, prefix);
        JsonArray list = new JsonArray();
        for (JsonElement e : s.data.object("courses.json").getAsJsonArray("quizzes")) {
            JsonObject q = e.getAsJsonObject();
            if ((set == null || q.get("courseSetId").getAsInt() == set.get("id").getAsInt())
                    && (onlyId == null || q.get("id").getAsString().equals(onlyId))) {
                JsonObject full = quiz(s, q.get("id").getAsInt());
                full.add("group", q.get("group"));
                list.add(full);
            }
        }
        return list;
    }
}
