package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.RealWebSocket;
import okio.ByteString;
import okio.Okio;

/**
 * The stand-in server's one port. The JDK HTTP server can't take web sockets, so it sits behind
 * this: a web socket upgrade for a path given to StubServer.socket is answered here with okhttp's
 * own web socket (as okhttp's MockWebServer does it); every other connection is passed on byte for
 * byte to the HTTP server.
 */
class SocketFront {

    /** Makes the server side of one socket the app opened (request: its path, query and headers). */
    interface Endpoint {
        WebSocketListener open(Request request);
    }

    private final ServerSocket listen;
    private final int backend;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();

    SocketFront(int port, int backend) throws IOException {
        this.listen = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.backend = backend;
        daemon(() -> {
            while (!listen.isClosed()) {
                try {
                    Socket client = listen.accept();
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    int port() {
        return listen.getLocalPort();
    }

    void stop() throws IOException {
        listen.close();
    }

    void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /**
     * Reads the connection's requests one by one (the app's client sends the next one only after
     * the last answer): plain ones go on to the HTTP server, whose answers come back as they are;
     * an upgrade to a registered socket (also on a connection kept alive from plain requests) is
     * taken here.
     */
    private void serve(final Socket client) {
        Socket server = null;
        final AtomicBoolean upgraded = new AtomicBoolean();
        try {
            client.setTcpNoDelay(true);
            InputStream in = client.getInputStream();
            for (String head; (head = line(in, true)) != null; ) {
                String[] lines = head.split("\r\n");
                String target = lines[0].split(" ")[1];
                Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + port() + target);
                Map<String, String> headers = new HashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    String[] kv = lines[i].split(":", 2);
                    request.addHeader(kv[0], kv[1].trim());
                    headers.put(kv[0].toLowerCase(Locale.ROOT), kv[1].trim());
                }
                Endpoint endpoint = endpoints.get(target.split("\\?")[0]);
                if ("websocket".equalsIgnoreCase(headers.get("upgrade")) && endpoint != null) {
                    upgraded.set(true);
                    if (server != null) {
                        close(server);
                    }
                    socket(client, in, headers.get("sec-websocket-key"), request.build(), endpoint);
                    return;
                }
                if (server == null) {
                    final Socket backendSocket = new Socket(InetAddress.getByName("127.0.0.1"), backend);
                    backendSocket.setTcpNoDelay(true);
                    server = backendSocket;
                    daemon(() -> {
                        try {
                            copy(backendSocket.getInputStream(), client.getOutputStream(), Long.MAX_VALUE);
                        } catch (IOException ignored) {
                        } finally {
                            close(backendSocket);
                            if (!upgraded.get()) {
                                close(client);
                            }
                        }
                    });
                }
                OutputStream out = server.getOutputStream();
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if (headers.containsKey("content-length")) {
                    copy(in, out, Long.parseLong(headers.get("content-length")));
                } else if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                    for (long size = -1; size != 0; ) {
                        String chunk = line(in, false);
                        out.write(chunk.getBytes(StandardCharsets.ISO_8859_1));
                        size = Long.parseLong(chunk.trim().split(";")[0], 16);
                        copy(in, out, size);
                        if (size == 0) {
                            // the trailers up to the blank line
                            out.write(line(in, true).getBytes(StandardCharsets.ISO_8859_1));
                        } else {
                            out.write(line(in, false).getBytes(StandardCharsets.ISO_8859_1));
                        }
                    }
                }
                out.flush();
            }
            if (server != null) {
                server.shutdownOutput();
            } else {
                close(client);
            }
        } catch (IOException e) {
            close(client);
            if (server != null) {
                close(server);
            }
        }
    }

    /**
     * One line with its CRLF, or with head up to and with the blank line that ends a head (or a
     * blank line alone); read byte by byte so nothing after it is taken. Null at the end of the stream.
     */
    private static String line(InputStream in, boolean head) throws IOException {
        StringBuilder text = new StringBuilder();
        do {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            text.append((char) b);
        } while (!(text.length() >= 2 && text.charAt(text.length() - 1) == '\n'
                && (!head || text.length() == 2 || text.toString().endsWith("\r\n\r\n"))));
        return text.toString();
    }

    private void socket(final Socket connection, InputStream in, String key, Request request, Endpoint endpoint) throws IOException {
        OutputStream out = connection.getOutputStream();
        String accept = ByteString.encodeUtf8(key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").sha1().base64();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nConnection: Upgrade\r\nUpgrade: websocket\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        WebSocketListener listener = endpoint.open(request);
        RealWebSocket webSocket = new RealWebSocket(request, listener, new Random(), 0);
        webSocket.initReaderAndWriter("stub-socket", new RealWebSocket.Streams(false, Okio.buffer(Okio.source(in)), Okio.buffer(Okio.sink(out))) {
            @Override
            public void close() {
                SocketFront.close(connection);
            }
        });
        listener.onOpen(webSocket, null);
        try {
            webSocket.loopReader();
        } catch (IOException e) {
            webSocket.failWebSocket(e, null);
        } finally {
            close(connection);
        }
    }

    /** Up to count bytes, or all there are. */
    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; count > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, count))) >= 0; count -= n) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable run) {
        Thread t = new Thread(run, "stub-front");
        t.setDaemon(true);
        t.start();
    }
}
