/*
 * Part of the backend stand-in (see StubServer): repair requests, repair types, key owners, the
 * user's rooms (the payment address, action get) and picture uploads.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RepairApi {
    /** Repair status by the list's get action. */
    static final String[][] STATES = {{"get_new", "1"}, {"get_progress", "2"}, {"get_history", "3"}};

    static void register(StubServer s) {
        s.route("repair", r -> {
            JSONObject user = r.obj("user");
            for (String[] state : STATES) {
                if (state[0].equals(r.action())) {
                    JSONArray services = new JSONArray();
                    for (JSONObject row : s.where("repairs", "userId", user.optString("userId"))) {
                        if (row.optString("status").equals(state[1])) {
                            services.put(row);
                        }
                    }
                    return StubServer.success().put("services", services);
                }
            }
            if (!r.action().equals("add")) {
                return StubServer.unknown();
            }
            JSONObject service = r.obj("service");
            JSONObject room = null;
            for (JSONObject row : s.where("paymentRooms", "userId", user.optString("userId"))) {
                if (row.optString("roomId").equals(user.optString("roomId"))) {
                    room = row;
                }
            }
            JSONObject key = s.first("keyOwners", "keyOwner", service.opt("keyOwner"));
            JSONObject type = s.first("serviceGroups", "serviceGroup", service.opt("type"));
            if (room == null) {
                return StubServer.status("ไม่พบห้อง");
            } else if (key == null) {
                return StubServer.status("ไม่พบผู้ถือกุญแจ");
            } else if (type == null) {
                return StubServer.status("ไม่พบประเภทแจ้งซ่อม");
            } else if (service.optString("detail").trim().isEmpty()) {
                return StubServer.status("กรุณากรอกรายละเอียด");
            }
            SimpleDateFormat in = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
            in.setLenient(false);
            Date date;
            try {
                date = in.parse(service.optString("serviceDate"));
            } catch (ParseException e) {
                return StubServer.status("กรุณาเลือกวันและเวลา");
            }
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            JSONObject repair = new JSONObject()
                    .put("id", "SV-" + (s.table("repairs").length() + 1))
                    .put("keyOwner", key.getString("keyOwner"))
                    .put("keyOwnerName", key.getString("keyOwnerName"))
                    .put("keyOwnerNameEnglish", key.getString("keyOwnerNameEnglish"))
                    .put("requestDate", out.format(new Date()))
                    .put("serviceDate", out.format(date))
                    .put("type", type.getString("serviceGroup"))
                    .put("typeName", type.getString("serviceGroupName"))
                    .put("typeNameEnglish", type.getString("serviceGroupNameEnglish"))
                    .put("title", service.optString("title"))
                    .put("detail", service.getString("detail"))
                    .put("status", "1")
                    .put("message", "รอดำเนินการ")
                    .put("contact", service.optString("contact"))
                    .put("userId", room.getString("userId"))
                    .put("roomId", room.getString("roomId"))
                    .put("roomName", room.getString("roomName"))
                    .put("projectId", room.getString("projectId"))
                    .put("projectName", room.getString("projectName"))
                    .put("images", service.optJSONArray("images") != null ? service.getJSONArray("images")
                            : new JSONArray().put(new JSONObject().put("name", "")));
            s.table("repairs").put(repair);
            return StubServer.success().put("services", new JSONArray().put(repair));
        });
        s.route("repair/type", r -> StubServer.success().put("serviceGroups", s.table("serviceGroups")));
        s.route("repair/key", r -> StubServer.success().put("keyOwners", s.table("keyOwners")));
    }
}
