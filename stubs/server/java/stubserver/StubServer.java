package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend (no real server can be reached). Serves the app's own paths on
 * 127.0.0.1 from the small files under stubs/server/data and from what the app sends. Each area
 * registers its routes in its own class (AccountRoutes, HomeRoutes, QuestionRoutes, ...): a part
 * adds a class with a static register(StubServer) and one line in the constructor.
 * The app is pointed at it with the system property app.server.port (see NetworkManager), e.g.
 * {@code StubServer server = StubServer.start(); System.setProperty("app.server.port", "" + server.port());}
 * Its own RSA key pair stands for the backend's: the app encrypts passwords (and some phones) with the public key
 * while the system property app.server.key holds it (see RsaEncryptor), and the server reads them with the private key.
 */
public class StubServer {

    public interface Handler {
        /** Returns the reply: a String is sent as is, a byte[] as a PNG, null as an empty body, anything else as JSON. */
        Object handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final String host;
        final Handler handler;

        Route(String method, Pattern path, String host, Handler handler) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.handler = handler;
        }
    }

    /** A handler's reply that hands the call on to the next route of the same path. */
    static final Object PASS = new Object();

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Data data;
    final Store store;
    private final HttpServer http;
    private final SocketFront front;
    private final List<Route> routes = new ArrayList<>();
    private final KeyPair keys;

    private StubServer(int port) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        data = new Data();
        store = new Store(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        front = new SocketFront(port, http.getAddress().getPort());
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        CourseSelectRoutes.register(this);
        EssayJamRoutes.register(this);
        EssayRoutes.register(this);
        BookRoutes.register(this);
        PaperRoutes.register(this);
        ProfileScreenRoutes.register(this);
        UniFeatureRoutes.register(this);
        QuestionRoutes.register(this);
        UserReportRoutes.register(this);
        ImageRoutes.register(this);
        LectureRoutes.register(this);
        LectureScreenRoutes.register(this);
        UniDataRoutes.register(this);
        AddressRoutes.register(this);
        ProfileRoutes.register(this);
        JiakaoRoutes.register(this);
        MomentRoutes.register(this);
        FeedRoutes.register(this);
        NoteRoutes.register(this);
        LiveRoutes.register(this);
        PayRoutes.register(this);
        ImRoutes.register(this);
        VideoRoutes.register(this);
        PkRoutes.register(this);
        CoreRoutes.register(this);
        OfflineRoutes.register(this);
        KeypointQuestionRoutes.register(this);
    }

    /** Starts on a free port of 127.0.0.1. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return front.port();
    }

    /** The public key, base64 X.509, for the setting app.server.key. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** What the app sent RSA-encrypted (base64, the cipher RsaEncryptor uses), read with the private key; null stays null. */
    String decrypt(String sent) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return sent == null ? null : new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Call.Status(400, "not encrypted with this server's key");
        }
    }

    public void stop() {
        http.stop(0);
        try {
            front.stop();
        } catch (IOException ignored) {
        }
    }

    /** The verification code last sent to a phone, as the user would read it in the SMS. */
    public String smsCode(String phone) {
        return AccountRoutes.smsCode(phone);
    }

    /** Puts the live quiz's next show on air now (LiveRoutes). */
    public void startLiveShow() {
        LiveRoutes.startShow(this);
    }

    /** A web socket the app opens on this port at the given path (no query), served by SocketFront. */
    void socket(String path, SocketFront.Endpoint endpoint) {
        front.route(path, endpoint);
    }

    /** Any method ("*" for all), a path pattern matched whole; groups are read with Call.group. */
    public void route(String method, String path, Handler handler) {
        route(method, path, null, handler);
    }

    /** A route that only answers when the app's original host contains the given word. */
    public void route(String method, String path, String host, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), host, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        Call call = null;
        try {
            call = new Call(this, exchange);
            reply = dispatch(call);
            status = call.status;
        } catch (Call.Status e) {
            status = e.code;
            reply = e.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Call.error(500, String.valueOf(e));
        }
        String body = reply == null || reply instanceof byte[] ? "" : reply instanceof String ? (String) reply
                : GSON.toJson(reply instanceof JsonElement ? reply : GSON.toJsonTree(reply));
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
                : reply instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        if (status == 404 && (call == null || call.status != 404)) {
            // Every unserved request of a run, one line each, for finding what a job still needs. A handler's own
            // c.status(404) is served: the app reads that answer (a phone nobody has, no password, no comment yet).
            Files.createDirectories(Paths.get("target"));
            Files.write(Paths.get("target", "stub-404.log"), (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                    + " " + (call == null ? "" : call.host) + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        if (System.getProperty("stublog") != null) System.err.println("STUB " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Stub-Host") + " -> " + status);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Object dispatch(Call call) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(call.path);
            if (!m.matches() || (route.host != null && !call.host.contains(route.host))) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals("*") || route.method.equals(call.method)) {
                call.matcher = m;
                Object reply = route.handler.handle(call);
                if (reply != PASS) {
                    return reply;
                }
            }
        }
        throw new Call.Status(pathKnown ? 405 : 404, call.method + " " + call.path);
    }

    /** Runs the server until the process ends: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on 127.0.0.1:" + server.port() + ", app.server.key=" + server.publicKey());
        Thread.currentThread().join();
    }
}
