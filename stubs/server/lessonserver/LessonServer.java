// Replacement for the app's server (http://www.lessonserver.example, paths /lwSystem/... and /actionserver/...),
// which can't be had here. A small working server on the JDK's com.sun.net.httpserver and Gson: it keeps its own data
// (seeded from stubs/server/data.json), answers the endpoints the app calls with the JSON shapes the app's models read,
// and changes its data on every create/update/delete/upload. The app reaches it through the proxy properties
// (http.proxyHost=127.0.0.1, http.proxyPort=port()), so each request names the full URL; only its path is used.
package lessonserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Start in-process with {@code LessonServer.start(0)} (free port), read {@link #port()}, end with {@link #stop()}.
 * Run alone: {@code java -cp <gson.jar>:<classes> lessonserver.LessonServer [port] [data.json]}.
 */
public class LessonServer {

    /** Host every URL the server hands out starts with (the app's API.host). */
    public static final String HOST = "http://www.lessonserver.example";
    /** Path prefix of uploaded files; GET on it serves them back. */
    public static final String UPLOAD_PREFIX = "/lwSystem/upload/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Api api;
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadSeq = new AtomicInteger(1);

    /** One uploaded file part (also used for files served back). */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;
        /** URL the file is served at, set once it is stored. */
        public String url;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One parsed request: path, method, text parameters (query + body) and file parts. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<Upload>> files = new LinkedHashMap<>();

        public String get(String key) {
            return params.get(key);
        }

        public List<Upload> files(String key) {
            List<Upload> l = files.get(key);
            return l == null ? new ArrayList<Upload>() : l;
        }

        /** All uploaded files, whatever their field. */
        public List<Upload> allFiles() {
            List<Upload> all = new ArrayList<>();
            for (List<Upload> l : files.values()) {
                all.addAll(l);
            }
            return all;
        }
    }

    private LessonServer(int port, File dataFile) throws IOException {
        api = new Api(this, Api.loadData(dataFile));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "lessonserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed file stubs/server/data.json. */
    public static LessonServer start(int port) throws IOException {
        return new LessonServer(port, null);
    }

    /** Starts on 127.0.0.1:port with the given seed file (null = the default one). */
    public static LessonServer start(int port, File dataFile) throws IOException {
        return new LessonServer(port, dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The data and endpoint logic, for tests that want to look at what the server holds. */
    public Api api() {
        return api;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = args.length > 1 ? new File(args[1]) : null;
        LessonServer s = start(port, data);
        System.out.println("lesson server on 127.0.0.1:" + s.port()
                + " (use it as HTTP proxy for " + HOST + ")");
    }

    /** Stores an uploaded file and returns the URL it is served back at. */
    public String store(Upload u) {
        String name = u.fileName == null || u.fileName.isEmpty() ? "file" : u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = uploadSeq.getAndIncrement() + "/" + name;
        uploads.put(key, u);
        u.url = HOST + UPLOAD_PREFIX + key;
        return u.url;
    }

    /** The bytes of a file this server handed out a URL for, or null. */
    public Upload uploaded(String url) {
        int i = url == null ? -1 : url.indexOf(UPLOAD_PREFIX);
        return i < 0 ? null : uploads.get(url.substring(i + UPLOAD_PREFIX.length()));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            if (req.path.startsWith(UPLOAD_PREFIX)) {
                serveUpload(ex, req.path.substring(UPLOAD_PREFIX.length()));
                return;
            }
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (type != null && type.toLowerCase().startsWith("multipart/")) {
                    parseMultipart(body, type, req);
                } else {
                    parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
                }
            }
            String json = api.handle(req);
            if (json == null) {
                send(ex, 404, "application/json;charset=utf-8",
                        "{\"code\":\"-1000\",\"msg\":\"no such action\",\"status\":\"error\",\"errorCode\":\"-1000\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveUpload(HttpExchange ex, String key) throws IOException {
        Upload u = uploads.get(key);
        if (u != null) {
            send(ex, 200, u.contentType == null ? "application/octet-stream" : u.contentType, u.bytes);
        } else if (key.startsWith("seed/")) {
            // Seeded pictures and files: a small PNG stands in for each of them.
            send(ex, 200, "image/png", SEED_PNG);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) throws UnsupportedEncodingException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Req req) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            String type = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (fileName != null) {
                    List<Upload> l = req.files.get(name);
                    if (l == null) {
                        l = new ArrayList<>();
                        req.files.put(name, l);
                    }
                    l.add(new Upload(name, fileName, type, data));
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A 1x1 grey PNG. */
    private static final byte[] SEED_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
}
