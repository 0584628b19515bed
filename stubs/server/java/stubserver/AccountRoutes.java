package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Account endpoints: login, tourist, phone verification and registration, user info
 * (UserUrls, CourseApiUrls.userUrl). Passwords are compared as the app sends them; the server keeps
 * no private key, so an RSA-encrypted password matches only a stored value that is the same text.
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
        s.route("HEAD", "/android/users", c -> {
            c.status(s.store.userByAccount("phone", c.param("phone")) != null ? 204 : 404);
            return null;
        });
        s.route("GET", "/android/users/info", c -> user(s, c.requireUser()));
        s.route("GET", "/android/([^/]+)/check_user_is_new", c -> isNew(c.requireUser()) ? "1" : "0");
        s.route("GET", "/android/([^/]+)/interests", c -> {
            JsonObject u = c.requireUser();
            return u.has("interests") ? u.get("interests") : new JsonArray();
        });
        s.route("GET", "/android/([^/]+)/users/(\\d+)", c -> {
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

    /** The code last sent to any phone: the app sends the number RSA-encrypted, which this server can't read. */
    public static synchronized String lastSmsCode() {
        return lastCode;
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
        if (u == null || !u.has("password") || !u.get("password").getAsString().equals(c.param("password"))) {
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
        String phone = c.param("info");
        boolean exists = s.store.userByAccount("phone", phone) != null;
        // The app may send the number RSA-encrypted ("phone:time"): only a plain number is checked here.
        if (phone.matches("\\d+") && ("retrieve".equals(c.param("type")) ? !exists : exists)) {
            throw new Call.Status(exists ? 409 : 404, phone);
        }
        lastCode = String.format("%06d", new Random().nextInt(1000000));
        smsCodes.put(phone, lastCode);
        JsonObject o = new JsonObject();
        o.addProperty("verification", Integer.toHexString(phone.hashCode()));
        return o;
    }

    private static synchronized boolean checkCode(Call c) {
        // Codes are kept under what the app sent (maybe encrypted): a code issued and not yet used passes.
        String code = c.param("verification");
        return code != null && smsCodes.values().remove(code);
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
        u.addProperty("password", c.param("password"));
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
        u.addProperty("password", c.param("password"));
        return loggedIn(s, c, u);
    }
}
