// Part of the stand-in for the app's backend and outside services: listeners, routing, the JSON
// envelope, file uploads, settings, the in-process test API and main().
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String USAGE = "usage: java -cp <classes>:<gson.jar> standin.StandInServer [apiPort [collectorPort [ocrPort]]]"
            + " (defaults 8080 8443 8090; or -Dstandin.apiPort= -Dstandin.collectorPort= -Dstandin.ocrPort=;"
            + " data folder -Dstandin.data=, default stubs/server/data)";

    /** A refusal: answered with HTTP 200 and a non-zero code from the app's ErrorMessages table. */
    static final class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    interface Route { Object handle(Req r) throws Exception; }

    /** One API request: query parameters, a JSON object body (if any) and the raw bytes. */
    static final class Req {
        final Headers headers; final byte[] raw; final Map<String, String> q = new HashMap<>(); JsonObject body;

        Req(HttpExchange x, byte[] raw) throws IOException {
            headers = x.getRequestHeaders();
            this.raw = raw;
            String qs = x.getRequestURI().getRawQuery();
            if (qs != null) for (String kv : qs.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            String ct = header("Content-Type");
            if (ct == null || !ct.startsWith("multipart")) {
                String s = new String(raw, StandardCharsets.UTF_8).trim();
                if (s.startsWith("{")) body = GSON.fromJson(s, JsonObject.class);
            }
        }

        String header(String k) { return headers.getFirst(k); }

        JsonElement el(String k) {
            JsonElement e = body == null ? null : body.get(k);
            return e == null || e.isJsonNull() ? null : e;
        }

        /** A parameter from the query string, else from the JSON body. */
        String str(String k) {
            String v = q.get(k);
            if (v != null) return v;
            JsonElement e = el(k);
            return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String k) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) throw new Refusal(1001, "missing " + k);
            return v.trim();
        }

        Double dbl(String k) {
            String v = str(k);
            try { return v == null || v.isEmpty() ? null : Double.valueOf(v); }
            catch (NumberFormatException e) { throw new Refusal(1001, "bad number " + k); }
        }

        double needDbl(String k) { Double d = dbl(k); if (d == null) throw new Refusal(1001, "missing " + k); return d; }

        long lng(String k, long def) { Double d = dbl(k); return d == null ? def : d.longValue(); }

        Boolean bool(String k) { String v = str(k); return v == null ? null : Boolean.valueOf(v.trim()); }

        JsonArray arr(String k) { JsonElement e = el(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : null; }
    }

    static final class Part { String name, filename, type; byte[] data; }

    final File dataDir;
    final Properties settings = new Properties();
    final SecureRandom rnd = new SecureRandom();
    final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; });
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    final Accounts accounts;
    final Catalog catalog;
    final Fleet fleet;
    private HttpServer api;
    private Collector collector;
    private Ocr ocr;

    private StandInServer() throws IOException {
        dataDir = new File(System.getProperty("standin.data", "stubs/server/data"));
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dataDir, "settings.properties")), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        accounts = new Accounts(this);
        catalog = new Catalog(this);
        fleet = new Fleet(this);
        accounts.routes(routes);
        catalog.routes(routes);
        fleet.routes(routes);
        routes.put("POST /sc/vehicle/fileUpload", this::upload);
    }

    /** Starts the three listeners on 127.0.0.1; a port of 0 picks any free port. */
    public static StandInServer start(int apiPort, int collectorPort, int ocrPort) throws IOException {
        StandInServer s = new StandInServer();
        try {
            s.api = HttpServer.create(new InetSocketAddress(loopback(), apiPort), 0);
            s.api.createContext("/", s::serveApi);
            s.api.setExecutor(s.pool);
            s.api.start();
            s.collector = new Collector(s, collectorPort);
            s.ocr = new Ocr(s, ocrPort);
        } catch (IOException | RuntimeException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public int apiPort() { return api.getAddress().getPort(); }
    public int collectorPort() { return collector.port(); }
    public int ocrPort() { return ocr.port(); }

    public void stop() {
        if (api != null) api.stop(0);
        if (collector != null) collector.stop();
        if (ocr != null) ocr.stop();
        pool.shutdownNow();
    }

    /** Test accessor: the last SMS code issued for phone and purpose (REGISTER, LOGIN, PASSWORD, DELETE), or null. */
    public synchronized String smsCode(String phone, String type) { return accounts.lastCode(phone, type); }

    /** Test accessor: every JSON line the collector has received, in arrival order. */
    public List<String> collectedRecords() { return collector.records(); }

    /** Billing stand-in, in-process only: puts a package on the car with that VIN. */
    public synchronized void setPackage(String vin, String packageStatus, String packageName, long expireTime) {
        fleet.setPackage(vin, packageStatus, packageName, expireTime);
    }

    /** Test accessor: overrides one key of settings.properties (e.g. app.versionName) while it runs. */
    public void setSetting(String key, String value) { settings.setProperty(key, value); }

    static InetAddress loopback() throws IOException { return InetAddress.getByName("127.0.0.1"); }

    String setting(String k, String def) { return settings.getProperty(k, def).trim(); }

    int settingInt(String k, int def) { return Integer.parseInt(setting(k, String.valueOf(def))); }

    String newId(String prefix) {
        byte[] b = new byte[8];
        rnd.nextBytes(b);
        return prefix + hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static Map<String, Object> ok() {
        return fail(0, "ok");
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = ok();
        m.put(key, value);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private void serveApi(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
            byte[] raw = readAll(x.getRequestBody());
            if (method.equals("GET") && path.startsWith("/files/")) {
                Part p;
                synchronized (this) { p = files.get(path.substring(7)); }
                if (p == null) notFound(x);
                else send(x, 200, p.type, p.data);
                return;
            }
            Route route = routes.get(method + " " + path);
            if (route == null) {
                sendJson(x, 404, fail(1002, "no such endpoint: " + method + " " + path));
                return;
            }
            Object reply;
            try {
                Req r = new Req(x, raw);
                synchronized (this) { reply = route.handle(r); }
            } catch (Refusal e) {
                reply = fail(e.code, e.getMessage());
            } catch (Exception e) {
                reply = fail(3001, "bad request: " + e);
            }
            sendJson(x, 200, reply);
        } finally {
            x.close();
        }
    }

    /** POST sc/vehicle/fileUpload: keeps the part named "file" and answers a URL that serves it back. */
    private Object upload(Req r) {
        accounts.auth(r);
        Part p = part(r.raw, r.header("Content-Type"), "file");
        if (p == null) throw new Refusal(3001, "no file part");
        String name = p.filename == null ? "" : p.filename, ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        if (!ext.matches("\\.[A-Za-z0-9]{1,8}")) ext = "";
        String guessed = URLConnection.guessContentTypeFromName(name);
        if (p.type == null || p.type.startsWith("multipart/")) p.type = guessed != null ? guessed : "application/octet-stream";
        String id = newId("F") + ext, host = r.header("Host");
        files.put(id, p);
        return ok("url", "http://" + (host != null ? host : "127.0.0.1:" + apiPort()) + "/files/" + id);
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(body); }
    }

    static void sendJson(HttpExchange x, int status, Object reply) throws IOException {
        send(x, status, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static void notFound(HttpExchange x) throws IOException {
        send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Finds a multipart/form-data part by name. Tolerant: extra CRLFs before a boundary and a missing closing boundary. */
    static Part part(byte[] body, String contentType, String name) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) throw new Refusal(3001, "not multipart/form-data");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(body, delim, 0); i >= 0; ) {
            int s = i + delim.length, he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), s);
            if (he < 0 || (s + 1 < body.length && body[s] == '-' && body[s + 1] == '-')) return null;
            String head = new String(body, s, he - s, StandardCharsets.UTF_8);
            int end = indexOf(body, next, he + 4);
            Part p = new Part();
            p.data = Arrays.copyOfRange(body, he + 4, end < 0 ? body.length : end);
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) { p.name = attr(line, "name"); p.filename = attr(line, "filename"); }
                else if (l.startsWith("content-type:")) p.type = line.substring(13).trim();
            }
            if (name.equals(p.name)) return p;
            i = end < 0 ? -1 : end + 2;
        }
        return null;
    }

    private static String attr(String line, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(USAGE);
        int[] ports = {Integer.getInteger("standin.apiPort", 8080), Integer.getInteger("standin.collectorPort", 8443),
                Integer.getInteger("standin.ocrPort", 8090)};
        for (int i = 0; i < args.length && i < 3; i++) ports[i] = Integer.parseInt(args[i]);
        StandInServer s = start(ports[0], ports[1], ports[2]);
        System.out.println("[standin] data " + s.dataDir.getAbsolutePath());
        System.out.println("[standin] API       http://127.0.0.1:" + s.apiPort() + "/  (control: POST /control/report, /control/review)");
        System.out.println("[standin] collector https://127.0.0.1:" + s.collectorPort() + "/collector/upload");
        System.out.println("[standin] OCR       http://127.0.0.1:" + s.ocrPort() + "/ocr/vehicle");
    }
}
