/*
 * Registers the account routes on the StubServer, each a lambda that reads the Call's parameters
 * and either returns a body or throws Call.Status to answer with an error code. Users are the
 * store's JsonObjects and are changed in place, while user() sends out a copy without the password
 * or tourist token. Verification codes live in a static map that every route shares and tests
 * read. The methods that issue, check or consume codes lock the class, so those steps never
 * interleave. The avatar routes share a picture map local to register() and lock on it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

/**
 * Account endpoints: login, tourist, phone verification and registration, password recovery,
 * phone change, user info
 * (UserUrls, CourseApiUrls.userUrl). The app sends passwords, and the phone for a code, RSA-encrypted
 * with the server's public key: they are read with its private key (StubServer.decrypt), and passwords
 * are stored and compared as typed.
 */
public class AccountRoutes {

    private static final Map<String, String> smsCodes = new HashMap<>();
    private static String lastCode;

    static void register(final StubServer s) {
        s.route("POST", "/android/users/loginV2", c -> login(s, c));
        s.route("POST", "/android/tourist/enter", c -> tourist(s, c));
        s.route("POST", "/android/tourist/bind", c -> bind(s, c));
        s.route("POST", "/android/users/phone/verification", c -> verification(s, c));
        s.route("POST", "/android/users/register", c -> registerUser(s, c));
        // A code checked before it is used (phone change, password recovery): 401 when none was sent.
        s.route("HEAD", "/android/users/phone/verification", c -> {
            codeSent(c);
            return null;
        });
        s.route("POST", "/android/users/password/retrieve", c -> {
            if (s.store.userByAccount(c.param("email") != null ? "email" : "phone",
                    c.param("email") != null ? c.param("email") : c.param("phone")) == null) {
                throw new Call.Status(404, "no such account");
            }
            if (c.param("email") == null) {
                codeSent(c);
            }
            return null;
        });
        s.route("POST", "/android/users/password/reset", c -> {
            JsonObject u = s.store.userByAccount("phone", c.param("phone"));
            if (u == null) {
                throw new Call.Status(404, "no such account");
            }
            if (!checkCode(c)) {
                throw new Call.Status(401, "wrong verification code");
            }
            u.addProperty("password", s.decrypt(c.param("password")));
            return null;
        });
        s.route("POST", "/android/users/phone/reset", c -> {
            JsonObject u = c.requireUser();
            if (s.store.userByAccount("phone", c.param("phone")) != null) {
                throw new Call.Status(409, "phone registered");
            }
            if (!checkCode(c)) {
                throw new Call.Status(401, "wrong verification code");
            }
            u.addProperty("phone", c.param("phone"));
            return null;
        });
        s.route("GET", "/android/users/info", c -> user(s, c.requireUser()));
        s.route("GET", "/android/([^/]+)/check_user_is_new", c -> isNew(c.requireUser()) ? "1" : "0");
        s.route("GET", "/android/([^/]+)/interests", c -> {
            JsonObject u = c.requireUser();
            return u.has("interests") ? u.get("interests") : new JsonArray();
        });
        // Profile onboarding: options per feature type (1 grade, 2 major, 3 location), the chosen one
        // kept on the user; interest groups, the chosen interests, and the gift lectures of those interests.
        s.route("GET", "/android/([^/]+)/each_persona_feature", c -> s.data.object("persona.json").get(c.param("type")));
        s.route("POST", "/android/([^/]+)/update_persona_feature", c -> {
            if (Data.find(s.data.object("persona.json").getAsJsonArray(c.param("type")), "id", c.param("id")) == null) {
                throw new Call.Status(404, "no option " + c.param("id"));
            }
            c.requireUser().addProperty("persona" + c.param("type"), c.intParam("id", 0));
            return null;
        });
        s.route("GET", "/android/([^/]+)/all_interests", c -> s.data.object("persona.json").get("interests"));
        s.route("POST", "/android/([^/]+)/interests", c -> {
            JsonArray chosen = new JsonArray();
            for (String id : c.param("ids").split(",")) {
                JsonObject interest = interest(s, id);
                if (interest == null) {
                    throw new Call.Status(404, "no interest " + id);
                }
                chosen.add(interest);
            }
            c.requireUser().add("interests", chosen);
            return null;
        });
        s.route("GET", "/android/v3/gifts/login_gift/take", c -> {
            c.requireUser();
            JsonArray lectures = new JsonArray();
            for (String id : c.param("interest_ids").split(",")) {
                JsonObject interest = interest(s, id);
                if (interest != null && interest.has("giftLectureId")) {
                    lectures.add(LectureRoutes.lecture(s, System.currentTimeMillis(), interest.get("giftLectureId").getAsLong(),
                            new HashSet<Long>(), new HashSet<Long>()));
                }
            }
            JsonArray gifts = new JsonArray();
            if (lectures.size() > 0) {
                JsonObject gift = new JsonObject();
                gift.addProperty("type", 1);
                gift.add("content", lectures);
                gifts.add(gift);
            }
            JsonObject o = Call.error(1, "");
            o.addProperty("total", gifts.size());
            o.add("datas", gifts);
            return o;
        });
        // Avatar: an upload grant for the object store (this server: PUT /<bucket>/<name>), the picture
        // named on the user once it is stored, and the URLs the app loads it from.
        final Map<String, byte[]> pictures = new HashMap<>();
        s.route("GET", "/android/users/image/auth", c -> {
            JsonObject auth = new JsonObject();
            auth.addProperty("AccessKeyId", "stub");
            auth.addProperty("AccessKeySecret", "stub");
            auth.addProperty("SecurityToken", c.cookie("sess"));
            auth.addProperty("Bucket", "avatars");
            auth.addProperty("EndPoint", "http://127.0.0.1:" + s.port());
            auth.addProperty("PicName", "u" + c.requireUser().get("id").getAsString() + "-" + System.currentTimeMillis() + ".jpg");
            JsonObject o = Call.error(1, "");
            o.add("data", auth);
            return o;
        });
        s.route("PUT", "/avatars/(.+)", c -> {
            synchronized (pictures) {
                pictures.put(c.group(1), c.raw);
            }
            return null;
        });
        s.route("GET", "/avatars/(.+)", c -> {
            synchronized (pictures) {
                if (!pictures.containsKey(c.group(1))) {
                    throw new Call.Status(404, "no picture " + c.group(1));
                }
                return pictures.get(c.group(1));
            }
        });
        s.route("POST", "/android/users/updateAvatarName", c -> {
            JsonObject o = Call.error(1, "");
            synchronized (pictures) {
                o.addProperty("data", pictures.containsKey(c.param("name")));
            }
            if (o.get("data").getAsBoolean()) {
                c.requireUser().addProperty("picName", c.param("name"));
            }
            return o;
        });
        s.route("GET", "/android/pic/urls", c -> {
            JsonObject u = c.requireUser();
            JsonObject urls = new JsonObject();
            for (int width : new int[] {60, 120, 240}) {
                if (u.has("picName")) {
                    urls.addProperty(String.valueOf(width), "http://avatar.host.example/avatars/" + u.get("picName").getAsString());
                }
            }
            JsonObject o = new JsonObject();
            o.add("urls", urls);
            return o;
        });
        s.route("GET", "/android/([^/]+)/users/(\\d+)", c -> {
            if (c.host.contains("questions")) {
                return StubServer.PASS; // the essay user (MemberStateUrls), EssayRoutes
            }
            JsonObject u = s.store.user(c.intGroup(2));
            if (u == null) {
                throw new Call.Status(404, "no user " + c.group(2));
            }
            return user(s, u);
        });
    }

    /** The code last sent to the phone (tests read it as a user reads the SMS). */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code last sent to any phone. */
    public static synchronized String lastSmsCode() {
        return lastCode;
    }

    /** An interest of persona.json by id. */
    private static JsonObject interest(StubServer s, String id) {
        for (JsonElement group : s.data.object("persona.json").getAsJsonArray("interests")) {
            JsonObject interest = Data.find(group.getAsJsonObject().getAsJsonArray("interests"), "id", id);
            if (interest != null) {
                return interest.deepCopy();
            }
        }
        return null;
    }

    /** A registered account that has not chosen its interests yet; a tourist is never asked. */
    static boolean isNew(JsonObject user) {
        return !user.has("touristToken") && !user.has("interests");
    }

    /** The user as the app's User decodes it: no password, the chosen quiz as an object. */
    static JsonObject user(StubServer s, JsonObject stored) {
        JsonObject u = stored.deepCopy();
        u.remove("password");
        u.remove("touristToken");
        if (u.has("quizId")) {
            u.add("quiz", HomeRoutes.quiz(s, u.remove("quizId").getAsInt()));
        }
        return u;
    }

    private static void openSession(StubServer s, Call c, JsonObject user) {
        c.setCookie("sess", s.store.openSession(user.get("id").getAsInt()));
        c.setCookie("userid", user.get("id").getAsString());
    }

    private static Object login(StubServer s, Call c) {
        JsonObject u = c.param("email") != null ? s.store.userByAccount("email", c.param("email"))
                : s.store.userByAccount("phone", c.param("phone"));
        if (u == null || !u.has("password") || !u.get("password").getAsString().equals(s.decrypt(c.param("password")))) {
            throw new Call.Status(401, "wrong account or password");
        }
        openSession(s, c, u);
        JsonObject result = Call.error(1, "");
        result.add("data", user(s, u));
        return result;
    }

    private static Object tourist(StubServer s, Call c) {
        String token = c.param("touristToken");
        JsonObject u = s.store.userByAccount("touristToken", token);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("nickname", "Tourist");
            u.addProperty("touristToken", Long.toHexString(new Random().nextLong()));
            s.store.addUser(u);
        }
        openSession(s, c, u);
        JsonObject info = new JsonObject();
        info.add("userId", u.get("id"));
        info.add("touristToken", u.get("touristToken"));
        return info;
    }

    private static synchronized Object verification(StubServer s, Call c) {
        // The app sends "phone:time" RSA-encrypted.
        String phone = s.decrypt(c.param("info")).split(":")[0];
        boolean exists = s.store.userByAccount("phone", phone) != null;
        if ("retrieve".equals(c.param("type")) ? !exists : exists) {
            throw new Call.Status(exists ? 409 : 404, phone);
        }
        // Six digits, zero-padded, so a draw of 4217 gives 004217. A new code for the same phone
        // replaces the old one in the map, and the old one stops passing.
        lastCode = String.format("%06d", new Random().nextInt(1000000));
        smsCodes.put(phone, lastCode);
        JsonObject o = new JsonObject();
        // The answer carries the phone's hash in hex, never the code, which tests read through
        // smsCode.
        o.addProperty("verification", Integer.toHexString(phone.hashCode()));
        return o;
    }

    private static synchronized boolean checkCode(Call c) {
        // A code issued and not yet used passes.
        String code = c.param("verification");
        // Matches against the codes of all phones and removes the first entry holding that value,
        // so a code passes once. If 123456 was sent, the first check with 123456 succeeds and a
        // second returns false.
        return code != null && smsCodes.values().remove(code);
    }

    private static synchronized void codeSent(Call c) {
        // Only looks and removes nothing, so a code checked here is still there for the later
        // reset call that consumes it.
        if (!smsCodes.containsValue(c.param("verification"))) {
            throw new Call.Status(401, "wrong verification code");
        }
    }

    /** Register and bind answer in the {code,msg,data} envelope the app's FormPostApi decodes. */
    private static JsonObject loggedIn(StubServer s, Call c, JsonObject u) {
        openSession(s, c, u);
        JsonObject result = Call.error(1, "");
        result.add("data", user(s, u));
        return result;
    }

    private static Object registerUser(StubServer s, Call c) {
        if (s.store.userByAccount("phone", c.param("phone")) != null) {
            return Call.error(409, "phone registered");
        }
        if (!checkCode(c)) {
            return Call.error(400, "wrong verification code");
        }
        JsonObject u = new JsonObject();
        u.addProperty("phone", c.param("phone"));
        u.addProperty("password", s.decrypt(c.param("password")));
        u.addProperty("nickname", c.param("phone"));
        s.store.addUser(u);
        return loggedIn(s, c, u);
    }

    private static Object bind(StubServer s, Call c) {
        JsonObject u = s.store.userByAccount("touristToken", c.param("touristToken"));
        if (u == null) {
            throw new Call.Status(404, "no tourist");
        }
        if (s.store.userByAccount("phone", c.param("phone")) != null) {
            return Call.error(409, "phone registered");
        }
        if (!checkCode(c)) {
            return Call.error(400, "wrong verification code");
        }
        u.remove("touristToken");
        u.addProperty("phone", c.param("phone"));
        u.addProperty("password", s.decrypt(c.param("password")));
        return loggedIn(s, c, u);
    }
}
