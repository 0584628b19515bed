package com.vallenix.android;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app's own host for one download: while it runs, the app's requests go to this server, whose /file is sent
 * on (302) to another host, localhost, that answers with four bytes. Gives the Cookie header of each request
 * ("null" for none), in order.
 */
public class RedirectingHost {

    public static List<String> cookiesOf(Callable<?> download) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        List<String> cookies = new ArrayList<>();
        http.createContext("/", exchange -> {
            cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            if (exchange.getRequestURI().getPath().equals("/file")) {
                exchange.getResponseHeaders().set("Location", "http://localhost:" + http.getAddress().getPort() + "/landed");
                exchange.sendResponseHeaders(302, -1);
            } else {
                exchange.sendResponseHeaders(200, 4);
                exchange.getResponseBody().write(new byte[4]);
            }
            exchange.close();
        });
        http.start();
        String port = System.getProperty("app.server.port");
        System.setProperty("app.server.port", String.valueOf(http.getAddress().getPort()));
        try {
            download.call();
        } finally {
            System.setProperty("app.server.port", port);
            http.stop(0);
        }
        return cookies;
    }
}
