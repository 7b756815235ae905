/*
 * Starts a loopback HTTP server on a port the system picks, whose single root context replies to
 * every request with the same status and UTF-8 body; url() gives the base address for a client,
 * and close() stops it, so a test can hold it in try-with-resources.
 */
package com.bytedance.ttgame.testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A loopback HTTP server on a free port that answers every request with one status and body, for
 * server answers that the GSDK server stand-in never gives.
 */
public final class FixedAnswerServer implements AutoCloseable {

    private final HttpServer server;

    public FixedAnswerServer(int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which url() reads back; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The length sent is the UTF-8 byte count, not the character count, so a body with
            // multi-byte characters is not cut short.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The base URL, ending in a slash. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        // Delay 0 stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }
}
