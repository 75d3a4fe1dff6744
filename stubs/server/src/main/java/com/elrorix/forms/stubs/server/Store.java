/*
 * The stand-in server's state, all in memory and guarded by the Store's own monitor: accounts,
 * tokens, forms and quizzes (the JSON the app sent, plus the fields the server keeps), responses
 * and answers, notifications, assets and files, S3 objects, Google Forms (Apps Script), support
 * tickets. Also the small JSON helpers the handlers share.
 */
package com.elrorix.forms.stubs.server;

import com.elrorix.forms.stubs.server.StubServer.Kind;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {

    static final class Account {
        final String email;
        String password;
        boolean verified;
        boolean google;
        boolean blocked;
        boolean cancelled;
        final JsonArray fcmIds = new JsonArray();
        final List<JsonObject> tickets = new ArrayList<>();
        /** The mails the server "sent" to this address (it can send none from here), oldest first. */
        final List<String> mails = new ArrayList<>();

        Account(String email) { this.email = email; }
    }

    /** A token: whose it is and which server issued it (null = Google access token). */
    record Token(String email, Kind kind) { }

    /** Stored bytes: an uploaded asset, a response file or an S3 object. */
    record Blob(byte[] bytes, String contentType, String owner) { }

    /** An uploaded asset (POST /uploadasset). */
    record Asset(String id, String owner, String fileType, String name, String path, String link, long size, long date) { }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** E-mail confirmation codes (the links in the confirmation mails) and whose they are. */
    final Map<String, String> confirmCodes = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<Kind, Map<String, JsonObject>> surveys = Map.of(Kind.FORM, new LinkedHashMap<>(), Kind.QUIZ, new LinkedHashMap<>());
    /** Responses (forms) and answers (quizzes) by survey id, oldest first. */
    final Map<Kind, Map<String, List<JsonObject>>> records = Map.of(Kind.FORM, new HashMap<>(), Kind.QUIZ, new HashMap<>());
    final Map<Kind, List<JsonObject>> notifications = Map.of(Kind.FORM, new ArrayList<>(), Kind.QUIZ, new ArrayList<>());
    final Map<String, Asset> assets = new LinkedHashMap<>();
    /** Files served under /media/{path}: assets and files uploaded with responses. */
    final Map<String, Blob> files = new HashMap<>();
    /** S3 objects by "bucket/key". */
    final Map<String, Blob> objects = new LinkedHashMap<>();
    /** Google Forms of the Apps Script functions, by id. */
    final Map<String, JsonObject> gforms = new LinkedHashMap<>();
    int reportedAppVersion;
    int ticketCounter = 1000;

    private final SecureRandom random = new SecureRandom();
    private long counter;

    /** A 24-hex id like the real server's. */
    String newId() {
        counter++;
        return String.format("%08x%08x%08x", System.currentTimeMillis() / 1000, random.nextInt(), (int) counter);
    }

    long newItemId() { return 100000000L + (++counter) * 7 + random.nextInt(7); }

    String issueToken(String email, Kind kind) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String t = HexFormat.of().formatHex(b);
        tokens.put(t, new Token(email, kind));
        return t;
    }

    Account account(String email, boolean create) {
        if (email == null) return null;
        String key = email.trim().toLowerCase(Locale.ROOT);
        Account a = accounts.get(key);
        if (a == null && create) {
            a = new Account(key);
            accounts.put(key, a);
        }
        return a;
    }

    List<JsonObject> records(Kind k, String surveyId) {
        return records.get(k).computeIfAbsent(surveyId, x -> new ArrayList<>());
    }

    /** Finds a survey of either kind by id; returns its kind or null. */
    Kind kindOf(String id) {
        if (id == null) return null;
        for (Kind k : Kind.values()) if (surveys.get(k).containsKey(id)) return k;
        return null;
    }

    static String md5(byte[] b) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() { return String.valueOf(System.currentTimeMillis()); }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    static final String[] WRAPPERS = {"formsAppData", "quizAppData", "torraFen"};

    /** The object itself, the wrapper objects inside it (formsAppData, quizAppData, torraFen) and their "user". */
    static List<JsonObject> layers(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        l.add(o);
        for (String w : WRAPPERS) {
            if (!o.has(w) || !o.get(w).isJsonObject()) continue;
            JsonObject wrapper = o.getAsJsonObject(w);
            l.add(wrapper);
            if (wrapper.has("user") && wrapper.get("user").isJsonObject()) l.add(wrapper.getAsJsonObject("user"));
        }
        return l;
    }

    /** The first of the keys that holds a value, looked up in the body and its wrappers. */
    static JsonElement find(JsonObject o, String... keys) {
        for (JsonObject layer : layers(o)) {
            for (String k : keys) {
                JsonElement e = layer.get(k);
                if (e != null && !e.isJsonNull()) return e;
            }
        }
        return null;
    }

    static String str(JsonObject o, String... keys) {
        JsonElement e = find(o, keys);
        if (e == null) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    static Boolean bool(JsonObject o, String... keys) {
        JsonElement e = find(o, keys);
        if (e == null || !e.isJsonPrimitive()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : Boolean.valueOf(p.getAsString());
    }

    static long num(JsonObject o, long dflt, String... keys) {
        JsonElement e = find(o, keys);
        if (e == null || !e.isJsonPrimitive()) return dflt;
        try {
            return (long) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException x) {
            return dflt;
        }
    }

    /** String ids under one of the keys (an array, or a single value). */
    static List<String> ids(JsonObject o, String... keys) {
        List<String> out = new ArrayList<>();
        JsonElement e = find(o, keys);
        if (e == null) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        } else if (e.isJsonPrimitive()) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** A string member of a plain object, or "" */
    static String s(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }
}
