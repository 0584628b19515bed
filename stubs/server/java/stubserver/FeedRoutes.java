/*
 * Serves an in-memory article feed for the app. `register` builds one `FeedRoutes` from the
 * `articles.json` data, adds a `contentURL` to each article, and binds each path to a lambda that
 * calls an instance method. Likes, favourites, column follows, comment likes and posted comments
 * start empty and live in that instance's maps and list, which the synchronized methods read and
 * change under the instance lock. Member state is instead a static map guarded by the class lock
 * and shared by `setMember`, `isMember` and `memberStates`. Replies are wrapped by `data` (one
 * value under data) or `list` (items under datas, their count as total), both starting from
 * `Call.error(1, "")`.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Articles feed (ArticleUrls, host webapp.example): hot list, read counts, search, review list, column pages,
 * the article page, likes and favourites per user, comments and their replies (stored as posted),
 * the statistics upload; and the member state of the member center and member videos
 * (MemberStateUrls members paths): nobody is a member unless setMember says so.
 */
public class FeedRoutes {

    private static final Map<Integer, Set<Integer>> members = new HashMap<>();

    private final JsonArray articles;
    private final JsonArray columns;
    private final Map<String, Set<Integer>> likes = new HashMap<>();
    private final Map<String, Set<Integer>> favorites = new HashMap<>();
    private final Map<Integer, Set<Integer>> followers = new HashMap<>();
    private final Map<Long, Set<Integer>> commentLikes = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private long nextCommentId = 9001;

    /** Makes a user a member (or not) of a business type (1, 2, 4, as the app asks for). */
    public static synchronized void setMember(int userId, int memberType, boolean member) {
        if (!members.containsKey(userId)) {
            members.put(userId, new HashSet<>());
        }
        if (member) {
            members.get(userId).add(memberType);
        } else {
            members.get(userId).remove(memberType);
        }
    }

    static synchronized boolean isMember(int userId, int memberType) {
        return members.containsKey(userId) && members.get(userId).contains(memberType);
    }

    private FeedRoutes(JsonObject data) {
        articles = data.getAsJsonArray("articles");
        columns = data.getAsJsonArray("columns");
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("contentURL", "http://webapp.example/android/article/detail?id=" + a.get("id").getAsString());
        }
    }

    static void register(final StubServer s) {
        final FeedRoutes r = new FeedRoutes(s.data.object("articles.json"));
        s.route("*", "/android/article/hot/list", c -> {
            JsonObject model = new JsonObject();
            model.add("hotArticles", r.articles.deepCopy());
            model.add("stickTopArticles", new JsonArray());
            return data(model);
        });
        // The read counts of the articles whose ids the app sends (a list shown from its cache).
        s.route("*", "/android/article/info/sync", c -> {
            JsonArray items = new JsonArray();
            for (JsonElement id : c.json().getAsJsonArray()) {
                JsonObject a = Data.find(r.articles, "id", id.getAsString());
                if (a != null) {
                    JsonObject item = new JsonObject();
                    item.add("articleId", a.get("id"));
                    item.add("visitorNum", a.get("visitors"));
                    items.add(item);
                }
            }
            return list(items);
        });
        s.route("*", "/android/article/search/list", c -> list(r.search(c.param("searchKey"))));
        s.route("*", "/android/article/preview/list", c -> {
            JsonObject user = c.requireUser();
            if (!user.has("editor") || !user.get("editor").getAsBoolean()) {
                throw new Call.Status(403, "not an editor"); // the review list is for the site's editors
            }
            return list(r.articles.deepCopy());
        });
        s.route("*", "/android/article/detail", c -> r.page(r.article(c.param("id"))));
        s.route("*", "/android/article/attrs", c -> data(r.attrs(c, r.article(c.param("id")))));
        s.route("*", "/android/article/(like|unlike|favorite|unfavorite)", c -> data(r.mark(c)));
        s.route("*", "/android/column/info", c -> data(r.column(c, c.intParam("id", 0))));
        s.route("*", "/android/column/article/list", c -> list(r.columnArticles(c.intParam("sourceId", 0))));
        s.route("*", "/android/column/interest/(add|remove)", c -> data(r.follow(c)));
        s.route("*", "/android/comment/list", c -> list(r.commentList(c)));
        s.route("*", "/android/comment/add", c -> r.addComment(c));
        s.route("*", "/android/comment/remove", c -> data(r.removeComment(c)));
        s.route("*", "/android/comment/(like|unlike)", c -> data(r.likeComment(c)));
        s.route("*", "/android/useraction/upload", c -> data(true));
        s.route("*", "/android/v3/members/home_members", c -> data(r.memberStates(c)));
        s.route("*", "/android/v3/members/trial_details", c -> data(new JsonObject()));
    }

    private static JsonObject data(Object value) {
        JsonObject o = Call.error(1, "");
        o.add("data", value instanceof JsonElement ? (JsonElement) value : StubServer.GSON.toJsonTree(value));
        return o;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject o = Call.error(1, "");
        o.add("datas", items);
        o.addProperty("total", items.size());
        return o;
    }

    private JsonObject article(String id) {
        JsonObject a = Data.find(articles, "id", String.valueOf(id));
        if (a == null) {
            throw new Call.Status(404, "no article " + id);
        }
        return a;
    }

    /** Titles holding the key, with the key marked as a {start, length} highlight. */
    private JsonArray search(String key) {
        JsonArray found = new JsonArray();
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            int at = key == null || key.isEmpty() ? -1 : a.get("title").getAsString().toLowerCase().indexOf(key.toLowerCase());
            if (at >= 0) {
                JsonArray highlight = new JsonArray();
                highlight.add(at);
                highlight.add(key.length());
                JsonArray highlights = new JsonArray();
                highlights.add(highlight);
                a.add("highlights", highlights);
                found.add(a);
            }
        }
        return found;
    }

    private String page(JsonObject a) {
        return "<html><head><title>" + a.get("title").getAsString() + "</title></head><body><h1>"
                + a.get("title").getAsString() + "</h1><p>" + a.get("digest").getAsString() + "</p></body></html>";
    }

    private static Set<Integer> of(Map<String, Set<Integer>> map, String key) {
        if (!map.containsKey(key)) {
            map.put(key, new HashSet<>());
        }
        return map.get(key);
    }

    private synchronized JsonObject attrs(Call c, JsonObject a) {
        String id = a.get("id").getAsString();
        JsonObject user = c.user();
        Integer uid = user == null ? null : user.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("digest", a.get("digest").getAsString());
        o.addProperty("commentNum", comments(id, 1).size());
        o.addProperty("favoriteNum", of(favorites, id).size());
        o.addProperty("likeNum", of(likes, id).size());
        o.addProperty("favorite", uid != null && of(favorites, id).contains(uid));
        o.addProperty("like", uid != null && of(likes, id).contains(uid));
        return o;
    }

    private synchronized boolean mark(Call c) {
        int uid = c.requireUser().get("id").getAsInt();
        String id = article(c.param("id")).get("id").getAsString();
        switch (c.group(1)) {
            case "like":
                return of(likes, id).add(uid) || true;
            case "unlike":
                return of(likes, id).remove(uid) || true;
            case "favorite":
                return of(favorites, id).add(uid) || true;
            default:
                return of(favorites, id).remove(uid) || true;
        }
    }

    private synchronized JsonObject column(Call c, int id) {
        JsonObject column = Data.find(columns, "id", String.valueOf(id));
        if (column == null) {
            throw new Call.Status(404, "no column " + id);
        }
        column = column.deepCopy();
        Set<Integer> users = followers.containsKey(id) ? followers.get(id) : new HashSet<>();
        JsonObject user = c.user();
        column.addProperty("interest", user != null && users.contains(user.get("id").getAsInt()));
        column.addProperty("interestNum", column.get("interestNum").getAsInt() + users.size());
        return column;
    }

    private JsonArray columnArticles(int columnId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : articles) {
            if (e.getAsJsonObject().get("columnId").getAsInt() == columnId) {
                found.add(e.deepCopy());
            }
        }
        return found;
    }

    private synchronized String follow(Call c) {
        int uid = c.requireUser().get("id").getAsInt();
        int id = c.intParam("id", 0);
        if (!followers.containsKey(id)) {
            followers.put(id, new HashSet<>());
        }
        if ("add".equals(c.group(1))) {
            followers.get(id).add(uid);
        } else {
            followers.get(id).remove(uid);
        }
        return "";
    }

    /** Comments on a target, newest first. */
    private List<JsonObject> comments(String targetId, int targetType) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject o = comments.get(i);
            if (o.get("targetId").getAsString().equals(targetId) && o.get("targetType").getAsInt() == targetType) {
                found.add(o);
            }
        }
        return found;
    }

    /** A page of commentNum comments below the score cursor (-1 or 0: the first page). */
    private synchronized JsonArray commentList(Call c) {
        long score = (long) Double.parseDouble(c.param("score") == null ? "-1" : c.param("score"));
        int num = c.intParam("commentNum", 20);
        JsonObject user = c.user();
        JsonArray page = new JsonArray();
        for (JsonObject o : comments(c.param("targetId"), c.intParam("targetType", 1))) {
            if (page.size() < num && (score <= 0 || o.get("score").getAsLong() < score)) {
                page.add(view(o, user));
            }
        }
        return page;
    }

    private JsonObject view(JsonObject comment, JsonObject user) {
        JsonObject o = comment.deepCopy();
        long id = o.get("id").getAsLong();
        Set<Integer> liked = commentLikes.containsKey(id) ? commentLikes.get(id) : new HashSet<>();
        o.addProperty("likeNum", liked.size());
        o.addProperty("isLike", user != null && liked.contains(user.get("id").getAsInt()) ? 1 : 0);
        List<JsonObject> replies = comments(String.valueOf(id), 2);
        o.addProperty("childCommentNum", replies.size());
        JsonArray children = new JsonArray();
        for (int i = 0; i < replies.size() && i < 2; i++) {
            children.add(replies.get(i).deepCopy());
        }
        o.add("childComments", children);
        return o;
    }

    /** The body is the comment as the app publishes it: targetId, targetType, comment (+ referCommentId). */
    private synchronized JsonObject addComment(Call c) {
        JsonObject user = c.requireUser();
        JsonObject sent = c.json().getAsJsonObject();
        String text = sent.has("comment") ? sent.get("comment").getAsString().trim() : "";
        if (text.isEmpty()) {
            return Call.error(-1, "comment empty");
        }
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("id", nextCommentId++);
        o.addProperty("targetType", sent.get("targetType").getAsInt());
        o.addProperty("targetId", sent.get("targetId").getAsString());
        o.addProperty("comment", text);
        o.addProperty("createTime", now);
        o.addProperty("updateTime", now);
        o.addProperty("score", now * 10 + comments.size());
        o.addProperty("status", 0);
        o.add("senderUser", sender(user));
        if (sent.has("referCommentId")) {
            for (JsonObject refer : comments) {
                if (refer.get("id").getAsLong() == sent.get("referCommentId").getAsLong()) {
                    o.add("referUser", refer.get("senderUser"));
                }
            }
        }
        comments.add(o);
        MomentRoutes.commented(c, o);
        JsonObject reply = Call.error(1, "");
        reply.add("data", view(o, user));
        return reply;
    }

    private static JsonObject sender(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("id").getAsInt());
        o.addProperty("displayName", user.has("nickname") ? user.get("nickname").getAsString() : "");
        o.addProperty("userRole", 0);
        return o;
    }

    /** Only the sender may remove a comment. */
    private synchronized boolean removeComment(Call c) {
        int uid = c.requireUser().get("id").getAsInt();
        long id = (long) Double.parseDouble(c.param("commentId"));
        for (JsonObject o : comments) {
            if (o.get("id").getAsLong() == id && o.getAsJsonObject("senderUser").get("userId").getAsInt() == uid) {
                return comments.remove(o);
            }
        }
        return false;
    }

    private synchronized boolean likeComment(Call c) {
        int uid = c.requireUser().get("id").getAsInt();
        long id = (long) Double.parseDouble(c.param("commentId"));
        if (!commentLikes.containsKey(id)) {
            commentLikes.put(id, new HashSet<>());
        }
        return "like".equals(c.group(1)) ? commentLikes.get(id).add(uid) || true : commentLikes.get(id).remove(uid) || true;
    }

    /** One state per asked type; member only where setMember made it so. */
    private JsonObject memberStates(Call c) {
        int uid = c.requireUser().get("id").getAsInt();
        JsonObject states = new JsonObject();
        String types = c.param("types") == null ? "1,2,4" : c.param("types");
        synchronized (FeedRoutes.class) {
            for (String type : types.split(",")) {
                boolean member = members.containsKey(uid) && members.get(uid).contains(Integer.parseInt(type.trim()));
                JsonObject state = new JsonObject();
                state.addProperty("memberType", Integer.parseInt(type.trim()));
                state.addProperty("member", member);
                state.addProperty("hasBeenMember", member);
                state.addProperty("hasDraw", false);
                state.addProperty("canDraw", false);
                states.add(type.trim(), state);
            }
        }
        return states;
    }
}
