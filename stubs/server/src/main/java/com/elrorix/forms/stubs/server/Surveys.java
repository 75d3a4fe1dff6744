/*
 * Forms (form server) and quizzes (quiz server): one set of handlers for both kinds. Create, update,
 * get, list, shared list, status, favourite, delete, collaborators, responses/answers (pages,
 * search, delete, marks, publish), notifications, usage, words, question search, link preview,
 * response files (zip download, removal) and exports (Exports).
 *
 * A survey is stored as the JSON the app sent (the formsAppData / quizAppData object), with the
 * fields the server keeps set by it: _id, user_id (owner), date_created, date_edited,
 * response_count, collaborators [{_id, user_id, role}], storage_used, date_favoured, is_valid,
 * setting.is_active, is_publish (quizzes), ids of pages, questions and choices.
 */
package com.elrorix.forms.stubs.server;

import static com.elrorix.forms.stubs.server.Store.arr;
import static com.elrorix.forms.stubs.server.Store.bool;
import static com.elrorix.forms.stubs.server.Store.ids;
import static com.elrorix.forms.stubs.server.Store.num;
import static com.elrorix.forms.stubs.server.Store.obj;
import static com.elrorix.forms.stubs.server.Store.s;
import static com.elrorix.forms.stubs.server.Store.str;

import com.elrorix.forms.stubs.server.StubServer.Ctx;
import com.elrorix.forms.stubs.server.StubServer.Kind;
import com.elrorix.forms.stubs.server.StubServer.Reply;
import com.elrorix.forms.stubs.server.StubServer.Side;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Serves the form and quiz endpoints from the Store's maps: register binds each method and path to
 * a handler, with its side and token flag. Handlers read the JSON body through Ctx and check
 * access, which is the owner or a collaborator, matched by user_id without regard to case. They
 * change the stored JsonObject in place and return stored documents as deep copies. save rebuilds
 * a survey from a copy of the payload, keeping the server fields of the old one. addRecord stores
 * a response, grades quizzes, recounts totals and notifies. filtered feeds the paging, analytics,
 * exports and file selection. Deleting records drops their files.
 */
final class Surveys {
    private final StubServer server;
    private final Store store;

    Surveys(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        Side F = Side.FORM, Q = Side.QUIZ, A = Side.ANY;
        // forms
        server.route("POST", "/v2/form", F, true, c -> save(c, null));
        server.route("PUT", "/v2/form/{id}", F, true, c -> save(c, c.params.get("id")));
        server.route("POST", "/v2/form/{id}", F, true, this::get);
        server.route("PUT", "/v2/form", F, true, this::status);
        server.route("DELETE", "/v2/form/{id}", F, true, this::deleteOne);
        server.route("POST", "/v2/getforms", F, true, this::list);
        server.route("POST", "/v2/form/collaboration/getsharedforms", F, true, this::shared);
        server.route("DELETE", "/v2/form/delete/many", F, true, this::deleteMany);
        server.route("PUT", "/v2/setmultipleformsfavourite", F, true, this::favourite);
        server.route("PUT", "/v2/setformfavourite", F, true, this::favourite);
        server.route("POST", "/v2/form/collaboration/leave", F, true, this::leave);
        server.route("POST", "/v2/form/collaborators/get/{id}", F, true, this::collaborators);
        server.route("POST", "/v2/form/collaborator/add", F, true, this::addCollaborator);
        server.route("POST", "/v2/form/collaborator/changerole", F, true, this::changeRole);
        server.route("DELETE", "/v2/form/collaborator/remove", F, true, this::removeCollaborator);
        server.route("POST", "/v2/getresponses", F, true, this::allRecords);
        server.route("POST", "/getresponsesbypage", F, true, this::responsesPage);
        server.route("POST", "/searchresponses", F, true, this::responsesPage);
        server.route("DELETE", "/v2/response", F, true, this::deleteRecords);
        server.route("DELETE", "/v2/form/delete/responses", F, true, this::deleteRecords);
        // quizzes
        server.route("POST", "/quiz", Q, true, c -> save(c, null));
        server.route("PUT", "/quiz/{id}", Q, true, c -> save(c, c.params.get("id")));
        server.route("POST", "/quiz/{id}", Q, true, this::get);
        server.route("PUT", "/quiz", Q, true, this::status);
        server.route("DELETE", "/quiz/{id}", Q, true, this::deleteOne);
        server.route("POST", "/v2/getquizzes", Q, true, this::list);
        server.route("POST", "/v2/quiz/collaboration/getsharedquizzes", Q, true, this::shared);
        server.route("DELETE", "/v2/quiz/deletemany", Q, true, this::deleteMany);
        server.route("PUT", "/v2/setquizfavourite", Q, true, this::favourite);
        server.route("PUT", "/v2/setmultiplequizzesfavourite", Q, true, this::favourite);
        server.route("PUT", "/v2/setmultiplequizfavourite", Q, true, this::favourite);
        server.route("POST", "/v2/quiz/collaboration/leave", Q, true, this::leave);
        server.route("POST", "/v2/quiz/collaborators/get/{id}", Q, true, this::collaborators);
        server.route("POST", "/v2/quiz/collaborator/add", Q, true, this::addCollaborator);
        server.route("POST", "/v2/quiz/collaborator/changerole", Q, true, this::changeRole);
        server.route("DELETE", "/v2/quiz/collaborator/remove", Q, true, this::removeCollaborator);
        server.route("POST", "/getanswers", Q, true, this::getAnswers);
        server.route("POST", "/getanswersbypage", Q, true, this::answersPage);
        server.route("POST", "/searchanswers", Q, true, this::answersPage);
        server.route("DELETE", "/answer", Q, true, this::deleteRecords);
        server.route("DELETE", "/v2/quiz/delete/answers", Q, true, this::deleteRecords);
        server.route("POST", "/v1/marks", Q, true, this::marks);
        server.route("POST", "/v1/publish", Q, true, this::publish);
        server.route("POST", "/v1/quiz/setting", Q, true, this::quizSetting);
        // both servers
        server.route("POST", "/getnotifications", A, true, this::notifications);
        server.route("POST", "/notified", A, true, this::notified);
        server.route("DELETE", "/deletenotification", A, true, this::deleteNotifications);
        server.route("DELETE", "/clearallnotification", A, true, this::clearNotifications);
        server.route("POST", "/getusertotalstorage", A, true, this::usage);
        server.route("POST", "/v2/gettotalstorageused", A, true, this::storageUsed);
        server.route("GET", "/v2/getblockedwords", A, true, c -> Reply.json(new JsonArray()));
        server.route("GET", "/v2/getabusescanwords", A, true, c -> Reply.json(new JsonArray()));
        server.route("GET", "/shtemplates", A, true, c -> Reply.json(new JsonArray()));
        server.route("POST", "/searchquestiondata", A, true, this::searchQuestions);
        server.route("GET", "/v2/linkpreview", A, true, this::linkPreview);
        for (String p : List.of("/downloadfiles", "/downloadfilesbyform", "/downloadfilesbyformquestions",
                "/downloadfilesbyquiz", "/downloadfilesbyquizquestions")) {
            server.route("POST", p, A, true, this::downloadFiles);
        }
        for (String p : List.of("/removefiles", "/removefilesbyquestion", "/removefilesbyforms",
                "/removefilesbyquizzes", "/removefilesbyquiz", "/removefilesbyquizquestion")) {
            server.route("DELETE", p, A, true, this::removeFiles);
        }
        server.route("GET", "/v2/{path}", A, true, this::export);
        // offline responses (no token; the respondent is anonymous)
        server.route("POST", "/v1/responses", F, false, this::offlineResponses);
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    Map<String, JsonObject> docs(Kind k) { return store.surveys.get(k); }

    static String idKey(Kind k) { return k == Kind.FORM ? "form_id" : "quiz_id"; }

    static boolean isOwner(JsonObject doc, String user) { return user != null && user.equalsIgnoreCase(s(doc, "user_id")); }

    static JsonObject collaborator(JsonObject doc, String user) {
        for (JsonElement e : arr(doc, "collaborators")) {
            if (e.isJsonObject() && user != null && user.equalsIgnoreCase(s(e.getAsJsonObject(), "user_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean canAccess(JsonObject doc, String user) { return isOwner(doc, user) || collaborator(doc, user) != null; }

    static void dropCollaborator(JsonObject doc, String user) {
        JsonArray a = arr(doc, "collaborators");
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).isJsonObject() && user.equalsIgnoreCase(s(a.get(i).getAsJsonObject(), "user_id"))) a.remove(i);
        }
    }

    private static String surveyId(JsonObject b) { return str(b, "form_id", "quiz_id", "formId", "quizId", "_id", "id"); }

    /** The survey named by the body or path, checked for access; null with `err` set otherwise. */
    private JsonObject access(Ctx c, Kind k, String id, Reply[] err) {
        JsonObject doc = id == null ? null : docs(k).get(id);
        if (doc == null) {
            err[0] = Reply.error(404, (k == Kind.FORM ? "form " : "quiz ") + id + " not found");
            return null;
        }
        if (!canAccess(doc, c.user())) {
            err[0] = Reply.error(403, "no access to " + id);
            return null;
        }
        return doc;
    }

    private static void ensureIds(Store store, JsonElement e) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) ensureIds(store, x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "_id").isEmpty()) o.addProperty("_id", store.newId());
            for (String k : List.of("questions", "choices", "rows", "columns")) ensureIds(store, o.get(k));
        }
    }

    /** Every question of a survey, in page order (SECTION items included). */
    static List<JsonObject> questions(JsonObject doc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : arr(doc, "pages")) {
            if (!p.isJsonObject()) continue;
            for (JsonElement q : arr(p.getAsJsonObject(), "questions")) if (q.isJsonObject()) out.add(q.getAsJsonObject());
        }
        return out;
    }

    static String title(JsonObject doc) {
        String t = s(obj(doc, "welcome_screen"), "title");
        return t.isBlank() ? "Untitled" : t;
    }

    // ---------------------------------------------------------------------------------------------
    // create, update, get, list

    /** POST /v2/form, PUT /v2/form/{id}, POST /quiz, PUT /quiz/{id}: body {formsAppData|quizAppData: survey}. */
    private Reply save(Ctx c, String pathId) {
        Kind k = c.kind;
        JsonObject b = c.json();
        JsonObject payload = null;
        for (String w : List.of("formsAppData", "quizAppData")) if (b.has(w) && b.get(w).isJsonObject()) payload = b.getAsJsonObject(w);
        if (payload == null && (b.has("pages") || b.has("welcome_screen"))) payload = b;
        if (payload == null) return Reply.error(400, "formsAppData / quizAppData is required");
        Store.Account acct = store.account(c.user(), true);
        if (acct.blocked) {
            JsonObject o = new JsonObject();
            o.addProperty("result", false);
            o.addProperty("user_blocked", true);
            o.addProperty("user_can_save_data", false);
            return Reply.json(o);
        }
        String id = pathId != null ? pathId : s(payload, "_id");
        JsonObject old = id.isEmpty() ? null : docs(k).get(id);
        if (pathId != null && old == null) return Reply.error(404, id + " not found");
        if (old != null && !canAccess(old, c.user())) return Reply.error(403, "no access to " + id);
        boolean created = old == null;
        if (created) id = store.newId();

        JsonObject d = payload.deepCopy();
        String now = Store.now();
        d.addProperty("_id", id);
        d.addProperty("user_id", created ? c.user() : s(old, "user_id"));
        d.addProperty("date_created", created ? (s(payload, "date_created").isEmpty() ? now : s(payload, "date_created")) : s(old, "date_created"));
        d.addProperty("date_edited", now);
        d.addProperty("response_count", created ? 0 : num(old, 0, "response_count"));
        d.add("collaborators", created ? arr(d, "collaborators") : arr(old, "collaborators").deepCopy());
        if (created) for (JsonElement e : arr(d, "collaborators")) if (e.isJsonObject()) e.getAsJsonObject().addProperty("_id", store.newId());
        d.addProperty("storage_used", created ? 0 : num(old, 0, "storage_used"));
        d.remove("date_favoured");
        if (!created && !s(old, "date_favoured").isEmpty()) d.addProperty("date_favoured", s(old, "date_favoured"));
        d.addProperty("is_valid", true);
        d.addProperty("__v", created ? 0 : num(old, 0, "__v") + 1);
        d.addProperty("last_edited_by", c.user());
        if (created && s(d, "creation_source").isEmpty()) d.addProperty("creation_source", "android");
        JsonObject setting = obj(d, "setting");
        if (setting == null) {
            setting = new JsonObject();
            d.add("setting", setting);
        }
        if (!setting.has("is_active") || setting.get("is_active").isJsonNull()) setting.addProperty("is_active", true);
        setting.addProperty("is_response_limit_reached", false);
        if (!d.has("pages") || !d.get("pages").isJsonArray()) d.add("pages", new JsonArray());
        ensureIds(store, d.get("pages"));
        if (k == Kind.QUIZ) {
            d.addProperty("is_quiz", true);
            d.addProperty("is_publish", !created && Boolean.TRUE.equals(bool(old, "is_publish")));
            if (obj(d, "quiz_data") == null) d.add("quiz_data", new JsonObject());
        } else if (!d.has("is_quiz")) {
            d.addProperty("is_quiz", false);
        }
        docs(k).put(id, d);

        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("form_id", id);
        o.add("formData", d.deepCopy());
        if (k == Kind.QUIZ) o.add("quizData", d.deepCopy());
        o.addProperty("user_blocked", false);
        o.addProperty("user_can_save_data", true);
        return Reply.json(o);
    }

    /** POST /v2/form/{id}, POST /quiz/{id}: the survey itself. */
    private Reply get(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, c.params.get("id"), err);
        return doc == null ? err[0] : Reply.json(doc.deepCopy());
    }

    private Reply listOf(Ctx c, Predicate<JsonObject> which) {
        Store.Account a = store.account(c.user(), false);
        if (a != null && a.blocked) return Reply.error(450, "user blocked");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : docs(c.kind).values()) if (which.test(d)) l.add(d);
        l.sort(Comparator.comparingLong((JsonObject d) -> num(d, 0, "date_edited")).reversed());
        JsonArray out = new JsonArray();
        l.forEach(d -> out.add(d.deepCopy()));
        JsonObject o = new JsonObject();
        o.add("result", out);
        return Reply.json(o);
    }

    /** POST /v2/getforms, /v2/getquizzes: the caller's own surveys (450 when blocked). */
    private Reply list(Ctx c) { return listOf(c, d -> isOwner(d, c.user())); }

    /** Surveys that others shared with the caller. */
    private Reply shared(Ctx c) {
        JsonObject o = new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonObject d : docs(c.kind).values()) if (!isOwner(d, c.user()) && collaborator(d, c.user()) != null) out.add(d.deepCopy());
        o.add("result", out);
        return Reply.json(o);
    }

    /** PUT /v2/form, PUT /quiz: {formsAppData|quizAppData: {form_id, status}}. */
    private Reply status(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, surveyId(c.json()), err);
        if (doc == null) return err[0];
        Boolean st = bool(c.json(), "status", "is_active", "active");
        if (st == null) return Reply.error(400, "status is required");
        JsonObject setting = obj(doc, "setting");
        if (setting == null) {
            setting = new JsonObject();
            doc.add("setting", setting);
        }
        setting.addProperty("is_active", st);
        doc.addProperty("date_edited", Store.now());
        return Reply.ok(true);
    }

    void deleteSurveys(Kind k, List<String> ids) {
        for (String id : ids) {
            docs(k).remove(id);
            List<JsonObject> recs = store.records.get(k).remove(id);
            if (recs != null) recs.forEach(r -> dropFiles(r, null));
            store.notifications.get(k).removeIf(n -> id.equals(s(n, idKey(k))));
        }
    }

    private Reply deleteOne(Ctx c) {
        String id = c.params.get("id");
        JsonObject doc = docs(c.kind).get(id);
        if (doc == null) return Reply.error(404, id + " not found");
        if (!isOwner(doc, c.user())) return Reply.error(403, "only the owner can delete " + id);
        deleteSurveys(c.kind, List.of(id));
        return Reply.ok(true);
    }

    /** {user_id, form_ids} (quizzes: {"quizAppData": {user_id, form_ids}}): the caller's own ones go. */
    private Reply deleteMany(Ctx c) {
        List<String> own = new ArrayList<>();
        for (String id : ids(c.json(), "form_ids", "quiz_ids", "ids")) {
            JsonObject d = docs(c.kind).get(id);
            if (d != null && isOwner(d, c.user())) own.add(id);
        }
        deleteSurveys(c.kind, own);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("deleted_count", own.size());
        return Reply.json(o);
    }

    /**
     * Favourite toggle. Many: {<ids array>, <date_favoured of the first>}; one: {form_id,
     * date_favoured}. The date sent is the current one: empty -> favoured now, set -> cleared.
     * Answers {result: new date_favoured ("" when cleared)}.
     */
    private Reply favourite(Ctx c) {
        List<String> list = new ArrayList<>();
        String current = null;
        for (JsonObject layer : Store.layers(c.json())) {
            for (Map.Entry<String, JsonElement> e : layer.entrySet()) {
                JsonElement v = e.getValue();
                String key = e.getKey().toLowerCase(Locale.ROOT);
                if (v.isJsonArray() && list.isEmpty()) {
                    for (JsonElement x : v.getAsJsonArray()) if (x.isJsonPrimitive()) list.add(x.getAsString());
                } else if (v.isJsonPrimitive() && (key.contains("fav") || key.contains("first"))) {
                    current = v.getAsString();
                }
            }
        }
        if (list.isEmpty()) list.addAll(ids(c.json(), "form_id", "quiz_id"));
        if (list.isEmpty()) return Reply.error(400, "ids are required");
        String next = current == null || current.isEmpty() || current.equals("null") ? Store.now() : "";
        for (String id : list) {
            JsonObject d = docs(c.kind).get(id);
            if (d == null || !canAccess(d, c.user())) continue;
            if (next.isEmpty()) d.remove("date_favoured");
            else d.addProperty("date_favoured", next);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", next);
        return Reply.json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // collaborators

    private Reply collaborators(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, c.params.get("id"), err);
        if (doc == null) return err[0];
        JsonObject list = new JsonObject();
        list.add("collaborators", arr(doc, "collaborators").deepCopy());
        JsonObject o = new JsonObject();
        o.add("result", list);
        return Reply.json(o);
    }

    /** {form_id|quiz_id, role, user_id, shared_by} -> {"result": "<collaborator id>"}. */
    private Reply addCollaborator(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, surveyId(c.json()), err);
        if (doc == null) return err[0];
        String user = str(c.json(), "user_id");
        if (user == null || !user.contains("@")) return Reply.error(400, "user_id (an e-mail) is required");
        user = user.trim().toLowerCase(Locale.ROOT);
        if (isOwner(doc, user) || collaborator(doc, user) != null) return Reply.error(409, user + " already has access");
        JsonObject col = new JsonObject();
        String colId = store.newId();
        col.addProperty("_id", colId);
        col.addProperty("user_id", user);
        col.addProperty("role", (int) num(c.json(), 1, "role"));
        if (!doc.has("collaborators") || !doc.get("collaborators").isJsonArray()) doc.add("collaborators", new JsonArray());
        doc.getAsJsonArray("collaborators").add(col);
        String by = str(c.json(), "shared_by");
        notify(c.kind, user, (c.kind == Kind.FORM ? "Form" : "Quiz") + " shared with you",
                (by == null ? c.user() : by) + " shared \"" + title(doc) + "\" with you", s(doc, "_id"), "collaboration");
        JsonObject o = new JsonObject();
        o.addProperty("result", colId);
        return Reply.json(o);
    }

    private JsonObject collaboratorById(JsonObject doc, String id) {
        for (JsonElement e : arr(doc, "collaborators")) {
            if (e.isJsonObject() && s(e.getAsJsonObject(), "_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** {form_id|quiz_id, collaborator_id, role, user_id}: owner only. */
    private Reply changeRole(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, surveyId(c.json()), err);
        if (doc == null) return err[0];
        if (!isOwner(doc, c.user())) return Reply.error(403, "only the owner changes roles");
        JsonObject col = collaboratorById(doc, str(c.json(), "collaborator_id"));
        if (col == null) return Reply.ok(false);
        col.addProperty("role", (int) num(c.json(), num(col, 1, "role"), "role"));
        return Reply.ok(true);
    }

    /** {form_id|quiz_id, collaborator_id}: owner only. */
    private Reply removeCollaborator(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, surveyId(c.json()), err);
        if (doc == null) return err[0];
        if (!isOwner(doc, c.user())) return Reply.error(403, "only the owner removes collaborators");
        JsonObject col = collaboratorById(doc, str(c.json(), "collaborator_id"));
        if (col == null) return Reply.ok(false);
        arr(doc, "collaborators").remove(col);
        return Reply.ok(true);
    }

    /** {user_id, form_id|quiz_id}: the caller stops being a collaborator. */
    private Reply leave(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, surveyId(c.json()), err);
        if (doc == null) return err[0];
        if (isOwner(doc, c.user())) return Reply.error(400, "the owner cannot leave");
        dropCollaborator(doc, c.user());
        return Reply.ok(true);
    }

    // ---------------------------------------------------------------------------------------------
    // responses and answers

    /** Stores a new response/answer (from the web page, /v1/responses or Apps Script-free tests). */
    JsonObject addRecord(Kind k, JsonObject doc, JsonObject rec) {
        String id = s(doc, "_id");
        rec.addProperty("_id", store.newId());
        rec.addProperty("form_id", id);
        if (k == Kind.QUIZ) rec.addProperty("quiz_id", id);
        if (s(rec, "submit_time").isEmpty()) rec.addProperty("submit_time", Store.now());
        if (!rec.has("responses") || !rec.get("responses").isJsonArray()) rec.add("responses", new JsonArray());
        if (k == Kind.QUIZ) grade(doc, rec);
        store.records(k, id).add(rec);
        recount(k, doc);
        String owner = s(doc, "user_id");
        String what = k == Kind.FORM ? "response" : "answer";
        Set<String> to = new HashSet<>();
        to.add(owner);
        for (JsonElement e : arr(doc, "collaborators")) if (e.isJsonObject()) to.add(s(e.getAsJsonObject(), "user_id"));
        for (String u : to) {
            notify(k, u, "New " + what, "\"" + title(doc) + "\" has a new " + what
                    + " (" + num(doc, 0, "response_count") + " in all)", id, "new_" + what);
        }
        return rec;
    }

    /** Whether the survey takes responses (setting.is_active not false). */
    static boolean accepting(JsonObject doc) {
        JsonObject setting = obj(doc, "setting");
        return setting == null || !Boolean.FALSE.equals(bool(setting, "is_active"));
    }

    /** response_count and storage_used follow the stored records. */
    void recount(Kind k, JsonObject doc) {
        List<JsonObject> recs = store.records(k, s(doc, "_id"));
        long storage = 0;
        for (JsonObject r : recs) {
            long st = 0;
            for (JsonElement e : arr(r, "responses")) if (e.isJsonObject()) st += num(e.getAsJsonObject(), 0, "fileSize");
            r.addProperty("storage_used", st);
            storage += st;
        }
        doc.addProperty("response_count", recs.size());
        doc.addProperty("storage_used", storage);
    }

    private static JsonObject item(JsonObject rec, String questionId) {
        for (JsonElement e : arr(rec, "responses")) {
            if (e.isJsonObject() && s(e.getAsJsonObject(), "question_id").equals(questionId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean answered(JsonObject it) {
        return it != null && !(s(it, "text").isBlank() && s(it, "choice").isBlank() && arr(it, "choices").isEmpty());
    }

    /** Marks an answer: choices against is_answer, text against correct_answer; others wait for /v1/marks. */
    static void grade(JsonObject quiz, JsonObject rec) {
        for (JsonObject q : questions(quiz)) {
            String type = s(q, "type");
            if (type.equals("SECTION")) continue;
            JsonObject it = item(rec, s(q, "_id"));
            if (it == null || it.has("marks") && Boolean.TRUE.equals(bool(it, "is_evaluated"))) continue;
            long full = Math.max(1, num(q, 1, "marks"));
            Set<String> correct = new HashSet<>();
            for (JsonElement ch : arr(q, "choices")) {
                if (ch.isJsonObject() && Boolean.TRUE.equals(bool(ch.getAsJsonObject(), "is_answer"))) correct.add(s(ch.getAsJsonObject(), "_id"));
            }
            Boolean right = null;
            if (!answered(it)) {
                right = false;
            } else if (!correct.isEmpty()) {
                Set<String> chosen = new HashSet<>();
                if (!s(it, "choice").isBlank()) chosen.add(s(it, "choice"));
                for (JsonElement x : arr(it, "choices")) chosen.add(x.getAsString());
                right = chosen.equals(correct);
            } else if (!s(q, "correct_answer").isBlank()) {
                right = s(q, "correct_answer").trim().equalsIgnoreCase(s(it, "text").trim());
            }
            if (right != null) {
                it.addProperty("marks", right ? full : 0);
                it.addProperty("is_evaluated", true);
            } else {
                it.remove("marks");
                it.addProperty("is_evaluated", false);
            }
        }
        results(quiz, rec);
    }

    /** quiz_data.results {total, correct, wrong, skipped, correct_percentage, is_evaluated}. */
    static void results(JsonObject quiz, JsonObject rec) {
        int total = 0, correct = 0, wrong = 0, skipped = 0;
        long fullMarks = 0, scored = 0;
        boolean evaluated = true;
        for (JsonObject q : questions(quiz)) {
            if (s(q, "type").equals("SECTION")) continue;
            total++;
            long full = Math.max(1, num(q, 1, "marks"));
            fullMarks += full;
            JsonObject it = item(rec, s(q, "_id"));
            if (!answered(it)) {
                skipped++;
                continue;
            }
            if (!Boolean.TRUE.equals(bool(it, "is_evaluated"))) evaluated = false;
            long m = num(it, 0, "marks");
            scored += m;
            if (m >= full) correct++;
            else wrong++;
        }
        JsonObject qd = obj(rec, "quiz_data");
        if (qd == null) {
            qd = new JsonObject();
            rec.add("quiz_data", qd);
        }
        if (obj(qd, "user_info") == null) qd.add("user_info", new JsonObject());
        JsonObject r = new JsonObject();
        r.addProperty("total", total);
        r.addProperty("correct", correct);
        r.addProperty("wrong", wrong);
        r.addProperty("skipped", skipped);
        r.addProperty("correct_percentage", fullMarks == 0 ? 0 : Math.round(scored * 10000.0 / fullMarks) / 100.0);
        r.addProperty("total_marks", fullMarks);
        r.addProperty("scored_marks", scored);
        r.addProperty("is_evaluated", evaluated);
        qd.add("results", r);
        rec.addProperty("is_quizzory_v2", true);
        rec.addProperty("evaluated", evaluated);
        rec.addProperty("is_evaluating", false);
    }

    /** Records of a survey, filtered by the page/search body and newest first (unless sort says 1). */
    List<JsonObject> filtered(Kind k, JsonObject doc, JsonObject b) {
        List<JsonObject> out = new ArrayList<>(store.records(k, s(doc, "_id")));
        // date_filter {range_type: lifetime|custom, from_date_time, to_date_time (millis), type}
        JsonObject df = obj(b, "date_filter");
        if (df != null && !"lifetime".equalsIgnoreCase(s(df, "range_type"))) {
            long from = num(df, Long.MIN_VALUE, "from_date_time", "from");
            long to = num(df, Long.MAX_VALUE, "to_date_time", "to");
            out.removeIf(r -> num(r, 0, "submit_time") < from || num(r, 0, "submit_time") > to);
        }
        // question_filters [{question_id, question_type, filter_type: CONTAINS | EQUAL TO | NOT EQUAL TO,
        // filter_text | choice_id}]
        for (JsonElement f : arr(b, "question_filters")) {
            if (!f.isJsonObject()) continue;
            JsonObject fo = f.getAsJsonObject();
            String qid = s(fo, "question_id");
            String op = s(fo, "filter_type").toUpperCase(Locale.ROOT);
            String choice = s(fo, "choice_id");
            String want = s(fo, "filter_text").trim().toLowerCase(Locale.ROOT);
            if (qid.isEmpty() || choice.isEmpty() && want.isEmpty()) continue;
            out.removeIf(r -> {
                JsonObject it = item(r, qid);
                boolean hit;
                if (!choice.isEmpty()) {
                    List<String> chosen = new ArrayList<>(ids(it == null ? new JsonObject() : it, "choices"));
                    if (it != null && !s(it, "choice").isEmpty()) chosen.add(s(it, "choice"));
                    boolean has = chosen.contains(choice);
                    hit = op.equals("NOT EQUAL TO") ? !has : op.equals("EQUAL TO") ? has && chosen.size() == 1 : has;
                } else {
                    String got = it == null ? "" : (s(it, "text") + " " + s(it, "others")).trim().toLowerCase(Locale.ROOT);
                    hit = op.equals("EQUAL TO") ? got.equals(want) : op.equals("NOT EQUAL TO") ? !got.equals(want) : got.contains(want);
                }
                return !hit;
            });
        }
        String text = str(b, "search_text", "searchText", "search");
        if (text != null && !text.isBlank()) {
            String t = text.toLowerCase(Locale.ROOT);
            Map<String, String> labels = choiceLabels(doc);
            out.removeIf(r -> {
                StringBuilder sb = new StringBuilder(s(r, "responder_email_id")).append(' ').append(obj(r, "quiz_data"));
                for (JsonElement e : arr(r, "responses")) {
                    if (!e.isJsonObject()) continue;
                    JsonObject it = e.getAsJsonObject();
                    sb.append(' ').append(s(it, "text")).append(' ').append(s(it, "others"))
                            .append(' ').append(labels.getOrDefault(s(it, "choice"), ""));
                    for (JsonElement x : arr(it, "choices")) sb.append(' ').append(labels.getOrDefault(x.getAsString(), ""));
                }
                return !sb.toString().toLowerCase(Locale.ROOT).contains(t);
            });
        }
        boolean ascending = false;
        JsonObject sort = obj(b, "sort");
        if (sort != null) for (Map.Entry<String, JsonElement> e : sort.entrySet()) ascending = e.getValue().getAsInt() > 0;
        out.sort(Comparator.comparingLong((JsonObject r) -> num(r, 0, "submit_time")));
        if (!ascending) java.util.Collections.reverse(out);
        return out;
    }

    static Map<String, String> choiceLabels(JsonObject doc) {
        Map<String, String> m = new LinkedHashMap<>();
        for (JsonObject q : questions(doc)) {
            for (String k : List.of("choices", "rows", "columns")) {
                for (JsonElement ch : arr(q, k)) if (ch.isJsonObject()) m.put(s(ch.getAsJsonObject(), "_id"), s(ch.getAsJsonObject(), "label"));
            }
        }
        return m;
    }

    private static JsonArray page(List<JsonObject> l, int page, int limit) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, page * limit); i < Math.min(l.size(), (page + 1) * limit); i++) a.add(l.get(i).deepCopy());
        return a;
    }

    /** Per question: counts per choice, skipped count, "others" answers, slider sum. */
    private static JsonArray analytics(JsonObject doc, List<JsonObject> recs) {
        JsonArray out = new JsonArray();
        for (JsonObject q : questions(doc)) {
            JsonArray choices = arr(q, "choices");
            if (s(q, "type").equals("SECTION")) continue;
            String qid = s(q, "_id");
            Map<String, Long> counts = new LinkedHashMap<>();
            long skipped = 0, othersCount = 0;
            double sliderSum = 0;
            JsonArray others = new JsonArray();
            for (JsonObject r : recs) {
                JsonObject it = item(r, qid);
                if (!answered(it) && (it == null || s(it, "others").isBlank())) {
                    skipped++;
                    continue;
                }
                if (!s(it, "choice").isBlank()) counts.merge(s(it, "choice"), 1L, Long::sum);
                for (JsonElement x : arr(it, "choices")) counts.merge(x.getAsString(), 1L, Long::sum);
                if (!s(it, "others").isBlank()) {
                    othersCount++;
                    others.add(s(it, "others"));
                }
                sliderSum += num(it, 0, "value");
            }
            JsonArray ca = new JsonArray();
            for (JsonElement ch : choices) {
                if (!ch.isJsonObject()) continue;
                JsonObject co = new JsonObject();
                String cid = s(ch.getAsJsonObject(), "_id");
                co.addProperty("choice_id", cid);
                co.addProperty("label", s(ch.getAsJsonObject(), "label"));
                co.addProperty("responder_selected_count", counts.getOrDefault(cid, 0L));
                ca.add(co);
            }
            JsonObject a = new JsonObject();
            a.addProperty("question_id", qid);
            a.addProperty("question_type", s(q, "type"));
            a.add("choices", ca);
            a.addProperty("skipped_count", skipped);
            JsonObject oa = new JsonObject();
            oa.addProperty("count", othersCount);
            oa.add("values", others);
            a.add("others_analytics", oa);
            a.addProperty("total_slider_sum", sliderSum);
            out.add(a);
        }
        return out;
    }

    /**
     * POST getresponsesbypage / searchresponses: GetResponseBody {form_id, page (0-based), limit,
     * search_text, date_filter, question_filters} -> ResponseModel {form, responses_data,
     * responses_count, response_analytics, is_analytics_calculation}.
     */
    private Reply responsesPage(Ctx c) {
        JsonObject b = c.json();
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, Kind.FORM, surveyId(b), err);
        if (doc == null) return err[0];
        List<JsonObject> l = filtered(Kind.FORM, doc, b);
        int pageNo = (int) num(b, 0, "page", "page_index", "pageIndex", "page_no", "pageNo");
        int limit = (int) Math.max(1, num(b, 50, "limit"));
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("form", doc.deepCopy());
        o.add("responses_data", page(l, pageNo, limit));
        o.addProperty("responses_count", l.size());
        o.add("response_analytics", analytics(doc, l));
        o.addProperty("is_analytics_calculation", false);
        return Reply.json(o);
    }

    /** Quiz answers page/search: AnswerModelRequest -> AnswerModelResponse. */
    private Reply answersPage(Ctx c) {
        JsonObject b = c.json();
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, Kind.QUIZ, surveyId(b), err);
        if (doc == null) return err[0];
        List<JsonObject> l = filtered(Kind.QUIZ, doc, b);
        int pageNo = (int) num(b, 0, "page_index", "pageIndex", "page");
        int limit = (int) Math.max(1, num(b, 50, "limit"));
        JsonObject o = new JsonObject();
        o.addProperty("result", "SUCCESS");
        o.add("answers_data", page(l, pageNo, limit));
        o.addProperty("answers_count", l.size());
        o.add("quizData", doc.deepCopy());
        return Reply.json(o);
    }

    /** POST /getanswers: {form_id} (gen C) -> {formData, formResponses:{respondents}}; a page request -> answersPage. */
    private Reply getAnswers(Ctx c) {
        if (c.json().has("quiz_id") || c.json().has("page_index")) return answersPage(c);
        return allRecords(c);
    }

    /** POST v2/getresponses, /getanswers: {form_id} -> {formData, formResponses:{_id, form_id, respondents}}. */
    private Reply allRecords(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, surveyId(c.json()), err);
        if (doc == null) return err[0];
        List<JsonObject> l = filtered(c.kind, doc, new JsonObject());
        JsonObject fr = new JsonObject();
        fr.addProperty("_id", s(doc, "_id"));
        fr.addProperty("form_id", s(doc, "_id"));
        fr.add("respondents", page(l, 0, Integer.MAX_VALUE));
        JsonObject o = new JsonObject();
        o.add("formData", doc.deepCopy());
        o.add("formResponses", fr);
        return Reply.json(o);
    }

    /** Removes records: {form_id, response_id} | {form_id, response_ids} | {quiz_id, answer_ids}. */
    private Reply deleteRecords(Ctx c) {
        JsonObject b = c.json();
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, c.kind, surveyId(b), err);
        if (doc == null) return err[0];
        Set<String> gone = new HashSet<>(ids(b, "response_ids", "answer_ids", "respondent_ids", "response_id", "answer_id", "ids"));
        List<JsonObject> recs = store.records(c.kind, s(doc, "_id"));
        int before = recs.size();
        recs.removeIf(r -> {
            if (!gone.contains(s(r, "_id"))) return false;
            dropFiles(r, null);
            return true;
        });
        recount(c.kind, doc);
        JsonObject o = new JsonObject();
        o.addProperty("result", recs.size() < before || gone.isEmpty());
        o.addProperty("user_can_save_data", true);
        return Reply.json(o);
    }

    private JsonObject findAnswer(Ctx c, String quizId, String answerId, JsonObject[] quiz) {
        for (JsonObject q : docs(Kind.QUIZ).values()) {
            if (quizId != null && !quizId.equals(s(q, "_id"))) continue;
            if (!canAccess(q, c.user())) continue;
            for (JsonObject r : store.records(Kind.QUIZ, s(q, "_id"))) {
                if (s(r, "_id").equals(answerId)) {
                    quiz[0] = q;
                    return r;
                }
            }
        }
        return null;
    }

    /** POST /v1/marks: {answer_id, question_id, marks[, quiz_id]} -> {result}. */
    private Reply marks(Ctx c) {
        JsonObject b = c.json();
        JsonObject[] quiz = new JsonObject[1];
        JsonObject ans = findAnswer(c, str(b, "quiz_id", "quizId"), str(b, "answer_id", "answerId"), quiz);
        if (ans == null) return Reply.error(404, "answer not found");
        String qid = str(b, "question_id", "questionId");
        if (qid == null) return Reply.error(400, "question_id is required");
        JsonObject it = item(ans, qid);
        if (it == null) {
            it = new JsonObject();
            it.addProperty("question_id", qid);
            ans.getAsJsonArray("responses").add(it);
        }
        it.addProperty("marks", num(b, 0, "marks"));
        it.addProperty("is_evaluated", true);
        results(quiz[0], ans);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("evaluated", Boolean.TRUE.equals(bool(ans, "evaluated")));
        o.addProperty("user_can_save_data", true);
        return Reply.json(o);
    }

    /** POST /v1/publish: {quiz_id}: results become visible to respondents. */
    private Reply publish(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, Kind.QUIZ, surveyId(c.json()), err);
        if (doc == null) return err[0];
        doc.addProperty("is_publish", true);
        return Reply.ok(true);
    }

    /** POST /v1/quiz/setting: {quiz_id, setting} merged into the quiz's setting. */
    private Reply quizSetting(Ctx c) {
        Reply[] err = new Reply[1];
        JsonObject doc = access(c, Kind.QUIZ, surveyId(c.json()), err);
        if (doc == null) return err[0];
        JsonObject in = c.json().has("setting") && c.json().get("setting").isJsonObject() ? c.json().getAsJsonObject("setting") : new JsonObject();
        JsonObject setting = obj(doc, "setting");
        if (setting == null) {
            setting = new JsonObject();
            doc.add("setting", setting);
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) if (!e.getValue().isJsonNull()) setting.add(e.getKey(), e.getValue().deepCopy());
        return Reply.ok(true);
    }

    /** POST /v1/responses (offline responses): {form_id, responses:[response]}. */
    private Reply offlineResponses(Ctx c) {
        JsonObject b = c.json();
        String id = surveyId(b);
        JsonObject doc = id == null ? null : docs(Kind.FORM).get(id);
        if (doc == null) return Reply.error(404, "form " + id + " not found");
        if (!accepting(doc)) return Reply.error(403, "the form is not accepting responses");
        int n = 0;
        for (JsonElement e : arr(b, "responses")) {
            JsonObject rec;
            if (e.isJsonObject() && e.getAsJsonObject().has("responses")) rec = e.getAsJsonObject().deepCopy();
            else if (e.isJsonArray()) {
                rec = new JsonObject();
                rec.add("responses", e.deepCopy());
            } else if (e.isJsonObject()) {
                rec = new JsonObject();
                JsonArray one = new JsonArray();
                one.add(e.deepCopy());
                rec.add("responses", one);
            } else continue;
            addRecord(Kind.FORM, doc, rec);
            n++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("count", n);
        return Reply.json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // notifications

    void notify(Kind k, String user, String title, String description, String surveyId, String type) {
        JsonObject n = new JsonObject();
        n.addProperty("_id", store.newId());
        n.addProperty("user_id", user);
        n.addProperty("title", title);
        n.addProperty("description", description);
        n.addProperty("date", Store.now());
        n.addProperty(idKey(k), surveyId);
        n.addProperty("type", type);
        n.addProperty("is_notified", false);
        n.addProperty("notified", false);
        n.addProperty("__v", 0);
        store.notifications.get(k).add(n);
    }

    private Reply notifications(Ctx c) {
        JsonArray out = new JsonArray();
        List<JsonObject> l = store.notifications.get(c.kind);
        for (int i = l.size() - 1; i >= 0; i--) if (c.user().equalsIgnoreCase(s(l.get(i), "user_id"))) out.add(l.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.add("result", out);
        return Reply.json(o);
    }

    private Reply notified(Ctx c) {
        for (JsonObject n : store.notifications.get(c.kind)) {
            if (c.user().equalsIgnoreCase(s(n, "user_id"))) {
                n.addProperty("is_notified", true);
                n.addProperty("notified", true);
            }
        }
        return Reply.ok(true);
    }

    private Reply deleteNotifications(Ctx c) {
        Set<String> gone = new HashSet<>(ids(c.json(), "notification_ids", "ids", "notification_id"));
        boolean removed = store.notifications.get(c.kind).removeIf(n -> c.user().equalsIgnoreCase(s(n, "user_id")) && gone.contains(s(n, "_id")));
        return Reply.ok(removed || gone.isEmpty());
    }

    private Reply clearNotifications(Ctx c) {
        store.notifications.get(c.kind).removeIf(n -> c.user().equalsIgnoreCase(s(n, "user_id")));
        return Reply.ok(true);
    }

    // ---------------------------------------------------------------------------------------------
    // usage, words, question search, link preview

    private long[] usageOf(Ctx c) {
        long responses = 0, storage = 0;
        for (JsonObject d : docs(c.kind).values()) {
            if (!isOwner(d, c.user())) continue;
            responses += num(d, 0, "response_count");
            storage += num(d, 0, "storage_used");
        }
        if (c.kind == Kind.FORM) for (Store.Asset a : store.assets.values()) if (a.owner().equals(c.user())) storage += a.size();
        return new long[] {responses, storage};
    }

    /** POST getusertotalstorage -> UsageDetailsResponse {totalUserResponseCount, totalUserStorage}. */
    private Reply usage(Ctx c) {
        long[] u = usageOf(c);
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("totalUserResponseCount", u[0]);
        o.addProperty("totalUserStorage", u[1]);
        return Reply.json(o);
    }

    /** POST /v2/gettotalstorageused -> StorageResult {result: bytes}. */
    private Reply storageUsed(Ctx c) {
        JsonObject o = new JsonObject();
        o.addProperty("result", usageOf(c)[1]);
        return Reply.json(o);
    }

    /**
     * POST /searchquestiondata: {search_text, page_index, limit} -> {result, questions:[question +
     * form_title], questions_count}: questions of the caller's own surveys of that kind whose title matches.
     */
    private Reply searchQuestions(Ctx c) {
        JsonObject b = c.json();
        String text = str(b, "search_text", "searchText", "text", "search", "query", "question");
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        int pageNo = (int) num(b, 0, "page_index", "pageIndex", "page");
        int limit = (int) Math.max(1, num(b, 20, "limit"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : docs(c.kind).values()) {
            if (!isOwner(d, c.user())) continue;
            for (JsonObject q : questions(d)) {
                if (s(q, "type").equals("SECTION")) continue;
                if (!s(q, "title").toLowerCase(Locale.ROOT).contains(t)) continue;
                JsonObject hit = q.deepCopy();
                hit.addProperty("form_title", title(d));
                hits.add(hit);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("questions", page(hits, pageNo, limit));
        o.addProperty("questions_count", hits.size());
        return Reply.json(o);
    }

    /**
     * GET /v2/linkpreview?url=: pages of this server get their survey's title; other sites can't be
     * fetched from here, so their host and address stand in.
     */
    private Reply linkPreview(Ctx c) {
        String url = c.query.get("url");
        JsonObject o = new JsonObject();
        if (url == null || url.isBlank()) {
            o.addProperty("success", false);
            return Reply.json(o);
        }
        JsonObject data = new JsonObject();
        String host = "";
        try {
            host = URI.create(url.trim()).getHost();
        } catch (IllegalArgumentException ignored) {
            // not a URL
        }
        if (host == null || host.isEmpty()) {
            o.addProperty("success", false);
            return Reply.json(o);
        }
        String ogTitle = host;
        String ogDescription = url;
        if (url.startsWith(server.url())) {
            String[] seg = url.substring(server.url().length()).split("[/?#]");
            for (String part : seg) {
                Kind k = store.kindOf(part);
                if (k != null) {
                    JsonObject d = docs(k).get(part);
                    ogTitle = title(d);
                    ogDescription = s(obj(d, "welcome_screen"), "description");
                }
            }
        }
        data.addProperty("ogTitle", ogTitle);
        data.addProperty("ogDescription", ogDescription);
        String lower = url.toLowerCase(Locale.ROOT);
        boolean image = lower.matches(".*\\.(png|jpe?g|gif|webp)(\\?.*)?$");
        boolean video = lower.contains("youtube.com/") || lower.contains("youtu.be/") || lower.matches(".*\\.(mp4|webm|3gp)(\\?.*)?$");
        data.addProperty("ogImage", image ? url : "");
        data.addProperty("ogVideo", video ? url : "");
        o.addProperty("success", true);
        o.add("data", data);
        return Reply.json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // files uploaded with responses

    /** Files of a record (FILE_UPLOAD items) as (item, media path), filtered by question ids. */
    private List<Object[]> filesOf(JsonObject rec, Set<String> questionIds) {
        List<Object[]> out = new ArrayList<>();
        for (JsonElement e : arr(rec, "responses")) {
            if (!e.isJsonObject()) continue;
            JsonObject it = e.getAsJsonObject();
            if (s(it, "file_path").isEmpty()) continue;
            if (questionIds != null && !questionIds.contains(s(it, "question_id"))) continue;
            out.add(new Object[] {it, s(it, "file_path")});
        }
        return out;
    }

    private void dropFiles(JsonObject rec, Set<String> questionIds) {
        for (Object[] f : filesOf(rec, questionIds)) {
            store.files.remove((String) f[1]);
            JsonObject it = (JsonObject) f[0];
            it.remove("file_path");
            it.addProperty("fileSize", 0);
            it.addProperty("is_file_deleted", true);
        }
    }

    /** Picks (survey, record, question filter) for the storage calls from the body. */
    private List<Object[]> selection(Ctx c) {
        JsonObject b = c.json();
        List<Object[]> out = new ArrayList<>();
        List<String> surveyIds = ids(b, "form_ids", "quiz_ids", "ids");
        String one = surveyId(b);
        if (surveyIds.isEmpty() && one != null) surveyIds = List.of(one);
        List<String> recIds = ids(b, "respondent_ids", "response_ids", "answer_ids", "respondent_id", "response_id", "answer_id");
        List<String> qIds = ids(b, "question_ids", "question_id");
        for (String sid : surveyIds) {
            Kind k = store.kindOf(sid);
            if (k == null) continue;
            JsonObject d = docs(k).get(sid);
            if (!canAccess(d, c.user())) continue;
            for (JsonObject r : store.records(k, sid)) {
                if (!recIds.isEmpty() && !recIds.contains(s(r, "_id"))) continue;
                out.add(new Object[] {k, d, r, qIds.isEmpty() ? null : new HashSet<>(qIds)});
            }
        }
        return out;
    }

    /** POST /downloadfiles, /downloadfilesbyform, /downloadfilesbyformquestions: a zip of the files. */
    @SuppressWarnings("unchecked")
    private Reply downloadFiles(Ctx c) {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (Object[] sel : selection(c)) {
            JsonObject d = (JsonObject) sel[1];
            JsonObject r = (JsonObject) sel[2];
            for (Object[] f : filesOf(r, (Set<String>) sel[3])) {
                Store.Blob blob = store.files.get((String) f[1]);
                if (blob == null) continue;
                String name = ((String) f[1]).substring(((String) f[1]).lastIndexOf('/') + 1);
                entries.put(Exports.safe(title(d)) + "/" + s(r, "_id") + "/" + name, blob.bytes());
            }
        }
        if (entries.isEmpty()) return Reply.error(404, "no files");
        return Reply.bytes(200, "application/zip", Exports.zip(entries)).attachment("files.zip");
    }

    /** DELETE /removefiles, /removefilesbyquestion, /removefilesbyforms: the files go, the responses stay. */
    @SuppressWarnings("unchecked")
    private Reply removeFiles(Ctx c) {
        Map<JsonObject, Kind> kinds = new LinkedHashMap<>();
        for (Object[] sel : selection(c)) {
            dropFiles((JsonObject) sel[2], (Set<String>) sel[3]);
            kinds.put((JsonObject) sel[1], (Kind) sel[0]);
        }
        kinds.forEach((d, k) -> recount(k, d));
        return Reply.ok(true);
    }

    // ---------------------------------------------------------------------------------------------
    // exports: GET v2/excel?format=csv|xlsx&id=, v2/pdf-export?id= (both servers)

    private Reply export(Ctx c) {
        String path = c.params.get("path");
        String id = c.query.get("id");
        Kind k = store.kindOf(id);
        if (k == null) return Reply.error(404, "no form or quiz " + id);
        JsonObject doc = docs(k).get(id);
        if (!canAccess(doc, c.user())) return Reply.error(403, "no access to " + id);
        String format = c.query.getOrDefault("format", "");
        if (path.startsWith("pdf")) format = "pdf";
        if (!List.of("csv", "xlsx", "pdf").contains(format)) {
            if (!path.equals("excel")) return Reply.error(404, "no export " + path);
            format = "xlsx";
        }
        int offset = 0;
        try {
            offset = Integer.parseInt(c.query.getOrDefault("time_zone_offset", "0").trim().replace("+", ""));
        } catch (NumberFormatException ignored) {
            // UTC
        }
        List<List<String>> table = Exports.table(k, doc, filtered(k, doc, new JsonObject()), offset);
        String name = Exports.safe(title(doc)) + "." + format;
        return switch (format) {
            case "csv" -> Reply.bytes(200, "text/csv; charset=utf-8", Exports.csv(table)).attachment(name);
            case "xlsx" -> Reply.bytes(200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", Exports.xlsx(table)).attachment(name);
            default -> Reply.bytes(200, "application/pdf", Exports.pdf(title(doc), table)).attachment(name);
        };
    }
}
