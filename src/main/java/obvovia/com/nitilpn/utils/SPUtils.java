package obvovia.com.nitilpn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's shared preferences.
 */
public class SPUtils {
    private static final String NAME = "nitilpn";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key that was never set.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
