/*
 * The web pages the app opens in WebViews, generated from the stored forms and quizzes: the
 * response page of a form (/form/{id}) and of a quiz (/id/{id}) with their submissions (the page
 * posts multipart to {id}/submit, then calls TorraFenInterfaceObject.submitSuccess()), the builder
 * preview (/newpreview and /preview-v1: setPreviewFormData / setFormPreviewData(urlEncodedJson),
 * then TorraFenInterfaceObject.onPreviewDataSent()), a form's summary, one response, one answer
 * sheet, and the plain pages (privacy policy, terms, app).
 */
package com.elrorix.forms.stubs.server;

import static com.elrorix.forms.stubs.server.Store.arr;
import static com.elrorix.forms.stubs.server.Store.bool;
import static com.elrorix.forms.stubs.server.Store.num;
import static com.elrorix.forms.stubs.server.Store.obj;
import static com.elrorix.forms.stubs.server.Store.s;

import com.elrorix.forms.stubs.server.StubServer.Ctx;
import com.elrorix.forms.stubs.server.StubServer.Kind;
import com.elrorix.forms.stubs.server.StubServer.Part;
import com.elrorix.forms.stubs.server.StubServer.Reply;
import com.elrorix.forms.stubs.server.StubServer.Side;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Pages {
    private final StubServer server;
    private final Store store;

    Pages(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        Side F = Side.FORM, Q = Side.QUIZ, A = Side.ANY;
        server.route("GET", "/", A, false, c -> page(200, "Local stand-in server",
                "<p>This is a local stand-in for the app's servers. It serves the form and quiz APIs, "
                        + "their web pages, media, S3 and the Apps Script API from memory.</p>"));
        server.route("GET", "/form/{id}", F, false, c -> surveyPage(c, Kind.FORM));
        server.route("POST", "/form/{id}/submit", F, false, c -> submit(c, Kind.FORM));
        server.route("GET", "/id/{id}", Q, false, c -> surveyPage(c, Kind.QUIZ));
        server.route("POST", "/id/{id}/submit", Q, false, c -> submit(c, Kind.QUIZ));
        server.route("GET", "/newpreview", A, false, this::preview);
        server.route("GET", "/preview-v1", A, false, this::preview);
        server.route("POST", "/newpreview", A, false, this::previewFragment);
        server.route("POST", "/preview-v1", A, false, this::previewFragment);
        server.route("GET", "/form/summary/{id}", F, false, this::summary);
        server.route("GET", "/view-response/{id}", F, false, c -> recordPage(c, Kind.FORM));
        server.route("GET", "/answer-sheet/{id}", Q, false, c -> recordPage(c, Kind.QUIZ));
        server.route("GET", "/html/privacy-policy.html", A, false, c -> page(200, "Privacy policy",
                "<p>Local stand-in server: data stays in this process's memory and goes when it stops.</p>"));
        server.route("GET", "/terms", A, false, c -> page(200, "Terms",
                "<p>Local stand-in server for development and tests.</p>"));
        server.route("GET", "/app", A, false, c -> page(200, "App", "<p>Local stand-in server.</p>"));
        server.route("GET", "/pricing", A, false, c -> page(200, "Pricing",
                "<p>Plans can't be bought from the local stand-in server: every account stays on the free plan.</p>"));
    }

    static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply page(int status, String title, String body) {
        return Reply.html(status, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;max-width:720px}.q{margin:14px 0}"
                + ".d{color:#666;margin:2px 0}label{display:block}input[type=text],input[type=email],input[type=number],"
                + "textarea,select{width:100%;padding:6px;box-sizing:border-box}table{border-collapse:collapse}"
                + "td,th{border:1px solid #ccc;padding:4px 8px;text-align:left}</style></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>");
    }

    /** The questions of a survey as HTML inputs named by question id. */
    static String questionsHtml(JsonObject doc) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject q : Surveys.questions(doc)) {
            String id = esc(s(q, "_id"));
            String type = s(q, "type");
            boolean req = Boolean.TRUE.equals(bool(q, "is_required"));
            if (type.equals("SECTION")) {
                sb.append("<h2>").append(esc(s(q, "title"))).append("</h2>");
                if (!s(q, "description").isBlank()) sb.append("<p class=\"d\">").append(esc(s(q, "description"))).append("</p>");
                continue;
            }
            sb.append("<div class=\"q\"><label>").append(esc(s(q, "title"))).append(req ? " *" : "").append("</label>");
            if (!s(q, "description").isBlank()) sb.append("<p class=\"d\">").append(esc(s(q, "description"))).append("</p>");
            String r = req ? " required" : "";
            JsonArray choices = arr(q, "choices");
            boolean other = Boolean.TRUE.equals(bool(q, "is_others_allowed"));
            switch (type) {
                case "LONG_TEXT" -> sb.append("<textarea name=\"").append(id).append("\"").append(r).append("></textarea>");
                case "EMAIL", "NUMBER", "DATE", "TIME" -> sb.append("<input type=\"").append(type.toLowerCase(Locale.ROOT))
                        .append("\" name=\"").append(id).append("\"").append(r).append(">");
                case "MULTIPLE_CHOICE", "CHECKBOX_CHOICE" -> {
                    String t = type.equals("CHECKBOX_CHOICE") ? "checkbox" : "radio";
                    for (JsonElement ch : choices) {
                        JsonObject co = ch.getAsJsonObject();
                        sb.append("<label><input type=\"").append(t).append("\" name=\"").append(id).append("\" value=\"")
                                .append(esc(s(co, "_id"))).append("\"").append(t.equals("radio") ? r : "").append("> ")
                                .append(esc(s(co, "label"))).append("</label>");
                    }
                    if (other) {
                        sb.append("<label><input type=\"").append(t).append("\" name=\"").append(id).append("\" value=\"__other__\"> Other: ")
                                .append("<input type=\"text\" name=\"").append(id).append("__other\"></label>");
                    }
                }
                case "DROPDOWN_CHOICE" -> {
                    sb.append("<select name=\"").append(id).append("\"").append(r).append("><option value=\"\"></option>");
                    for (JsonElement ch : choices) {
                        JsonObject co = ch.getAsJsonObject();
                        sb.append("<option value=\"").append(esc(s(co, "_id"))).append("\">").append(esc(s(co, "label"))).append("</option>");
                    }
                    sb.append("</select>");
                }
                case "STAR_RATING_SCALE" -> {
                    long max = Math.max(1, num(q, 5, "max_value"));
                    for (long i = 1; i <= max; i++) {
                        sb.append("<label style=\"display:inline\"><input type=\"radio\" name=\"").append(id).append("\" value=\"")
                                .append(i).append("\"").append(r).append("> ").append(i).append("</label> ");
                    }
                }
                case "FILE_UPLOAD" -> sb.append("<input type=\"file\" name=\"").append(id).append("\"").append(r).append(">");
                case "SLIDER" -> sb.append("<input type=\"range\" name=\"").append(id).append("\" min=\"")
                        .append(num(q, 0, "slider_minimum_value")).append("\" max=\"").append(num(q, 10, "slider_maximum_value"))
                        .append("\" step=\"").append(Math.max(1, num(q, 1, "slider_steps_value"))).append("\">");
                default -> sb.append("<input type=\"text\" name=\"").append(id).append("\"").append(r).append(">");
            }
            sb.append("</div>");
        }
        return sb.toString();
    }

    /** The respondent fields a survey asks for: quiz_data.user_info (quizzes), user_info (forms). */
    static JsonObject userInfo(Kind k, JsonObject doc) {
        return k == Kind.QUIZ ? obj(obj(doc, "quiz_data"), "user_info") : obj(doc, "user_info");
    }

    /** Respondent fields before the questions: user info, e-mail when the survey collects it. */
    static String respondentHtml(Kind k, JsonObject doc) {
        StringBuilder sb = new StringBuilder();
        JsonObject info = userInfo(k, doc);
        if (info != null) {
            for (String key : List.of("user_info_1", "user_info_2", "user_info_3")) {
                if (s(info, key).isBlank()) continue;
                sb.append("<div class=\"q\"><label>").append(esc(s(info, key))).append(" *</label><input type=\"text\" name=\"")
                        .append(key).append("\" required></div>");
            }
        }
        JsonObject setting = obj(doc, "setting");
        if (setting != null && Boolean.TRUE.equals(bool(setting, "is_email"))) {
            sb.append("<div class=\"q\"><label>Email *</label><input type=\"email\" name=\"responder_email_id\" required></div>");
        }
        return sb.toString();
    }

    private Reply surveyPage(Ctx c, Kind k) {
        String id = c.params.get("id");
        JsonObject doc = server.surveys.docs(k).get(id);
        if (doc == null) return page(404, "Not found", "<p>There is no " + (k == Kind.FORM ? "form" : "quiz") + " " + esc(id) + ".</p>");
        String title = Surveys.title(doc);
        String desc = s(obj(doc, "welcome_screen"), "description");
        if (!Surveys.accepting(doc)) return page(200, title, "<p>This " + (k == Kind.FORM ? "form" : "quiz") + " is not accepting responses.</p>");
        String body = (desc.isBlank() ? "" : "<p class=\"d\">" + esc(desc) + "</p>")
                + "<form id=\"f\" method=\"post\" enctype=\"multipart/form-data\" action=\"" + esc(id) + "/submit\">"
                + respondentHtml(k, doc) + questionsHtml(doc) + "<button type=\"submit\">Submit</button></form>"
                + "<script>document.getElementById('f').addEventListener('submit',function(e){e.preventDefault();"
                + "fetch(this.action,{method:'POST',body:new FormData(this)}).then(function(r){if(!r.ok)throw r;"
                + "document.body.innerHTML='<h2>Your response has been recorded.</h2>';"
                + "if(window.TorraFenInterfaceObject&&TorraFenInterfaceObject.submitSuccess)TorraFenInterfaceObject.submitSuccess();})"
                + ".catch(function(){alert('Could not submit');});});</script>";
        return page(200, title, body);
    }

    /**
     * A submission: multipart or urlencoded fields named by question id (choice ids as values,
     * "__other__" + "{id}__other" for Other, files for FILE_UPLOAD, user_info_N,
     * responder_email_id), or JSON {responses:[{question_id, type, text|choice|choices|others}]}.
     */
    private Reply submit(Ctx c, Kind k) {
        String id = c.params.get("id");
        JsonObject doc = server.surveys.docs(k).get(id);
        boolean json = String.valueOf(c.header("Content-Type")).toLowerCase(Locale.ROOT).contains("json");
        if (doc == null) return Reply.error(404, "no such " + (k == Kind.FORM ? "form" : "quiz"));
        if (!Surveys.accepting(doc)) return Reply.error(403, "not accepting responses");
        JsonObject rec = new JsonObject();
        if (json) {
            JsonObject b = c.json();
            if (!b.has("responses") || !b.get("responses").isJsonArray()) return Reply.error(400, "responses is required");
            rec.add("responses", b.get("responses").deepCopy());
            for (String key : List.of("responder_email_id", "quiz_data", "form_user_data")) if (b.has(key)) rec.add(key, b.get(key).deepCopy());
        } else {
            Map<String, List<Part>> fields = new LinkedHashMap<>();
            for (Part p : c.parts()) if (p.name() != null) fields.computeIfAbsent(p.name(), x -> new ArrayList<>()).add(p);
            JsonArray items = new JsonArray();
            for (JsonObject q : Surveys.questions(doc)) {
                String type = s(q, "type");
                if (type.equals("SECTION")) continue;
                String qid = s(q, "_id");
                List<Part> vals = fields.getOrDefault(qid, List.of());
                JsonObject it = new JsonObject();
                it.addProperty("question_id", qid);
                it.addProperty("type", type);
                boolean empty = true;
                if (type.equals("FILE_UPLOAD")) {
                    for (Part p : vals) {
                        if (p.filename() == null || p.data().length == 0) continue;
                        String name = p.filename().replaceAll("[^A-Za-z0-9._-]", "_");
                        String path = "responses/" + id + "/" + store.newId() + "/" + name;
                        store.files.put(path, new Store.Blob(p.data(), p.contentType() == null ? "application/octet-stream" : p.contentType(), s(doc, "user_id")));
                        it.addProperty("text", server.url() + "media/" + path);
                        it.addProperty("fileSize", p.data().length);
                        it.addProperty("file_path", path);
                        empty = false;
                    }
                } else {
                    List<String> texts = new ArrayList<>();
                    for (Part p : vals) if (!p.text().isBlank()) texts.add(p.text().trim());
                    String other = fields.containsKey(qid + "__other") ? fields.get(qid + "__other").get(0).text().trim() : "";
                    if (texts.remove("__other__") && !other.isEmpty()) it.addProperty("others", other);
                    switch (type) {
                        case "MULTIPLE_CHOICE", "DROPDOWN_CHOICE" -> { if (!texts.isEmpty()) it.addProperty("choice", texts.get(0)); }
                        case "CHECKBOX_CHOICE" -> it.add("choices", Store.strings(texts));
                        default -> {
                            if (!texts.isEmpty()) it.addProperty("text", texts.get(0));
                            if (!texts.isEmpty() && (type.equals("SLIDER") || type.equals("STAR_RATING_SCALE") || type.equals("NUMBER"))) {
                                try {
                                    it.addProperty("value", Double.parseDouble(texts.get(0)));
                                } catch (NumberFormatException ignored) {
                                    // text only
                                }
                            }
                        }
                    }
                    empty = texts.isEmpty() && !it.has("others");
                }
                if (empty && Boolean.TRUE.equals(bool(q, "is_required"))) return Reply.error(400, "an answer is required: " + s(q, "title"));
                if (!empty) items.add(it);
            }
            rec.add("responses", items);
            if (fields.containsKey("responder_email_id")) rec.addProperty("responder_email_id", fields.get("responder_email_id").get(0).text().trim());
            JsonObject info = new JsonObject();
            for (String key : List.of("user_info_1", "user_info_2", "user_info_3")) {
                if (fields.containsKey(key)) info.addProperty(key, fields.get(key).get(0).text().trim());
            }
            if (k == Kind.QUIZ) {
                JsonObject qd = new JsonObject();
                qd.add("user_info", info);
                rec.add("quiz_data", qd);
            } else if (info.size() > 0) {
                rec.add("form_user_data", info);
            }
        }
        JsonObject saved = server.surveys.addRecord(k, doc, rec);
        if (json || String.valueOf(c.header("Accept")).contains("application/json")) {
            JsonObject o = new JsonObject();
            o.addProperty("result", true);
            o.addProperty("_id", s(saved, "_id"));
            o.addProperty("response_count", num(doc, 0, "response_count"));
            return Reply.json(o);
        }
        return page(200, Surveys.title(doc), "<p>Your response has been recorded.</p>");
    }

    /**
     * The builder preview: the app calls setPreviewFormData(urlEncodedJson) (gen A:
     * setFormPreviewData); the page posts the JSON back here and shows the HTML it gets, then calls
     * TorraFenInterfaceObject.onPreviewDataSent(). ?id= shows a stored form or quiz directly.
     */
    private Reply preview(Ctx c) {
        String id = c.query.get("id");
        String initial = "";
        if (id != null) {
            Kind k = store.kindOf(id);
            if (k != null) initial = respondentHtml(k, server.surveys.docs(k).get(id)) + questionsHtml(server.surveys.docs(k).get(id));
        }
        String self = c.path.substring(c.path.lastIndexOf('/') + 1);
        String body = "<div id=\"p\">" + initial + "</div><script>"
                + "function setPreviewFormData(s){var j=decodeURIComponent(String(s).replace(/\\+/g,' '));"
                + "fetch('" + self + "',{method:'POST',headers:{'Content-Type':'application/json'},body:j})"
                + ".then(function(r){return r.text();}).then(function(h){document.getElementById('p').innerHTML=h;"
                + "try{var d=JSON.parse(j);var t=(d.welcome_screen||{}).title;if(t)document.querySelector('h1').textContent=t;}catch(e){}"
                + "if(window.TorraFenInterfaceObject&&TorraFenInterfaceObject.onPreviewDataSent)TorraFenInterfaceObject.onPreviewDataSent();});}"
                + "var setFormPreviewData=setPreviewFormData;</script>";
        return page(200, "Preview", body);
    }

    /** POST /newpreview with a survey JSON: its questions as an HTML fragment. */
    private Reply previewFragment(Ctx c) {
        JsonObject d = c.json();
        for (String w : List.of("formsAppData", "quizAppData")) if (d.has(w) && d.get(w).isJsonObject()) d = d.getAsJsonObject(w);
        Kind k = d.has("quiz_data") || Boolean.TRUE.equals(bool(d, "is_quiz")) ? Kind.QUIZ : Kind.FORM;
        String desc = s(obj(d, "welcome_screen"), "description");
        return Reply.html(200, (desc.isBlank() ? "" : "<p class=\"d\">" + esc(desc) + "</p>") + respondentHtml(k, d) + questionsHtml(d));
    }

    /** /form/summary/{id}: counts per choice and the text answers, computed from the responses. */
    private Reply summary(Ctx c) {
        String id = c.params.get("id");
        JsonObject doc = server.surveys.docs(Kind.FORM).get(id);
        if (doc == null) return page(404, "Not found", "<p>There is no form " + esc(id) + ".</p>");
        List<JsonObject> recs = store.records(Kind.FORM, id);
        Map<String, String> labels = Surveys.choiceLabels(doc);
        StringBuilder sb = new StringBuilder("<p>").append(recs.size()).append(" response(s)</p>");
        for (JsonObject q : Surveys.questions(doc)) {
            if (s(q, "type").equals("SECTION")) continue;
            sb.append("<h3>").append(esc(s(q, "title"))).append("</h3><table>");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject r : recs) {
                for (JsonElement e : arr(r, "responses")) {
                    if (e.isJsonObject() && s(e.getAsJsonObject(), "question_id").equals(s(q, "_id"))) {
                        JsonObject it = e.getAsJsonObject();
                        List<String> vals = new ArrayList<>();
                        if (!s(it, "choice").isBlank()) vals.add(labels.getOrDefault(s(it, "choice"), s(it, "choice")));
                        for (JsonElement x : arr(it, "choices")) vals.add(labels.getOrDefault(x.getAsString(), x.getAsString()));
                        if (vals.isEmpty()) vals.add(Exports.answerText(it, labels));
                        for (String v : vals) counts.merge(v, 1, Integer::sum);
                    }
                }
            }
            counts.forEach((v, n) -> sb.append("<tr><td>").append(esc(v)).append("</td><td>").append(n).append("</td></tr>"));
            sb.append("</table>");
        }
        return page(200, Surveys.title(doc) + " - summary", sb.toString());
    }

    /** /view-response/{responseId}, /answer-sheet/{answerId}: one record as a table. */
    private Reply recordPage(Ctx c, Kind k) {
        String rid = c.params.get("id");
        for (JsonObject doc : server.surveys.docs(k).values()) {
            for (JsonObject r : store.records(k, s(doc, "_id"))) {
                if (!s(r, "_id").equals(rid)) continue;
                Map<String, String> labels = Surveys.choiceLabels(doc);
                StringBuilder sb = new StringBuilder("<table>");
                JsonObject info = k == Kind.QUIZ ? obj(obj(r, "quiz_data"), "user_info") : obj(r, "form_user_data");
                if (info != null) for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                    sb.append("<tr><th>").append(esc(s(userInfo(k, doc), e.getKey()))).append("</th><td>")
                            .append(esc(e.getValue().getAsString())).append("</td></tr>");
                }
                for (JsonObject q : Surveys.questions(doc)) {
                    if (s(q, "type").equals("SECTION")) continue;
                    JsonObject it = null;
                    for (JsonElement e : arr(r, "responses")) {
                        if (e.isJsonObject() && s(e.getAsJsonObject(), "question_id").equals(s(q, "_id"))) it = e.getAsJsonObject();
                    }
                    sb.append("<tr><th>").append(esc(s(q, "title"))).append("</th><td>").append(esc(Exports.answerText(it, labels)));
                    if (k == Kind.QUIZ && it != null && it.has("marks")) sb.append(" (").append(num(it, 0, "marks")).append(')');
                    sb.append("</td></tr>");
                }
                sb.append("</table>");
                JsonObject res = obj(obj(r, "quiz_data"), "results");
                if (res != null) sb.append("<p>Score: ").append(s(res, "correct_percentage")).append("%</p>");
                return page(200, Surveys.title(doc), sb.toString());
            }
        }
        return page(404, "Not found", "<p>There is no such " + (k == Kind.FORM ? "response" : "answer sheet") + ".</p>");
    }
}
