/*
 * Part of the backend stand-in (see StubServer): inquiries and room complaints with their topics,
 * projects and contact methods, the user's rooms ("payment" get), image upload and service rating.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ComplaintApi {
    /** The tabs of the inquiry list and the status each shows. */
    private static final String[][] TABS = {{"get_new", "new"}, {"get_progress", "progress"}, {"get_history", "done"}};

    static void register(StubServer s) {
        s.route("complaint/type", r -> get(r) ? StubServer.success().put("complainTopics", s.table("complainTopics")) : StubServer.unknown());
        s.route("contact/method", r -> get(r) ? StubServer.success().put("contactMethods", s.table("contactMethods")) : StubServer.unknown());
        s.route("complaint/user/project", r -> get(r) ? StubServer.success().put("projects", s.table("complainProjects")) : StubServer.unknown());
        s.route("complaint/user", r -> {
            JSONObject in = body(r);
            String action = in.getJSONObject("apiRequest").optString("action");
            JSONObject user = in.has("user") ? in.getJSONObject("user") : new JSONObject();
            String userId = user.optString("userId");
            for (String[] tab : TABS) {
                if (tab[0].equals(action)) {
                    JSONArray list = new JSONArray();
                    for (JSONObject c : s.where("complains", "userId", userId)) {
                        if (c.optString("status").equals(tab[1])) {
                            list.put(c);
                        }
                    }
                    return StubServer.success().put("complains", list);
                }
            }
            if (!action.equals("add")) {
                return StubServer.unknown();
            }
            JSONObject c = in.getJSONObject("complain");
            for (String k : new String[]{"firstName", "lastName", "email", "mobile"}) {
                if (user.optString(k).trim().isEmpty()) {
                    return StubServer.status("กรุณากรอกข้อมูลให้ครบทุกช่อง");
                }
            }
            if (s.first("complainProjects", "vProjectId", c.optString("vProjectId")) == null) {
                return StubServer.status("ไม่พบโครงการ");
            }
            JSONObject row = complain(s, userId, c);
            if (row == null) {
                return StubServer.status("กรุณากรอกข้อมูลให้ครบทุกช่อง");
            }
            for (String k : new String[]{"firstName", "lastName", "email", "mobile"}) {
                row.put(k, user.getString(k));
            }
            row.put("vProjectId", c.getString("vProjectId"));
            return StubServer.success();
        });
        s.route("complaint", r -> {
            JSONObject in = body(r);
            if (!in.getJSONObject("apiRequest").optString("action").equals("add")) {
                return StubServer.unknown();
            }
            JSONObject user = in.getJSONObject("user");
            boolean ownRoom = false;
            for (JSONObject room : s.where("paymentRooms", "userId", user.optString("userId"))) {
                ownRoom |= room.optString("roomId").equals(user.optString("roomId"));
            }
            if (!ownRoom) {
                return StubServer.status("ไม่พบห้องของผู้ใช้");
            }
            JSONObject row = complain(s, user.getString("userId"), in.getJSONObject("complain"));
            if (row == null) {
                return StubServer.status("กรุณากรอกรายละเอียด");
            }
            row.put("roomId", user.getString("roomId"));
            return StubServer.success();
        });
        s.route("service/upload", s::uploadImage);
        s.route("rating", r -> {
            JSONObject in = body(r);
            JSONObject eval = evaluation(s, in.getJSONObject("user").optString("userId"), in.getJSONObject("eval").optString("evalGuid"));
            if (!in.getJSONObject("apiRequest").optString("action").equals("get") || eval == null) {
                return StubServer.status("ไม่พบการประเมิน");
            }
            return StubServer.success().put("evalInfo", eval);
        });
        s.route("rating/post", r -> {
            JSONObject request = body(r);
            String userId = request.getJSONObject("user").optString("userId");
            JSONObject in = request.getJSONObject("evalSubmit");
            JSONObject eval = evaluation(s, userId, in.optString("evalGuid"));
            if (!request.getJSONObject("apiRequest").optString("action").equals("add") || eval == null
                    || !eval.getString("id").equals(in.optString("id"))) {
                return StubServer.status("ไม่พบการประเมิน");
            }
            if (!in.optString("serviceStatus").matches("complete|not_complete")) {
                return StubServer.status("กรุณาระบุสถานะงานซ่อม");
            }
            for (String k : new String[]{"item1", "item2", "item3"}) {
                int score = in.optInt(k);
                if (score < 1 || score > 5) {
                    return StubServer.status("กรุณาให้คะแนน 1-5");
                }
            }
            s.table("evalSubmits").put(in.put("userId", userId));
            return StubServer.success();
        });
    }

    /** Stores a new complaint of userId from the app's "complain" object; null when a field is missing. */
    private static JSONObject complain(StubServer s, String userId, JSONObject c) throws JSONException {
        JSONObject topic = s.first("complainTopics", "complainTopic", c.optString("topic"));
        if (userId.isEmpty() || topic == null || c.optString("detail").trim().isEmpty()) {
            return null;
        }
        JSONObject row = new JSONObject()
                .put("id", "CP-" + (s.table("complains").length() + 1))
                .put("topic", c.getString("topic"))
                .put("topicName", topic.getString("complainTopicName"))
                .put("title", c.optString("title"))
                .put("detail", c.getString("detail"))
                .put("status", "new").put("message", "รอดำเนินการ").put("messageDetail", "")
                .put("contact", c.optString("contact"))
                .put("userId", userId)
                .put("complainDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()))
                .put("images", c.optJSONArray("images") == null ? new JSONArray() : c.getJSONArray("images"))
                .put("responses", new JSONArray());
        s.table("complains").put(row);
        return row;
    }

    private static JSONObject evaluation(StubServer s, String userId, String evalGuid) throws JSONException {
        JSONObject eval = s.first("evaluations", "evalGuid", evalGuid);
        return eval != null && eval.optString("userId").equals(userId) ? eval : null;
    }

    /**
     * The request body as JSON. The app sends the device GUID bare (userId:{...}); the backend
     * takes that. A body left unclosed is refused.
     */
    private static JSONObject body(StubServer.Request r) throws JSONException {
        String body = r.body.replaceAll("userId:(\\{[0-9A-Fa-f-]+\\})", "userId:\"$1\"");
        return new JSONObject(body);
    }

    private static boolean get(StubServer.Request r) throws JSONException {
        return body(r).getJSONObject("apiRequest").optString("action").equals("get");
    }
}
