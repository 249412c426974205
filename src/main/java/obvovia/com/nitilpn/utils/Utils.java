package obvovia.com.nitilpn.utils;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import obvovia.com.nitilpn.sdk.PAM;

/**
 * Shared helpers: the tracking SDK, money and date formats, screen sizes.
 */
public class Utils {
    public static PAM pam;
    // The barcode of the parcel last opened in ActivityParcelDetail; ActivityParcel resets it.
    public static String parcelBarcode;

    private static final String[] MONTHS = {"ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.", "พ.ค.", "มิ.ย.",
            "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค."};

    /**
     * Creates the tracking SDK once for the whole app.
     */
    public static void callPam(Application application) {
        if (pam == null) {
            pam = new PAM(application);
        }
    }

    /**
     * "1234.5" or "1,234.5" becomes "1,234.50"; text that is not a number is returned as it is.
     */
    public static String formatMoney(String amount) {
        try {
            return new DecimalFormat("#,##0.00").format(Double.parseDouble(amount.replace(",", "").trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return amount;
        }
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * A date-time such as "2019-05-01T10:30:00" becomes "1 พ.ค. 2562" (Buddhist year).
     */
    public static String convertDate(String dateTime) {
        return convertDateYear(dateTime.split("T")[0].split(" ")[0]);
    }

    /**
     * "2019-05-01" becomes "1 พ.ค. 2562" (Buddhist year); other text is returned as it is.
     */
    public static String convertDateYear(String date) {
        try {
            String[] part = date.split("-");
            return Integer.parseInt(part[2]) + " " + MONTHS[Integer.parseInt(part[1]) - 1] + " "
                    + (Integer.parseInt(part[0]) + 543);
        } catch (RuntimeException e) {
            return date;
        }
    }

    /**
     * "2019-05-01T10:30:00" becomes "10:30 น."; text without a time is returned as it is.
     */
    public static String convertTime(String dateTime) {
        String[] part = dateTime.split("T");
        if (part.length < 2 || part[1].length() < 5) {
            return dateTime;
        }
        return part[1].substring(0, 5) + " น.";
    }

    public static String getCurrDate() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    public static int getScreenWidth(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
