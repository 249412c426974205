/*
 * Part of the backend stand-in (see StubServer): contact requests (a signed-in user's and a
 * guest's), their codes and types, and the project lists that the contact forms offer.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ContactApi {
    static void register(StubServer s) {
        s.route("contact", r -> {
            String userId = r.obj("user").optString("userId");
            switch (r.action()) {
                case "get_new":
                    return contacts(s, userId, "new");
                case "get_progress":
                    return contacts(s, userId, "progress");
                case "get_history":
                    return contacts(s, userId, "finish");
                case "add":
                    if (s.first("accounts", "userId", userId) == null) {
                        return StubServer.status("ไม่พบผู้ใช้");
                    }
                    return add(s, userId, r.obj("contact"));
                default:
                    return StubServer.unknown();
            }
        });
        // A guest's request: it goes to the account whose phone number it gives, else to the
        // device's GUID that it is sent under.
        s.route("contact/guest", r -> {
            JSONObject user = r.obj("user");
            for (String k : new String[]{"userId", "firstName", "lastName", "email", "mobile"}) {
                if (user.optString(k).isEmpty()) {
                    return StubServer.status("กรุณากรอกข้อมูลให้ครบ");
                }
            }
            JSONObject account = s.first("accounts", "accountPhoneNumber", user.getString("mobile"));
            JSONObject contact = r.obj("contact");
            for (String k : new String[]{"firstName", "lastName", "email", "mobile"}) {
                contact.put(k, user.getString(k));
            }
            return add(s, account != null ? account.getString("userId") : user.getString("userId"), contact);
        });
        s.route("contact/code", r -> StubServer.success().put("contactCodes", s.table("contactCodes")));
        s.route("contact/type", r -> StubServer.success().put("contactTypes", s.table("contactTypes")));
        s.route("customerproject", r -> projects(s, r.obj("user").optString("userId"), false));
        s.route("downpayment/project", r -> projects(s, r.obj("user").optString("userId"), true));
    }

    static JSONObject contacts(StubServer s, String userId, String status) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : s.where("contacts", "userId", userId)) {
            if (c.getString("status").equals(status)) {
                out.put(c);
            }
        }
        return StubServer.success().put("contacts", out);
    }

    /** Checks the request's project, type, topic and detail, then stores it as a new one. */
    static JSONObject add(StubServer s, String userId, JSONObject in) throws Exception {
        JSONObject code = s.first("contactCodes", "contactCode", in.opt("topic"));
        JSONObject type = s.first("contactTypes", "contactType", in.opt("type"));
        if (s.first("complainProjects", "vProjectId", in.optString("vProjectId")) == null || code == null || type == null
                || in.optString("detail").trim().isEmpty()) {
            return StubServer.status("ข้อมูลไม่ถูกต้อง");
        }
        JSONObject contact = new JSONObject(in.toString())
                .put("id", "CT-" + (s.table("contacts").length() + 1))
                .put("userId", userId)
                .put("topic", code.getString("contactCode"))
                .put("topicName", code.getString("contactCodeName"))
                .put("type", type.getString("contactType"))
                .put("title", type.getString("contactTypeName"))
                .put("subject", code.getString("contactCodeName"))
                .put("status", "new")
                .put("message", "")
                .put("messageDetail", "")
                .put("contact", in.optString("contact", "0"))
                .put("contactDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()))
                .put("images", in.optJSONArray("images") == null ? new JSONArray() : in.getJSONArray("images"));
        s.table("contacts").put(contact);
        return StubServer.success().put("contacts", new JSONArray().put(contact));
    }

    /** The user's projects: those still in down payment, or those handed over. */
    static JSONObject projects(StubServer s, String userId, boolean downPayment) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject p : s.where("customerProjects", "userId", userId)) {
            if (p.getBoolean("downPayment") == downPayment) {
                out.put(p);
            }
        }
        return StubServer.success().put("customerProjects", out);
    }
}
