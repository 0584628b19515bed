package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The API layer against a local server reached through the setting "app.server.port": the code's
 * placeholder hosts stay in the URLs, the requests arrive at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkApiTest {
    private static final String ROOT = "https://course.app-server.example/android/v3";

    private HttpServer server;
    private final List<String> seenHosts = new ArrayList<>();
    private final List<String> seenQueries = new ArrayList<>();
    private final List<Cookie> cookies = new ArrayList<>();

    public static class Item {
        int id;
        String name;
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A page of items computed from "start" and "len".
        server.createContext("/android/v3/items", exchange -> {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            int start = Integer.parseInt(query.get("start"));
            int len = Integer.parseInt(query.get("len"));
            StringBuilder datas = new StringBuilder();
            for (int i = start; i < start + len; i++) {
                datas.append(i > start ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"item").append(i).append("\"}");
            }
            reply(exchange, "{\"code\":1,\"msg\":\"\",\"total\":100,\"datas\":[" + datas + "]}",
                    "sess=token1; Path=/");
        });
        // Echoes the posted form fields as the data object.
        server.createContext("/android/v3/answers", exchange -> {
            Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            reply(exchange, "{\"code\":1,\"msg\":\"\",\"data\":{\"questionId\":" + form.get("questionId")
                    + ",\"answer\":\"" + form.get("answer") + "\",\"cookie\":\"" + cookie + "\"}}", null);
        });
        // An unknown item: an error code in the envelope.
        server.createContext("/android/v3/items/404", exchange ->
                reply(exchange, "{\"code\":40001,\"msg\":\"no such item\"}", null));
        server.start();
        System.setProperty("app.server.port", String.valueOf(server.getAddress().getPort()));
        NetworkManager.getInstance().setDelegate(new TestDelegate());
    }

    @After
    public void tearDown() {
        System.clearProperty("app.server.port");
        server.stop(0);
    }

    @Test
    public void getListGoesThroughListApi() throws Exception {
        RequestParams params = new RequestParams();
        params.addParam("start", 10);
        params.addParam("len", 3);
        List<Item> items = ApiRequests.requestList(ROOT + "/items", params, Item.class);

        assertEquals(3, items.size());
        assertEquals(10, items.get(0).id);
        assertEquals("item12", items.get(2).name);
        assertEquals("course.app-server.example", seenHosts.get(0));
        assertTrue(seenQueries.get(0).contains("av=test"));
        assertEquals("token1", cookies.get(0).value());
    }

    @Test
    public void postFormGoesThroughFormPostApi() throws Exception {
        cookies.add(new Cookie.Builder().name("sess").value("token2").domain("127.0.0.1").build());
        RequestParams form = new RequestParams();
        form.addParam("questionId", 7);
        form.addParam("answer", "A C");
        Map<String, Object> data = new FormPostApi<RequestParams, Map<String, Object>>(ROOT + "/answers", form) {
            @Override
            public Map<String, Object> decodeResponse(String json) {
                return JsonUtils3.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
            }
        }.syncCall(null);

        assertEquals(7.0, data.get("questionId"));
        assertEquals("A C", data.get("answer"));
        assertEquals("sess=token2", data.get("cookie"));
    }

    @Test
    public void errorCodeComesBackAsServerException() throws Exception {
        final int[] coded = new int[1];
        DataApi<RequestParams, Item> api = new DataApi<RequestParams, Item>(ROOT + "/items/404",
                RequestParams.EMPTY_FORM_INSTANCE, new ErrorCodeCallback<Item>() {
            @Override
            public void onCanceled(Item item) {
            }

            @Override
            public void onCodedError(int errorCode, String desc) {
                coded[0] = errorCode;
            }
        }) {
            @Override
            public Item decodeResponse(String json) {
                return JsonUtils3.fromJson(json, Item.class);
            }
        };
        try {
            api.syncCall(null);
            fail("expected a ServerException");
        } catch (ServerException e) {
            assertEquals(40001, e.getCode());
            assertEquals("no such item", e.getMsg());
        }
        assertEquals(40001, coded[0]);
    }

    private void reply(HttpExchange exchange, String body, String setCookie) throws IOException {
        seenHosts.add(exchange.getRequestHeaders().getFirst("X-Stub-Host"));
        seenQueries.add(exchange.getRequestURI().getRawQuery());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        if (setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Plays the app's delegate: adds a query parameter to every URL and keeps cookies in a list. */
    private class TestDelegate implements NetworkManager.NetworkDelegate {
        public String getCacheDir2() { return null; }
        public boolean isLoggedIn() { return true; }
        public void clearSession() { }
        public void saveToken(String token) { }
        public void onLogout() { }
        public boolean shouldSkipAuth(SyncCancelable cancelable) { return false; }
        public void onResponse(SyncCancelable cancelable, Response response, Object data) { }
        public void configureClient(OkHttpClient.Builder builder) { }
        public boolean handleFailure(HttpStatusException e) { return false; }
        public boolean isSuccessful(Response response) { return false; }
        public boolean isWhitelisted(String requestUrl) { return false; }
        public String rewriteUrl(String url) { return url + (url.contains("?") ? "&" : "?") + "av=test"; }
        public List<Cookie> loadCookies() { return cookies; }
        public void saveCookies(List<Cookie> list) { cookies.addAll(list); }
        public void postTask(Runnable r) { r.run(); }
    }
}
