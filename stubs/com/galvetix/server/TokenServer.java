// Stand-in for the app's push-token server: /register stores token, /update replaces a stored
// old_token with new_token; 400 for an empty field, 404 for an unknown old token.
package com.galvetix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TokenServer implements HttpHandler {
    private final Set<String> tokens = new HashSet<>();
    private HttpServer server;

    /** Starts on this machine's port (0: any free one) and returns it. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/register", this);
        server.createContext("/update", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized boolean has(String token) {
        return tokens.contains(token);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        String token = form.getOrDefault("token", ""), oldToken = form.getOrDefault("old_token", "");
        String newToken = form.getOrDefault("new_token", "");
        int status = 200;
        if (exchange.getRequestURI().getPath().equals("/register")) {
            if (token.isEmpty()) {
                status = 400;
            } else {
                tokens.add(token);
            }
        } else if (oldToken.isEmpty() || newToken.isEmpty()) {
            status = 400;
        } else if (!tokens.remove(oldToken)) {
            status = 404;
        } else {
            tokens.add(newToken);
        }
        byte[] body = String.valueOf(status).getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
