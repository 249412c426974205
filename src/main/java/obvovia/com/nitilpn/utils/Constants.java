/*
 * Collects, as compile-time string constants, the server address and every endpoint address,
 * grouped by feature: account and session, news, projects, contact, complaints and ratings,
 * repairs, payments and down payments, parcels and other services. Callers pass these as the url
 * argument to ServiceConnection, and PAM builds its own address from BASE the same way.
 */
package obvovia.com.nitilpn.utils;

/**
 * Addresses of the mobile API. Every address is BASE plus a path.
 */
public class Constants {
    /**
     * BASE ends in a slash, so each path below is appended without one; for example,
     * URL_REPAIR_TYPE is BASE followed by repair/type. Because BASE and every URL here are
     * constant expressions, the compiler folds the full strings into each class that uses them.
     */
    public static final String BASE = "http://api.example/api/mobile/";

    // Coordinates sent with project searches (Bangkok).
    public static final String LAT = "13.7563";
    /**
     * Decimal-degree strings; LONG means longitude, not a Java long.
     */
    public static final String LONG = "100.5018";

    /**
     * Account and session addresses; URL_USER_PROFILE_IMAGE extends the userprofile path.
     */
    public static final String URL_ACCOUNT = BASE + "account";
    public static final String URL_OTP = BASE + "otp";
    public static final String URL_GUID = BASE + "guid";
    public static final String URL_PUSH = BASE + "push";
    public static final String URL_LOGOUT = BASE + "logout";
    public static final String URL_SETTING = BASE + "setting";
    public static final String URL_VERSION_CONTROL = BASE + "versioncontrol";
    public static final String URL_CUSTOMER = BASE + "customer";
    public static final String URL_CUSTOMER_PROJECT = BASE + "customerproject";
    public static final String URL_USER_PROFILE = BASE + "userprofile";
    public static final String URL_USER_PROFILE_IMAGE = BASE + "userprofile/image";
    public static final String URL_ROOM = BASE + "room";

    /**
     * News addresses, all under news/.
     */
    public static final String URL_NEWS_SPLASH = BASE + "news/splash";
    public static final String URL_NEWS_NITI = BASE + "news/niti";
    public static final String URL_NEWS_LUMPINI = BASE + "news/lumpini";
    public static final String URL_NEWS_SURVEY = BASE + "news/survey";
    public static final String URL_NEWS_IMAGE = BASE + "news/image";
    public static final String URL_NEWS_SAVELOG = BASE + "news/savelog";

    /**
     * Project addresses under project/; the process detail address extends project/process.
     */
    public static final String URL_PROJECT_FILTERWITHNAME = BASE + "project/filterwithname";
    public static final String URL_PROJECT_LOCATION = BASE + "project/location";
    public static final String URL_PROJECT_DETAIL = BASE + "project/detail";
    public static final String URL_PROJECT_PROCESS = BASE + "project/process";
    public static final String URL_PROJECT_PROCESS_DETAIL = BASE + "project/process/detail";
    public static final String URL_PROJECT_BOOKBANK = BASE + "project/bookbank";

    /**
     * Contact addresses, with URL_CONTACT as their common prefix.
     */
    public static final String URL_CONTACT = BASE + "contact";
    public static final String URL_CONTACTCODE = BASE + "contact/code";
    public static final String URL_CONTACTTYPE = BASE + "contact/type";
    public static final String URL_CONTACT_GUEST = BASE + "contact/guest";
    public static final String URL_CONTACT_METHOD = BASE + "contact/method";

    /**
     * Complaint, upload and rating addresses; URL_SERVICE_UPLOAD lives under service/, although it
     * is grouped here.
     */
    public static final String URL_COMPLAINT = BASE + "complaint";
    public static final String URL_COMPLAINT_TYPE = BASE + "complaint/type";
    public static final String URL_COMPLAINT_USER = BASE + "complaint/user";
    public static final String URL_COMPLAINT_USER_PROJECT = BASE + "complaint/user/project";
    public static final String URL_SERVICE_UPLOAD = BASE + "service/upload";
    public static final String URL_RATING = BASE + "rating";
    public static final String URL_RATING_POST = BASE + "rating/post";

    /**
     * Repair addresses under repair/.
     */
    public static final String URL_REPAIR = BASE + "repair";
    public static final String URL_REPAIR_TYPE = BASE + "repair/type";
    public static final String URL_REPAIR_KEY = BASE + "repair/key";

    /**
     * Payment addresses; the INVOID names point at payment/invoice paths, and einvoice is its own
     * top-level path.
     */
    public static final String URL_PAYMENT = BASE + "payment";
    public static final String URL_PAYMENT_INVOID = BASE + "payment/invoice";
    public static final String URL_PAYMENT_INVOID_HISTORY = BASE + "payment/invoice/history";
    public static final String URL_PAYMENT_INVOID_BILL_SAVE = BASE + "payment/invoice/bill/save";
    public static final String URL_PAYMENT_INVOID_TRANSFER_SAVE = BASE + "payment/invoice/transfer/save";
    public static final String URL_PAYMENT_COMPLETE = BASE + "payment/complete";
    public static final String URL_PAYMENT_BARCODE = BASE + "payment/barcode";
    public static final String URL_PAYMENT_TRANSFER = BASE + "payment/transfer";
    public static final String URL_PAYMENT_IMAGE = BASE + "payment/image";
    public static final String URL_PAYMENT_CREDIT = BASE + "payment/credit";
    public static final String URL_PAYMENT_CREDIT_SAVE = BASE + "payment/credit/save";
    public static final String URL_E_INVOICE = BASE + "einvoice";
    /**
     * The GET_ prefix does not change the method, since ServiceConnection always sends POST; the
     * downpayment/ addresses follow.
     */
    public static final String GET_URL_PAYMENT = BASE + "payment/bill";
    public static final String URL_DOWN_PAYMENT = BASE + "downpayment";
    public static final String URL_DOWN_PROJECT = BASE + "downpayment/project";
    public static final String GET_LIST_ROOM_ACTIVE = BASE + "downpayment/room/active";
    public static final String GET_TERM_DUE = BASE + "downpayment/term/due";
    public static final String GET_HISTORY_PAYMENT = BASE + "downpayment/history";

    /**
     * Parcel addresses under parcel/.
     */
    public static final String URL_PARCEL_WAITING = BASE + "parcel/waiting";
    public static final String URL_PARCEL_RECEIVED = BASE + "parcel/received";
    public static final String URL_PARCEL_RETURN = BASE + "parcel/return";

    public static final String URL_OTHER_SERVICE = BASE + "otherservice";
}
