/*
 * Serves the IM endpoints from in-memory state held in static maps, so all of it lasts for the
 * life of the process and is shared by every user. A group's notices and a course's file tree are
 * built lazily from the im.json templates on first access, keyed by group id and by
 * content_type/content_id. One counter, nextId, numbers notices, files and leave/advice entries
 * alike. Notice readers are stored per notice id and group users per group id, and the read counts
 * come from intersecting the two. A leave or advice post keeps the entry and also saves a custom
 * group message in the lecture's IM conversation.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM part of the backend (ImApiUrls, /im/android/...): the user's IM identity, group notices
 * (published, edited, deleted and read by the group's users), group renames (in the IM stand-in),
 * group files (folders, uploads, deletes) and the group's open/close and @-me bookkeeping; the leave
 * requests and advice of offline lectures' students for their lecture group; and the customer-service name mapping.
 * Each group starts with the notices of im.json, each course's files with its files; what the app
 * sends changes them from there. A group's users are those who opened it.
 */
class ImRoutes {

    private static final Map<String, JsonArray> notices = new HashMap<>();
    private static final Map<Long, Set<Integer>> readers = new HashMap<>();
    private static final Map<String, Set<Integer>> groupUsers = new HashMap<>();
    private static final Map<String, JsonArray> files = new HashMap<>();
    private static final List<JsonObject> feedbacks = new ArrayList<>();
    private static long nextId = 1;

    static void register(final StubServer s) {
        final String im = "/im/android";
        s.route("GET", im + "/signatures/signature", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            JsonObject signature = new JsonObject();
            signature.addProperty("identifier", String.valueOf(userId));
            signature.addProperty("sig", "sig-" + userId);
            return data(signature);
        });

        s.route("POST", im + "/my/messages/groups/([^/]+)/open/v2", c -> {
            users(c.group(1)).add(c.requireUser().get("id").getAsInt());
            return data(true);
        });
        s.route("POST", im + "/my/messages/groups/([^/]+)/close", c -> data(c.requireUser() != null));
        // The backend renames the group in the IM service, for its owner or an admin. The IM service here is
        // the app's IM stand-in, so the asking user is the one logged into it.
        s.route("POST", im + "/groups/([^/]+)/rename", c -> {
            c.requireUser();
            TIMGroupMemberInfo member = TIMGroupManagerExt.getInstance().getMemberInfo(c.group(1), TIMManager.getInstance().getLoginUser());
            if (member == null || member.getRole() == TIMGroupMemberRoleType.Normal || c.param("name") == null) {
                return Call.error(403, "permission denied");
            }
            TIMGroupManagerExt.getInstance().modifyGroupInfo(new TIMGroupManagerExt.ModifyGroupInfoParam(c.group(1)).setGroupName(c.param("name")),
                    new TIMCallBack() {
                        public void onError(int code, String desc) {
                        }

                        public void onSuccess() {
                        }
                    });
            return data(true);
        });
        s.route("GET", im + "/my/messages/unread_at_me", c -> {
            c.requireUser();
            JsonObject detail = new JsonObject();
            detail.addProperty("groupId", c.param("group_id"));
            detail.addProperty("unreadAtMeMessageCount", 0);
            detail.add("unreadAtMeMessages", new JsonArray());
            return data(detail);
        });
        s.route("GET", im + "/my/messages/groups", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            JsonArray summaries = new JsonArray();
            for (Map.Entry<String, Set<Integer>> e : groupUsers.entrySet()) {
                if (e.getValue().contains(userId)) {
                    JsonObject summary = new JsonObject();
                    summary.addProperty("groupId", e.getKey());
                    summary.addProperty("unreadAtMeMessageCount", 0);
                    summaries.add(summary);
                }
            }
            return list(summaries, c);
        });
        s.route("POST", im + "/my/messages/(read|recall)_at_message", c -> data(c.requireUser() != null));
        // Leave requests and advice of an offline lecture's students, sent by the form of the lecture's
        // service page (the app shows it in its browser): type 0 a leave (startDate, endDate, content), 1 an
        // advice (content, picUrl of a screenshot). The lecture's group (lectures.json imGroupId) gets a group
        // inform (CustomData type 1, status 0), on which its chat asks for what is not yet handled.
        s.route("GET", "/android/([^/]+)/v3/lectures/(\\d+)/offline/advice_leave", c -> "<html><body><form method=\"post\">"
                + "<select name=\"type\"><option value=\"0\">请假</option><option value=\"1\">建议</option></select>"
                + "<textarea name=\"content\"></textarea><input type=\"submit\"></form></body></html>");
        s.route("POST", "/android/([^/]+)/v3/lectures/(\\d+)/offline/advice_leave", c -> {
            JsonObject u = c.requireUser();
            JsonObject lecture = Data.find(s.data.object("lectures.json").getAsJsonArray("lectures"), "id", c.group(2));
            if (lecture == null || !lecture.has("imGroupId")) {
                throw new Call.Status(404, "no lecture group " + c.group(2));
            }
            JsonObject f = new JsonObject();
            f.addProperty("type", c.intParam("type", 1));
            f.addProperty("content", c.param("content"));
            f.addProperty("startDate", Long.parseLong(c.params.getOrDefault("startDate", "0")));
            f.addProperty("endDate", Long.parseLong(c.params.getOrDefault("endDate", "0")));
            f.addProperty("picUrl", c.param("picUrl"));
            f.add("lectureId", lecture.get("id"));
            f.add("lectureTitle", lecture.get("title"));
            f.add("userId", u.get("id"));
            f.add("userNickName", u.get("nickname"));
            f.add("userPhone", u.get("phone"));
            f.addProperty("userFeedbackCreatedTime", System.currentTimeMillis());
            f.addProperty("status", 0);
            f.add("imGroupId", lecture.get("imGroupId"));
            synchronized (feedbacks) {
                f.addProperty("id", nextId++);
                feedbacks.add(f);
            }
            JsonObject inform = new JsonObject();
            inform.addProperty("type", 1);
            inform.add("broadcastData", new JsonObject());
            inform.getAsJsonObject("broadcastData").add("id", f.get("id"));
            inform.getAsJsonObject("broadcastData").add("data", new JsonObject());
            inform.getAsJsonObject("broadcastData").getAsJsonObject("data").addProperty("status", 0);
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(inform.toString().getBytes(StandardCharsets.UTF_8));
            elem.setDesc((f.get("type").getAsInt() == 0 ? "新的请假：" : "新的建议：") + c.param("content"));
            TIMMessage message = new TIMMessage();
            message.addElement(elem);
            TIMManager.getInstance().getConversation(TIMConversationType.Group, lecture.get("imGroupId").getAsString())
                    .saveMessage(message, "admin", false);
            return data(f.get("id"));
        });
        s.route("GET", im + "/offline/user/leave_advice/no_handle", c -> {
            c.requireUser();
            JsonArray open = new JsonArray();
            synchronized (feedbacks) {
                for (JsonObject f : feedbacks) {
                    if (f.get("status").getAsInt() == 0 && f.get("imGroupId").getAsString().equals(c.param("im_group_id"))) {
                        open.add(f);
                    }
                }
            }
            return list(open, c);
        });
        s.route("POST", im + "/offline/user/(leave|advice)/(\\d+)/simply_feedback", c -> {
            c.requireUser();
            synchronized (feedbacks) {
                for (JsonObject f : feedbacks) {
                    if (f.get("id").getAsLong() == Long.parseLong(c.group(2))) {
                        f.addProperty("status", 1);
                    }
                }
            }
            return data(true);
        });

        s.route("GET", im + "/group/([^/]+)/notices", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            users(c.group(1)).add(userId);
            JsonArray list = new JsonArray();
            for (JsonElement e : notices(s, c.group(1))) {
                list.add(withCounts(e.getAsJsonObject(), c.group(1)));
            }
            return list(list, c);
        });
        s.route("GET", im + "/group/([^/]+)/unread", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            int unread = 0;
            for (JsonElement e : notices(s, c.group(1))) {
                if (!readers(e.getAsJsonObject().get("id").getAsLong()).contains(userId)) {
                    unread++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("unReadCount", unread);
            return data(o);
        });
        s.route("POST", im + "/group/([^/]+)/notices/notice", c -> {
            c.requireUser();
            JsonObject post = c.json().getAsJsonObject();
            JsonObject notice = newNotice(c.group(1), post.get("content").getAsString(), c.requireUser().get("nickname"));
            notices(s, c.group(1)).add(notice);
            return data(null);
        });
        s.route("POST", im + "/group/([^/]+)/notices/read", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            for (JsonElement e : notices(s, c.group(1))) {
                readers(e.getAsJsonObject().get("id").getAsLong()).add(userId);
            }
            return data(true);
        });
        s.route("POST", im + "/group/([^/]+)/notices/(\\d+)/read", c -> {
            readers(Long.parseLong(c.group(2))).add(c.requireUser().get("id").getAsInt());
            return data(true);
        });
        s.route("GET", im + "/group/([^/]+)/notices/(\\d+)/unread/imusers", c -> {
            c.requireUser();
            JsonArray unread = new JsonArray();
            for (int userId : users(c.group(1))) {
                if (!readers(Long.parseLong(c.group(2))).contains(userId)) {
                    JsonObject user = s.store.user(userId);
                    JsonObject brief = new JsonObject();
                    brief.addProperty("userId", userId);
                    brief.addProperty("identifier", String.valueOf(userId));
                    brief.add("nameCard", user == null ? null : user.get("nickname"));
                    unread.add(brief);
                }
            }
            return list(unread, c);
        });
        s.route("POST", im + "/group/([^/]+)/notices/(\\d+)/unread/sms/notify", c -> data(c.requireUser() != null));
        s.route("GET", im + "/group/notices/(\\d+)", c -> {
            c.requireUser();
            JsonObject notice = findNotice(Long.parseLong(c.group(1)));
            return data(withCounts(notice, notice.get("imGroupIdStr").getAsString()));
        });
        s.route("POST", im + "/group/notices/(\\d+)", c -> {
            JsonObject notice = findNotice(Long.parseLong(c.group(1)));
            notice.add("content", c.json().getAsJsonObject().get("content"));
            notice.add("editor", c.requireUser().get("nickname"));
            notice.addProperty("updatedTime", System.currentTimeMillis());
            return data(null);
        });
        s.route("POST", im + "/group/notices/(\\d+)/delete", c -> {
            c.requireUser();
            JsonObject notice = findNotice(Long.parseLong(c.group(1)));
            notices.get(notice.get("imGroupIdStr").getAsString()).remove(notice);
            return data(true);
        });

        s.route("GET", im + "/groups/files", c -> {
            c.requireUser();
            return list(files(s, c), c);
        });
        s.route("GET", im + "/groups/dirs/(\\d+)/files", c -> {
            c.requireUser();
            JsonObject dir = findFile(files(s, c), Long.parseLong(c.group(1)));
            return list(dir == null ? new JsonArray() : dir.getAsJsonArray("files"), c);
        });
        s.route("POST", im + "/groups/dirs/dir", c -> {
            c.requireUser();
            JsonObject dir = newFile(c.param("name"), true, 0);
            files(s, c).add(dir);
            return data(dir.get("id").getAsLong());
        });
        s.route("POST", im + "/groups/files/file", c -> {
            c.requireUser();
            JsonObject file = newFile(uploadName(c.body), false, c.body.length());
            String dirId = c.param("dir_id");
            JsonObject dir = dirId == null ? null : findFile(files(s, c), Long.parseLong(dirId));
            (dir == null ? files(s, c) : dir.getAsJsonArray("files")).add(file);
            // UploadFileApi reads data as whether the file was stored.
            return data(true);
        });
        s.route("POST", im + "/groups/(dirs|files)/(\\d+)/delete", c -> {
            c.requireUser();
            long id = Long.parseLong(c.group(2));
            for (JsonArray list : files.values()) {
                if (remove(list, id)) {
                    return data(true);
                }
            }
            throw new Call.Status(404, "no file " + id);
        });
        s.route("GET", im + "/groups/file_ids/(\\d+)/path", c -> {
            c.requireUser();
            JsonArray urls = new JsonArray();
            urls.add("http://files.service.example/group/files/" + c.group(1));
            return data(urls);
        });
        s.route("GET", "/group/files/(\\d+)", c -> "group file " + c.group(1));

        s.route("GET", "/android/v3/kefu/name_mapping", c -> {
            for (JsonElement e : s.data.object("im.json").getAsJsonArray("kefu")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("keyType").getAsInt() == c.intParam("key_type", -1) && m.get("key").getAsString().equals(c.param("key"))) {
                    return data(m);
                }
            }
            return data(s.data.object("im.json").getAsJsonArray("kefu").get(0));
        });
    }

    private static synchronized JsonArray notices(StubServer s, String groupId) {
        JsonArray list = notices.get(groupId);
        if (list == null) {
            list = new JsonArray();
            for (JsonElement e : s.data.object("im.json").getAsJsonArray("notices")) {
                JsonObject template = e.getAsJsonObject();
                JsonObject notice = newNotice(groupId, template.get("content").getAsString(), template.get("editor"));
                notice.add("top", template.get("top"));
                list.add(notice);
            }
            notices.put(groupId, list);
        }
        return list;
    }

    private static synchronized JsonObject newNotice(String groupId, String content, JsonElement editor) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", nextId++);
        notice.addProperty("imGroupIdStr", groupId);
        notice.addProperty("content", content);
        notice.add("editor", editor);
        notice.addProperty("top", false);
        notice.addProperty("updatedTime", System.currentTimeMillis());
        return notice;
    }

    private static JsonObject withCounts(JsonObject notice, String groupId) {
        JsonObject o = notice.deepCopy();
        Set<Integer> users = users(groupId);
        int read = 0;
        for (int userId : readers(notice.get("id").getAsLong())) {
            if (users.contains(userId)) {
                read++;
            }
        }
        o.addProperty("totalUserCount", users.size());
        o.addProperty("unreadUserCount", users.size() - read);
        return o;
    }

    private static synchronized JsonObject findNotice(long id) {
        for (JsonArray list : notices.values()) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("id").getAsLong() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Call.Status(404, "no notice " + id);
    }

    private static synchronized Set<Integer> readers(long noticeId) {
        if (!readers.containsKey(noticeId)) {
            readers.put(noticeId, new HashSet<Integer>());
        }
        return readers.get(noticeId);
    }

    private static synchronized Set<Integer> users(String groupId) {
        if (!groupUsers.containsKey(groupId)) {
            groupUsers.put(groupId, new HashSet<Integer>());
        }
        return groupUsers.get(groupId);
    }

    /** The root list of a course's files (content_type/content_id), made from im.json on first use. */
    private static synchronized JsonArray files(StubServer s, Call c) {
        String key = c.param("content_type") + "/" + c.param("content_id");
        JsonArray list = files.get(key);
        if (list == null) {
            list = copyFiles(s.data.object("im.json").getAsJsonArray("files"));
            files.put(key, list);
        }
        return list;
    }

    private static JsonArray copyFiles(JsonArray template) {
        JsonArray list = new JsonArray();
        for (JsonElement e : template) {
            JsonObject t = e.getAsJsonObject();
            boolean dir = t.has("dir") && t.get("dir").getAsBoolean();
            JsonObject file = newFile(t.get("name").getAsString(), dir, t.has("length") ? t.get("length").getAsLong() : 0);
            if (dir) {
                file.add("files", copyFiles(t.getAsJsonArray("files")));
            }
            list.add(file);
        }
        return list;
    }

    private static synchronized JsonObject newFile(String name, boolean dir, long length) {
        JsonObject file = new JsonObject();
        long id = nextId++;
        file.addProperty("id", id);
        file.addProperty("fileId", id);
        file.addProperty("name", name);
        file.addProperty("dir", dir);
        file.addProperty("length", length);
        file.addProperty("updatedTime", System.currentTimeMillis());
        if (dir) {
            file.add("files", new JsonArray());
        }
        return file;
    }

    private static JsonObject findFile(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static synchronized boolean remove(JsonArray list, long id) {
        for (JsonElement e : list) {
            JsonObject file = e.getAsJsonObject();
            if (file.get("id").getAsLong() == id) {
                list.remove(e);
                return true;
            }
            if (file.has("files") && remove(file.getAsJsonArray("files"), id)) {
                return true;
            }
        }
        return false;
    }

    /** The file name of a multipart upload (its filename="..."), "file" when absent. */
    private static String uploadName(String body) {
        int i = body.indexOf("filename=\"");
        return i < 0 ? "file" : body.substring(i + 10, body.indexOf('"', i + 10));
    }

    private static JsonObject data(Object value) {
        JsonObject o = Call.error(1, "");
        o.add("data", value instanceof JsonElement ? (JsonElement) value : StubServer.GSON.toJsonTree(value));
        return o;
    }

    private static JsonObject list(JsonArray items, Call c) {
        JsonObject o = Call.error(1, "");
        o.add("datas", c.page(items));
        o.addProperty("total", items.size());
        return o;
    }
}
