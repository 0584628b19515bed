package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/** One request as the handlers see it: path, original host, query and form params, body, session. */
public class Call {

    /** Thrown by a handler to answer with an HTTP error status. */
    public static class Status extends RuntimeException {
        final int code;
        final JsonObject body;

        public Status(int code, String msg) {
            super(msg);
            this.code = code;
            this.body = error(code, msg);
        }
    }

    final StubServer server;
    final HttpExchange exchange;
    public final String method;
    public final String path;
    /** The app's own host: header X-Stub-Host, else Host unless it is the loopback address. */
    public final String host;
    public final String body;
    /** The body's bytes as sent (an uploaded file). */
    public final byte[] raw;
    public final Map<String, String> params = new HashMap<>();
    Matcher matcher;
    int status = 200;

    Call(StubServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        String original = exchange.getRequestHeaders().getFirst("X-Stub-Host");
        if (original == null) {
            original = exchange.getRequestHeaders().getFirst("Host");
            if (original == null || original.startsWith("127.0.0.1") || original.startsWith("localhost")) {
                original = "";
            }
        }
        host = original.replaceFirst(":\\d+$", "");
        parse(exchange.getRequestURI().getRawQuery());
        raw = read(exchange.getRequestBody());
        body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void parse(String query) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    public String group(int i) {
        return matcher.group(i);
    }

    public int intGroup(int i) {
        return Integer.parseInt(matcher.group(i));
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
    }

    /** The JSON body the app sent (raw-body requests). */
    public JsonElement json() {
        return new JsonParser().parse(body);
    }

    public String cookie(String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    public void setCookie(String name, String value) {
        exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
    }

    /** The user of this call's session (cookie "sess", or param "sess"/"touristToken"), or null. */
    public JsonObject user() {
        String token = cookie("sess");
        if (token == null) {
            token = param("sess") != null ? param("sess") : param("touristToken");
        }
        return server.store.sessionUser(token);
    }

    /** As user(), but a call without a session gets 401, as the real server answers it. */
    public JsonObject requireUser() {
        JsonObject user = user();
        if (user == null) {
            throw new Status(401, "not logged in");
        }
        return user;
    }

    public void status(int status) {
        this.status = status;
    }

    /** One page of a list: start/len (or offset/limit, page/pageSize) from the query. */
    public JsonArray page(JsonArray all) {
        int len = intParam("len", intParam("limit", intParam("pageSize", 20)));
        int start = intParam("start", intParam("offset", intParam("page", 0) * len));
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && i < start + len; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** A page wrapped as the list endpoints answer it: datas, total, cursor of the next page. */
    public JsonObject pageResult(JsonArray all) {
        JsonArray datas = page(all);
        int start = intParam("start", intParam("offset", 0));
        JsonObject o = new JsonObject();
        o.add("datas", datas);
        o.addProperty("total", all.size());
        o.addProperty("cursor", start + datas.size());
        o.addProperty("hasMore", start + datas.size() < all.size());
        return o;
    }
}
