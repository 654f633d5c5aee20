// Stand-in for the app's backend server (the real one can't be had), and for Branch's link service
// (BranchApi): a small HTTPS server on loopback that speaks the app's server protocol
// (reply envelope {errorCode, message, title, result}, always HTTP 200; PPOST-TOKEN header; multipart POST /media),
// keeping its state in memory (Store) from a seed file. Runs on its own (main) or in-process.
package au.com.ixtenex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: {@code java -cp <classes>:<gson.jar> au.com.ixtenex.stubserver.StubServer PORT [SEED.json]}
 * (seed also from {@code -Dstubserver.seed=...}; public URL for media links from
 * {@code -Dstubserver.publicUrl=...}, default {@code https://127.0.0.1:PORT}). HTTPS with the key and
 * certificate in stubserver.p12 (for 127.0.0.1 and localhost), which the build has the app trust.
 * In-process: {@code StubServer s = new StubServer(seedPathOrNull); int port = s.start(0); ... s.stop();}
 * and {@link #smsCode(String)} for the last SMS code sent to a mobile.
 */
public final class StubServer {
    static final Gson GSON = new Gson();
    /**
     * Route access: no token, token used when sent, token required (10003 otherwise); PLAIN is
     * Branch's API: no token, the reply sent as it is instead of in the envelope.
     */
    static final int OPEN = 0, OPTIONAL = 1, TOKEN = 2, PLAIN = 3;
    static final String KEYSTORE = "stubs/au/com/ixtenex/stubserver/stubserver.p12";
    private static final char[] KEYSTORE_PASSWORD = "stubserver".toCharArray();

    interface Handler {
        Object handle(Req r) throws Req.Fail;
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final int access;
        final Handler handler;

        Route(String method, String path, int access, Handler handler) {
            this.method = method;
            this.segs = path.substring(1).split("/");
            this.access = access;
            this.handler = handler;
        }
    }

    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    public StubServer(String seedPath) {
        store = Store.load(seedPath);
        UserApi.register(this, store);
        AccountApi.register(this, store);
        JobApi.register(this, store);
        ShiftApi.register(this, store);
        BranchApi.register(this, store);
    }

    void add(String method, String path, int access, Handler h) {
        routes.add(new Route(method, path, access, h));
    }

    /** Starts on loopback; port 0 picks a free one. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http = https;
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
        int bound = http.getAddress().getPort();
        store.baseUrl = System.getProperty("stubserver.publicUrl", "https://127.0.0.1:" + bound);
        log("listening on " + store.baseUrl);
        return bound;
    }

    /** TLS with the stand-in's own key and certificate (for 127.0.0.1 and localhost), which the app's runs trust. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            // the first engine sets up the JDK's TLS tables; in-process under Robolectric that must
            // happen before Conscrypt is put first, as those tables can't be built from its EC parameters
            ctx.createSSLEngine();
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("stubserver: cannot read " + KEYSTORE, e);
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** The last SMS code "sent" to this mobile (CMD_1_1), or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /**
     * Changes one value of the server settings (e.g. latestVersion, minimumVersion), as its operator
     * would; returns the old value.
     */
    public String setting(String key, String value) {
        synchronized (store) {
            String old = Store.str(store.settings, key);
            store.settings.addProperty(key, value);
            return old;
        }
    }

    /** What is kept with a short link Branch's SDK had the stand-in create (JSON), or null. */
    public String link(String url) {
        synchronized (store) {
            JsonObject link = store.links.get(url);
            return link == null ? null : link.toString();
        }
    }

    /** The base URL the server puts into media links. */
    public String baseUrl() {
        return store.baseUrl;
    }

    static void log(String s) {
        System.out.println("[stubserver] " + s);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.startsWith("/media/")) {
                serveMedia(ex, path);
                return;
            }
            if (method.equals("GET") && path.equals("/web/quiz")) {
                String html;
                synchronized (store) {
                    html = UserApi.quizPage(store, parse(ex, method, path, raw, new HashMap<>()).query);
                }
                send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env;
            synchronized (store) {
                env = dispatch(ex, method, path, raw);
            }
            send(ex, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Sends a 200 reply with this body; serve() closes the exchange. */
    private static void send(HttpExchange ex, String contentType, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(HttpExchange ex, String method, String path, byte[] raw) {
        Route best = null;
        String id = null;
        int bestWild = Integer.MAX_VALUE;
        String[] segs = (path.length() > 1 ? path.substring(1) : "").split("/");
        for (Route r : routes) {
            if (!r.method.equals(method) || r.segs.length != segs.length) continue;
            int wild = 0;
            String rid = null;
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                if (r.segs[i].equals("{id}")) {
                    wild++;
                    rid = URLDecoder.decode(segs[i], StandardCharsets.UTF_8);
                } else {
                    ok = r.segs[i].equals(segs[i]);
                }
            }
            if (ok && wild < bestWild) {
                best = r;
                bestWild = wild;
                id = rid;
            }
        }
        if (best == null) {
            log(method + " " + path + " -> no such command");
            return envelope(Req.Fail.NOT_FOUND, "Not found", "Unknown command " + method + " " + path, null);
        }
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        Req req;
        try {
            req = parse(ex, method, path, raw, headers);
        } catch (RuntimeException e) {
            return envelope(Req.Fail.PARAM, "Invalid request", "The request could not be read.", null);
        }
        req.id = id;
        req.token = headers.get("ppost-token");
        req.user = store.userForToken(req.token);
        try {
            if (best.access == TOKEN && req.user == null) {
                throw new Req.Fail(Req.Fail.TOKEN, "Logged out",
                        "Your session has expired or your account was signed in on another device. Please log in again.", null);
            }
            Object res = best.handler.handle(req);
            log(method + " " + ex.getRequestURI() + " -> 0");
            if (best.access == PLAIN) return (JsonObject) res;
            if (res instanceof Req.Coded) {
                Req.Coded c = (Req.Coded) res;
                return envelope(c.code, c.title, c.message, c.result);
            }
            return envelope(0, "", "", res);
        } catch (Req.Fail f) {
            log(method + " " + ex.getRequestURI() + " -> " + f.code + " " + f.getMessage());
            return envelope(f.code, f.title, f.getMessage(), f.result);
        }
    }

    private static JsonObject envelope(int code, String title, String message, Object result) {
        JsonObject env = new JsonObject();
        env.addProperty("errorCode", code);
        env.addProperty("message", message == null ? "" : message);
        env.addProperty("title", title == null ? "" : title);
        JsonElement res = result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
        env.add("result", res == null || res instanceof JsonNull ? new JsonObject() : res);
        return env;
    }

    private static Req parse(HttpExchange ex, String method, String path, byte[] raw, Map<String, String> headers) {
        Map<String, String> query = new LinkedHashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(k, v);
            }
        }
        String ct = headers.getOrDefault("content-type", "");
        JsonObject body = null;
        Map<String, Req.Part> parts = null;
        if (ct.toLowerCase().startsWith("multipart/form-data")) {
            parts = multipart(raw, ct);
        } else if (raw.length > 0 && !method.equals("GET")) {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) body = e.getAsJsonObject();
        }
        return new Req(method, path, query, body, parts, headers);
    }

    /** Splits a multipart/form-data body into its parts (name, filename, content type, bytes). */
    static Map<String, Req.Part> multipart(byte[] raw, String contentType) {
        Map<String, Req.Part> parts = new LinkedHashMap<>();
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) break;
            Req.Part part = new Req.Part();
            for (String line : new String(raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            part.data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            if (part.name != null) parts.put(part.name, part);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** GET /media/{id}[/thumb|/name]: the stored bytes of an upload (no envelope; 404 if unknown). */
    private void serveMedia(HttpExchange ex, String path) throws IOException {
        Store.Media m;
        synchronized (store) {
            String[] segs = path.split("/");
            m = segs.length > 2 && segs[2].matches("\\d+") ? store.media.get(Integer.parseInt(segs[2])) : null;
        }
        if (m == null) ex.sendResponseHeaders(404, -1);
        else send(ex, m.contentType, m.data);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer server = new StubServer(args.length > 1 ? args[1] : null);
        server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }
}
