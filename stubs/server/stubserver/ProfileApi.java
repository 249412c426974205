/*
 * Part of the backend stand-in (see StubServer): profile photos and the signed-in user's rooms
 * (the user profile's update and a room's customers are in AccountApi's "userprofile" and
 * "customer" routes).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileApi {
    static void register(StubServer s) {
        s.route("userprofile/image", s::uploadImage);
        s.route("room", r -> {
            JSONArray rooms = new JSONArray();
            for (JSONObject room : s.where("accountRooms", "userId", r.obj("accountRooms").optString("userId"))) {
                int rental = 0;
                int resident = 0;
                for (JSONObject c : s.where("customers", "roomId", room.getString("roomId"))) {
                    rental += c.optInt("customerType") == 2 ? 1 : 0;
                    resident += c.optInt("customerType") == 3 ? 1 : 0;
                }
                rooms.put(new JSONObject(room.toString()).put("rentalCount", rental).put("residentCount", resident));
            }
            return StubServer.success().put("accountRooms", rooms);
        });
    }
}
