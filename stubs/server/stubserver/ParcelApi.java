/*
 * Part of the backend stand-in (see StubServer): the parcels of the user's rooms by state
 * (waiting, received, returned), grouped by juristic office.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ParcelApi {
    static void register(StubServer s) {
        s.route("parcel/waiting", r -> parcels(s, r, "waiting", "parcelWaitings"));
        s.route("parcel/received", r -> parcels(s, r, "received", "parcelReceiveds"));
        s.route("parcel/return", r -> parcels(s, r, "returned", "parcelReturns"));
    }

    private static JSONObject parcels(StubServer s, StubServer.Request r, String state, String key) throws JSONException {
        if (!r.action().equals("get")) {
            return StubServer.unknown();
        }
        List<String> rooms = new ArrayList<>();
        for (JSONObject c : s.where("customers", "userId", r.obj("user").optString("userId"))) {
            rooms.add(c.optString("roomId"));
        }
        Map<String, JSONArray> byNiti = new LinkedHashMap<>();
        for (JSONObject p : s.where("parcels", "state", state)) {
            if (rooms.contains(p.optString("roomId"))) {
                byNiti.computeIfAbsent(p.optString("nitiName"), k -> new JSONArray()).put(p);
            }
        }
        JSONArray groups = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byNiti.entrySet()) {
            groups.put(new JSONObject().put("nitiNitiName", e.getKey()).put("parcels", e.getValue()));
        }
        return StubServer.success().put(key, groups);
    }
}
