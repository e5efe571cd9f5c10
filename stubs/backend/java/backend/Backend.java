// Part of the backend stand-in: one small server that replaces the operator's servers (the station, charging, order,
// shop and user back ends at hosts ending in .example) in tests and at start. It routes by path only, on
// 127.0.0.1:80 (http) and 127.0.0.1:443 (https, a self-signed certificate made by keytool and trusted by this JVM),
// and works on an in-memory state seeded from one data file (stubs/backend/seed.json).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class Backend {
    /** One endpoint. The result is written as JSON; a String is written as is, a {@link Raw} as its bytes. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown for a missing or unknown token; the dispatcher answers {"code":"501",...} with HTTP 200. */
    public static final class AuthException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public AuthException() {
            super("登录已过期，请重新登录");
        }
    }

    /** A non-JSON answer (a stored file, a page). */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One page of a list: the items, the total count and the page count (0 for an empty list). */
    public static final class Page {
        public final JSONArray items;
        public final int pageNum;
        public final int pageSize;
        public final int total;
        public final int pageCount;

        Page(JSONArray items, int pageNum, int pageSize, int total, int pageCount) {
            this.items = items;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.total = total;
            this.pageCount = pageCount;
        }
    }

    public static final String TLS_PASSWORD = "changeit";
    public static final String UPLOAD_PATH = "/uploads/";
    /** JVM-wide markers: system properties, since every Robolectric sandbox has its own statics. */
    private static final String RUNNING = "backend.running";
    private static final String TLS_MADE = "backend.tls.keystore";

    private static Backend instance;

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> overrides = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> cleartext = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, String> pendingCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String seedText;
    private final File uploads;
    private JSONObject state;

    private Backend(String seedText, File uploads) {
        this.seedText = seedText;
        this.uploads = uploads;
        this.state = parseSeed();
    }

    // ---------------------------------------------------------------------------------------------------- start

    /**
     * Starts the stand-in once per JVM and returns it (later calls return the same one). Makes the TLS key pair and
     * points javax.net.ssl.trustStore* at it first: call this before any TLS use in the JVM.
     */
    public static synchronized Backend start() {
        if (instance != null) {
            return instance;
        }
        String owner = System.getProperty(RUNNING);
        if (owner != null) {
            throw new IllegalStateException("The backend stand-in already listens on 127.0.0.1:80/443 in this JVM,"
                    + " started from another class loader (" + owner + "); its state cannot be reached from "
                    + loaderName() + ". Run every test that uses it in the same Robolectric sandbox (same SDK and config).");
        }
        try {
            File keystore = installTls();
            File seed = new File(System.getProperty("backend.seed", "stubs/backend/seed.json")).getAbsoluteFile();
            String seedText = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
            File uploads = new File("target/backend-uploads").getAbsoluteFile();
            deleteTree(uploads);
            uploads.mkdirs();
            Backend b = new Backend(seedText, uploads);
            b.route(UPLOAD_PATH + "*", b::serveUpload);
            for (String pictures : new String[] {"/adverts/*", "/shop/image/*", "/images/*"}) {
                b.route(pictures, b::servePicture);
            }
            Routes.registerAll(b);
            b.listen(keystore);
            System.setProperty(RUNNING, loaderName());
            instance = b;
            return b;
        } catch (BindException e) {
            throw new IllegalStateException("The backend stand-in cannot bind 127.0.0.1:80 or :443 (held by another"
                    + " process, or by a stand-in from another class loader; binding them needs root): " + e, e);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("The backend stand-in failed to start: " + e, e);
        }
    }

    private static String loaderName() {
        ClassLoader l = Backend.class.getClassLoader();
        return l == null ? "bootstrap" : l.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(l));
    }

    private void listen(File keystore) throws Exception {
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 64);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext(keystore)));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
        }
        // the servers' dispatcher threads inherit daemon-ness from the thread that starts them: a daemon one, so that
        // a program (like the start class) ends when its main thread does
        RuntimeException[] failure = new RuntimeException[1];
        Thread starter = new Thread(() -> {
            try {
                https.start();
                http.start();
            } catch (RuntimeException e) {
                failure[0] = e;
            }
        }, "backend-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] != null) {
            http.stop(0);
            https.stop(0);
            throw failure[0];
        }
    }

    // ---------------------------------------------------------------------------------------------------- TLS

    /** One PKCS12 key pair per JVM with every host of the hosts file as SAN; the JVM's trust store points at it. */
    private static File installTls() throws Exception {
        String made = System.getProperty(TLS_MADE);
        File ks = made != null ? new File(made) : new File("target/backend-tls/backend.p12").getAbsoluteFile();
        if (made == null || !ks.isFile()) {
            ks.getParentFile().mkdirs();
            ks.delete(); // -genkeypair refuses an existing alias
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String host : certificateHosts()) {
                san.append(",dns:").append(host);
            }
            List<String> cmd = List.of(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=backend stand-in", "-ext", san.toString(),
                    "-storetype", "PKCS12", "-keystore", ks.getPath(),
                    "-storepass", TLS_PASSWORD, "-keypass", TLS_PASSWORD, "-noprompt");
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0 || !ks.isFile()) {
                throw new IllegalStateException("keytool failed: " + cmd + "\n" + out);
            }
            System.setProperty(TLS_MADE, ks.getPath());
        }
        System.setProperty("javax.net.ssl.trustStore", ks.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", TLS_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return ks;
    }

    /** localhost and every name of the hosts file (jdk.net.hosts.file, else stubs/hosts). */
    private static Set<String> certificateHosts() throws IOException {
        Set<String> hosts = new TreeSet<>();
        hosts.add("localhost");
        File f = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts"));
        if (!f.isFile()) {
            System.err.println("backend: no hosts file at " + f.getAbsolutePath() + "; the certificate names localhost only");
            return hosts;
        }
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            int hash = line.indexOf('#');
            String[] words = (hash >= 0 ? line.substring(0, hash) : line).trim().split("\\s+");
            for (int i = 1; i < words.length; i++) {
                hosts.add(words[i].toLowerCase());
            }
        }
        return hosts;
    }

    /** Provider-neutral on purpose: Robolectric's Conscrypt stays first; an explicit SunJSSE server would fail. */
    private static SSLContext serverContext(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, TLS_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, TLS_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), new TrustManager[0], null);
        return ctx;
    }

    // ---------------------------------------------------------------------------------------------------- state

    /** The live state: top-level keys per kind of thing ("users", "stations", "piles", "userPiles", ...). */
    public synchronized JSONObject state() {
        return state;
    }

    /**
     * State back to the seed (a fresh parse of the seed file's text); clears the request log, the SMS codes and the
     * overrides.
     */
    public synchronized void reset() {
        state = parseSeed();
        requests.clear();
        cleartext.clear();
        overrides.clear();
        lastCodes.clear();
        pendingCodes.clear();
    }

    private JSONObject parseSeed() {
        return JSON.parseObject(seedText, Feature.OrderedField);
    }

    /** The array under a top-level key of the state, created empty when absent. */
    public synchronized JSONArray list(String key) {
        JSONArray a = state.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            state.put(key, a);
        }
        return a;
    }

    /** The first record of list(key) whose field equals value (compared as Strings), or null. */
    public synchronized JSONObject find(String key, String field, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : list(key)) {
            JSONObject rec = (JSONObject) o;
            if (value.equals(rec.getString(field))) {
                return rec;
            }
        }
        return null;
    }

    /** The next numeric id for list(key): the largest id field + 1, as a String. */
    public synchronized String nextId(String key, String idField) {
        long max = 0;
        for (Object o : list(key)) {
            String id = ((JSONObject) o).getString(idField);
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException | NullPointerException ignored) {
                // a non-numeric id does not take part
            }
        }
        return String.valueOf(max + 1);
    }

    /** The user whose token is the request's `token` param; else an AuthException (answered as code "501"). */
    public JSONObject user(Req r) {
        String token = r.param("token");
        JSONObject u = token == null || token.isEmpty() ? null : find("users", "token", token);
        if (u == null) {
            throw new AuthException();
        }
        return u;
    }

    public JSONObject userByPhone(String phone) {
        return find("users", "phone", phone);
    }

    /** A fresh random token (32 hex digits). */
    public String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------------------- SMS stand-in

    /** Generates a fresh 6-digit verification code for the phone ("sends the SMS"), valid for one login. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastCodes.put(phone, code);
        pendingCodes.put(phone, code);
        return code;
    }

    /** The last verification code generated for the phone (used or not), or null: what the phone's SMS would show. */
    public String smsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** True when code is the phone's pending code; it is then used up. */
    public boolean takeSmsCode(String phone, String code) {
        return phone != null && code != null && pendingCodes.remove(phone, code);
    }

    // ---------------------------------------------------------------------------------------------------- routes

    /** Registers a handler for a path; a path ending in "/*" matches every path under it (the longest one wins). */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** The request log, oldest first: "METHOD path" or "METHOD path?k=v&k=v" (params decoded, files as k=@name). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The lines of the request log that came over plain http, not https. */
    public List<String> cleartext() {
        synchronized (cleartext) {
            return new ArrayList<>(cleartext);
        }
    }

    /**
     * Until the next reset, requests to a path ending in pathEnd are answered by h instead of their route: a test's
     * failing server (e.g. a Raw 503) or odd answer.
     */
    public void override(String pathEnd, Handler h) {
        overrides.put(pathEnd, h);
    }

    private Handler handlerFor(String path) {
        for (Map.Entry<String, Handler> o : overrides.entrySet()) {
            if (path.endsWith(o.getKey())) {
                return o.getValue();
            }
        }
        Handler h = routes.get(path);
        String best = null;
        if (h == null) {
            for (String p : routes.keySet()) {
                if (p.endsWith("/*") && path.startsWith(p.substring(0, p.length() - 1))
                        && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            h = best == null ? null : routes.get(best);
        }
        return h;
    }

    private void serve(HttpExchange ex) {
        try {
            Req r = Req.parse(ex);
            requests.add(r.logLine());
            if (!(ex instanceof HttpsExchange)) {
                cleartext.add(r.logLine());
            }
            int status = 200;
            Object result;
            Handler h = handlerFor(r.path());
            if (h == null) {
                status = 404;
                result = new JSONObject(true).fluentPut("code", "404").fluentPut("msg", "no route");
            } else {
                try {
                    synchronized (this) {
                        result = h.handle(r);
                    }
                } catch (AuthException e) {
                    result = new JSONObject(true).fluentPut("code", "501").fluentPut("msg", e.getMessage())
                            .fluentPut("data", "");
                } catch (Exception e) {
                    System.err.println("backend: " + r.logLine() + " failed");
                    e.printStackTrace();
                    status = 500;
                    result = new JSONObject(true).fluentPut("code", "500").fluentPut("msg", "server error: " + e)
                            .fluentPut("data", "");
                }
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.contentType, raw.body);
            } else {
                String text = result instanceof String ? (String) result
                        : JSON.toJSONString(result == null ? ok(null) : result, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            System.err.println("backend: request failed");
            t.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=UTF-8",
                        "{\"code\":\"500\",\"msg\":\"server error\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------- uploads

    /** Stores an uploaded file under target/backend-uploads/ and returns the path it is served at by GET. */
    public String store(Req.Upload f) throws IOException {
        String name = f.fileName == null ? "" : f.fileName.replaceAll(".*[/\\\\]", "");
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) {
            name = "file" + name;
        }
        name = Long.toString(System.currentTimeMillis(), 36) + "-" + newToken().substring(0, 6) + "-" + name;
        Files.write(new File(uploads, name).toPath(), f.bytes);
        return UPLOAD_PATH + name;
    }

    private Object serveUpload(Req r) throws IOException {
        String name = r.path().substring(UPLOAD_PATH.length());
        File f = new File(uploads, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            return new Raw(404, "application/json;charset=UTF-8",
                    "{\"code\":\"404\",\"msg\":\"no file\"}".getBytes(StandardCharsets.UTF_8));
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return new Raw(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    /** The pictures the seed names (adverts, shop products and SKUs, piles): a placeholder of stubs/backend/pictures/ each. */
    private Object servePicture(Req r) throws IOException {
        String p = r.path();
        String name = p.startsWith("/adverts/") ? "advert" : p.startsWith("/images/") ? "pile"
                : p.startsWith("/shop/image/sku") ? "sku" : "product";
        return new Raw(200, "image/png", Files.readAllBytes(new File("stubs/backend/pictures", name + ".png").toPath()));
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    // ---------------------------------------------------------------------------------------------------- envelopes

    /** {"code":"200","msg":"成功","data":data} (data "" when null): the charging back end's style. */
    public static JSONObject ok(Object data) {
        return new JSONObject(true).fluentPut("code", "200").fluentPut("msg", "成功")
                .fluentPut("data", data == null ? "" : data);
    }

    /** {"code":"0","msg":"success","message":"success","data":data} (data "" when null): the shop back end's style. */
    public static JSONObject ok0(Object data) {
        return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "success").fluentPut("message", "success")
                .fluentPut("data", data == null ? "" : data);
    }

    /** {"code":code,"msg":msg,"message":msg,"data":""}. */
    public static JSONObject fail(String code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).fluentPut("message", msg)
                .fluentPut("data", "");
    }

    /** One page (1-based; a page number below 1 reads as 1, a size below 1 as 10) of a list. */
    public static Page page(JSONArray all, int pageNum, int pageSize) {
        int num = Math.max(1, pageNum);
        int size = pageSize < 1 ? 10 : pageSize;
        int total = all.size();
        int pageCount = (total + size - 1) / size;
        JSONArray items = new JSONArray();
        long from = (long) (num - 1) * size;
        for (long i = from; i < Math.min(total, from + size); i++) {
            items.add(all.get((int) i));
        }
        return new Page(items, num, size, total, pageCount);
    }
}
