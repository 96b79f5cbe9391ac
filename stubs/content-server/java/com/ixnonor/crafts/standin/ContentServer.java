// Stand-in for the app's fixed content hosts (data.example, content.example, articles.example, ...), which cannot be had:
// one small HTTP + HTTPS server on 127.0.0.1:80 and :443 (JDK only) that answers from stubs/content-server/data.
// The host names reach it through -Djdk.net.hosts.file=stubs/hosts; its certificate comes from stubs/content-server/certs.sh.
//
// Where a request is answered from, for http(s)://HOST/PATH?QUERY (GET, HEAD, or POST with a form body):
//   data/HOST/PATH            a static file (any name not ending in .json: images, pages) -> sent as it is
//   data/HOST/PATH.json       a feed -> answered by its rules, below  (PATH "" or ending in "/" means PATH + "index")
//   data/HOST/PREFIX.json     whose "$tail" is "p", for PATH = PREFIX/REST -> that feed, with REST as the parameter p
//   anything else             404
// Parameters: the query (URL-decoded), plus a POST form body; a name without "=" has the value ""; a repeated name keeps
// its last value, as PHP does.
//
// A feed file is either any JSON document, sent as it is (a feed that no parameter selects from), or an object
//   {"$rules": [RULE, ...], "$tail": "p" (optional), "SET": [records...], ...}
// The first RULE whose "if" parameter is in the request (or that has no "if") answers; none -> 404. RULE keys:
//   "if":     "p"                  apply only when parameter p is given
//   "from":   "SET"                the records to choose from (a key of this file); "A.B" gathers the records
//                                  under B of every record of A
//   "file":   "HOST/PATH.json"     take "from" in that feed file instead, so that two feeds answer from one record
//   "match":  {"p": "field", ...}  keep the records whose field equals parameter p, as text, ignoring case; an array field
//                                  matches when it holds the value; a record whose field is "*" matches any value;
//                                  a parameter the request lacks does not filter
//   "search": {"p": ["field", ...]} keep the records in whose fields a word of parameter p occurs (ignoring case),
//                                  those with the most of its words first
//   "pick":   "A.B"                answer the objects gathered under A.B of the records kept, instead of those
//   "orNext": true                 when no record is kept, the next rule that applies answers instead
//   "page":   ["pageP", "sizeP", N] answer page pageP (from 1, default 1) of sizeP records (default N)
//   "one":    true                 answer the first record kept, itself; 404 when none is kept
//   "wrap":   "a.b"                answer {"a": {"b": [records]}} instead of [records]; "{p}" as a key is parameter p's value
// Records are sent as written (the fields rules select on stay in them); answers are ASCII JSON (other characters escaped).
//
// The host is the one the client named for TLS (SNI) on https, else the Host header.
//
// Tests: ContentServer.start() in @Before (starts once per JVM, across Robolectric sandboxes; a no-op while running);
// ContentServer.stop() makes the hosts unreachable (connection refused) until the next start().
// It reads data from stubs/content-server/data and the key from target/standin/server.p12, both relative to the working
// directory (Maven's is the project root); -Dcontentserver.data / .keystore / .httpPort / .httpsPort override them.
// Under Robolectric, TLS runs on the Conscrypt provider Robolectric installs (the JDK's own TLS then hangs).
// As a process: java ContentServer.java [DATA_DIR [KEYSTORE.p12 [HTTP_PORT HTTPS_PORT]]]
package com.ixnonor.crafts.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class ContentServer {
    /** Name of the thread that holds a running server; a JVM-wide mark that Robolectric's class loaders all see. */
    private static final String HOLDER = "content-server";
    private static final String PASSWORD = "changeit";

    private final Path root;

    private ContentServer(Path root) { this.root = root.toAbsolutePath().normalize(); }

    // ---- start and stop ----

    /** Starts the server unless one runs in this JVM already. */
    public static synchronized void start() {
        if (holder() != null) return;
        Path data = Paths.get(System.getProperty("contentserver.data", "stubs/content-server/data"));
        Path keystore = Paths.get(System.getProperty("contentserver.keystore", "target/standin/server.p12"));
        int httpPort = Integer.getInteger("contentserver.httpPort", 80), httpsPort = Integer.getInteger("contentserver.httpsPort", 443);
        if (!Files.isDirectory(data)) throw new IllegalStateException("content-server: no data at " + data.toAbsolutePath());
        if (!Files.isRegularFile(keystore)) throw new IllegalStateException("content-server: no " + keystore.toAbsolutePath()
                + "; make it with: bash stubs/content-server/certs.sh " + keystore.getParent());
        ContentServer server = new ContentServer(data);
        ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "content-server-worker"); t.setDaemon(true); return t; });
        List<HttpServer> servers = new ArrayList<>();
        try {
            InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            servers.add(HttpServer.create(new InetSocketAddress(loopback, httpPort), 0));
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(keystore)));
            servers.add(https);
        } catch (Exception e) {
            for (HttpServer s : servers) s.stop(0);
            pool.shutdownNow();
            throw new IllegalStateException("content-server: cannot listen on 127.0.0.1:" + httpPort + "/" + httpsPort, e);
        }
        for (HttpServer s : servers) { s.createContext("/", server::handle); s.setExecutor(pool); s.start(); }
        Thread holder = new Thread(() -> {
            try { Thread.sleep(Long.MAX_VALUE); } catch (InterruptedException stopped) { /* stop() */ }
            for (HttpServer s : servers) s.stop(0);
            pool.shutdownNow();
        }, HOLDER);
        holder.setDaemon(true);
        holder.start();
    }

    /** Stops the server (if one runs in this JVM) and returns once its ports are closed. */
    public static synchronized void stop() {
        Thread holder = holder();
        if (holder == null) return;
        holder.interrupt();
        try { holder.join(10_000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static boolean isRunning() { return holder() != null; }

    private static Thread holder() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (HOLDER.equals(t.getName()) && t.isAlive()) return t;
        return null;
    }

    private static SSLContext tls(Path keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext ctx = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Conscrypt's server session does not tell the name the client asked for, so each engine reads it
        // from the ClientHello and files it under the session it hands the exchange (SERVER_NAMES).
        SSLContextSpi naming = new SSLContextSpi() {
            @Override protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) { }
            @Override protected SSLSocketFactory engineGetSocketFactory() { return ctx.getSocketFactory(); }
            @Override protected SSLServerSocketFactory engineGetServerSocketFactory() { return ctx.getServerSocketFactory(); }
            @Override protected SSLEngine engineCreateSSLEngine() { return new NamingEngine(ctx.createSSLEngine()); }
            @Override protected SSLEngine engineCreateSSLEngine(String host, int port) { return new NamingEngine(ctx.createSSLEngine(host, port)); }
            @Override protected SSLSessionContext engineGetServerSessionContext() { return ctx.getServerSessionContext(); }
            @Override protected SSLSessionContext engineGetClientSessionContext() { return ctx.getClientSessionContext(); }
        };
        return new SSLContext(naming, ctx.getProvider(), ctx.getProtocol()) { };
    }

    /** The host name (SNI) each TLS session's client asked for. */
    private static final Map<SSLSession, String> SERVER_NAMES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The host name that a TLS ClientHello asks for (its server_name extension), or null. */
    private static String serverName(ByteBuffer hello) {
        try {
            ByteBuffer b = hello.duplicate();
            if (b.get() != 0x16) return null;                             // not a handshake record
            skip(b, 4 + 4 + 2 + 32);                                     // record and handshake headers, version, random
            skip(b, b.get() & 0xff);                                     // session id
            skip(b, b.getShort() & 0xffff);                              // cipher suites
            skip(b, b.get() & 0xff);                                     // compression methods
            int end = b.getShort() & 0xffff;
            end += b.position();
            while (b.position() + 4 <= end) {
                int type = b.getShort() & 0xffff, length = b.getShort() & 0xffff;
                if (type == 0) {                                         // server_name: list length, name type, name
                    skip(b, 3);
                    byte[] name = new byte[b.getShort() & 0xffff];
                    b.get(name);
                    return new String(name, StandardCharsets.US_ASCII).toLowerCase(Locale.ROOT);
                }
                skip(b, length);
            }
        } catch (RuntimeException truncated) {
            // a ClientHello split over reads: no name, the Host header stands
        }
        return null;
    }

    private static void skip(ByteBuffer b, int bytes) { b.position(b.position() + bytes); }

    /** A server engine that hands every call to the provider's own, reading the client's first bytes on the way. */
    private static final class NamingEngine extends SSLEngine {
        private final SSLEngine engine;
        private boolean read;
        private String name;

        NamingEngine(SSLEngine engine) { this.engine = engine; }

        @Override public SSLEngineResult unwrap(ByteBuffer src, ByteBuffer[] dsts, int offset, int length) throws SSLException {
            if (!read && src.hasRemaining()) {
                read = true;
                name = serverName(src);
            }
            return engine.unwrap(src, dsts, offset, length);
        }

        @Override public SSLEngineResult wrap(ByteBuffer[] srcs, int offset, int length, ByteBuffer dst) throws SSLException { return engine.wrap(srcs, offset, length, dst); }
        @Override public Runnable getDelegatedTask() { return engine.getDelegatedTask(); }
        @Override public void closeInbound() throws SSLException { engine.closeInbound(); }
        @Override public boolean isInboundDone() { return engine.isInboundDone(); }
        @Override public void closeOutbound() { engine.closeOutbound(); }
        @Override public boolean isOutboundDone() { return engine.isOutboundDone(); }
        @Override public String[] getSupportedCipherSuites() { return engine.getSupportedCipherSuites(); }
        @Override public String[] getEnabledCipherSuites() { return engine.getEnabledCipherSuites(); }
        @Override public void setEnabledCipherSuites(String[] suites) { engine.setEnabledCipherSuites(suites); }
        @Override public String[] getSupportedProtocols() { return engine.getSupportedProtocols(); }
        @Override public String[] getEnabledProtocols() { return engine.getEnabledProtocols(); }
        @Override public void setEnabledProtocols(String[] protocols) { engine.setEnabledProtocols(protocols); }
        @Override public SSLSession getSession() {
            SSLSession session = engine.getSession();   // the exchange's session once the handshake is done
            if (name != null) SERVER_NAMES.put(session, name);
            return session;
        }
        @Override public void beginHandshake() throws SSLException { engine.beginHandshake(); }
        @Override public SSLEngineResult.HandshakeStatus getHandshakeStatus() { return engine.getHandshakeStatus(); }
        @Override public void setUseClientMode(boolean mode) { engine.setUseClientMode(mode); }
        @Override public boolean getUseClientMode() { return engine.getUseClientMode(); }
        @Override public void setNeedClientAuth(boolean need) { engine.setNeedClientAuth(need); }
        @Override public boolean getNeedClientAuth() { return engine.getNeedClientAuth(); }
        @Override public void setWantClientAuth(boolean want) { engine.setWantClientAuth(want); }
        @Override public boolean getWantClientAuth() { return engine.getWantClientAuth(); }
        @Override public void setEnableSessionCreation(boolean flag) { engine.setEnableSessionCreation(flag); }
        @Override public boolean getEnableSessionCreation() { return engine.getEnableSessionCreation(); }
        @Override public javax.net.ssl.SSLParameters getSSLParameters() { return engine.getSSLParameters(); }
        @Override public void setSSLParameters(javax.net.ssl.SSLParameters params) { engine.setSSLParameters(params); }
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            // loopj shares one HttpContext between its concurrent requests, so a Host header may name another
            // request's host; on https the name the client gave TLS for this connection is its own.
            String named = ex instanceof HttpsExchange ? SERVER_NAMES.get(((HttpsExchange) ex).getSSLSession()) : null;
            if (named != null) host = named;
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(method)) {
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                byte[] body = ex.getRequestBody().readAllBytes();
                if (type.startsWith("application/x-www-form-urlencoded")) params.putAll(params(new String(body, StandardCharsets.UTF_8)));
            } else if (!"GET".equals(method) && !"HEAD".equals(method)) {
                reply(ex, 405, "text/plain", "method not allowed\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            Object[] answer;
            try {
                answer = answer(host, ex.getRequestURI().getPath(), params);
                // On plain http a wrong Host header (above) is mended only where one host holds the path:
                // each real host has its own address, so that path is that host's.
                if ((int) answer[0] == 404) {
                    String owner = null;
                    try (java.util.stream.Stream<Path> hosts = Files.list(root)) {
                        for (Path h : (Iterable<Path>) hosts::iterator) {
                            if ((int) answer(h.getFileName().toString(), ex.getRequestURI().getPath(), params)[0] != 404) owner = owner == null ? h.getFileName().toString() : "";
                        }
                    }
                    if (owner != null && !owner.isEmpty()) answer = answer(host = owner, ex.getRequestURI().getPath(), params);
                }
            } catch (Exception e) {
                answer = new Object[] {500, "text/plain", ("content-server: " + e + "\n").getBytes(StandardCharsets.UTF_8)};
            }
            if ((int) answer[0] != 200) System.err.println("content-server: " + answer[0] + " " + method + " " + host + ex.getRequestURI());
            reply(ex, (int) answer[0], (String) answer[1], (byte[]) answer[2]);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    /** {status, content type, body} for a request. */
    private Object[] answer(String host, String path, Map<String, String> params) throws IOException {
        Object[] notFound = {404, "text/plain", "not found\n".getBytes(StandardCharsets.US_ASCII)};
        if (!host.matches("[a-z0-9.-]+") || host.startsWith(".")) return notFound;
        Path hostDir = root.resolve(host);
        String rel = path == null ? "" : path.replaceFirst("^/+", "");
        if (rel.isEmpty() || rel.endsWith("/")) rel += "index";
        Path file = hostDir.resolve(rel).normalize();
        if (!file.startsWith(hostDir)) return notFound;
        if (!rel.endsWith(".json") && Files.isRegularFile(file)) return new Object[] {200, contentType(rel), Files.readAllBytes(file)};
        Path feed = Paths.get(file + ".json");
        if (Files.isRegularFile(feed)) return feed(feed, params, null);
        // a feed that takes the rest of the path as a parameter ("$tail")
        for (String prefix = rel; prefix.lastIndexOf('/') > 0; ) {
            String tail = rel.substring(prefix.lastIndexOf('/') + 1);
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            Path f = Paths.get(hostDir.resolve(prefix).normalize() + ".json");
            if (f.startsWith(hostDir) && Files.isRegularFile(f)) return feed(f, params, tail);
        }
        return notFound;
    }

    @SuppressWarnings("unchecked")
    private Object[] feed(Path file, Map<String, String> params, String tail) throws IOException {
        Object[] notFound = {404, "text/plain", "not found\n".getBytes(StandardCharsets.US_ASCII)};
        byte[] raw = Files.readAllBytes(file);
        Object doc = Json.parse(new String(raw, StandardCharsets.UTF_8));
        boolean ruled = doc instanceof Map && ((Map<String, Object>) doc).get("$rules") instanceof List;
        if (tail != null) {   // only a feed that declares "$tail" answers for longer paths
            if (!ruled || !(((Map<String, Object>) doc).get("$tail") instanceof String)) return notFound;
            params.put((String) ((Map<String, Object>) doc).get("$tail"), URLDecoder.decode(tail, StandardCharsets.UTF_8));
        }
        if (!ruled) return new Object[] {200, "application/json; charset=utf-8", raw};
        Map<String, Object> feed = (Map<String, Object>) doc;
        for (Object o : (List<Object>) feed.get("$rules")) {
            Map<String, Object> rule = (Map<String, Object>) o;
            if (rule.get("if") != null && !params.containsKey((String) rule.get("if"))) continue;
            Map<String, Object> source = feed;
            if (rule.get("file") instanceof String) {
                Path other = root.resolve((String) rule.get("file")).normalize();
                if (!other.startsWith(root)) throw new IOException(file + ": \"file\" is outside the data");
                source = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(other), StandardCharsets.UTF_8));
            }
            String set = (String) rule.get("from");
            if (!(source.get(set.split("\\.")[0]) instanceof List)) throw new IOException(file + ": \"from\" names no list of records");
            List<Object> records = gather(List.of(source), set);
            Map<String, Object> match = (Map<String, Object>) rule.getOrDefault("match", Map.of());
            for (Map.Entry<String, Object> m : match.entrySet()) {
                String want = params.get(m.getKey());
                if (want != null) records.removeIf(r -> !matches(field(r, (String) m.getValue()), want));
            }
            Map<String, Object> search = (Map<String, Object>) rule.getOrDefault("search", Map.of());
            for (Map.Entry<String, Object> s : search.entrySet()) {
                String words = params.get(s.getKey());
                if (words == null || words.isBlank()) continue;
                Map<Object, Integer> hits = new java.util.IdentityHashMap<>();
                for (Object r : records) {
                    StringBuilder text = new StringBuilder();
                    for (Object f : (List<Object>) s.getValue()) text.append(' ').append(text(field(r, (String) f)));
                    String t = text.toString().toLowerCase(Locale.ROOT);
                    int n = 0;
                    for (String w : words.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (t.contains(w)) n++;
                    hits.put(r, n);
                }
                records.removeIf(r -> hits.get(r) == 0);
                records.sort((a, b) -> hits.get(b) - hits.get(a));
            }
            if (rule.get("pick") instanceof String) {
                records = gather(records, (String) rule.get("pick"));
                records.removeIf(r -> !(r instanceof Map));
            }
            if (records.isEmpty() && Boolean.TRUE.equals(rule.get("orNext"))) continue;
            if (rule.get("page") instanceof List) {
                List<Object> p = (List<Object>) rule.get("page");
                int size = number(params.get((String) p.get(1)), p.size() > 2 ? Integer.parseInt(p.get(2).toString()) : records.size());
                int page = number(params.get((String) p.get(0)), 1);
                int from = (int) Math.min((long) Math.max(page - 1, 0) * Math.max(size, 0), records.size());
                records = records.subList(from, Math.min(from + Math.max(size, 0), records.size()));
            }
            Object body = records;
            if (Boolean.TRUE.equals(rule.get("one"))) {
                if (records.isEmpty()) return notFound;
                body = records.get(0);
            } else if (rule.get("wrap") instanceof String) {
                String[] keys = ((String) rule.get("wrap")).split("\\.");
                for (int i = keys.length - 1; i >= 0; i--) {
                    String k = keys[i].matches("\\{.+}") ? params.getOrDefault(keys[i].substring(1, keys[i].length() - 1), "") : keys[i];
                    Map<String, Object> wrapped = new LinkedHashMap<>();
                    wrapped.put(k, body);
                    body = wrapped;
                }
            }
            return new Object[] {200, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.US_ASCII)};
        }
        return notFound;
    }

    /** The records under a dotted path ("a.b"): each name's value in every record so far, a list's items one by one. */
    @SuppressWarnings("unchecked")
    private static List<Object> gather(List<Object> records, String path) {
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object r : records) {
                Object v = field(r, name);
                if (v instanceof List) next.addAll((List<Object>) v);
                else if (v != null) next.add(v);
            }
            records = next;
        }
        return records;
    }

    private static Object field(Object record, String name) {
        return record instanceof Map ? ((Map<?, ?>) record).get(name) : null;
    }

    private static boolean matches(Object value, String want) {
        if (value instanceof List) {
            for (Object v : (List<?>) value) if (matches(v, want)) return true;
            return false;
        }
        return value != null && !(value instanceof Map) && (text(value).equalsIgnoreCase(want) || "*".equals(text(value)));
    }

    private static String text(Object v) {
        if (v == null) return "";
        if (v instanceof List) {
            StringBuilder b = new StringBuilder();
            for (Object o : (List<?>) v) b.append(' ').append(text(o));
            return b.toString();
        }
        return v instanceof Map ? "" : v.toString();
    }

    private static int number(String s, int otherwise) {
        try { return s == null ? otherwise : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return otherwise; }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".html") || n.endsWith(".htm") || n.endsWith(".php")) return "text/html; charset=utf-8";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    // ---- JSON: objects are LinkedHashMaps, arrays Lists, numbers keep their text ----

    private static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        /** A JSON number, kept as written. */
        private static final class Num {
            final String text;
            Num(String text) { this.text = text; }
            @Override public String toString() { return text; }
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw j.error();
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw error();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (eat('}')) return m;
                do { ws(); String k = string(); ws(); expect(':'); m.put(k, value()); ws(); } while (eat(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (eat(']')) return l;
                do { l.add(value()); ws(); } while (eat(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw error();
            return new Num(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error();
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private boolean eat(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private void expect(char c) { if (!eat(c)) throw error(); }

        private IllegalArgumentException error() { return new IllegalArgumentException("bad JSON at character " + i); }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    quote(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) { b.append(sep); write(o, b); sep = ","; }
                b.append(']');
            } else if (v instanceof String) {
                quote((String) v, b);
            } else {
                b.append(v);   // Num, Boolean, null
            }
        }

        private static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Runs the server as a process: [DATA_DIR [KEYSTORE.p12 [HTTP_PORT HTTPS_PORT]]]. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) System.setProperty("contentserver.data", args[0]);
        if (args.length > 1) System.setProperty("contentserver.keystore", args[1]);
        if (args.length > 3) { System.setProperty("contentserver.httpPort", args[2]); System.setProperty("contentserver.httpsPort", args[3]); }
        start();
        System.out.println("content-server: serving " + Paths.get(System.getProperty("contentserver.data", "stubs/content-server/data")).toAbsolutePath()
                + " on 127.0.0.1:" + Integer.getInteger("contentserver.httpPort", 80) + " and :" + Integer.getInteger("contentserver.httpsPort", 443));
        Runtime.getRuntime().addShutdownHook(new Thread(ContentServer::stop));
        holder().join();
    }
}
