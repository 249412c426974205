package obvovia.com.nitilpn.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonData {
    /**
     * The text under key, "" for a JSON null; throws JSONException when the key is missing.
     */
    public static String getStringData(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.isNull(key) && jsonObject.has(key) ? "" : jsonObject.getString(key);
    }
}
