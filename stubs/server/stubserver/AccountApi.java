/*
 * Part of the backend stand-in (see StubServer): accounts, OTP SMS, settings, customers, user
 * profiles, GUID, devices, splash news, version control and the tracking SDK's events.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

class AccountApi {
    /** Whether otp is the code that the otp route last sent to phone. */
    private static boolean otpSent(StubServer s, String phone, String otp) throws JSONException {
        JSONObject sent = s.first("otps", "mobile", phone);
        return sent != null && sent.has("otp") && sent.getString("otp").equals(otp);
    }

    static void register(StubServer s) {
        s.route("account", r -> {
            JSONObject in = r.obj("accounts");
            switch (r.action()) {
                case "logon": {
                    JSONObject account = s.first("accounts", "accountName", in.optString("accountName"));
                    if (account == null || !account.optString("accountPinCode").equals(in.optString("accountPassword"))) {
                        return StubServer.status("เบอร์โทรศัพท์หรือรหัส PIN ไม่ถูกต้อง");
                    }
                    return StubServer.success().put("accounts", new JSONArray().put(account));
                }
                case "check": {
                    for (JSONObject c : s.where("customers", "customerIdCard", in.optString("customerIdCard"))) {
                        if (c.optString("customerFirstName").equals(in.optString("customerFirstName"))
                                && c.optString("customerLastName").equals(in.optString("customerLastName"))) {
                            return StubServer.success().put("accounts", new JSONArray().put(new JSONObject()
                                    .put("userId", c.getString("userId"))
                                    .put("customerPhoneNumber", c.getString("customerPhoneNumber"))));
                        }
                    }
                    return StubServer.status("ไม่พบข้อมูลลูกค้า");
                }
                case "forgot": {
                    for (JSONObject a : s.where("accounts", "customerIdCard", in.optString("customerIdCard"))) {
                        if (a.optString("customerPhoneNumber").equals(in.optString("customerPhoneNumber"))) {
                            return StubServer.success().put("accounts", new JSONArray().put(new JSONObject().put("userId", a.getString("userId"))));
                        }
                    }
                    return StubServer.status("ไม่พบบัญชีผู้ใช้");
                }
                case "check_otp":
                case "change_pin": {
                    JSONObject account = s.first("accounts", "userId", in.optString("userId"));
                    if (account == null) {
                        return StubServer.status("ไม่พบบัญชีผู้ใช้");
                    }
                    if (!otpSent(s, account.optString("customerPhoneNumber"), in.optString("otp"))) {
                        return StubServer.status("กรุณาใส่รหัส OTP ที่ได้รับจาก SMS");
                    }
                    if (r.action().equals("check_otp")) {
                        return StubServer.success();
                    }
                    s.first("otps", "mobile", account.optString("customerPhoneNumber")).remove("otp");
                    account.put("accountPinCode", in.getString("accountPinCode"));
                    return StubServer.success();
                }
                case "register": {
                    JSONObject customer = s.first("customers", "userId", in.optString("userId"));
                    if (customer == null) {
                        return StubServer.status("ไม่พบข้อมูลลูกค้า");
                    }
                    if (!otpSent(s, customer.optString("customerPhoneNumber"), in.optString("otp"))) {
                        return StubServer.status("กรุณาใส่รหัส OTP ที่ได้รับจาก SMS");
                    }
                    s.first("otps", "mobile", customer.optString("customerPhoneNumber")).remove("otp");
                    JSONObject account = s.first("accounts", "userId", customer.getString("userId"));
                    if (account == null) {
                        account = new JSONObject()
                                .put("accountId", UUID.randomUUID().toString())
                                .put("accountName", customer.getString("customerPhoneNumber"))
                                .put("userId", customer.getString("userId"))
                                .put("accountEmail", customer.optString("customerEmail"))
                                .put("accountPhoneNumber", customer.getString("customerPhoneNumber"))
                                .put("accountLineId", customer.optString("customerLineId"))
                                .put("accountStatus", "A");
                        for (String k : new String[]{"customerTitle", "customerFirstName", "customerLastName", "customerPhoneNumber", "customerIdCard"}) {
                            account.put(k, customer.optString(k));
                        }
                        account.put("isNiti", customer.optInt("customerType") == 2 ? 1 : 0).put("isCustomer", 1);
                        s.table("accounts").put(account);
                    }
                    account.put("accountPinCode", in.getString("accountPinCode"));
                    return StubServer.success();
                }
                default:
                    return StubServer.unknown();
            }
        });
        s.route("otp", r -> {
            JSONArray smses = r.json.getJSONArray("smses");
            for (int i = 0; i < smses.length(); i++) {
                JSONObject sms = smses.getJSONObject(i);
                if (r.action().equals("otp")) {
                    // the server makes the four-digit code and keeps it for the phone; the app never sees it
                    String otp = "" + (new SecureRandom().nextInt(9000) + 1000);
                    if (s.first("otps", "mobile", sms.getString("mobile")) == null) {
                        s.table("otps").put(new JSONObject().put("mobile", sms.getString("mobile")));
                    }
                    s.first("otps", "mobile", sms.getString("mobile")).put("otp", otp);
                    sms.put("message", "รหัส OTP คือ :" + otp);
                }
                s.log("sms", sms);
            }
            return StubServer.success();
        });
        s.route("setting", r -> {
            String userId = r.obj("user").getString("userId");
            JSONObject setting = s.first("mobileSettings", "userId", userId);
            if (setting == null) {
                setting = new JSONObject().put("userId", userId).put("pushParcel", 1).put("pushInvoice", 1).put("pushService", 1);
                s.table("mobileSettings").put(setting);
            }
            if (r.action().equals("set")) {
                JSONObject in = r.obj("mobileSetting");
                for (String k : new String[]{"pushParcel", "pushInvoice", "pushService"}) {
                    setting.put(k, Integer.parseInt(in.getString(k)));
                }
            }
            return StubServer.success().put("mobileSetting", setting);
        });
        s.route("customer", r -> {
            if (r.action().equals("get_info")) {
                return StubServer.success().put("customers",
                        StubServer.array(s.where("customers", "userId", r.obj("customers").optString("userId"))));
            }
            JSONObject in = r.obj("customers");
            switch (r.action()) {
                case "get":
                    return StubServer.success().put("customers", StubServer.array(s.where("customers", "roomId", in.optString("roomId"))));
                case "add": {
                    JSONObject room = s.first("accountRooms", "roomId", in.optString("roomId"));
                    if (room == null) {
                        return StubServer.status("ไม่พบห้อง");
                    }
                    String type = in.optString("customerType");
                    if (!type.equals("2") && !type.equals("3")) {
                        return StubServer.status("ประเภทผู้อาศัยไม่ถูกต้อง");
                    }
                    for (String k : new String[]{"customerFirstName", "customerLastName", "customerIdCard", "customerPhoneNumber"}) {
                        if (in.optString(k).trim().isEmpty()) {
                            return StubServer.status("กรุณากรอกข้อมูลให้ครบ");
                        }
                    }
                    for (JSONObject c : s.where("customers", "roomId", room.getString("roomId"))) {
                        if (c.optString("customerIdCard").equals(in.optString("customerIdCard"))) {
                            return StubServer.status("มีผู้อาศัยเลขบัตรนี้ในห้องแล้ว");
                        }
                    }
                    JSONObject customer = new JSONObject()
                            .put("customerId", "C-" + UUID.randomUUID().toString().substring(0, 8))
                            .put("roomId", room.getString("roomId"))
                            .put("projectId", room.getString("projectId"))
                            .put("roomName", room.getString("roomName"))
                            .put("customerType", Integer.parseInt(type))
                            .put("customerRoomStatus", 1);
                    for (String k : new String[]{"customerTitle", "customerFirstName", "customerLastName", "customerIdCard", "customerPhoneNumber"}) {
                        customer.put(k, in.optString(k));
                    }
                    s.table("customers").put(customer);
                    return StubServer.success();
                }
                case "remove": {
                    // the app sends the customer's id under "userId"
                    JSONArray customers = s.table("customers");
                    for (int i = 0; i < customers.length(); i++) {
                        JSONObject c = customers.getJSONObject(i);
                        if (c.optString("roomId").equals(in.optString("roomId")) && c.optString("customerId").equals(in.optString("userId"))
                                && c.optInt("customerType") != 1) {
                            customers.remove(i);
                            return StubServer.success();
                        }
                    }
                    return StubServer.status("ไม่พบผู้อาศัยในห้องนี้");
                }
                default:
                    return null;
            }
        });
        s.route("userprofile", r -> {
            if (r.action().equals("get")) {
                JSONObject user = s.first("userProfiles", "userId", r.obj("userProfile").optString("userId"));
                return user == null ? StubServer.status("ไม่พบผู้ใช้") : StubServer.success().put("userProfile", user);
            }
            if (r.action().equals("update")) {
                JSONObject in = r.obj("userProfile");
                JSONObject user = s.first("userProfiles", "userId", in.optString("userId"));
                if (user == null) {
                    return StubServer.status("ไม่พบผู้ใช้");
                }
                for (String k : new String[]{"firstName", "lastName", "mobile", "birthDate"}) {
                    if (in.optString(k).trim().isEmpty()) {
                        return StubServer.status("กรุณากรอกข้อมูลให้ครบ");
                    }
                }
                for (String k : new String[]{"title", "firstName", "lastName", "mobile", "gender", "birthDate", "facebookId", "lineId", "email", "imageUrl"}) {
                    if (in.has(k)) {
                        user.put(k, in.getString(k));
                    }
                }
                return StubServer.success();
            }
            return null;
        });
        // quoted: the app puts it into request bodies as it is (userId:GUID) and expects 38 characters
        s.route("guid", r -> "\"" + UUID.randomUUID().toString().toUpperCase() + "\"");
        s.route("push", r -> {
            s.log("device", r.obj("device").put("action", r.action()));
            return StubServer.success();
        });
        s.route("logout", r -> {
            s.log("device", r.obj("device").put("action", r.action()));
            return StubServer.success();
        });
        s.route("news/splash", r -> StubServer.success().put("newsSplashes", s.table("newsSplashes")));
        s.route("versioncontrol", r -> StubServer.success().put("versionControl",
                s.first("versionControls", "type", r.obj("versionControl").optString("type"))));
        s.route("pam", r -> {
            s.log("pam", r.json);
            return StubServer.success();
        });
    }
}
