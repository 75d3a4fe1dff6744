/*
 * The FormsApp's services: the Google Apps Script Execution API (POST /v1/scripts/{scriptId}:run
 * with an ExecutionRequest {function, parameters, devMode}, answered with an Operation {done,
 * response:{result: <JSON text>}} or {done, error:{code, message, details:[{errorMessage,
 * scriptStackTraceElements}]}}), over Google Forms kept per Google account (the token's user), a
 * small respondent page for each Google Form (/gforms/d/{id}/viewform), and appmaker.example
 * (/appmaker/formsapp/app_info.json, install_version_count.php, fcm_token_register.php, help.html,
 * /appmaker/privacy-policy.html).
 */
package com.elrorix.forms.stubs.server;

import static com.elrorix.forms.stubs.server.Store.arr;
import static com.elrorix.forms.stubs.server.Store.s;

import com.elrorix.forms.stubs.server.StubServer.Ctx;
import com.elrorix.forms.stubs.server.StubServer.Part;
import com.elrorix.forms.stubs.server.StubServer.Reply;
import com.elrorix.forms.stubs.server.StubServer.Side;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the Forms app's remote calls from memory. register binds each route to a handler. run
 * turns an Apps Script Execution request into a call on a named function, and wraps the value in
 * an Operation, or wraps an IllegalArgumentException as a script error. The respondent page
 * renders a stored form as HTML, and formResponse appends a response to that same form. The script
 * functions and the respondent handlers share the forms in store.gforms, keyed by id and owned by
 * the lower-cased account that created them, so the app lists, edits and reads back exactly what
 * respondents post to. installCount raises store.reportedAppVersion, which appInfo then reports as
 * versionCode.
 */
final class Scripts {
    private final StubServer server;
    private final Store store;

    Scripts(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        Side A = Side.ANY;
        server.route("POST", "/v1/scripts/{run}", A, false, this::run);
        server.route("GET", "/gforms/d/{id}/viewform", A, false, this::viewForm);
        server.route("POST", "/gforms/d/{id}/formResponse", A, false, this::formResponse);
        server.route("GET", "/gforms/d/{id}/edit", A, false, this::viewForm);
        server.route("GET", "/gforms/d/{id}/thumbnail.png", A, false, c -> Reply.bytes(200, "image/png", Exports.png(c.params.get("id"))));
        server.route("GET", "/appmaker/formsapp/app_info.json", A, false, this::appInfo);
        server.route("GET", "/appmaker/formsapp/install_version_count.php", A, false, this::installCount);
        server.route("GET", "/appmaker/formsapp/fcm_token_register.php", A, false, c -> Reply.ok(c.query.containsKey("token")));
        server.route("GET", "/appmaker/formsapp/help.html", A, false, c -> Pages.page(200, "Forms App help",
                "<p>Create a Google Form in the app, share its link, and read the responses under the form.</p>"));
        server.route("GET", "/appmaker/privacy-policy.html", A, false, c -> Pages.page(200, "Privacy policy",
                "<p>Local stand-in server: data stays in this process's memory.</p>"));
    }

    // ---------------------------------------------------------------------------------------------
    // appmaker.example

    private Reply appInfo(Ctx c) {
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", store.reportedAppVersion);
        o.addProperty("features", "");
        o.addProperty("usageLimit", Integer.MAX_VALUE);
        o.addProperty("isRatingAllowed", false);
        o.addProperty("isIAPAllowed", false);
        o.addProperty("isGeneralMessage", false);
        o.addProperty("rateMessage", "");
        o.addProperty("rateButtonText", "");
        o.addProperty("inAppMessage", "");
        o.addProperty("inAppButtonText", "");
        o.addProperty("generalMessage", "");
        o.addProperty("generalButtonText", "");
        o.addProperty("generalLink", "");
        o.addProperty("generalMessageId", 0);
        return Reply.json(o);
    }

    private Reply installCount(Ctx c) {
        try {
            store.reportedAppVersion = Math.max(store.reportedAppVersion, Integer.parseInt(c.query.getOrDefault("version", "0").replaceAll("\\D", "")));
        } catch (NumberFormatException ignored) {
            // not a number
        }
        return Reply.ok(true);
    }

    // ---------------------------------------------------------------------------------------------
    // Apps Script

    private static Reply scriptError(int code, String function, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("@type", "type.googleapis.com/google.apps.script.v1.ExecutionError");
        detail.addProperty("errorMessage", message);
        detail.addProperty("errorType", "ScriptError");
        JsonArray stack = new JsonArray();
        JsonObject frame = new JsonObject();
        frame.addProperty("function", function);
        frame.addProperty("lineNumber", 1);
        stack.add(frame);
        detail.add("scriptStackTraceElements", stack);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        err.add("details", details);
        JsonObject o = new JsonObject();
        o.addProperty("done", true);
        o.add("error", err);
        return Reply.json(o);
    }

    private Reply run(Ctx c) {
        // Any path segment ending in ":run" is accepted, so the script ID is ignored, unlike the
        // real Execution API, which runs only the project named in the path. The request's devMode
        // field is never read either.
        if (!c.params.get("run").endsWith(":run")) return Reply.error(404, "unknown script method");
        // Only the presence of a token is checked here, and any value passes, whereas the real API
        // rejects credentials it cannot validate.
        if (c.token == null) {
            JsonObject e = new JsonObject();
            e.addProperty("code", 401);
            e.addProperty("message", "Request is missing valid authentication credentials.");
            e.addProperty("status", "UNAUTHENTICATED");
            JsonObject o = new JsonObject();
            o.add("error", e);
            return Reply.json(401, o);
        }
        String fn = Store.s(c.json(), "function");
        JsonArray p = arr(c.json(), "parameters");
        JsonElement result;
        try {
            result = call(c.user(), fn, p);
        } catch (IllegalArgumentException e) {
            return scriptError(2, fn, e.getMessage());
        }
        if (result == null) return scriptError(2, fn, "Script function not found: " + fn);
        JsonObject response = new JsonObject();
        response.addProperty("@type", "type.googleapis.com/google.apps.script.v1.ExecutionResponse");
        // The app calls toString() on result and parses that, so the result is JSON text.
        response.addProperty("result", result.isJsonPrimitive() ? result.getAsString() : result.toString());
        JsonObject o = new JsonObject();
        o.addProperty("done", true);
        o.add("response", response);
        return Reply.json(o);
    }

    private static String arg(JsonArray p, int i) {
        if (i >= p.size() || p.get(i).isJsonNull()) return "";
        return p.get(i).isJsonPrimitive() ? p.get(i).getAsString() : p.get(i).toString();
    }

    private static boolean flag(JsonArray p, int i) { return Boolean.parseBoolean(arg(p, i)); }

    private static int integer(JsonArray p, int i, int dflt) {
        try {
            return (int) Double.parseDouble(arg(p, i));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private List<JsonObject> formsOf(String user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : store.gforms.values()) if (user.equalsIgnoreCase(s(g, "owner"))) l.add(0, g);
        return l;
    }

    private JsonObject byEditUrl(String user, String editUrl) {
        for (JsonObject g : formsOf(user)) if (s(g, "editURL").equals(editUrl) || s(g, "id").equals(editUrl)) return g;
        throw new IllegalArgumentException("No form with the URL " + editUrl);
    }

    private JsonElement call(String user, String fn, JsonArray p) {
        switch (fn) {
            case "getFormsFromServer": {
                int count = integer(p, 0, 8);
                JsonArray out = new JsonArray();
                for (JsonObject g : formsOf(user)) {
                    if (out.size() >= count) break;
                    JsonObject o = new JsonObject();
                    for (String k : List.of("id", "name", "description", "editURL", "publishURL", "thumbNailURL")) o.addProperty(k, s(g, k));
                    o.addProperty("responseCount", arr(g, "responses").size());
                    o.addProperty("formControl", g.get("active").getAsBoolean());
                    out.add(o);
                }
                return out;
            }
            case "deleteForm":
                store.gforms.remove(s(byEditUrl(user, arg(p, 0)), "id"));
                return new JsonPrimitive("deleted");
            case "setFormStatus": {
                JsonObject g = byEditUrl(user, arg(p, 0));
                g.addProperty("active", flag(p, 1));
                return new JsonPrimitive(flag(p, 1) ? "active" : "inactive");
            }
            case "editFormsUpdated1":
                return arr(byEditUrl(user, arg(p, 0)), "items").deepCopy();
            case "editFormsUpdated3": {
                JsonObject g = byEditUrl(user, arg(p, 0));
                JsonObject settings = new JsonObject();
                settings.addProperty("isEmailNeeded", g.get("collectEmail").getAsBoolean());
                settings.addProperty("isLimited", g.get("limitOne").getAsBoolean());
                settings.addProperty("isAllowEdit", g.get("allowEdit").getAsBoolean());
                settings.addProperty("isAllowSummary", g.get("publishSummary").getAsBoolean());
                JsonObject o = new JsonObject();
                o.add("settings", settings);
                o.add("formItems", arr(g, "items").deepCopy());
                return o;
            }
            case "createFormUpdated1":
            case "updateFormEdited1": {
                JsonObject g = saveForm(user, p, fn.startsWith("update"));
                JsonObject o = new JsonObject();
                o.addProperty("publishURL", s(g, "publishURL"));
                o.addProperty("editURL", s(g, "editURL"));
                o.addProperty("formData", arr(g, "items").toString());
                return o;
            }
            case "createFormUpdated2":
            case "updateFormEdited2": {
                JsonObject g = saveForm(user, p, fn.startsWith("update"));
                JsonObject data = new JsonObject();
                data.add("formItems", arr(g, "items").deepCopy());
                JsonObject o = new JsonObject();
                o.addProperty("publishURL", s(g, "publishURL"));
                o.addProperty("editURL", s(g, "editURL"));
                o.addProperty("formId", s(g, "id"));
                o.add("formData", data);
                return o;
            }
            case "bufferFormResponses":
            case "bufferFormResponses2": {
                boolean v2 = fn.endsWith("2");
                JsonObject g = byEditUrl(user, arg(p, 0));
                int offset = integer(p, 1, 0);
                int limit = integer(p, 2, 25);
                JsonArray all = arr(g, "responses");
                JsonArray heads = new JsonArray();
                JsonArray bodies = new JsonArray();
                for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                    JsonObject r = all.get(all.size() - 1 - i).getAsJsonObject();
                    JsonObject h = new JsonObject();
                    if (v2) h.addProperty("id", s(r, "id"));
                    h.addProperty("submitTime", s(r, "submitTime"));
                    h.addProperty("email", s(r, "email"));
                    heads.add(h);
                    JsonArray items = new JsonArray();
                    for (JsonElement e : arr(r, "items")) {
                        JsonObject it = e.getAsJsonObject();
                        JsonObject o = new JsonObject();
                        o.add(v2 ? "itemId" : "id", it.get("itemId"));
                        o.addProperty("itemTitle", s(it, "itemTitle"));
                        o.add("itemResponse", it.get("itemResponse"));
                        items.add(o);
                    }
                    bodies.add(items);
                }
                JsonArray out = new JsonArray();
                out.add(heads);
                out.add(bodies);
                out.add(all.size());
                if (!v2) {
                    out.add(arr(g, "items").toString());
                } else if (flag(p, 3)) {
                    JsonArray qs = new JsonArray();
                    for (JsonElement e : arr(g, "items")) {
                        JsonObject q = new JsonObject();
                        q.add("itemId", e.getAsJsonObject().get("itemId"));
                        q.add("itemType", e.getAsJsonObject().get("itemType"));
                        q.addProperty("itemTitle", s(e.getAsJsonObject(), "itemTitle"));
                        qs.add(q);
                    }
                    JsonObject q = new JsonObject();
                    q.add("formItems", qs);
                    out.add(q);
                }
                return out;
            }
            case "deleteResponse": {
                // editURL, response id (FormResponseViewActivity)
                JsonArray all = arr(byEditUrl(user, arg(p, 0)), "responses");
                for (int i = 0; i < all.size(); i++) {
                    if (s(all.get(i).getAsJsonObject(), "id").equals(arg(p, 1))) {
                        all.remove(i);
                        return new JsonPrimitive("deleted");
                    }
                }
                throw new IllegalArgumentException("No response with the id " + arg(p, 1));
            }
            case "getResponsesCount": {
                JsonArray out = new JsonArray();
                for (JsonObject g : formsOf(user)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("formId", s(g, "id"));
                    o.addProperty("responseCount", arr(g, "responses").size());
                    o.addProperty("name", s(g, "name"));
                    o.addProperty("editURL", s(g, "editURL"));
                    out.add(o);
                }
                return out;
            }
            default:
                return null;
        }
    }

    /**
     * createFormUpdated1/2 and updateFormEdited1/2: title, description, itemsJson, collectEmail,
     * limitOne, editURL|"", isEdit, allowEdit, publishSummary[, deleted item indexes / ids].
     * A create makes a new form (a duplicate passes its source's editURL); an update changes the
     * form at editURL.
     */
    private JsonObject saveForm(String user, JsonArray p, boolean edit) {
        JsonObject g;
        if (edit) {
            g = byEditUrl(user, arg(p, 5));
        } else {
            g = new JsonObject();
            String id = store.newId();
            g.addProperty("id", id);
            g.addProperty("owner", user.toLowerCase());
            g.addProperty("editURL", server.url() + "gforms/d/" + id + "/edit");
            g.addProperty("publishURL", server.url() + "gforms/d/" + id + "/viewform");
            g.addProperty("thumbNailURL", server.url() + "gforms/d/" + id + "/thumbnail.png");
            g.addProperty("active", true);
            g.add("responses", new JsonArray());
            store.gforms.put(id, g);
        }
        g.addProperty("name", arg(p, 0));
        g.addProperty("description", arg(p, 1));
        g.addProperty("collectEmail", flag(p, 3));
        g.addProperty("limitOne", flag(p, 4));
        g.addProperty("allowEdit", flag(p, 7));
        g.addProperty("publishSummary", flag(p, 8));
        JsonArray items;
        try {
            JsonElement e = JsonParser.parseString(arg(p, 2).isEmpty() ? "[]" : arg(p, 2));
            items = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("itemsJson is not a JSON array");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) continue;
            JsonObject it = e.getAsJsonObject().deepCopy();
            long itemId = Store.num(it, 0, "itemId");
            if (itemId <= 0) it.addProperty("itemId", store.newItemId());
            it.addProperty("itemIndex", out.size());
            if (!it.has("isRequired")) it.addProperty("isRequired", false);
            for (String k : List.of("itemOption1", "itemOption2")) {
                if (!it.has(k) || it.get(k).isJsonNull()) it.addProperty(k, "[]");
                else if (it.get(k).isJsonArray()) it.addProperty(k, it.get(k).toString());
            }
            out.add(it);
        }
        g.add("items", out);
        return g;
    }

    // ---------------------------------------------------------------------------------------------
    // Google Form respondent page

    private JsonObject gform(Ctx c) { return store.gforms.get(c.params.get("id")); }

    private static JsonArray options(JsonObject item) {
        try {
            JsonElement e = JsonParser.parseString(s(item, "itemOption1"));
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private Reply viewForm(Ctx c) {
        JsonObject g = gform(c);
        if (g == null) return Pages.page(404, "Not found", "<p>There is no such form.</p>");
        if (!g.get("active").getAsBoolean()) return Pages.page(200, s(g, "name"), "<p>This form is no longer accepting responses.</p>");
        StringBuilder sb = new StringBuilder("<p class=\"d\">").append(Pages.esc(s(g, "description"))).append("</p>")
                .append("<form method=\"post\" enctype=\"multipart/form-data\" action=\"formResponse\">");
        if (g.get("collectEmail").getAsBoolean()) sb.append("<div class=\"q\"><label>Email *</label><input type=\"email\" name=\"email\" required></div>");
        for (JsonElement e : arr(g, "items")) {
            JsonObject it = e.getAsJsonObject();
            String name = "item_" + s(it, "itemId");
            boolean req = Boolean.parseBoolean(s(it, "isRequired"));
            sb.append("<div class=\"q\"><label>").append(Pages.esc(s(it, "itemTitle"))).append(req ? " *" : "").append("</label>");
            JsonArray opts = options(it);
            int type = (int) Store.num(it, -1, "itemType");
            if (!opts.isEmpty() && type != 6) {
                String t = type == 3 ? "checkbox" : "radio";
                for (JsonElement o : opts) {
                    String v = Pages.esc(o.isJsonPrimitive() ? o.getAsString() : o.toString());
                    sb.append("<label><input type=\"").append(t).append("\" name=\"").append(name).append("\" value=\"").append(v).append("\"> ")
                            .append(v).append("</label>");
                }
            } else {
                sb.append("<input type=\"text\" name=\"").append(name).append("\"").append(req ? " required" : "").append(">");
            }
            sb.append("</div>");
        }
        sb.append("<button type=\"submit\">Submit</button></form>");
        return Pages.page(200, s(g, "name"), sb.toString());
    }

    /** A response to a Google Form: fields item_{itemId} (repeated for checkboxes) and email. */
    private Reply formResponse(Ctx c) {
        JsonObject g = gform(c);
        if (g == null) return Reply.error(404, "no such form");
        if (!g.get("active").getAsBoolean()) return Reply.error(403, "not accepting responses");
        Map<String, List<String>> fields = new LinkedHashMap<>();
        for (Part part : c.parts()) if (part.name() != null) fields.computeIfAbsent(part.name(), x -> new ArrayList<>()).add(part.text());
        JsonObject b = c.json();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            List<String> vals = new ArrayList<>();
            if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(x -> vals.add(x.getAsString()));
            else if (e.getValue().isJsonPrimitive()) vals.add(e.getValue().getAsString());
            fields.put(e.getKey(), vals);
        }
        String email = fields.containsKey("email") ? fields.get("email").get(0) : "";
        if (g.get("limitOne").getAsBoolean() && !email.isEmpty()) {
            Set<String> seen = new HashSet<>();
            for (JsonElement r : arr(g, "responses")) seen.add(s(r.getAsJsonObject(), "email"));
            if (seen.contains(email)) return Reply.error(409, "you have already responded");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(g, "items")) {
            JsonObject it = e.getAsJsonObject();
            List<String> vals = fields.getOrDefault("item_" + s(it, "itemId"), List.of());
            JsonObject o = new JsonObject();
            o.add("itemId", it.get("itemId"));
            o.addProperty("itemTitle", s(it, "itemTitle"));
            if (Store.num(it, -1, "itemType") == 3) o.add("itemResponse", Store.strings(vals));
            else o.addProperty("itemResponse", vals.isEmpty() ? "" : vals.get(0));
            items.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", store.newId());
        r.addProperty("submitTime", Store.now());
        r.addProperty("email", email);
        r.add("items", items);
        g.getAsJsonArray("responses").add(r);
        if (String.valueOf(c.header("Accept")).contains("json") || !b.entrySet().isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("result", true);
            o.addProperty("id", s(r, "id"));
            return Reply.json(o);
        }
        return Pages.page(200, s(g, "name"), "<p>Your response has been recorded.</p>");
    }
}
