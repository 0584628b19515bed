package stubserver;

import com.google.gson.JsonObject;

/**
 * What a user changes on their own account (UserUrls): is a nickname or phone taken (HEAD /users),
 * the nickname setting, has the account a password, and the password change. Passwords come
 * RSA-encrypted and are read with the server's key, as AccountRoutes does.
 */
class ProfileRoutes {

    static void register(final StubServer s) {
        // 204: some user has this nickname or phone already; 404: nobody has it
        s.route("HEAD", "/android/users", c -> {
            String field = c.param("nickname") != null ? "nickname" : "phone";
            c.status(s.store.userByAccount(field, c.param(field)) != null ? 204 : 404);
            return null;
        });
        s.route("POST", "/android/v3/users/settings", c -> settings(s, c));
        s.route("GET", "/android/users/password/exist", c -> {
            c.status(c.requireUser().has("password") ? 200 : 404);
            return null;
        });
        s.route("PUT", "/android/user/password", c -> password(s, c));
    }

    private static Object settings(StubServer s, Call c) {
        JsonObject u = c.requireUser();
        String nickname = c.param("nickname");
        if (nickname != null) {
            JsonObject other = s.store.userByAccount("nickname", nickname);
            if (other != null && other != u) {
                throw new Call.Status(409, "nickname taken");
            }
            u.addProperty("nickname", nickname);
        }
        JsonObject data = new JsonObject();
        data.add("userId", u.get("id"));
        data.add("nickname", u.get("nickname"));
        JsonObject o = Call.error(1, "");
        o.add("data", data);
        return o;
    }

    private static Object password(StubServer s, Call c) {
        JsonObject u = c.requireUser();
        JsonObject body = c.json().getAsJsonObject();
        if (u.has("password") && (!body.has("oldPassword") || !u.get("password").getAsString().equals(s.decrypt(body.get("oldPassword").getAsString())))) {
            throw new Call.Status(400, "wrong old password");
        }
        if (!body.has("password") || body.get("password").getAsString().isEmpty()) {
            throw new Call.Status(406, "password rejected");
        }
        u.addProperty("password", s.decrypt(body.get("password").getAsString()));
        return null;
    }
}
