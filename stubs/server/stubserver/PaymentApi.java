/*
 * Part of the backend stand-in (see StubServer): room bills (rooms with their dues, invoices,
 * submitted payments, receipts, e-invoices, the project's bank accounts), paying them by bill
 * payment, transfer slip or card, and down payments (units, terms, history, the payment system's
 * link). A submitted payment is kept as submitted; only the seed data marks invoices or terms paid.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

class PaymentApi {
    static final String UPLOADS = "http://api.example/uploads/";

    static void register(StubServer s) {
        // ---- room bills ----
        s.route("payment", r -> {
            if (!r.action().equals("get")) {
                return StubServer.unknown();
            }
            JSONArray rooms = new JSONArray();
            for (JSONObject room : s.where("paymentRooms", "userId", r.obj("expenseRooms").optString("userId"))) {
                double due = 0;
                for (JSONObject inv : s.where("roomInvoices", "roomId", room.getString("roomId"))) {
                    if (!inv.optBoolean("paid")) {
                        due += inv.getDouble("totalAmount");
                    }
                }
                rooms.put(new JSONObject(room.toString()).put("amount", money(due)));
            }
            return StubServer.success().put("expenseRooms", rooms);
        });
        s.route("payment/invoice", r -> {
            JSONObject room = room(s, r.obj("user"));
            if (room == null) {
                return StubServer.status("ไม่พบห้องของผู้ใช้");
            }
            JSONObject out = StubServer.success();
            boolean rental = false;
            for (String k : new String[]{"ownerRequired", "ownerOptional"}) {
                out.put(k, new JSONArray());
            }
            for (JSONObject inv : s.where("roomInvoices", "roomId", room.getString("roomId"))) {
                if (inv.optBoolean("paid")) {
                    continue;
                }
                String key = (inv.optBoolean("rental") ? "rental" : "owner") + (inv.optBoolean("required") ? "Required" : "Optional");
                if (inv.optBoolean("rental") && !rental) {
                    rental = true;
                    out.put("rentalRequired", new JSONArray()).put("rentalOptional", new JSONArray());
                }
                JSONObject process = processOf(s, inv.getString("invoiceId"));
                out.getJSONArray(key).put(new JSONObject()
                        .put("invoiceId", inv.getString("invoiceId"))
                        .put("type", inv.getString("type"))
                        .put("totalAmount", inv.getDouble("totalAmount"))
                        .put("invoiceDate", inv.getString("invoiceDate"))
                        .put("dueDate", inv.getString("dueDate"))
                        .put("invoiceProcessId", process == null ? JSONObject.NULL : process.getString("invoiceProcessId"))
                        .put("remark", inv.opt("remark")));
            }
            return out;
        });
        s.route("payment/invoice/history", r -> {
            JSONObject room = room(s, r.obj("user"));
            if (room == null) {
                return StubServer.status("ไม่พบห้องของผู้ใช้");
            }
            JSONArray out = new JSONArray();
            for (JSONObject p : s.where("invoiceProcesses", "roomId", room.getString("roomId"))) {
                JSONArray invoices = new JSONArray();
                JSONArray ids = p.getJSONArray("invoiceIds");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject inv = s.first("roomInvoices", "invoiceId", ids.getString(i));
                    invoices.put(new JSONObject()
                            .put("invoiceDate", inv.getString("invoiceDate"))
                            .put("type", inv.getString("type"))
                            .put("invoiceId", inv.getString("invoiceId"))
                            .put("totalAmount", money(inv.getDouble("totalAmount")))
                            .put("invoiceProcessId", p.getString("invoiceProcessId")));
                }
                out.put(new JSONObject()
                        .put("invoiceProcessId", p.getString("invoiceProcessId"))
                        .put("invoiceProcessType", p.getString("invoiceProcessType"))
                        .put("processDate", p.getString("processDate"))
                        .put("totalAmount", p.getString("totalAmount"))
                        .put("invoices", invoices));
            }
            return StubServer.success().put("invoiceProcesses", out);
        });
        s.route("payment/complete", r -> {
            JSONObject room = room(s, r.obj("user"));
            if (room == null) {
                return StubServer.status("ไม่พบห้องของผู้ใช้");
            }
            return StubServer.success().put("receipts", StubServer.array(s.where("receipts", "roomId", room.getString("roomId"))));
        });
        s.route("einvoice", r -> {
            JSONObject room = room(s, r.obj("user"));
            if (room == null) {
                return StubServer.status("ไม่พบห้องของผู้ใช้");
            }
            JSONArray out = new JSONArray();
            for (JSONObject inv : s.where("roomInvoices", "roomId", room.getString("roomId"))) {
                out.put(new JSONObject()
                        .put("fcID", inv.getString("invoiceId"))
                        .put("fcCode", inv.getString("invoiceNo"))
                        .put("fcIsPaid", inv.optBoolean("paid") ? "Y" : "N")
                        .put("ftDate", inv.getString("invoiceDate"))
                        .put("ftDueDate", inv.getString("dueDate"))
                        .put("customerId", room.getString("customerId"))
                        .put("customerType", room.getString("customerType"))
                        .put("fcIsRent", inv.optBoolean("rental") ? "Y" : "N"));
            }
            return StubServer.success().put("invoicelist", out);
        });
        s.route("project/bookbank", r -> StubServer.success().put("bookbank",
                StubServer.array(s.where("bookBanks", "projectId", r.obj("project").optString("projectId")))));

        // ---- paying room bills ----
        s.route("payment/barcode", r -> {
            JSONObject in = r.obj("userBillPayment");
            JSONObject room = room(s, in);
            if (room == null) {
                return StubServer.status("ไม่พบห้องของผู้ใช้");
            }
            double amount = amount(in.optString("billAmount"));
            if (!(amount > 0)) {
                return StubServer.status("จำนวนเงินไม่ถูกต้อง");
            }
            String taxid = s.first("billers", "projectId", room.getString("projectId")).getString("taxid");
            String ref1 = room.getString("roomCode");
            String ref2 = String.format(Locale.US, "B%04d", s.table("bills").length() + 1);
            JSONObject account = s.first("accounts", "userId", in.getString("userId"));
            JSONObject bill = new JSONObject()
                    .put("barcode", "|" + taxid + "\r" + ref1 + "\r" + ref2 + "\r" + Math.round(amount * 100))
                    .put("taxid", taxid).put("ref1", ref1).put("ref2", ref2)
                    .put("payerName", account.optString("customerFirstName") + " " + account.optString("customerLastName"))
                    .put("billAmount", money(amount));
            s.table("bills").put(new JSONObject(bill.toString()).put("userId", in.getString("userId")).put("roomId", room.getString("roomId")));
            return StubServer.success().put("billPayment", bill);
        });
        s.route("payment/invoice/bill/save", r -> {
            JSONObject user = r.obj("user");
            if (r.action().equals("get")) {
                JSONObject p = process(s, user, r.obj("billPayment").optString("invoiceProcessId"), "BillPayment");
                return p == null ? StubServer.status("ไม่พบรายการ") : StubServer.success().put("invoiceBillPayment",
                        new JSONObject(p.getJSONObject("billPayment").toString()).put("invoiceProcessId", p.getString("invoiceProcessId")));
            }
            JSONObject in = r.obj("billPayment");
            JSONObject bill = null;
            for (JSONObject b : s.where("bills", "barcode", in.optString("barcode"))) {
                if (b.getString("userId").equals(user.optString("userId")) && b.getString("roomId").equals(user.optString("roomId"))) {
                    bill = b;
                }
            }
            if (bill == null) {
                return StubServer.status("ไม่พบ Bill Payment นี้");
            }
            Object p = submit(s, user, r.json.optJSONArray("invoices"), "BillPayment");
            if (p instanceof String) {
                return StubServer.status((String) p);
            }
            JSONObject billPayment = new JSONObject();
            for (String k : new String[]{"barcode", "taxid", "ref1", "ref2", "payerName", "billAmount"}) {
                billPayment.put(k, bill.getString(k));
            }
            ((JSONObject) p).put("billPayment", billPayment);
            return StubServer.success().put("invoiceProcessId", ((JSONObject) p).getString("invoiceProcessId"));
        });
        s.route("payment/image", r -> {
            byte[] image = r.files.get("image");
            if (image == null) {
                return StubServer.status("ไม่พบไฟล์รูปภาพ");
            }
            return s.uploaded(image);
        });
        s.route("payment/transfer", r -> {
            JSONObject in = r.obj("transferNotifications");
            if (room(s, in) == null) {
                return StubServer.status("ไม่พบห้องของผู้ใช้");
            }
            String refused = refuseTransfer(s, in.optString("bankAccountNumber"), in.optString("referenceImageUrl"), in.optString("tranferAmount"));
            if (refused != null) {
                return StubServer.status(refused);
            }
            JSONObject row = new JSONObject(in.toString())
                    .put("transferId", String.format(Locale.US, "TN-%04d", s.table("transferNotifications").length() + 1));
            s.table("transferNotifications").put(row);
            return StubServer.success().put("transferNotifications", new JSONArray().put(row));
        });
        s.route("payment/invoice/transfer/save", r -> {
            JSONObject user = r.obj("user");
            if (r.action().equals("get")) {
                JSONObject p = process(s, user, r.obj("transfer").optString("invoiceProcessId"), "Transfer");
                if (p == null) {
                    return StubServer.status("ไม่พบรายการ");
                }
                JSONObject t = new JSONObject(p.getJSONObject("transfer").toString()).put("invoiceProcessId", p.getString("invoiceProcessId"));
                String image = t.getString("referenceImageUrl");
                t.put("referenceImageUrl", image.isEmpty() || image.startsWith("http") ? image : UPLOADS + image);
                return StubServer.success().put("invoiceTransfer", t);
            }
            JSONObject in = r.obj("transfer");
            String refused = refuseTransfer(s, in.optString("bankAccountNumber"), in.optString("referenceImageUrl"), in.optString("transferAmount"));
            if (refused != null) {
                return StubServer.status(refused);
            }
            Object p = submit(s, user, r.json.optJSONArray("invoices"), "Transfer");
            if (p instanceof String) {
                return StubServer.status((String) p);
            }
            JSONObject transfer = new JSONObject();
            for (String k : new String[]{"transferDate", "bankCode", "bankAccountNumber", "transferAmount", "referenceImageUrl"}) {
                transfer.put(k, in.optString(k));
            }
            ((JSONObject) p).put("transfer", transfer);
            return StubServer.success().put("invoiceProcessId", ((JSONObject) p).getString("invoiceProcessId"));
        });
        s.route("payment/credit", r -> {
            JSONObject in = r.obj("userCreditCard");
            JSONObject room = room(s, in);
            if (room == null) {
                return StubServer.status("ไม่พบห้องของผู้ใช้");
            }
            double amount = amount(in.optString("amount"));
            if (!(amount > 0)) {
                return StubServer.status("จำนวนเงินไม่ถูกต้อง");
            }
            JSONObject card = new JSONObject()
                    .put("invoiceNo", String.format(Locale.US, "CC%06d", s.table("creditOrders").length() + 1))
                    .put("productDesc", "Room-" + room.getString("roomCode"))
                    .put("amount", money(amount));
            s.table("creditOrders").put(new JSONObject(card.toString()).put("userId", in.getString("userId"))
                    .put("roomId", room.getString("roomId")).put("status", "created"));
            return StubServer.success().put("creditCard", card);
        });
        s.route("payment/credit/save", r -> {
            JSONObject user = r.obj("user");
            JSONObject in = r.obj("creditCard");
            JSONObject order = s.first("creditOrders", "invoiceNo", in.optString("invoiceNo"));
            if (order == null || !order.getString("userId").equals(user.optString("userId"))
                    || !order.getString("roomId").equals(user.optString("roomId")) || !order.getString("status").equals("created")) {
                return StubServer.status("ไม่พบรายการชำระด้วยบัตร");
            }
            if (Math.abs(in.optDouble("amount") - order.getDouble("amount")) > 0.005) {
                return StubServer.status("จำนวนเงินไม่ตรงกับรายการ");
            }
            Object p = submit(s, user, r.json.optJSONArray("invoices"), "CreditCard");
            if (p instanceof String) {
                return StubServer.status((String) p);
            }
            ((JSONObject) p).put("creditCard", new JSONObject().put("invoiceNo", order.getString("invoiceNo")));
            order.put("status", "submitted");
            return StubServer.success().put("invoiceProcessId", ((JSONObject) p).getString("invoiceProcessId"));
        });

        // ---- down payments ----
        s.route("downpayment", r -> {
            JSONArray projects = new JSONArray();
            JSONArray rooms = new JSONArray();
            for (JSONObject unit : s.where("downPaymentUnits", "userId", r.obj("user").optString("userId"))) {
                JSONObject project = s.first("downPaymentProjects", "pj_code", unit.getString("pj_code"));
                if (project != null) { // a project missing from the store is left out of the list
                    projects.put(new JSONObject().put("pj_code", unit.getString("pj_code")).put("pj_name", project.getString("pj_name")));
                }
                JSONArray table = new JSONArray();
                JSONArray due = new JSONArray();
                JSONArray overdue = new JSONArray();
                JSONArray history = new JSONArray();
                long balance = 0;
                for (JSONObject term : s.where("downPaymentTerms", "ma_runno", unit.getString("ma_runno"))) {
                    boolean paid = term.optBoolean("paid");
                    boolean late = !paid && overdue(term);
                    table.put(new JSONObject().put("term_no", term.getString("term_no")).put("term_name", term.getString("term_name"))
                            .put("due_date", term.getString("due_date")).put("amount", term.getString("amount"))
                            .put("pay_amount", paid ? term.getString("amount") : "0")
                            .put("row_color", paid ? "#388E3C" : late ? "#D32F2F" : "#212121"));
                    if (paid) {
                        history.put(new JSONObject().put("term_no", term.getString("term_no")).put("term_name", term.getString("term_name"))
                                .put("pay_amount", term.getString("amount")).put("pay_type", term.getString("pay_type"))
                                .put("pay_date", term.getString("pay_date")));
                    } else {
                        balance += Long.parseLong(term.getString("amount"));
                        (late ? overdue : due).put(new JSONObject().put("term_no", term.getString("term_no"))
                                .put("term_name", term.getString("term_name")).put("due_date", term.getString("due_date"))
                                .put("amount", term.getString("amount")).put("ref1", unit.getString("ref1"))
                                .put("ref2", unit.getString("ref2")).put("unit", unit.getString("unit"))
                                .put("barcode", barcode(unit, Long.parseLong(term.getString("amount")))));
                    }
                }
                rooms.put(new JSONObject().put("area", unit.getString("area")).put("date_booking", unit.getString("date_booking"))
                        .put("pj_code", unit.getString("pj_code")).put("price", unit.getString("price"))
                        .put("total_balance", String.valueOf(balance)).put("unit", unit.getString("unit"))
                        .put("table_payment", table).put("payment_due", due).put("payment_overdue", overdue)
                        .put("payment_history", history));
            }
            return StubServer.success().put("payment_info", new JSONObject().put("project_customer", projects).put("room_customer", rooms));
        });
        s.route("downpayment/room/active", r -> {
            JSONArray out = new JSONArray();
            String personId = r.json.optString("personId");
            for (JSONObject unit : personId.isEmpty() ? new ArrayList<JSONObject>() : s.where("downPaymentUnits", "personId", personId)) {
                long total = 0, late = 0;
                String next = "";
                for (JSONObject term : s.where("downPaymentTerms", "ma_runno", unit.getString("ma_runno"))) {
                    if (!term.optBoolean("paid")) {
                        long amount = Long.parseLong(term.getString("amount"));
                        total += amount;
                        if (overdue(term)) {
                            late += amount;
                        } else if (next.isEmpty()) {
                            next = term.getString("due_date");
                        }
                    }
                }
                out.put(new JSONObject().put("AMT_DUE_DATE", next).put("MA_RUNNO", unit.getString("ma_runno"))
                        .put("ROOM_NAME", unit.getString("unit"))
                        .put("CS_FULL_NAME", unit.getString("cs_first_name") + " " + unit.getString("cs_last_name"))
                        .put("CS_FIRST_NAME", unit.getString("cs_first_name")).put("CS_LAST_NAME", unit.getString("cs_last_name"))
                        .put("MOBILE", unit.getString("mobile")).put("ROOM_AREA", unit.getString("area"))
                        .put("BARCODE_STRING", barcodeText(unit, total)).put("BARCODE_DATA", barcode(unit, total))
                        .put("REF1", unit.getString("ref1")).put("REF2", unit.getString("ref2"))
                        .put("AMT_OVERT_DUE", String.valueOf(late)).put("AMT_TOTAL", String.valueOf(total))
                        .put("AMT_ROOM_TOTAL", unit.getString("price"))
                        .put("PROJECT_NAME", s.first("downPaymentProjects", "pj_code", unit.getString("pj_code")).getString("pj_name")));
            }
            return StubServer.success().put("room_list", out);
        });
        s.route("downpayment/term/due", r -> {
            JSONObject unit = s.first("downPaymentUnits", "ma_runno", r.json.optString("MA_RUNNO"));
            if (unit == null) {
                return StubServer.status("ไม่พบสัญญา");
            }
            JSONArray terms = new JSONArray();
            long total = 0;
            for (JSONObject term : s.where("downPaymentTerms", "ma_runno", unit.getString("ma_runno"))) {
                if (!term.optBoolean("paid")) {
                    total += Long.parseLong(term.getString("amount"));
                    terms.put(new JSONObject().put("TERM_NO", term.getString("term_no")).put("AMT_BASE", term.getString("amount"))
                            .put("DUE_DATE", term.getString("due_date") + " 00:00:00")
                            .put("STATUS_OVER_DUE", overdue(term) ? "over_due" : "normal").put("TERM_TEXT", term.getString("term_name")));
                }
            }
            return StubServer.success().put("term_data", new JSONObject().put("BARCODE_DATA", barcode(unit, total))
                    .put("AMT_TOTAL", String.valueOf(total)).put("BARCODE_STRING", barcodeText(unit, total))
                    .put("REF1", unit.getString("ref1")).put("REF2", unit.getString("ref2"))
                    .put("STATUS_USE_PAYMENT_SYSTEM", unit.getString("usePaymentSystem")).put("LIST_TERM", terms));
        });
        s.route("downpayment/history", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject term : s.where("downPaymentTerms", "ma_runno", r.json.optString("MA_RUNNO"))) {
                if (term.optBoolean("paid")) {
                    out.put(new JSONObject().put("TERM_TEXT", term.getString("term_name"))
                            .put("DUE_DATE", term.getString("due_date") + " 00:00:00")
                            .put("PAY_DATE", term.getString("pay_date") + " 00:00:00")
                            .put("AMT_BASE", term.getString("amount")).put("AMT_PAY_IN", term.getString("amount"))
                            .put("TYPE_PAY", term.getString("pay_type")).put("URL_VIEW_RECEIPT", term.getString("receipt_url")));
                }
            }
            return StubServer.success().put("history_data", out);
        });
        s.route("payment/bill", r -> {
            JSONObject unit = s.first("downPaymentUnits", "ma_runno", r.json.optString("MA_RUNNO"));
            if (unit == null || !unit.getString("usePaymentSystem").equals("YES")) {
                return StubServer.status("สัญญานี้ไม่ได้ใช้ระบบชำระเงินออนไลน์");
            }
            JSONArray chosen = r.json.optJSONArray("TERM_LIST");
            if (chosen == null || chosen.length() == 0) {
                return StubServer.status("กรุณาเลือกงวดที่ต้องการชำระ");
            }
            long sum = 0;
            for (int i = 0; i < chosen.length(); i++) {
                JSONObject term = null;
                for (JSONObject t : s.where("downPaymentTerms", "ma_runno", unit.getString("ma_runno"))) {
                    if (t.getString("term_no").equals(chosen.optString(i)) && !t.optBoolean("paid")) {
                        term = t;
                    }
                }
                if (term == null) {
                    return StubServer.status("ไม่พบงวดที่ " + chosen.optString(i) + " ที่ค้างชำระ");
                }
                sum += Long.parseLong(term.getString("amount"));
            }
            if (Math.abs(amount(r.json.optString("AMT")) - sum) > 0.005) {
                return StubServer.status("จำนวนเงินไม่ตรงกับงวดที่เลือก");
            }
            String orderId = String.format(Locale.US, "PO-%04d", s.table("paymentOrders").length() + 1);
            s.table("paymentOrders").put(new JSONObject().put("orderId", orderId).put("ma_runno", unit.getString("ma_runno"))
                    .put("terms", chosen).put("amount", String.valueOf(sum)).put("status", "created"));
            return StubServer.success().put("url_payment", "https://payment.example/pay?order=" + orderId);
        });
    }

    /** The user's room named in o (userId, roomId), or null. */
    static JSONObject room(StubServer s, JSONObject o) throws Exception {
        for (JSONObject room : s.where("paymentRooms", "roomId", o.optString("roomId"))) {
            if (room.getString("userId").equals(o.optString("userId"))) {
                return room;
            }
        }
        return null;
    }

    /** The payment submitted for invoiceId, or null. */
    static JSONObject processOf(StubServer s, String invoiceId) throws Exception {
        JSONArray t = s.table("invoiceProcesses");
        for (int i = 0; i < t.length(); i++) {
            JSONArray ids = t.getJSONObject(i).getJSONArray("invoiceIds");
            for (int k = 0; k < ids.length(); k++) {
                if (ids.getString(k).equals(invoiceId)) {
                    return t.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The user's payment of type with id in their room, or null. */
    static JSONObject process(StubServer s, JSONObject user, String id, String type) throws Exception {
        JSONObject p = s.first("invoiceProcesses", "invoiceProcessId", id);
        JSONObject room = room(s, user);
        return p == null || room == null || !p.getString("roomId").equals(room.getString("roomId"))
                || !p.getString("invoiceProcessType").equals(type) ? null : p;
    }

    /**
     * Keeps a submitted payment of the given invoices (each once) of the user's room: answers the
     * new row, or why it is refused.
     */
    static Object submit(StubServer s, JSONObject user, JSONArray invoices, String type) throws Exception {
        JSONObject room = room(s, user);
        if (room == null) {
            return "ไม่พบห้องของผู้ใช้";
        }
        Set<String> ids = new LinkedHashSet<>();
        for (int i = 0; invoices != null && i < invoices.length(); i++) {
            ids.add(invoices.getJSONObject(i).optString("invoiceId"));
        }
        if (ids.isEmpty()) {
            return "กรุณาเลือกรายการที่ต้องการชำระ";
        }
        double total = 0;
        for (String id : ids) {
            JSONObject inv = s.first("roomInvoices", "invoiceId", id);
            if (inv == null || !inv.getString("roomId").equals(room.getString("roomId"))) {
                return "ไม่พบรายการ " + id;
            }
            if (inv.optBoolean("paid") || processOf(s, id) != null) {
                return "รายการ " + id + " ชำระแล้วหรืออยู่ระหว่างตรวจสอบ";
            }
            total += inv.getDouble("totalAmount");
        }
        JSONObject p = new JSONObject()
                .put("invoiceProcessId", String.format(Locale.US, "IP-%04d", s.table("invoiceProcesses").length() + 1))
                .put("roomId", room.getString("roomId")).put("userId", room.getString("userId"))
                .put("invoiceProcessType", type)
                .put("processDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")))
                .put("totalAmount", money(total)).put("invoiceIds", new JSONArray(new ArrayList<>(ids)))
                .put("status", "submitted");
        s.table("invoiceProcesses").put(p);
        return p;
    }

    /** Why a transfer is refused (no account number, a slip not uploaded, no amount), or null. */
    static String refuseTransfer(StubServer s, String account, String image, String amount) throws Exception {
        if (account.trim().isEmpty()) {
            return "กรุณากรอกเลขที่บัญชี";
        }
        if (s.where("uploads", "name", image).isEmpty()) {
            return "กรุณาแนบสลิป";
        }
        if (!(amount(amount) > 0)) {
            return "จำนวนเงินไม่ถูกต้อง";
        }
        return null;
    }

    static boolean overdue(JSONObject term) throws Exception {
        return LocalDate.parse(term.getString("due_date")).isBefore(LocalDate.now());
    }

    /** The bill-payment barcode data of a unit's amount: |taxid CR ref1 CR ref2 CR satang. */
    static String barcode(JSONObject unit, long baht) throws Exception {
        return "|" + unit.getString("taxid") + "\r" + unit.getString("ref1") + "\r" + unit.getString("ref2") + "\r" + baht * 100;
    }

    /** The same as text, starting with the tax id. */
    static String barcodeText(JSONObject unit, long baht) throws Exception {
        return unit.getString("taxid") + " " + unit.getString("ref1") + " " + unit.getString("ref2") + " " + baht * 100;
    }

    /** "1,850.50" as a number; NaN when it is none. */
    static double amount(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
