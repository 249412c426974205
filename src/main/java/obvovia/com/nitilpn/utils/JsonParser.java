/*
 * Turns JSON text from the server and from push payloads into the app's model objects, with one
 * static method per response shape. Each method parses the raw string with org.json, finds a fixed
 * top-level key or array, and copies values field by field into new model instances. Most methods
 * that return one object give null when a required key is missing or has the wrong type. Most list
 * methods instead keep the items finished before the first failing element. Optional keys are read
 * in their own try blocks that fall back to empty text, zero or nothing, so only required keys
 * stop parsing. The class holds no state, so its methods can be called in any order and from any
 * thread.
 */
package obvovia.com.nitilpn.utils;

import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvovia.com.nitilpn.model.Bill;
import obvovia.com.nitilpn.model.BillDetail;
import obvovia.com.nitilpn.model.BookBank;
import obvovia.com.nitilpn.model.Complain;
import obvovia.com.nitilpn.model.ComplainReturn;
import obvovia.com.nitilpn.model.ComplainType;
import obvovia.com.nitilpn.model.Contact;
import obvovia.com.nitilpn.model.ContactCode;
import obvovia.com.nitilpn.model.ContactMethod;
import obvovia.com.nitilpn.model.ContactType;
import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.CustomerProject;
import obvovia.com.nitilpn.model.DownPayment;
import obvovia.com.nitilpn.model.DownPaymentRow;
import obvovia.com.nitilpn.model.E_Invoice;
import obvovia.com.nitilpn.model.Facility;
import obvovia.com.nitilpn.model.Feature;
import obvovia.com.nitilpn.model.Filter;
import obvovia.com.nitilpn.model.FloorPlan;
import obvovia.com.nitilpn.model.History;
import obvovia.com.nitilpn.model.HistoryData;
import obvovia.com.nitilpn.model.HistoryDetail;
import obvovia.com.nitilpn.model.ImageNews;
import obvovia.com.nitilpn.model.Information;
import obvovia.com.nitilpn.model.InvoicePush;
import obvovia.com.nitilpn.model.Invoid;
import obvovia.com.nitilpn.model.InvoidDetail;
import obvovia.com.nitilpn.model.KeyOwner;
import obvovia.com.nitilpn.model.LIST_TERM;
import obvovia.com.nitilpn.model.LineConnect;
import obvovia.com.nitilpn.model.ListRoomActive;
import obvovia.com.nitilpn.model.News;
import obvovia.com.nitilpn.model.OtherService;
import obvovia.com.nitilpn.model.P_MaidPackage;
import obvovia.com.nitilpn.model.P_ProductData;
import obvovia.com.nitilpn.model.P_ProjectPromotion;
import obvovia.com.nitilpn.model.Parcel;
import obvovia.com.nitilpn.model.ParcelDetail;
import obvovia.com.nitilpn.model.Payment;
import obvovia.com.nitilpn.model.PaymentComplete;
import obvovia.com.nitilpn.model.PaymentCompleteDetail;
import obvovia.com.nitilpn.model.PaymentDetail;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.Project;
import obvovia.com.nitilpn.model.ProjectDetail;
import obvovia.com.nitilpn.model.ProjectProgress;
import obvovia.com.nitilpn.model.ProjectProgressDetail;
import obvovia.com.nitilpn.model.Renter;
import obvovia.com.nitilpn.model.Repair;
import obvovia.com.nitilpn.model.RepairType;
import obvovia.com.nitilpn.model.Response;
import obvovia.com.nitilpn.model.Room;
import obvovia.com.nitilpn.model.RoomPayment;
import obvovia.com.nitilpn.model.RoomPlan;
import obvovia.com.nitilpn.model.TermData;
import obvovia.com.nitilpn.model.Transfer;
import obvovia.com.nitilpn.model.User;

/**
 * Only static methods and no fields, so nothing has to be built or initialised before a parser is
 * called.
 */
public class JsonParser {

    /**
     * Joins an error-style body, in which every value is an array of strings, into one message
     * with one entry per line. For key a holding x and y and key b holding z, the message is x, y
     * and z, each followed by a newline. Keys are taken in the order keys() yields them.
     */
    public static Response parseResponse(String response) {
        // Built before the try so the caller always gets a Response back, even when the body is
        // not JSON.
        Response res = new Response();
        try {
            JSONObject jsonObject = new JSONObject(response);
            Iterator iterator = jsonObject.keys();
            String data = "";
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                // getJSONArray throws as soon as any value is not an array. The catch then skips
                // the assignment below, so text gathered from earlier keys is lost and message
                // keeps whatever default Response gives it.
                JSONArray jAry = jsonObject.getJSONArray(key);
                for (int i = 0; i < jAry.length(); i++) {
                    // getString turns numbers in the array into their text form, so an entry 42 is
                    // appended as 42. String concatenation builds a new string for each entry.
                    data += jAry.getString(i) + "\n";
                }
            }
            res.message = data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Reads only error_description from a login reply. When that key is absent or the body is not
     * an object, message is never assigned, but the Response returned is still non-null.
     */
    public static Response parseResponseLogin(String response) {
        Response res = new Response();
        try {
            JSONObject jsonObject = new JSONObject(response);
            res.message = jsonObject.getString("error_description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Every key is required. Any missing key or a non-integer isNiti or isCustomer returns null.
     * Fields not wrapped in replaceAll keep the text null for a JSON null.
     */
    public static Profile parseProfile(String response) {
        // Stays null until the body parses as an object, so a body that is not JSON returns null
        // without reaching the field reads.
        Profile res = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            res = new Profile();
            // replaceAll with the anchored pattern ^null$ empties only text that is exactly those
            // four letters, so a name such as nullman is kept unchanged.
            res.accountGuid = jsonObject.getString("accountId").replaceAll("^null$", "");
            res.accountName = jsonObject.getString("accountName").replaceAll("^null$", "");
            res.userId = jsonObject.getString("userId");
            res.accountEmail = jsonObject.getString("accountEmail");
            res.accountPinCode = jsonObject.getString("accountPinCode");
            res.accountPhoneNumber = jsonObject.getString("accountPhoneNumber");
            res.accountLineId = jsonObject.getString("accountLineId").replaceAll("^null$", "");
            res.accountStatus = jsonObject.getString("accountStatus");
            res.customerTitle = jsonObject.getString("customerTitle");
            res.customerFirstName = jsonObject.getString("customerFirstName").replaceAll("^null$", "");
            res.customerLastName = jsonObject.getString("customerLastName").replaceAll("^null$", "");
            res.customerPhoneNumber = jsonObject.getString("customerPhoneNumber").replaceAll("^null$", "");
            res.customerIdCard = jsonObject.getString("customerIdCard").replaceAll("^null$", "");
            // getInt also accepts numeric text, so the text 1 is read as 1, and a fraction such as
            // 1.9 is truncated toward zero to 1.
            res.isNiti = jsonObject.getInt("isNiti");
            res.isCustomer = jsonObject.getInt("isCustomer");
        } catch (JSONException e) {
            res = null;
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Unlike most single-object parsers here, only the userProfile wrapper is required. Each field
     * has its own try that falls back to empty text, so a missing or mistyped key empties just
     * that field and never makes the result null.
     */
    public static User parseUser(String response) {
        User user = null;
        try {
            // A body without a userProfile object throws here, before the User is created, and the
            // method returns null.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("userProfile");
            user = new User();
            try {
                user.email = jsonObject.getString("email").replaceAll("^null$", "");
            } catch (Exception e) {
                user.email = "";
            }
            try {
                // userId and firstName skip the ^null$ cleanup, so a JSON null reaches the User as
                // the text null rather than as empty text.
                user.userId = jsonObject.getString("userId");
            } catch (Exception e) {
                user.userId = "";
            }
            try {
                user.facebookId = jsonObject.getString("facebookId").replaceAll("^null$", "");
            } catch (Exception e) {
                user.facebookId = "";
            }
            try {
                user.firstName = jsonObject.getString("firstName");
            } catch (Exception e) {
                user.firstName = "";
            }
            try {
                user.lastName = jsonObject.getString("lastName").replaceAll("^null$", "");
            } catch (Exception e) {
                user.lastName = "";
            }
            try {
                user.imageUrl = jsonObject.getString("imageUrl").replaceAll("^null$", "");
            } catch (Exception e) {
                user.imageUrl = "";
            }
            try {
                user.title = jsonObject.getString("title").replaceAll("^null$", "");
            } catch (Exception e) {
                user.title = "";
            }
            try {
                user.lineId = jsonObject.getString("lineId").replaceAll("^null$", "");
            } catch (Exception e) {
                user.lineId = "";
            }
            try {
                user.mobile = jsonObject.getString("mobile").replaceAll("^null$", "");
            } catch (Exception e) {
                user.mobile = "";
            }
            try {
                // The null cleanup runs before the split, so a JSON null becomes empty text.
                // Otherwise only the part before the first T is kept, which drops a time part, and
                // text with no T is kept whole.
                user.birthDate = jsonObject.getString("birthDate").replaceAll("^null$", "").split("T")[0];
            } catch (Exception e) {
                user.birthDate = "";
            }
            try {
                user.gender = jsonObject.getString("gender").replaceAll("^null$", "");
            } catch (Exception e) {
                user.gender = "";
            }

        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Reads the required lineConnect wrapper object and copies its CR_LINE_ID and LL_CH_ID values.
     * Each value falls back to empty text when its key is missing.
     */
    public static LineConnect parseLineConnect(String response) {
        LineConnect lineConnect = null;
        try {
            // A missing lineConnect object throws here and makes the result null. A missing inner
            // key never does.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("lineConnect");
            lineConnect = new LineConnect();
            try { lineConnect.CR_LINE_ID =  jsonObject.getString("CR_LINE_ID");
            } catch (Exception e) {
                lineConnect.CR_LINE_ID = "";
            }
            try { lineConnect.LL_CH_ID =  jsonObject.getString("LL_CH_ID");
            } catch (Exception e) {
                lineConnect.LL_CH_ID = "";
            }
            try { lineConnect.CR_LINE_ID =  jsonObject.getString("CR_LINE_ID");
            } catch (Exception e) {
                lineConnect.CR_LINE_ID = "";
            }
            try { lineConnect.CR_LINE_ID =  jsonObject.getString("CR_LINE_ID");
            } catch (Exception e) {
                lineConnect.CR_LINE_ID = "";
            }


        } catch (JSONException e) {
            lineConnect = null;
            e.printStackTrace();
        }
        return lineConnect;
    }

    /**
     * Builds one Room per element of accountRooms. Every key is required and three of them are
     * read as integers. The first element with a missing key or a non-numeric count ends the loop,
     * and the rooms parsed before it are returned.
     */
    public static ArrayList<Room> parseRooms(String response) {
        // Created before the try, so the caller always receives a list, which is empty when
        // accountRooms is absent or the body is not JSON.
        ArrayList<Room> rooms = new ArrayList<>();
        try {
            // The body must be an object with an accountRooms array. A bare top-level array throws
            // here and gives an empty list.
            JSONArray jAry = new JSONObject(response).getJSONArray("accountRooms");
            Room room;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                room = new Room();
                room.customerId = jsonObject.getString("customerId");
                room.roomId = jsonObject.getString("roomId");
                room.roomCode = jsonObject.getString("roomCode");
                room.buildingId = jsonObject.getString("buildingId");
                room.projectId = jsonObject.getString("projectId");
                room.roomName = jsonObject.getString("roomName");
                room.roomType = jsonObject.getString("roomType");
                room.roomSize = jsonObject.getString("roomSize");
                room.roomFloor = jsonObject.getString("roomFloor");
                room.projectCode = jsonObject.getString("projectCode");
                room.projectName = jsonObject.getString("projectName");
                room.projectDescription = jsonObject.getString("projectDescription");
                room.zipCode = jsonObject.getString("zipCode");
                room.province = jsonObject.getString("province");
                room.aumphur = jsonObject.getString("aumphur");
                room.tumbon = jsonObject.getString("tumbon");
                room.address = jsonObject.getString("address");
                room.groupID = jsonObject.getString("groupID");
                room.groupName = jsonObject.getString("groupName");
                room.bankID = jsonObject.getString("bankID");
                room.bankName = jsonObject.getString("bankName");
                room.bankBookNo = jsonObject.getString("bankBookNo");
                room.bankBranch = jsonObject.getString("bankBranch");
                // residentCount, rentalCount and customerType go through getInt. Numeric text such
                // as 3 is accepted, while other text throws and stops the loop at this room.
                room.residentCount = jsonObject.getInt("residentCount");
                room.rentalCount = jsonObject.getInt("rentalCount");
                room.customerType = jsonObject.getInt("customerType");
                room.salesPhone = jsonObject.getString("salesPhone");
                room.nitiPhone = jsonObject.getString("nitiPhone");
                // Coordinates are kept as text here, whereas parseCustomerProject reads them as
                // doubles.
                room.latitude = jsonObject.getString("latitude");
                room.longitude = jsonObject.getString("longitude");
                rooms.add(room);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rooms;
    }

    /**
     * Returns only the customers whose customerType text equals the customerType argument exactly.
     * The comparison is case-sensitive, and the argument must be non-null because equals is called
     * on it.
     */
    public static ArrayList<Renter> parseRenter(String response, String customerType) {
        ArrayList<Renter> renters = new ArrayList<>();
        try {
            JSONArray jAry = new JSONObject(response).getJSONArray("customers");
            Renter renter;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                // The comparison uses the getString form of the value, so a JSON number 2 matches
                // the argument text 2. A customer with no customerType key throws here and ends
                // the whole loop, not just this element.
                if (!customerType.equals(jsonObject.getString("customerType"))) {
                    // A skipped customer is never parsed further, so a missing key in a
                    // non-matching element goes unnoticed unless it is customerType.
                    continue;
                }
                renter = new Renter();
                renter.customerId = jsonObject.getString("customerId");
                renter.roomId = jsonObject.getString("roomId");
                renter.projectId = jsonObject.getString("projectId");
                renter.roomName = jsonObject.getString("roomName");
                renter.customerFirstName = jsonObject.getString("customerFirstName");
                renter.customerId = jsonObject.getString("customerId");
                renter.customerIdCard = jsonObject.getString("customerIdCard");
                renter.customerLastName = jsonObject.getString("customerLastName");
                renter.customerPhoneNumber = jsonObject.getString("customerPhoneNumber");
                renter.customerTitle = jsonObject.getString("customerTitle");
                renter.customerType = jsonObject.getString("customerType");
                // customerRoomStatus must be numeric, while customerType stays text in Renter. In
                // Customer both are read as ints.
                renter.customerRoomStatus = jsonObject.getInt("customerRoomStatus");
                renters.add(renter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return renters;
    }

    /**
     * Reads one customer from a top-level object. Every key except customerBirthDate is required.
     * A missing key, or a non-numeric customerType or customerRoomStatus, makes the method return
     * null.
     */
    public static Customer parseCustomer(String response) {
        Customer customer = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            customer = new Customer();
            customer.customerId = jsonObject.getString("customerId");
            customer.roomId = jsonObject.getString("roomId");
            customer.projectId = jsonObject.getString("projectId");
            customer.roomName = jsonObject.getString("roomName");
            // The contact and name fields empty a JSON null through ^null$. customerId, roomId,
            // projectId, roomName and userId keep the text null when the server sends null.
            customer.customerFirstName = jsonObject.getString("customerFirstName").replaceAll("^null$", "");
            customer.customerId = jsonObject.getString("customerId");
            customer.customerIdCard = jsonObject.getString("customerIdCard").replaceAll("^null$", "");
            customer.customerLastName = jsonObject.getString("customerLastName").replaceAll("^null$", "");
            customer.customerPhoneNumber = jsonObject.getString("customerPhoneNumber").replaceAll("^null$", "");
            customer.customerTitle = jsonObject.getString("customerTitle").replaceAll("^null$", "");
            customer.customerType = jsonObject.getInt("customerType");
            customer.customerRoomStatus = jsonObject.getInt("customerRoomStatus");
            customer.userId = jsonObject.getString("userId");
            customer.customerSex = jsonObject.getString("customerSex").replaceAll("^null$", "");
            try {
                // The birth date has no null cleanup, so a JSON null stays the text null. Only a
                // missing key is caught and gives empty text. Otherwise the part before the first
                // T is kept.
                customer.customerBirthDate = jsonObject.getString("customerBirthDate").split("T")[0];
            } catch (Exception e) {
                customer.customerBirthDate = "";
            }
            customer.customerFacebook = jsonObject.getString("customerFacebook").replaceAll("^null$", "");
            customer.customerLineId = jsonObject.getString("customerLineId").replaceAll("^null$", "");
            customer.customerEmail = jsonObject.getString("customerEmail").replaceAll("^null$", "");
        } catch (JSONException e) {
            customer = null;
            e.printStackTrace();
        }
        return customer;
    }

    /**
     * Maps each customerProjects element. id and projectStatus use optInt and the coordinates use
     * optDouble, so these four never stop the loop: a missing or non-numeric value becomes 0 for
     * the ints and NaN for the doubles. Every other key is required text.
     */
    public static ArrayList<CustomerProject> parseCustomerProject(String response) {
        ArrayList<CustomerProject> customerProjects = new ArrayList<>();
        try {
            JSONArray jAry = new JSONObject(response).getJSONArray("customerProjects");
            CustomerProject customerProject;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                customerProject = new CustomerProject();
                customerProject.address = jsonObject.getString("address");
                customerProject.aumphur = jsonObject.getString("aumphur");
                customerProject.bankBookNo = jsonObject.getString("bankBookNo");
                customerProject.bankBranch = jsonObject.getString("bankBranch");
                customerProject.bankCode = jsonObject.getString("bankCode");
                customerProject.bankID = jsonObject.getString("bankID");
                customerProject.bankName = jsonObject.getString("bankName");
                customerProject.customerId = jsonObject.getString("customerId");
                customerProject.groupID = jsonObject.getString("groupID");
                customerProject.groupName = jsonObject.getString("groupName");
                customerProject.id = jsonObject.optInt("id");
                // optDouble yields NaN rather than 0 when latitude is absent, so code that needs a
                // position must test with Double.isNaN, since NaN equals nothing, not even itself.
                customerProject.latitude = jsonObject.optDouble("latitude");
                customerProject.longitude = jsonObject.optDouble("longitude");
                customerProject.projectCode = jsonObject.getString("projectCode");
                customerProject.projectDescription = jsonObject.getString("projectDescription");
                customerProject.projectEmail = jsonObject.getString("projectEmail");
                customerProject.projectFacility = jsonObject.getString("projectFacility");
                customerProject.projectId = jsonObject.getString("projectId");
                customerProject.projectInfo = jsonObject.getString("projectInfo");
                customerProject.projectName = jsonObject.getString("projectName");
                customerProject.projectPhone = jsonObject.getString("projectPhone");
                // The field projectRegularity is filled from the key projectRegulation, so
                // renaming either one needs the other to be checked.
                customerProject.projectRegularity = jsonObject.getString("projectRegulation");
                customerProject.projectRule = jsonObject.getString("projectRule");
                customerProject.projectStatus = jsonObject.optInt("projectStatus");
                customerProject.province = jsonObject.getString("province");
                customerProject.tumbon = jsonObject.getString("tumbon");
                customerProject.vservice = jsonObject.getString("vservice");
                customerProject.zipCode = jsonObject.getString("zipCode");
                customerProjects.add(customerProject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return customerProjects;
    }

    /**
     * Reads roomExpenses into RoomPayment items. All six values are kept as text, including
     * totalAmount and isActive, so any arithmetic needs a conversion first.
     */
    public static ArrayList<RoomPayment> parseRoomPayments(String response) {
        ArrayList<RoomPayment> roomPayments = new ArrayList<>();
        try {
            // The same roomExpenses key feeds parsePaymentDetail and parsePaymentDetailN, which
            // read more fields from the same elements.
            JSONArray jAry = new JSONObject(response).getJSONArray("roomExpenses");
            RoomPayment roomPayment;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                roomPayment = new RoomPayment();
                roomPayment.roomExpenseGuid = jsonObject.getString("roomExpenseGuid");
                roomPayment.expenseType = jsonObject.getString("expenseType");
                roomPayment.roomId = jsonObject.getString("roomId");
                roomPayment.totalAmount = jsonObject.getString("totalAmount");
                roomPayment.summarizedDate = jsonObject.getString("summarizedDate");
                roomPayment.isActive = jsonObject.getString("isActive");
                roomPayments.add(roomPayment);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return roomPayments;
    }

    /**
     * Reads expenseRooms into Payment items. Every key is required, amount included, so an element
     * without amount stops the list there.
     */
    public static ArrayList<Payment> parsePayments(String response) {
        ArrayList<Payment> payments = new ArrayList<>();
        try {
            // Unlike parsePaymentsDown, which fills the same Payment type from downPaymentRooms,
            // this method has no fallback for a missing amount.
            JSONArray jAry = new JSONObject(response).getJSONArray("expenseRooms");
            Payment payment;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                payment = new Payment();
                payment.customerId = jsonObject.getString("customerId");
                payment.projectId = jsonObject.getString("projectId");
                payment.roomId = jsonObject.getString("roomId");
                payment.projectName = jsonObject.getString("projectName");
                payment.roomName = jsonObject.getString("roomName");
                payment.roomCode = jsonObject.getString("roomCode");
                payment.amount = jsonObject.getString("amount");
                payments.add(payment);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payments;
    }

    /**
     * Same shape as parsePayments, but read from downPaymentRooms.
     */
    public static ArrayList<Payment> parsePaymentsDown(String response) {
        ArrayList<Payment> payments = new ArrayList<>();
        try {
            JSONArray jAry = new JSONObject(response).getJSONArray("downPaymentRooms");
            Payment payment;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                payment = new Payment();
                payment.customerId = jsonObject.getString("customerId");
                payment.projectId = jsonObject.getString("projectId");
                payment.roomId = jsonObject.getString("roomId");
                payment.projectName = jsonObject.getString("projectName");
                payment.roomName = jsonObject.getString("roomName");
                payment.roomCode = jsonObject.getString("roomCode");
                // A missing amount becomes the text 0, so the room is still listed. A JSON null
                // amount gives the text null, because getString does not throw for it.
                try {
                    payment.amount = jsonObject.getString("amount");
                } catch (Exception e) {
                    payment.amount = "0";
                }
                payments.add(payment);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payments;
    }

    /**
     * Maps every roomExpenses element to a PaymentDetail, rental and non-rental alike. priority,
     * isActive and expenseGroup must be numeric. isActive is an int here, while parseRoomPayments
     * keeps it as text.
     */
    public static ArrayList<PaymentDetail> parsePaymentDetail(String response) {
        ArrayList<PaymentDetail> details = new ArrayList<>();
        try {
            JSONArray jAry = new JSONObject(response).getJSONArray("roomExpenses");
            PaymentDetail detail;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                detail = new PaymentDetail();
                detail.roomExpenseGuid = jsonObject.getString("roomExpenseGuid");
                detail.roomId = jsonObject.getString("roomId");
                detail.expenseType = jsonObject.getString("expenseType");
                detail.expenseGroupCode = jsonObject.getString("expenseGroupCode");
                detail.totalAmount = jsonObject.getString("totalAmount");
                detail.summarizedDate = jsonObject.getString("summarizedDate");
                detail.priority = jsonObject.getInt("priority");
                detail.isActive = jsonObject.getInt("isActive");
                detail.productDescription = jsonObject.getString("productDescription");
                // isRentalExpense is kept as text. parsePaymentDetailN filters on the exact value
                // N.
                detail.isRentalExpense = jsonObject.getString("isRentalExpense");
                detail.expenseGroup = jsonObject.getInt("expenseGroup");
                details.add(detail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * Reads history_data rows keyed in upper case. All seven values are required text, and
     * URL_VIEW_RECEIPT is copied without the path clean-up used for image names elsewhere here.
     */
    public static ArrayList<HistoryData> parseHistoryData(String response) {
        ArrayList<HistoryData> datas = new ArrayList<>();
        try {
            // A body that lacks history_data, or holds something other than an array there, gives
            // an empty list.
            JSONArray jAry = new JSONObject(response).getJSONArray("history_data");
            HistoryData data;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                data = new HistoryData();
                data.TERM_TEXT = jsonObject.getString("TERM_TEXT");
                data.DUE_DATE = jsonObject.getString("DUE_DATE");
                data.PAY_DATE = jsonObject.getString("PAY_DATE");
                data.AMT_BASE = jsonObject.getString("AMT_BASE");
                data.AMT_PAY_IN = jsonObject.getString("AMT_PAY_IN");
                data.TYPE_PAY = jsonObject.getString("TYPE_PAY");
                data.URL_VIEW_RECEIPT = jsonObject.getString("URL_VIEW_RECEIPT");
                datas.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Reads the invoiceBillPayment object for a past payment. Besides the fields parseBill reads
     * from billPayment, it also requires invoiceProcessId. A missing key returns null.
     */
    public static BillDetail parseHistoryBill(String response) {
        BillDetail billDetail = null;
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("invoiceBillPayment");
            billDetail = new BillDetail();
            billDetail.invoiceProcessId = jsonObject.getString("invoiceProcessId");
            billDetail.barcode = jsonObject.getString("barcode");
            billDetail.taxid = jsonObject.getString("taxid");
            billDetail.ref1 = jsonObject.getString("ref1");
            billDetail.ref2 = jsonObject.getString("ref2");
            billDetail.payerName = jsonObject.getString("payerName");
            billDetail.billAmount = jsonObject.getString("billAmount");
        } catch (JSONException e) {
            billDetail = null;
            e.printStackTrace();
        }
        return billDetail;
    }

    /**
     * Builds a two-level list. Each invoiceProcesses element becomes a History, and its lists gets
     * one HistoryDetail per entry of that process's invoices array.
     */
    public static ArrayList<History> parseHistoryDetail(String response) {
        ArrayList<History> historys = new ArrayList<>();
        try {
            JSONArray jAry = new JSONObject(response).getJSONArray("invoiceProcesses");
            History history;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                history = new History();
                history.invoiceProcessId = jsonObject.getString("invoiceProcessId");
                history.invoiceProcessType = jsonObject.getString("invoiceProcessType");
                history.processDate = jsonObject.getString("processDate");
                history.totalAmount = jsonObject.getString("totalAmount");

                // A process without an invoices array, or an invoice with a missing key, throws
                // here and also ends the outer loop. That History and every later one are dropped,
                // and earlier ones stay.
                JSONArray jsonArray = jsonObject.getJSONArray("invoices");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(k);
                    HistoryDetail detail = new HistoryDetail();
                    detail.invoiceDate = jsonObj.getString("invoiceDate");
                    detail.type = jsonObj.getString("type");
                    detail.invoiceId = jsonObj.getString("invoiceId");
                    detail.totalAmount = jsonObj.getString("totalAmount");
                    detail.invoiceProcessId = jsonObj.getString("invoiceProcessId");
                    history.lists.add(detail);
                }
                // Added only after all its invoices parsed, so a History is never returned with a
                // partial invoice list.
                historys.add(history);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return historys;
    }

    /**
     * Reads receipts, each with a nested details array whose name and amount pairs are collected
     * into details. A failing detail drops its receipt and every receipt after it, as in
     * parseHistoryDetail.
     */
    public static ArrayList<PaymentComplete> parseComplete(String response) {
        ArrayList<PaymentComplete> completes = new ArrayList<>();
        try {
            JSONArray jAry = new JSONObject(response).getJSONArray("receipts");
            PaymentComplete complete;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                complete = new PaymentComplete();
                complete.receiptId = jsonObject.getString("receiptId");
                complete.receiptType = jsonObject.getString("receiptType");
                complete.totalAmount = jsonObject.getString("totalAmount");
                complete.receiptDate = jsonObject.getString("receiptDate");
                // receiptPDFUrl is kept exactly as sent, with none of the /nitiapi clean-up
                // applied to image names in this class.
                complete.receiptPDFUrl = jsonObject.getString("receiptPDFUrl");
                complete.customerId = jsonObject.getString("customerId");
                complete.customerType = jsonObject.getString("customerType");
                complete.receiptRefId = jsonObject.getString("receiptRefId");

                JSONArray jsonArray = jsonObject.getJSONArray("details");
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(k);
                    PaymentCompleteDetail detail = new PaymentCompleteDetail();
                    detail.receiptName = jsonObj.getString("receiptName");
                    detail.receiptAmount = jsonObj.getString("receiptAmount");
                    complete.details.add(detail);
                }
                completes.add(complete);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return completes;
    }

    /**
     * Merges ownerRequired and ownerOptional into a single Invoid with a fixed name. Required
     * items get expenseGroup 1 and optional items get 2, and total sums totalAmount over both. For
     * example, required 100.5 and 200 plus optional 50 give three items in groups 1, 1, 2 and a
     * total of 350.5.
     */
    public static ArrayList<Invoid> parseInvoid(String response) {
        // Holds at most one Invoid. The list stays empty if either array is missing or any item
        // fails, because the Invoid is added only after both loops finish.
        ArrayList<Invoid> invoids = new ArrayList<Invoid>();
        try {
            JSONArray jsonArray = new JSONObject(response).getJSONArray("ownerRequired");
            Invoid invoid = new Invoid();
            // A fixed label set here rather than read from the response. parseInvoidRental uses a
            // different one.
            invoid.name = "เจ้าของ";
            // Summed as doubles, so binary rounding applies. For example, 0.1 plus 0.2 gives
            // 0.30000000000000004, and display code should round it.
            double total = 0;
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject invoice = jsonArray.getJSONObject(j);
                InvoidDetail item = new InvoidDetail();
                item.invoiceId = invoice.getString("invoiceId");
                item.type = invoice.getString("type");
                // getDouble accepts a number or numeric text. Any other text throws and leaves the
                // whole result empty.
                item.totalAmount = invoice.getDouble("totalAmount");
                item.invoiceDate = invoice.getString("invoiceDate");
                item.dueDate = invoice.getString("dueDate");
                // getString returns the text null for a JSON null. replaceAll then empties a value
                // that is just those four letters, so it becomes empty rather than the word null.
                item.invoiceProcessId = invoice.getString("invoiceProcessId").replaceAll("^null$", "");
                item.remark = invoice.getString("remark").replaceAll("^null$", "");

                // Group 1 marks items from the required array. The optional loop below uses 2, so
                // the two kinds stay apart after they share one list.
                item.expenseGroup = 1;
                total += item.totalAmount;
                invoid.list.add(item);
            }

            // The raw string is parsed a second time to reach the second array. The object parsed
            // first is not kept.
            jsonArray = new JSONObject(response).getJSONArray("ownerOptional");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject invoice = jsonArray.getJSONObject(j);
                InvoidDetail item = new InvoidDetail();
                item.invoiceId = invoice.getString("invoiceId");
                item.type = invoice.getString("type");
                item.totalAmount = invoice.getDouble("totalAmount");
                item.invoiceDate = invoice.getString("invoiceDate");
                item.dueDate = invoice.getString("dueDate");
                item.invoiceProcessId = invoice.getString("invoiceProcessId").replaceAll("^null$", "");
                item.remark = invoice.getString("remark").replaceAll("^null$", "");

                item.expenseGroup = 2;
                total += item.totalAmount;
                invoid.list.add(item);
            }

            // Set only after both loops, so total always matches the items in list.
            invoid.total = total;
            invoids.add(invoid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return invoids;

    }

    /**
     * Same flow as parseInvoid, reading rentalRequired and rentalOptional under a different fixed
     * label. A failure in either array gives an empty list.
     */
    public static ArrayList<Invoid> parseInvoidRental(String response) {
        ArrayList<Invoid> invoids = new ArrayList<Invoid>();
        try {
            // A body that has only the owner arrays throws here, so calling this method on the
            // other response shape returns an empty list.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("rentalRequired");
            Invoid invoid = new Invoid();
            invoid.name = "ผู้เช่า";
            double total = 0;
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject invoice = jsonArray.getJSONObject(j);
                InvoidDetail item = new InvoidDetail();
                item.invoiceId = invoice.getString("invoiceId");
                item.type = invoice.getString("type");
                item.totalAmount = invoice.getDouble("totalAmount");
                item.invoiceDate = invoice.getString("invoiceDate");
                item.dueDate = invoice.getString("dueDate");
                item.invoiceProcessId = invoice.getString("invoiceProcessId").replaceAll("^null$", "");
                item.remark = invoice.getString("remark").replaceAll("^null$", "");

                // Same grouping as parseInvoid: 1 for the required array and 2 for the optional
                // one.
                item.expenseGroup = 1;
                total += item.totalAmount;
                invoid.list.add(item);
            }

            jsonArray = new JSONObject(response).getJSONArray("rentalOptional");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject invoice = jsonArray.getJSONObject(j);
                InvoidDetail item = new InvoidDetail();
                item.invoiceId = invoice.getString("invoiceId");
                item.type = invoice.getString("type");
                item.totalAmount = invoice.getDouble("totalAmount");
                item.invoiceDate = invoice.getString("invoiceDate");
                item.dueDate = invoice.getString("dueDate");
                item.invoiceProcessId = invoice.getString("invoiceProcessId").replaceAll("^null$", "");
                item.remark = invoice.getString("remark").replaceAll("^null$", "");

                item.expenseGroup = 2;
                total += item.totalAmount;
                invoid.list.add(item);
            }

            // total covers both rental arrays together, for example 80 required plus 20 optional
            // gives 100.
            invoid.total = total;
            invoids.add(invoid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return invoids;

    }

    /**
     * Keeps only roomExpenses elements whose isRentalExpense text is exactly N and maps them like
     * parsePaymentDetail. expenseGroup is not read, so it keeps the PaymentDetail default.
     */
    public static ArrayList<PaymentDetail> parsePaymentDetailN(String response) {
        ArrayList<PaymentDetail> details = new ArrayList<>();
        try {
            JSONArray jAry = new JSONObject(response).getJSONArray("roomExpenses");
            PaymentDetail detail;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                // An element with no isRentalExpense key throws before the test and ends the loop.
                // Any value other than N is skipped, including a lower-case n.
                if (jsonObject.getString("isRentalExpense").equals("N")) {
                    detail = new PaymentDetail();
                    detail.roomExpenseGuid = jsonObject.getString("roomExpenseGuid");
                    detail.roomId = jsonObject.getString("roomId");
                    detail.expenseType = jsonObject.getString("expenseType");
                    detail.expenseGroupCode = jsonObject.getString("expenseGroupCode");
                    detail.totalAmount = jsonObject.getString("totalAmount");
                    detail.summarizedDate = jsonObject.getString("summarizedDate");
                    detail.priority = jsonObject.getInt("priority");
                    detail.isActive = jsonObject.getInt("isActive");
                    detail.productDescription = jsonObject.getString("productDescription");
                    detail.isRentalExpense = jsonObject.getString("isRentalExpense");
                    details.add(detail);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * The caller picks which top-level array to read through typeCustomer. Each element becomes a
     * Parcel named by nitiNitiName, and its list holds one ParcelDetail per entry of its parcels
     * array. The ten keys before suCode are required and the rest are optional.
     */
    public static ArrayList<Parcel> parseParcels(String response, String typeCustomer) {
        ArrayList<Parcel> parcels = new ArrayList<>();
        try {
            // A typeCustomer that names no key, or names a value that is not an array, throws here
            // and gives an empty list.
            JSONArray jAry = new JSONObject(response).getJSONArray(typeCustomer);
            Parcel parcel;
            JSONObject jsonObject;
            for (int i = 0; i < jAry.length(); i++) {
                jsonObject = jAry.getJSONObject(i);
                parcel = new Parcel();
                parcel.Name = jsonObject.getString("nitiNitiName");
                JSONArray parcelAry = jsonObject.getJSONArray("parcels");
                for (int j = 0; j < parcelAry.length(); j++) {
                    JSONObject parcelObject = parcelAry.getJSONObject(j);
                    ParcelDetail detail = new ParcelDetail();
                    detail.barcode = parcelObject.getString("barcode");
                    detail.dateExpire = parcelObject.getString("dateExpire");
                    detail.dateReceived = parcelObject.getString("dateReceived");
                    detail.fullName = parcelObject.getString("fullName");
                    detail.parcelType = parcelObject.getString("parcelType");
                    detail.refCode = parcelObject.getString("refCode");
                    detail.roomId = parcelObject.getString("roomId");
                    detail.roomNo = parcelObject.getString("roomNo");
                    detail.timeReceived = parcelObject.getString("timeReceived");
                    detail.nitiName = parcelObject.getString("nitiName");
                    // A missing suCode is ignored, so the field keeps its default.
                    // receiveCondition below gets empty text instead.
                    try {
                        detail.suCode = parcelObject.getString("suCode");
                    } catch (Exception e) {

                    }
                    try {
                        detail.receiveCondition = parcelObject.getString("receiveCondition");
                    } catch (Exception e) {
                        detail.receiveCondition = "";
                    }
                    // The four received values share one try. If receivedTime is missing,
                    // receivedDate keeps the value already read and the other three keep their
                    // defaults. Nothing in this block is reset to empty, unlike the return block.
                    try {
                        detail.receivedDate = parcelObject.getString("receivedDate");
                        detail.receivedTime = parcelObject.getString("receivedTime");
                        detail.receivedFullName = parcelObject.getString("receivedFullName");
                        detail.receivedType = parcelObject.getString("receivedType");
                    } catch (Exception e) {

                    }

                    // Both return fields are reset to empty when either key is missing, so a
                    // half-filled pair never remains.
                    try {
                        detail.returnDate = parcelObject.getString("returnDate");
                        detail.returnType = parcelObject.getString("returnType");
                    } catch (Exception e) {
                        detail.returnDate = "";
                        detail.returnType = "";
                    }
                    parcel.list.add(detail);
                }
                // A Parcel is added only after all its details parse. A failing required key drops
                // it and every later Parcel.
                parcels.add(parcel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parcels;
    }

    /**
     * Reads one parcel from a flat object whose core keys are upper case, followed by optional
     * groups keyed in camel case. A missing core key returns null. Each optional group that fails
     * is set wholly to empty text.
     */
    public static ParcelDetail parseParcelDetail(String response) {
        ParcelDetail detail = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            detail = new ParcelDetail();
            detail.barcode = jsonObject.getString("BARCODE");
            detail.dateExpire = jsonObject.getString("DATE_EXP");
            detail.fullName = jsonObject.getString("FULLNAME");
            detail.parcelType = jsonObject.getString("PARCEL_TYPE");
            detail.refCode = jsonObject.getString("REFCODE");
            detail.roomNo = jsonObject.getString("ROOM_NAME");
            detail.nitiName = jsonObject.getString("NTIT_NAME");
            try {
                detail.roomId = jsonObject.getString("roomId");
            } catch (Exception e) {
                detail.roomId = "";
            }
            // timeReceived and dateReceived fail together: if either key is missing, both become
            // empty, even when the first was already read.
            try {
                detail.timeReceived = jsonObject.getString("timeReceived");
                detail.dateReceived = jsonObject.getString("dateReceived");
            } catch (Exception e) {
                detail.timeReceived = "";
                detail.dateReceived = "";
            }
            try {
                // Each of the four received fields is reset to empty when any one key is missing,
                // so callers can test one field to learn whether the parcel was picked up.
                detail.receivedDate = jsonObject.getString("receivedDate");
                detail.receivedTime = jsonObject.getString("receivedTime");
                detail.receivedFullName = jsonObject.getString("receivedFullName");
                detail.receivedType = jsonObject.getString("receivedType");
            } catch (Exception e) {
                detail.receivedDate = "";
                detail.receivedTime = "";
                detail.receivedFullName = "";
                detail.receivedType = "";
            }

            try {
                detail.returnDate = jsonObject.getString("returnDate");
                detail.returnType = jsonObject.getString("returnType");
            } catch (Exception e) {
                detail.returnDate = "";
                detail.returnType = "";
            }
        } catch (JSONException e) {
            detail = null;
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Reads a flat upper-case parcel object. Its optional groups go through JsonData.getStringData
     * inside try blocks that fall back to empty text. REFCODE, ROOM_NAME and TIME_CREATE are
     * required even though they come after the optional groups, so a missing one returns null
     * after that work is done.
     */
    public static ParcelDetail parseParcelDetailPush(String response) {
        ParcelDetail detail = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            detail = new ParcelDetail();
            detail.roomNo = jsonObject.getString("ADDR");
            detail.barcode = jsonObject.getString("BARCODE");
            detail.dateReceived = jsonObject.getString("DATE_CREATE");
            detail.dateExpire = jsonObject.getString("DATE_EXP");
            detail.fullName = jsonObject.getString("FULLNAME");
            detail.nitiName = jsonObject.getString("NTIT_NAME");
            detail.parcelType = jsonObject.getString("PARCEL_TYPE");
            try {
                // RECEIVE_CONDITION is read with plain getString, so only a missing key gives
                // empty text, and a JSON null gives the text null.
                detail.receiveCondition = jsonObject.getString("RECEIVE_CONDITION");
            } catch (Exception e) {
                detail.receiveCondition = "";
            }
            try {
                // Any exception from these four calls, whatever its type, resets all four received
                // fields to empty and is printed.
                detail.receivedDate = JsonData.getStringData(jsonObject, "RECEIVED_DATE");
                detail.receivedFullName = JsonData.getStringData(jsonObject, "RECEIVED_FULLNAME");
                detail.receivedTime = JsonData.getStringData(jsonObject, "RECEIVED_TIME");
                detail.receivedType = JsonData.getStringData(jsonObject, "RECEIVED_TYPE");
            } catch (Exception e) {
                e.printStackTrace();
                detail.receivedDate = "";
                detail.receivedTime = "";
                detail.receivedFullName = "";
                detail.receivedType = "";
            }
            detail.refCode = jsonObject.getString("REFCODE");
            detail.roomNo = jsonObject.getString("ROOM_NAME");
            detail.timeReceived = jsonObject.getString("TIME_CREATE");
            try {
                // If either return key fails, both return fields are set to empty together.
                detail.returnDate = JsonData.getStringData(jsonObject, "RETURN_DATE");
                detail.returnType = JsonData.getStringData(jsonObject, "RETURN_TYPE");
            } catch (Exception e) {
                detail.returnDate = "";
                detail.returnType = "";
            }
            try {
                // datewaiting is set only by this parser. parseParcelDetail never sets it.
                detail.datewaiting = JsonData.getStringData(jsonObject, "DATE_WAITING");
            } catch (Exception e) {
                detail.datewaiting = "";
            }
        } catch (JSONException e) {
            detail = null;
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * Reads six identifiers from a flat push object. Every key is required and every value stays
     * text, so one missing key gives null.
     */
    public static InvoicePush parseInvoicePush(String response) {
        InvoicePush invoicePush = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            invoicePush = new InvoicePush();
            invoicePush.projectId = jsonObject.getString("projectId");
            invoicePush.customerId = jsonObject.getString("customerId");
            // The key here is roomID with a capital D, unlike roomId in the other parsers.
            invoicePush.roomID = jsonObject.getString("roomID");
            invoicePush.invoiceId = jsonObject.getString("invoiceId");
            invoicePush.customerType = jsonObject.getString("customerType");
            invoicePush.fcIsRent = jsonObject.getString("fcIsRent");
        } catch (JSONException e) {
            invoicePush = null;
            e.printStackTrace();
        }
        return invoicePush;
    }

    /**
     * Reads the billPayment object. All six values are required text, so any missing key returns
     * null, and billAmount is left as text for display or later conversion.
     */
    public static Bill parseBill(String response) {
        Bill bill = null;
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("billPayment");
            bill = new Bill();
            bill.barcode = jsonObject.getString("barcode");
            bill.taxid = jsonObject.getString("taxid");
            bill.ref1 = jsonObject.getString("ref1");
            bill.ref2 = jsonObject.getString("ref2");
            bill.payerName = jsonObject.getString("payerName");
            bill.billAmount = jsonObject.getString("billAmount");

        } catch (JSONException e) {
            bill = null;
            e.printStackTrace();
        }
        return bill;
    }

    /**
     * Reads the invoiceTransfer object. Every key is required, and the reference image path is
     * cleaned before it is stored.
     */
    public static Transfer parseTransfer(String response) {
        Transfer transfer = null;
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("invoiceTransfer");
            transfer = new Transfer();
            transfer.invoiceProcessId = jsonObject.getString("invoiceProcessId");
            transfer.transferDate = jsonObject.getString("transferDate");
            transfer.bankCode = jsonObject.getString("bankCode");
            transfer.bankAccountNumber = jsonObject.getString("bankAccountNumber");
            transfer.transferAmount = jsonObject.getString("transferAmount");
            // When the path contains /nitiapi/nitiapi, replaceFirst drops the first /nitiapi, so
            // a/nitiapi/nitiapi/r.jpg becomes a/nitiapi/r.jpg. The first /nitiapi anywhere in the
            // text is removed, and other values pass unchanged.
            if (jsonObject.getString("referenceImageUrl").contains("/nitiapi/nitiapi")) {
                transfer.referenceImageUrl = jsonObject.getString("referenceImageUrl").replaceFirst("/nitiapi", "");
            } else {
                transfer.referenceImageUrl = jsonObject.getString("referenceImageUrl");
            }

        } catch (JSONException e) {
            transfer = null;
            e.printStackTrace();
        }
        return transfer;
    }

    /**
     * Reads contactCodes into a code plus two name variants, contactCodeName and
     * contactCodeNameEnglish. All three keys are required.
     */
    public static ArrayList<ContactCode> parseContactCodes(String response) {
        ArrayList<ContactCode> contactCodes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("contactCodes");
            ContactCode code;
            for (int i = 0; i < jsonArray.length(); i++) {
                // jsonObject is reused for each element once the array has been taken from the
                // root, so the root object is no longer reachable inside the loop.
                jsonObject = jsonArray.getJSONObject(i);
                code = new ContactCode();
                code.contactCode = jsonObject.getString("contactCode");
                code.contactCodeName = jsonObject.getString("contactCodeName");
                code.contactCodeNameEnglish = jsonObject.getString("contactCodeNameEnglish");
                contactCodes.add(code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contactCodes;
    }

    /**
     * Reads contactTypes into a type code and its two name variants. The three keys are required,
     * and a missing one ends the list at that element.
     */
    public static ArrayList<ContactType> parseContactTypes(String response) {
        ArrayList<ContactType> contactTypes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("contactTypes");
            ContactType type;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                type = new ContactType();
                type.contactType = jsonObject.getString("contactType");
                type.contactTypeName = jsonObject.getString("contactTypeName");
                type.contactTypeNameEnglish = jsonObject.getString("contactTypeNameEnglish");
                contactTypes.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contactTypes;
    }

    /**
     * Reads complainTopics into ComplainType items with a topic code and two names. The loop
     * variable is named type, but the key is complainTopic.
     */
    public static ArrayList<ComplainType> parseComplainTypes(String response) {
        ArrayList<ComplainType> complainTypes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("complainTopics");
            ComplainType type;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                type = new ComplainType();
                type.complainTopic = jsonObject.getString("complainTopic");
                type.complainTopicName = jsonObject.getString("complainTopicName");
                type.complainTopicNameEnglish = jsonObject.getString("complainTopicNameEnglish");
                complainTypes.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return complainTypes;
    }

    /**
     * Reads keyOwners into code and two names. These values match the keyOwner fields that
     * parseRepairs copies onto each Repair.
     */
    public static ArrayList<KeyOwner> parseKeyOwners(String response) {
        ArrayList<KeyOwner> keyOwners = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("keyOwners");
            KeyOwner keyOwner;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                keyOwner = new KeyOwner();
                keyOwner.keyOwner = jsonObject.getString("keyOwner");
                keyOwner.keyOwnerName = jsonObject.getString("keyOwnerName");
                keyOwner.keyOwnerNameEnglish = jsonObject.getString("keyOwnerNameEnglish");
                keyOwners.add(keyOwner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyOwners;
    }

    /**
     * Reads serviceGroups into RepairType items. The serviceGroup code sits beside the type and
     * typeName fields that parseRepairs reads on each service.
     */
    public static ArrayList<RepairType> parseRepairTypes(String response) {
        ArrayList<RepairType> repairTypes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("serviceGroups");
            RepairType type;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                type = new RepairType();
                type.serviceGroup = jsonObject.getString("serviceGroup");
                type.serviceGroupName = jsonObject.getString("serviceGroupName");
                type.serviceGroupNameEnglish = jsonObject.getString("serviceGroupNameEnglish");
                repairTypes.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return repairTypes;
    }

    /**
     * Maps each services element to a Repair. Nineteen text keys are required, and only the first
     * entry of images is used.
     */
    public static ArrayList<Repair> parseRepairs(String response) {
        ArrayList<Repair> repairs = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("services");
            Repair repair;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                repair = new Repair();
                repair.id = jsonObject.getString("id");
                repair.keyOwner = jsonObject.getString("keyOwner");
                repair.keyOwnerName = jsonObject.getString("keyOwnerName");
                repair.keyOwnerNameEnglish = jsonObject.getString("keyOwnerNameEnglish");
                repair.requestDate = jsonObject.getString("requestDate");
                repair.serviceDate = jsonObject.getString("serviceDate");
                repair.type = jsonObject.getString("type");
                repair.typeName = jsonObject.getString("typeName");
                repair.typeNameEnglish = jsonObject.getString("typeNameEnglish");
                repair.title = jsonObject.getString("title");
                repair.detail = jsonObject.getString("detail");
                repair.status = jsonObject.getString("status");
                repair.message = jsonObject.getString("message");
                repair.contact = jsonObject.getString("contact");
                repair.userId = jsonObject.getString("userId");
                repair.roomId = jsonObject.getString("roomId");
                // The field roomname is filled from the key roomName.
                repair.roomname = jsonObject.getString("roomName");
                repair.projectId = jsonObject.getString("projectId");
                repair.projectName = jsonObject.getString("projectName");
                // getJSONObject(0) throws when images is empty, which ends the loop at this
                // repair. parseContact checks isNull first to allow that case. A doubled /nitiapi
                // segment is collapsed here as in parseTransfer.
                if (jsonObject.getJSONArray("images").getJSONObject(0).getString("name").contains("/nitiapi/nitiapi")) {
                    repair.images = jsonObject.getJSONArray("images").getJSONObject(0).getString("name").replaceFirst("/nitiapi", "");
                } else {
                    repair.images = jsonObject.getJSONArray("images").getJSONObject(0).getString("name");
                }
                repairs.add(repair);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return repairs;
    }

    /**
     * Reads the news array. Ten keys from Id to UrlThumbnail are required. displayOrder falls back
     * to 0, the four text extras to empty, and imageList to no images.
     */
    public static ArrayList<News> parseNews(String response) {
        ArrayList<News> newss = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("news");
            News news;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                news = new News();
                news.Id = jsonObject.getString("Id");
                news.Title = jsonObject.getString("Title");
                // Keeps the part of PublicDate before the first T, dropping any time part. A value
                // with no T is kept whole.
                news.PublicDate = jsonObject.getString("PublicDate").split("T")[0];
                news.PublicYear = jsonObject.getString("PublicYear");
                news.HighlightStatus = jsonObject.getString("HighlightStatus");
                try {
                    // Any failure, including a missing key or non-numeric text, sets 0, so items
                    // without an order share the lowest value.
                    news.displayOrder = jsonObject.getInt("displayOrder");
                } catch (Exception e) {
                    news.displayOrder = 0;
                }
                news.UrlNews = jsonObject.getString("UrlNews");
                news.PublicMonth = jsonObject.getString("PublicMonth");
                news.TypeNews = jsonObject.getString("TypeNews");
                news.ProjectCode = jsonObject.getString("ProjectCode");
                // The thumbnail URL is lower-cased and passed through URI, whose toASCIIString
                // percent-encodes non-ASCII characters as UTF-8. URI.create throws
                // IllegalArgumentException for text that is not a valid URI, such as text with a
                // space. The outer catch takes only JSONException, so that exception leaves the
                // method.
                news.UrlThumbnail = URI.create(jsonObject.getString("UrlThumbnail").toLowerCase()).toASCIIString();
                try {
                    news.Description = jsonObject.getString("Description");
                } catch (Exception e) {
                    news.Description = "";
                }
                try {
                    news.ProjectName = jsonObject.getString("ProjectName");
                } catch (Exception e) {
                    news.ProjectName = "";
                }
                try {
                    news.LogId = jsonObject.getString("LogId");
                } catch (Exception e) {
                    news.LogId = "";
                }
                try {
                    news.UserIsView = jsonObject.getString("UserIsView");
                } catch (Exception e) {
                    news.UserIsView = "";
                }
                // If any image entry fails, clear empties the list, so an item never carries a
                // partial image set. A missing imageList gives the same empty result.
                try {
                    JSONArray jsonArray1 = jsonObject.getJSONArray("imageList");
                    ImageNews img;
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jObject = jsonArray1.getJSONObject(j);
                        img = new ImageNews();
                        img.Id = jObject.getString("Id");
                        img.ImageUrl = jObject.getString("ImageUrl");
                        news.ImageList.add(img);
                    }
                } catch (Exception e) {
                    news.ImageList.clear();
                }
                newss.add(news);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newss;
    }

    /**
     * Same mapping as parseNews, read from the newsHighlight key. parseNewsHilights differs only
     * in reading newsHighlights, and parseNewsHilightsSurvey reads this same key but fills fewer
     * fields.
     */
    public static ArrayList<News> parseNewsHilight(String response) {
        ArrayList<News> newss = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("newsHighlight");
            News news;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                news = new News();
                news.Id = jsonObject.getString("Id");
                news.Title = jsonObject.getString("Title");
                news.PublicDate = jsonObject.getString("PublicDate").split("T")[0];
                news.PublicYear = jsonObject.getString("PublicYear");
                news.HighlightStatus = jsonObject.getString("HighlightStatus");
                try {
                    news.displayOrder = jsonObject.getInt("displayOrder");
                } catch (Exception e) {
                    news.displayOrder = 0;
                }
                news.UrlNews = jsonObject.getString("UrlNews");
                news.PublicMonth = jsonObject.getString("PublicMonth");
                news.TypeNews = jsonObject.getString("TypeNews");
                news.ProjectCode = jsonObject.getString("ProjectCode");
                // Same URI rules as parseNews: the text is lower-cased, non-ASCII is
                // percent-encoded, and an invalid URI escapes the JSONException catch.
                news.UrlThumbnail = URI.create(jsonObject.getString("UrlThumbnail").toLowerCase()).toASCIIString();
                try {
                    news.Description = jsonObject.getString("Description");
                } catch (Exception e) {
                    news.Description = "";
                }
                try {
                    news.ProjectName = jsonObject.getString("ProjectName");
                } catch (Exception e) {
                    news.ProjectName = "";
                }
                try {
                    news.LogId = jsonObject.getString("LogId");
                } catch (Exception e) {
                    news.LogId = "";
                }
                try {
                    news.UserIsView = jsonObject.getString("UserIsView");
                } catch (Exception e) {
                    news.UserIsView = "";
                }

                // As in parseNews, one bad image entry clears the whole image list of this item,
                // while the item itself is still added.
                try {
                    JSONArray jsonArray1 = jsonObject.getJSONArray("imageList");
                    ImageNews img;
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jObject = jsonArray1.getJSONObject(j);
                        img = new ImageNews();
                        img.Id = jObject.getString("Id");
                        img.ImageUrl = jObject.getString("ImageUrl");
                        news.ImageList.add(img);
                    }
                } catch (Exception e) {
                    news.ImageList.clear();
                }
                newss.add(news);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newss;
    }

    /**
     * Identical to parseNewsHilight apart from the plural key newsHighlights. A body that carries
     * only one of the two keys gives an empty list from the other method.
     */
    public static ArrayList<News> parseNewsHilights(String response) {
        ArrayList<News> newss = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("newsHighlights");
            News news;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                news = new News();
                news.Id = jsonObject.getString("Id");
                news.Title = jsonObject.getString("Title");
                news.PublicDate = jsonObject.getString("PublicDate").split("T")[0];
                news.PublicYear = jsonObject.getString("PublicYear");
                news.HighlightStatus = jsonObject.getString("HighlightStatus");
                try {
                    news.displayOrder = jsonObject.getInt("displayOrder");
                } catch (Exception e) {
                    news.displayOrder = 0;
                }
                news.UrlNews = jsonObject.getString("UrlNews");
                news.PublicMonth = jsonObject.getString("PublicMonth");
                news.TypeNews = jsonObject.getString("TypeNews");
                news.ProjectCode = jsonObject.getString("ProjectCode");
                // The same lower-casing and URI conversion apply here, and a malformed thumbnail
                // URL propagates as IllegalArgumentException.
                news.UrlThumbnail = URI.create(jsonObject.getString("UrlThumbnail").toLowerCase()).toASCIIString();
                try {
                    news.Description = jsonObject.getString("Description");
                } catch (Exception e) {
                    news.Description = "";
                }
                try {
                    news.ProjectName = jsonObject.getString("ProjectName");
                } catch (Exception e) {
                    news.ProjectName = "";
                }
                try {
                    news.LogId = jsonObject.getString("LogId");
                } catch (Exception e) {
                    news.LogId = "";
                }
                try {
                    news.UserIsView = jsonObject.getString("UserIsView");
                } catch (Exception e) {
                    news.UserIsView = "";
                }

                try {
                    JSONArray jsonArray1 = jsonObject.getJSONArray("imageList");
                    ImageNews img;
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject jObject = jsonArray1.getJSONObject(j);
                        img = new ImageNews();
                        img.Id = jObject.getString("Id");
                        img.ImageUrl = jObject.getString("ImageUrl");
                        news.ImageList.add(img);
                    }
                } catch (Exception e) {
                    news.ImageList.clear();
                }
                newss.add(news);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newss;
    }

    /**
     * Uses the same "newsHighlight" key as parseNewsHilight. It fills fewer fields: LogId and
     * ImageList are left at their defaults, and UserIsView is empty (no read marker).
     */
    public static ArrayList<News> parseNewsHilightsSurvey(String response) {
        // Items built before a failing element are kept. A missing required key or a bad thumbnail
        // ends the loop at that element.
        ArrayList<News> newss = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("newsHighlight");
            News news;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                news = new News();
                news.Id = jsonObject.getString("Id");
                news.Title = jsonObject.getString("Title");
                news.PublicDate = jsonObject.getString("PublicDate").split("T")[0];
                news.PublicYear = jsonObject.getString("PublicYear");
                news.HighlightStatus = jsonObject.getString("HighlightStatus");
                try {
                    news.displayOrder = jsonObject.getInt("displayOrder");
                } catch (Exception e) {
                    news.displayOrder = 0;
                }
                news.UrlNews = jsonObject.getString("UrlNews");
                news.PublicMonth = jsonObject.getString("PublicMonth");
                news.TypeNews = jsonObject.getString("TypeNews");
                news.ProjectCode = jsonObject.getString("ProjectCode");
                // The thumbnail gets the same lower-casing and URI conversion as in parseNews.
                news.UrlThumbnail = URI.create(jsonObject.getString("UrlThumbnail").toLowerCase()).toASCIIString();
                try {
                    news.Description = jsonObject.getString("Description");
                } catch (Exception e) {
                    news.Description = "";
                }
                try {
                    news.ProjectName = jsonObject.getString("ProjectName");
                } catch (Exception e) {
                    news.ProjectName = "";
                }
                news.UserIsView = "";
                newss.add(news);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newss;
    }

    /**
     * Reads newsSplashes into News items that carry only Id, Title, UrlNews, an image,
     * displayOrder and UserIsView. All other News fields keep their defaults.
     */
    public static ArrayList<News> parseNewsSplash(String response) {
        ArrayList<News> newss = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("newsSplashes");
            News news;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                news = new News();
                news.Id = jsonObject.getString("Id");
                news.Title = jsonObject.getString("Title");
                news.UrlNews = jsonObject.getString("UrlNews");
                // The splash image comes from UrlImagesSplash but is stored in UrlThumbnail. It
                // gets the same lower-casing and URI rules as parseNews.
                news.UrlThumbnail = URI.create(jsonObject.getString("UrlImagesSplash").toLowerCase()).toASCIIString();
                // OrderNo is required here, unlike displayOrder in the other news parsers, so a
                // splash without it ends the loop.
                news.displayOrder = jsonObject.getInt("OrderNo");

                try {
                    news.UserIsView = jsonObject.getString("UserIsView");
                } catch (Exception e) {
                    news.UserIsView = "";
                }

                newss.add(news);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newss;
    }

    /**
     * Reads newsImages. Every key is required and OrderNo must be numeric. The result follows
     * array order, not OrderNo, so any sorting is left to the caller.
     */
    public static ArrayList<ImageNews> parseImageNews(String response) {
        ArrayList<ImageNews> imageNewses = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("newsImages");
            ImageNews imageNews;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                imageNews = new ImageNews();
                imageNews.Id = jsonObject.getString("Id");
                imageNews.ImageId = jsonObject.getString("ImageId");
                imageNews.ImageUrl = jsonObject.getString("ImageUrl");
                imageNews.OrderNo = jsonObject.getInt("OrderNo");
                imageNewses.add(imageNews);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageNewses;
    }

    /**
     * Maps complains, each with the first image name and a nested responses array collected into
     * complainReturns. An empty images array or a failing response entry ends the loop, keeping
     * only the complaints finished before it.
     */
    public static ArrayList<Complain> parseComplain(String response) {
        ArrayList<Complain> complains = new ArrayList<>();
        Complain complain;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("complains");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                complain = new Complain();
                complain.id = jsonObject.getString("id");
                complain.topic = jsonObject.getString("topic");
                complain.title = jsonObject.getString("title");
                complain.detail = jsonObject.getString("detail");
                complain.status = jsonObject.getString("status");
                complain.message = jsonObject.getString("message");
                complain.messageDetail = jsonObject.getString("messageDetail");
                complain.contact = jsonObject.getString("contact");
                complain.userId = jsonObject.getString("userId");
                complain.complainDate = jsonObject.getString("complainDate");
                complain.topicName = jsonObject.getString("topicName");
                // Same first-image read and /nitiapi collapsing as parseRepairs. There is no
                // isNull check, so each complaint needs at least one image entry.
                if (jsonObject.getJSONArray("images").getJSONObject(0).getString("name").contains("/nitiapi/nitiapi")) {
                    complain.images = jsonObject.getJSONArray("images").getJSONObject(0).getString("name").replaceFirst("/nitiapi", "");
                } else {
                    complain.images = jsonObject.getJSONArray("images").getJSONObject(0).getString("name");
                }
                // Responses are read after the image, so a complaint is added only once both
                // succeed. Its responses appear in array order.
                JSONArray responseArray = jsonObject.getJSONArray("responses");
                for (int j = 0; j < responseArray.length(); j++) {
                    JSONObject responseObject = responseArray.getJSONObject(j);
                    ComplainReturn complainReturn = new ComplainReturn();
                    complainReturn.complainResponseId = responseObject.getString("complainResponseId");
                    complainReturn.complainId = responseObject.getString("complainId");
                    complainReturn.refCode = responseObject.getString("refCode");
                    complainReturn.status = responseObject.getString("status");
                    complainReturn.message = responseObject.getString("message");
                    complainReturn.responseDate = responseObject.getString("responseDate");
                    complain.complainReturns.add(complainReturn);
                }
                complains.add(complain);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return complains;
    }

    /**
     * Maps contacts like parseComplain, adding subject and contactDate, with no responses array,
     * and with the image treated as optional.
     */
    public static ArrayList<Contact> parseContact(String response) {
        ArrayList<Contact> contacts = new ArrayList<>();
        Contact contact;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("contacts");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                contact = new Contact();
                // Logs each id at debug level under the tag parse. A missing id throws here,
                // before any field is assigned.
                Log.d("parse", jsonObject.getString("id"));
                contact.id = jsonObject.getString("id");
                contact.topic = jsonObject.getString("topic");
                contact.title = jsonObject.getString("title");
                contact.subject = jsonObject.getString("subject");
                contact.detail = jsonObject.getString("detail");
                contact.status = jsonObject.getString("status");
                contact.message = jsonObject.getString("message");
                contact.messageDetail = jsonObject.getString("messageDetail");
                contact.contact = jsonObject.getString("contact");
                contact.userId = jsonObject.getString("userId");
                contact.contactDate = jsonObject.getString("contactDate");
                contact.topicName = jsonObject.getString("topicName");
                // isNull returns true for an empty array or a null first entry, so either case
                // leaves images at its default instead of throwing. A first entry that is an
                // object without name still throws.
                if (!jsonObject.getJSONArray("images").isNull(0)) {
                    if (jsonObject.getJSONArray("images").getJSONObject(0).getString("name").contains("/nitiapi/nitiapi")) {
                        contact.images = jsonObject.getJSONArray("images").getJSONObject(0).getString("name").replaceFirst("/nitiapi", "");
                    } else {
                        contact.images = jsonObject.getJSONArray("images").getJSONObject(0).getString("name");
                    }
                }
                contacts.add(contact);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * Maps projects with all twenty-eight keys required as text, including coordinates, price and
     * status. One missing key ends the list at that project.
     */
    public static ArrayList<Project> parseProject(String response) {
        ArrayList<Project> projects = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("projects");
            Project project;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                project = new Project();
                project.address = jsonObject.getString("address");
                project.brand = jsonObject.getString("brand");
                project.callCenter = jsonObject.getString("callCenter");
                project.facilitiesInside = jsonObject.getString("facilitiesInside");
                project.facilitiesOutside = jsonObject.getString("facilitiesOutside");
                project.feature = jsonObject.getString("feature");
                // isNewProject, startingPrice and progressStatus stay text, so any test on them
                // compares strings, not numbers or booleans.
                project.isNewProject = jsonObject.getString("isNewProject");
                project.latitude = jsonObject.getString("latitude");
                project.link = jsonObject.getString("link");
                project.locations = jsonObject.getString("locations");
                project.logo = jsonObject.getString("logo");
                project.longitude = jsonObject.getString("longitude");
                project.map = jsonObject.getString("map");
                project.nearBy = jsonObject.getString("nearBy");
                project.nitiFax = jsonObject.getString("nitiFax");
                project.nitiPhone = jsonObject.getString("nitiPhone");
                project.projectCode = jsonObject.getString("projectCode");
                project.projectId = jsonObject.getString("projectId");
                project.projectName = jsonObject.getString("projectName");
                project.projectNameEn = jsonObject.getString("projectNameEn");
                project.projectType = jsonObject.getString("projectType");
                project.salesFax = jsonObject.getString("salesFax");
                project.salesPhone = jsonObject.getString("salesPhone");
                project.shortName = jsonObject.getString("shortName");
                project.startingPrice = jsonObject.getString("startingPrice");
                project.projectImageURL = jsonObject.getString("projectImageURL");
                project.displayType = jsonObject.getString("displayType");
                project.progressStatus = jsonObject.getString("progressStatus");
                projects.add(project);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return projects;
    }

    /**
     * Builds one ProjectDetail from the project object section by section. location, feature,
     * facility and information are required, and a failure in any of them returns null. detail,
     * the plans and the rooms are optional and fail without stopping, keeping whatever they
     * collected.
     */
    public static ProjectDetail parseProjectDetail(String response) {
        ProjectDetail projectDetail = null;
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("project");
            projectDetail = new ProjectDetail();
            // The location object is required. Each nearBy entry adds only its description text to
            // the nearBy list, and the other location values follow.
            JSONArray jAry1 = jsonObject.getJSONObject("location").getJSONArray("nearBy");
            for (int i = 0; i < jAry1.length(); i++) {
                JSONObject nearby = jAry1.getJSONObject(i);
                projectDetail.nearBy.add(nearby.getString("description"));
            }
            projectDetail.latitude = jsonObject.getJSONObject("location").getString("latitude");
            projectDetail.longitude = jsonObject.getJSONObject("location").getString("longitude");
            projectDetail.location = jsonObject.getJSONObject("location").getString("urlMap");
            projectDetail.imageMap = jsonObject.getJSONObject("location").getString("imageMap");

            // A missing detail leaves the field at its default, and nothing is logged.
            try {
                projectDetail.detail = jsonObject.getString("detail");
            } catch (Exception e) {

            }

            // <editor-fold desc="plans tagged and roomPlan">
            try {
                // Floor plans and room plans both go into the same plans list, floor plans first.
                // If roomPlans is missing, the floor plans already added stay.
                JSONArray jAry2 = jsonObject.getJSONObject("plan").getJSONArray("plans");
                for (int i = 0; i < jAry2.length(); i++) {
                    JSONObject jsonObject2 = jAry2.getJSONObject(i);
                    FloorPlan floorPlan = new FloorPlan();
                    // replace is literal, not a regex. It removes every ?sfvrsn=1 and then
                    // lower-cases the whole text, so a/B.png?sfvrsn=1 becomes a/b.png.
                    floorPlan.image = jsonObject2.getString("image").replace("?sfvrsn=1", "").toLowerCase();
                    floorPlan.des = jsonObject2.getString("name");
                    projectDetail.plans.add(floorPlan);
                }

                jAry2 = jsonObject.getJSONObject("plan").getJSONArray("roomPlans");
                for (int i = 0; i < jAry2.length(); i++) {
                    JSONObject jsonObject2 = jAry2.getJSONObject(i);
                    FloorPlan floorPlan = new FloorPlan();
                    floorPlan.image = jsonObject2.getString("image").replace("?sfvrsn=1", "").toLowerCase();
                    floorPlan.des = jsonObject2.getString("name");
                    projectDetail.plans.add(floorPlan);
                }
            } catch (Exception e) {

            }
            // </editor-fold>

            // <editor-fold desc="room detail">
            try {
                // A room is added only after both its images and plans arrays parse. A failure
                // stops this section, keeps the earlier rooms and is printed.
                JSONArray jAry3 = jsonObject.getJSONObject("room").getJSONArray("rooms");
                for (int i = 0; i < jAry3.length(); i++) {
                    JSONObject jsonObject3 = jAry3.getJSONObject(i);
                    RoomPlan roomPlan = new RoomPlan();
                    roomPlan.des = jsonObject3.getString("nameTh");
                    roomPlan.view360 = jsonObject3.getString("view360");

                    JSONArray jAry4 = jsonObject3.getJSONArray("images");
                    for (int j = 0; j < jAry4.length(); j++) {
                        JSONObject jsonObject4 = jAry4.getJSONObject(j);
                        roomPlan.image.add(jsonObject4.getString("image").replace("?sfvrsn=1", "").toLowerCase());
                    }

                    // Plan images are appended to the same image list as the photos, after them,
                    // so the list holds photos first and then plans.
                    jAry4 = jsonObject3.getJSONArray("plans");
                    for (int j = 0; j < jAry4.length(); j++) {
                        JSONObject jsonObject4 = jAry4.getJSONObject(j);
                        roomPlan.image.add(jsonObject4.getString("image").replace("?sfvrsn=1", "").toLowerCase());
                    }

                    projectDetail.rooms.add(roomPlan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // </editor-fold>

            // <editor-fold desc="feature">
            Feature feature = new Feature();
            // Every feature key is required. A missing one returns null for the whole detail, even
            // though earlier sections were filled.
            feature.brand = jsonObject.getJSONObject("feature").getString("brand");
            feature.image = jsonObject.getJSONObject("feature").getString("image");
            feature.name = jsonObject.getJSONObject("feature").getString("name");
            feature.logo = jsonObject.getJSONObject("feature").getString("logo");
            // description is filled from the key named feature inside the feature object.
            feature.description = jsonObject.getJSONObject("feature").getString("feature");
            feature.saleContact = jsonObject.getJSONObject("feature").getString("saleContact");
            feature.nitiContact = jsonObject.getJSONObject("feature").getString("nitiContact");
            feature.brochureLink = jsonObject.getJSONObject("feature").getString("brochureLink");
            projectDetail.feature = feature;
            // </editor-fold>

            // <editor-fold desc="facility">
            Facility facility = new Facility();
            // Inside facility names and icons are appended together, so index i of insides matches
            // index i of insidesIcon. insideDetails fills a second pair of lists the same way.
            JSONArray jAry2 = jsonObject.getJSONObject("facility").getJSONArray("insides");
            for (int i = 0; i < jAry2.length(); i++) {
                facility.insides.add(jAry2.getJSONObject(i).getString("name"));
                facility.insidesIcon.add(jAry2.getJSONObject(i).getString("image")); //icon
            }

            jAry2 = jsonObject.getJSONObject("facility").getJSONArray("insideDetails");
            for (int i = 0; i < jAry2.length(); i++) {
                facility.insidesImage.add(jAry2.getJSONObject(i).getString("image"));
                facility.insidesName.add(jAry2.getJSONObject(i).getString("name"));
            }

            // Outside facilities are read from the feature object, not from facility, and note
            // supplies their text.
            jAry2 = jsonObject.getJSONObject("feature").getJSONArray("facilityOutside");
            for (int i = 0; i < jAry2.length(); i++) {
                facility.outsides.add(jAry2.getJSONObject(i).getString("note"));
                facility.outsidesIcon.add(jAry2.getJSONObject(i).getString("image"));
            }
            projectDetail.facility = facility;
            // </editor-fold>

            // <editor-fold desc="info">
            Information information = new Information();
            // information is required, so its absence returns null even after every other section
            // parsed.
            information.image = jsonObject.getJSONObject("information").getString("image");
            information.htmlDetail = jsonObject.getJSONObject("information").getString("htmlDetail");
            projectDetail.information = information;
            // </editor-fold>

        } catch (JSONException e) {
            projectDetail = null;
            e.printStackTrace();
        }
        return projectDetail;
    }

    /**
     * Reads contactMethods into a method code and its two name variants. All three keys are
     * required.
     */
    public static ArrayList<ContactMethod> parseContactMethod(String response) {
        ArrayList<ContactMethod> types = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("contactMethods");
            ContactMethod type;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                type = new ContactMethod();
                type.contactMethod = jsonObject.getString("contactMethod");
                type.contactMethodName = jsonObject.getString("contactMethodName");
                type.contactMethodNameEnglish = jsonObject.getString("contactMethodNameEnglish");
                types.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return types;
    }

    /**
     * Reads locations into generic Filter items, mapping locationId to id and locationName to
     * name. Other keys on each element are ignored.
     */
    public static ArrayList<Filter> parseLocation(String response) {
        ArrayList<Filter> types = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("locations");
            Filter type;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                type = new Filter();
                type.id = jsonObject.getString("locationId");
                type.name = jsonObject.getString("locationName");
                types.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return types;
    }

    /**
     * Reads the projects key, the same one parseProject uses, but keeps only imageUrl, projectName
     * and projectId. A missing one of these ends the list.
     */
    public static ArrayList<ProjectProgress> parseProjectProgress(String response) {
        ArrayList<ProjectProgress> projectProgresses = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("projects");
            ProjectProgress projectProgress;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                projectProgress = new ProjectProgress();
                projectProgress.imageUrl = jsonObject.getString("imageUrl");
                projectProgress.projectName = jsonObject.getString("projectName");
                projectProgress.projectId = jsonObject.getString("projectId");
                projectProgresses.add(projectProgress);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return projectProgresses;
    }

    /**
     * Reads projectProgress into its HTML body and two names. Any missing key returns null.
     */
    public static ProjectProgressDetail parseProjectProgressDetail(String response) {
        ProjectProgressDetail detail = null;
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("projectProgress");
            detail = new ProjectProgressDetail();
            detail.htmlDetail = jsonObject.getString("htmlDetail");
            detail.nameEn = jsonObject.getString("nameEn");
            detail.nameTh = jsonObject.getString("nameTh");
        } catch (JSONException e) {
            detail = null;
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Walks payment_info.room_customer and builds one DownPayment per room. Each holds four row
     * lists: the full payment table, due rows, overdue rows and history. All four arrays and every
     * key in them are required, so one bad row drops its room and every later room.
     */
    public static ArrayList<DownPayment> parseDownPayment(String response) {
        ArrayList<DownPayment> downPayments = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // payment_info must be an object. Its absence throws before the room array is reached
            // and gives an empty list.
            JSONObject jsonObject2 = jsonObject.getJSONObject("payment_info");
            JSONArray jArray = jsonObject2.getJSONArray("room_customer");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject roomObject = jArray.getJSONObject(i);
                DownPayment detail = new DownPayment();
                detail.area = roomObject.getString("area");
                detail.date_booking = roomObject.getString("date_booking");
                detail.pj_code = roomObject.getString("pj_code");
                detail.price = roomObject.getString("price");
                detail.total_balance = roomObject.getString("total_balance");
                detail.unit = roomObject.getString("unit");

                // Table rows carry pay_amount and row_color but no references or barcode. Those
                // come only on due and overdue rows.
                JSONArray jsonArray = roomObject.getJSONArray("table_payment");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jObject = jsonArray.getJSONObject(j);
                    DownPaymentRow row = new DownPaymentRow();
                    row.term_no = jObject.getString("term_no");
                    row.term_name = jObject.getString("term_name");
                    row.due_date = jObject.getString("due_date");
                    row.amount = jObject.getString("amount");
                    row.pay_amount = jObject.getString("pay_amount");
                    row.row_color = jObject.getString("row_color");
                    detail.paymentRows.add(row);
                }

                // Due and overdue rows share one shape with ref1, ref2, barcode and unit, and have
                // no pay_amount.
                JSONArray jsonArrayDue = roomObject.getJSONArray("payment_due");
                for (int k = 0; k < jsonArrayDue.length(); k++) {
                    JSONObject jObject = jsonArrayDue.getJSONObject(k);
                    DownPaymentRow row = new DownPaymentRow();
                    row.term_no = jObject.getString("term_no");
                    row.term_name = jObject.getString("term_name");
                    row.due_date = jObject.getString("due_date");
                    row.amount = jObject.getString("amount");
                    row.ref1 = jObject.getString("ref1");
                    row.ref2 = jObject.getString("ref2");
                    row.barcode = jObject.getString("barcode");
                    row.unit = jObject.getString("unit");
                    detail.paymentRowsDue.add(row);
                }

                JSONArray jsonArrayOver = roomObject.getJSONArray("payment_overdue");
                for (int k = 0; k < jsonArrayOver.length(); k++) {
                    JSONObject jObject = jsonArrayOver.getJSONObject(k);
                    DownPaymentRow row = new DownPaymentRow();
                    row.term_no = jObject.getString("term_no");
                    row.term_name = jObject.getString("term_name");
                    row.due_date = jObject.getString("due_date");
                    row.amount = jObject.getString("amount");
                    row.ref1 = jObject.getString("ref1");
                    row.ref2 = jObject.getString("ref2");
                    row.barcode = jObject.getString("barcode");
                    row.unit = jObject.getString("unit");
                    detail.paymentRowsOver.add(row);
                }

                JSONArray jsonArrayHis = roomObject.getJSONArray("payment_history");
                for (int k = 0; k < jsonArrayHis.length(); k++) {
                    JSONObject jObject = jsonArrayHis.getJSONObject(k);
                    DownPaymentRow row = new DownPaymentRow();
                    row.term_no = jObject.getString("term_no");
                    row.term_name = jObject.getString("term_name");
                    // History rows use the DownPaymentRow fields differently: amount takes
                    // pay_amount, pay_amount takes pay_type, and pay_date fills both pay_date and
                    // due_date. A reader of paymentRowsHistoty therefore finds the payment type in
                    // pay_amount.
                    row.amount = jObject.getString("pay_amount");
                    row.pay_amount = jObject.getString("pay_type");
                    row.pay_date = jObject.getString("pay_date");
                    row.due_date = jObject.getString("pay_date");
                    detail.paymentRowsHistoty.add(row);
                }

                downPayments.add(detail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downPayments;
    }

    /**
     * Maps each room_list element from upper-case keys to the lower-case ListRoomActive fields.
     * All sixteen values are required text, amounts included.
     */
    public static ArrayList<ListRoomActive> parseListRoomActive(String response) {
        ArrayList<ListRoomActive> activeRooms = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jArray = jsonObject.getJSONArray("room_list");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject roomObject = jArray.getJSONObject(i);
                ListRoomActive detail = new ListRoomActive();
                detail.amt_due_date = roomObject.getString("AMT_DUE_DATE");
                detail.ma_runno = roomObject.getString("MA_RUNNO");
                detail.room_name = roomObject.getString("ROOM_NAME");
                detail.cs_full_name = roomObject.getString("CS_FULL_NAME");
                detail.cs_first_name = roomObject.getString("CS_FIRST_NAME");
                detail.cs_last_name = roomObject.getString("CS_LAST_NAME");
                detail.mobile = roomObject.getString("MOBILE");
                detail.room_area = roomObject.getString("ROOM_AREA");
                detail.barcode_string = roomObject.getString("BARCODE_STRING");
                detail.barcode_data = roomObject.getString("BARCODE_DATA");
                detail.ref1 = roomObject.getString("REF1");
                detail.ref2 = roomObject.getString("REF2");
                detail.amt_overt_due = roomObject.getString("AMT_OVERT_DUE");
                detail.amt_total = roomObject.getString("AMT_TOTAL");
                detail.amt_room_total = roomObject.getString("AMT_ROOM_TOTAL");
                detail.project_name = roomObject.getString("PROJECT_NAME");
                activeRooms.add(detail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return activeRooms;
    }


    /**
     * Returns a TermData in every case. It is created before parsing, so a failure leaves the
     * header fields and terms read so far, and the caller gets a partly filled object rather than
     * null.
     */
    public static TermData parseTermData(String response) {
        TermData termData = new TermData();
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("term_data");
            termData.BARCODE_DATA = jsonObject.getString("BARCODE_DATA");
            termData.AMT_TOTAL = jsonObject.getString("AMT_TOTAL");
            termData.BARCODE_STRING = jsonObject.getString("BARCODE_STRING");
            termData.REF1 = jsonObject.getString("REF1");
            termData.REF2 = jsonObject.getString("REF2");
            // STATUS_USE_PAYMENT_SYSTEM stays text, so any on or off test must compare strings.
            termData.STATUS_USE_PAYMENT_SYSTEM = jsonObject.getString("STATUS_USE_PAYMENT_SYSTEM");


            JSONArray jsonArray = jsonObject.getJSONArray("LIST_TERM");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                LIST_TERM list_term = new LIST_TERM();
                list_term.TERM_NO = jsonObject2.getString("TERM_NO");
                list_term.AMT_BASE = jsonObject2.getString("AMT_BASE");
                list_term.DUE_DATE = jsonObject2.getString("DUE_DATE");
                list_term.STATUS_OVER_DUE = jsonObject2.getString("STATUS_OVER_DUE");
                list_term.TERM_TEXT = jsonObject2.getString("TERM_TEXT");

                // A term starts selected exactly when STATUS_OVER_DUE is over_due, so overdue
                // terms are preselected. Any other status, including a different case, starts
                // unselected.
                list_term.select = list_term.STATUS_OVER_DUE.equals("over_due");
                termData.LIST_TERM.add(list_term);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return termData;
    }

    /**
     * Reads the same term_data shape as parseTermData but skips TERM_NO and leaves select at its
     * default for every term. Like parseTermData, it never returns null.
     */
    public static TermData parseHistory(String response) {
        TermData termData = new TermData();
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("term_data");
            termData.BARCODE_DATA = jsonObject.getString("BARCODE_DATA");
            termData.AMT_TOTAL = jsonObject.getString("AMT_TOTAL");
            termData.BARCODE_STRING = jsonObject.getString("BARCODE_STRING");
            termData.REF1 = jsonObject.getString("REF1");
            termData.REF2 = jsonObject.getString("REF2");
            termData.STATUS_USE_PAYMENT_SYSTEM = jsonObject.getString("STATUS_USE_PAYMENT_SYSTEM");


            JSONArray jsonArray = jsonObject.getJSONArray("LIST_TERM");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                LIST_TERM list_term = new LIST_TERM();
                list_term.AMT_BASE = jsonObject2.getString("AMT_BASE");
                list_term.DUE_DATE = jsonObject2.getString("DUE_DATE");
                list_term.STATUS_OVER_DUE = jsonObject2.getString("STATUS_OVER_DUE");
                list_term.TERM_TEXT = jsonObject2.getString("TERM_TEXT");

                termData.LIST_TERM.add(list_term);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return termData;
    }

    /**
     * Reads bookbank entries. gp_id and gp_name are optional as a pair and bankName is optional
     * alone. Every other key is required.
     */
    public static ArrayList<BookBank> parseBookBank(String response) {
        ArrayList<BookBank> bookBankArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);

            JSONArray jsonArray = jsonObject.getJSONArray("bookbank");

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                BookBank bookBank = new BookBank();
                bookBank.nt_code = jsonObject2.getString("nt_code");
                bookBank.bk_account_name = jsonObject2.getString("bk_account_name");
                bookBank.bk_runno = jsonObject2.getString("bk_runno");
                bookBank.nt_runno = jsonObject2.getString("nt_runno");
                bookBank.iprop = jsonObject2.getString("iprop");
                bookBank.nt_tname = jsonObject2.getString("nt_tname");
                // If gp_name is missing after gp_id was read, both are reset to empty, so the pair
                // never holds only one value.
                try {
                    bookBank.gp_id = jsonObject2.getString("gp_id");
                    bookBank.gp_name = jsonObject2.getString("gp_name");
                } catch (Exception e) {
                    bookBank.gp_id = "";
                    bookBank.gp_name = "";
                }
                bookBank.bk_id = jsonObject2.getString("bk_id");
                bookBank.bk_code = jsonObject2.getString("bk_code");

                try {
                    bookBank.bankName = jsonObject2.getString("bankName");
                } catch (Exception e) {
                    bookBank.bankName = "";
                }

                bookBank.bk_branch = jsonObject2.getString("bk_branch");
                bookBank.bk_account = jsonObject2.getString("bk_account");
                bookBank.bookTypeName = jsonObject2.getString("bookTypeName");
                bookBank.status_name = jsonObject2.getString("status_name");
                bookBank.sort_data = jsonObject2.getString("sort_data");
                bookBank.usr = jsonObject2.getString("usr");
                bookBank.smtp = jsonObject2.getString("smtp");
                bookBankArrayList.add(bookBank);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bookBankArrayList;
    }

    /**
     * Reads invoicelist with eight required text values. fcIsPaid and fcIsRent stay text, so any
     * flag test compares strings.
     */
    public static ArrayList<E_Invoice> parseE_invoice(String response) {
        ArrayList<E_Invoice> invoiceArrayList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("invoicelist");

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                E_Invoice e_invoice = new E_Invoice();
                e_invoice.fcID = jsonObject2.getString("fcID");
                e_invoice.fcCode = jsonObject2.getString("fcCode");
                e_invoice.fcIsPaid = jsonObject2.getString("fcIsPaid");
                e_invoice.ftDate = jsonObject2.getString("ftDate");
                e_invoice.ftDueDate = jsonObject2.getString("ftDueDate");
                e_invoice.customerId = jsonObject2.getString("customerId");
                e_invoice.customerType = jsonObject2.getString("customerType");
                e_invoice.fcIsRent = jsonObject2.getString("fcIsRent");
                invoiceArrayList.add(e_invoice);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invoiceArrayList;
    }

    /**
     * Reads packages from the data key. price and discountRate go through getInt, which truncates
     * a fraction toward zero, so 1499.9 becomes 1499. discountPrice keeps its fraction as a
     * double.
     */
    public static List<P_MaidPackage> parseMaidService(String response) {
        ArrayList<P_MaidPackage> packages = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                P_MaidPackage pmp = new P_MaidPackage();
                pmp.packageId = jsonObject2.getString("packageId");
                pmp.packageCode = jsonObject2.getString("packageCode");
                pmp.packageName = jsonObject2.getString("packageName");
                pmp.packageDescription = jsonObject2.getString("packageDescription");
                pmp.serviceTypeCode = jsonObject2.getString("serviceTypeCode");
                pmp.serviceTypeName = jsonObject2.getString("serviceTypeName");
                pmp.serviceTypeDescription = jsonObject2.getString("serviceTypeDescription");
                pmp.price = jsonObject2.getInt("price");
                pmp.discountPrice = jsonObject2.getDouble("discountPrice");
                pmp.discountType = jsonObject2.getString("discountType");
                pmp.discountRate = jsonObject2.getInt("discountRate");
                packages.add(pmp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packages;
    }

    /**
     * Also reads the data key, into P_ProductData. unitSize is an int, so a size of 35.5 is stored
     * as 35. Every other value is required text.
     */
    public static ArrayList<P_ProductData> parseProduct(String response) {
        ArrayList<P_ProductData> products = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            P_ProductData product;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                product = new P_ProductData();
                product.customerId = jsonObject.getString("customerId");
                product.unitId = jsonObject.getString("unitId");
                product.unitCode = jsonObject.getString("unitCode");
                product.unitName = jsonObject.getString("unitName");
                product.unitSize = jsonObject.getInt("unitSize");
                product.projectId = jsonObject.getString("projectId");
                product.projectCode = jsonObject.getString("projectCode");
                product.projectName = jsonObject.getString("projectName");
                product.projectAddress = jsonObject.getString("projectAddress");
                product.projectImageUrl = jsonObject.getString("projectImageUrl");
                product.id = jsonObject.getString("id");
                products.add(product);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return products;
    }

    /**
     * Also reads the top-level data key. Each element needs all seven text keys, and a missing
     * promotionImageUrl or id ends the list there.
     */
    public static List<P_ProjectPromotion> parseAllPromotions(String response) {
        ArrayList<P_ProjectPromotion> promotions = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            P_ProjectPromotion promotion;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                promotion = new P_ProjectPromotion();
                promotion.projectId = jsonObject.getString("projectId");
                promotion.promotionId = jsonObject.getString("promotionId");
                promotion.promotionCode = jsonObject.getString("promotionCode");
                promotion.promotionName = jsonObject.getString("promotionName");
                promotion.promotionDescription = jsonObject.getString("promotionDescription");
                promotion.promotionImageUrl = jsonObject.getString("promotionImageUrl");
                promotion.id = jsonObject.getString("id");

                promotions.add(promotion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return promotions;
    }

    /**
     * Reads exservices into items of code, name, type, image URL and link URL. All five keys are
     * required.
     */
    public static ArrayList<OtherService> parseOtherService(String response) {
        ArrayList<OtherService> services = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("exservices");
            OtherService os;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                os = new OtherService();
                os.code = jsonObject.getString("code");
                os.name = jsonObject.getString("name");
                os.type = jsonObject.getString("type");
                os.imageUrl = jsonObject.getString("imageUrl");
                os.url = jsonObject.getString("url");
                services.add(os);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return services;
    }

}
