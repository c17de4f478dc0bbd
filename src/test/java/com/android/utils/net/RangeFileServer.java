/*
 * Serves one fixed byte array over HTTP on a loopback port picked at start, so tests can check
 * range requests, failures part way through, POST bodies and a redirect. Every request goes
 * through handle, which records its headers and, unless it is a POST or /moved, its Range header
 * too. The server's threads write these public fields while tests read them, so they use a
 * copy-on-write list and volatile fields. url builds addresses from the chosen port, and close
 * stops the server without waiting.
 */
package com.android.utils.net;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A file server on 127.0.0.1 for the tests: GET honours Range, POST echoes the body, /moved
 * redirects to https.
 */
public class RangeFileServer implements AutoCloseable {
    public final byte[] body;
    /**
     * The Range header of each request that reaches the GET path, in arrival order, or the text
     * "null" when it had none, as String.valueOf gives for a null.
     */
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    /** Requests starting at or past this offset get a 500. */
    public volatile int failFrom = Integer.MAX_VALUE;
    /** The headers of the last request. */
    public volatile Headers lastHeaders;
    private final HttpServer server;

    public RangeFileServer(byte[] body) throws IOException {
        this.body = body;
        // Port 0 lets the system choose a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        lastHeaders = ex.getRequestHeaders();
        if ("/moved".equals(ex.getRequestURI().getPath())) {
            // Sends the client to /file.bin on this same server but under https, which this
            // plain-HTTP server cannot answer.
            ex.getResponseHeaders().add("Location", url("/file.bin").replace("http:", "https:"));
            // A length of -1 sends the response with no body.
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] in = readAll(ex.getRequestBody());
            ex.sendResponseHeaders(200, in.length);
            ex.getResponseBody().write(in);
            ex.close();
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        int start = 0, end = body.length - 1;
        if (range != null) {
            // Parses bytes=start-end or bytes=start-; splitting with limit -1 keeps the empty end
            // of an open range, so "bytes=100-" gives ["100", ""].
            String[] se = range.substring("bytes=".length()).split("-", -1);
            start = Integer.parseInt(se[0]);
            if (!se[1].isEmpty()) {
                // An end past the data is clamped to the last byte: with a 1000-byte body,
                // bytes=900-1200 serves bytes 900 to 999.
                end = Math.min(end, Integer.parseInt(se[1]));
            }
            // Only ranged requests can fail this way; a request without Range always gets the
            // whole body with 200.
            if (start >= failFrom) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        }
        // The length is the inclusive span: bytes=10-19 sends 10 bytes with status 206.
        ex.sendResponseHeaders(range != null ? 206 : 200, end - start + 1);
        // Closing the response body also ends the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(Arrays.copyOfRange(body, start, end + 1));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
