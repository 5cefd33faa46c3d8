/*
 * Stand-in for the app's two servers, the live scoreboard database and the scorecard host, which
 * can't be reached from here: it serves the JSON files under a folder (scoreboards/<key>.json,
 * scorecards/<key>.json; stubs/data holds sample matches) over HTTP on a free loopback port, and
 * answers 404 for any other path. The tests and the start point the app's address settings at it.
 */
package com.app.livecricketapp;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ScoreServer {
    private final HttpServer server;

    public ScoreServer(File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Points the app's scoreboard and scorecard addresses at this server. */
    public void serveApp() {
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("scoreboard.db", address);
        System.setProperty("scoreboard.data", address);
    }

    public void stop() {
        server.stop(0);
    }
}
