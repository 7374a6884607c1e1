package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server (the one AppConfig.BASE_URL names), which is not
 * available. It answers every api.php/portal/... path the app calls with JSON computed from
 * data.json (beside this class on the class path) and from the requests, keeping all changes in
 * memory while it runs. It also serves the pages the app opens under the base URL
 * (userProtocol.html, privacyProtocol.html, vipdetails.html, download.html), the images, videos
 * and update package its data names, and the uploaded avatars. It makes nobody a member: payment
 * is not rebuilt.
 *
 * <p>Started in-process by {@link #start(int)}, or standalone by {@link #main(String[])} with the
 * port as the first argument. Binds 127.0.0.1 only.
 */
public final class StubBackend {

    private static final String RESOURCES = "/stubserver/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final Api api;

    private StubBackend(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.api = new Api(url, readResource("data.json"));
    }

    /** Starts the server on 127.0.0.1 and the given port; 0 picks a free port. */
    public static StubBackend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            });
            StubBackend backend = new StubBackend(server, executor);
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/", with the trailing slash. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: StubBackend <port>");
            System.exit(2);
        }
        StubBackend backend = start(Integer.parseInt(args[0].trim()));
        System.out.println(backend.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (api.handles(path)) {
                Api.Req req = new Api.Req();
                parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
                readBody(ex, req);
                byte[] json = api.answer(path, req).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", json);
                return;
            }
            byte[] file = serveFile(path);
            if (file != null) {
                send(ex, 200, contentType(path), file);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "500 Internal Server Error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Pages at the root, images, videos, the update package and uploaded files; else null. */
    private byte[] serveFile(String rawPath) {
        String path = decode(rawPath);
        if (path.startsWith("upload/")) {
            return api.uploaded(path);
        }
        boolean page = path.endsWith(".html") && !path.contains("/");
        boolean media = path.startsWith("img/") || path.startsWith("video/") || path.startsWith("download/");
        if (!page && !media) {
            return null;
        }
        try (InputStream in = StubBackend.class.getResourceAsStream(RESOURCES + path)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields go into req.params; a multipart part named "file" becomes the upload. */
    private static void readBody(HttpExchange ex, Api.Req req) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        List<String> types = ex.getRequestHeaders().get("Content-Type");
        if (types == null) {
            types = Collections.emptyList();
        }
        for (String type : types) {
            String lower = type.toLowerCase();
            if (lower.startsWith("multipart/form-data")) {
                String boundary = headerParam(type, "boundary");
                if (boundary != null) {
                    parseMultipart(body, boundary, req);
                    return;
                }
            }
        }
        // The app adds its own form Content-Type to every request; a multipart body under that
        // header is known by its first line, "--<boundary>".
        int firstLine = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (body[0] == '-' && body.length > 1 && body[1] == '-' && firstLine > 2) {
            parseMultipart(body, new String(body, 2, firstLine - 2, StandardCharsets.ISO_8859_1), req);
            return;
        }
        for (String type : types) {
            if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
                return;
            }
        }
    }

    private static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decodeForm(key), decodeForm(value));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Api.Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int headersStart = start + 2; // skip CRLF after the delimiter
            int headersStop = indexOf(body, headerEnd, headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersStop < 0 || next < 0 || headersStop > next) {
                break;
            }
            String headers = new String(body, headersStart, headersStop - headersStart, StandardCharsets.UTF_8);
            int contentStart = headersStop + headerEnd.length;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(line, "name");
                    fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if ("file".equals(name)) {
                req.fileName = fileName == null ? "" : fileName;
                req.fileType = partType == null ? "" : partType;
                req.file = Arrays.copyOfRange(body, contentStart, contentEnd);
            } else if (name != null) {
                req.params.put(name, new String(body, contentStart, contentEnd - contentStart, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    /** The value of `key=value` or `key="value"` in a header such as Content-Disposition. */
    private static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Path decoding: unlike form decoding, '+' stays '+'. */
    private static String decode(String s) {
        return decodeForm(s.replace("+", "%2B"));
    }

    private static String readResource(String name) {
        try (InputStream in = StubBackend.class.getResourceAsStream(RESOURCES + name)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCES + name + " is not on the class path");
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
