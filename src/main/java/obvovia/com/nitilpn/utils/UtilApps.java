package obvovia.com.nitilpn.utils;

import android.app.AlertDialog;
import android.content.Context;

import obvovia.com.nitilpn.model.Customer;
import obvovia.com.nitilpn.model.Profile;
import obvovia.com.nitilpn.model.User;

/**
 * The signed-in account as stored by the login screens, and the app's plain alert.
 */
public class UtilApps {

    public static void alerDialogTitle(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("ตกลง", null)
                .show();
    }

    /**
     * The account stored under "profile", or null when none is stored.
     */
    public static Profile getProfile(Context context) {
        return JsonParser.parseProfile(SPUtils.getString(context, "profile"));
    }

    public static void saveJsonProfile(Context context, String json) {
        SPUtils.set(context, "profile", json);
    }

    /**
     * The customer stored under "customer" by the main menu, or null.
     */
    public static Customer getCustomer(Context context) {
        return JsonParser.parseCustomer(SPUtils.getString(context, "customer"));
    }

    /**
     * The user profile reply stored under "User", or null.
     */
    public static User getUser(Context context) {
        return JsonParser.parseUser(SPUtils.getString(context, "User"));
    }

    public static String getUsername(Context context) {
        return SPUtils.getString(context, "username");
    }

    public static void setUsername(Context context, String username) {
        SPUtils.set(context, "username", username);
    }

    public static void setPassword(Context context, String password) {
        SPUtils.set(context, "password", password);
    }

    public static void setImagePath(Context context, String path) {
        SPUtils.set(context, "imagePath", path);
    }
}
