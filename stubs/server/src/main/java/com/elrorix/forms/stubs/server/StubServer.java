/*
 * StubServer: a local stand-in for the app's servers, which can't be had here (the forms REST server
 * AppConstants.SURVEY_HEART_URL, the quiz server QUIZ_BASE_URL, the media hosts, S3, appmaker.example
 * and the Google Apps Script API). Plain JDK HttpServer + Gson, bound to 127.0.0.1 only, state in
 * memory, every answer computed from the requests it got (no sample records).
 *
 * One server serves every host. Point the app at it like this (url() is "http://127.0.0.1:PORT/"):
 *   form server   SURVEY_HEART_URL            = url()              paths as the app sends them
 *   quiz server   QUIZ_BASE_URL               = url() + "quiz/"    arrives as /quiz/...; the quiz
 *                 server's own /quiz/{id} then arrives as /quiz/quiz/{id}. Retrofit paths with a
 *                 leading "/" drop the prefix (/v2/getquizzes, /quiz/{id}, /appuser): quiz-only
 *                 paths are known by name, and paths the two servers share (/appuser,
 *                 /getnotifications, /notified, /deletenotification, /clearallnotification,
 *                 /v2/deleteaccount, storage, words, exports, ...) are told apart by the body
 *                 (quizAppData / quiz_id vs torraFen / formsAppData) and else by the token
 *                 (quiz tokens come from the quiz /appuser).
 *   media hosts   SH_S3_BASE_URL_PATH etc.    = url() + "media/"   GET /media/{key}: uploaded assets,
 *                 response files and S3 objects by key (IMAGE_PATH_URL = url()+"media/public/images").
 *   S3            AWS SDK endpoint            = url()              path style: PUT/GET/HEAD/DELETE
 *                 /{bucket}/{key}; PUT answers 200 with ETag = quoted MD5 hex (aws-chunked bodies
 *                 are decoded).
 *   Apps Script   Script.Builder root URL     = url() + "script/"  POST /script/v1/scripts/{id}:run
 *                 (also without the prefix), ExecutionRequest -> Operation.
 *   appmaker      https://appmaker.example/   = url() + "appmaker/"
 *
 * Web pages: the form server serves /form/{id} (also SURVEY_HEART_SHARE_URL = SURVEY_HEART_URL +
 * "/form"), /newpreview, /preview-v1, /form/summary/{id}, /view-response/{id}, /html/privacy-policy.html,
 * /terms, /app, /pricing; the quiz server /id/{id}, /newpreview, /answer-sheet/{id}. A base URL with
 * a trailing "/" plus a path with a leading "/" ("//form/x") is taken as "/form/x".
 *
 * Auth: POST /appuser returns a token; every API call then needs "authorization: Bearer <token>"
 * and is answered 401 without a valid one. Public: sign-up/in (/v2/web/...), /appuser, the web pages
 * (/form/{id}, /id/{id}, /newpreview, /preview-v1, ...), their submissions, /v1/responses, media,
 * S3, appmaker, the confirmation links of sign-up mails (GET /v2/web/email/confirm/{code}; mails(email)
 * gives the mails the server would have sent), and POST /google/token {"email"} (the Google sign-in stand-in's access token for the
 * Apps Script calls; googleToken(email) gives the same from Java). A blocked account (setBlocked)
 * gets 450 from the form/quiz lists.
 *
 * API: start(port) (0 = any free port), port(), url(), stop(), main(args) = start(args[0]) and print
 * the URL.
 */
package com.elrorix.forms.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class StubServer {

    /** Which of the app's servers a request is for. */
    enum Kind { FORM, QUIZ }

    /** Which server a route belongs to: one of them, or both (then the request decides). */
    enum Side { FORM, QUIZ, ANY }

    interface Handler { Reply handle(Ctx c) throws Exception; }

    private record Route(String method, String[] parts, Side side, boolean auth, Handler h) {
        boolean literal() {
            for (String p : parts) if (p.startsWith("{")) return false;
            return true;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    final Store store = new Store();
    final Accounts accounts = new Accounts(this);
    final Surveys surveys = new Surveys(this);
    final Pages pages = new Pages(this);
    final Scripts scripts = new Scripts(this);

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        accounts.register();
        surveys.register();
        pages.register();
        scripts.register();
        routes.sort((a, b) -> Boolean.compare(b.literal(), a.literal()));
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** The base URL, e.g. "http://127.0.0.1:PORT/". */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** An access token for the Google account `email`, as the Google sign-in stand-in hands out. */
    public String googleToken(String email) {
        synchronized (store) { return store.issueToken(email, null); }
    }

    /** The mails the server "sent" to `email` (sign-up confirmation, resend, password reset), oldest first. */
    public List<String> mails(String email) {
        synchronized (store) {
            Store.Account a = store.account(email, false);
            return a == null ? List.of() : new ArrayList<>(a.mails);
        }
    }

    /** Marks an account blocked (the form and quiz lists then answer 450) or unblocks it. */
    public void setBlocked(String email, boolean blocked) {
        synchronized (store) { store.account(email, true).blocked = blocked; }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println(s.url());
    }

    // ---------------------------------------------------------------------------------------------
    // Routing

    void route(String method, String pattern, Side side, boolean auth, Handler h) {
        routes.add(new Route(method, split(pattern), side, auth, h));
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private Route match(String method, String path, Ctx c, boolean quizPrefix) {
        String[] parts = split(path);
        for (Route r : routes) {
            if (!r.method.equals(method) && !(method.equals("HEAD") && r.method.equals("GET"))) continue;
            if (quizPrefix && r.side == Side.FORM) continue;
            if (r.parts.length != parts.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String rp = r.parts[i];
                if (rp.startsWith("{")) {
                    if (parts[i].isEmpty()) ok = false;
                    else params.put(rp.substring(1, rp.length() - 1), parts[i]);
                } else ok = rp.equals(parts[i]);
            }
            if (ok) {
                c.params = params;
                return r;
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Ctx c = new Ctx(this, ex);
            reply = dispatch(c);
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("result", false);
            o.addProperty("error", String.valueOf(e));
            reply = Reply.json(500, o);
        }
        send(ex, reply);
    }

    private Reply dispatch(Ctx c) throws Exception {
        String p = c.path;
        if (p.equals("/media") || p.startsWith("/media/")) return media(c, p.length() > 7 ? p.substring(7) : "");
        Route r = null;
        if (p.equals("/quiz") || p.startsWith("/quiz/")) {
            String rest = p.length() > 5 ? p.substring(5) : "/";
            r = match(c.method, rest, c, true);
            if (r != null) {
                c.path = rest;
                c.kind = Kind.QUIZ;
            }
        }
        if (r == null && p.startsWith("/script/")) {
            r = match(c.method, p.substring(7), c, false);
        }
        if (r == null) {
            r = match(c.method, p, c, false);
            if (r != null) c.kind = r.side == Side.QUIZ ? Kind.QUIZ : r.side == Side.FORM ? Kind.FORM : detectKind(c);
        }
        if (r == null) {
            if (p.startsWith("/images/") || p.startsWith("/public/images/")) return media(c, p.substring(1));
            return s3(c);
        }
        synchronized (store) {
            c.token = store.tokens.get(c.bearer());
            if (r.auth && c.token == null) return Reply.error(401, "unauthorized: a valid Bearer token is required");
            return r.h.handle(c);
        }
    }

    private Kind detectKind(Ctx c) {
        JsonObject b = c.json();
        if (b.has("quizAppData") || b.has("quiz_id") || b.has("quiz_ids") || b.has("quiz_image_url")) return Kind.QUIZ;
        if (b.has("torraFen") || b.has("formsAppData") || b.has("form_image_url")) return Kind.FORM;
        synchronized (store) {
            Store.Token t = store.tokens.get(c.bearer());
            if (t != null && t.kind() == Kind.QUIZ) return Kind.QUIZ;
        }
        return Kind.FORM;
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        try {
            r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            if (r.contentType != null) ex.getResponseHeaders().set("Content-Type", r.contentType);
            boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
            byte[] body = r.body == null ? new byte[0] : r.body;
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(r.status, -1);
            } else {
                ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
                if (body.length > 0) ex.getResponseBody().write(body);
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Media hosts and S3

    private Reply media(Ctx c, String key) {
        synchronized (store) {
            Store.Blob b = store.files.get(key);
            if (b == null) b = store.objects.get(key);
            if (b == null) {
                for (Map.Entry<String, Store.Blob> e : store.objects.entrySet()) {
                    String k = e.getKey();
                    if (k.substring(k.indexOf('/') + 1).equals(key)) { b = e.getValue(); break; }
                }
            }
            if (b != null) return Reply.bytes(200, b.contentType(), b.bytes()).header("ETag", '"' + Store.md5(b.bytes()) + '"');
        }
        // Theme thumbnails (.../images/thumbnail_512_342/{theme}, .../images/thumbnail/{theme}) of
        // the server's own theme catalogue: a small picture drawn from the name.
        if (key.contains("images/")) return Reply.bytes(200, "image/png", Exports.png(key));
        return Reply.error(404, "no such file: " + key);
    }

    private Reply s3(Ctx c) {
        String key = c.path.length() > 1 ? c.path.substring(1) : "";
        if (!key.contains("/")) return Reply.error(404, "no route for " + c.method + " " + c.path);
        synchronized (store) {
            switch (c.method) {
                case "PUT": {
                    String ct = c.header("Content-Type");
                    Store.Blob b = new Store.Blob(c.body, ct == null ? "application/octet-stream" : ct, null);
                    store.objects.put(key, b);
                    return Reply.empty(200).header("ETag", '"' + Store.md5(c.body) + '"');
                }
                case "GET":
                case "HEAD": {
                    Store.Blob b = store.objects.get(key);
                    // As S3 answers an unsigned (public) read of a missing key in a bucket that is not listable.
                    if (b == null && c.header("Authorization") == null) return Reply.error(403, "AccessDenied: " + key);
                    if (b == null) return Reply.error(404, "NoSuchKey: " + key);
                    return Reply.bytes(200, b.contentType(), b.bytes()).header("ETag", '"' + Store.md5(b.bytes()) + '"');
                }
                case "DELETE":
                    store.objects.remove(key);
                    return Reply.empty(204);
                default:
                    return Reply.error(405, "method not allowed");
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Request and reply

    /** One request: method, path (decoded, slashes collapsed), query, headers, body, token. */
    static final class Ctx {
        final StubServer server;
        final HttpExchange ex;
        final String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> params = new HashMap<>();
        final byte[] body;
        Kind kind = Kind.FORM;
        Store.Token token;
        private JsonObject json;

        Ctx(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getRawPath() == null ? "/" : uri.getRawPath();
            // "GET //form/x" (a base URL with "/" + a path with "/") parses as authority "form".
            if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "/" + uri.getRawAuthority() + raw;
            StringBuilder sb = new StringBuilder();
            for (String seg : raw.split("/")) {
                String s = URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8).trim();
                if (!s.isEmpty()) sb.append('/').append(s);
            }
            this.path = sb.length() == 0 ? "/" : sb.toString();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    if (kv.isEmpty()) continue;
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                    String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                    query.put(k, v);
                }
            }
            this.body = readBody(ex);
        }

        private static byte[] readBody(HttpExchange ex) throws IOException {
            byte[] b;
            try (InputStream in = ex.getRequestBody()) { b = in.readAllBytes(); }
            String enc = String.valueOf(ex.getRequestHeaders().getFirst("Content-Encoding")).toLowerCase(Locale.ROOT);
            String sha = String.valueOf(ex.getRequestHeaders().getFirst("x-amz-content-sha256"));
            if (enc.contains("gzip") && b.length > 0) {
                try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(b))) { b = in.readAllBytes(); }
            }
            if (enc.contains("aws-chunked") || sha.startsWith("STREAMING-")) b = decodeAwsChunked(b);
            return b;
        }

        /** aws-chunked: "hexsize;chunk-signature=...\r\n" data "\r\n" ... "0;...\r\n\r\n". */
        private static byte[] decodeAwsChunked(byte[] b) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int i = 0;
            while (i < b.length) {
                int eol = indexOf(b, "\r\n".getBytes(StandardCharsets.US_ASCII), i);
                if (eol < 0) break;
                String head = new String(b, i, eol - i, StandardCharsets.US_ASCII);
                int semi = head.indexOf(';');
                int size = Integer.parseInt((semi < 0 ? head : head.substring(0, semi)).trim(), 16);
                if (size == 0) break;
                out.write(b, eol + 2, size);
                i = eol + 2 + size + 2;
            }
            return out.toByteArray();
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String bearer() {
            String a = header("authorization");
            if (a == null) return "";
            a = a.trim();
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
        }

        /** The caller's account id (e-mail) from the token. */
        String user() { return token == null ? null : token.email(); }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        /** The body as a JSON object, or an empty object when it is not one. */
        JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                String ct = String.valueOf(header("Content-Type")).toLowerCase(Locale.ROOT);
                if (body.length > 0 && !ct.startsWith("multipart/")) {
                    try {
                        JsonElement e = JsonParser.parseString(text());
                        if (e.isJsonObject()) json = e.getAsJsonObject();
                    } catch (RuntimeException ignored) {
                        // not JSON
                    }
                }
            }
            return json;
        }

        /** multipart/form-data or application/x-www-form-urlencoded fields, in order. */
        List<Part> parts() {
            List<Part> out = new ArrayList<>();
            String ct = String.valueOf(header("Content-Type"));
            String lower = ct.toLowerCase(Locale.ROOT);
            if (lower.startsWith("multipart/")) {
                int bi = lower.indexOf("boundary=");
                if (bi < 0) return out;
                String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
                byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
                int pos = indexOf(body, delim, 0);
                while (pos >= 0) {
                    int start = pos + delim.length;
                    if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                    start += 2; // CRLF
                    int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                    int next = indexOf(body, delim, start);
                    if (headEnd < 0 || next < 0) break;
                    String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    int dataEnd = next - 2; // CRLF before the delimiter
                    byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                    String name = null, filename = null, type = null;
                    for (String line : headers.split("\r\n")) {
                        String l = line.toLowerCase(Locale.ROOT);
                        if (l.startsWith("content-disposition:")) {
                            name = attr(line, "name");
                            filename = attr(line, "filename");
                        } else if (l.startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    out.add(new Part(name, filename, type, data));
                    pos = next;
                }
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                for (String kv : text().split("&")) {
                    if (kv.isEmpty()) continue;
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                    String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                    out.add(new Part(k, null, null, v.getBytes(StandardCharsets.UTF_8)));
                }
            }
            return out;
        }

        private static String attr(String header, String key) {
            for (String piece : header.split(";")) {
                String t = piece.trim();
                if (t.regionMatches(true, 0, key + "=", 0, key.length() + 1)) {
                    String v = t.substring(key.length() + 1).trim();
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                    return v;
                }
            }
            return null;
        }
    }

    record Part(String name, String filename, String contentType, byte[] data) {
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** One answer: status, content type, body bytes, extra headers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(JsonElement e) { return json(200, e); }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(boolean result) {
            JsonObject o = new JsonObject();
            o.addProperty("result", result);
            return json(o);
        }

        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("result", false);
            o.addProperty("message", message);
            return json(status, o);
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(int status, String contentType, byte[] body) { return new Reply(status, contentType, body); }

        static Reply empty(int status) { return new Reply(status, null, new byte[0]); }

        Reply header(String k, String v) {
            headers.put(k, v);
            return this;
        }

        Reply attachment(String fileName) { return header("Content-Disposition", "attachment; filename=" + fileName); }
    }
}
