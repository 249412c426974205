/*
 * Part of the backend stand-in (see StubServer): other services (external apps), a customer's
 * units, project promotions and maid packages.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class ServiceApi {
    static void register(StubServer s) {
        s.route("otherservice", r -> {
            if (!r.action().equals("get")) {
                return StubServer.unknown();
            }
            if (s.first("accounts", "userId", r.obj("user").optString("userId")) == null) {
                return StubServer.status("ไม่พบผู้ใช้");
            }
            return StubServer.success().put("exservices", s.table("exservices"));
        });
        s.route("customerunitproject", r -> {
            if (!r.action().equals("get")) {
                return StubServer.unknown();
            }
            return StubServer.success().put("data",
                    StubServer.array(s.where("customerUnits", "customerId", r.obj("data").optString("customerId"))));
        });
        s.route("projectpromotion", r -> {
            if (!r.action().equals("get")) {
                return StubServer.unknown();
            }
            return StubServer.success().put("data",
                    StubServer.array(s.where("projectPromotions", "projectId", r.obj("data").optString("projectId"))));
        });
        s.route("maids/maidpackage", r -> {
            if (!r.action().equals("get")) {
                return StubServer.unknown();
            }
            JSONObject unit = s.first("customerUnits", "id", r.obj("data").optString("customerUnitId"));
            if (unit == null) {
                return StubServer.status("ไม่พบห้อง").put("data", new JSONArray());
            }
            return StubServer.success().put("data",
                    StubServer.array(s.where("maidPackages", "projectId", unit.getString("projectId"))));
        });
    }
}
