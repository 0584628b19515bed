/*
 * One MomentRoutes instance per server holds all community state in memory. It is kept in a weak
 * map so that commented can find it from FeedRoutes, and the handlers synchronize on that
 * instance. Pictures, posts and notifications all draw ids from one counter that starts at 5001.
 * Posts and notifications use their id as their score, so newest-first lists page by falling score
 * through scorePage. Each post sent back is a deep copy with like and favourite counts and the
 * caller's relation added. Reading the notification list marks the matching notifications read
 * after copying them. Single values are wrapped in data, and lists in datas with a total; both
 * carry code 1 from Call.error.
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
 * Community (HeraUrls, host site.example): one circle, posts written, forwarded, liked, favourited,
 * reported and removed by their users, follows between users and the posts of the followed, notifications of likes, comments,
 * forwards and follows kept per user with their read state, search by content, uploaded pictures.
 * Comments on posts are kept by FeedRoutes (comment/list, comment/add with targetType 3), which
 * hands each new one to {@link #commented} for the post author's notification.
 */
public class MomentRoutes {

    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<Long, Set<Integer>> likes = new HashMap<>();
    private final Map<Long, Set<Integer>> favorites = new HashMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Set<Integer> joined = new HashSet<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<Long, String> pictures = new HashMap<>();
    private long nextId = 5001;
    private static final Map<StubServer, MomentRoutes> servers = new java.util.WeakHashMap<>();

    static void register(final StubServer s) {
        final MomentRoutes r = new MomentRoutes();
        synchronized (servers) {
            servers.put(s, r);
        }
        String h = "site";
        s.route("*", "/android/community/list", h, c -> list(r.communities(c)));
        s.route("*", "/android/community/join", h, c -> data(r.join(c)));
        s.route("*", "/android/imgroup/join", h, c -> data(""));
        s.route("*", "/android/imgroup/joinlist", h, c -> list(new JsonArray()));
        s.route("*", "/android/post/tags", h, c -> list(tags()));
        s.route("*", "/android/picture/upload", h, c -> data(r.upload()));
        s.route("*", "/android/post/upload", h, c -> data(r.create(c, c.json().getAsJsonObject(), 1)));
        s.route("*", "/android/post/forward", h, c -> data(r.forward(c)));
        s.route("*", "/android/post/hotlist", h, c -> list(r.view(c, r.posts, null)));
        s.route("*", "/android/post/info/sync", h, c -> list(new JsonArray()));
        s.route("*", "/android/post/info", h, c -> data(r.view(c, r.post(c.param("postId")))));
        s.route("*", "/android/post/(like|unlike|favorite|unfavorite|remove|report)", h, c -> data(r.act(c)));
        s.route("*", "/android/user/post/list", h, c -> list(r.view(c, r.posts, c.param("ownerId"))));
        s.route("*", "/android/post/follow/list", h, c -> list(r.followedPosts(c)));
        s.route("*", "/android/explore/favorite/list", h, c -> list(r.favoriteList(c)));
        s.route("*", "/android/explore/search/list", h, c -> list(r.search(c, c.param("searchKey"))));
        s.route("*", "/android/user/(follow|unfollow)", h, c -> data(r.follow(c) != null));
        s.route("*", "/android/user/(follow|fan)/list", h, c -> list(r.followList(c)));
        s.route("*", "/android/user/relation", h, c -> list(r.relations(c)));
        s.route("*", "/android/notification/list", h, c -> list(r.notificationList(c)));
        s.route("*", "/android/notification/exist/unread/v2", h, c -> list(r.unread(c)));
        s.route("*", "/android/notification/v2/detailinfo", h, c -> data(r.detail(c)));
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

    private static JsonArray tags() {
        JsonArray tags = new JsonArray();
        String[] names = {"备考", "经验", "提问"};
        for (int i = 0; i < names.length; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", i + 1);
            t.addProperty("name", names[i]);
            tags.add(t);
        }
        return tags;
    }

    private static int id(JsonObject user) {
        return user == null ? 0 : user.get("id").getAsInt();
    }

    private static JsonObject userInfo(int userId, JsonObject user) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", userId);
        u.addProperty("displayName", user != null && user.has("nickname") ? user.get("nickname").getAsString() : "user" + userId);
        u.addProperty("userRole", 1);
        return u;
    }

    private synchronized JsonArray communities(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", 1);
        o.addProperty("name", "备考圈");
        o.addProperty("postNum", posts.size());
        o.addProperty("userNum", joined.size());
        o.addProperty("hasJoinCommunity", joined.contains(id(c.user())));
        o.addProperty("hasJoinIMGroup", false);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private synchronized JsonObject join(Call c) {
        joined.add(id(c.requireUser()));
        return communities(c).get(0).getAsJsonObject();
    }

    private synchronized long upload() {
        long id = nextId++;
        pictures.put(id, "http://site.example/android/picture/" + id + ".png");
        return id;
    }

    /** The post as the app sends it (PostRequest or ForwardPostRequest), stored with its author. */
    private synchronized JsonObject create(Call c, JsonObject sent, int postType) {
        JsonObject user = c.requireUser();
        JsonObject p = new JsonObject();
        long id = nextId++;
        p.addProperty("id", id);
        p.addProperty("score", id);
        p.addProperty("communityId", sent.has("communityId") ? sent.get("communityId").getAsInt() : 1);
        p.addProperty("postType", postType);
        p.addProperty("showType", 4);
        p.addProperty("createdTime", System.currentTimeMillis());
        p.addProperty("issuedTime", System.currentTimeMillis());
        JsonArray frags = sent.has("contentFrags") ? sent.getAsJsonArray("contentFrags")
                : sent.has("content") && sent.get("content").isJsonArray() ? sent.getAsJsonArray("content") : null;
        StringBuilder text = new StringBuilder(sent.has("content") && sent.get("content").isJsonPrimitive() ? sent.get("content").getAsString() : "");
        if (frags != null) {
            p.add("contentFrags", frags);
            if (text.length() == 0) {
                for (JsonElement f : frags) {
                    text.append(f.getAsJsonObject().has("display") ? f.getAsJsonObject().get("display").getAsString() : "");
                }
            }
        }
        p.addProperty("content", text.toString());
        JsonArray imgs = new JsonArray();
        if (sent.has("picIds")) {
            for (JsonElement e : sent.getAsJsonArray("picIds")) {
                imgs.add(pictures.get(e.getAsLong()));
            }
        }
        p.add("imgUrls", imgs);
        JsonArray postTags = new JsonArray();
        if (sent.has("tagIds")) {
            for (JsonElement e : sent.getAsJsonArray("tagIds")) {
                postTags.add(tags().get(e.getAsInt() - 1));
            }
        }
        p.add("postTags", postTags);
        p.add("userInfoRet", userInfo(id(user), user));
        posts.add(0, p);
        return view(c, p);
    }

    private synchronized JsonObject forward(Call c) {
        JsonObject sent = c.json().getAsJsonObject();
        JsonObject origin = post(sent.get("originPostId").getAsString());
        JsonObject p = create(c, sent, 2);
        JsonObject stored = post(p.get("id").getAsString());
        stored.add("originPost", origin);
        origin.addProperty("forwardNum", origin.has("forwardNum") ? origin.get("forwardNum").getAsInt() + 1 : 1);
        notify(origin.getAsJsonObject("userInfoRet").get("userId").getAsInt(), c, 4, origin);
        return view(c, stored);
    }

    private JsonObject post(String id) {
        for (JsonObject p : posts) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        throw new Call.Status(404, "no post " + id);
    }

    /** A copy with the counts and the flags of the calling user. */
    private synchronized JsonObject view(Call c, JsonObject p) {
        int me = id(c.user());
        long id = p.get("id").getAsLong();
        JsonObject v = p.deepCopy();
        v.addProperty("likeNum", count(likes, id));
        v.addProperty("favoriteNum", count(favorites, id));
        v.addProperty("liked", likes.containsKey(id) && likes.get(id).contains(me) ? 1 : 0);
        v.addProperty("favored", favorites.containsKey(id) && favorites.get(id).contains(me) ? 1 : 0);
        v.add("userRelationRet", relation(me, p.getAsJsonObject("userInfoRet").get("userId").getAsInt()));
        return v;
    }

    private JsonArray view(Call c, List<JsonObject> all, String ownerId) {
        JsonArray a = new JsonArray();
        for (JsonObject p : all) {
            if (ownerId == null || p.getAsJsonObject("userInfoRet").get("userId").getAsString().equals(ownerId)) {
                a.add(view(c, p));
            }
        }
        // a user's posts page by score (num, score), as PostsViewModel asks for them
        return ownerId == null ? c.page(a) : scorePage(c, a);
    }

    /** Items with a score below the sent one (all when none is sent), at most num of them. */
    private static JsonArray scorePage(Call c, JsonArray all) {
        String score = c.param("score");
        int num = c.intParam("num", c.intParam("commentNum", 20));
        JsonArray page = new JsonArray();
        for (JsonElement e : all) {
            if (page.size() < num && (score == null || e.getAsJsonObject().get("score").getAsLong() < Long.parseLong(score))) {
                page.add(e);
            }
        }
        return page;
    }

    private static int count(Map<Long, Set<Integer>> marks, long id) {
        return marks.containsKey(id) ? marks.get(id).size() : 0;
    }

    private synchronized Object act(Call c) {
        int me = id(c.requireUser());
        JsonObject p = post(c.param("postId"));
        long id = p.get("id").getAsLong();
        String action = c.group(1);
        if (action.equals("remove")) {
            posts.remove(p);
        } else if (action.endsWith("like")) {
            mark(likes, id, me, action.equals("like"));
            if (action.equals("like")) {
                notify(p.getAsJsonObject("userInfoRet").get("userId").getAsInt(), c, 1, p);
            }
        } else if (action.endsWith("favorite")) {
            mark(favorites, id, me, action.equals("favorite"));
        }
        return true;
    }

    private static void mark(Map<Long, Set<Integer>> marks, long id, int userId, boolean on) {
        if (!marks.containsKey(id)) {
            marks.put(id, new HashSet<>());
        }
        if (on) {
            marks.get(id).add(userId);
        } else {
            marks.get(id).remove(userId);
        }
    }

    private synchronized JsonArray favoriteList(Call c) {
        int me = id(c.requireUser());
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            Set<Integer> marks = favorites.get(p.get("id").getAsLong());
            if (marks != null && marks.contains(me)) {
                JsonObject f = new JsonObject();
                f.addProperty("type", 1);
                f.add("objectInfo", view(c, p));
                a.add(f);
            }
        }
        return c.page(a);
    }

    private synchronized JsonArray search(Call c, String keyword) {
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            if (keyword != null && !keyword.isEmpty() && p.get("content").getAsString().contains(keyword)) {
                // a search item (SearchItem): its type (3, a post) and the post
                JsonObject item = new JsonObject();
                item.addProperty("type", 3);
                item.add("objectInfo", view(c, p));
                a.add(item);
            }
        }
        return c.page(a);
    }

    private synchronized Object follow(Call c) {
        int me = id(c.requireUser());
        int target = c.intParam("ownerId", 0);
        if (!follows.containsKey(me)) {
            follows.put(me, new HashSet<>());
        }
        if (c.group(1).equals("follow")) {
            follows.get(me).add(target);
            notify(target, c, 3, null);
        } else {
            follows.get(me).remove(target);
        }
        return relation(me, target);
    }

    /** The posts of the users the caller follows (the home's "关注" page), newest first, paged by score. */
    private synchronized JsonArray followedPosts(Call c) {
        int me = id(c.requireUser());
        JsonArray a = new JsonArray();
        for (JsonObject p : posts) {
            if (follows(me, p.getAsJsonObject("userInfoRet").get("userId").getAsInt())) {
                a.add(view(c, p));
            }
        }
        return scorePage(c, a);
    }

    private boolean follows(int a, int b) {
        return follows.containsKey(a) && follows.get(a).contains(b);
    }

    private JsonObject relation(int me, int target) {
        JsonObject r = new JsonObject();
        r.addProperty("toUserId", target);
        r.addProperty("isFollow", follows(me, target) ? 1 : 0);
        r.addProperty("isFan", follows(target, me) ? 1 : 0);
        return r;
    }

    private synchronized JsonArray followList(Call c) {
        int owner = c.intParam("ownerId", 0);
        int me = id(c.user());
        boolean followees = c.group(1).equals("follow");
        JsonArray a = new JsonArray();
        Set<Integer> users = new HashSet<>(followees && follows.containsKey(owner) ? follows.get(owner) : new HashSet<Integer>());
        if (!followees) {
            for (Map.Entry<Integer, Set<Integer>> e : follows.entrySet()) {
                if (e.getValue().contains(owner)) {
                    users.add(e.getKey());
                }
            }
        }
        for (int u : users) {
            JsonObject item = new JsonObject();
            item.add("userInfoRet", userInfo(u, c.server.store.user(u)));
            item.add("userRelationRet", relation(me, u));
            item.addProperty("score", -u);
            a.add(item);
        }
        return scorePage(c, a);
    }

    private synchronized JsonArray relations(Call c) {
        int me = id(c.user());
        JsonArray a = new JsonArray();
        String ids = c.param("userIdList");
        if (ids != null && !ids.isEmpty()) {
            for (String u : ids.split(",")) {
                a.add(relation(me, Integer.parseInt(u.trim())));
            }
        }
        return a;
    }

    /** A comment FeedRoutes stored: one on a post tells the post's author. */
    static void commented(Call c, JsonObject comment) {
        MomentRoutes r;
        synchronized (servers) {
            r = servers.get(c.server);
        }
        if (r != null && comment.get("targetType").getAsInt() == 3) {
            synchronized (r) {
                JsonObject p = null;
                for (JsonObject post : r.posts) {
                    p = post.get("id").getAsString().equals(comment.get("targetId").getAsString()) ? post : p;
                }
                JsonObject n = p == null ? null : r.notify(p.getAsJsonObject("userInfoRet").get("userId").getAsInt(), c, 2, p);
                if (n != null) {
                    n.add("content", comment.get("comment"));
                    n.add("comment", comment.deepCopy());
                }
            }
        }
    }

    /** A notification of the caller on a post (comment, like, forward): the post (type 3) with the comment, if any. */
    private synchronized JsonObject detail(Call c) {
        int me = id(c.requireUser());
        for (JsonObject n : notifications) {
            if (n.get("id").getAsString().equals(c.param("id")) && n.get("to").getAsInt() == me && n.has("postId")) {
                JsonObject d = new JsonObject();
                d.addProperty("subjectType", 3);
                d.add("subjectInfo", view(c, post(n.get("postId").getAsString())));
                JsonArray comments = new JsonArray();
                if (n.has("comment")) {
                    comments.add(n.get("comment"));
                }
                d.add("comments", comments);
                return d;
            }
        }
        throw new Call.Status(404, "no notification " + c.param("id"));
    }

    /** Type 1 like, 2 comment, 3 follow, 4 forward; nobody is told of their own acts (null). */
    private JsonObject notify(int to, Call c, int type, JsonObject target) {
        JsonObject sender = c.user();
        if (to == id(sender)) {
            return null;
        }
        JsonObject n = new JsonObject();
        long id = nextId++;
        n.addProperty("id", id);
        n.addProperty("score", id);
        n.addProperty("to", to);
        n.addProperty("type", type);
        n.addProperty("unread", true);
        n.addProperty("issueTime", System.currentTimeMillis());
        n.add("msgSender", userInfo(id(sender), sender));
        if (target != null) {
            n.addProperty("targetType", 3);
            n.addProperty("targetContent", target.get("content").getAsString());
            n.add("postId", target.get("id"));
        }
        notifications.add(0, n);
        return n;
    }

    private synchronized JsonArray notificationList(Call c) {
        int me = id(c.requireUser());
        boolean unreadOnly = c.intParam("unread", 0) == 1;
        JsonArray a = new JsonArray();
        for (JsonObject n : notifications) {
            if (n.get("to").getAsInt() == me && (!unreadOnly || n.get("unread").getAsBoolean())) {
                a.add(n.deepCopy());
                n.addProperty("unread", false);
            }
        }
        return scorePage(c, a);
    }

    private synchronized JsonArray unread(Call c) {
        int me = id(c.user());
        JsonArray a = new JsonArray();
        for (int type : new int[]{1, 2, 3, 4}) {
            int count = 0;
            for (JsonObject n : notifications) {
                if (n.get("to").getAsInt() == me && n.get("type").getAsInt() == type && n.get("unread").getAsBoolean()) {
                    count++;
                }
            }
            JsonObject u = new JsonObject();
            u.addProperty("msgType", type);
            u.addProperty("unreadNum", count);
            a.add(u);
        }
        return a;
    }
}
