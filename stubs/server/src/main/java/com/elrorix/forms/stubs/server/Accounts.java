/*
 * Accounts and the user-level calls of the form server: e-mail sign-up and sign-in (/v2/web/...),
 * /appuser (tokens, on both servers), /google/token, /v2/deleteaccount, billing (unpaid: no
 * purchase can be verified here), Zoho support tickets, and the user's assets (upload, list,
 * delete, removal of deleted themes and attachments).
 */
package com.elrorix.forms.stubs.server;

import static com.elrorix.forms.stubs.server.Store.bool;
import static com.elrorix.forms.stubs.server.Store.num;
import static com.elrorix.forms.stubs.server.Store.str;

import com.elrorix.forms.stubs.server.StubServer.Ctx;
import com.elrorix.forms.stubs.server.StubServer.Kind;
import com.elrorix.forms.stubs.server.StubServer.Part;
import com.elrorix.forms.stubs.server.StubServer.Reply;
import com.elrorix.forms.stubs.server.StubServer.Side;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

final class Accounts {
    private final StubServer server;
    private final Store store;

    Accounts(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        Side F = Side.FORM, A = Side.ANY;
        server.route("POST", "/v2/web/userid/validation", F, false, this::validation);
        server.route("POST", "/v2/web/signin", F, false, this::signIn);
        server.route("POST", "/v2/web/signup", F, false, this::signUp);
        server.route("POST", "/v2/web/signup/email/resend", F, false, this::resend);
        server.route("POST", "/v2/web/email/reset/password", F, false, this::resetPassword);
        server.route("GET", "/v2/web/email/confirm/{code}", F, false, this::confirm);
        server.route("POST", "/appuser", A, false, this::appUser);
        server.route("POST", "/google/token", A, false, this::googleToken);
        server.route("DELETE", "/v2/deleteaccount", A, true, this::deleteAccount);

        server.route("POST", "/getbillinghistory", F, true, this::billingHistory);
        server.route("POST", "/verifyandsavegoogleplaysubscriptiondata", F, true, this::verifySubscription);
        server.route("GET", "/getpurchasetoken", F, true, this::purchaseToken);
        server.route("GET", "/subscriptionplan", F, true, this::subscriptionPlan);
        server.route("POST", "/cancelsubscription", F, true, this::cancelSubscription);
        server.route("GET", "/getopenzohodesktickets", F, true, this::openTickets);
        server.route("POST", "/createzohodeskticket", F, true, this::createTicket);

        server.route("POST", "/getassets", A, true, this::getAssets);
        server.route("POST", "/uploadasset", A, true, this::uploadAsset);
        server.route("DELETE", "/deleteasset/{id}", A, true, this::deleteAsset);
        server.route("POST", "/removedeletedtheme", A, true, this::removeUnused);
        server.route("POST", "/removedeletedquestionsattachment", A, true, this::removeUnused);
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-up and sign-in: body {"torraFen":{"user_id","app_id","password","is_create_password","referrer"}}

    private Store.Account caller(Ctx c) { return store.account(str(c.json(), "user_id"), false); }

    private JsonObject validationAnswer(Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("is_existing_user", a != null);
        o.addProperty("is_android_app_user", a != null);
        o.addProperty("is_google_user", a != null && a.google && a.password == null);
        o.addProperty("is_password_not_present", a != null && a.password == null);
        o.addProperty("is_email_verified", a != null && a.verified);
        return o;
    }

    private Reply validation(Ctx c) {
        Store.Account a = caller(c);
        JsonObject o = validationAnswer(a);
        o.addProperty("is_valid", a != null);
        return Reply.json(o);
    }

    private Reply signIn(Ctx c) {
        Store.Account a = caller(c);
        String password = str(c.json(), "password");
        JsonObject o = validationAnswer(a);
        o.addProperty("is_valid", a != null && a.password != null && a.password.equals(password));
        return Reply.json(o);
    }

    private Reply signUp(Ctx c) {
        String email = str(c.json(), "user_id");
        String password = str(c.json(), "password");
        if (email == null || email.isBlank() || !email.contains("@") || password == null || password.isEmpty()) {
            return Reply.error(400, "user_id (an e-mail) and password are required");
        }
        Store.Account a = store.account(email, false);
        JsonObject o = new JsonObject();
        if (a != null && !(a.password == null && Boolean.TRUE.equals(bool(c.json(), "is_create_password")))) {
            o.addProperty("result", false);
            o.addProperty("is_existing_user", true);
            o.addProperty("is_email_verified", a.verified);
            return Reply.json(o);
        }
        a = store.account(email, true);
        a.password = password;
        if (!a.verified) sendConfirmation(a);
        o.addProperty("result", true);
        o.addProperty("is_existing_user", false);
        o.addProperty("is_email_verified", a.verified);
        return Reply.json(o);
    }

    /** No mail leaves the stand-in: it is kept in the account's mails; its link confirms the address. */
    private void sendConfirmation(Store.Account a) {
        String code = store.newId();
        store.confirmCodes.put(code, a.email);
        a.mails.add("Confirm your e-mail address: " + server.url() + "v2/web/email/confirm/" + code);
    }

    private Reply resend(Ctx c) {
        Store.Account a = caller(c);
        boolean send = a != null && !a.verified && a.password != null;
        if (send) sendConfirmation(a);
        return Reply.ok(send);
    }

    private Reply resetPassword(Ctx c) {
        Store.Account a = caller(c);
        boolean send = a != null && a.password != null;
        if (send) a.mails.add("Reset your password for " + a.email);
        return Reply.ok(send);
    }

    /** The link of a confirmation mail. */
    private Reply confirm(Ctx c) {
        Store.Account a = store.account(store.confirmCodes.remove(c.params.get("code")), false);
        if (a == null) return Pages.page(404, "Link expired", "<p>This confirmation link is no longer valid.</p>");
        a.verified = true;
        return Pages.page(200, "E-mail confirmed", "<p>" + Pages.esc(a.email) + " is confirmed. You can sign in now.</p>");
    }

    /**
     * Registers the device user and issues a token: {"torraFen":{"user":{fcm_ids,user_id,app_id,
     * referrer}}} on the form server, {"quizAppData":{"user":{...}}} on the quiz server. An account
     * met here for the first time is a Google account (the e-mail path signs up first).
     */
    private Reply appUser(Ctx c) {
        JsonObject b = c.json();
        JsonObject user = null;
        for (JsonObject layer : Store.layers(b)) {
            if (layer.has("user") && layer.get("user").isJsonObject()) user = layer.getAsJsonObject("user");
        }
        String email = user != null ? Store.s(user, "user_id") : str(b, "user_id");
        if (email == null || email.isBlank()) return Reply.error(400, "user.user_id is required");
        Store.Account a = store.account(email, false);
        if (a == null) {
            a = store.account(email, true);
            a.google = true;
            a.verified = true;
        }
        String fcm = user != null ? Store.s(user, "fcm_ids") : "";
        if (!fcm.isEmpty() && !a.fcmIds.contains(new com.google.gson.JsonPrimitive(fcm))) a.fcmIds.add(fcm);
        JsonObject o = new JsonObject();
        o.addProperty("result", "SUCCESS");
        o.addProperty("token", store.issueToken(a.email, c.kind));
        o.addProperty("user_id", a.email);
        return Reply.json(o);
    }

    /** The Google sign-in stand-in's access token: {"email"} -> {"access_token","token"}. */
    private Reply googleToken(Ctx c) {
        String email = str(c.json(), "email", "user_id");
        if (email == null || !email.contains("@")) return Reply.error(400, "email is required");
        Store.Account a = store.account(email, true);
        if (a.password == null) a.google = true;
        a.verified = true;
        String t = store.issueToken(a.email, null);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t);
        o.addProperty("token", t);
        o.addProperty("token_type", "Bearer");
        return Reply.json(o);
    }

    /**
     * {"user_id": email}; the app sends it to the form server and then the quiz server. Each call
     * deletes that server's data of the user and its tokens; the account goes with the first call.
     */
    private Reply deleteAccount(Ctx c) {
        String email = str(c.json(), "user_id");
        if (email == null || !email.equalsIgnoreCase(c.user())) return Reply.error(403, "user_id must be the signed-in user");
        String me = c.user();
        Kind k = c.kind;
        List<String> own = new ArrayList<>();
        store.surveys.get(k).forEach((id, doc) -> { if (me.equalsIgnoreCase(Store.s(doc, "user_id"))) own.add(id); });
        server.surveys.deleteSurveys(k, own);
        for (JsonObject doc : store.surveys.get(k).values()) Surveys.dropCollaborator(doc, me);
        store.notifications.get(k).removeIf(n -> me.equalsIgnoreCase(Store.s(n, "user_id")));
        if (k == Kind.FORM) {
            new ArrayList<>(store.assets.values()).stream().filter(x -> x.owner().equals(me)).forEach(this::dropAsset);
            store.gforms.values().removeIf(g -> me.equalsIgnoreCase(Store.s(g, "owner")));
        }
        store.tokens.values().removeIf(t -> t.email().equals(me) && (t.kind() == k || t.kind() == null));
        store.accounts.remove(me);
        return Reply.ok(true);
    }

    // ---------------------------------------------------------------------------------------------
    // Billing: nothing is ever paid here, so the plan stays the free one.

    private Reply billingHistory(Ctx c) {
        JsonObject o = new JsonObject();
        o.add("result", new JsonArray());
        o.addProperty("count", 0);
        return Reply.json(o);
    }

    private Reply verifySubscription(Ctx c) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "FAILED");
        o.addProperty("message", "Google Play purchases cannot be verified by the stand-in server");
        o.add("subscription_data", subscription(c));
        return Reply.json(o);
    }

    private Reply purchaseToken(Ctx c) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "FAILED");
        o.addProperty("message", "no purchase");
        return Reply.json(o);
    }

    private JsonObject subscription(Ctx c) {
        Store.Account a = store.account(c.user(), false);
        JsonObject s = new JsonObject();
        s.addProperty("subscription_plan", "FREE");
        s.addProperty("is_expired", false);
        s.addProperty("is_canceled", a != null && a.cancelled);
        s.addProperty("response_addon_count", 0);
        s.addProperty("subscription_platform", "ANDROID");
        return s;
    }

    private Reply subscriptionPlan(Ctx c) {
        JsonObject s = subscription(c);
        JsonObject o = s.deepCopy();
        o.addProperty("result", "SUCCESS");
        o.add("subscription_data", s);
        return Reply.json(o);
    }

    private Reply cancelSubscription(Ctx c) {
        Store.Account a = store.account(c.user(), false);
        if (a != null) a.cancelled = true;
        JsonObject o = new JsonObject();
        o.addProperty("result", "SUCCESS");
        return Reply.json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // Zoho Desk tickets

    private Reply openTickets(Ctx c) {
        Store.Account a = store.account(c.user(), true);
        JsonArray list = new JsonArray();
        a.tickets.forEach(t -> list.add(t.deepCopy()));
        JsonObject o = new JsonObject();
        o.addProperty("result", "SUCCESS");
        o.add("open_tickets", list);
        return Reply.json(o);
    }

    /** multipart: subject, description, category, channel, phone_number[, file, attachment]. */
    private Reply createTicket(Ctx c) {
        Store.Account a = store.account(c.user(), true);
        JsonObject t = new JsonObject();
        String subject = null;
        for (Part p : c.parts()) {
            if (p.filename() != null) {
                t.addProperty("attachment_name", p.filename());
                t.addProperty("attachment_size", p.data().length);
            } else if (p.name() != null) {
                t.addProperty(p.name(), p.text());
                if (p.name().equals("subject")) subject = p.text();
            }
        }
        if (subject == null || subject.isBlank()) return Reply.error(400, "subject is required");
        t.addProperty("ticketNumber", String.valueOf(++store.ticketCounter));
        if (!t.has("channel")) t.addProperty("channel", "EMAIL");
        t.addProperty("user_id", a.email);
        t.addProperty("date", Store.now());
        a.tickets.add(t);
        JsonObject o = new JsonObject();
        o.addProperty("result", "SUCCESS");
        o.add("ticket_data", t.deepCopy());
        return Reply.json(o);
    }

    // ---------------------------------------------------------------------------------------------
    // Assets

    private JsonObject assetJson(Store.Asset x) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", x.id());
        o.addProperty("fileLink", x.link());
        o.addProperty("fileType", x.fileType());
        o.addProperty("fileName", x.name());
        o.addProperty("fileSize", x.size());
        o.addProperty("user_id", x.owner());
        o.addProperty("date_created", String.valueOf(x.date()));
        return o;
    }

    /** {fileType|file_type, limit, page} -> {assetsCount, assets:[...]} (newest first). */
    private Reply getAssets(Ctx c) {
        String type = str(c.json(), "file_type", "fileType");
        int limit = (int) num(c.json(), 50, "limit");
        int page = (int) num(c.json(), 0, "page", "page_index", "pageIndex");
        List<Store.Asset> mine = new ArrayList<>();
        for (Store.Asset x : store.assets.values()) {
            if (x.owner().equals(c.user()) && (type == null || type.equals(x.fileType()))) mine.add(0, x);
        }
        JsonArray list = new JsonArray();
        for (int i = page * limit; i < Math.min(mine.size(), (page + 1) * limit); i++) list.add(assetJson(mine.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("assetsCount", mine.size());
        o.add("assets", list);
        return Reply.json(o);
    }

    /** multipart: part "file" (bytes, file name), part "file_type" -> {fileLink}. */
    private Reply uploadAsset(Ctx c) {
        Part file = null;
        String type = "image_attachment";
        for (Part p : c.parts()) {
            if ("file".equals(p.name()) || (p.filename() != null && file == null)) file = p;
            else if ("file_type".equals(p.name())) type = p.text().trim();
        }
        if (file == null) return Reply.error(400, "multipart part \"file\" is required");
        String id = store.newId();
        String name = file.filename() == null || file.filename().isBlank() ? "file" : file.filename().replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "assets/" + id + "/" + name;
        String link = server.url() + "media/" + path;
        String ct = file.contentType() == null ? "application/octet-stream" : file.contentType();
        store.files.put(path, new Store.Blob(file.data(), ct, c.user()));
        Store.Asset x = new Store.Asset(id, c.user(), type, name, path, link, file.data().length, System.currentTimeMillis());
        store.assets.put(id, x);
        JsonObject o = assetJson(x);
        o.addProperty("result", true);
        return Reply.json(o);
    }

    private void dropAsset(Store.Asset x) {
        store.assets.remove(x.id());
        store.files.remove(x.path());
    }

    private Reply deleteAsset(Ctx c) {
        Store.Asset x = store.assets.get(c.params.get("id"));
        if (x == null) return Reply.error(404, "no such asset");
        if (!x.owner().equals(c.user())) return Reply.error(403, "not your asset");
        dropAsset(x);
        return Reply.ok(true);
    }

    /**
     * {"theme_image_url"} / {"form_image_url"} / {"quiz_image_url"}: the image left a form or quiz;
     * the asset behind the URL goes when none of the user's forms and quizzes uses it any more.
     */
    private Reply removeUnused(Ctx c) {
        String link = str(c.json(), "theme_image_url", "form_image_url", "quiz_image_url");
        if (link == null) return Reply.error(400, "an image url is required");
        boolean used = false;
        for (Kind k : Kind.values()) {
            for (JsonObject doc : store.surveys.get(k).values()) {
                if (Objects.equals(Store.s(doc, "user_id"), c.user()) && doc.toString().contains(link)) used = true;
            }
        }
        boolean removed = false;
        if (!used) {
            for (Store.Asset x : new ArrayList<>(store.assets.values())) {
                if (x.owner().equals(c.user()) && (x.link().equals(link) || link.endsWith(x.path()))) {
                    dropAsset(x);
                    removed = true;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("removed", removed);
        return Reply.json(o);
    }
}
